package com.nordano.afc.config;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

/**
 * 描述：路径配置, one folder or file of a SoftUpdate list, written as {@code <Path path="app"/>}.
 */
@XStreamAlias("Path")
public class PathConfig {

    /**
     * 路径, relative to the working directory or absolute.
     */
    @XStreamAsAttribute
    private String path;

    /**
     * Null when the element has no path attribute. XStream fills the field directly, as there is
     * no setter.
     */
    public String getPath() {
        return path;
    }
}
