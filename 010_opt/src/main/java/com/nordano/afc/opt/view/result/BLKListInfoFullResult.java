/*
 * One row of a full blacklist query result. Each card entry is described by component version,
 * component type, card numbers, add flag, creation time and handling method, all held as Strings.
 * Only fields with @View get labelled columns, so the start card is shown as the single "card
 * physical number" column.
 */
package com.nordano.afc.opt.view.result;

import com.nordano.commons.ui.anotation.View;

/**
 * <p>
 * 存放黑名单查询结果集
 * </p>
 *
 * @Packagename:com.nordano.afc.opt.view.result.BLKListInfoFullResult
 */
public class BLKListInfoFullResult {

    @View(label = "黑名单组件版本号")
    private String BLKCOMVersionId;

    @View(label = "黑名单组件类型")
    private String BLKCOMType;

    /**
     * Labelled as a single card number; the range end is kept separately.
     */
    @View(label = "票卡物理编号")
    private String startCardId;

    private String endCardId;

    private String addFlag;

    @View(label = "创建时间                     ")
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
