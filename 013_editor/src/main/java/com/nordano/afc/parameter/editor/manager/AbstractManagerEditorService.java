/*
 * Carries out version-level operations on parameter master control data for the editor: creating
 * or copying drafts, deleting, switching a version to a formal one, importing, exporting and
 * saving drafts. Draft creation, copy, delete and switch are sent as commands through the command
 * service after a liveness probe. Create, copy and switch then reload the resulting version from
 * the database through the parameter service. Saving validates the master, uploads resource files
 * over FTP into a folder named by the version number, and only after that updates the changed
 * component entities in the database. Most outcomes are reported in an ActionResult with an ok
 * flag, a value and user-facing messages, but createDraftVersion, improtVersion and exportVersion
 * can still throw. The command service, FTP manager and parameter config can be set from outside
 * or are looked up on first use and then kept in their fields.
 */
package com.nordano.afc.parameter.editor.manager;

import com.nordano.afc.application.AFCApplication;
import com.nordano.afc.dic.AFCFTPFileType;
import com.nordano.afc.manager.IFTPInfoManager;
import com.nordano.afc.parameter.codec.IParameterFileDecoder;
import com.nordano.afc.parameter.codec.IParameterFileEncoder;
import com.nordano.afc.parameter.config.IParameterConfig;
import com.nordano.afc.parameter.define.ParameterStatus;
import com.nordano.afc.parameter.editor.IParameterEditorService;
import com.nordano.afc.parameter.editor.action.ActionResult;
import com.nordano.afc.parameter.exception.ParameterFileNotFoundException;
import com.nordano.afc.parameter.model.ComponentControlData;
import com.nordano.afc.parameter.model.MasterControlData;
import com.nordano.afc.parameter.model.ParameterEntity;
import com.nordano.afc.parameter.service.IParameterService;
import com.nordano.afc.parameter.util.ParameterUtil;
import com.nordano.afc.topology.MetroNode;
import com.nordano.afc.workbench.rmi.CmdHandlerResult;
import com.nordano.afc.workbench.rmi.CommandType;
import com.nordano.afc.workbench.rmi.ICommandService;
import com.nordano.commons.application.Application;
import com.nordano.commons.application.exception.ServiceException;
import com.nordano.commons.communication.ftp.FtpInfo;
import com.nordano.commons.communication.ftp.FtpUtil;
import com.nordano.commons.editorframework.ActionTreeNode;
import com.nordano.commons.exception.ApplicationException;
import com.nordano.commons.service.ILogService;
import com.nordano.commons.ui.MessageForm;
import com.nordano.commons.ui.ValidationUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.eclipse.swt.SWT;
import org.springframework.remoting.RemoteAccessException;

/**
 * @see IParameterEditorService
 */
public abstract class AbstractManagerEditorService implements IParameterEditorService {

    // Logger
    protected Log logger = LogFactory.getLog(getClass());

    /**
     * Command channel for the draft, delete and switch operations. It is injected through its
     * setter or, if still null, fetched from Application.getService by whichever operation needs
     * it first, and then reused.
     */
    protected ICommandService parameterManageService;

    protected IParameterService parameterService;

    /**
     * FTP settings source, used only when uploading resource files. If no setter call has filled
     * it, it is looked up on the first upload that has files.
     */
    private IFTPInfoManager ftpManager;

    /**
     * Business log. It may be unset, and most uses check it for null before writing to it.
     */
    protected ILogService logService;

    /**
     * Supplies the file name used when reloading a switched version. It is filled lazily in
     * versionSwitch and kept for later calls.
     */
    protected IParameterConfig componentClassNameProvider = null;

    /**
     * 进行版本复制操作
     * 
     * @param oldVersion
     *            原版本
     * @return 返回复制后的版本
     * @exception Exception
     *                异常
     */

    @Override
    public ActionResult<MasterControlData> copyVersion(
            MasterControlData oldVersion) throws Exception {
        // Flow: probe the command service, ask it to create a draft copied from oldVersion, then
        // read the new draft back from the database. Every failure after the probe lands in the
        // outer catch.
        ActionResult<MasterControlData> result = new ActionResult<MasterControlData>();

        // 版本复制
        long versionNumber;
        try {
            short fileType = oldVersion.getFileType();

            try {
                if (parameterManageService == null) {
                    parameterManageService = (ICommandService) Application
                            .getService(ICommandService.class);
                }
                // The alive call is a reachability check. Any exception from the lookup or the
                // probe is reported as the front-end machine not being started, and no command is
                // sent.
                parameterManageService.alive();
            } catch (Exception e) {
                result.isOk = false;
                result.resultMessage.add("草稿版本新建失败,通信前置机没有开启。");
                return result;
            }
            HashMap<String, Object> arg = new HashMap<String, Object>();
            arg.put("parameterType", fileType);
            // Passes the source version number, so the server builds the draft from it.
            // createDraftVersion sends the same command with 0L in this slot.
            arg.put("copyVersionNo", oldVersion.getVersionNumber());
            // Sent under the logged-in user's id, with 0L and an empty node array. The result's
            // isOK flag decides between the new version number and the server's message.
            CmdHandlerResult cmdResult = parameterManageService.command(
                    CommandType.CMD_EOD_CREATEDRAF, Application.getUser()
                            .getUserID(), 0L, arg, new MetroNode[0]);
            if (cmdResult.isOK) {
                // 命令执行成功，返回值为新的草稿版本号
                versionNumber = ((Number) cmdResult.returnValue).longValue();
            } else {
                // A null server message adds nothing, so the caller may get isOk false with an
                // empty message list.
                String res = cmdResult.getResultMessage();
                if (res != null) {
                    result.resultMessage.add(res);
                }
                result.isOk = false;
                result.result = null;
                return result;
            }

            logger.debug("复制的草稿版本号：" + versionNumber);

            // The command only returns a number, so the full master data of the new draft is read
            // back from the database. Passing null for the third argument differs from
            // versionSwitch, which supplies a file name.
            MasterControlData parameterController = this.parameterService
                    .getParameterControllerFromDB(versionNumber, fileType, null);

            if (logService != null) {
                logService.doBizLog("复制的草稿版本号：" + versionNumber + " ftp复制版本成功。");
            }
            result.isOk = true;
            result.result = parameterController;
            return result;
        } catch (Exception e) {
            logger.error("草稿版本新建失败", e);
            logService.doBizErrorLog("草稿版本新建失败。", e);
            result.isOk = false;
            result.resultMessage.add("草稿版本新建失败,数据库操作异常。");
            return result;
        }
    }

    /**
     * 新建草稿版本
     * 
     * @param cType
     *            参数类型
     * @return 返回新建的草稿版本
     * @exception Exception
     *                异常
     */
    @Override
    public ActionResult<MasterControlData> createDraftVersion(short cType)
            throws Exception {
        // Same command and flow as copyVersion, but without an outer catch. Exceptions from the
        // command call or the database reload propagate to the caller, while a failed probe is
        // still returned as a message.
        ActionResult<MasterControlData> result = new ActionResult<MasterControlData>();
        // 新建草稿版本
        long versionNumber;

        short fileType = cType;
        try {
            if (parameterManageService == null) {
                parameterManageService = (ICommandService) Application
                        .getService(ICommandService.class);
            }
            parameterManageService.alive();
        } catch (Exception e) {
            result.isOk = false;
            result.resultMessage.add("草稿版本新建失败,通信前置机没有开启。");
            return result;
        }
        HashMap<String, Object> arg = new HashMap<String, Object>();
        arg.put("parameterType", fileType);
        // 0L goes in the copy slot, where copyVersion puts the number of the version being copied.
        arg.put("copyVersionNo", 0L);
        CmdHandlerResult cmdResult = parameterManageService.command(
                CommandType.CMD_EOD_CREATEDRAF, Application.getUser()
                        .getUserID(), 0L, arg, new MetroNode[0]);
        if (cmdResult.isOK) {
            // 命令执行成功，返回值为新的草稿版本号
            versionNumber = ((Number) cmdResult.returnValue).longValue();
        } else {
            String res = cmdResult.getResultMessage();
            if (res != null) {
                result.resultMessage.add(res);
            }
            result.isOk = false;
            result.result = null;
            return result;
        }
        logger.debug("新建的草稿版本号：" + versionNumber);
        MasterControlData parameterController = this.parameterService
                .getParameterControllerFromDB(versionNumber, fileType, null);
        result.isOk = true;
        result.result = parameterController;
        return result;

    }

    /**
     * 删除版本
     * 
     * @param version
     *            版本
     * @return 删除结果，true或false
     */
    @Override
    public ActionResult<Boolean> remove(MasterControlData version) {
        // Sends a delete command for the version's number and file type. Only the ok flag and
        // messages come back, and nothing is reloaded.
        ActionResult<Boolean> result = new ActionResult<Boolean>();

        try {
            MasterControlData parameterController = version;

            long versionNumber = parameterController.getVersionNumber();
            Short fileType = parameterController.getFileType();

            try {
                if (parameterManageService == null) {
                    parameterManageService = (ICommandService) Application
                            .getService(ICommandService.class);
                }
                parameterManageService.alive();
            } catch (Exception e) {
                result.isOk = false;
                result.resultMessage.add("删除版本草稿版本失败,通信前置机没有开启。");
                return result;
            }
            HashMap<String, Object> arg = new HashMap<String, Object>();
            arg.put("parameterType", fileType);
            arg.put("versionNumber", versionNumber);
            CmdHandlerResult cmdResult = parameterManageService.command(
                    CommandType.CMD_EOD_DELETE, Application.getUser()
                            .getUserID(), 0L, arg, new MetroNode[0]);
            // On failure, a numeric returnValue is turned into a message by handlerResult. For
            // example, -3 gives the database-error text, and 0 gives null so no message is added.
            // A non-numeric returnValue uses the server's message instead.
            if (!cmdResult.isOK) {
                String res = cmdResult.returnValue instanceof Number ? handlerResult(
                        ((Number) cmdResult.returnValue).shortValue(), "删除版本:") : cmdResult.getResultMessage();
                if (res != null) {
                    result.resultMessage.add(res);
                }
                result.isOk = false;
                result.result = false;
            } else {
                result.isOk = true;
                result.result = true;
            }
        } catch (Exception e) {
            result.isOk = false;
            result.result = false;
            result.resultMessage.add("其他错误。");
            logger.error("其他错误", e);
        }
        return result;
    }

    /**
     * 处理新建草稿版本返回的结果
     * 
     * @param result
     *            处理结果
     * @param operation
     *            日志中的操作说明
     * @return 错误信息说明
     */
    private String handlerResult(short result, String operation) {
        // Maps a numeric command status to a user message and writes the matching business error
        // log entry when a log service is set. The codes are -1 for FTP connection, -2 for FTP
        // file operation and -3 for database. 0 means success, and any other value becomes the
        // generic error.
        String res = null;

        // A null operation label is replaced by a default prefix, so log lines always begin with
        // some label before the code.
        if (operation == null) {
            operation = "执行返回：";
        }

        if (result == -2) {
            res = "ftp文件操作出错，草稿版本新建失败";
            if (logService != null) {
                logService.doBizErrorLog(operation + result
                        + " ftp文件操作出错，草稿版本新建失败。");
            }
        } else if (result == -3) {
            res = "数据库操作出错，草稿版本新建失败";
            if (logService != null) {
                logService.doBizErrorLog(operation + result
                        + " 数据库操作出错，草稿版本新建失败。");
            }
        } else if (result == -1) {
            res = "ftp服务器链接出错，草稿版本新建失败";
            if (logService != null) {
                logService.doBizErrorLog(operation + result
                        + " ftp服务器链接出错，草稿版本新建失败。");
            }
        } else if (result == 0) {
            if (logService != null) {
                logService.doBizErrorLog(operation + result + " 成功。");
            }
        } else {
            res = "其他错误";
            if (logService != null) {
                logService.doBizErrorLog(operation + result + " 其他错误。");
            }
        }
        logger.debug(res);
        return res;
    }

    @Override
    public ActionResult<List<MasterControlData>> improtVersion(short fileType,
            File[] files) throws ParameterFileNotFoundException {
        // Decodes each file into a master with its components, marks it as a draft of the given
        // file type, and saves it. A file whose decode returns null is skipped. An empty files
        // array gives an ok result with an empty list.
        ActionResult<List<MasterControlData>> result = new ActionResult<List<MasterControlData>>();
        IParameterFileDecoder parameterParser = null;
        try {
            parameterParser = (IParameterFileDecoder) Application
                    .getClassBean(IParameterFileDecoder.class);
        } catch (ServiceException e) {
            e.printStackTrace();
        }
        List<MasterControlData> parameterControllers = new ArrayList<MasterControlData>();
        for (File file : files) {
            MasterControlData tempMasters = parameterParser
                    .decodeMasterFileAndIncludeComponents(fileType,
                            file.getPath());
            if (tempMasters != null) {
                // 导入的版本作为草稿版本保存，版本号置为0
                tempMasters.setFileType(fileType);
                tempMasters.setStatusType(ParameterStatus.DRAFTVERSION
                        .getStatus());
                parameterControllers.add(tempMasters);
                List<ComponentControlData> componentList = tempMasters
                        .getComponentList();
                // Each component's version number and its entity's sub-version number are reset to
                // 0L before saving. This keeps them from carrying the numbers stored in the
                // imported file.
                for (ComponentControlData componentControlData : componentList) {
                    componentControlData.setVersionNumber(0L);
                    ParameterUtil.setParameterSubVersionNumber(
                            componentControlData.getParameterEntity(), 0L);
                }
                // Each master is saved as soon as it is decoded, so a failure on a later file
                // leaves the earlier ones already stored.
                parameterService.saveDraftParameterController(tempMasters);
            }
        }
        result.result = parameterControllers;
        result.isOk = true;
        return result;
    }

    /**
     * xml文件的导出操作
     * 
     * @param version
     *            要导出的版本
     * @param path
     *            导出路径
     * @exception Exception
     */
    @Override
    public ActionResult<Boolean> exportVersion(MasterControlData version,
            File path) throws Exception {
        // The version as the database holds it, its files in a folder named by its number.
        ActionResult<Boolean> result = new ActionResult<Boolean>();
        MasterControlData stored = parameterService.getParameterControllerFromDB(version.getVersionNumber(),
                version.getFileType(), null);
        // Writes into a subfolder of path named by the version number. For example, path /out and
        // version 12 give /out/12. Any encoder failure propagates, because this method has no
        // catch.
        Application.getClassBean(IParameterFileEncoder.class).encodeMasterFileAndIncludeComponents(stored,
                new File(path, String.valueOf(version.getVersionNumber())).getPath());
        result.isOk = true;
        result.result = true;
        return result;
    }

    /**
     * 版本切换,转换为正式版本
     * 
     * @param version
     *            待切换的版本
     * @return 返回切换后的版本
     */
    @Override
    public ActionResult<MasterControlData> versionSwitch(
            MasterControlData version, Date effectiveDateTime) {
        // Asks the user for confirmation when future versions already exist, then sends the switch
        // command with the effective date. After that it reloads the resulting formal version
        // together with its EOD file name.
        ActionResult<MasterControlData> result = new ActionResult<MasterControlData>();
        try {
            short fileType = version.getFileType();
            List<MasterControlData> futureParameterControllers = this.parameterService
                    .getParameterVctrlComponent(fileType,
                            ParameterStatus.FUTUREVERSION.getStatus());
            if (futureParameterControllers != null
                    && futureParameterControllers.size() > 0) {
                // This is a blocking SWT dialog, so this call has to run where the UI can show it.
                int resultc = MessageForm.Query(
                        "提示信息",
                        "数据库中已存在将来版本，是否替换？\n\n（注：替换后，原来的将来版本转为作废版本。）",
                        SWT.ICON_QUESTION | SWT.YES | SWT.NO);
                // 64 is SWT.YES. Any other answer ends the method by returning null rather than an
                // ActionResult, so callers must handle a null return.
                if (resultc != 64) {
                    return null;
                }
            }

            // 切换时,进行检查

            try {
                if (parameterManageService == null) {
                    parameterManageService = (ICommandService) Application
                            .getService(ICommandService.class);
                }
                parameterManageService.alive();
            } catch (Exception e) {
                result.isOk = false;
                result.resultMessage.add("转换失败,通信前置机没有开启。");
                return result;
            }
            HashMap<String, Object> arg = new HashMap<String, Object>();
            arg.put("parameterType", fileType);
            arg.put("versionNumber", version.getVersionNumber());
            // The effective date is passed through unchanged in the command arguments, and it may
            // be null if the caller supplies none.
            arg.put("effectiveDateTime", effectiveDateTime);
            CmdHandlerResult cmdResult = parameterManageService.command(
                    CommandType.CMD_EOD_VERSION_SWITCH, Application.getUser()
                            .getUserID(), 0L, arg, new MetroNode[0]);
            if (cmdResult.isOK) {
                // 命令执行成功，返回值为转换后的正式版本号
                long versionNumber = ((Number) cmdResult.returnValue).longValue();
                logger.debug("转换的正式版本号：" + versionNumber);
                // If loading the config fails, the error is only logged and the field stays null
                // for the call below.
                if (componentClassNameProvider == null) {
                    try {
                        componentClassNameProvider = (IParameterConfig) AFCApplication
                                .getClassBean(IParameterConfig.class);
                    } catch (ServiceException e) {
                        logger.error("IParameterConfig加载失败", e);
                    }
                }
                // The third argument is the EOD file name for this file type and the new version
                // number, taken from the config.
                MasterControlData parameterControllerFromDB = this.parameterService
                        .getParameterControllerFromDB(
                                versionNumber,
                                fileType,
                                componentClassNameProvider.getEodFileName(
                                        fileType, versionNumber));

                result.isOk = true;
                result.result = parameterControllerFromDB;
                return result;
            } else {
                String res = cmdResult.getResultMessage();
                if (res != null) {
                    result.resultMessage.add(res);
                }
                result.isOk = false;
                result.result = null;
            }
        } catch (RemoteAccessException e) {
            result.isOk = false;
            result.result = null;
            result.resultMessage.add("其他错误。");
        }
        return result;
    }

  
    /**
     * Excel文件的导入操作
     * 
     * @param version
     */
    @Override
    public int importExcelData(ActionTreeNode version, String filePath) {
        return 0;
    }

    /**
     * Chooses between creating and updating: a master without a stored record id goes through
     * saveDraftParameterController, and one with an id goes through saveComponent.
     */
    @Override
    public ActionResult<Boolean> saveModuleVersion(
            MasterControlData masterData, List<ComponentControlData> changedComponents) {

        // A version not stored yet (an Excel import) is saved as a new draft, as imported files are.
        if (null == masterData.getRecordId() || masterData.getRecordId() == 0) {
            // Success is judged only by a non-null return from the save call, and no message is
            // added on failure.
            ActionResult<Boolean> result = new ActionResult<Boolean>();
            result.isOk = null != parameterService.saveDraftParameterController(masterData);
            result.result = result.isOk;
            return result;
        }
        return saveComponent(masterData, changedComponents);

    }


    /**
     * 基础参数和系统模式控制参数保存操作,存储名称的区分
     * 
     */
    protected ActionResult<Boolean> saveComponent(MasterControlData masterData,
            List<ComponentControlData> changedComponents) {
        // Order matters: validation first, then the resource upload, then clearing local paths,
        // then the database update. A failure at any step returns at once, so a failed upload
        // leaves the database untouched.
        ActionResult<Boolean> result = new ActionResult<Boolean>();
        // Null from the validator means the master passed. Any text is reported to the user and
        // stops the save before anything is uploaded.
        String validationMSG = ValidationUtil.objectValidateMessage(masterData);

        // 业务数据校验通过后才可以进行保存
        if (validationMSG != null) {
            result.isOk = false;
            result.result = false;
            result.resultMessage.add("验证错误：" + validationMSG);
            return result;
        }

        // Only the component types of the changed components are passed to the database update, so
        // unchanged components are not rewritten. An empty list passes no types.
        List<Short> changedEntityTypes = new ArrayList<Short>();
        for (ComponentControlData comp : changedComponents) {
            changedEntityTypes.add(comp.getEodComponentType());
        }

        try {
            // 先进行静态文件的处理，上传资源文件到服务器
            saveAndUploadResouceFiles(masterData);

            // 清除参数实体中的本地文件路径
            for (ComponentControlData comp : changedComponents) {
                // Paths are cleared only from the changed components, after the upload has read
                // the resource lists of every component.
                ParameterUtil.removeFilePathByAnnotation(comp
                        .getParameterEntity());
            }
        } catch (Exception e) {
            if (logService != null) {
                logService.doBizErrorLog("文件传输失败,草稿版本保存失败。", e);
            }
            logger.error("文件传输失败" + e);
            result.isOk = false;
            result.result = false;
            result.resultMessage.add("保存资源文件异常：" + e.getMessage() + "。");
            return result;
        }

        try {
            // 然后再进行数据库的更新
            parameterService.updateDraftParameterChangedEntity(masterData,
                    changedEntityTypes);
            if (logService != null) {
                logService.doBizLog("草稿版本保存成功。");
            }
            result.isOk = true;
            result.result = true;
            return result;
        } catch (Exception e) {
            // This failure is in the database update, after the files were already uploaded, so
            // uploaded resources are not removed here.
            if (logService != null) {
                logService.doBizErrorLog("文件传输失败,草稿版本保存失败。", e);
            }
            logger.error("草稿版本保存失败：" + e);
            result.isOk = false;
            result.result = false;
            result.resultMessage.add("更新数据库异常。");
            return result;
        }
    }

    /**
     * 保存和上传资源文件
     * 
     * @param parameterController
     *            主控参数信息
     * @throws Exception
     *             错误
     */
    protected void saveAndUploadResouceFiles(
            MasterControlData parameterController) throws Exception {

        // 查找所有的文件属性
        List<File> fileList = new ArrayList<File>();
        // Collects resource names from all components of the master, not only the changed ones.
        // Components without an entity or a resource list, and null names, are skipped.
        for (ComponentControlData comp : parameterController
                .getComponentList()) {
            ParameterEntity parameterEntity = comp.getParameterEntity();
            if (parameterEntity == null) {
                continue;
            }

            List<String> resourceFileList = parameterEntity
                    .getResourceFileList();
            if (resourceFileList == null) {
                continue;
            }

            for (String name : resourceFileList) {
                if (name == null) {
                    continue;
                }

                // Only names with a separator after the first character count as local files. For
                // example, "img" + File.separator + "a.png" has the separator at index 3 and is
                // uploaded, while a bare "a.png" (index -1) or a name starting with the separator
                // (index 0) is not.
                if (name.indexOf(File.separator) > 0) {
                    fileList.add(new File(name));
                }
            }
        }

        // 上传到服务器
        if (fileList != null && fileList.size() > 0) {

            if (this.ftpManager == null) {
                this.ftpManager = (IFTPInfoManager) Application
                        .getService(IFTPInfoManager.class);
            }

            // The returned FtpInfo has its work dir extended in place. For example, a work dir of
            // /res and version 7 become /res/7, so each version's resources go into their own
            // folder.
            FtpInfo ftpInfo = this.ftpManager
                    .getImportFTPInfo(AFCFTPFileType.EOD_RES_FILE);
            ftpInfo.setWorkDir(ftpInfo.getWorkDir() + "/"
                    + parameterController.getVersionNumber());

            // All collected files go in one call. A false result becomes an ApplicationException,
            // which saveComponent reports as a resource-file error.
            boolean upResult = FtpUtil.uploadFiles(ftpInfo.getHost(),
                    ftpInfo.getUser(), ftpInfo.getPass(), ftpInfo.getPort(),
                    ftpInfo.getWorkDir(),
                    fileList.toArray(new File[fileList.size()]));

            if (!upResult) {
                throw new ApplicationException("上传资源文件错误。");
            }
        }

    }

    /**
     * Injects the command service. If left unset, it is fetched on first use by the draft, delete
     * and switch operations.
     */
    public void setParameterManageService(
            ICommandService parameterManageService) {
        this.parameterManageService = parameterManageService;
    }

    public void setParameterService(IParameterService parameterService) {
        this.parameterService = parameterService;
    }

    /**
     * Injects the FTP settings source. If left unset, it is looked up only when a save has files
     * to upload.
     */
    public void setFtpManager(IFTPInfoManager ftpManager) {
        this.ftpManager = ftpManager;
    }

    /**
     * The log service may be left unset, and most writes to it are skipped when it is null.
     */
    public void setLogService(ILogService bizLogger) {
        this.logService = bizLogger;
    }

    /**
     * 获取基础参数生效中和将来版本信息有没有
     * 
     * @param fileType
     * @param statusType
     * @return
     */
    @Override
    public List<MasterControlData> getParameterVctrlComponent(short fileType,
            short statusType) {

        return null;
    }

}
