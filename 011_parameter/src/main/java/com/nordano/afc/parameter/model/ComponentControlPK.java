/*
 * Composite key class for ComponentControlData, pairing the component type with the master's
 * record id and naming their columns. The public no-arg constructor and setters let the
 * persistence provider build key instances.
 */
package com.nordano.afc.parameter.model;

import java.io.Serializable;

import javax.persistence.Column;

public class ComponentControlPK implements Serializable {
    private static final long serialVersionUID = 8277276479231663563L;
    
    @Column(name = "EOD_COMPONENT_TYPE")
    private Short eodComponentType;

    @Column(name = "VERSION_RECORD_ID")
    private Long recordId;

    public ComponentControlPK() {
    }

    public Short getEodComponentType() {
        return eodComponentType;
    }

    public void setEodComponentType(Short eodComponentType) {
        this.eodComponentType = eodComponentType;
    }

    public Long getRecordId() {
        return recordId;
    }

    public void setRecordId(Long recordId) {
        this.recordId = recordId;
    }
    
    
    
}
