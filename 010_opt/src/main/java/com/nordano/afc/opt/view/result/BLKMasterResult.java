/*
 * One blacklist master-control row holding typed values: a long version number, a Date and an int
 * version type. The detail result stores the same information as Strings.
 */
package com.nordano.afc.opt.view.result;

import com.nordano.commons.ui.anotation.View;

import java.util.Date;

/**   
 * <p>存放黑名单主控</p>
 * @Packagename:com.nordano.afc.opt.view.result.BLKMasterResult
 */
public class BLKMasterResult {
	
	/**
	 * A wrapper Long, so it can be null, unlike the primitive fields below, which default to 0.
	 */
	private Long recordId;
	
	@View(label = " 黑名单主控版本号 ")
	private long BLKMainVersionID;

	@View(label = "创建时间                        ")
	private Date createTime;

	@View(label = "版本类型")
	private int versionType;

	public Long getRecordId() {
		return recordId;
	}

	public void setRecordId(Long recordId) {
		this.recordId = recordId;
	}

	public long getBLKMainVersionID() {
		return BLKMainVersionID;
	}

	public void setBLKMainVersionID(long bLKMainVersionID) {
		BLKMainVersionID = bLKMainVersionID;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	public int getVersionType() {
		return versionType;
	}

	public void setVersionType(int versionType) {
		this.versionType = versionType;
	}

	
}
