/*
 * Base persistent type for parameter records, carrying a sequence-generated record id, a version
 * number and a non-persisted entity name, with id and version left out of XStream and JAXB output.
 * Its file-related methods hand the entity to ParameterUtil, which finds the annotated file
 * fields. getAttachments turns each file-path value into a ParameterAttachment and rewrites the
 * field to the bare file name, so it changes the entity it reads.
 */
package com.nordano.afc.parameter.model;

import com.nordano.afc.parameter.util.ParameterUtil;
import com.nordano.commons.reflect.BeanUtil;
import com.thoughtworks.xstream.annotations.XStreamOmitField;

import java.io.File;
import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.MappedSuperclass;
import javax.persistence.Transient;
import javax.xml.bind.annotation.XmlTransient;

import org.apache.commons.collections.ListUtils;

@MappedSuperclass
public class ParameterEntity implements Serializable {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "SEQ_GEN")
    @Column(name = "RECORDID")
    @XStreamOmitField
    private long              recordId;
    @Column(name = "VERSIONNUMBER")
    @XStreamOmitField
    private long              versionNumber = 0;

    @Transient
    @XStreamOmitField
    private String            entityName;

    public long getID() {
        return 0l;
    }

    @XmlTransient
    public long getVersionNumber() {
        return versionNumber;
    }

    @XmlTransient
    public long getRecordId() {
        return recordId;
    }

    public void setRecordId(long recordid) {
        recordId = recordid;
    }

    public void setVersionNumber(long versionNumber) {
        this.versionNumber = versionNumber;
    }

    @XmlTransient
    public String getEntityName() {
        return entityName;
    }

    public void setEntityName(String entityName) {
        this.entityName = entityName;
    }

    @Transient
    public List<String> getResourceFileList() {
        // A null list from the utility becomes the shared immutable empty list, so callers never
        // get null but must not add to the result.
        List<String> list = ParameterUtil.getParameterFileNameListByAnnotation(this);

        if(list == null){
            return ListUtils.EMPTY_LIST;
        }
        
        return list;
    }

    public Collection<ParameterAttachment> getAttachments() {
        final Collection<ParameterAttachment> attas = new ArrayList<ParameterAttachment>();

        ParameterUtil.ParameterEnityFileFieldWalker walker = new ParameterUtil.ParameterEnityFileFieldWalker() {
            public void walkField(final Field field, Object entity) {
                Object value = BeanUtil.getValue(entity, field);
                if (null == value)
                    return;
                // Example: "/data/p/fare.tar.gz" gives path "/data/p", name "fare.tar.gz" and
                // format "tar.gz", taken after the first dot. A name whose only dot is at index 0,
                // such as ".cfg", keeps the whole name as its format.
                File file = new File(value.toString());
                String fileName = file.getName();
                if (fileName == null || fileName.trim().equals(""))
                    return;
                String path = file.getParent();
                // A value with no directory part has no parent, so "./" is recorded instead.
                if (path == null)
                    path = "./";
                String format = fileName;
                if (fileName.indexOf('.') > 0) {
                    format = fileName.substring(fileName.indexOf('.') + 1);
                }
                ParameterAttachment atta = new ParameterAttachment();
                atta.setPath(path);
                atta.setName(fileName);
                atta.setFormat(format);
                attas.add(atta);
                // Overwrites the field with the bare name, so a second call sees no directory and
                // records "./" as the path.
                BeanUtil.setValue(entity, field, fileName);
            }
        };

        ParameterUtil.parameterFieldWalk(this, walker);
        return attas;
    }
}
