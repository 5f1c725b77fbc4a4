/*
 * A configuration item that XStream maps to the XML element ParameterEditorConfig, holding a
 * resource path and a version number format.
 */
package com.nordano.afc.parameter.config;

import com.nordano.commons.config.ConfigurationItem;
import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias("ParameterEditorConfig")
public class ParameterEditorConfig extends ConfigurationItem {

    /**
     * 分类同步文件父类路径
     */
    private String resourcePath;

    /**
     * 版本号长度表现形式
     */
    private String versionFormat = "%05d";

    public String getResourcePath() {
        return resourcePath;
    }

    public void setResourcePath(String resourcePath) {
        this.resourcePath = resourcePath;
    }

    /**
     * The default "%05d" pads versions to five digits, so 42 becomes "00042".
     */
    public String getVersionFormat() {
        return versionFormat;
    }

    public void setVersionFormat(String versionFormat) {
        this.versionFormat = versionFormat;
    }
}
