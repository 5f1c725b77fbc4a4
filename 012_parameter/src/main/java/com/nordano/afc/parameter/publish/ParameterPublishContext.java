/*
 * Carries the inputs for one publish call. The constructor sets the parameter type and the current
 * and future MasterControlData once. The list of target nodes is supplied afterwards through its
 * setter and is the only value that can change. None of the values is checked for null.
 */
package com.nordano.afc.parameter.publish;

import com.nordano.afc.parameter.model.MasterControlData;
import com.nordano.afc.topology.MetroNode;

import java.util.List;

public class ParameterPublishContext {

	private Short parameterType;
	
	private MasterControlData currentParameterEntity;
	
	private MasterControlData futrueParameterEntity;

	private List<MetroNode> targetNodes;
	
	public List<MetroNode> getTargetNodes() {
		return targetNodes;
	}

	public void setTargetNodes(List<MetroNode> targetNodes) {
		this.targetNodes = targetNodes;
	}

	public ParameterPublishContext(Short parameterType,
			MasterControlData currentParameterEntity,
			MasterControlData futrueParameterEntity) {
		super();
		this.parameterType = parameterType;
		this.currentParameterEntity = currentParameterEntity;
		this.futrueParameterEntity = futrueParameterEntity;
	}

	public Short getParameterType() {
		return parameterType;
	}

	public MasterControlData getCurrentParameterEntity() {
		return currentParameterEntity;
	}

	public MasterControlData getFutrueParameterEntity() {
		return futrueParameterEntity;
	}
}
