/*
 * Maps the operating-hours parameter to TAP_OPERATION_TIME as two HH:mm strings and a longest ride
 * in minutes. A new instance carries default values until the fields are set or loaded.
 */
package com.nordano.afc.parameter.entity;

import com.nordano.afc.parameter.model.ParameterEntity;
import com.nordano.commons.ui.anotation.View;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

/**
 * 运营时间: the line centre's operating-hours parameter (type 2).
 */
@Entity
@Table(name = "TAP_OPERATION_TIME")
@SequenceGenerator(name = "SEQ_GEN", sequenceName = "S_TAP_OPERATION_TIME")
public class OperationTime_t extends ParameterEntity {

	private static final long serialVersionUID = 1L;

	@View(label = "运营开始(HH:mm)", regexp = "\\d\\d:\\d\\d")
	@Column(name = "START_TIME")
	private String startTime = "05:30";

	@View(label = "运营结束(HH:mm)", regexp = "\\d\\d:\\d\\d")
	@Column(name = "END_TIME")
	private String endTime = "23:00";

	@View(label = "最长乘车时间(分)", regexp = "\\d+")
	@Column(name = "MAX_RIDE_MINUTES")
	private Integer maxRideMinutes = 180;

	@Override
	public String getEntityName() {
		return "运营时间";
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public Integer getMaxRideMinutes() {
		return maxRideMinutes;
	}

	public void setMaxRideMinutes(Integer maxRideMinutes) {
		this.maxRideMinutes = maxRideMinutes;
	}
}
