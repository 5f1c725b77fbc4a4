/*
 * Search form for the parameter issue log that implements IParameterPublishQueryForm. Each
 * annotated field becomes a condition on a TapParamIssueLog column.
 */
package com.nordano.afc.parameter.query.form;

import com.nordano.afc.dic.AFCParameterType;
import com.nordano.afc.parameter.define.ParameterIssueType;
import com.nordano.afc.parameter.entity.TapParamIssueLog;
import com.nordano.commons.annotation.Condition;
import com.nordano.commons.annotation.QueryClass;
import com.nordano.commons.lang.DateSpan;
import com.nordano.commons.ui.anotation.DataSource;
import com.nordano.commons.ui.anotation.View;

/**
 * Matching issue log rows are returned with the latest issueTime first.
 */
@QueryClass(queryClass = TapParamIssueLog.class, orderby = "issueTime desc")
public class ParameterPublishDownForm implements IParameterPublishQueryForm {


 	/**
 	 * The combo's choices come from AFCParameterType, and the chosen Short is compared with
 	 * versionParamType.
 	 */
 	@View(label = "版本参数类别", type = "Combo", checkable = true)
    @DataSource(provider = AFCParameterType.class)
    @Condition(column = "versionParamType")
	private Short publishDownLoadType;

	@Condition(column = "issueType")
	protected ParameterIssueType issueType;

	/**
	 * The whole DateSpan is bound to issueTime as a single condition.
	 */
	@View(label = "生成时间",type="DateSpan",checkable = true)
    @Condition(column = "issueTime")
	private DateSpan generateDateSpan;

	public Short getPublishDownLoadType() {
		return publishDownLoadType;
	}

	public void setPublishDownLoadType(Short publishDownLoadType) {
		this.publishDownLoadType = publishDownLoadType;
	}

	@Override
	public DateSpan getGenerateDateSpan() {
		return generateDateSpan;
	}

	@Override
	public void setGenerateDateSpan(DateSpan generateDateSpan) {
		this.generateDateSpan = generateDateSpan;
	}

    @Override
    public ParameterIssueType getIssueType() {
        return this.issueType;
    }

    @Override
    public void setIssueType(ParameterIssueType issueType) {
        this.issueType=issueType;
    }
}
