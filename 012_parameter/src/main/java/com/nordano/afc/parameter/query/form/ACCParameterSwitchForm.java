/*
 * Search form for version switch log queries. Its two dates become conditions on
 * TapVersionSwitchLog rows, which are listed with the newest switch first.
 */
package com.nordano.afc.parameter.query.form;

import com.nordano.afc.parameter.entity.TapVersionSwitchLog;
import com.nordano.commons.annotation.Condition;
import com.nordano.commons.annotation.NoCondition;
import com.nordano.commons.annotation.QueryClass;
import com.nordano.commons.ui.anotation.View;

import java.util.Date;

/**
 * ACC版本切换查询查询窗口
 */
@QueryClass(queryClass = TapVersionSwitchLog.class, orderby = "switchDatetime desc")  // 切换时间降序排列
public class ACCParameterSwitchForm {
    @NoCondition
    private static final long serialVersionUID = -4635347273101167933L;

    public ACCParameterSwitchForm() {
	}

	/**
	 * The start and end dates both bind to switchDatetime, with >= and <= respectively, which
	 * gives an inclusive range.
	 */
	@View(label = "开始时间", type = "Date", checkable = true)
    @Condition(column = "switchDatetime", compareType = ">=")
	private Date changedDate;

	/**
	 * ACCVersionSwitchQueryActionHandler rejects the query when this end date is before the start
	 * date. It compares them only when both are set.
	 */
	@View(label = "结束时间", type = "Date", checkable = true)
    @Condition(column = "switchDatetime", compareType = "<=")
    private Date changedDate2;

	public Date getChangedDate() {
		return changedDate;
	}

	public void setChangedDate(Date changedDate) {
		this.changedDate = changedDate;
	}

	public Date getChangedDate2() {
		return changedDate2;
	}

	public void setChangedDate2(Date changedDate2) {
		this.changedDate2 = changedDate2;
	}
}
