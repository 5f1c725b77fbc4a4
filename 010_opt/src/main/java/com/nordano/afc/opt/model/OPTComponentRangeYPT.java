/*
 * Component header entity for TRF_OPTCOMPONENT_RANGEYPT that owns RangeYPTBlacklist_t detail rows
 * and cascades every persistence operation to them. addOptDetail creates the list on first use,
 * counts each addition in the inherited addCount and passes this component to each detail's
 * setOptComponent.
 */
package com.nordano.afc.opt.model;

import com.nordano.afc.parameter.model.ParameterEntity;
import com.nordano.commons.collection.ArrayList;

import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.OneToMany;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Transient;

@Entity
@Table(name="TRF_OPTCOMPONENT_RANGEYPT")
@SequenceGenerator(name="SEQ_GEN", sequenceName="S_TRF_OPTCOMPONENT_RANGEYPT")
public class OPTComponentRangeYPT extends OperationParameterEnity{
	private static final long serialVersionUID = -1307042399642587408L;
	/**
	 * The relation is mapped by the detail's optComponent field, so that side decides which
	 * component a row belongs to.
	 */
	@OneToMany(mappedBy="optComponent",targetEntity=RangeYPTBlacklist_t.class,cascade = CascadeType.ALL)
	protected List<ParameterEntity> optDetailList;
	/* (non-Javadoc)
	 * @see com.nordano.afc.opt.model.OperationParameterEnity#getEntityName()
	 */
	@Override
	public String getEntityName() {
		
		return "一票通号段";
	}
	/* (non-Javadoc)
	 * @see com.nordano.afc.parameter.model.ParameterEntity#getParameterEntityClass()
	 */
	@Override
	@Transient
	public Class<? extends ParameterEntity> getParameterEntityClass() {
		// Names the detail class this component holds; @Transient keeps it out of the column
		// mapping.
		return RangeYPTBlacklist_t.class;
	}
	@Override
	public List<ParameterEntity> getOptDetailList() {
		return optDetailList;
	}
	@Override
	public void addOptDetail(ParameterEntity detail) {
		if(optDetailList ==  null){
			optDetailList = new ArrayList<ParameterEntity>();		
		}
		// Each call adds one to addCount, including a repeated addition of the same detail.
		this.addCount ++;
		optDetailList.add(detail);
		((RangeYPTBlacklist_t) detail).setOptComponent(this);
	}

	
	/**
	 * Sets no back references and leaves addCount unchanged, so each element must already be
	 * linked to this component.
	 */
	public void setOptDetailList(List<ParameterEntity> optDetailList) {
		this.optDetailList = optDetailList;
	}
	
}
