/*
 * Entity for one blacklist detail row in TRF_INCR_YPTBLACKLIST_T, with ids from
 * S_TRF_INCR_YPTBLACKLIST_T. It is linked to its OPTComponentIncrYPT through the
 * TRF_OPTCOMPONENT_INCRYPT_ID foreign key, and this side owns that key.
 */
package com.nordano.afc.opt.model;

import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

@Entity
@Table(name="TRF_INCR_YPTBLACKLIST_T")
@SequenceGenerator(name="SEQ_GEN", sequenceName="S_TRF_INCR_YPTBLACKLIST_T")
public class IncrYPTBlacklist_t extends BlackListEntity_t{
	private static final long serialVersionUID = -4301453938018520073L;
	@ManyToOne(
			)
	@JoinColumn(name="TRF_OPTCOMPONENT_INCRYPT_ID")
	private OPTComponentIncrYPT optComponent;
	public OPTComponentIncrYPT getOptComponent() {
		return optComponent;
	}

	public void setOptComponent(OPTComponentIncrYPT optComponent) {
		this.optComponent = optComponent;
	}
	
}
