/*
 * Entity for a YPT blacklist detail row that adds a block flag to the blacklist fields it
 * inherits, stored in its own table.
 */
package com.nordano.afc.opt.model;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

/**
 * 
 * 描述: YPT黑名单，带禁用标识
 */
@Entity
@Table(name = "TRF_YPT_WORK_BLACKLIST_T")
@SequenceGenerator(name = "SEQ_GEN", sequenceName = "S_TRF_YPT_WORK_BLACKLIST_T")
public class YPTWorkBlackList_t extends BlackListEntity_t{
	
	private static final long serialVersionUID = -863690935536025986L;
	
	/**
	 * 禁用标识
	 */
	@Column(name ="BLOCK_FLAG")
	private Short blockFlag;

	/**
	 * blockFlag maps BLOCK_FLAG with no default, so it stays null until set.
	 */
	public Short getBlockFlag() {
		return blockFlag;
	}
	
	public void setBlockFlag(Short blockFlag) {
		this.blockFlag = blockFlag;
	}
}
