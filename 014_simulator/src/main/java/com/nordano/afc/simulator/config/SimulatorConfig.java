/*
 * Holds simulator settings bound by XStream under the SimulatorConfig element, each with a default
 * that is kept when the element omits it. The numeric fields set ticket sale and upload pacing.
 * The string fields name configurable components; they stay null when unset and are returned as
 * plain text with no checking here.
 */
package com.nordano.afc.simulator.config;

import com.nordano.commons.config.ConfigurationItem;
import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias(value="SimulatorConfig")
public class SimulatorConfig extends ConfigurationItem {
	
	/**
	 * Static, so it is one value for the whole process rather than part of each loaded
	 * configuration.
	 */
	public static int SALE_INTERVAL_TIME = 1000;

	/*每次售票的次数*/
	public int ticketCount = 4;
	
	/*打包上传文件任务 定时*/
	public int uploadPeriod = 5;
	
	/*任务执行一次上传的文件数*/
	public int uploadCount = 5;
	
	/*每次上传文件的间隔时间 不包括打包时间   单位：秒*/
	public int uploadInterval = 20;
	
	/*自动打包AR的间隔时间，单位：秒*/
	private int arInterval = 20;
	
	/**
	 * Stays false when not configured.
	 */
	private boolean packTar;
	
	/**
	 * Public like most fields here, so callers can read or change it without going through the
	 * accessors.
	 */
	public String gateDataGenerator;
	
	public String postDataGenerator;
	
	public String tvmDataGenerator;
	
	public String dataEnoderDecoder;
	
	public String dataMessageEnoderDecoder;

	public String uploadFtpProvider;

	public int getTicketCount() {
		return ticketCount;
	}

	public void setTicketCount(int ticketCount) {
		this.ticketCount = ticketCount;
	}

	public int getUploadPeriod() {
		return uploadPeriod;
	}

	public void setUploadPeriod(int uploadPeriod) {
		this.uploadPeriod = uploadPeriod;
	}

	public int getUploadCount() {
		return uploadCount;
	}

	public void setUploadCount(int uploadCount) {
		this.uploadCount = uploadCount;
	}

	public String getGateDataGenerator() {
		return gateDataGenerator;
	}

	public void setGateDataGenerator(String gateDataGenerator) {
		this.gateDataGenerator = gateDataGenerator;
	}

	public String getPostDataGenerator() {
		return postDataGenerator;
	}

	public void setPostDataGenerator(String postDataGenerator) {
		this.postDataGenerator = postDataGenerator;
	}

	public String getTvmDataGenerator() {
		return tvmDataGenerator;
	}

	public void setTvmDataGenerator(String tvmDataGenerator) {
		this.tvmDataGenerator = tvmDataGenerator;
	}

	public String getDataEnoderDecoder() {
		return dataEnoderDecoder;
	}

	public void setDataEnoderDecoder(String dataEnoderDecoder) {
		this.dataEnoderDecoder = dataEnoderDecoder;
	}

	public int getUploadInterval() {
		return uploadInterval;
	}

	public void setUploadInterval(int uploadInterval) {
		this.uploadInterval = uploadInterval;
	}

	public String getUploadFtpProvider() {
		return uploadFtpProvider;
	}

	public void setUploadFtpProvider(String uploadFtpProvider) {
		this.uploadFtpProvider = uploadFtpProvider;
	}
	
	public void setPackTar(boolean packTar) {
		this.packTar = packTar;
	}

	public boolean isPackTar() {
		return packTar;
	}

	public void setArInterval(int arInterval) {
		this.arInterval = arInterval;
	}

	/**
	 * AFCSimulator multiplies this by 1000 for both timed packing threads; 0 or less leaves their
	 * own interval in place.
	 */
	public int getArInterval() {
		return arInterval;
	}

	public String getDataMessageEnoderDecoder() {
		return dataMessageEnoderDecoder;
	}

	public void setDataMessageEnoderDecoder(String dataMessageEnoderDecoder) {
		this.dataMessageEnoderDecoder = dataMessageEnoderDecoder;
	}
}
