/*
 * Entity for a mode-history component row that owns WaiverDetailDate_t rows, saved and removed
 * with it through cascade. The link is one-way: the join column TRF_OPTCOMPONENT_WAIVERDATE_ID
 * sits on the detail table but is written from this side. As a result, addOptDetail only appends
 * and counts, and sets nothing on the detail.
 */
package com.nordano.afc.opt.model;

import com.nordano.afc.parameter.model.ParameterEntity;
import com.nordano.commons.collection.ArrayList;

import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.OneToMany;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Transient;

/**
 * 
 * 描述: 模式时间表
 */
@Entity
@Table(name = "TRF_OPTCOMPONENT_WAIVERDATE")
@SequenceGenerator(name = "SEQ_GEN", sequenceName = "S_TRF_OPTCOMPONENT_WAIVERDATE")
public class OPTComponentWaiverDate extends OperationParameterEnity {

	private static final long serialVersionUID = 1014350632398742916L;

	/**
	 * Without mappedBy, the persistence provider fills the detail table's join column from each
	 * detail's membership in this list.
	 */
	@OneToMany(targetEntity=WaiverDetailDate_t.class, cascade=CascadeType.ALL)
	@JoinColumn(name="TRF_OPTCOMPONENT_WAIVERDATE_ID")
	protected List<ParameterEntity> optDetailList;
	
	public String getEntityName() {
		return "模式履历";
	}

	/* (non-Javadoc)
	 * @see com.nordano.afc.opt.model.OperationParameterEnity#getParameterEntityClass()
	 */
	@Transient
	@Override
	public Class<? extends ParameterEntity> getParameterEntityClass() {
		return WaiverDetailDate_t.class;
	}

	/* (non-Javadoc)
	 * @see com.nordano.afc.opt.model.OperationParameterEnity#getOptDetailList()
	 */
	@Override
	public List<ParameterEntity> getOptDetailList() {
		return optDetailList;
	}

	/* (non-Javadoc)
	 * @see com.nordano.afc.opt.model.OperationParameterEnity#addOptDetail(com.nordano.afc.parameter.model.ParameterEntity)
	 */
	@Override
	public void addOptDetail(ParameterEntity detail) {
		// The list stays null until the first add or an explicit setOptDetailList call.
		if(optDetailList == null){
			optDetailList = new ArrayList<ParameterEntity>();
		}
		addCount ++;
		optDetailList.add(detail);
	}

	public void setOptDetailList(List<ParameterEntity> optDetailList) {
		this.optDetailList = optDetailList;
	}
}
