/*
 * Entity for one blacklist detail row in TRF_FULL_YKTBLACKLIST_T, with ids from
 * S_TRF_FULL_YKTBLACKLIST_T. It is linked to its OPTComponentFullYKT through the
 * TRF_OPTCOMPONENT_FULLYKT_ID foreign key, and this side owns that key.
 */
package com.nordano.afc.opt.model;

import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

@Entity
@Table(name="TRF_FULL_YKTBLACKLIST_T")
@SequenceGenerator(name="SEQ_GEN", sequenceName="S_TRF_FULL_YKTBLACKLIST_T")
public class FullYKTBlacklist_t extends BlackListEntity_t{
	private static final long serialVersionUID = -863690935536025986L;
	@ManyToOne(
			)
	@JoinColumn(name="TRF_OPTCOMPONENT_FULLYKT_ID")
	private OPTComponentFullYKT optComponent;

	public OPTComponentFullYKT getOptComponent() {
		return optComponent;
	}

	public void setOptComponent(OPTComponentFullYKT optComponent) {
		this.optComponent = optComponent;
	}
	
}
