/*
 * Persists one node's reported parameter versions to TAP_EOD_VERSION_INQUIRY, keyed in practice by
 * line, station and node. The forty-nine versionNumber fields have no accessors here, so callers
 * reach them by property name: the version query builds "versionNumber" + type and reads the value
 * reflectively. A field left null means no version is recorded for that type.
 */
package com.nordano.afc.parameter.entity;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

/**
 * 参数版本查询记录: the parameter versions that a node (line, station, device) last reported, and
 * when (lastUpdateTime, which the version query reads), one version number for each parameter type
 * 0 to 48 (versionNumber0 to versionNumber48, read and written by name); tpId null or at most 0
 * marks a node's own record.
 */
@Entity
@Table(name = "TAP_EOD_VERSION_INQUIRY")
@SequenceGenerator(name = "SEQ_GEN", sequenceName = "S_TAP_EOD_VERSION_INQUIRY")
public class TapEodVersionInquiry {

	/**
	 * The surrogate key comes from the S_TAP_EOD_VERSION_INQUIRY sequence declared on the class.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "SEQ_GEN")
	@Column(name = "RECORD_ID")
	private Long recordId;

	/**
	 * The only identity field that is a Long object, so it alone can be null; lineId, stationId
	 * and nodeId are primitives and read as 0 when unset.
	 */
	@Column(name = "TP_ID")
	private Long tpId;

	/**
	 * The short type limits line numbers to the range -32768 to 32767.
	 */
	@Column(name = "LINE_ID")
	private short lineId;

	@Column(name = "STATION_ID")
	private int stationId;

	/**
	 * When no device carries this number, the version query also uses it as a station number,
	 * through QueryEODVersionCmdHandler.stationOf.
	 */
	@Column(name = "NODE_ID")
	private long nodeId;

	@Column(name = "LAST_UPDATE_TIME")
	private Date lastUpdateTime;

	/**
	 * The field names must stay versionNumber followed by the plain type number, because the
	 * reflective lookup builds them as strings: type 0 reads versionNumber0 and type 12 reads
	 * versionNumber12. Renaming a field breaks that lookup without a compile error.
	 */
	@Column(name = "VERSION_NUMBER_0")
	private Long versionNumber0;

	@Column(name = "VERSION_NUMBER_1")
	private Long versionNumber1;

	@Column(name = "VERSION_NUMBER_2")
	private Long versionNumber2;

	@Column(name = "VERSION_NUMBER_3")
	private Long versionNumber3;

	@Column(name = "VERSION_NUMBER_4")
	private Long versionNumber4;

	@Column(name = "VERSION_NUMBER_5")
	private Long versionNumber5;

	@Column(name = "VERSION_NUMBER_6")
	private Long versionNumber6;

	@Column(name = "VERSION_NUMBER_7")
	private Long versionNumber7;

	@Column(name = "VERSION_NUMBER_8")
	private Long versionNumber8;

	@Column(name = "VERSION_NUMBER_9")
	private Long versionNumber9;

	@Column(name = "VERSION_NUMBER_10")
	private Long versionNumber10;

	@Column(name = "VERSION_NUMBER_11")
	private Long versionNumber11;

	@Column(name = "VERSION_NUMBER_12")
	private Long versionNumber12;

	@Column(name = "VERSION_NUMBER_13")
	private Long versionNumber13;

	@Column(name = "VERSION_NUMBER_14")
	private Long versionNumber14;

	@Column(name = "VERSION_NUMBER_15")
	private Long versionNumber15;

	@Column(name = "VERSION_NUMBER_16")
	private Long versionNumber16;

	@Column(name = "VERSION_NUMBER_17")
	private Long versionNumber17;

	@Column(name = "VERSION_NUMBER_18")
	private Long versionNumber18;

	@Column(name = "VERSION_NUMBER_19")
	private Long versionNumber19;

	@Column(name = "VERSION_NUMBER_20")
	private Long versionNumber20;

	@Column(name = "VERSION_NUMBER_21")
	private Long versionNumber21;

	@Column(name = "VERSION_NUMBER_22")
	private Long versionNumber22;

	@Column(name = "VERSION_NUMBER_23")
	private Long versionNumber23;

	@Column(name = "VERSION_NUMBER_24")
	private Long versionNumber24;

	@Column(name = "VERSION_NUMBER_25")
	private Long versionNumber25;

	@Column(name = "VERSION_NUMBER_26")
	private Long versionNumber26;

	@Column(name = "VERSION_NUMBER_27")
	private Long versionNumber27;

	@Column(name = "VERSION_NUMBER_28")
	private Long versionNumber28;

	@Column(name = "VERSION_NUMBER_29")
	private Long versionNumber29;

	@Column(name = "VERSION_NUMBER_30")
	private Long versionNumber30;

	@Column(name = "VERSION_NUMBER_31")
	private Long versionNumber31;

	@Column(name = "VERSION_NUMBER_32")
	private Long versionNumber32;

	@Column(name = "VERSION_NUMBER_33")
	private Long versionNumber33;

	@Column(name = "VERSION_NUMBER_34")
	private Long versionNumber34;

	@Column(name = "VERSION_NUMBER_35")
	private Long versionNumber35;

	@Column(name = "VERSION_NUMBER_36")
	private Long versionNumber36;

	@Column(name = "VERSION_NUMBER_37")
	private Long versionNumber37;

	@Column(name = "VERSION_NUMBER_38")
	private Long versionNumber38;

	@Column(name = "VERSION_NUMBER_39")
	private Long versionNumber39;

	@Column(name = "VERSION_NUMBER_40")
	private Long versionNumber40;

	@Column(name = "VERSION_NUMBER_41")
	private Long versionNumber41;

	@Column(name = "VERSION_NUMBER_42")
	private Long versionNumber42;

	@Column(name = "VERSION_NUMBER_43")
	private Long versionNumber43;

	@Column(name = "VERSION_NUMBER_44")
	private Long versionNumber44;

	@Column(name = "VERSION_NUMBER_45")
	private Long versionNumber45;

	@Column(name = "VERSION_NUMBER_46")
	private Long versionNumber46;

	@Column(name = "VERSION_NUMBER_47")
	private Long versionNumber47;

	/**
	 * The last slot; a parameter type above 48 has no matching field here.
	 */
	@Column(name = "VERSION_NUMBER_48")
	private Long versionNumber48;

	public Long getRecordId() {
		return recordId;
	}

	public void setRecordId(Long recordId) {
		this.recordId = recordId;
	}

	/**
	 * lineId and stationId have setters but no getters in this class, so reads of them go through
	 * persistence or reflection.
	 */
	public void setLineId(short lineId) {
		this.lineId = lineId;
	}

	public void setStationId(int stationId) {
		this.stationId = stationId;
	}

	public long getNodeId() {
		return nodeId;
	}

	public void setNodeId(long nodeId) {
		this.nodeId = nodeId;
	}
}
