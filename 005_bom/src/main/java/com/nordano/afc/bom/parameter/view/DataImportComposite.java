/*
 * Presents the actions of an assigned function as large buttons on a bordered two-column grid.
 * When asked for a request, it lets the user pick a folder and returns the path as the request
 * value. setFunction builds the buttons and hands each click to the inherited
 * actionButtonSelectionAdapter, which can read the Action stored on the button.
 */
package com.nordano.afc.bom.parameter.view;

import com.nordano.afc.bom.view.SWTConstants;
import com.nordano.commons.framework.Action;
import com.nordano.commons.framework.IFunctionAware;
import com.nordano.commons.framework.Request;
import com.nordano.commons.framework.Response;
import com.nordano.commons.framework.application.Function;
import com.nordano.commons.framework.view.FunctionComposite;
import com.nordano.commons.ui.dialog.DirectoryDialog;
import com.nordano.commons.ui.widgets.Button;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;

/**
 * 参数导入
 */
public class DataImportComposite extends FunctionComposite implements IFunctionAware {
    private static final Font font = SWTConstants.BTN_FUNCTION_FONT;

    public DataImportComposite(Composite parent, int style) {
        super(parent, style | SWT.BORDER);

        // 设定layout
        setLayout(new GridLayout());
        // Replaces the plain GridLayout set just above. The wide left and top margins push the
        // button grid away from the corner, and the two columns place the buttons in pairs.
        GridLayout gridLayout = new GridLayout();
        gridLayout.horizontalSpacing = 20;
        gridLayout.marginLeft = 150;
        gridLayout.marginTop = 150;
        gridLayout.verticalSpacing = 20;
        gridLayout.numColumns = 2;
        setLayout(gridLayout);
    }

    @Override
    public Request getRequest() {
        Request request = new Request();
        DirectoryDialog openDialog = new DirectoryDialog(getShell(), SWT.OPEN);
        openDialog.setText("导入");
        openDialog.setMessage("\n请选择需导入所在的文件夹目录：");
        // The dialog's open() blocks until the dialog closes, and whatever it returns is stored
        // unchanged as the request value.
        String filePath = openDialog.open();
        request.setValue(filePath);
        
        return request;
    }

    @Override
    public void setResponse(Response response) {
    }
    
    @Override
    public void setFunction(Function function) {
        for (Action action : function.getActions()) {
            Button item = new Button(this,SWT.NULL);
            item.setText(action.getText());
            item.setData(action);
            GridData gdbutton = new GridData(
                    SWT.FILL, SWT.FILL,
                    false, false);
            gdbutton.heightHint=70;
            gdbutton.widthHint=200;
            item.setLayoutData(gdbutton);
            item.setFont(font);
            item.addSelectionListener(actionButtonSelectionAdapter);
        }
    }
}
