package com.nordano.afc.config;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.List;

/**
 * One table of SearchTableConfig.xml: its names (0 the HQL entity, 1 the component entity, 2 the
 * table) and its columns, in the order the query results follow.
 */
@XStreamAlias("SearchTable")
public class SearchTable {

    /**
     * Order matters: index 0 is the HQL entity, 1 the component entity and 2 the table.
     */
    @XStreamAlias("SearchTableName")
    private List<String> searchTableName;

    /**
     * Kept in file order, which the query results follow.
     */
    @XStreamAlias("SearchTableColumns")
    private List<SearchTableColumn> searchTableColumns;

    public List<String> getSearchTableName() {
        return searchTableName;
    }

    public List<SearchTableColumn> getSearchTableColumns() {
        return searchTableColumns;
    }
}
