/*
 * Holds the criteria for querying blacklist master-control records: a version number, a version
 * type and a creation-time range. The UI framework builds the form from the @View annotations and
 * accesses the values through the accessors.
 */
package com.nordano.afc.opt.view.iform;

import com.nordano.commons.lang.DateSpan;
import com.nordano.commons.ui.anotation.Validation;
import com.nordano.commons.ui.anotation.View;

/**
 * <p>
 * 黑名单主控基本信息的查询
 * </p>
 *
 * @Packagename:com.nordano.afc.opt.view.iform.BLKMasterForm
 */
public class BLKMasterForm {

    @View(label = "黑名单主控版本号", regexp = "\\p{Digit}{0,9}", checkable = true)
    @Validation(length = 5)
    private Long BLKMainVersionID;

    @View(label = "版本类型", type = "Combo")
    private Integer versionType;

    @View(label = "创建时间", type = "DateSpan", checkable = true)
    private DateSpan createTime;

    public void setBLKMainVersionID(Long mainVersionID) {
        BLKMainVersionID = mainVersionID;
    }

    public Long getBLKMainVersionID() {
        return BLKMainVersionID;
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

}
