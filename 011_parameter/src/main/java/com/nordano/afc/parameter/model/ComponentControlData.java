/*
 * JPA entity for one component of a master parameter, keyed by component type plus the master's
 * record id through ComponentControlPK. Only the type, record id, version and file name are
 * persisted. The entity name and the ParameterEntity holding the component's content live in
 * memory only. The many-to-one link to MasterControlData reuses the record id column without
 * writing it, and getAttachments returns the entity's attachments after pointing each one back to
 * this component.
 */
package com.nordano.afc.parameter.model;

import java.io.Serializable;
import java.util.Collection;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.IdClass;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Transient;

import org.apache.commons.collections.ListUtils;
import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

@Entity
@Table(name = "TAP_COMPONENT_CONTROL_DATA")
@IdClass(ComponentControlPK.class)
public class ComponentControlData implements Serializable {
    private static final long serialVersionUID = 2580063713115188831L;

    /*************持久化字段*******************/
    @Id
    private Short eodComponentType;

    @Id
    private Long recordId;
    /**
     * Starts at -1, the same value getVersionNumber reports when the field is null.
     */
    @Column(name = "VERSION_NUMBER")
    private Long versionNumber = -1L;


    @Column(name = "FILE_NAME")
    private String fileName;
    /*************持久化字段*******************/

    @Transient
    private String enitityName;
    
    /**
     * Not persisted; when set, its name overrides enitityName in getEntityName.
     */
    @Transient
    private ParameterEntity parameterEntity;

    /**
     * The join column is the VERSION_RECORD_ID column that ComponentControlPK maps recordId to;
     * insertable and updatable are false, so only the key field writes it.
     */
    @ManyToOne
    @JoinColumn(name = "VERSION_RECORD_ID",insertable =false , updatable = false)
    private MasterControlData masterContralData;

    /**
     * versionRecordId fills recordId, the master's record id half of the key.
     */
    public ComponentControlData(Short eodComponentType, Long versionNumber, Long versionRecordId, String fileName) {
        this.eodComponentType = eodComponentType;
        this.versionNumber = versionNumber;
        this.recordId = versionRecordId;
        this.fileName = fileName;
    }
    public ComponentControlData(){
        
    }
    public ComponentControlData(String fileName){
        this.fileName = fileName;
    }
    public ComponentControlData(Short eodComponentType, Long versionNumber, Long versionRecordId) {
        this.eodComponentType = eodComponentType;
        this.versionNumber = versionNumber;
        this.recordId = versionRecordId;    
    }
    public MasterControlData getMasterContralData(){
        return this.masterContralData;
    }
    
    public void setMasterContralData(MasterControlData data){
        this.masterContralData = data;
    }

    public Short getEodComponentType() {
        return eodComponentType;
    }

    public void setEodComponentType(Short eodComponentType) {
        this.eodComponentType = eodComponentType;
    }


    /**
     * Unboxes for callers, returning -1 instead of throwing when versionNumber is null.
     */
    public long getVersionNumber() {
        return versionNumber == null ?-1:versionNumber;
    }

    public void setVersionNumber(long versionNumber) {
        this.versionNumber = versionNumber;
    }


    public Long getRecordId() {
        return recordId;
    }

    /**
     * Takes a primitive, so this setter cannot clear the record id back to null.
     */
    public void setRecordId(long recordId) {
        this.recordId = recordId;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    @Override
    public String toString() {
        return new ToStringBuilder(this)
            .append("eodComponentType", getEodComponentType())
            .append("versionNumber", getVersionNumber())
            .append("versionRecordId", getRecordId())
            .append("fileName", getFileName())
            .toString();
    }

    /**
     * Equality uses both key fields plus the version number, so two copies of one key with
     * different versions are not equal; hashCode combines the same three values to stay
     * consistent.
     */
    public boolean equals(Object other) {
        if (!(other instanceof ComponentControlData))
            return false;
        ComponentControlData castOther = (ComponentControlData) other;
        return new EqualsBuilder()
            .append(this.getEodComponentType(), castOther.getEodComponentType())
            .append(this.getVersionNumber(), castOther.getVersionNumber())
            .append(this.getRecordId(), castOther.getRecordId())
            .isEquals();
    }

    public int hashCode() {
        return new HashCodeBuilder()
            .append(this.getEodComponentType())
            .append(this.getVersionNumber())
            .append(this.getRecordId())
            .toHashCode();
    }
    
    /**
     * Prefers the live entity's name; the stored enitityName is used only when no entity is
     * attached, as in a copy whose clone failed.
     */
    @Transient
    public String getEntityName(){
        if(this.parameterEntity!=null){
            return this.parameterEntity.getEntityName();
        }
        return enitityName;
    }
    
    public void setEntityName(String name){
        this.enitityName = name;
    }

    public ParameterEntity getParameterEntity() {
        return parameterEntity;
    }

    public void setParameterEntity(ParameterEntity parameterEntity) {
        this.parameterEntity = parameterEntity;
    }
    
    /**
     * 根据参数实体获取参数组件的附件
     */
    public Collection<ParameterAttachment> getAttachments(){
    	// Without an entity an immutable empty list is returned.
    	if(this.parameterEntity==null){
    		return ListUtils.EMPTY_LIST;
    	}
    	Collection<ParameterAttachment> list = this.parameterEntity.getAttachments();
    	// Each attachment gets this component as owner before being returned, so calling this
    	// changes the entity's attachments.
    	for (ParameterAttachment parameterAttachment : list) {
			parameterAttachment.setComponent(this);
		}
    	return list;
    }

}
