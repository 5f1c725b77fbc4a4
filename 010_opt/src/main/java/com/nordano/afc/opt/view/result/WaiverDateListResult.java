/*
 * One summary row of the mode-history query. It holds the history version number, creation time,
 * version type and the total number of modes. All four values are Strings labelled through @View.
 */
package com.nordano.afc.opt.view.result;

import com.nordano.commons.ui.anotation.View;

/**   
 * <p>存放模式履历的履历版本号和模式总计结果集</p>
 * @Packagename:com.nordano.afc.opt.view.result.WaiverDateListResult
 */
public class WaiverDateListResult {
	
	@View(label = "履历模式版本号")
	private String WaiverDateVersionId;

	@View(label = "创建时间")
	private String createTime;
	
	@View(label = "版本类型")
	private String versionType;

	/**
	 * The total is a String, so any count is converted to text before it is set.
	 */
	@View(label = "模式总计")
	private String waiverDateCount;

	public String getWaiverDateVersionId() {
		return WaiverDateVersionId;
	}

	public void setWaiverDateVersionId(String waiverDateVersionId) {
		WaiverDateVersionId = waiverDateVersionId;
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

	public String getWaiverDateCount() {
		return waiverDateCount;
	}

	public void setWaiverDateCount(String waiverDateCount) {
		this.waiverDateCount = waiverDateCount;
	}
}
