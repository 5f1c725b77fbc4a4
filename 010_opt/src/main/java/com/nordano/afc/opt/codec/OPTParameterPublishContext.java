/*
 * Mutable holder for what a parameter publish step needs: a publish director code, a director
 * device id, a local path for end-of-day files and the master control records to publish. It can
 * be built fully through the constructor or filled through setters. No field is checked or
 * defaulted, so any field left unset reads back as null.
 */
package com.nordano.afc.opt.codec;

import com.nordano.afc.parameter.model.MasterControlData;

public class OPTParameterPublishContext {
    private Short publishDirector;
    private Long directorDeviceID;
    private String eodFilesPublishLocalPath;
    private MasterControlData[] optMasterControlData;


	public MasterControlData[] getOptMasterControlData() {
		return optMasterControlData;
	}

	/**
	 * The varargs array is stored by reference, so a caller that passes an existing array shares
	 * it with this context. A call with no arguments stores an empty array, not null.
	 */
	public void setOptMasterControlData(MasterControlData... optMasterControlData) {
		this.optMasterControlData = optMasterControlData;
	}

	public OPTParameterPublishContext() {
		super();
	}

	public OPTParameterPublishContext(Short publishDirector,
			Long directorDeviceID,
			String eodFilesPublishLocalPath, 
			MasterControlData... optMasterControlData
			) {
		this.publishDirector = publishDirector;
		this.directorDeviceID = directorDeviceID;
		this.eodFilesPublishLocalPath = eodFilesPublishLocalPath;
		this.optMasterControlData = optMasterControlData;
	}

	public Short getPublishDirector() {
		return publishDirector;
	}

	public void setPublishDirector(Short publishDirector) {
		this.publishDirector = publishDirector;
	}



	public Long getDirectorDeviceID() {
		return directorDeviceID;
	}

	public void setDirectorDeviceID(Long directorDeviceID) {
		this.directorDeviceID = directorDeviceID;
	}



	public String getEodFilesPublishLocalPath() {
		return eodFilesPublishLocalPath;
	}

	public void setEodFilesPublishLocalPath(String eodFilesPublishLocalPath) {
		this.eodFilesPublishLocalPath = eodFilesPublishLocalPath;
	}


}
