/*
 * Holds the outcome of publishing one parameter type to one node, as public mutable fields. The
 * two-argument constructor leaves result false and failReason null, so a success must be set
 * explicitly.
 */
package com.nordano.afc.parameter.publish;

import com.nordano.afc.topology.MetroNode;

public class ParameterPublishResult {
	/** 发布的参数类型 */
	public short parameterType;

	/** 目标节点 */
	public MetroNode publishTargetNode;

	/** 发布结果 */
	public boolean result;

	/** 失败原因 */
	public String failReason;

	public ParameterPublishResult(short parameterType,
			MetroNode publishTargetNode) {
		super();
		this.parameterType = parameterType;
		this.publishTargetNode = publishTargetNode;
	}

	public ParameterPublishResult(short parameterType,
			MetroNode publishTargetNode, boolean result) {
		super();
		this.parameterType = parameterType;
		this.publishTargetNode = publishTargetNode;
		this.result = result;
	}

}
