/*
 * Component header entity for TRF_OPTCOMPONENT_INCRYPT that owns IncrYPTBlacklist_t detail rows
 * and cascades every persistence operation to them. addOptDetail creates the list on first use,
 * counts each addition in the inherited addCount and links each detail back here through its
 * optComponent field.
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
@Table(name="TRF_OPTCOMPONENT_INCRYPT")
@SequenceGenerator(name="SEQ_GEN", sequenceName="S_TRF_OPTCOMPONENT_INCRYPT")
public class OPTComponentIncrYPT extends OperationParameterEnity{
	private static final long serialVersionUID = 1014350632398742916L;
	/**
	 * The detail's optComponent field owns this relation, so the list by itself never writes the
	 * foreign key.
	 */
	@OneToMany(mappedBy="optComponent",targetEntity=IncrYPTBlacklist_t.class,cascade = CascadeType.ALL)
	protected List<ParameterEntity> optDetailList;
	/* (non-Javadoc)
	 * @see com.nordano.afc.opt.model.OperationParameterEnity#getEntityName()
	 */
	@Override
	public String getEntityName() {
		
		return "一票通增量";
	}
	/* (non-Javadoc)
	 * @see com.nordano.afc.parameter.model.ParameterEntity#getParameterEntityClass()
	 */
	@Override
	@Transient
	public Class<? extends ParameterEntity> getParameterEntityClass() {
		
		// Names the detail class this component holds; @Transient keeps it out of the column
		// mapping.
		return IncrYPTBlacklist_t.class;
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
		// Each call adds one to addCount, so repeated additions of the same detail are counted
		// again.
		this.addCount ++;
		optDetailList.add(detail);
		((IncrYPTBlacklist_t) detail).setOptComponent(this);
	}

	
	/**
	 * Sets no back references and leaves addCount unchanged, so the elements must already point at
	 * this component.
	 */
	public void setOptDetailList(List<ParameterEntity> optDetailList) {
		this.optDetailList = optDetailList;
	}
	 
	
}
