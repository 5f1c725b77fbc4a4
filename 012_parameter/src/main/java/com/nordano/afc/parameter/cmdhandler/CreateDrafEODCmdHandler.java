/*
 * Creates a new EOD parameter draft version, either empty or copied from an existing version.
 * execute asks the parameter service for the next master-control version, prepares a resource
 * folder for it under the EOD temporary directory (copying the source version's resource files
 * when copying), and only then saves the draft master-control record. The returned
 * CmdHandlerResult carries the new version number on success, or a negative code: -2 when the
 * folder could not be prepared, -3 when saving failed or the source version is missing from the
 * database.
 */
package com.nordano.afc.parameter.cmdhandler;

import com.nordano.afc.dic.AFCFTPFileType;
import com.nordano.afc.manager.ServerFolderService;
import com.nordano.afc.messageserver.cmdhandler.AFCCommandHandler;
import com.nordano.afc.parameter.config.IParameterConfig;
import com.nordano.afc.parameter.factory.MasterControlDataFactory;
import com.nordano.afc.parameter.model.MasterControlData;
import com.nordano.afc.parameter.service.IParameterService;
import com.nordano.afc.topology.MetroNode;
import com.nordano.afc.workbench.rmi.CmdHandlerResult;
import com.nordano.afc.workbench.rmi.CommandType;
import com.nordano.commons.application.Application;
import com.nordano.commons.config.NetworkConfig;
import com.nordano.commons.io.FileUtil;
import com.nordano.commons.spring.Autowire;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;

/**
 * EOD创建草稿命令处理器
 *
 */
public class CreateDrafEODCmdHandler extends AFCCommandHandler {

    @Autowire
    private IParameterService paramService;

    /**
     * Set from MasterControlDataFactory on every execute call and read later in that same call to
     * build EOD file names, so it holds whatever the latest call fetched.
     */
    private IParameterConfig parameterConfig;

    @Override
    public int getID() {
        return CommandType.CMD_EOD_CREATEDRAF;
    }

    @Override
    public CmdHandlerResult execute(int id, String userid, Long src, Object arg, List<MetroNode> targets) {
        CmdHandlerResult result = new CmdHandlerResult();
        result.isOK = true;

        try {

            Map<String, Object> context = (Map<String, Object>) arg;

            // Both context values are unboxed directly, so a missing "copyVersionNo" or
            // "parameterType" key throws here and ends in the catch block with isOK false.
            long copyVersionNo = (Long) context.get("copyVersionNo");

            short fileType = (Short) context.get("parameterType");

            //参数主控数据
            MasterControlData parameterController = null;
            //新版草稿
            long createVersionNo = paramService.getNextMasterControlVer(fileType, true);
            // A negative answer from the service is replaced with a fixed base value; either way
            // the draft takes the next number up. Example: a service result of 5 gives folder "6"
            // and version 6, while -1 gives 0x1000000 and version 0x1000001.
            if(createVersionNo < 0){
                createVersionNo =  0x1000000;
            }
            parameterConfig = MasterControlDataFactory.getMasterNameProvider();

            // The folder is named after createVersionNo+1, the same number the new-draft branch
            // assigns, so the folder and the draft version match.
            boolean createResResult = createResFolder(createVersionNo+1,copyVersionNo);

            //草稿创建资源文件夹失败不可制作草稿
            if(!createResResult) {
                // isOK stays true here; callers must check returnValue to detect the -2 failure.
                result.returnValue = -2;
                return result;
            }

            //新版草稿制作资源文件创建成功并且复制版本号小于等于0 则需要新建主控数据
            if(createResResult && copyVersionNo <= 0){

                // With no source version (copyVersionNo zero or less), a fresh master-control
                // object is built for the type, numbered, named via the EOD naming rule, then
                // saved as a draft.
                parameterController = MasterControlDataFactory.createParameterControllerByNewInstance(fileType);
                parameterController.setVersionNumber(createVersionNo+1);
                parameterController.setParamName(parameterConfig.getEodFileName(parameterController.getFileType(),parameterController.getVersionNumber()));
                parameterController = paramService.saveDraftParameterController(parameterController);

                if(null !=parameterController) {
                    result.returnValue = Long.valueOf(parameterController.getVersionNumber()).intValue();
                    logger.error("新建的版本:"+result+"成功");
                    return result;
                }else{
                    result.returnValue = -3;
                    return result;
                }
            }

            //新版草稿制作资源文件创建成功并且复制版本号大于0 则需要复制参数内容
            if(createResResult && copyVersionNo >0){

                // The source record is looked up by its version, type and the EOD file name
                // derived from that version; a null result means the source version is not stored.
                parameterController = paramService.getParameterControllerFromDB(copyVersionNo,fileType,
                        parameterConfig.getEodFileName(fileType,copyVersionNo));

                if(parameterController !=null){

                    MasterControlData newMaster = MasterControlDataFactory.copyMasterControlData(parameterController);

                    newMaster = paramService.saveDraftParameterController(newMaster);

                    if(null !=newMaster) {
                        // The returned number comes from the saved copy, not from createVersionNo.
                        result.returnValue = newMaster.getVersionNumber();
                        result.isOK=true;
                        logger.error("从版本:"+copyVersionNo+"复制新的草稿版本："+result+"成功");
                    }else{
                        result.returnValue = -3;
                        return result;
                    }
                }else{
                    logger.error("被复制的版本数据库中不存在");
                    result.messages.add("被复制的版本数据库中不存在");
                    result.returnValue = -3;
                    result.isOK=false;
                    return result;
                }
            }

        } catch (Throwable e) {
            logger.error("草稿版本创建失败", e);
            result.isOK = false;
            result.messages.add(e.getMessage());
        }

        return result;
    }

    /**
     *	本地创建草稿资源文件夹，并且复制版本资源文件拷贝到新的文件夹
     * @param createVersionNumber 新版本号
     * @param copyVersionNumber 被复制资源文件版本号
     * @return 是否成功创建
     */
    protected boolean createResFolder(long createVersionNumber,long copyVersionNumber){
        // Starts true so that a run with nothing to copy and an already absent folder reports
        // success.
        boolean result = true;

        String eodResTempPath = getResFilePath();

        String descDir = eodResTempPath +File.separator+createVersionNumber;
        File descFolder = new File(descDir);
        if(!descFolder.exists()) {
            try {
                FileUtil.createFolder(descDir);
                logger.debug("新建文件，文件操作srcDir=" + descDir);
            } catch (IOException e) {
                e.printStackTrace();
                logger.debug("新建文件失败，文件操作srcDir=" + descDir);
                return false;
            }
        }else{
            // An existing folder is not recreated; the result of delFolder on it becomes the
            // success flag that gates the copy.
            result = FileUtil.delFolder(descFolder);
        }

        // Copying is attempted only when the folder step succeeded and a source version was given;
        // a missing source folder only logs a warning and leaves result true.
        if(result && copyVersionNumber >0){

            String srcDir = eodResTempPath +File.separator+copyVersionNumber;
            File srcFolder = new File(srcDir);
            if(!srcFolder.exists()) {
                logger.warn("源目录："+srcDir+"不存在");
            }else {
                logger.debug("复制资源文件，文件操作srcDir=" + srcDir + " descFolder=" + descFolder);
                result = FileUtil.copyFilesIndepth(srcFolder, descFolder);
            }
        }
        // On any failure the target folder is removed if present, so no partially prepared draft
        // folder is left behind.
        if(result){
            return result;
        }else{
            //清空文件
            if(descFolder.exists()) {
                FileUtil.deleteFolder(descFolder);
            }
            return false;
        }
    }

    /**获取EOD资源目录文件的临时目录
     *
     * @return EOD临时文件路径
     */
    protected String getResFilePath(){
        try {
            ServerFolderService sfs = Application.getService(ServerFolderService.class);
            NetworkConfig networkInfo = Application.getConfig(NetworkConfig.class);
            String eodResTempPath= sfs.getTempFilePath(networkInfo.getLineNo(), networkInfo.getStationNo(), AFCFTPFileType.EOD_RES_FILE);
            return eodResTempPath;
        }catch (Exception e){
            logger.error("获取EOD资源文件临时目录失败",e);
        }
        // Reached only after the lookup threw and was logged, so callers receive null as the base
        // path.
        return null;
    }
}
