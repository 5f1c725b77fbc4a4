/*
 * Turns levels, statuses, versions and components into tree labels, and uses
 * EODTreeNodeSelectAction for node selection. The version number format defaults to 0x%04x. It is
 * replaced by the configured format when the application provides a ParameterEditorConfig with a
 * non-null format. Draft versions show the NO_VERSION placeholder instead of a number.
 */
package com.nordano.afc.parameter.editor.renderer;

import com.nordano.afc.parameter.config.ParameterEditorConfig;
import com.nordano.afc.parameter.define.ParameterLevel;
import com.nordano.afc.parameter.define.ParameterStatus;
import com.nordano.afc.parameter.editor.action.EODTreeNodeSelectAction;
import com.nordano.afc.parameter.model.ComponentControlData;
import com.nordano.afc.parameter.model.MasterControlData;
import com.nordano.commons.application.Application;
import com.nordano.commons.editorframework.Action;
import com.nordano.commons.editorframework.ActionTreeNode;

import java.util.Date;

public class DefaultParameterRenderer extends AbstractParameterRenderer {

    private static final String NO_VERSION = "*****";

    private String format = "0x%04x";

    public DefaultParameterRenderer()
    {
        ParameterEditorConfig pconfig = (ParameterEditorConfig)Application
            .getConfig(ParameterEditorConfig.class);
        // A missing config or a config without a format both keep the default format.
        if (pconfig != null && pconfig.getVersionFormat() != null)
        {
            format = pconfig.getVersionFormat();
        }

        logger.debug("使用版本format:" + format);
    }

    public DefaultParameterRenderer(String format)
    {
        this.format = format;
        logger.debug("使用版本format:" + this.format);
    }

    @Override
    public Action createTreeNodeSelectAction(ActionTreeNode component, boolean editable, Object parameter){
        return new EODTreeNodeSelectAction(component, editable, parameter);
    }
    

    @Override
    public String renderCategoryType(ParameterLevel type)
    {
        return type.getName();
    }

    @Override
    public String renderCategoryFolderType(ParameterStatus ftype)
    {
        return ftype.getName();
    }


    @Override
    public String renderVersion(MasterControlData version)
    {
        long versionNumber = version.getVersionNumber();
        Date effectiveTime = version.getEffectiveDateTime();
        String title = null;
        ParameterStatus statusType = version.getParamterStatus();
        // Renders one Date as year-month-day hour:minute:second, with every field reading the same
        // first argument through the %1$ index.
        String formatDateTime = "%1$tY-%1$tm-%1$td %1$tH:%1$tM:%1$tS";
        if (statusType == ParameterStatus.DRAFTVERSION)
        {
            // Drafts show the placeholder and their creation time; every other status shows the
            // formatted number and the effective time.
            title = String.format("[版本号：%s](创建时间：%s)", NO_VERSION, String
                .format(formatDateTime, version.getCreationTime()));
        }
        else
        {
            // Uppercasing covers the prefix too: version 4096 with the default format gives
            // 0x1000, which is shown as 0X1000.
            title = String.format("[版本号：%s](生效时间：%s)", String
                .format(format, versionNumber).toUpperCase(), String.format(formatDateTime, effectiveTime));
        }
        return title;
    }
    @Override
    public String renderComponent(ComponentControlData component)
    {
        // Drafts' numbers (below 0, or 0x1000000 and above) show as the placeholder; the others are
        // formatted, e.g. 255 gives "0X00FF".
        String versionNumber = component.getVersionNumber()>=0 && component.getVersionNumber()<0x1000000 ? String.format(format,
            component.getVersionNumber()).toUpperCase() : NO_VERSION;
        String entityName = component.getEntityName();
        // When a parameter entity is present, its name replaces the component's own entity name.
        if (component.getParameterEntity() != null)
            entityName = component.getParameterEntity().getEntityName();
        String result = entityName + "[版本号：" + versionNumber + "]";
        return result;
    }

}
