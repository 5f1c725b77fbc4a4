/*
 * Supplies a read-only variant of the manager data model. Its toolbar holds at most a refresh
 * action and a history search action. Each is added only when the current user has the matching
 * function right, and both are wired to the inherited versionBuilder. Its status list never
 * includes a draft folder, whatever level the parameter type belongs to.
 */
package com.nordano.afc.parameter.editor.manager;

import com.nordano.afc.dic.LCLogModuleCode;
import com.nordano.afc.parameter.config.IParameterConfig;
import com.nordano.afc.parameter.define.ParameterLevel;
import com.nordano.afc.parameter.define.ParameterStatus;
import com.nordano.afc.parameter.editor.action.RefreshAction;
import com.nordano.afc.parameter.editor.action.SearchAction;
import com.nordano.afc.parameter.editor.renderer.AbstractParameterRenderer;
import com.nordano.afc.parameter.factory.MasterControlDataFactory;
import com.nordano.commons.application.Application;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class DefaultSCManagerEditorDataModel extends AbstractLCCManagerEditorDataModel {
    
    private Log log = LogFactory.getLog(DefaultSCManagerEditorDataModel.class);
    
    public DefaultSCManagerEditorDataModel(AbstractParameterRenderer render)
    {
        super(render);
        initToolBars();
    }

    @Override
    public ParameterStatus[] loadStatusByLevel(int type)
    {
        IParameterConfig parameterConfig = MasterControlDataFactory.getMasterNameProvider();
        // The level lookup still runs, but both branches return the same four statuses, so an ACC
        // type and any other type get identical folders.
        if (parameterConfig.getParameterLevelByType((short)type) == ParameterLevel.ACC)
        {
            return new ParameterStatus[]{
                ParameterStatus.CURRENTVERSION,
                ParameterStatus.FUTUREVERSION,
                ParameterStatus.HISTORYVERSION,
                ParameterStatus.INVALID
            };
        }
        else
        {
            return new ParameterStatus[]{
                ParameterStatus.CURRENTVERSION,
                ParameterStatus.FUTUREVERSION,
                ParameterStatus.HISTORYVERSION,
                ParameterStatus.INVALID
            };
        }
    }

    /**
     * Uses the same function codes as the refresh and search actions of the LCC model. A user with
     * neither right gets no toolbar actions from this method.
     */
    public void initToolBars()
    {
        boolean old_refresh_valid = Application.getUser().hasFunction(LCLogModuleCode.MODULE_PARAMETER_MANAGE_EODEDITOR_REFRESH.toString());
        if(old_refresh_valid){
          RefreshAction refresh = new RefreshAction();
          refresh.setVersionBuilder(versionBuilder);
          toobarActions.add(refresh);
        }
        
        boolean old_history_search_valid = Application.getUser().hasFunction(LCLogModuleCode.MODULE_PARAMETER_MANAGE_EODEDITOR_HISTORY_SEARCH.toString());
        if(old_history_search_valid){
          SearchAction search = new SearchAction();
          search.setVersionBuilder(versionBuilder);
          toobarActions.add(search);
        }
    }
}
