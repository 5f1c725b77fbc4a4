/*
 * Display row for one version switch record. ACCVersionSwitchQueryActionHandler.convert fills it
 * with text already formatted for the results table.
 */
package com.nordano.afc.parameter.query.form;

import com.nordano.commons.ui.anotation.View;

/**
 * ACC版本切换查询结果
 */
public class ACCVersionSwitchQueryResult {

	public ACCVersionSwitchQueryResult() {
	}

    private String lineId;
	
	@View(label = "切换时间        ")
	private String switchDateTime;
	
	/**
	 * Both version fields hold text from checkResult. For example, a stored 255 becomes "FF" under
	 * the default hexadecimal format, while null or zero becomes "无".
	 */
	@View(label = "切换前版本号")
	private String oldVersionNumber;	
	
	@View(label = "切换后版本号")
	private String newVersionNumber;

	@View(label = "切换原因        ")
	private String switchReason;

	public String getOldVersionNumber() {
		return oldVersionNumber;
	}

	public void setOldVersionNumber(String oldVersionNumber) {
		this.oldVersionNumber = oldVersionNumber;
	}

	public String getNewVersionNumber() {
		return newVersionNumber;
	}

	public void setNewVersionNumber(String newVersionNumber) {
		this.newVersionNumber = newVersionNumber;
	}

	public String getSwitchDateTime() {
		return switchDateTime;
	}

	public void setSwitchDateTime(String switchDateTime) {
		this.switchDateTime = switchDateTime;
	}

	public String getSwitchReason() {
		return switchReason;
	}

	public void setSwitchReason(String switchReason) {
		this.switchReason = switchReason;
	}

    public String getLineId() {
        return lineId;
    }

    public void setLineId(String lineId) {
        this.lineId = lineId;
    }
}
