/*
 * Builds a grid of white cells on a gray background. Because the grid uses one-pixel spacing and
 * margins, the gray shows through as thin lines between and around the cells, like a bordered
 * table.
 */
package com.nordano.afc.bom.ui;

import com.nordano.commons.ui.widgets.EnhanceComposite;
import com.swtdesigner.SWTResourceManager;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;

public class BaseComposite extends Composite {
    
    private EnhanceComposite[] composite;
    
    /**
     * The count cells fill the grid row by row in numColumns columns, so a count of 6 with
     * numColumns 3 gives two rows of three; each cell fills its grid slot and has no inner margin.
     */
    public BaseComposite(Composite parent, int style , int count , int numColumns) {
        super(parent, style);
        this.setBackground(SWTResourceManager.getColor(188, 188, 188));
        this.setLayout(new GridLayout());
        GridLayout gridLayout = (GridLayout)this.getLayout();
        gridLayout.verticalSpacing = 1;
        gridLayout.horizontalSpacing = 1;
        gridLayout.marginWidth = 1;
        gridLayout.marginHeight = 1;
        gridLayout.numColumns = numColumns;
        
        this.composite = new EnhanceComposite[count];
        for(int i = 0 ; i < count ; i++){
            composite[i] = new EnhanceComposite(this, SWT.NONE);
            composite[i].setBackground(SWTResourceManager.getColor(255, 255, 255));
            composite[i].setLayout(new GridLayout());
            GridLayout cellLayout = (GridLayout)composite[i].getLayout();
            cellLayout.marginWidth = 0;
            cellLayout.marginHeight = 0;
            composite[i].setLayoutData(new GridData(GridData.FILL_BOTH));
        }
    }
    
    public Composite[] getComposites() {
        return composite;
    }

    /**
     * Overridden empty so that SWT accepts this Composite subclass.
     */
    protected void checkSubclass() {
    }

}
