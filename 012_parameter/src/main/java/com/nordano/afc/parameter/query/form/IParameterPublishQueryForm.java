/*
 * Contract shared by parameter publish query forms: the version parameter type, a generation-time
 * span and the issue type, each exposed as a getter and setter pair.
 */
package com.nordano.afc.parameter.query.form;

import com.nordano.afc.parameter.define.ParameterIssueType;
import com.nordano.commons.lang.DateSpan;

/**
 * 查询发布的查询条件接口
 */
public interface IParameterPublishQueryForm {
      Short getPublishDownLoadType();

      void setPublishDownLoadType(Short publishDownLoadType);
      DateSpan getGenerateDateSpan();

	void setGenerateDateSpan(DateSpan generateDateSpan);

      public ParameterIssueType getIssueType();
      public void setIssueType(ParameterIssueType issueType);
}
