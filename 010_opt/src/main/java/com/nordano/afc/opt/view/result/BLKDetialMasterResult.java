/*
 * One row of a blacklist master-control result table. Every displayed value is a String, so any
 * formatting of numbers or dates happens before the setters are called. The UI builds columns from
 * the @View labels.
 */
package com.nordano.afc.opt.view.result;

import com.nordano.commons.ui.anotation.View;

/**
 * <p>
 * 存放黑白名单主控结果集
 * </p>
 *
 * @Packagename:com.nordano.afc.opt.view.result.BLKDetialMasterResult
 */
public class BLKDetialMasterResult {

    private Long recordId;

    @View(label = "黑名单主控版本号 ")
    private String BLKMainVersionID;

    @View(label = "黑名单组件类型")
    private String BLKCOMType;

    /**
     * The trailing spaces are part of the label string the framework receives.
     */
    @View(label = "创建时间       ")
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

    public String getBLKCOMType() {
        return BLKCOMType;
    }

    public void setBLKCOMType(String type) {
        BLKCOMType = type;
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
