/*
 * XStream binding for an element aliased "Table": its repeated child elements are read straight
 * into an implicit list of SearchTable entries, with no wrapping list element.
 */
package com.nordano.afc.config;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.util.List;

@XStreamAlias("Table")
public class SearchTableConfig {
    @XStreamImplicit
    private List<SearchTable> searchTableList;

    public List<SearchTable> getSearchTableList() {
        return searchTableList;
    }

    public void setSearchTableList(List<SearchTable> searchTableList) {
        this.searchTableList = searchTableList;
    }
}
