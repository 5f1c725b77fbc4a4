/*
 * Component header entity for TRF_OPTCOMPONENT_FULLYPT that owns FullYPTBlacklist_t detail rows
 * and cascades every persistence operation to them. No fetch type is given, so JPA's default for a
 * one-to-many applies. addOptDetail creates the list on first use, counts each addition in the
 * inherited addCount and links the detail back to this component.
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
@Table(name="TRF_OPTCOMPONENT_FULLYPT")
@SequenceGenerator(name="SEQ_GEN", sequenceName="S_TRF_OPTCOMPONENT_FULLYPT")
public class OPTComponentFullYPT extends OperationParameterEnity{
	private static final long serialVersionUID = -1307042399642587408L;
	/**
	 * The detail's optComponent field owns this relation, so the foreign key is written only when
	 * that field is set.
	 */
	@OneToMany(targetEntity=FullYPTBlacklist_t.class,cascade = CascadeType.ALL,mappedBy="optComponent")
	protected List<ParameterEntity> optDetailList;
	/* (non-Javadoc)
	 * @see com.nordano.afc.opt.model.OperationParameterEnity#getEntityName()
	 */
	@Override
	public String getEntityName() {
		
		return "一票通全量";
	}
	/* (non-Javadoc)
	 * @see com.nordano.afc.parameter.model.ParameterEntity#getParameterEntityClass()
	 */
	@Override
	@Transient
	public Class<? extends ParameterEntity> getParameterEntityClass() {
		// Names the detail class this component holds; @Transient keeps it out of the column
		// mapping.
		return FullYPTBlacklist_t.class;
		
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
		// Each call adds one to addCount, including repeated additions of the same detail.
		this.addCount ++;
		optDetailList.add(detail);
		((FullYPTBlacklist_t) detail).setOptComponent(this);
	}

	
	/**
	 * Sets no back references and leaves addCount unchanged, so the elements must already point at
	 * this component.
	 */
	public void setOptDetailList(List<ParameterEntity> optDetailList) {
		this.optDetailList = optDetailList;
	}
}
