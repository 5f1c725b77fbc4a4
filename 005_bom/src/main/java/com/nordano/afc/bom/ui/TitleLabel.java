/*
 * Provides a bold, light-blue title label that stretches across its row at a fixed 38-pixel
 * height.
 */
package com.nordano.afc.bom.ui;

import com.swtdesigner.SWTResourceManager;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;

public class TitleLabel extends CLabel {
    public TitleLabel(Composite parent) {
        super(parent, SWT.SHADOW_NONE);
        setBackground(SWTResourceManager.getColor(208, 218, 254));
        setFont(SWTResourceManager.getFont("微软雅黑", 14, SWT.BOLD));
        GridData gd_label = new GridData(SWT.FILL , SWT.CENTER, true, false);
        gd_label.heightHint = 38;
        setLayoutData(gd_label);
    }

    @Override
    public void setText(String string) {
        // Every text set, including later updates, is indented by two spaces, and getText then
        // returns it with those spaces.
        super.setText("  " + string);
    }
    
}
