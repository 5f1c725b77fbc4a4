/*
 * Abstract base for parts arranged in a tree. Each part holds a parent, a child list that is
 * created lazily, and a state-reason string. Subclasses supply the state and the init, start, stop
 * and test operations.
 */
package com.nordano.afc.bom.core.engine;

import com.nordano.commons.collection.ArrayList;

import java.util.List;

public abstract class BomPart {
	/**
	 * 零件状态<br> 
	 * normal, warning, error, offline<br>
	 */
	public enum PartState {
		normal, warning, error, offline
	}

	protected BomPart parent;
	protected List<BomPart> childs;
	protected String stateReason;

	/**
	 * 零件状态
	 * @return 零件当前状态
	 */
	public abstract PartState getState();


	/**
	 * 初始化零件
	 */
	public abstract boolean init();

	/**
	 * 开始处理零件任务
	 */
	public abstract boolean start();

	/**
	 * 停止处理
	 */
	public abstract boolean stop();

	public abstract boolean test(Object... args);

	public BomPart getParent() {
		return parent;
	}

	public List<BomPart> getChildParts() {
		return childs;
	}

	public void addChildPart(BomPart part) {
		// getChildParts returns null until the first addChildPart call creates the list.
		if (childs == null) {
			childs = new ArrayList();
		}
		childs.add(part);
	}

	public String getStateReason() {
		return stateReason;
	}

	public void setStateReason(String stateReason) {
		this.stateReason = stateReason;
	}
}
