/*
 * Declares the accessors a mode-history query form exposes: mode type, version number,
 * creation-time range, version type and station. Code typed against this interface can read and
 * fill any implementing form without knowing its concrete class.
 */
package com.nordano.afc.opt.view.iform;

import com.nordano.commons.lang.DateSpan;

public interface IWaiverDateListInfoForm {

	public abstract void setMODEType(Integer type);

	public abstract Integer getMODEType();

	public abstract void setWaiverDateVersionId(Long waiverDateVersionId);

	public abstract Long getWaiverDateVersionId();

	public abstract void setCreateTime(DateSpan createTime);

	public abstract DateSpan getCreateTime();

	public abstract void setVersionType(Integer versionType);

	public abstract Integer getVersionType();
	
	public abstract void setStationId(Long stationId);
	
	public abstract Long getStationId();
}
