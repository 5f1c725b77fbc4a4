/*
 * Publishes operation parameters by passing the context's local output path and master control
 * data to the configured encoder, which writes the master file and its component files. Any
 * exception is turned into a failed result carrying a fixed reason. Callers therefore read success
 * from the returned result rather than catching exceptions.
 */
package com.nordano.afc.opt.publish;

import com.nordano.afc.opt.codec.AbstractOPTParameterFileEncoder;
import com.nordano.afc.opt.codec.OPTParameterPublishContext;
import com.nordano.afc.opt.codec.OPTParameterPublishResult;
import com.nordano.afc.parameter.config.IParameterConfig;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class DefaultOPTPublish implements IOPTParameterPublish {
	
	private Log log = LogFactory.getLog(DefaultOPTPublish.class);
	
	private AbstractOPTParameterFileEncoder parameterEncoder;
	
	private IParameterConfig fileNameProvider = null;
	
	public IParameterConfig getFileNameProvider() {
		return fileNameProvider;
	}

	public void setFileNameProvider(IParameterConfig fileNameProvider) {
		this.fileNameProvider = fileNameProvider;
	}
	
	
	/**
	 * @return the parameterEncoder
	 */
	public AbstractOPTParameterFileEncoder getParameterEncoder() {
		return parameterEncoder;
	}


	/**
	 * @param parameterEncoder the parameterEncoder to set
	 */
	public void setParameterEncoder(AbstractOPTParameterFileEncoder parameterEncoder) {
		this.parameterEncoder = parameterEncoder;
	}


	/**
	 * 发布运营参数，将运营参数转为字节文件
	 */
	@Override
	public OPTParameterPublishResult publishOPTParameter(OPTParameterPublishContext context) {
		
		OPTParameterPublishResult result = null;
		try {
			// If the encoder was never set, or the context is null, a NullPointerException is
			// raised here and reported as a failure like any other exception.
			parameterEncoder.encodeMasterFileAndIncludeComponents(context.getEodFilesPublishLocalPath(), context.getOptMasterControlData());
		} catch (Exception e) {
			// The exception is both printed to standard error and logged with its stack trace.
			e.printStackTrace();
			result = new OPTParameterPublishResult(false);
			result.setFailReason("运营参数发布失败。");
			log.error("运营参数发布失败", e);
			return result;
		}
		// 成功返回
		return new OPTParameterPublishResult(true);
	}
	
}
