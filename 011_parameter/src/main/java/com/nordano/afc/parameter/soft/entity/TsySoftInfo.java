/*
 * JPA entity for one row of TSY_SOFT_INFO, recording software names and versions reported for a
 * line, station and node, along with a status and an upload time. Ids come from the
 * S_TSY_SOFT_INFO sequence, registered under the generator name SEQ_GEN. Every column is held in a
 * wrapper type, so each one can be null and none is defaulted.
 */
package com.nordano.afc.parameter.soft.entity;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;


@Entity
@Table(name = "TSY_SOFT_INFO")
@SequenceGenerator(name = "SEQ_GEN", sequenceName = "S_TSY_SOFT_INFO")
public class TsySoftInfo implements Serializable {

    /**
     * Null until the entity is persisted, when the provider fills it from the sequence.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "SEQ_GEN")
    @Column(name = "RECORD_ID")
    private Long recordId;
    @Column(name = "LINE_ID")
    private Short lineId;

    @Column(name = "STATION_ID")
    private Integer stationId;

    @Column(name = "NODE_ID")
    private Long nodeId;

    @Column(name = "DEVICE_SOFT_NAME")
    private String deviceSoftName;
    /**
     * Mapped to DEVICE_SOFT_VERSION even though the property carries the gate prefix, so renaming
     * the property does not move the column.
     */
    @Column(name = "DEVICE_SOFT_VERSION")
    private Long gateDeviceSoftVersion;

    @Column(name = "TP_SOFT_NAME")
    private String tpSoftName;

    @Column(name = "TP_SOFT_VERSION")
    private Long tpSoftVersion;

    @Column(name = "STATUS_TYPE")
    private Integer statusType;

    @Column(name = "UPLOAD_TIME")
    private Date uploadTime;

    /**
     * The TVM version is kept in the generic ITEM1 column, so database queries must use ITEM1
     * rather than a named column.
     */
    @Column(name = "ITEM1")
    private Long tvmDeviceSoftVersion;

    /**
     * Likewise, the POST version lives in the generic ITEM2 column.
     */
    @Column(name = "ITEM2")
    private Long postDeviceSoftVersion;

    /**
     * Required by JPA, which creates instances before populating their fields.
     */
    public TsySoftInfo() {

    }

    /**
     * Copies each argument straight into its field in declaration order. No argument is checked,
     * so nulls pass through. A non-null recordId sets the key itself instead of leaving it to the
     * sequence.
     */
    public TsySoftInfo(Long recordId, Short lineId, Integer stationId, Long nodeId, String deviceSoftName,
                       Long gateDeviceSoftVersion, String tpSoftName, Long tpSoftVersion, Integer statusType,
                       Date uploadTime, Long tvmDeviceSoftVersion, Long postDeviceSoftVersion) {
        super();
        this.recordId = recordId;
        this.lineId = lineId;
        this.stationId = stationId;
        this.nodeId = nodeId;
        this.deviceSoftName = deviceSoftName;
        this.gateDeviceSoftVersion = gateDeviceSoftVersion;
        this.tpSoftName = tpSoftName;
        this.tpSoftVersion = tpSoftVersion;
        this.statusType = statusType;
        this.uploadTime = uploadTime;
        this.tvmDeviceSoftVersion = tvmDeviceSoftVersion;
        this.postDeviceSoftVersion = postDeviceSoftVersion;
    }

    public Long getRecordId() {
        return recordId;
    }

    public void setRecordId(Long recordId) {
        this.recordId = recordId;
    }

    public Short getLineId() {
        return lineId;
    }

    public void setLineId(Short lineId) {
        this.lineId = lineId;
    }

    public Integer getStationId() {
        return stationId;
    }

    public void setStationId(Integer stationId) {
        this.stationId = stationId;
    }

    public Long getNodeId() {
        return nodeId;
    }

    public void setNodeId(Long nodeId) {
        this.nodeId = nodeId;
    }

    public String getDeviceSoftName() {
        return deviceSoftName;
    }

    public void setDeviceSoftName(String deviceSoftName) {
        this.deviceSoftName = deviceSoftName;
    }

    public String getTpSoftName() {
        return tpSoftName;
    }

    public void setTpSoftName(String tpSoftName) {
        this.tpSoftName = tpSoftName;
    }

    public Long getTpSoftVersion() {
        return tpSoftVersion;
    }

    public void setTpSoftVersion(Long tpSoftVersion) {
        this.tpSoftVersion = tpSoftVersion;
    }

    /**
     * Status is held as an Integer, and its codes are not defined in this class.
     */
    public Integer getStatusType() {
        return statusType;
    }

    public void setStatusType(Integer statusType) {
        this.statusType = statusType;
    }

    public Date getUploadTime() {
        return uploadTime;
    }

    public void setUploadTime(Date uploadTime) {
        this.uploadTime = uploadTime;
    }

    /**
     * Accessors for the DEVICE_SOFT_VERSION column.
     */
    public Long getGateDeviceSoftVersion() {
        return gateDeviceSoftVersion;
    }

    public void setGateDeviceSoftVersion(Long gateDeviceSoftVersion) {
        this.gateDeviceSoftVersion = gateDeviceSoftVersion;
    }

    /**
     * Accessors for the ITEM1 column.
     */
    public Long getTvmDeviceSoftVersion() {
        return tvmDeviceSoftVersion;
    }

    public void setTvmDeviceSoftVersion(Long tvmDeviceSoftVersion) {
        this.tvmDeviceSoftVersion = tvmDeviceSoftVersion;
    }

    /**
     * Accessors for the ITEM2 column.
     */
    public Long getPostDeviceSoftVersion() {
        return postDeviceSoftVersion;
    }

    public void setPostDeviceSoftVersion(Long postDeviceSoftVersion) {
        this.postDeviceSoftVersion = postDeviceSoftVersion;
    }

}
