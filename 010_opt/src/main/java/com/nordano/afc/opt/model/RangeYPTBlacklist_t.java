/*
 * Entity for one range-YPT blacklist detail row, holding a many-to-one link to its
 * OPTComponentRangeYPT owner.
 */
package com.nordano.afc.opt.model;

import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

/**
 * 
 * 描述: 区间YPT黑名单明细，属于 OPTComponentRangeYPT
 */

@Entity
@Table(name = "TRF_RANGE_YPTBLACKLIST_T")
@SequenceGenerator(name = "SEQ_GEN", sequenceName = "S_TRF_RANGE_YPTBLACKLIST_T")
public class RangeYPTBlacklist_t extends BlackListEntity_t {

	private static final long serialVersionUID = 8505930926747996607L;

	/**
	 * The TRF_OPTCOMPONENT_RANGEYPT_ID foreign key is written from this field, so it must be set
	 * before saving or the column stays empty.
	 */
	@ManyToOne
	@JoinColumn(name = "TRF_OPTCOMPONENT_RANGEYPT_ID")
	private OPTComponentRangeYPT optComponent;
	
	public OPTComponentRangeYPT getOptComponent() {
		return optComponent;
	}

	public void setOptComponent(OPTComponentRangeYPT optComponent) {
		this.optComponent = optComponent;
	}
}
