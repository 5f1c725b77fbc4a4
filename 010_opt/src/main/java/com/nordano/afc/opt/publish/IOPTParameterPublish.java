package com.nordano.afc.opt.publish;

import com.nordano.afc.opt.codec.OPTParameterPublishContext;
import com.nordano.afc.opt.codec.OPTParameterPublishResult;

/**
 * 
 * 描述:运营（黑名单）参数发布接口
 */
public interface IOPTParameterPublish {

	/**
	 * 运营参数发布，传入上下文信息，返回发布结果
	 */
	OPTParameterPublishResult publishOPTParameter(OPTParameterPublishContext context);
}
