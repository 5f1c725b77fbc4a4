/*
 * Component header entity for TRF_OPTCOMPONENT_INCRYKT that owns IncrYKTBlacklist_t detail rows
 * and cascades every persistence operation to them. addOptDetail creates the list on first use,
 * bumps the inherited addCount and sets each detail's back reference, which carries the foreign
 * key.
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
@Table(name="TRF_OPTCOMPONENT_INCRYKT")
@SequenceGenerator(name="SEQ_GEN", sequenceName="S_TRF_OPTCOMPONENT_INCRYKT")
public class OPTComponentIncrYKT extends OperationParameterEnity{
	private static final long serialVersionUID = -4156607505644794913L;
	/**
	 * Mapped by the detail's optComponent field, so that field must be set for a row to be linked
	 * here.
	 */
	@OneToMany(mappedBy="optComponent",targetEntity=IncrYKTBlacklist_t.class,cascade = CascadeType.ALL)
	protected List<ParameterEntity> optDetailList;

	@Override
	public String getEntityName() {
		return "一卡通增量";
	}
	@Override
	@Transient
	public Class<? extends ParameterEntity> getParameterEntityClass() {
		// Names the detail class this component holds; @Transient keeps it out of the column
		// mapping.
		return IncrYKTBlacklist_t.class;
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
		this.addCount ++;
		optDetailList.add(detail);
		((IncrYKTBlacklist_t) detail).setOptComponent(this);
	}

	
	/**
	 * Sets no back references and leaves addCount unchanged.
	 */
	public void setOptDetailList(List<ParameterEntity> optDetailList) {
		this.optDetailList = optDetailList;
	}
	
}
