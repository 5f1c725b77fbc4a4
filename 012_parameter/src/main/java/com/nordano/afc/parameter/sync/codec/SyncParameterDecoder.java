/*
 * Wraps another parameter file decoder with a fetch-and-validate stage. Files are fetched by name
 * through the sync path's iterator, and each one goes through the post-download validators before
 * the wrapped decoder parses it. decodeMasterFile validates and parses the master control file. It
 * then runs decodeComponentFile for each listed component and finally checks that every attachment
 * named by the master can be fetched. Every failure raised in this class is a
 * ParameterSyncDecoderException carrying a ParameterSyncResultCode value. Both decode methods use
 * validateAfterDown, which reports the first validator that rejects a file.
 */
package com.nordano.afc.parameter.sync.codec;

import com.nordano.afc.parameter.codec.AbstractParameterDecoder;
import com.nordano.afc.parameter.codec.IParameterFileDecoder;
import com.nordano.afc.parameter.define.ParameterFileType;
import com.nordano.afc.parameter.define.ParameterSyncExecuteResult;
import com.nordano.afc.parameter.define.ParameterSyncResultCode;
import com.nordano.afc.parameter.exception.ParameterFileNotFoundException;
import com.nordano.afc.parameter.model.ComponentControlData;
import com.nordano.afc.parameter.model.EodParameter;
import com.nordano.afc.parameter.model.MasterControlData;
import com.nordano.afc.parameter.model.ParameterAttachment;
import com.nordano.afc.parameter.model.ParameterEntity;
import com.nordano.afc.parameter.sync.path.ISyncPath;
import com.nordano.afc.parameter.validator.AfterEODDownValidator;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class SyncParameterDecoder extends AbstractParameterDecoder
{
	private static final Log logger=LogFactory.getLog(SyncParameterDecoder.class);
	
	private IParameterFileDecoder parameterFileDecoder;
	
	/**
	 * Yields fetched files for a list of names through iterator(names); it is also handed to every
	 * validator.
	 */
	private ISyncPath srcPath;
	
	/**
	 * Passed unchanged to each validator as the reference it validates against.
	 */
	private EodParameter dbParameter;
	
	/**
	 * Checked in list order; the first validator that returns false stops the chain.
	 */
	private List<AfterEODDownValidator> afterDownValidators=new ArrayList<AfterEODDownValidator>();
	
	public SyncParameterDecoder(IParameterFileDecoder decoder,EodParameter dbParameter,ISyncPath srcPath,List<AfterEODDownValidator> afterDownValidators) 
	{
		this.parameterFileDecoder=decoder;
		this.dbParameter=dbParameter;
		this.srcPath=srcPath;
		this.afterDownValidators=afterDownValidators;
		
	}
	
	@Override
	public MasterControlData decodeMasterFile(short ptype,File  fin) throws ParameterFileNotFoundException
	{

		logger.debug("主控文件下载成功，开始下载后的验证...");
		// Validation comes before parsing, so a rejected master file is never parsed; the
		// validator's own message becomes the exception text under VALIDATE_ERROR.
		AfterEODDownValidator  validator=this.validateAfterDown(srcPath, fin, ParameterFileType.Master);
		if(validator!=null){
				String validateMessage=validator.getValidateMessage();
				logger.error("下载后验证器："+validator+"验证失败，原因："+validateMessage);
				throw new ParameterSyncDecoderException(ParameterSyncResultCode.VALIDATE_ERROR.intValue(),validateMessage);
		}
		
		String masterFileName=fin.getName();
		logger.debug("主控文件验证通过，开始解析主控文件:"+masterFileName+"...");
		
		MasterControlData master=null;
		try {
			master = this.parameterFileDecoder.decodeMasterFile(ptype,fin);
		} catch (Exception  e) {
			e.printStackTrace();

			logger.error("解析主控文件:"+masterFileName+"失败");

			throw new ParameterSyncDecoderException(ParameterSyncResultCode.MASTER_PARSERCONTROL_ERROR.intValue(),"解析主控文件失败");

		}

		if(master==null){

			throw new ParameterSyncDecoderException(ParameterSyncResultCode.MASTER_PARSERCONTROL_ERROR.intValue(),"解析主控文件失败");

		}
				
		logger.debug("主控文件解析完成，开始下载解析组件文件...");
		List<ComponentControlData> compList=master.getComponentList();
		// Components are handled in list order, and the first failure aborts the whole master
		// decode; components decoded before it keep their entities.
		for (ComponentControlData component : compList) {
			ParameterSyncExecuteResult compResult=new ParameterSyncExecuteResult(ParameterSyncResultCode.SUCCESS.intValue());
			try {
				
				// Must be set before decodeComponentFile, which rejects a component whose master
				// link is null.
				component.setMasterContralData(master);
				ParameterEntity detail =this.decodeComponentFile(component, master.getFolderPath(),component.getFileName());
				if(detail!=null)
				{
					component.setParameterEntity(detail);
				}
				
			} catch (ParameterSyncDecoderException e) {
				
				// Only ParameterSyncDecoderException is caught here; its code is kept and it is
				// rethrown with the component file name in the message, while other runtime
				// exceptions pass through unchanged.
				compResult=new ParameterSyncExecuteResult(e.getCode(),e.getMessage());
			}
			
			if(compResult.getCode()!=ParameterSyncResultCode.SUCCESS.intValue())
			{
				String message="下载解析组件文件文件:"+component.getFileName()+"失败："+compResult.getDesc();
				logger.error(message);
				throw new ParameterSyncDecoderException(compResult.getCode(),message);
			}			
			
		}
		
		List<ParameterAttachment> attas = master.getAttachments();

		// Attachment names are gathered into one array so they can be requested in a single
		// iterator call and counted against what comes back.
		String[] resFiles=new String[attas.size()];
		for (int i = 0; i < attas.size(); i++) {

			resFiles[i]=attas.get(i).getName();
			
		}

		logger.debug("下载解析所有组件文件完成，下载资源文件：\n========资源文件列表========\n"+StringUtils.join(resFiles,"\n")+"\n===========================");
		
		Iterator<File> resIter = this.srcPath.iterator(resFiles);
		
		int res_download_count=0;
		// Every element the iterator yields counts as one fetched resource file.
		while (resIter.hasNext()) {

			res_download_count++;
			logger.debug("下载资源文件成功>>>："+resIter.next());

		}

		// Only a shortfall is detected: for example, 3 attachments with 2 yielded files gives
		// FTPERROR, while an empty attachment list gives 0 < 0 and passes.
		if(res_download_count<resFiles.length)
		{
			throw new ParameterSyncDecoderException(ParameterSyncResultCode.FTPERROR.intValue(), "资源文件缺失");
		}
		
		ParameterSyncExecuteResult result = new ParameterSyncExecuteResult(ParameterSyncResultCode.SUCCESS.intValue());
		result.setResult(master);

		return master;
	}

	
	@Override
	public ParameterEntity decodeComponentFile(ComponentControlData component, String filePath,String componentFileName) throws ParameterFileNotFoundException
	{
		// Precondition set by decodeMasterFile; without the master link the component is rejected
		// before anything is fetched.
		if(component.getMasterContralData()==null){
			throw new ParameterSyncDecoderException(ParameterSyncResultCode.COMPONENT_PARSERCONTROL_ERROR.intValue(),"解析组件文件失败");

		}
		ParameterEntity detail=null;
		
		String compFileName=component.getFileName();

		File compfile=null;
		logger.debug("开始下载解析组件文件:"+compFileName);
		
		// Only the first file the iterator yields is used; if it yields nothing,
		// COMPONENT_FILE_NOTFOUND is thrown.
		Iterator<File> compIterator = this.srcPath.iterator(new String[]{compFileName});

		if(compIterator.hasNext()){

			compfile=compIterator.next();

			logger.debug("组件文件下载成功，开始下载后的验证...");
			
			AfterEODDownValidator  validator=this.validateAfterDown(srcPath, compfile, ParameterFileType.Component);
			if(validator!=null){
					String validateMessage=validator.getValidateMessage();
					logger.error("下载后验证器："+validator+"验证失败，原因："+validateMessage);
					throw new ParameterSyncDecoderException(ParameterSyncResultCode.VALIDATE_ERROR.intValue(),validateMessage);
			}

			logger.debug("组件文件验证通过，开始解析组件文件:"+compFileName+"...");
			
			try {
				// The wrapped decoder receives the folder path and the component, not the fetched
				// File object.
				detail=this.parameterFileDecoder.decodeComponentFile(component, filePath,compFileName);
				
				if(detail==null)
				{
					// Because this exception extends ParameterFileNotFoundException, the catch
					// below also catches it and rethrows it under the same code, with a message
					// naming the file.
					throw new ParameterSyncDecoderException(ParameterSyncResultCode.COMPONENT_PARSERCONTROL_ERROR.intValue(),"解析组件文件返回为空");
				}
				
			} catch (ParameterFileNotFoundException e) {
				e.printStackTrace();

				String message="解析组件文件:"+compFileName+"失败";
				logger.error(message);

				throw new ParameterSyncDecoderException(ParameterSyncResultCode.COMPONENT_PARSERCONTROL_ERROR.intValue(),message);

			}

			logger.debug("下载解析组件文件完成："+compFileName);
			
			// Also copies the entity name onto the component; decodeMasterFile then sets the same
			// entity again.
			component.setParameterEntity(detail);
			component.setEntityName(detail.getEntityName());
			

		}else{
		
			
			String message="下载组件文件错误，文件不存在:"+compFileName;

			logger.error(message);

			throw new ParameterSyncDecoderException(ParameterSyncResultCode.COMPONENT_FILE_NOTFOUND.intValue(),message);

		}

		return detail;
	}
	
	/**
	 * Returns the first validator whose validate returns false, or null when all pass, which
	 * includes an empty list. With 3 validators where the second fails, the log reads 3 total, 1
	 * passed, 2nd failed.
	 */
	private AfterEODDownValidator validateAfterDown(ISyncPath srcPath,File file,ParameterFileType fileType){
		
		boolean isok=true;
		
		int ved=0;
		for (AfterEODDownValidator validator : this.afterDownValidators) {

			isok=validator.validate(srcPath, file, fileType,dbParameter);
			ved++;
			if(!isok){
				logger.debug(String.format("[囧]>>>>>[囧]验证失败,共%d个验证器，已经验证通过：%d，第%d个验证失败。",this.afterDownValidators.size(),(ved-1),ved));
				return validator;
			}
			
		}
		logger.debug(String.format("下载后验证完成,共通过%d个验证器。",this.afterDownValidators.size()));
		return null;
	}


	public List<AfterEODDownValidator> getAfterDownValidators() {
		return afterDownValidators;
	}


	public void setAfterDownValidators(
			List<AfterEODDownValidator> afterDownValidators) {
		this.afterDownValidators = afterDownValidators;
	}

	
}
