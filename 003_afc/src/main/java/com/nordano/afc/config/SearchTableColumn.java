package com.nordano.afc.config;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

/**
 * One column of a SearchTable: its keyword, the HQL condition that selects it, and the component
 * type it stands for.
 */
@XStreamAlias("Column")
public class SearchTableColumn {

    @XStreamAsAttribute
    private String keyword;

    @XStreamAsAttribute
    private String hql;

    /**
     * A wrapper Short, so a column without the attribute gives null, not 0.
     */
    @XStreamAsAttribute
    private Short componenttype;

    /**
     * Kept as the raw attribute text; nothing parses it here.
     */
    @XStreamAsAttribute
    private String versionnumberflag;

    public String getKeyword() {
        return keyword;
    }

    public String getHql() {
        return hql;
    }

    public Short getComponenttype() {
        return componenttype;
    }

    public String getVersionnumberflag() {
        return versionnumberflag;
    }
}
