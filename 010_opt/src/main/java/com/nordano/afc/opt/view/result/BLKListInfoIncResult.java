/*
 * One row of an incremental blacklist result. It has the same fields as the full result, but here
 * the add flag is labelled as the increment column. The end card number stays unlabelled.
 */
package com.nordano.afc.opt.view.result;

import com.nordano.commons.ui.anotation.View;

/**   
 * <p>存放黑名单操作日志增量结果集</p>
 * @Packagename:com.nordano.afc.opt.view.result.BLKListInfoIncResult
 */
public class BLKListInfoIncResult {

	
	@View(label = "黑名单组件版本号")
	private String BLKCOMVersionId;

	@View(label = "黑名单组件类型")
	private String BLKCOMType;
	
	@View(label = "票卡物理编号")
	private String startCardId;
	
	/**
	 * Unlabelled here; only the range result displays the end card number.
	 */
	private String endCardId;

	/**
	 * Labelled "increment", so the add/remove marker is visible in this view, whereas the full
	 * result leaves it hidden.
	 */
	@View(label = "增量")
	private String addFlag;
	
	@View(label = "创建时间 ")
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

	public String getAddFlag() {
		return addFlag;
	}

	public void setAddFlag(String addFlag) {
		this.addFlag = addFlag;
	}

}
