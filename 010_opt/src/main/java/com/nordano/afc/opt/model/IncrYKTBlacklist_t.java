/*
 * Entity for one blacklist detail row in TRF_INCR_YKTBLACKLIST_T, with ids from
 * S_TRF_INCR_YKTBLACKLIST_T. It is linked to its OPTComponentIncrYKT through the
 * TRF_OPTCOMPONENT_INCRYKT_ID foreign key, and this side owns that key.
 */
package com.nordano.afc.opt.model;

import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

@Entity
@Table(name="TRF_INCR_YKTBLACKLIST_T")
@SequenceGenerator(name="SEQ_GEN", sequenceName="S_TRF_INCR_YKTBLACKLIST_T")
public class IncrYKTBlacklist_t extends BlackListEntity_t{
	private static final long serialVersionUID = -8460943544447841281L;
	@ManyToOne(
			)
	@JoinColumn(name="TRF_OPTCOMPONENT_INCRYKT_ID")
	private OPTComponentIncrYKT optComponent;
	public OPTComponentIncrYKT getOptComponent() {
		return optComponent;
	}

	public void setOptComponent(OPTComponentIncrYKT optComponent) {
		this.optComponent = optComponent;
	}
	
}
