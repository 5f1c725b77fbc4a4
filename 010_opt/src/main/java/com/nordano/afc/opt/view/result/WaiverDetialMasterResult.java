/*
 * One row of the mode-history master-control result: an unlabelled record id plus version number,
 * creation time and version type as Strings.
 */
package com.nordano.afc.opt.view.result;

import com.nordano.commons.ui.anotation.View;

public class WaiverDetialMasterResult {

	private Long recordId;

	/**
	 * The field keeps the BLKMainVersionID name, but its label is the mode-history master-control
	 * version number.
	 */
	@View(label = " 模式履历主控版本号 ")
	private String BLKMainVersionID;

	@View(label = "创建时间                    ")
	private String createTime;

	@View(label = "版本类型")
	private String versionType;
	
	public Long getRecordId() {
		return recordId;
	}

	public void setRecordId(Long recordId) {
		this.recordId = recordId;
	}

	public String getBLKMainVersionID() {
		return BLKMainVersionID;
	}

	public void setBLKMainVersionID(String mainVersionID) {
		BLKMainVersionID = mainVersionID;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getVersionType() {
		return versionType;
	}

	public void setVersionType(String versionType) {
		this.versionType = versionType;
	}
}
