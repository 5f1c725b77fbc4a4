/*
 * Entity for one blacklist detail row in TRF_FULL_YPTBLACKLIST_T, with ids from
 * S_TRF_FULL_YPTBLACKLIST_T. It is linked to its OPTComponentFullYPT through the
 * TRF_OPTCOMPONENT_FULLYPT_ID foreign key, and this side owns that key.
 */
package com.nordano.afc.opt.model;

import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

@Entity
@Table(name="TRF_FULL_YPTBLACKLIST_T")
@SequenceGenerator(name="SEQ_GEN", sequenceName="S_TRF_FULL_YPTBLACKLIST_T")
public class FullYPTBlacklist_t extends BlackListEntity_t{
	private static final long serialVersionUID = 8505930926747996607L;
	@ManyToOne(
			)
	@JoinColumn(name="TRF_OPTCOMPONENT_FULLYPT_ID")
	private OPTComponentFullYPT optComponent;
	public OPTComponentFullYPT getOptComponent() {
		return optComponent;
	}

	public void setOptComponent(OPTComponentFullYPT optComponent) {
		this.optComponent = optComponent;
	}
	
}
