/*
 * Maps one row of a fare table to TAP_FARE_PRICE, with ids drawn from sequence S_TAP_FARE_PRICE.
 * The @View labels and patterns describe how forms edit the row.
 */
package com.nordano.afc.parameter.entity;

import com.nordano.afc.parameter.model.ParameterEntity;
import com.nordano.commons.ui.anotation.View;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

/**
 * 票价: the fare in cents between two stations, a row of the fare table.
 */
@Entity
@Table(name = "TAP_FARE_PRICE")
@SequenceGenerator(name = "SEQ_GEN", sequenceName = "S_TAP_FARE_PRICE")
public class FarePrice_t extends ParameterEntity {

	private static final long serialVersionUID = 1L;

	@View(label = "起点车站")
	@Column(name = "FROM_STATION")
	private Integer fromStation;

	@View(label = "终点车站")
	@Column(name = "TO_STATION")
	private Integer toStation;

	/**
	 * The pattern accepts only unsigned digits in a form. Because the field is an Integer, a row
	 * can still hold no price; the codec test writes such a row and expects a null back.
	 */
	@View(label = "票价(分)", regexp = "\\d+")
	@Column(name = "PRICE")
	private Integer price;

	public Integer getFromStation() {
		return fromStation;
	}

	public void setFromStation(Integer fromStation) {
		this.fromStation = fromStation;
	}

	public Integer getToStation() {
		return toStation;
	}

	public void setToStation(Integer toStation) {
		this.toStation = toStation;
	}

	public Integer getPrice() {
		return price;
	}

	public void setPrice(Integer price) {
		this.price = price;
	}
}
