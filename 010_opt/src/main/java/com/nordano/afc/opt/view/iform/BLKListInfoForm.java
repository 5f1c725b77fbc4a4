/*
 * Holds the search criteria for the blacklist basic-information query. Each private field carries
 * a @View annotation giving the label, widget type and input pattern the UI framework renders.
 * Some fields also carry @Validation limits or a @DataSource provider that fills a combo box. The
 * framework reads and writes the values through the paired getters and setters.
 */
package com.nordano.afc.opt.view.iform;

import com.nordano.afc.dic.AFCStatusType;
import com.nordano.afc.provider.AFCParamTypeToBlkProvider;
import com.nordano.commons.lang.DateSpan;
import com.nordano.commons.ui.anotation.DataSource;
import com.nordano.commons.ui.anotation.Validation;
import com.nordano.commons.ui.anotation.View;

/**   
 * <p>黑名单基本信息查询表单</p>
 * @Packagename:com.nordano.afc.opt.view.iform.BLKListInfoForm
 */
public class BLKListInfoForm {
	
	/**
	 * Combo whose choices come from AFCParamTypeToBlkProvider; unlike the other fields it sets no
	 * checkable flag.
	 */
	@View(label = "黑白名单类型", type = "Combo")
	@DataSource(provider = AFCParamTypeToBlkProvider.class)
	private Integer BLKCOMType;
	
	@View(label = "黑白名单版本号", regexp = "\\p{Digit}{0,6}", checkable = true)
	@Validation(length = 6)
	private Long BLKCOMVersionId;
	
	@View(label = "版本类型", type = "Combo", checkable = true)
	@DataSource(provider = AFCStatusType.class)
	private Integer versionType;

	@View(label = "创建时间", type = "DateSpan", checkable = true)
	private DateSpan createTime;
	
	@View(label = "卡号", checkable = true, regexp = "\\w{0,19}")
	@Validation(length = 16)
	private String cardId;
	
	public Integer getBLKCOMType() {
		return BLKCOMType;
	}

	public void setBLKCOMType(Integer type) {
		BLKCOMType = type;
	}

	public void setBLKCOMVersionId(Long versionId) {
		BLKCOMVersionId = versionId;
	}

	public Long getBLKCOMVersionId() {
		return BLKCOMVersionId;
	}

	public Integer getVersionType() {
		return versionType;
	}

	public void setVersionType(Integer versionType) {
		this.versionType = versionType;
	}

	public DateSpan getCreateTime() {
		return createTime;
	}

	public void setCreateTime(DateSpan createTime) {
		this.createTime = createTime;
	}

	public String getCardId() {
		return cardId;
	}

	public void setCardId(String cardId) {
		this.cardId = cardId;
	}
	
}
