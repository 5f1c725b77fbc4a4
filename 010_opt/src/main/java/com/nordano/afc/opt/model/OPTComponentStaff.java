/*
 * Entity for a staff-ticket component row that owns a list of StaffBlacklist_t detail rows, saved
 * and removed with it through cascade. Details enter through addOptDetail, which creates the list
 * when needed, raises the inherited addCount and points each detail back at this component.
 * setOptDetailList replaces the whole list without touching the count.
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

/**
 * 
 * 描述: 员工黑名单
 */
@Entity
@Table(name = "TRF_OPTCOMPONENT_STAFF")
@SequenceGenerator(name = "SEQ_GEN", sequenceName = "S_TRF_OPTCOMPONENT_STARFF")
public class OPTComponentStaff extends OperationParameterEnity {
	
	private static final long serialVersionUID = -1307042399642587408L;

	/**
	 * mappedBy makes each StaffBlacklist_t's optComponent field own the foreign key, so a detail
	 * without that back-reference is saved with no link to this row.
	 */
	@OneToMany(mappedBy="optComponent", targetEntity=StaffBlacklist_t.class, cascade=CascadeType.ALL)
	protected List<ParameterEntity> optDetailList;
	
	public String getEntityName() {
		return "员工票";
	}

	/* (non-Javadoc)
	 * @see com.nordano.afc.opt.model.OperationParameterEnity#getParameterEntityClass()
	 */
	@Transient
	@Override
	public Class<? extends ParameterEntity> getParameterEntityClass() {
		return StaffBlacklist_t.class;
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
		// The list is null on a new instance until the first add or a setOptDetailList call.
		if(optDetailList == null){
			optDetailList = new ArrayList<ParameterEntity>();
		}
		addCount ++;
		// Callers must pass a StaffBlacklist_t, because the next line casts to it to set the
		// mappedBy back-reference.
		optDetailList.add(detail);
		((StaffBlacklist_t) detail).setOptComponent(this);
	}

	public void setOptDetailList(List<ParameterEntity> optDetailList) {
		this.optDetailList = optDetailList;
	}
}
