/*
 * Keeps parameter versions as folders on local disk, one folder per record id, under a resource
 * root from ParameterEditorConfig split by file type and then into "drafs" or "normals". Create,
 * copy, import, save and switch all call prepareSave to fix the record id and make the folder,
 * copy the components' resource files into it, and then call saveToXdrFile to encode each
 * component file and, when the provider has one, the master file. versionSwitch builds the new
 * current version from a draft's folder, then deletes the older entries under normals and the
 * draft folder. Export copies a saved folder elsewhere and remove deletes one. Outcomes come back
 * as ActionResult flags and message lists, though some failures are thrown instead.
 */
package com.nordano.afc.parameter.editor.local;

import com.nordano.afc.parameter.codec.IParameterFileDecoder;
import com.nordano.afc.parameter.codec.IParameterFileEncoder;
import com.nordano.afc.parameter.config.IParameterConfig;
import com.nordano.afc.parameter.config.ParameterEditorConfig;
import com.nordano.afc.parameter.define.ParameterStatus;
import com.nordano.afc.parameter.editor.IParameterEditorService;
import com.nordano.afc.parameter.editor.action.ActionResult;
import com.nordano.afc.parameter.editor.dialog.VersionNumberInputDailog;
import com.nordano.afc.parameter.exception.ParameterFileNotFoundException;
import com.nordano.afc.parameter.factory.DefaultComponentBuilder;
import com.nordano.afc.parameter.factory.MasterControlDataFactory;
import com.nordano.afc.parameter.model.ComponentControlData;
import com.nordano.afc.parameter.model.MasterControlData;
import com.nordano.afc.parameter.model.ParameterAttachment;
import com.nordano.afc.parameter.model.ParameterEntity;
import com.nordano.afc.parameter.util.ParameterUtil;
import com.nordano.commons.application.Application;
import com.nordano.commons.application.exception.ServiceException;
import com.nordano.commons.editorframework.ActionTreeNode;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.springframework.context.ApplicationContextException;

/**
 * 参数服务实现
 */
public class LocalEditorService implements IParameterEditorService{
	protected static final Log log = LogFactory.getLog(LocalEditorService.class);
	
	
	/**
	 * Decoder used by improtVersion; it is looked up from Application on first use when still
	 * null.
	 */
	protected IParameterFileDecoder parameterParser;
	/**
	 * Encoder used by saveToXdrFile, which fetches it again from Application on every call.
	 */
	protected IParameterFileEncoder parameterEncoder;
	
	/* (non-Javadoc)
	 * @see com.nordano.afc.parameter.editor.IParameterEditorService#createDraftVersion(short)
	 */
	@Override
	public ActionResult<MasterControlData> createDraftVersion(short cType)throws Exception {
		// The factory builds a fresh master for the type; the draft status set below makes
		// prepareSave place it under the "drafs" folder.
		MasterControlData master = MasterControlDataFactory.createParameterControllerByNewInstance(cType);
		master.setFileType(cType);
		master.setStatusType(ParameterStatus.DRAFTVERSION.getStatus());
		master.setVersionNumber(0L);
		
		ActionResult<MasterControlData> result = new ActionResult<MasterControlData>();
		// The whole component list counts as changed, so every component gets the draft component
		// version number and the first XDR files are written into the new folder.
		ActionResult<Boolean> saveResult = this.saveModuleVersion(master,master.getComponentList());
		if(saveResult.isOk){
			result.result = master;
			result.isOk = true;
		}else{
			result.isOk = false;
			result.resultMessage.addAll(saveResult.resultMessage);
		}
		return result;
	}
	
	/* (non-Javadoc)
	 * @see com.nordano.afc.parameter.editor.IParameterEditorService#copyVersion(com.nordano.afc.parameter.model.MasterControlData)
	 */
	@Override
	public ActionResult<MasterControlData> copyVersion(MasterControlData oldVersion) throws Exception {
		ActionResult<MasterControlData> result = new ActionResult<MasterControlData>();
		
		// The copy is marked as a draft, so prepareSave puts its folder under "drafs" whatever
		// status the old version had.
		MasterControlData copy = MasterControlDataFactory.copyMasterControlData(oldVersion);
		copy.setStatusType(ParameterStatus.DRAFTVERSION.getStatus());

		String path = this.prepareSave(copy);
		try {
			//复制资源文件
			String srcPath = this.getFilePath(oldVersion.getFileType(),oldVersion.getParamterStatus())
			+ oldVersion.getRecordId() + File.separator;
			for(ComponentControlData compData : copy.getComponentList()){
				List<String> resFileList = compData.getParameterEntity().getResourceFileList();
				for(String fn : resFileList){
					if(StringUtils.isEmpty(fn))
						continue;
					File desitination = new File(path);
					File srcFile = new File(srcPath+fn);
					// Throws if the name resolves outside the source folder; the catch below then
					// deletes the new folder, so a failed copy leaves no partial draft.
					checkInside(new File(srcPath), srcFile);
					FileUtils.copyFileToDirectory(srcFile,desitination);
				}
			}
			
			// Encoding runs only after every resource file has been copied into the new folder.
			ActionResult<Boolean> saveResult = this.saveToXdrFile(copy, path);
			if(saveResult.isOk){
				result.result = copy;
				result.isOk = true;
			}else{
				result.isOk = false;
				result.resultMessage.addAll(saveResult.resultMessage);
			}
		} catch (Exception e) {
			e.printStackTrace();
			try {
				FileUtils.deleteDirectory(new File(path));
			} catch (IOException e1) {
				e1.printStackTrace();
				result.resultMessage.add(e.getMessage());
			}
			result.isOk = false;
			result.result = null;
			result.resultMessage.add(e.getMessage());
		}
		return result;
	}

	/* (non-Javadoc)
	 * @see com.nordano.afc.parameter.editor.IParameterEditorService#improtVersion(short, java.io.File[])
	 * @throws ParameterFileNotFoundException 参数文件（主控文件和EOD组件）没有找到将抛出异常
	 */
	@Override
	public ActionResult<List<MasterControlData>> improtVersion(short fileType, File[] files) throws ParameterFileNotFoundException {
		ActionResult<List<MasterControlData>> result = new ActionResult<List<MasterControlData>>();
		if(parameterParser == null){
			try {
				// On a ServiceException the trace is printed and the decoder field keeps its
				// earlier value.
				parameterParser = (IParameterFileDecoder)Application.getClassBean(IParameterFileDecoder.class);
			} catch (ServiceException e) {
				e.printStackTrace();
			}
		}	
			IParameterConfig provider = MasterControlDataFactory.getMasterNameProvider();
			List<MasterControlData> parameterControllers = new ArrayList<MasterControlData>();
			for (File file: files) {
				//只选择包含主控参数文件
				MasterControlData tempMasters = parameterParser.decodeMasterFileAndIncludeComponents(fileType, file.getPath());

				//把每个Master参数对象的信息返回给界面展示
				if(tempMasters!=null){
					parameterControllers.add(tempMasters);
					// Record id 0 makes prepareSave name the draft folder by the version's
					// creation time, so each imported version has a folder of its own.
					tempMasters.setRecordId(0L);
					tempMasters.setFileType(fileType);
					tempMasters.setStatusType(ParameterStatus.DRAFTVERSION.getStatus());
					// 没有附件时直接返回
					List<ParameterAttachment> attachments = tempMasters.getAttachments();
					// With no attachments the method returns here, with the masters collected so
					// far.
					if (attachments == null || attachments.size() == 0){
						result.result = parameterControllers;
						result.isOk = true;
						return result;
					}

					//拷贝资源文件
					String path = this.prepareSave(tempMasters);
					// 组件实体为空时动态创建
					List<ComponentControlData> compList = tempMasters.getComponentList();
					for(ComponentControlData comp: compList){
						if(comp.getParameterEntity()==null){
							// A missing entity is built from the class name the provider maps to
							// the component type; if that fails, the component is skipped.
							String className = provider.getComponentClassName(comp.getEodComponentType().intValue());
							try {
								comp.setParameterEntity(DefaultComponentBuilder.newInstanceObject(className));
							} catch (Exception e) {
								result.isOk = false;
								result.resultMessage.add(String.format("找不到組件文件：%s,但尝试动态创建出错。",comp.getFileName()));
								continue;
							}
						}
						// Attachments are looked up by name beside the master file that was
						// chosen.
						Collection<ParameterAttachment> resFileList = comp.getParameterEntity().getAttachments();
						for(ParameterAttachment fn : resFileList){
							if(StringUtils.isNotEmpty(fn.getName())){
								File destination = new File(path);
								File resFile;
								File resDir;
								// For an absolute path the resource folder is the master file's
								// parent folder; a relative path is itself used as the folder.
								if(file.isAbsolute())
									resDir = file.getParentFile();
								else
									resDir = file;
								resFile = new File(resDir.getPath(),fn.getName());
								// A resource that already sits in the destination folder is not
								// copied onto itself.
								if(resFile.getParent().equals(destination.getPath()))
									continue;

								try {
									log.debug(String.format("复制组件：[%s]的资源文件：[%s]",comp.getParameterEntity().getEntityName(),fn.getName()));
									// A name that resolves outside the resource folder throws here
									// and ends the import like any other copy failure.
									checkInside(resDir, resFile);
									FileUtils.copyFileToDirectory(resFile, destination);
								} catch (Exception e) {
									String msg = new StringBuilder("保存组件:").append(comp.getFileName() ).append("的资源文件异常：").append(e.getMessage()).toString();
									result.isOk = false;
									result.resultMessage .add(msg);
									log.warn(msg);
									return result;
								} 
							}
						}
					}
				}
			}
			result.result = parameterControllers;
			result.isOk = true;
			return result;
	}
	
	/* (non-Javadoc)
	 * @see com.nordano.afc.parameter.editor.IParameterEditorService#exportVersion(com.nordano.afc.parameter.model.MasterControlData, java.io.File)
	 */
	@Override
	public ActionResult<Boolean> exportVersion(MasterControlData version,File destPath) throws Exception {
		ActionResult<Boolean> result = new ActionResult<Boolean>();
		
		if(destPath==null){
			result.isOk = false;
			result.resultMessage.add("导入的文件夹为空。");
			return result;
		}
		
		// The export goes to a subfolder named by the version number, e.g. destPath "out" and
		// version 5 give "out/5".
		File destFile = new File(destPath + File.separator + version.getVersionNumber());

		ParameterStatus pstatus = version.getParamterStatus();
		String resourcePath = this.getFilePath(version.getFileType(), pstatus );
		// The saved folder is the status folder plus the record id, the same path prepareSave
		// builds.
		String srcPath =resourcePath  + version.getRecordId();
		File file = new File(srcPath);
		
		// An unsaved version throws, so the export action reports a failed export.
		if (!file.exists()) {
			result.resultMessage.add("要导出的版本还没有保存到文件。");
			throw new IOException("要导出的版本还没有保存到文件");
		}

		// The target folder is created first, then the contents of the version folder are copied
		// into it.
		destFile.mkdirs();
		//复制所有文件
		FileUtils.copyDirectory(file, destFile);
		
		result.isOk = true;
		result.result = true;
		return result;
	}

	/* (non-Javadoc)
	 * @see com.nordano.afc.parameter.editor.IParameterEditorService#importExcelData(com.nordano.commons.editorframework.ActionTreeNode, java.lang.String)
	 */
	@Override
	public int importExcelData(ActionTreeNode version, String filePath) {
		return 0;
	}
	
	/* (non-Javadoc)
	 * @see com.nordano.afc.parameter.editor.IParameterEditorService#saveModuleVersion(com.nordano.afc.parameter.model.MasterControlData, java.util.List)
	 */
	@Override
	public ActionResult<Boolean> saveModuleVersion(MasterControlData version, List<ComponentControlData> changedComponents) throws Exception
	{
		ActionResult<Boolean> result = new ActionResult<Boolean>();
		if(version==null){
			result.isOk = false;
			result.resultMessage.add("要保存的版本为空。");
			return result;
		}
		
		String path = this.prepareSave(version);
		
		for(ComponentControlData compData : changedComponents){
			// For a draft each changed component gets version number 1*1024*1024+1, which is
			// 1048577.
			if(version.getParamterStatus() == ParameterStatus.DRAFTVERSION) compData.setVersionNumber(1L*1024*1024+1); //草稿版本
			Collection<ParameterAttachment> resFileList = compData.getParameterEntity().getAttachments();
			for(ParameterAttachment fn : resFileList){
				// Attachments whose path is "./" or whose name is empty are left where they are.
				if(fn.getPath().equals("./") || !StringUtils.isNotEmpty(fn.getName()))
					continue;
				
				File destination = new File(path);
				File resFile = new File(fn.getPath(),fn.getName());
				// Skips a file whose folder is already the version folder, so a file is not copied
				// onto itself.
				if(resFile.getParent().equals(destination.getPath()))
					continue;

				try {
					log.debug(String.format("复制组件：[%s]的资源文件：[%s]",compData.getParameterEntity().getEntityName(),fn.getName()));
					FileUtils.copyFileToDirectory(resFile, destination);
				} catch (Exception e) {
					String msg = new StringBuilder("保存组件:").append(compData.getFileName() ).append("的资源文件异常：").append(e.getMessage()).append("。").toString();
					result.isOk = false;
					result.resultMessage .add(msg);
					log.warn(msg);
					return result;
				}
			}
		}

		//保存XDR文件
		ActionResult<Boolean> saveResult = this.saveToXdrFile(version, path);
		if(saveResult.isOk){
			result.result = true;
			result.isOk = true;
		}else{
			result.isOk = false;
			result.resultMessage.addAll(saveResult.resultMessage);
		}
		return result;
	}

	/**
	 * Fills in a missing effective time and a record id, then makes sure the version's folder
	 * exists and returns its path. The path has no trailing separator.
	 */
	public String prepareSave(MasterControlData version) {
		if(version.getEffectiveDateTime()==null){
			version.setEffectiveDateTime(new Date());
		}
		// A null or zero record id is replaced by the creation time in milliseconds, which then
		// names the folder.
		if(version.getRecordId() == null  || version.getRecordId().equals(0L)){
			version.setRecordId(version.getCreationTime().getTime());
		}
		//创建目录
		ParameterStatus pstatus = version.getParamterStatus();
		String resourcePath = this.getFilePath(version.getFileType(), pstatus );
		// getFilePath ends with a separator, so resource root R, type 3, draft status and record
		// id 42 give R/3/drafs/42.
		String path = resourcePath  + version.getRecordId();
		File file = new File(path);
		if (!file.exists()) file.mkdirs();
		return path;
	}
	
	/**
	 * Encodes the version's components, then the master file, into the given folder, stopping at
	 * the first encoder failure; files written before the failure stay on disk.
	 */
	protected ActionResult<Boolean> saveToXdrFile(MasterControlData master, String path)throws Exception {
		ActionResult<Boolean> result = new ActionResult<Boolean>();
		parameterEncoder = (IParameterFileEncoder)Application.getClassBean(IParameterFileEncoder.class);
		log.debug("保存资源文件完成!\n开始保存XDR文件...");
		//生成EOD组件文件到指定目录
		IParameterConfig masterNameProvider = MasterControlDataFactory.getMasterNameProvider();
		List<ComponentControlData> componentList = master.getComponentList();
		for(ComponentControlData eodComponent : componentList){
			ParameterEntity parameterEntity = eodComponent.getParameterEntity();
			// Components with no entity or no file name are logged and skipped; they do not make
			// the save fail.
			if(parameterEntity==null){
				log.error(eodComponent+"的组件为空,忽略");
				continue;
			}
			if (StringUtils.isEmpty(eodComponent.getFileName())){
				log.error(eodComponent+"的组件文件名称为空,忽略");
				continue;
			}
			
			//更新组件文件名
			eodComponent.setFileName(masterNameProvider.getComponentFileName(eodComponent.getEodComponentType().shortValue()));
			
			//去掉实体中资源文件的路径
			ParameterUtil.removeFilePathByAnnotation(parameterEntity);

			log.debug(new StringBuilder("开始生成组件文件...").append(eodComponent.getFileName()));
			try {
				// If a component fails, the result turns false at once and the master file is not
				// written.
				parameterEncoder.encodeComponentFile(eodComponent, parameterEntity, path);	
			} catch (Exception e) {
				ApplicationContextException parameterPublishException = new ApplicationContextException("参数生成EOD组件文件: " + eodComponent.getFileName() + " ,["+parameterEntity.getEntityName()+ "]失败。");
				log.error(parameterPublishException,e);
				result.isOk = false;
				result.result = false;
				result.resultMessage.add("参数生成EOD组件文件: " + eodComponent.getFileName() + " ["+parameterEntity.getEntityName()+ "]失败。");
				return result;
			}
			log.debug(new StringBuilder("成功生成组件文件：").append(eodComponent.getFileName()));
		}

		//生成EOD主控文件到指定目录
		if(masterNameProvider.hasMasterFile()){
			String controlFileName = masterNameProvider.getMasterFileName(master.getFileType());
			log.debug(new StringBuilder("开始生成主控文件...").append(controlFileName));
			try {
				parameterEncoder.encodeMasterFile(master,path);
			} catch (Exception e) {
				String msg = "参数发布生成EOD 主控文件: " + controlFileName + " 失败。";
				log.info(msg);
				result.isOk =false;
				result.result = false;
				result.resultMessage .add(msg);
				return result;
			}
			log.debug(new StringBuilder("成功生成主控文件...").append(controlFileName));
		}
		log.debug("保存XDR文件完成");
		result.isOk = true;
		result.result = true;
		return result;
	}
	
	/* (non-Javadoc)
	 * @see com.nordano.afc.parameter.editor.IParameterEditorService#remove(com.nordano.afc.parameter.model.MasterControlData)
	 */
	@Override
	public ActionResult<Boolean> remove(MasterControlData version)throws Exception {
		ActionResult<Boolean> result = new ActionResult<Boolean>();
		ParameterStatus pstatus = version.getParamterStatus();
		String resourcePath = this.getFilePath(version.getFileType(), pstatus );
		String path = resourcePath  + version.getRecordId() ;
		File file = new File(path);
		// The whole record folder is deleted, including the resource files.
		if (file.exists()) {
			//删除参数的所有文件
			FileUtils.deleteDirectory(file);
		}
		else{
			// A missing folder is reported as a failed removal, with the path added to the
			// message.
			String msg = "参数草稿版本删除 失败，因为文件不存在。";
			log.info(msg);
			result.isOk = false;
			result.result = false;
			result.resultMessage.add(msg+ file);
			return result;
		}
		result.isOk = true;
		result.result = true;
		return result;
	}
	
	/**
	 * Moves a draft into the current-version folder. Every existing entry under the normals folder
	 * for this type is deleted once the new version is saved, so only one current version per type remains. Returns null
	 * when the user cancels the version number dialog.
	 */
	public ActionResult<MasterControlData> versionSwitch(
			MasterControlData version, Date effectiveDateTime, boolean inputVersion)
			throws Exception {
		ActionResult<MasterControlData> result = new ActionResult<MasterControlData>();
		version.setEffectiveDateTime(effectiveDateTime);
		//输入版本号，取消时返回null
		if(inputVersion){
			// A one-element array carries the dialog result out of the lambda, which can only use
			// effectively final locals.
			boolean[] res = new boolean[1];
			// syncExec runs the dialog on the SWT UI thread and blocks until it closes; a new
			// Shell is the parent when no shell is active.
			Display.getDefault().syncExec(() -> res[0] = new VersionNumberInputDailog(Display.getDefault().getActiveShell() == null ? new Shell() : Display.getDefault().getActiveShell(),version).open());
			if(!res[0]){
				return null;
			}
		}

		//草稿版本的资源文件夹
		File srcDir = new File(this.getFilePath(version.getFileType(), ParameterStatus.DRAFTVERSION )+version.getRecordId());
		//当前版本文件夹
		File destDir = new File(this.getFilePath(version.getFileType(),ParameterStatus.CURRENTVERSION));
		destDir.mkdirs();
		// The normals folder is listed before the new version's folder is made, and this snapshot
		// is cleared after a successful save.
		File[] nfs = destDir.listFiles();
		//reset版本的保存路径
		String path = prepareSave(version);

		//移动资源文件
		log.debug("开始保存资源文件...");
		for(ComponentControlData compData : version.getComponentList()){
			List<String> resFileList = compData.getParameterEntity().getResourceFileList();
			for(String fn : resFileList){
				try {
					File fromFile = new File(srcDir.getPath() + File.separator + fn);
					// A resource name that resolves outside the draft folder throws and goes to
					// the catch below.
					checkInside(srcDir, fromFile);
					log.debug(String.format("移到[%s]--->到[%s]", fromFile, path));
					// Files are copied; the draft folder is removed only after the switch succeeds.
					FileUtils.copyFileToDirectory(fromFile, new File(path));
				} catch (Exception e) {
					String msg = new StringBuilder("转换时保存组件:").append(compData.getFileName() ).append("的资源文件异常：").append(e.getMessage()).append("。").toString();
					result.resultMessage .add(msg);
					log.warn(msg);
					result.isOk = false;
					// On a copy failure the new folder is deleted and the draft folder is kept.
					FileUtils.deleteDirectory(new File(path));
					return result;
				} 
			}
		}

		ActionResult<Boolean> saveResult = this.saveToXdrFile(version, path);
		if(saveResult.isOk){
			result.isOk = true;
			//清空当前版本文件夹
			if(nfs != null){
				for(File file : nfs){
					// Every other listed entry of the normals folder is deleted, leaving the new
					// version as the only one.
					if(!file.equals(new File(path))) FileUtils.deleteDirectory(file );
				}
			}
			log.debug("保存XDR文件完成。\n开始删除草稿版本...");
			//删除草稿版本文件夹
			FileUtils.deleteDirectory(srcDir);
			log.debug("删除草稿版本完成。转换成功");
			result.isOk = true;
			result.result = version;
			return result;
		}else{
			result.isOk = false;
			result.resultMessage.addAll(saveResult.resultMessage);
			//删除已经保存的新版本文件夹
			FileUtils.forceDelete(new File(path));
			return result;
		}
	}
	
	/* (non-Javadoc)
	 * @see com.nordano.afc.parameter.editor.IParameterEditorService#versionSwitch(com.nordano.afc.parameter.model.MasterControlData, java.util.Date)
	 */
	@Override
	public ActionResult<MasterControlData> versionSwitch(
			MasterControlData version, Date effectiveDateTime) throws Exception {
		// This interface form always asks the user for the version number.
		return this.versionSwitch(version, effectiveDateTime, true);
	}
	
	/**
	 * The configuration is read on every call. The draft status maps to "drafs" and every other
	 * status to "normals", with a trailing separator, e.g. root R and type 3 give R/3/normals/.
	 */
	public String getFilePath(short ptype,ParameterStatus pstatus) {
		ParameterEditorConfig editorConfig = Application.getConfig(ParameterEditorConfig.class);
		String resourcePath = editorConfig.getResourcePath();
		String path = null;
		if (pstatus == ParameterStatus.DRAFTVERSION) {
			path = resourcePath  + File.separator + ptype + File.separator +
			"drafs" + File.separator;
		}
		else {
			path = resourcePath  + File.separator + ptype + File.separator +
			"normals" + File.separator;
		}
		return path;
	}
	@Override
	public List<MasterControlData> getParameterVctrlComponent(short fileType,
			short statusType) {
		return null;
	}

	/**
	 * Canonical paths resolve "." and ".." before the check, so with folder a/b the target
	 * a/b/../c becomes a/c and throws IOException.
	 */
	private static void checkInside(File dir, File target) throws IOException {
		String base = dir.getCanonicalPath();
		// The trailing separator stops a sibling such as "42x" from matching the folder "42" by
		// prefix.
		if (!base.endsWith(File.separator)) base += File.separator;
		if (!target.getCanonicalPath().startsWith(base))
			throw new IOException("资源文件不在目录 " + dir + " 内：" + target);
	}

	
}
