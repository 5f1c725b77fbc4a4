/*
 * Mapped superclass shared by operation-parameter component entities. It maps the COMPONENT_TYPE
 * and COUNT columns into each subclass table. Each subclass must expose its detail entity class,
 * its detail list and a way to add details.
 */
package com.nordano.afc.opt.model;

import com.nordano.afc.parameter.model.ParameterEntity;

import java.util.List;

import javax.persistence.Column;
import javax.persistence.MappedSuperclass;
import javax.persistence.Transient;

/**
 * 
 * 描述: 运营参数实体
 */
@MappedSuperclass
public abstract class OperationParameterEnity extends ParameterEntity {

	private static final long serialVersionUID = -6892740517719190553L;

	/**
	 * 模块类型
	 */
	@Column(name = "COMPONENT_TYPE" , nullable = false)
	private Short componentType;
	
	/**
	 * 已添加的运营明细条数
	 */
	@Column(name="COUNT", nullable=false)
	protected Long addCount = 0L;
	
	
	/**
	 * addCount starts at 0 and maps a non-null column. Subclasses raise it by one for each
	 * addOptDetail call, while setAddCount overwrites it.
	 */
	public Long getAddCount() {
		return addCount;
	}

	public void setAddCount(Long addCount) {
		this.addCount = addCount;
	}

	/**	
	 * 运营明细子表的参数实体类
	 */
	@Transient
	public abstract Class<? extends ParameterEntity> getParameterEntityClass();
	
	@Column(name = "COMPONENT_TYPE" , nullable = false)
	public Short getComponentType() {
		return componentType;
	}

	public void setComponentType(Short componentType) {
		this.componentType = componentType;
	}

	/**
	 * 获取运营明细数据
	 */
	@Transient
	public abstract List<? extends ParameterEntity> getOptDetailList();
	
	/**
	 * 新增运营明细数据
	 */
	public abstract void addOptDetail(ParameterEntity detail);
}
