/*
 * Groups fare rows under one table entity. The rows are stored in TAP_FARE_PRICE and point back to
 * the table through FARE_TABLE_ID.
 */
package com.nordano.afc.parameter.entity;

import com.nordano.afc.parameter.model.ParameterEntity;
import com.nordano.commons.ui.anotation.ListType;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.OneToMany;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

/**
 * 票价表: the ACC's fare parameter (type 1), one row per pair of stations.
 */
@Entity
@Table(name = "TAP_FARE_TABLE")
@SequenceGenerator(name = "SEQ_GEN", sequenceName = "S_TAP_FARE_TABLE")
public class FareTable_t extends ParameterEntity {

	private static final long serialVersionUID = 1L;

	@OneToMany(targetEntity = FarePrice_t.class, cascade = CascadeType.ALL, fetch = FetchType.EAGER)
	@JoinColumn(name = "FARE_TABLE_ID")
	@ListType(type = FarePrice_t.class)
	private List<FarePrice_t> prices = new ArrayList<FarePrice_t>();

	@Override
	public String getEntityName() {
		return "票价表";
	}

	public List<FarePrice_t> getPrices() {
		return prices;
	}

	public void setPrices(List<FarePrice_t> prices) {
		this.prices = prices;
	}
}
