/*
 * Component header entity for TRF_OPTCOMPONENT_FULLYKT that owns FullYKTBlacklist_t detail rows,
 * cascading every persistence operation to them and loading them lazily. addOptDetail creates the
 * list on first use, counts each addition in the inherited addCount and sets the detail's back
 * reference.
 */
package com.nordano.afc.opt.model;

import com.nordano.afc.parameter.model.ParameterEntity;
import com.nordano.commons.collection.ArrayList;

import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.OneToMany;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Transient;

@Entity
@Table(name="TRF_OPTCOMPONENT_FULLYKT")
@SequenceGenerator(name="SEQ_GEN", sequenceName="S_TRF_OPTCOMPONENT_FULLYKT")
public class OPTComponentFullYKT extends OperationParameterEnity{
	private static final long serialVersionUID = 4622725916673488384L;
	/**
	 * mappedBy makes the detail's optComponent field the owner of this relation, so the list by
	 * itself never writes the foreign key.
	 */
	@OneToMany(mappedBy="optComponent",targetEntity=FullYKTBlacklist_t.class,cascade = CascadeType.ALL,  
		    fetch = FetchType.LAZY)   	
	private List<ParameterEntity> optDetailList;

	/* (non-Javadoc)
	 * @see com.nordano.afc.opt.model.OperationParameterEnity#getEntityName()
	 */
	@Override
	public String getEntityName() {
		// Returns a fixed display label for this component type.
		return "一卡通全量"	;
	}
	/* (non-Javadoc)
	 * @see com.nordano.afc.parameter.model.ParameterEntity#getParameterEntityClass()
	 */
	@Override
	@Transient
	public Class<? extends ParameterEntity> getParameterEntityClass() {
		
		// Tells callers which detail class this component holds; @Transient keeps it out of the
		// column mapping.
		return FullYKTBlacklist_t.class;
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
		// addCount counts calls, not distinct details, so adding the same detail twice counts it
		// twice.
		addCount ++;
		optDetailList.add(detail);
		((FullYKTBlacklist_t) detail).setOptComponent(this);
	}

	
	/**
	 * Unlike addOptDetail, this sets no back references and leaves addCount unchanged, so every
	 * element's optComponent must already point here.
	 */
	public void setOptDetailList(List<ParameterEntity> optDetailList) {
		this.optDetailList = optDetailList;
	}
	
}
