/*
 * Declares a service that publishes parameters described by a ParameterPublishContext and returns
 * per-node results grouped by ParameterStatus, or throws ParameterPublishException.
 */
package com.nordano.afc.parameter.publish;

import com.nordano.afc.parameter.define.ParameterStatus;
import com.nordano.commons.application.IService;

import java.util.Map;

public interface IParameterPublishService extends IService {
	public Map<ParameterStatus, ParameterPublishResult[]> publishParameter(
			ParameterPublishContext context) throws ParameterPublishException;
}
