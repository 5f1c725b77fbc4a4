/*
 * Reads the search-table configuration once and keeps it in a static field, taking
 * SearchTableConfig.xml from the working directory when that file exists and from the class path
 * otherwise; getTable is synchronized, so concurrent first calls parse only once.
 */
package com.nordano.afc.config;

import com.thoughtworks.xstream.XStream;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Reads SearchTableConfig.xml (working directory, else class path) once: its root is the Table of
 * SearchTableConfig.
 */
public class SearchTableManager {

    private static final Log log = LogFactory.getLog(SearchTableManager.class);

    private static final String FILE = "SearchTableConfig.xml";

    private static SearchTableConfig table;

    /** The configuration, or null when the file cannot be read. */
    public static synchronized SearchTableConfig getTable() {
        // A failed read leaves table null, so each later call tries to read the file again.
        if (table == null) {
            Class<?>[] types = { SearchTableConfig.class, SearchTable.class, SearchTableColumn.class };
            XStream xstream = new XStream();
            // XStream only deserializes types it has been allowed, so every class the XML holds
            // must be listed in types.
            xstream.allowTypes(types);
            xstream.processAnnotations(types);
            File file = new File(FILE);
            try (InputStream in = file.isFile() ? new FileInputStream(file)
                    : SearchTableManager.class.getClassLoader().getResourceAsStream(FILE)) {
                table = (SearchTableConfig) xstream.fromXML(in);
            } catch (Exception e) {
                log.error("读取" + FILE + "失败", e);
            }
        }
        return table;
    }
}
