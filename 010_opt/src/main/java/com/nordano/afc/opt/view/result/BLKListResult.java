/*
 * One summary row per blacklist component version: type, version type and total entry count. All
 * four values are primitives.
 */
package com.nordano.afc.opt.view.result;

import com.nordano.commons.ui.anotation.View;

/**   
 * <p>存放黑白名单查询结果集</p>
 * @Packagename:com.nordano.afc.opt.view.result.BLKListResult
 */
public class BLKListResult {
	
	@View(label = "黑名单组件版本号")
	private long BLKCOMVersionId;

	@View(label = "黑名单组件类型")
	private short BLKCOMType;

	@View(label = "版本类型")
	private int versionType;

	@View(label = "黑名单总计")
	private long BLKCount;

	public long getBLKCOMVersionId() {
		return BLKCOMVersionId;
	}

	public void setBLKCOMVersionId(long bLKCOMVersionId) {
		BLKCOMVersionId = bLKCOMVersionId;
	}

	public short getBLKCOMType() {
		return BLKCOMType;
	}

	public void setBLKCOMType(short bLKCOMType) {
		BLKCOMType = bLKCOMType;
	}

	public int getVersionType() {
		return versionType;
	}

	public void setVersionType(int versionType) {
		this.versionType = versionType;
	}

	public long getBLKCount() {
		return BLKCount;
	}

	public void setBLKCount(long bLKCount) {
		BLKCount = bLKCount;
	}
}
