/*
 * Wraps the parameter editor as a user module titled for device parameter editing. The constructor
 * keeps the data model and the service and registers a view builder. Each call to the builder's
 * create makes a new composite. Its contents are a ParameterEditor opened over those same two
 * objects.
 */
package com.nordano.afc.parameter.editor.module;

import com.nordano.afc.parameter.editor.IParameterEditorDataModel;
import com.nordano.afc.parameter.editor.IParameterEditorService;
import com.nordano.afc.parameter.editor.ParameterEditor;
import com.nordano.commons.framework.IViewComponentBuilder;
import com.nordano.commons.framework.extend.UserModule;
import com.nordano.commons.ui.widgets.EnhanceComposite;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;

public class ParameterEditorModule extends UserModule {
    private IParameterEditorDataModel editorDataModel;

    protected IParameterEditorService editorService;

    public ParameterEditorModule(IParameterEditorDataModel dataModel, IParameterEditorService editorService)
    {
        this.editorDataModel = dataModel;
        this.editorService = editorService;
        setText("　　设备参数编辑　　");

        // Nothing is built here; the editor composite exists only once create is called with a
        // parent.
        setViewComponentBuilder(new IViewComponentBuilder() {
            public Composite create(Composite parent)
            {
                return new ParameterEditorComposite(parent, SWT.NONE);
            }
        });

    }

    private class ParameterEditorComposite extends EnhanceComposite {
        public ParameterEditorComposite(Composite parent, int style)
        {
            super(parent, style);
            createContents();
            // FillLayout stretches the child controls created in createContents across this
            // composite.
            setLayout(new FillLayout());
        }

        private void createContents()
        {
            ParameterEditor paramEditor = new ParameterEditor(this, SWT.NONE, editorDataModel, editorService);
            paramEditor.open();
        }
    }
}
