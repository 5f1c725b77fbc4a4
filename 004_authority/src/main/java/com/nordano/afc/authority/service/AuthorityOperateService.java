/*
 * Moves role and user authority data between nodes as XML files named SYSROLE00.<hex version>. On
 * the sending side, authSync gets a snapshot from createTapUsrMngt, which reads version-type-2
 * roles and all users from the injected IUserService. createAuthoriryFile then writes that
 * snapshot to the next version file, and nodifyDownloadFile, supplied by a subclass, tells each
 * station to fetch it. On the receiving side, downloadAuthorityFile moves the current local files
 * to a temp directory, downloads SYSROLE files by FTP and restores the moved files on most
 * failures. parseAuthorityFile2DB keeps only roles deployed to this station before saving. lineId
 * and stationId come from NetworkConfig when the object is built.
 */
package com.nordano.afc.authority.service;

import com.nordano.afc.dic.AFCFTPFileType;
import com.nordano.commons.application.Application;
import com.nordano.commons.authority.AuthSyncResult;
import com.nordano.commons.authority.FileDownloadInfo;
import com.nordano.commons.authority.FileNameExtensionFilter;
import com.nordano.commons.authority.entity.TapRole;
import com.nordano.commons.authority.entity.TapRoleGroup;
import com.nordano.commons.authority.entity.TapRoleToDeploy;
import com.nordano.commons.authority.entity.TapRoleToFunc;
import com.nordano.commons.authority.entity.TapUser;
import com.nordano.commons.authority.entity.TapUserGroup;
import com.nordano.commons.authority.entity.TapUserToRole;
import com.nordano.commons.authority.entity.TapUsrMngt;
import com.nordano.commons.authority.service.IAuthorityOperateService;
import com.nordano.commons.authority.service.IUserService;
import com.nordano.afc.util.XMLBeanUtil;
import com.nordano.commons.communication.ftp.FtpInfo;
import com.nordano.commons.communication.ftp.FtpUtil;
import com.nordano.commons.config.NetworkConfig;
import com.nordano.commons.file.filter.RegexFilenameFilter;
import com.nordano.commons.io.FileUtil;
import com.nordano.commons.service.ILogService;
import com.nordano.commons.service.Service;
import com.nordano.commons.xml.HexValue;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;

/**
 * Subclasses decide how a station is told to download the file; everything else in the sync and
 * download flow is shared here.
 */
public abstract class AuthorityOperateService extends Service implements IAuthorityOperateService
{
    // 部署ID
    protected long deployId = 2;

    // 线路ID
    protected short lineId = 0;

    // 车站ID
    protected int stationId = 0;

    /**
     * Must be set through setUserService before createTapUsrMngt or parseAuthorityFile2DB runs;
     * otherwise the exception it causes is caught there and they return null or false.
     */
    private IUserService userService;


    public AuthorityOperateService()
    {
        super();
        try
        {
            // If the config is missing, lineId and stationId keep their value of 0; if reading it
            // throws, any value already assigned before the exception stays.
            NetworkConfig nc = (NetworkConfig)Application.getConfig(NetworkConfig.class);
            if(nc != null)
            {
                this.lineId = nc.getLineNo().shortValue();
                this.stationId = nc.getStationNo();
            }
        }
        catch(Exception e)
        {
            logger.error("从config.xml文件中获取车站号异常", e);
        }
    }

    /**
     * pathName is the directory that holds the single current authority file. The method returns
     * null when the snapshot or the file cannot be produced. Otherwise it returns the same array
     * it was given, with each entry's success flag set from its notification. An empty array
     * writes the file and notifies no one.
     */
    public AuthSyncResult[] authSync(AuthSyncResult[] authSyncResults, String pathName)
    {
        /*
         *
         * 一、数据和存放路径准备
         *
         */
        TapUsrMngt tapUsrMngt = createTapUsrMngt(); // 获取实例

        // Null covers an empty role list, an empty user list, or any exception while reading from
        // userService.
        if (null == tapUsrMngt) {
            this.logService.doBizErrorLog("生成文件对象实体TapUsrMngt失败。");
            return null;
        }
        // 下面需要一个文件存放位置
        logger.debug("权限文件pathName="+pathName);

        /*
         *
         * 二、创建文件
         *
         */
        boolean isCreateFileSuccess = createAuthoriryFile(tapUsrMngt, pathName);

        if (!isCreateFileSuccess)
        {
            return null;
        }

        /*
         *
         * 三、通知各个车站
         *
         */
        logger.debug("通知"+authSyncResults.length+"个车站下载权限文件");
        // Each station is notified in turn. A false result only marks that entry and the loop goes
        // on to the next station.
        for (AuthSyncResult result : authSyncResults) {
            int id = result.getStationId();

            FileDownloadInfo info = new FileDownloadInfo();
            info.setNodeId(id);
            info.setOperationType(2);
            info.setParaType(AFCFTPFileType.AUTH);

            result.setSuccessFlag(nodifyDownloadFile(info));
        }
        return authSyncResults;
    }

    /**
     * The version suffix is worked out from the one SYSROLE file already in pathName. For example,
     * with SYSROLE00.00FF present, splitting on the dot gives "00FF", which parses as hex 255.
     * That is below 0xffff, so the new suffix is 256 written as four hex digits. At FFFF the
     * version wraps back to 0000.
     */
    public boolean createAuthoriryFile(TapUsrMngt tapUsrMngt, String pathName)
    {

        boolean isSuccess  = false;
        // 生成版本号,具体格式"SYSROLE"+UU+"."+VV
        File fileDirectory = new File(pathName); // 目录

        // File.mkdir creates only the last path level, so the parent of pathName must already
        // exist or the method returns false.
        if (!fileDirectory.exists()) { // 目录不存在
            if (!fileDirectory.mkdir()) { // 创建不成功
                return false;
            }
        }
        if (!fileDirectory.isDirectory()) { // 不是目录
            return false;
        }
        String fileExtension = "SYSROLE"; // 文件扩展名
        Integer MAX_NUMBER = 0xffff; // 上限

        File[] files = fileDirectory.listFiles(new FileNameExtensionFilter(
                fileExtension, true, true));

        String fileNameSuffix = "";

        if (files.length == 0) { // 版本号为：0000
            fileNameSuffix = "0000";
        } else if (files.length > 1) { // 防止误操作引起文件不唯一的问题
            FileUtil.deleteFiles(fileDirectory);
            logger.warn("本地目录中文件个数异常...");

            fileNameSuffix = "0000";
        } else // 说明files.length == 1
        {
            String fileName = files[0].getName();
            String[] strs = fileName.split("\\.");

            // A matched name without a dot leaves the suffix empty, so the new name ends with the
            // dot.
            if (strs.length > 1) {
                Integer number = null;

                try {
                    // The part after the first dot is read as hex. A non-hex value stops the
                    // method before anything is written, and the old file is left alone.
                    number = Integer.valueOf(strs[1], 16);
                } catch (NumberFormatException e) {
                    logger.error("文件中组件版本号格式有误", e);

                    return isSuccess;
                }

                if (number < MAX_NUMBER) {
                    fileNameSuffix = HexValue.numberToHexString(number + 1, 4);
                } else {
                    fileNameSuffix = "0000"; // 已经达到最大值，应该要重置了
                }
            }
        }
        String UU = "00"; // 对于权限，UU=00
        // With an empty directory this gives SYSROLE00.0000; with SYSROLE00.0001 present it gives
        // the next number in the same form.
        String localFileName = "SYSROLE"+UU + "." + fileNameSuffix;

        /*
         *
         * 创建文件
         *
         */

        boolean isCreateFileSuccess = XMLBeanUtil.generateXmlToFile(pathName
                + File.separator + localFileName, tapUsrMngt, "UsrMngt");

        // On a write failure the old file has not been touched yet, so the previous version stays
        // in the directory.
        if (!isCreateFileSuccess) {
            this.logService.doBizErrorLog("生成权限文件=" + pathName + File.separator
                    + localFileName + " 失败。");

            return isSuccess;
        }

        this
                .logService.doBizLog("生成权限文件=" + pathName + File.separator
                        + localFileName + " 成功。");

        /*
         *
         * 将原目录中的文件删除
         *
         */

        logger.debug("list the files in pathName:"
                + (null == files ? "" : Arrays.toString(files)));

        // The old file is removed only after the new one has been written. A failed delete is only
        // logged, and the method still reports success.
        if ((files.length != 0) && !files[0].delete()) {
            logger.warn("删除原目录中的文件时失败");
        }
        isSuccess = true;
        return isSuccess;
    }

    /**
     * Builds the whole snapshot in two passes. Each version-type-2 role gets its function links
     * and deploy links, keyed by role id. Each user gets its user-role links, keyed by user id.
     * Roles and users are then wrapped into groups. Null is returned when either list is empty or
     * when anything throws.
     */
    public TapUsrMngt createTapUsrMngt()
    {

        // 获取数据
        try
        {
            // Role表和该表的集合包含
            List<TapRole> scRoleList = userService.getTapRoleByVersionType((short)2);
            Map<Long, List<TapRoleToFunc>> sc_roletofunc_map = new HashMap<Long, List<TapRoleToFunc>>();
            Map<Long, List<TapRoleToDeploy>> sc_roletodep_map = new HashMap<Long, List<TapRoleToDeploy>>();
            if (scRoleList == null || scRoleList.isEmpty())
            {
                logger.warn("获取Role_Type=2 角色列表为空");
                return null;
            }
            logger.debug("获取Role_Type=2 角色列表大小=" + scRoleList.size());

            for (TapRole role : scRoleList)
            {
                List<TapRoleToFunc> roleToFuncList = userService.getTapRoleToFuncByRoleId(role.getRoleId());
                sc_roletofunc_map.put(role.getRoleId(), roleToFuncList);
                List<TapRoleToDeploy> roleToDepList = userService.getTapRoleToDeployByRoleId(role.getRoleId());
                sc_roletodep_map.put(role.getRoleId(), roleToDepList);
            }

            // 用户表和该表的集合包含
            List<TapUser> userList = userService.getAllTapUser();
            if (userList == null || userList.isEmpty())
            {
                logger.warn("获取用户列表为空");
                return null;
            }
            logger.debug("获取用户列表大小=" + userList.size());

            Map<String, List<TapUserToRole>> usertorole_map = new HashMap<String, List<TapUserToRole>>();

            for (TapUser user : userList)
            {
                List<TapUserToRole> userToRoleList = userService.getTapUserToRoleByUserId(user.getUserId());
                usertorole_map.put(user.getUserId(), userToRoleList);
            }

            /**
             * 将实体对象拼装到XML中
             */

            TapUsrMngt tapUsrMngt = new TapUsrMngt();

            List<TapRoleGroup> roleGroup = new ArrayList<TapRoleGroup>();
            for (TapRole tapRoleGroup : scRoleList)
            {
                TapRoleGroup xmlRole = new TapRoleGroup();

                // The line id comes from each role's own record. A role with no line id throws,
                // and that makes the whole method return null.
                xmlRole.setTapRoleGroup(tapRoleGroup, sc_roletofunc_map.get(tapRoleGroup.getRoleId()),sc_roletodep_map.get(tapRoleGroup.getRoleId()),
                        tapRoleGroup.getLineId().shortValue());

                roleGroup.add(xmlRole);
            }

            tapUsrMngt.setRoleGroup(roleGroup);

            List<TapUserGroup> userGroup = new ArrayList<TapUserGroup>();

            for (TapUser tapUser : userList)
            {

                List<TapUserToRole> tempList = usertorole_map.get(tapUser
                        .getUserId());

                List<TapUserToRole> listAfterHandler = handlerUserList(tempList,
                        tapUser, scRoleList);

                // A user is left out of the file when none of its links point to a role in
                // scRoleList.
                if (null == listAfterHandler)
                {
                    continue;
                }

                TapUserGroup xmlUser = new TapUserGroup();

                xmlUser.setTapUserGroup(tapUser, listAfterHandler);

                userGroup.add(xmlUser);
            }

            tapUsrMngt.setUserGroup(userGroup);
            logger.debug("生成TapUserGroup实体成功");
            return tapUsrMngt;
        }
        catch (Exception e)
        {
            logger.error("生成TapUserGroup实体失败", e);
        }
        return null;
    }

    /**
     * 通知下载文件
     */
    public abstract boolean nodifyDownloadFile(
            FileDownloadInfo downloadInfo);

    /**
     * Keeps the links whose user id equals tapUser's id and whose role id is in sc_role_list,
     * comparing ids by value. An empty result becomes null, and both callers use null to drop the
     * user. In parseAuthorityFile2DB, tempList holds every user's links, so the user-id check is
     * what picks out this user's links.
     */
    private List<TapUserToRole> handlerUserList(List<TapUserToRole> tempList,
                                                TapUser tapUser, List<TapRole> sc_role_list)
    {

        // 用户不能与过期的角色添加关联,过期角色包括:该角色不存在
        // 本方法过滤用户与过期角色的错误的关系
        List<TapUserToRole> list = new ArrayList<TapUserToRole>();

        for (TapUserToRole tapUserToRole : tempList)
        {

            if (tapUserToRole.getUserId().compareTo(tapUser.getUserId()) == 0)
            {
                Long roleId = tapUserToRole.getRoleId();
                // 判断该角色是否正确的角色
                if (isExistInRoleList(roleId, sc_role_list))
                {
                    list.add(tapUserToRole);
                }
            }
        }
        // 没有有效的关联时返回null
        if (list.isEmpty())
        {
            list = null;
        }
        return list;
    }

    /**
     * Linear scan comparing Long values with compareTo, so equal ids match even when they are
     * different Long objects.
     */
    private boolean isExistInRoleList(Long roleId, List<TapRole> sc_role_list)
    {

        boolean flag = false;
        for (TapRole tapRole : sc_role_list)
        {
            if (tapRole.getRoleId().compareTo(roleId) == 0)
            {
                flag = true;
                break;
            }
        }
        return flag;
    }

    /**
     * Returns true only when exactly one file is downloaded and stored. Files already in localDir
     * are first moved to tempDir, and tempFile records their new paths. Those paths are moved back
     * on most failures and deleted on success. If localDir is not an existing directory, nothing
     * is done and the method returns false.
     */
    public boolean downloadAuthorityFile(FtpInfo ftpInfo,
                                         String localDir, String tempDir)
    {

        /**
         * 1. 判断本地目录中是否存在文件,如果存在,那么移动到临时目录中<br>
         * 2. 对本地目录清空
         */
        File localDerectory = new File(localDir);
        logger.debug("localDir="+localDerectory.getAbsolutePath()+" isDerectory="+localDerectory.isDirectory()+" tempDir="+tempDir);
        if(localDerectory.isDirectory())
        {
            File[] files = localDerectory.listFiles();

            List<File> tempFile = new ArrayList<File>();

            // With no local files, tempFile stays empty, so the later rollback and the cleanup
            // have nothing to move or delete.
            if (files.length == 0)
            {
                logService.doBizWarningLog("本地目录" + localDir + "中无权限文件。");
            }
            else
            {

                File tempFolder = new File(tempDir);

                if (!tempFolder.exists())
                {
                    // tempDir is created one level deep only; if that fails, the local files stay
                    // where they are.
                    if (!tempFolder.mkdir())
                    {
                        logService.doBizWarningLog("创建目录" + tempDir
                                + "失败，移动文件失败。");
                        return false;
                    }
                }

                for (File file : files)
                {
                    logger.debug("暂存文件名 file="+file.getAbsolutePath());
                    tempFile
                            .add(new File(tempDir + File.separator + file.getName()));
                }

                try
                {
                    // Every local file is moved out, whatever its name, so the listing after the
                    // download counts only the downloaded files.
                    FileUtil.moveAndCoverFiles(files, tempFolder);
                }
                catch (IOException e)
                {
                    logger.error("移动文件出现IO错误", e);
                    return false;
                }
            }

            logger.debug("文件下载操作开始");
            boolean isDownloadSeccess = false;

            try
            {
                // Only remote file names that start with SYSROLE are fetched into localDir.
                FilenameFilter filter = new RegexFilenameFilter("^SYSROLE.*");
                FtpUtil.downloadFiles(ftpInfo, localDir, filter);
                logService.doBizLog("权限文件下载成功。");
                isDownloadSeccess = true;
            }
            catch (Exception e)
            {
                logService.doBizErrorLog("权限文件下载失败。", e);
            }
            // Any exception from the FTP step leads here, and the stashed files are moved back
            // into localDir.
            if (!isDownloadSeccess)
            {
                try
                {
                    logger.info("权限文件下载失败，将回滚本地文件。");
                    FileUtil.moveAndCoverFiles(tempFile, localDerectory);
                }
                catch (IOException e)
                {
                    logger.error("权限文件下载失败，将回滚本地文件失败", e);
                }

                return false;
            }

            /**
             * 将权限数据入库 3. 入库成功后删除临时目录中的文件<br>
             * 4. 如果入库失败，回滚本地文件，返回false<br>
             */
            File[] newLocalFiles = localDerectory.listFiles();
            logger.debug("newLocalFiles length="+newLocalFiles.length);
            // Nothing arrived, so the old files are restored and the method reports failure.
            if (newLocalFiles.length <= 0)
            {
                logger.warn("ftp下载后本地目录"+localDerectory.getName()+"中无文件");
                try
                {
                    FileUtil.moveAndCoverFiles(tempFile, localDerectory);
                }
                catch (IOException e)
                {
                    logger.error("ftp下载后本地目录中无文件，将回滚本地文件失败", e);
                }
                return false;
            }

            // When more than one file arrives, the method returns false without moving anything.
            // The downloaded files stay in localDir and the stashed files stay in tempDir.
            if (newLocalFiles.length != 1)
            {
                // 下载的sc文件只能有一个
                logService.doBizWarningLog("ftp下载后本地目录"+localDerectory.getName()+"中文件个数小于或大于1，ftp服务器中文件有误。");
                return false;
            }

            logService.doBizLog("sc权限文件下载成功,开始入库操作。");

            // On success the stashed copies are deleted; on failure they are moved back into
            // localDir.
            if (parseAuthorityFile2DB(newLocalFiles[0]))
            {
                // 删除
                FileUtil.deleteFiles(tempFile);
                logger.debug("文件下载和解析入库成功，将本地文件原权限文件删除");
                // 成功
                return true;
            }
            else
            {
                try
                {
                    logger.debug("文件下载和解析入库成功，将本地文件原权限文件删除");
                    FileUtil.moveAndCoverFiles(tempFile, localDerectory);
                }
                catch (IOException e)
                {
                    logger.error("移动文件出现IO错误", e);
                }
            }
        }
        return false;
    }

    /**
     * 此方法用来解析文件
     */

    public boolean parseAuthorityFile2DB(File file)
    {
        // The parser is set so that it does not resolve external entities or load an external DTD
        // named in the file before it builds the document.
        try
        {

            SAXBuilder builder = new SAXBuilder();
            builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
            builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            builder.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            Document outDoc = builder.build(file);
            Element outRoot = outDoc.getRootElement();
            TapUsrMngt tapUsrMngt = (TapUsrMngt)(XMLBeanUtil.readXML(outRoot,
                    new TapUsrMngt()));

            List<TapRole> roleList = new ArrayList<TapRole>();
            List<TapRoleToFunc> funList = new ArrayList<TapRoleToFunc>();
            List<TapRoleToDeploy> role2DeployList = new ArrayList<TapRoleToDeploy>();
            for (TapRoleGroup roleGroup : tapUsrMngt.getRoleGroup())
            {
                // Roles are rebuilt with version type 2, the same type createTapUsrMngt reads.
                // Deploy links are built with this node's lineId.
                TapRole r = roleGroup.getTapRole((short)2);
                roleList.add(r);
                funList.addAll(roleGroup.getTapRoleFunctionList());
                role2DeployList.addAll(roleGroup.getTapRoleDeployList(lineId));
            }

            List<TapUser> userList = new ArrayList<TapUser>();
            List<TapUserToRole> userToRoleList = new ArrayList<TapUserToRole>();
            for (TapUserGroup element : tapUsrMngt.getUserGroup())
            {
                userList.add(element.getTapUser());
                userToRoleList.addAll(element.getTapUserToRoleList());
            }
            logger.debug("\nroleList=" + roleList + "\nfunList=" + funList
                    + " \nrole2DeployList" + role2DeployList + "\nuserList="
                    + userList + "\nroleIdList" + userToRoleList);
            // 针对本车站过滤权限信息
            // 过滤RoleList
            List<TapRole> newRoleList = filterRoleList(roleList, stationId,
                    role2DeployList);
            // 过滤FunList
            List<TapRoleToFunc> newRoleToFuncList = new ArrayList<TapRoleToFunc>();
            List<TapRoleToDeploy> newRole2DeployList = new ArrayList<TapRoleToDeploy>();
            // For each role kept for this station, its function links and deploy links are
            // collected. Deploy links are matched by role id only, so a kept role brings along its
            // links to other stations as well.
            for (TapRole role : newRoleList)
            {

                for (TapRoleToFunc fun : funList)
                {
                    if (fun.getRoleId().compareTo(role.getRoleId()) == 0)
                    {
                        newRoleToFuncList.add(fun);
                    }
                }

                for (TapRoleToDeploy tapRoleToDeploy : role2DeployList)
                {
                    if (tapRoleToDeploy.getRoleId() == role.getRoleId()
                            .longValue())
                    {
                        newRole2DeployList.add(tapRoleToDeploy);
                    }
                }
            }
            // 过滤userList
            List<TapUser> newUserList = new ArrayList<TapUser>();
            List<TapUserToRole> newUserToRoleList = new ArrayList<TapUserToRole>();
            // A user is saved only when at least one of its links points to a role kept for this
            // station; its other links are dropped.
            for (TapUser user : userList)
            {
                List<TapUserToRole> listAfterHandler = handlerUserList(
                        userToRoleList, user, newRoleList);

                if (null == listAfterHandler)
                {
                    continue;
                }
                else
                {
                    newUserList.add(user);
                    newUserToRoleList.addAll(listAfterHandler);
                }
            }

            logger.debug("\nnewRoleList=" + newRoleList + "\nnewRoleToFuncList="
                    + newRoleToFuncList + "\nnewUserList=" + newUserList
                    + "\nnewUserToRoleList" + newUserToRoleList);

            // All five filtered lists are handed over in one call; any exception from it is logged
            // and the method returns false.
            userService.SaveUserRoleList(newRoleList, newRoleToFuncList, newRole2DeployList, newUserList,
                    newUserToRoleList);
            logger.info("sc权限文件入库成功");
            return true;
        }
        catch (Exception e)
        {
            logService.doBizErrorLog("sc权限文件入库失败。", e);
        }
        return false;
    }

    /**
     * Keeps a role when some deploy link has the same role id and a deploy id, cast to int, equal
     * to stationId. For example, with stationId 12 and links (role 5, deploy 12) and (role 6,
     * deploy 3), only role 5 is kept. Each kept role object is changed in place to carry this
     * node's line and station. A role with two matching links is added twice.
     */
    private List<TapRole> filterRoleList(List<TapRole> roleList, int stationId,
                                         List<TapRoleToDeploy> roleToDepList)
    {
        List<TapRole> list = new ArrayList<TapRole>();
        for (TapRole tapRole : roleList)
        {
            for (TapRoleToDeploy tapRoleToDeploy : roleToDepList)
            {
                if (((int)tapRoleToDeploy.getDeployId()) == (stationId))
                {
                    if (tapRole.getRoleId().longValue() == tapRoleToDeploy.getRoleId())
                    {
                        tapRole.setLineId(lineId);
                        tapRole.setStationId(stationId);
                        list.add(tapRole);
                    }
                }
            }
        }

        return list;
    }

    public long getDeployId()
    {
        return deployId;
    }

    public void setDeployId(long deployId)
    {
        this.deployId = deployId;
    }

    public IUserService getUserService()
    {
        return userService;
    }

    /**
     * Must be called before any method that reads or saves authority data.
     */
    public void setUserService(IUserService userService)
    {
        this.userService = userService;
    }

    public short getLineId()
    {
        return lineId;
    }

    public void setLineId(short lineId)
    {
        this.lineId = lineId;
    }

    public int getStationId()
    {
        return stationId;
    }

    public void setStationId(int stationId)
    {
        this.stationId = stationId;
    }

    /**
     * Replaces the inherited log service that receives this class's business log entries, such as
     * file generation and download results.
     */
    public void setLogService(ILogService logService)
    {
        this.logService = logService;
    }
}
