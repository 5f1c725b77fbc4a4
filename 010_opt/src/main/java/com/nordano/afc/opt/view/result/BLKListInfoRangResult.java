/*
 * One row of a blacklist result whose handling method is a card-number range. Both the start and
 * end card physical numbers have labelled columns. The add flag is carried without a column.
 */
package com.nordano.afc.opt.view.result;

import com.nordano.commons.ui.anotation.View;

/**   
 * <p>存放黑名单信息操作方式为范围名单结果集</p>
 * @Packagename:com.nordano.afc.opt.view.result.BLKListInfoRangResult
 */
public class BLKListInfoRangResult {

	@View(label = "黑名单组件版本号")
	private String BLKCOMVersionId;

	@View(label = "黑名单组件类型")
	private String BLKCOMType;
	
	/**
	 * Start and end are labelled as a pair, so a row represents the range from startCardId to
	 * endCardId.
	 */
	@View(label = "开始票卡物理编号")
	private String startCardId;

	@View(label = "结束票卡物理编号")
	private String endCardId;
	
	private String addFlag;

	@View(label = "创建时间                        ")
	private String createTime;

	@View(label = "处理方式")
	private String actionType;

	public String getBLKCOMVersionId() {
		return BLKCOMVersionId;
	}

	public void setBLKCOMVersionId(String versionId) {
		BLKCOMVersionId = versionId;
	}

	public String getBLKCOMType() {
		return BLKCOMType;
	}

	public void setBLKCOMType(String type) {
		BLKCOMType = type;
	}

	public String getStartCardId() {
		return startCardId;
	}

	public void setStartCardId(String startCardId) {
		this.startCardId = startCardId;
	}

	public String getEndCardId() {
		return endCardId;
	}

	public void setEndCardId(String endCardId) {
		this.endCardId = endCardId;
	}

	public String getAddFlag() {
		return addFlag;
	}

	public void setAddFlag(String addFlag) {
		this.addFlag = addFlag;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getActionType() {
		return actionType;
	}

	public void setActionType(String actionType) {
		this.actionType = actionType;
	}
	
}
