/*
 * Publishes the current and/or future version of one parameter type to a list of metro nodes,
 * which must be lines or stations. publishParameter first fills any missing collaborator from the
 * Application registry, then picks a path. On an LC node, for a type whose configured level is
 * ACC, versions already in the local EOD folder are copied out unchanged. For every other case,
 * the version is encoded into a temp folder, the local publish folder is backed up and updated,
 * and the result is copied into each node's EOD folder. parameterConfig.hasMasterFile() chooses
 * between two layouts: one folder per version number, or loose files matched by name pattern.
 * Results come back keyed by version status, with one entry per target node.
 */
package com.nordano.afc.parameter.publish;

import com.nordano.afc.application.AFCApplication;
import com.nordano.afc.application.AFCNodeLevel;
import com.nordano.afc.dic.AFCFTPFileType;
import com.nordano.afc.dic.AFCParamterPath;
import com.nordano.afc.manager.IServerFolderService;
import com.nordano.afc.parameter.codec.AbstractParameterFileEncoder;
import com.nordano.afc.parameter.codec.IParameterFileDecoder;
import com.nordano.afc.parameter.config.IParameterConfig;
import com.nordano.afc.parameter.define.ParameterLevel;
import com.nordano.afc.parameter.define.ParameterStatus;
import com.nordano.afc.parameter.exception.ParameterFileNotFoundException;
import com.nordano.afc.parameter.model.ComponentControlData;
import com.nordano.afc.parameter.model.MasterControlData;
import com.nordano.afc.parameter.model.ParameterAttachment;
import com.nordano.afc.parameter.model.ParameterEntity;
import com.nordano.afc.parameter.sync.path.FileNameIteratorMatcher;
import com.nordano.afc.topology.MetroLine;
import com.nordano.afc.topology.MetroNode;
import com.nordano.afc.topology.MetroStation;
import com.nordano.commons.application.Application;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class DefaultParameterPublish implements IParameterPublishService
{

    private static final Log logger = LogFactory.getLog(DefaultParameterPublish.class);

    /**
     * Both setParameterParser and setParameterDecoder write this field. If it is still null,
     * publishParameter looks it up.
     */
    private IParameterFileDecoder parameterDecoder = null;

    /**
     * Used by the two createEod* methods. They need it set, either by setParameterEncoder or by an
     * earlier publishParameter call; otherwise the null field makes every encode fail.
     */
    private AbstractParameterFileEncoder parameterEncoder = null;

    /**
     * Maps a parameter type to its level, display name and file-name patterns. It also gives the
     * hasMasterFile flag that picks the folder-per-version or flat-file layout.
     */
    private IParameterConfig parameterConfig = null;

    /**
     * No setter is shown, so only publishParameter fills this. Every other method that builds
     * paths depends on that call having run first.
     */
    private IServerFolderService serverFolderService;

    /**
     * Returns the node's local EOD folder plus the name of the type's configured level. For
     * example, a local folder of /eod and level ACC give /eod/ACC. Line nodes pass stationId 0.
     */
    public String getEodLocalPath(short lineId, int stationId, short fileType)
    {
        String localFilePath = serverFolderService.getLocalFilePath(lineId, stationId, AFCFTPFileType.EOD);
        return localFilePath + "/" + parameterConfig.getParameterLevelByType(fileType).name();
    }

    /**
     * 将主控数据编码为主控文件，输出到指定目录
     *
     * @param eodFilesPublishTempPath
     * @param masterControlData
     * @return 是否生成成功
     */
    public boolean createEodControlFile(String eodFilesPublishTempPath, MasterControlData masterControlData)
    {
        try
        {
            // The encoder writes the master file into the given folder. A null File counts as
            // failure, the same as an exception; createXDRFileToTempPath turns the false result
            // into a ParameterPublishException.
            File file = parameterEncoder.encodeMasterFile(masterControlData, eodFilesPublishTempPath);
            return file != null;
        }
        catch (Exception e)
        {
            logger.error("发布时编码异常", e);
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Unlike createEodControlFile, encoder errors here are rethrown wrapped instead of being
     * turned into false. The component is encoded together with its own ParameterEntity.
     */
    public boolean createEodComponentFile(String eodFilesPublishTempPath, ComponentControlData componentControlData)
            throws ParameterPublishException
    {
        try
        {
            File file = parameterEncoder.encodeComponentFile(componentControlData,
                    componentControlData.getParameterEntity(), eodFilesPublishTempPath);
            return file != null;
        }
        catch (Exception e)
        {
            logger.error("发布时编码异常", e);
            throw new ParameterPublishException(e);
        }
    }

    @Override
    public Map<ParameterStatus, ParameterPublishResult[]> publishParameter(ParameterPublishContext publishContext) throws ParameterPublishException
    {
        // Each collaborator is looked up only while its field is still null, so values injected
        // through setters take precedence. Any lookup failure stops the publish before any file is
        // touched.
        try
        {
            if (parameterDecoder == null)
                parameterDecoder = (IParameterFileDecoder) Application.getClassBean(IParameterFileDecoder.class);
            if (parameterEncoder == null)
                parameterEncoder = (AbstractParameterFileEncoder) Application.getClassBean(AbstractParameterFileEncoder.class);
            if (parameterConfig == null)
                parameterConfig = (IParameterConfig) Application.getClassBean(IParameterConfig.class);
            if (serverFolderService == null)
                this.serverFolderService = (IServerFolderService) Application.getService(IServerFolderService.class);
        }
        catch (Exception e)
        {
            logger.error("发布初始化错误", e);
            throw new ParameterPublishException("发布初始化错误", e);
        }

        // The identity of the running node decides which folders are read and written. It does not
        // depend on the targets in the context.
        short lineId = AFCApplication.getLineId();
        int stationId = AFCApplication.getStationId();
        Short parameterType = publishContext.getParameterType();
        // Example: running on an LC node with a type whose level is ACC goes to LCPublishACC,
        // which never encodes anything. A station node, or an LC node with a non-ACC type,
        // regenerates the files through publishParameterFile.
        if (AFCApplication.getAFCNodeType() == AFCNodeLevel.LC
                && parameterConfig.getParameterLevelByType(parameterType) == ParameterLevel.ACC)
            return LCPublishACC(lineId, stationId, publishContext);
        else
            return publishParameterFile(publishContext, lineId, stationId);
    }

    /**
     * 实现单一类型参数的发布：生成参数文件到临时目录，备份并替换本地发布目录，再复制到目标节点的EOD目录中
     *
     * @param publishContext
     * @param lineId
     * @param stationId
     * @return 按版本状态分组的发布结果
     * @throws ParameterPublishException
     */
    protected Map<ParameterStatus, ParameterPublishResult[]> publishParameterFile(ParameterPublishContext publishContext,
            short lineId, int stationId) throws ParameterPublishException
    {
        // Order of steps: clear the temp root, encode each version, back up the local level
        // folder, move the versions in, copy to the nodes. Any failure after the backup restores
        // it.
        Short parameterType = publishContext.getParameterType();
        // The temp EOD root. Each version is encoded into <root>/<fileType>/<versionNumber> below
        // it.
        String publishTempPath = serverFolderService.getTempFilePath(lineId, stationId, AFCFTPFileType.EOD);

        String publishLocalPath = getEodLocalPath(lineId, stationId, parameterType);

        // Resource files are read from a subfolder of this folder named after the version number
        // (see createXDRFileToTempPath).
        String resourcePath = serverFolderService.getLocalFilePath(lineId, stationId, AFCFTPFileType.EOD_RES_FILE);

        logger.debug("开始清空发布的临时目录:" + publishTempPath);
        File publishTempFolder = new File(publishTempPath);
        // The whole temp root is removed first, so leftovers from an earlier run cannot end up in
        // this publish. If this fails, the method throws before the local folder changes.
        if (publishTempFolder.exists())
        {
            try
            {
                FileUtils.deleteDirectory(publishTempFolder);
            }
            catch (IOException e)
            {
                logger.error("清空发布的临时目录失败。", e);
                throw new ParameterPublishException("清空发布的临时目录失败：" + publishTempFolder.getAbsolutePath(), e);
            }
        }
        logger.debug("清空临时发布目录成功:" + publishTempPath);
        MasterControlData currentParameterEntity = publishContext.getCurrentParameterEntity();
        File tempCurrentPath = null;
        if (currentParameterEntity != null) // 如果存在当前版本需要发布
        {
            try
            {
                // Encoding happens before the backup, so an encoding error leaves the local
                // publish folder untouched.
                tempCurrentPath = createXDRFileToTempPath(resourcePath, publishTempPath, currentParameterEntity);
            }
            catch (Exception e)
            {
                String msg = "开始生成当前参数文件到临时文件夹异常";
                logger.debug(msg, e);
                throw new ParameterPublishException(msg, e);
            }
        }

        File tempFuturPath = null;
        MasterControlData futrueParameterEntity = publishContext.getFutrueParameterEntity();
        if (futrueParameterEntity != null)
        {
            try
            {
                tempFuturPath = createXDRFileToTempPath(resourcePath, publishTempPath, futrueParameterEntity);
            }
            catch (Exception e)
            {
                String msg = "开始生成将来参数文件到临时文件夹异常";
                logger.debug(msg, e);
                throw new ParameterPublishException(msg, e);
            }
        }

        logger.debug("生成临时参数文件成功，开始备份原发布目录：" + publishLocalPath);

        // A random UUID subfolder keeps each publish's backup apart from earlier ones in the same
        // backup root.
        File backPath = new File(serverFolderService.getBackupFilePath(lineId, stationId, AFCFTPFileType.EOD.intValue(), true)
                + "/" + UUID.randomUUID().toString());

        File localFolder = new File(publishLocalPath);
        if (localFolder.exists())
        {
            try
            {
                backPath.mkdirs(); // 建立备份目录
                // Copied, so the folder keeps the other types' files; only the versions published
                // now are replaced.
                FileUtils.copyDirectoryToDirectory(localFolder, backPath);
                // In the folder-per-version layout, the old version folders are removed so that
                // the directory move in publishTempToLocal does not find an existing destination.
                // Commons IO refuses such a move. In the flat layout, files are replaced one at a
                // time there instead.
                for (MasterControlData version : new MasterControlData[] { currentParameterEntity, futrueParameterEntity })
                    if (version != null && parameterConfig.hasMasterFile())
                        FileUtils.deleteDirectory(new File(localFolder, String.valueOf(version.getVersionNumber())));
            }
            catch (IOException e)
            {
                logger.error("备份原参数文件异常", e);
                throw new ParameterPublishException("备份原参数文件异常", e);
            }
        }
        else
        {
            // With no earlier folder there is nothing to back up. A later failure then leaves the
            // backup folder empty, and the restore only deletes.
            localFolder.mkdirs();
        }
        try
        {

            List<MetroNode> publishNodes = publishContext.getTargetNodes();

            Map<ParameterStatus, ParameterPublishResult[]> result = new HashMap<ParameterStatus, ParameterPublishResult[]>();

            // The current version is sent with isCleanFile true, so matching old files on each
            // node are deleted first. The future version is only copied over what is there.
            ParameterPublishResult[] publishCurrentResult = null;
            if (currentParameterEntity != null) // 如果存在当前版本需要发布
            {
                // srcFile is the whole local level folder, not just the new version. So every node
                // receives the level folder's full contents.
                File srcFile = publishTempToLocal(tempCurrentPath, publishLocalPath, currentParameterEntity);
                publishCurrentResult = copyEodFromLocalToNodeMap(currentParameterEntity, srcFile, publishNodes, true);
                result.put(ParameterStatus.CURRENTVERSION, publishCurrentResult);
            }

            ParameterPublishResult[] publishFutureResult = null;
            if (futrueParameterEntity != null)
            {
                File srcFile = publishTempToLocal(tempFuturPath, publishLocalPath, futrueParameterEntity);
                publishFutureResult = copyEodFromLocalToNodeMap(futrueParameterEntity, srcFile, publishNodes, false);
                result.put(ParameterStatus.FUTUREVERSION, publishFutureResult);
            }
            return result;
        }
        catch (Exception e)
        {
            // Mostly reached from publishTempToLocal, because copyEodFromLocalToNodeMap records
            // per-node copy errors in its results and does not throw.
            logger.error("发布异常,恢复备份的参数文件", e);
            try
            {
                // 删除目录后移动备份文件
                FileUtils.deleteDirectory(localFolder);
                // The backup holds exactly one entry, the copied level folder. Moving it into the
                // parent puts it back under its original name. A failed restore is only logged,
                // and the original error is still rethrown.
                File[] backupFiles = backPath.listFiles();
                if (backupFiles != null && backupFiles.length > 0)
                    FileUtils.moveDirectoryToDirectory(backupFiles[0], localFolder.getParentFile(), true);
            }
            catch (IOException e1)
            {
                logger.error("恢复原参数文件异常", e1);
            }
            throw new ParameterPublishException(e);
        }
        finally
        {
            try
            {
                // After a directory move the temp version folders no longer exist, and Commons IO
                // skips a missing directory. In the flat layout, the emptied folder is removed
                // here.
                if (tempCurrentPath != null)
                    FileUtils.deleteDirectory(tempCurrentPath);
            }
            catch (IOException e)
            {
                logger.error("清理临时目录失败：" + tempCurrentPath, e);
            }

            try
            {
                if (tempFuturPath != null)
                    FileUtils.deleteDirectory(tempFuturPath);
            }
            catch (IOException e)
            {
                logger.error("清理临时目录失败：" + tempFuturPath, e);
            }
        }
    }

    /**
     * Both versions are checked before anything is copied, so a missing future version also stops
     * the current one from being sent.
     */
    protected Map<ParameterStatus, ParameterPublishResult[]> LCPublishACC(short lineId, int stationId,
            ParameterPublishContext publishContext) throws ParameterPublishException
    {
        Map<ParameterStatus, ParameterPublishResult[]> result = new HashMap<ParameterStatus, ParameterPublishResult[]>();

        List<MetroNode> publishNodes = publishContext.getTargetNodes();

        MasterControlData current = publishContext.getCurrentParameterEntity();
        MasterControlData future = publishContext.getFutrueParameterEntity();

        // Starts true so that an absent version does not block the check. The && skips the future
        // lookup once the current one has failed.
        boolean hasAccEODFileExisted = true;

        if (current != null)
            hasAccEODFileExisted = hasAccEodFile(lineId, stationId, current);
        if (hasAccEODFileExisted && future != null)
            hasAccEODFileExisted = hasAccEodFile(lineId, stationId, future);

        if (!hasAccEODFileExisted)
        {
            // Thrown as the unchecked IllegalArgumentException, outside the
            // ParameterPublishException this method declares.
            logger.warn("清分级参数文件不存在，执行生成清分级参数文件流程...");
            // 只发布已有的参数文件，不生成
            throw new IllegalArgumentException("该清分级参数文件不存在，请查看。");
        }

        // 清分级参数执行文件复制的操作
        if (current != null)
        {
            // As in publishParameterFile, only the current version cleans the nodes' matching
            // files before copying.
            ParameterPublishResult[] resultList = publishACCParameterByCopy(lineId, stationId, current, publishNodes, true);
            result.put(ParameterStatus.CURRENTVERSION, resultList);
        }
        if (future != null)
        {
            ParameterPublishResult[] resultList = publishACCParameterByCopy(lineId, stationId, future, publishNodes, false);
            result.put(ParameterStatus.FUTUREVERSION, resultList);
        }
        return result;
    }

    /**
     * Looks in <level folder>/<current-or-future folder> for the version. With hasMasterFile, that
     * means a subfolder named by the version number; otherwise a file matching the
     * version-specific EOD file name.
     */
    private boolean hasAccEodFile(short lineId, int stationId, MasterControlData master)
    {

        Short fileType = master.getFileType();

        // An imported version sits in the current or future folder of its level.
        String publishLocalPath = getEodLocalPath(lineId, stationId, fileType) + "/" + importedFolder(master);

        File localFolder = new File(publishLocalPath);
        if (!localFolder.exists())
        {
            return false;
        }
        File[] files = localFolder.listFiles();
        File findFile = null;
        for (File file : files)
        {
            if (isMatchParameterFileName(master, file))
            {
                findFile = file;
                break;
            }
        }

        if (findFile == null)
            return false;
        return true;
    }

    private static String importedFolder(MasterControlData master)
    {
        // Only FUTUREVERSION goes to the future folder. Every other status, null included, goes to
        // the current folder.
        return master.getParamterStatus() == ParameterStatus.FUTUREVERSION ? AFCParamterPath.furPath : AFCParamterPath.curPath;
    }

    /**
     * 创建临时的格式化文件文件夹，并为其构造主控文件，组件文件， 并拷贝资源目录的资源到临时目录后返回临时目录的引用。
     *
     * @param resourceFilesPath
     * @param publishTempPath
     * @param master
     * @return File
     * @throws Exception
     */
    protected File createXDRFileToTempPath(String resourceFilesPath, String publishTempPath, MasterControlData master)
            throws Exception
    {
        logger.debug("开始生成参数[" + master + "]到临时目录：" + publishTempPath);
        // Validation runs first, so a null master or missing name, component list or effective
        // time fails before any path is built from it.
        validateParameterController(master);
        String temp_publishPath = publishTempPath + "/" + master.getFileType() + "/" + master.getVersionNumber();
        // 生成XDR格式文件
        List<ComponentControlData> componentList = master.getComponentList();

        List<String> resourceFileNames = new ArrayList<String>();

        // Components with no entity or an empty file name are skipped with a log entry. Neither is
        // encoded, and their resource files are not collected.
        for (ComponentControlData eodComponent : componentList)
        {
            ParameterEntity parameterEntity = eodComponent.getParameterEntity();
            if (parameterEntity == null)
            {
                logger.error(eodComponent + "的组件为空,忽略.");
                continue; // 忽略空的组件文件
            }
            if (StringUtils.isEmpty(eodComponent.getFileName()))
            {
                logger.error(eodComponent + "的组件文件名称为空,忽略.");
                continue;
            }
            List<String> fileNames = new ArrayList<String>();
            fileNames = parameterEntity.getResourceFileList();
            List<String> fileNames_No_Path = new ArrayList<String>();
            for (String filename : fileNames)
            {
                // Keeps only the base name by splitting on the platform separator, escaped for the
                // regex. Example: "img/logo.png" on a '/' platform gives "logo.png". A name using
                // the other separator keeps its full text.
                String[] nameArray = filename.split("\\" + File.separator);
                fileNames_No_Path.add(nameArray[nameArray.length - 1]);
            }
            if (!fileNames_No_Path.isEmpty())
            {
                resourceFileNames.addAll(fileNames_No_Path);
            }

            try
            {
                // A false result and a thrown exception both abort the whole version. The false
                // case's exception is caught by the catch below and wrapped once more.
                boolean result_creatComponentFile = createEodComponentFile(temp_publishPath, eodComponent);
                if (!result_creatComponentFile)
                {
                    ParameterPublishException parameterPublishException = new ParameterPublishException("生成参数文件: "
                            + eodComponent.getFileName() + " 失败");
                    logger.error(parameterPublishException);
                    throw parameterPublishException;
                }
            }
            catch (Exception e)
            {
                ParameterPublishException parameterPublishException = new ParameterPublishException("生成参数文件: "
                        + eodComponent.getFileName() + " 异常。", e);
                logger.error(parameterPublishException, e);
                throw parameterPublishException;
            }
        }
        MasterControlData verCtrl = master;
        String controlFileName = master.getParamName();
        // The master file is written after every component, into the same version folder.
        boolean result_creatControlFile = createEodControlFile(temp_publishPath, verCtrl);
        if (!result_creatControlFile)
        {
            throw new ParameterPublishException("参数发布生成主控文件: " + controlFileName + " 失败。");
        }

        File tempPublishFile = new File(temp_publishPath);
        for (String resourceFileName : resourceFileNames)
        {
            // Example: version 7 and name map.bin read <resources>/7/map.bin. A missing file
            // throws ParameterFileNotFoundException and ends the whole version.
            File resourceFile = new File(resourceFilesPath + File.separator + master.getVersionNumber() + File.separator
                    + resourceFileName);
            if (!resourceFile.exists())
                throw new ParameterFileNotFoundException("资源文件目录(" + resourceFilesPath + ")下不存在" + resourceFileName + "文件。");
            // An empty name resolves to the version folder itself, which passes the existence
            // check above when present. It is rejected here instead.
            if (resourceFileName != null && !"".equals(resourceFileName))
            {
                try
                {
                    // copyFileToDirectory creates the temp version folder if no component or
                    // master file created it first.
                    FileUtils.copyFileToDirectory(resourceFile, tempPublishFile);
                }
                catch (IOException e)
                {
                    throw new ParameterPublishException("拷贝资源文件: " + resourceFileName + "至" + temp_publishPath + "下时失败。", e);
                }
            }
            else
            {
                throw new ParameterPublishException("资源文件名命名不合法。");
            }
        }
        logger.debug("生成参数文件到临时目录成功。");
        return tempPublishFile;
    }

    /**
     * 发布临时参数目录到指定目录
     *
     * @param tempPublishedPath
     * @param publishLocalPath
     * @param parameterController
     * @return 发布目录
     * @throws ParameterPublishException
     */
    protected File publishTempToLocal(File tempPublishedPath, String publishLocalPath, MasterControlData parameterController)
            throws ParameterPublishException
    {

        // Equal folders are refused, because the move or per-file move below would then act on the
        // folder itself.
        if (tempPublishedPath.equals(new File(publishLocalPath)))
        {
            throw new ParameterPublishException("无效的临时目录或发布目录，临时目录和发布目录不能相同。");
        }

        File localFolder = new File(publishLocalPath);
        try
        {
            if (parameterConfig.hasMasterFile())
            {
                logger.debug(String.format("开始剪贴临时发布目录[%s]->到参数文件到发布目录[%s]", tempPublishedPath, publishLocalPath));
                // Moves <temp>/<fileType>/<version> into the level folder, so it becomes
                // <level>/<version>. publishParameterFile removed any older folder of that name
                // beforehand.
                FileUtils.moveDirectoryToDirectory(tempPublishedPath, localFolder, true);
                logger.debug("剪切临时参数文件到发布目录成功。");
            }
            else
            {
                File[] listFiles = tempPublishedPath.listFiles();
                for (File file : listFiles)
                {
                    logger.debug(String.format("开始剪切临时参数文件[%s]->到参数文件到发布目录[%s]", file, publishLocalPath));
                    // Commons IO will not move a file onto an existing one, so a file with the
                    // same name from an earlier publish is deleted first.
                    File oldFile = new File(localFolder, file.getName());
                    if (oldFile.exists())
                    {
                        logger.debug("存在原参数文件，删除该文件：" + oldFile);
                        oldFile.delete();
                    }
                    FileUtils.moveFileToDirectory(file, localFolder, true);
                }
                logger.debug("剪切临时参数文件到发布目录成功。");
            }
        }
        catch (IOException e)
        {
            ParameterPublishException ioException = new ParameterPublishException(" 参数文件从临时目录剪切到发布目录异常", e);
            logger.error(ioException, e);
            throw ioException;
        }
        finally
        {
            // Only the flat layout leaves the temp folder behind, emptied. After a directory move
            // it no longer exists.
            if (tempPublishedPath.exists())
            {
                try
                {
                    FileUtils.cleanDirectory(tempPublishedPath);
                }
                catch (IOException e)
                {
                    ParameterPublishException ioException = new ParameterPublishException("清空临时目录异常:" + tempPublishedPath, e);
                    logger.error(ioException, e);
                    throw ioException;
                }
            }
        }
        // Returns the whole level folder, which copyEodFromLocalToNodeMap copies in full to each
        // node.
        return localFolder;
    }

    /**
     * Copies an existing ACC-level version from the local folder into a fresh temp folder, then
     * sends it to the nodes. A failed version folder copy fails the publish; other copy errors are
     * only logged, so nodes may get an incomplete set.
     */
    protected ParameterPublishResult[] publishACCParameterByCopy(short lineId, int stationId, MasterControlData master,
            List<MetroNode> publishNodes, boolean isCleanFile) throws ParameterPublishException
    {

        // Attachment names are used as name patterns to pick resource files, and only in the flat
        // layout.
        List<String> fileStr = new ArrayList<String>();
        List<ParameterAttachment> attachments = master.getAttachments();
        for (ParameterAttachment parameterAttachment : attachments)
        {
            fileStr.add(parameterAttachment.getName());
        }

        Short fileType = master.getFileType();

        String parameterName = parameterConfig.getParameterName(fileType);

        // Reads from the same current-or-future folder that hasAccEodFile checked.
        String publishLocalPath = getEodLocalPath(lineId, stationId, fileType) + "/" + importedFolder(master);

        File localFolder = new File(publishLocalPath);
        if (!localFolder.exists())
        {
            throw new ParameterPublishException(String.format("%s参数发布失败，发布目录为空", parameterName));
        }
        File[] files = localFolder.listFiles();
        boolean hasMaster = parameterConfig.hasMasterFile();
        File findFile = null;

        for (File file : files)
        {
            if (isMatchParameterFileName(master, file))
            {
                findFile = file;
                break;
            }
        }

        if (findFile == null)
            throw new ParameterPublishException(String.format("%s参数发布失败，没有需要发布的参数文件", parameterName));

        // 复制清分参数文件和资源文件到临时目录
        String _rootTempPath = serverFolderService.getTempFilePath(lineId, stationId, AFCFTPFileType.EOD);
        // The same <temp>/<fileType>/<version> layout as the encoding path. It is emptied or
        // created so only this version's files are sent.
        String publishTempPath = _rootTempPath + "/" + master.getFileType() + "/" + master.getVersionNumber();

        File tempPublishedFolder = new File(publishTempPath);
        if (tempPublishedFolder.exists())
        {
            try
            {
                FileUtils.cleanDirectory(tempPublishedFolder);
            }
            catch (IOException e)
            {
                String msg = "清理临时目标文件夹: " + publishTempPath + " 失败";
                logger.error(msg);
                throw new ParameterPublishException(msg, e);
            }
        }
        else
        {
            tempPublishedFolder.mkdirs();
        }

        if (hasMaster)
        {
            try
            {
                // Copies the version folder into the temp folder, giving
                // <temp>/<fileType>/<version>/<version>. The node copy then copies the temp
                // folder's contents, so each node ends up with <level>/<version>.
                FileUtils.copyDirectoryToDirectory(findFile, tempPublishedFolder);
                String msg = String.format("复制参数文件%s到临时目录%s成功", findFile, tempPublishedFolder);
                logger.debug(msg);
            }
            catch (IOException e)
            {
                String msg = String.format("复制参数文件%s到临时目录%s异常", findFile, tempPublishedFolder);
                logger.error(msg, e);
                throw new ParameterPublishException(msg, e);
            }
        }
        else
        {
            try
            {
                FileUtils.copyFileToDirectory(findFile, tempPublishedFolder);
                String msg = String.format("复制参数文件%s到临时目录%s成功", findFile, tempPublishedFolder);
                logger.debug(msg);
            }
            catch (IOException e)
            {
                String msg = String.format("复制参数文件%s到临时目录%s异常", findFile, tempPublishedFolder);
                logger.error(msg, e);
            }

            // Every local file that matches any attachment pattern is copied. A file that matches
            // several patterns is copied again onto itself in the temp folder.
            for (String string : fileStr)
            {
                for (File file : files)
                {
                    if (file.isFile() && FileNameIteratorMatcher.match(file.getName(), string))
                    {
                        try
                        {
                            FileUtils.copyFileToDirectory(file, tempPublishedFolder);
                            String msg = String.format("复制资源文件%s到临时目录%s成功", file, tempPublishedFolder);
                            logger.debug(msg);
                        }
                        catch (IOException e)
                        {
                            String msg = String.format("复制资源文件%s到临时目录%s异常", file, tempPublishedFolder);
                            logger.error(msg, e);
                        }
                    }
                }
            }
        }
        // The temp folder is passed as the source, so the cleanup at the end of
        // copyEodFromLocalToNodeMap can remove it when its path holds the text it looks for.
        return copyEodFromLocalToNodeMap(master, tempPublishedFolder, publishNodes, isCleanFile);
    }

    /**
     * Used when clearing node folders. The flat-layout pattern comes from getMasterFileName for
     * the type alone, so files of every version of the type match. The folder layout matches only
     * the same version number.
     */
    protected boolean isMatchParameterFile(MasterControlData master, File file)
    {
        boolean hasMaster = parameterConfig.hasMasterFile();
        String masterFileName = parameterConfig.getMasterFileName(master.getFileType());

        if (hasMaster)
        {
            if (file.isDirectory() && file.getName().equals(String.valueOf(master.getVersionNumber())))
                return true;
        }
        else if (file.isFile() && FileNameIteratorMatcher.match(file.getName(), masterFileName))
        {
            return true;
        }
        return false;
    }

    /**
     * Like isMatchParameterFile, but the flat-layout pattern comes from getEodFileName with the
     * version number, so only that version's file matches.
     */
    protected boolean isMatchParameterFileName(MasterControlData master, File file)
    {
        boolean hasMaster = parameterConfig.hasMasterFile();
        String masterFileName = parameterConfig.getEodFileName(master.getFileType(), master.getVersionNumber());

        if (hasMaster)
        {
            if (file.isDirectory() && file.getName().equals(String.valueOf(master.getVersionNumber())))
                return true;
        }
        else if (file.isFile() && FileNameIteratorMatcher.match(file.getName(), masterFileName))
        {
            return true;
        }

        return false;
    }

    /**
     * 发布参数文件到指定节点（线路或车站）的目录中
     *
     * @param master
     * @param srcFile
     * @param publishNodes
     * @param isCleanFile 是否先删除目标节点中的原参数文件
     * @return 各节点的发布结果
     */
    private ParameterPublishResult[] copyEodFromLocalToNodeMap(MasterControlData master, File srcFile, List<MetroNode> publishNodes,
            boolean isCleanFile)
    {
        // One result is added per node, in list order, including nodes that fail. An empty node
        // list gives an empty array.
        Short fileType = master.getFileType();

        List<ParameterPublishResult> resultList = new ArrayList<ParameterPublishResult>();

        String srcFilePath = srcFile.getPath();

        for (MetroNode node : publishNodes)
        {
            ParameterPublishResult publishResult = new ParameterPublishResult(fileType.shortValue(), node);
            resultList.add(publishResult);
            String publishNodePath = null;
            // A station resolves to its own level folder. A line resolves to the line folder with
            // stationId 0. Any other level is recorded as a failure and skipped.
            if (node.level() == AFCNodeLevel.SC)
            {
                MetroStation station = (MetroStation) node;
                publishNodePath = getEodLocalPath(station.getId().getLineId(), station.getId().getStationId(), fileType);
            }
            else if (node.level() == AFCNodeLevel.LC)
            {
                MetroLine line = (MetroLine) node;
                publishNodePath = getEodLocalPath(line.getLineID(), 0, fileType);
            }
            else
            {
                logger.warn("只能发布到线路或车站，忽略该发布节点：" + node);
                publishResult.result = false;
                publishResult.failReason = "该节点不能做参数发布";
                continue;
            }

            // Example: source /eod/ACC and a target that also resolves to /eod/ACC would copy a
            // folder into itself, so that node is failed and skipped.
            if (publishNodePath.startsWith(srcFilePath))
            {
                String string = "目录嵌套";
                logger.error(string);
                publishResult.result = false;
                publishResult.failReason = string;
                continue;
            }

            try
            {
                // 需要清理时，先删除目标节点中已发布的参数文件
                File publishFolder = new File(publishNodePath);
                // Only the current version cleans. Every entry matching isMatchParameterFile is
                // deleted quietly before the copy.
                if (publishFolder.exists() && isCleanFile)
                {
                    File[] listFiles = publishFolder.listFiles();
                    for (File file : listFiles)
                    {
                        if (isMatchParameterFile(master, file))
                        {
                            FileUtils.deleteQuietly(file);
                            logger.debug(String.format("删除目标节点:%s目录中的原参数文件：[%s]", node, file));
                        }
                    }
                }

                // A single file is placed inside the node folder. A directory has its contents
                // merged into the node folder, which is created if missing.
                if (srcFile.isFile())
                    FileUtils.copyFileToDirectory(srcFile, publishFolder);
                else
                    FileUtils.copyDirectory(srcFile, publishFolder);
                logger.debug(String.format("复制参数文件：[%s]到目标节点目录：[%s]成功。", srcFile, publishFolder));
                publishResult.result = true;
            }
            catch (Exception e)
            {
                // A copy error fails only this node, and the loop continues with the rest.
                String string = "从临时目录:" + srcFilePath + "拷贝参数文件到 " + publishNodePath + " 目录异常";
                logger.error(string, e);
                publishResult.result = false;
                publishResult.failReason = string;
            }
        }

        try
        {
            // The source is deleted after all nodes only when its path, lower-cased, contains
            // "temp". The regenerate path passes the local level folder here, and the ACC copy
            // path passes its temp folder.
            String fileString = srcFile.toString().toLowerCase();
            if (fileString.contains("temp"))
            {
                FileUtils.deleteDirectory(srcFile);
                logger.debug("删除临时文件成功。" + srcFile);
            }
            else
            {
                logger.debug("临时文件无需清理。");
            }
        }
        catch (IOException e)
        {
            logger.error("删除文件失败。", e);
        }

        ParameterPublishResult[] arr = new ParameterPublishResult[resultList.size()];
        resultList.toArray(arr);
        return arr;
    }

    /**
     * Checks the four fields that the encoding step reads, in order, and stops at the first null.
     */
    private void validateParameterController(MasterControlData parameterController) throws ParameterPublishException
    {
        if (parameterController == null)
            throw new ParameterPublishException("EOD控制版本信息注入(MasterControlData)为Null");

        if (parameterController.getParamName() == null)
            throw new ParameterPublishException("EOD主控文件名注入(ControlFileName)为Null");

        if (parameterController.getComponentList() == null)
            throw new ParameterPublishException("EOD组件文件对象集合注入(ComponentList)为Null");

        if (parameterController.getEffectiveDateTime() == null)
            throw new ParameterPublishException("EOD主控文件生效时（effectiveDateTime）间为Null");
    }

    /**
     * Same field as getParameterDecoder. The two getter/setter pairs read and write one decoder.
     */
    public IParameterFileDecoder getParameterParser()
    {
        return parameterDecoder;
    }

    public void setParameterParser(IParameterFileDecoder parameterParser)
    {
        this.parameterDecoder = parameterParser;
    }

    public IParameterConfig getParameterConfig()
    {
        return parameterConfig;
    }

    public void setParameterConfig(IParameterConfig parameterConfig)
    {
        this.parameterConfig = parameterConfig;
    }

    public IParameterFileDecoder getParameterDecoder()
    {
        return parameterDecoder;
    }

    public void setParameterDecoder(IParameterFileDecoder parameterDecoder)
    {
        this.parameterDecoder = parameterDecoder;
    }

    public AbstractParameterFileEncoder getParameterEncoder()
    {
        return parameterEncoder;
    }

    public void setParameterEncoder(AbstractParameterFileEncoder parameterEncoder)
    {
        this.parameterEncoder = parameterEncoder;
    }
}
