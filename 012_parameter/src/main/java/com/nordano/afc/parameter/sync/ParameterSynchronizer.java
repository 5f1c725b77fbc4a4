/*
 * Imports one parameter type from a source path into a destination: it reads the database
 * versions, runs the before-download validators, decodes up to two master files into a
 * current/future pair, compares them with the database versions, saves XDR and resource files, and
 * then saves the compared entities to the database while building a result code and description.
 * The public sync is synchronized because each call stores its services, database versions and
 * comparison results in instance fields. After every attempt it deletes the source path's
 * contents, then hands the comparison results and the result to the sync log service and to each
 * after-sync listener.
 */
package com.nordano.afc.parameter.sync;

import com.nordano.afc.parameter.codec.IParameterFileDecoder;
import com.nordano.afc.parameter.comparator.IEODParameterComparator;
import com.nordano.afc.parameter.config.IParameterConfig;
import com.nordano.afc.parameter.define.CompareResultEntity;
import com.nordano.afc.parameter.define.ParameterCompareResult;
import com.nordano.afc.parameter.define.ParameterSyncExecuteResult;
import com.nordano.afc.parameter.define.ParameterSyncResultCode;
import com.nordano.afc.parameter.define.ParameterSyncType;
import com.nordano.afc.parameter.define.SaveEntityResult;
import com.nordano.afc.parameter.exception.ParameterFileSyncFoundException;
import com.nordano.afc.parameter.factory.MasterControlDataFactory;
import com.nordano.afc.parameter.model.EodParameter;
import com.nordano.afc.parameter.model.MasterControlData;
import com.nordano.afc.parameter.service.IParameterService;
import com.nordano.afc.parameter.sync.codec.ParameterSyncDecoderException;
import com.nordano.afc.parameter.sync.codec.SyncParameterDecoder;
import com.nordano.afc.parameter.sync.path.ISyncPath;
import com.nordano.afc.parameter.sync.path.LocalPath;
import com.nordano.afc.parameter.validator.AfterEODDownValidator;
import com.nordano.afc.parameter.validator.BeforeEODDownValidator;
import com.nordano.commons.application.Application;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ParameterSynchronizer implements IParameterSynchronizer {
	private static final	Log logger	= LogFactory.getLog(ParameterSynchronizer.class);
	private List<BeforeEODDownValidator> beforeDownValidators = new ArrayList<BeforeEODDownValidator>();
	private List<AfterEODDownValidator> afterDownValidators = new ArrayList<AfterEODDownValidator>();
	private List<IParameterAfterSyncListener> afterSyncListeners = new ArrayList<IParameterAfterSyncListener>();
	/**
	 * Database versions read by the latest sync0 call; they stay on the instance between calls.
	 */
	private EodParameter dbParameter;
	protected IParameterService  parameterService;
	private IEODParameterComparator eodParameterComparator;
	/**
	 * Cleared at the start of each sync and assigned only when sync0 reaches the comparison step.
	 * If a call returns earlier, the log service and listeners receive null.
	 */
	private CompareResultEntity[] compareResults;

	/**
	 * 同步
	 * @param type
	 * @param syncType
	 * @param srcPath
	 * @param destPath
	 * @return
	 */
	public synchronized ParameterSyncExecuteResult sync(short type,
			ParameterSyncType syncType, 
			ISyncPath srcPath, 
			ISyncPath destPath) {
		ParameterSyncExecuteResult result = null;//调用同步
		compareResults = null;
		try{
			result = sync0(type, syncType, srcPath, destPath);
		}catch(Exception e){
			logger.error("参数同步异常",e);
			// Any exception escaping sync0 becomes an UNIDENTIFIED result carrying the exception
			// message, so this step never throws.
			result = new ParameterSyncExecuteResult(ParameterSyncResultCode.UNIDENTIFIED.intValue(), e.getMessage());
		}finally{
			// Cleanup runs whether sync0 returned or threw, and before logging: each child path is
			// removed with deleteDirectory, then every file the path's iterator still yields is
			// force-deleted. Each deletion has its own try, so one failure is only logged and the
			// rest continue.
			if(srcPath != null && srcPath.getPath() != null){
				ISyncPath tempPath = new LocalPath(srcPath.getPath());
				List<ISyncPath> iter = tempPath.getChildren();
				if (iter != null && iter.size() > 0) {
					for (ISyncPath path : iter) {
						String parentFile = path.getPath();
						logger.debug("开始清空临时目录:" + parentFile);
						try {
							FileUtils.deleteDirectory(new File(parentFile));
						} catch (IOException e) {
							e.printStackTrace();
							logger.debug("清空临时目录异常:" + e.getMessage());
						}
						logger.debug("清空临时目录:" + parentFile + ">>完成");
					}
				}
				Iterator<File> iterator = tempPath.iterator();
				while (iterator.hasNext()) {
					try {
						File next = iterator.next();
						logger.debug("删除临时文件：" + next);
						FileUtils.forceDelete(next);
					} catch (Exception deleteException) {
						logger.error("删除临时文件异常", deleteException);
					}
				}
			}
		}
		// The log service and every listener get the same result after cleanup; each runs in its
		// own try, so their failures are logged and never change the returned result.
		try {
			IParameterSyncLogService parameterSyncLogService= (IParameterSyncLogService)Application.getService(IParameterSyncLogService.class);
			parameterSyncLogService.doLog(compareResults,result);
		} catch (Exception e) {
			logger.error("保存参数同步/导入日志异常",e);
		}
		if (afterSyncListeners != null) {
			for (IParameterAfterSyncListener listener : afterSyncListeners) {
				try {
					listener.doAfter(compareResults, result);
				} catch (Exception e) {
					logger.error("执行After参数同步/导入监听异常",e);
				}
			}
		}
		return result;
	}
	
	/**
	 * 同步实现过程
	 * @param type
	 * @param syncType
	 * @param srcPath
	 * @param destPath
	 * @return
	 */
	protected ParameterSyncExecuteResult sync0(short type, ParameterSyncType syncType, ISyncPath srcPath, ISyncPath destPath) {
		// A missing path ends the sync before any service lookup, with FILENOTEXIST.
		if(srcPath == null || destPath == null) {
			logger.debug("导入的原路径或目标路径为空，导入结束");
			return new ParameterSyncExecuteResult(ParameterSyncResultCode.FILENOTEXIST.intValue(), "导入的原路径或目标路径为空");
		}

		IParameterFileDecoder parameterFileDecoder = null;
		IParameterFileDecoder decoderBean = null;
		try {
			// Services and beans are fetched on every call into fields that getDBParameter and the
			// comparison read, so they must be resolved before those steps; a lookup failure
			// returns SYSTEM_INITED_ERROR.
			parameterService = (IParameterService) Application.getService(IParameterService.class);
			decoderBean = (IParameterFileDecoder) Application.getClassBean(IParameterFileDecoder.class);
			eodParameterComparator = (IEODParameterComparator)Application.getClassBean(IEODParameterComparator.class);
		} catch (Exception e) {
			logger.error("参数Service加载失败");
			return new ParameterSyncExecuteResult(ParameterSyncResultCode.SYSTEM_INITED_ERROR.intValue(), e.getMessage());
		}
		
		logger.debug(String.format("开始从原路径：%s中同步%s参数到目标路径:%s", 
				srcPath, type, destPath));

		logger.debug(String.format("开始从数据库中获取版本信息..."));
		// Read before the decoder is built, because the decoder and the before-download validators
		// both take these database versions.
		dbParameter = getDBParameter(type);

        logger.debug(String.format("从数据库中获取版本信息成功：%s", dbParameter));

		try {
			parameterFileDecoder = new SyncParameterDecoder(decoderBean, dbParameter, srcPath, afterDownValidators);
		} catch (Exception e) {
			logger.error("参数Service加载失败");
			return new ParameterSyncExecuteResult(ParameterSyncResultCode.SYSTEM_INITED_ERROR.intValue(), e.getMessage());
		}
		
		// One context map is shared by all before-download validators of this call, in list order,
		// so an earlier validator can leave data for a later one; the first that fails stops the
		// sync with VALIDATE_ERROR and its message.
		Map<String, Object> context = new HashMap<String, Object>();
		
		//开始同步前校验
		logger.debug("开始下载前的验证...");
		for (BeforeEODDownValidator validator : beforeDownValidators) {
			boolean isok = validator.validate(srcPath, destPath, dbParameter, context);
			if (!isok) {
				String validateMessage = validator.getValidateMessage();
				logger.debug("下载前验证器："+validator+"验证失败，原因："+validateMessage);
				return new ParameterSyncExecuteResult(ParameterSyncResultCode.VALIDATE_ERROR.intValue(), validateMessage);
			}
		}
		logger.debug("开始下载前的验证全部通过，共进行并通过"+beforeDownValidators.size()+"个验证");		
		
		EodParameter tempEod = null;
		try {
			// Errors raised while reading master files become VALIDATE_ERROR carrying the
			// decoder's message.
			tempEod = getImportEodParameter(parameterFileDecoder, type, srcPath);
		} catch (ParameterFileSyncFoundException decodeException) {
			return new ParameterSyncExecuteResult(ParameterSyncResultCode.VALIDATE_ERROR.intValue(), "下载解析主控文件错误:" + decodeException.getMessage() + "。\n");
		}
		
		if (tempEod == null) {
			return new ParameterSyncExecuteResult(ParameterSyncResultCode.VALIDATE_ERROR.intValue(), "下载解析主控文件错误，无任何返回。");				
		}
			
		logger.debug("开始对比参数...");
		//开始对比
		compareResults = eodParameterComparator.compare(dbParameter, tempEod, syncType);
		logger.debug(String.format("对比参数完成,对比结果：\n====== %s ======", StringUtils.join(compareResults, "; ======\n====== ")));
		
		//保存XDR
		try {
			// XDR and resource files are saved before any database write; a false return or an
			// exception ends with COPYFILESERROR and leaves the database entities unsaved.
			IXDRFileSaveService xdrSaver = (IXDRFileSaveService) Application.getClassBean(IXDRFileSaveService.class);
			boolean xdrSaveResult = xdrSaver.save(compareResults, tempEod, srcPath, destPath);
			if (!xdrSaveResult) {
				String message = "保存XDR或资源文件失败。";
				logger.debug(message);
				return new ParameterSyncExecuteResult(ParameterSyncResultCode.COPYFILESERROR.intValue(), "保存XDR或资源文件失败。");
			}
		} catch (Exception e) {
			String message = "保存XDR或资源文件异常："+e.getMessage();
			logger.error(message, e);
			return new ParameterSyncExecuteResult(ParameterSyncResultCode.COPYFILESERROR.intValue(), message);
		}

		ParameterSyncExecuteResult result0 = null;
		StringBuffer returnDesc = new StringBuffer();
		int code = ParameterSyncResultCode.SUCCESS;
		// Only the first comparison entry decides whether a database save happens: if it is
		// NOTEXIST or holds no imported master, nothing is saved and the code is
		// NOTNEEDUPDATEWARN.
		if(compareResults[0].getResult() == ParameterCompareResult.NOTEXIST){
			returnDesc.append("当前版本和将来版本都为空，无需导入。");
			code = ParameterSyncResultCode.NOTNEEDUPDATEWARN;
		}else if(compareResults[0].getTempParamCtrlEntity() == null){
			returnDesc.append("当前版本为空，无需导入。");
			code = ParameterSyncResultCode.NOTNEEDUPDATEWARN;
		}else{
			// saveResults is read by the same index as compareResults, one outcome per entry; for
			// each entry the description gets its status name, the imported version or the
			// not-exists text, then the save outcome.
			SaveEntityResult[] saveResults = parameterService.saveParameterResultEntities(compareResults);
			 for(int i = 0; i < compareResults.length; i++){
				CompareResultEntity compareResultEntity = compareResults[i];
				//导入结果集
				returnDesc.append(compareResultEntity.getParameterStatus().getName());
				if(compareResultEntity.getResult() == ParameterCompareResult.NOTEXIST){
					returnDesc.append("不存在，");
				}else if(compareResultEntity.getTempParamCtrlEntity() != null){
					returnDesc.append(compareResultEntity.getTempParamCtrlEntity().getVersionNumber());
				}
				if(saveResults[i] == SaveEntityResult.ERROR){
					logger.debug("主控：["+compareResultEntity.getTempParamCtrlEntity()+"]"+"保存失败");
					returnDesc.append("数据库导入失败。\n");
					// Once an entry fails, the code stays DATABASEERROR for the rest of the loop
					// because later entries never reset it; outcomes ERROR then DONE still give
					// DATABASEERROR.
					code = ParameterSyncResultCode.DATABASEERROR;
				}else if(saveResults[i] == SaveEntityResult.DONE){
					logger.debug("主控：["+compareResultEntity.getTempParamCtrlEntity()+"]"+"保存成功");
					returnDesc.append("数据库版本导入成功。\n");
				}else if(saveResults[i] == SaveEntityResult.REMOVE){
					returnDesc.append("数据库将来版本删除成功。\n");
				}else{
					logger.debug("主控：["+compareResultEntity.getTempParamCtrlEntity()+"]"+"无需导入");
					returnDesc.append("无需导入。\n");
				}
			}
		}
		
		result0 = new ParameterSyncExecuteResult(code);
		
		// The result is marked as taking effect only when the first entry compared GREATERTHAN;
		// any other comparison, FORCIBLE included, leaves it unset.
		if (compareResults[0].getResult() == ParameterCompareResult.GREATERTHAN) {
			result0.setEffect(true);
		}
		result0.setDesc(returnDesc.toString());
		result0.setResult(compareResults); 
		return result0;
	}
	
	/**
	 * 同步主控文件
	 * @param parameterFileDecoder
	 * @param type
	 * @param srcPath
	 * @param fin
	 * @return
	 */
	private ParameterSyncExecuteResult syncMasterFile(IParameterFileDecoder parameterFileDecoder, short type, ISyncPath srcPath, File fin) {
		// Turns one master-file decode into a result: on success the decoded master is its
		// payload, a ParameterSyncDecoderException keeps its own code and message, and any other
		// exception becomes UNIDENTIFIED.
		ParameterSyncExecuteResult result = new ParameterSyncExecuteResult(ParameterSyncResultCode.SUCCESS.intValue());
		try {					
			MasterControlData master = parameterFileDecoder.decodeMasterFile(type,fin);
			result.setResult(master);
		} catch (ParameterSyncDecoderException e) {
			result = new ParameterSyncExecuteResult(e.getCode(), e.getMessage());
		} catch (Exception e) {
			result = new ParameterSyncExecuteResult(ParameterSyncResultCode.UNIDENTIFIED.intValue(), e.getMessage());
		}

		return result;
	}
	
	//提供对函数进行覆写的方法
	protected EodParameter getDBParameter(short type) {
		// Reads the parameterService field, which sync0 assigns just before calling this hook.
		EodParameter eodparameter = parameterService.getEODParameter(type);		
		return eodparameter;
	}

	/**
	 * 得到扫描目标以后的EODParamete
	 * @param parameterFileDecoder
	 * @param type
	 * @param srcPath
	 * @return
	 * @throws ParameterFileSyncFoundException
	 */
	protected EodParameter getImportEodParameter(IParameterFileDecoder parameterFileDecoder,
			short type, ISyncPath srcPath) throws ParameterFileSyncFoundException {
		// Master files are found by the name configured for this type and decoded in iteration
		// order into a two-slot array.
		IParameterConfig config = MasterControlDataFactory.getMasterNameProvider();
		String masterFileName = config.getMasterFileName(type);
		MasterControlData[] tempMasterBeans = new MasterControlData[2];
		int index = 0;
		Iterator<File> masters = srcPath.iterator(new String[] { masterFileName });
		if (masters != null) {
			while(masters.hasNext()) {
				logger.debug("开始下载主控文件...");	
				File fin = masters.next();
				if (fin != null) {
					ParameterSyncExecuteResult masterResult = syncMasterFile(parameterFileDecoder, type, srcPath, fin);
					if (masterResult.getCode() == ParameterSyncResultCode.SUCCESS.intValue()) {
						// The count check runs after decoding, so a third file is decoded and then
						// rejected: files one and two fill slots 0 and 1 and leave index at 2, and
						// the third sees index > 1 and throws SUBDIRECTORYOVERRANGINGERROR.
						if (index > 1) {
							throw new ParameterFileSyncFoundException(ParameterSyncResultCode.SUBDIRECTORYOVERRANGINGERROR, "不能导入多于两个版本的参数。");
						}
						tempMasterBeans[index++] = (MasterControlData)masterResult.getResult();
					} else {
						// A failed decode aborts the whole import with the decoder's code; a null
						// file or a null iterator raises MASTER_FILE_NOTFOUND instead.
						throw new ParameterFileSyncFoundException(masterResult.getCode(), "下载解析主控文件错误:"+masterResult.getDesc());
					}
				} else {
					logger.error("下载主控文件错误，文件不存在:"+masterFileName);
					throw new ParameterFileSyncFoundException(ParameterSyncResultCode.MASTER_FILE_NOTFOUND, "下载主控文件错误，文件不存在:"+masterFileName);	
				}
			}
		} else {
			throw new ParameterFileSyncFoundException(ParameterSyncResultCode.MASTER_FILE_NOTFOUND, "找不到任何主控文件。");	
		}
		// With no files found, both slots stay null and an EodParameter of two nulls is returned.
		return getTempEodParameter(tempMasterBeans);
	}	
	
	/**
	 * 根据参数主控和将来参数主控 执行替换以保证主控当前版本 < 将来版本。
	 * @param tempMasterBeans
	 * @return
	 */
	private EodParameter getTempEodParameter(MasterControlData[] tempMasterBeans) {
		// Slot 1 is filled only after slot 0, so a non-null future implies a non-null current.
		// Versions 7 then 5 are swapped to current 5, future 7; equal versions keep file order.
		MasterControlData currentVersion = tempMasterBeans[0];
		MasterControlData futureVersion = tempMasterBeans[1];
		if(futureVersion != null && futureVersion.getVersionNumber() < currentVersion.getVersionNumber()){
			currentVersion = tempMasterBeans[1];
			futureVersion = tempMasterBeans[0];
		}
		return new EodParameter(currentVersion, futureVersion);
	}
	
	public void setParameterService(IParameterService service) {
		// A value set here is replaced by the lookup at the start of each sync0 call.
		parameterService = service;
	}
	
	public List<BeforeEODDownValidator> getBeforeDownValidators() {
		// Returns the list held by this instance, so changes made through it apply to later syncs.
		return beforeDownValidators;
	}

	public void setBeforeDownValidators(List<BeforeEODDownValidator> beforeDownValidators) {
		this.beforeDownValidators = beforeDownValidators;
	}

	public void addBeforeDownValidator(BeforeEODDownValidator beforeDownValidator) {
		this.beforeDownValidators.add(beforeDownValidator);
	}
	
	public void addAfterDownValidator(AfterEODDownValidator afterDownValidator) {
		this.afterDownValidators.add(afterDownValidator);
	}
	
	public List<AfterEODDownValidator> getAfterDownValidators() {
		return afterDownValidators;
	}

	public void setAfterDownValidators(List<AfterEODDownValidator> afterDownValidators) {
		this.afterDownValidators = afterDownValidators;
	}

	/**
	 * @return the afterSyncListeners
	 */
	public List<IParameterAfterSyncListener> getAfterSyncListeners() {
		return afterSyncListeners;
	}

	/**
	 * @param afterSyncListeners the afterSyncListeners to set
	 */
	public void setAfterSyncListeners(List<IParameterAfterSyncListener> afterSyncListeners) {
		this.afterSyncListeners = afterSyncListeners;
	}

	public IEODParameterComparator getEodParameterComparator() {
		// Holds the comparator looked up by the latest sync0 call, and is null before the first.
		return eodParameterComparator;
	}
}
