/*
 * Entity for one staff blacklist detail row, linked many-to-one to its OPTComponentStaff owner.
 */
package com.nordano.afc.opt.model;

import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

/**
 * 
 * 描述: 员工黑名单
 */
@Entity
@Table(name = "TRF_STAFF_BLACKLIST_T")
@SequenceGenerator(name = "SEQ_GEN", sequenceName = "S_TRF_STAFF_BLACKLIST_T")
public class StaffBlacklist_t extends BlackListEntity_t {
	
	private static final long serialVersionUID = 8505930926747996607L;

	/**
	 * This field owns the TRF_OPTCOMPONENT_STAFF_ID foreign key that OPTComponentStaff maps
	 * through mappedBy. OPTComponentStaff.addOptDetail sets it.
	 */
	@ManyToOne
	@JoinColumn(name = "TRF_OPTCOMPONENT_STAFF_ID")
	private OPTComponentStaff optComponent;
	
	public OPTComponentStaff getOptComponent() {
		return optComponent;
	}

	public void setOptComponent(OPTComponentStaff optComponent) {
		this.optComponent = optComponent;
	}
}
