/*
 * JPA entity for a master parameter record. Its sequence-generated record id, version, times,
 * status, file type, level, enabled flag and name are persisted, while the folder path and its
 * list of ComponentControlData stay in memory. Setting the file type also looks up the parameter
 * level through the config held by MasterControlDataFactory. Component file names and attachments
 * are gathered by walking the component list, and equals and hashCode rest only on the record id.
 */
package com.nordano.afc.parameter.model;

import com.nordano.afc.parameter.config.IParameterConfig;
import com.nordano.afc.parameter.define.ParameterLevel;
import com.nordano.afc.parameter.define.ParameterStatus;
import com.nordano.afc.parameter.factory.MasterControlDataFactory;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Transient;

import org.apache.commons.collections.ListUtils;
import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

@Entity
@Table(name = "TAP_MASTER_CONTROL_DATA")
@SequenceGenerator(name = "SEQ_GEN", sequenceName = "S_TAP_MASTER_CONTROL_DATA")
public class MasterControlData implements Serializable {
    private static final long serialVersionUID = -1674327777073561845L;

    /**
     * Starts at 0 and is filled from the S_TAP_MASTER_CONTROL_DATA sequence when generated;
     * components copy this value into their key.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "SEQ_GEN")
    @Column(name = "RECORD_ID")
    private Long recordId = 0L;

    @Column(name = "VERSION_NUMBER")
    private Long versionNumber = 0L;

    @Column(name = "CREATION_TIME")
    private Date creationTime;

    @Column(name = "EFFECTIVE_DATE_TIME")
    private Date effectiveDateTime;

    /**
     * Holds a ParameterStatus code, which getParamterStatus converts back into the enum.
     */
    @Column(name = "STATUS_TYPE")
    private Short statusType;

    /**
     * Stored by enum ordinal, so reordering ParameterLevel constants changes the meaning of saved
     * rows; it stays ACC until setFileType finds a config.
     */
    @Column(name = "PARAM_TYPE")
    @Enumerated(EnumType.ORDINAL)
    private ParameterLevel paramLevel = ParameterLevel.ACC;

    @Column(name = "FILE_TYPE")
    private Short fileType;

    /**
     * Defaults to 1 for new instances.
     */
    @Column(name = "ENABLED")
    private Short enabled = 1;

    @Column(name = "PARAM_NAME")
    private String paramName;

    @Transient
    private String folderPath;

    @Transient
    private List<ComponentControlData> componentList;

    /**
     * Both field-setting constructors assign fileType directly rather than through setFileType, so
     * paramLevel stays ACC.
     */
    public MasterControlData(Long versionNumber, Long recordId, Date creationTime, Date effectiveDateTime,
            Short statusType, Short fileType) {
        super();
        this.versionNumber = versionNumber;
        this.recordId = recordId;
        this.creationTime = creationTime;
        this.effectiveDateTime = effectiveDateTime;
        this.statusType = statusType;
        this.fileType = fileType;
    }

    public MasterControlData(Long versionNumber, Long recordId, Date creationTime, Date effectiveDateTime,
            Short statusType, Short fileType, String paramName) {
        super();
        this.versionNumber = versionNumber;
        this.recordId = recordId;
        this.creationTime = creationTime;
        this.effectiveDateTime = effectiveDateTime;
        this.statusType = statusType;
        this.fileType = fileType;
        this.paramName = paramName;
    }

    public MasterControlData(long versionRecordId) {
        this.recordId = versionRecordId;
    }

    public MasterControlData() {

    }

    @Transient
    public ParameterStatus getParamterStatus() {
        return ParameterStatus.parserParamStatus(statusType);
    }

    public Long getRecordId() {
        return recordId;
    }

    /**
     * The long and Long overloads both set recordId, and only the Long one can store null.
     */
    public void setRecordId(long recordId) {
        this.recordId = recordId;
    }

    public String getParamName() {
        return paramName;
    }

    public void setParamName(String paramName) {
        this.paramName = paramName;
    }

    public void setVersionNumber(Long versionNumber) {
        this.versionNumber = versionNumber;
    }

    public void setRecordId(Long recordId) {
        this.recordId = recordId;
    }

    public Date getCreationTime() {
        return creationTime;
    }

    public void setCreationTime(Date creationTime) {
        this.creationTime = creationTime;
    }

    public Date getEffectiveDateTime() {
        return effectiveDateTime;
    }

    public void setEffectiveDateTime(Date effectiveDateTime) {
        this.effectiveDateTime = effectiveDateTime;
    }

    public Short getStatusType() {
        return statusType;
    }

    public void setStatusType(Short statusType) {
        this.statusType = statusType;
    }

    /**
     * Returns -1 when versionNumber is null.
     */
    public long getVersionNumber() {
        if (null == versionNumber) return -1;
        return versionNumber;
    }

    public void setVersionNumber(long versionNumber) {
        this.versionNumber = versionNumber;
    }

    public Short getFileType() {
        return fileType;
    }

    /**
     * fileType must be non-null whenever the factory's config is present, since shortValue is
     * called on it; with no config the level keeps its previous value.
     */
    public void setFileType(Short fileType) {
        this.fileType = fileType;
        IParameterConfig config = MasterControlDataFactory.getMasterNameProvider();
        if (config != null) {
            this.paramLevel = config.getParameterLevelByType(fileType.shortValue());
        }
    }

    public Short getEnabled() {
        return enabled;
    }

    public void setEnabled(Short enabled) {
        this.enabled = enabled;
    }

    public ParameterLevel getParamLevel() {
        return paramLevel;
    }

    public void setParamLevel(ParameterLevel paramLevel) {
        this.paramLevel = paramLevel;
    }

    @Override
    public String toString() {
        return new ToStringBuilder(this).append("RecordId", getRecordId()).append("versionNumber", getVersionNumber()).append(
                "statusType", getStatusType()).append("effectiveDateTime", getEffectiveDateTime()).append("fileType",
                getFileType()).toString();
    }

    @Transient
    public List<ComponentControlData> getComponentList() {
        return componentList;
    }

    public void setComponentList(List<ComponentControlData> componentList) {
        this.componentList = componentList;
    }

    /**
     * 获取组件对应的文件名称
     */
    public List<String> getComponentFileNames() {
        // Needs a non-null component list; file names come back in list order and may include
        // nulls.
        List<String> componentFileNames = new ArrayList<String>();
        for (ComponentControlData compoent : componentList) {
            componentFileNames.add(compoent.getFileName());
        }
        return componentFileNames;
    }

    public String getFolderPath() {
        return folderPath;
    }

    public void setFolderPath(String folderPath) {
        this.folderPath = folderPath;
    }

    @Override
    public boolean equals(Object other) {
        if ( this == other ) return true;
        if ( other == null ) return false;
        if (!(other instanceof MasterControlData)) return false;
        MasterControlData castOther = (MasterControlData) other;
        // Only the record id counts, so two distinct masters both still at the default 0 are equal
        // and hash alike.
        return new EqualsBuilder().append(this.getRecordId(), castOther.getRecordId()).isEquals();
    }

    @Override
    public int hashCode() {
        return new HashCodeBuilder().append(getRecordId()).toHashCode();
    }

    /**
     * 获取主参数的附件
     */
    @Transient
    public List<ParameterAttachment> getAttachments() {
        // A master whose components were never set returns an immutable empty list.
        if (this.componentList == null) {
            return ListUtils.EMPTY_LIST;
        }
        List<ParameterAttachment> list = new ArrayList<ParameterAttachment>();
        // Each component sets itself as owner of its attachments before they are merged into one
        // new list, and components with none add nothing.
        for (ComponentControlData comp : this.componentList) {
            Collection<ParameterAttachment> attachments = comp.getAttachments();
            if (attachments != null && !attachments.isEmpty()) {
                list.addAll(attachments);
            }
        }
        return list;
    }

}
