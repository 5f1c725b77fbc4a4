package com.nordano.afc.config;

import com.nordano.commons.application.Application;
import com.nordano.commons.config.ConfigurationItem;
import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * 描述：AFC应用程序配置
 */
@XStreamAlias("AFCConfiguration")
public class AFCConfiguration extends ConfigurationItem {

    /**
     * 应用程序名称, shown in the title of the program's windows.
     */
    private String applicationName;

    public String getApplicationName() {
        return applicationName;
    }

    /** Another item of the program's settings. */
    public Object getConfigItem(Class<?> type) {
        // Goes through Application rather than this object, so any settings type can be asked for
        // here, not only this item.
        return Application.getConfig(type);
    }
}
