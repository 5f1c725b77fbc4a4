/*
 * Builds the toolbar and the list of status folders for a parameter editor data model. The
 * constructor lets the superclass finish with the renderer. It then fills the inherited
 * toobarActions list with actions, each wired to the inherited versionBuilder, and skips any
 * action the current user lacks the function right for. loadStatusByLevel asks the master name
 * provider for the level of a parameter type. ACC-level types get no draft folder, and every other
 * type gets one.
 */
package com.nordano.afc.parameter.editor.manager;

import com.nordano.afc.dic.LCLogModuleCode;
import com.nordano.afc.parameter.config.IParameterConfig;
import com.nordano.afc.parameter.define.ParameterLevel;
import com.nordano.afc.parameter.define.ParameterStatus;
import com.nordano.afc.parameter.editor.action.AutoSaveAction;
import com.nordano.afc.parameter.editor.action.CopyAction;
import com.nordano.afc.parameter.editor.action.CopyNewAction;
import com.nordano.afc.parameter.editor.action.ExportAction;
import com.nordano.afc.parameter.editor.action.ImportAction;
import com.nordano.afc.parameter.editor.action.ImportExcelAction;
import com.nordano.afc.parameter.editor.action.NewAction;
import com.nordano.afc.parameter.editor.action.ParameterAction;
import com.nordano.afc.parameter.editor.action.RefreshAction;
import com.nordano.afc.parameter.editor.action.RemoveHistoryAction;
import com.nordano.afc.parameter.editor.action.SaveAction;
import com.nordano.afc.parameter.editor.action.SearchAction;
import com.nordano.afc.parameter.editor.action.TestSwitchAction;
import com.nordano.afc.parameter.editor.renderer.AbstractParameterRenderer;
import com.nordano.afc.parameter.entity.FarePrice_t;
import com.nordano.afc.parameter.factory.MasterControlDataFactory;
import com.nordano.commons.application.Application;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class DefaultLCCManagerEditorDataModel extends AbstractLCCManagerEditorDataModel {
    
    private Log log = LogFactory.getLog(DefaultLCCManagerEditorDataModel.class);   

    public DefaultLCCManagerEditorDataModel(AbstractParameterRenderer render)
    {
        super(render);
        // initToolBars runs only after super(render) has returned, so the inherited versionBuilder
        // and toobarActions it uses hold whatever the superclass constructor left in them.
        initToolBars();
    }

    @Override
    public ParameterStatus[] loadStatusByLevel(int type)
    {
        IParameterConfig parameterConfig = MasterControlDataFactory.getMasterNameProvider();
        // The int type is narrowed to short before the lookup, so values outside the short range
        // wrap around; for example, 65537 becomes 1. For ACC-level types the returned array leaves
        // out DRAFTVERSION.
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
                ParameterStatus.DRAFTVERSION,
                ParameterStatus.HISTORYVERSION,
                ParameterStatus.INVALID
            };
        }
    }

    /**
     * Appends to toobarActions in call order and never clears the list, so a second call adds
     * every permitted action again. Each permission check passes a function code string to the
     * current user from Application.
     */
    public void initToolBars()
    {
        // NewAction is added with no permission check, as is ExportAction at the end, so every
        // user gets both.
        NewAction newAction = new NewAction();
        newAction.setName("新建空白");
        newAction.setVersionBuilder(versionBuilder);
        toobarActions.add(newAction);
        
        boolean old_new_vaild = Application.getUser().hasFunction(LCLogModuleCode.MODULE_PARAMETER_MANAGE_EODEDITOR_NEW.toString());
        // The 'new' right gates this copy-based action and, further down, the copy-new, import and
        // Excel import actions.
        if(old_new_vaild){
            CopyAction newByCopy = new CopyAction();
            newByCopy.setName("新建");
            newByCopy.setVersionBuilder(versionBuilder);
            toobarActions.add(newByCopy);
        }
        
        boolean _switch_valid = Application.getUser().hasFunction(LCLogModuleCode.MODULE_PARAMETER_MANAGE_EODEDITOR_TESTSWITCH.toString());
        if(_switch_valid){
          TestSwitchAction _switch = new TestSwitchAction();
          _switch.setVersionBuilder(versionBuilder);
          toobarActions.add(_switch);
        }
        
        boolean delete_vaild=Application.getUser().hasFunction(LCLogModuleCode.MODULE_PARAMETER_MANAGE_EODEDITOR_REMOVE.toString());
        if(delete_vaild){
          RemoveHistoryAction delete = new RemoveHistoryAction();
          delete.setVersionBuilder(versionBuilder);
          toobarActions.add(delete);
        }
        
        boolean old_save_valid = Application.getUser().hasFunction(LCLogModuleCode.MODULE_PARAMETER_MANAGE_EODEDITOR_SAVE.toString());
        // The save right also gates the AutoSaveAction added near the end.
        if(old_save_valid){
          SaveAction save = new SaveAction();
          save.setVersionBuilder(versionBuilder);
          toobarActions.add(save);
        }
        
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
        if(old_new_vaild){
          // These three share the 'new' right, and each gets the same versionBuilder through its
          // setter; the Excel import action is also given the package name of FarePrice_t as a
          // string.
          for (ParameterAction action : new ParameterAction[] { new CopyNewAction(), new ImportAction(),
                  new ImportExcelAction(FarePrice_t.class.getPackage().getName()) }) {
            action.setVersionBuilder(versionBuilder);
            toobarActions.add(action);
          }
        }
        if(old_save_valid){
          // AutoSaveAction receives versionBuilder through its constructor instead of a setter.
          toobarActions.add(new AutoSaveAction(versionBuilder));
        }
        ExportAction export = new ExportAction();
        export.setVersionBuilder(versionBuilder);
        toobarActions.add(export);
    }
}
