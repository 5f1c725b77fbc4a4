/*
 * Collects shared SWT colors, fonts and a button layout size as static constants. Screens can then
 * reuse the same resources from SWTResourceManager instead of creating their own.
 */
package com.nordano.afc.bom.view;

import com.swtdesigner.SWTResourceManager;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.layout.GridData;

public class SWTConstants {
    /**
     * These are plain RGB values rather than Color objects, so the caller gets the matching Color
     * when it needs one.
     */
    public static final RGB ERROR_COLOR = new RGB(255, 0, 0); // 红
    public static final RGB WARNING_COLOR = new RGB(203, 188, 7); // 黄
    public static final RGB NORMAL_COLOR = new RGB(57, 155, 60); // 绿色

    public static final Color BTN_FUNCTION_COLOR = SWTResourceManager
            .getColor(255, 255, 255);
    public static final Font SELL_COMPOSITE_FONT = SWTResourceManager.getFont(
            "", 12, SWT.NORMAL);

    /**
     * Bold 10-point button font; BTN_FUNCTION_FONT below is the larger 14-point variant for
     * function buttons.
     */
    public static final Font BUTTON_FONT = SWTResourceManager.getFont("微软雅黑",
            10, SWT.BOLD);

    public static final Font BTN_FUNCTION_FONT = SWTResourceManager.getFont(
            "微软雅黑", 14, SWT.BOLD);

    public static final Font LABEL_FONT = SWTResourceManager.getFont("", 12,
            SWT.NORMAL);

    public static final Font TEXT_FONT = SWTResourceManager.getFont("", 12,
            SWT.NORMAL);

    public static final Font GROUP_TITLE_FONT = SWTResourceManager.getFont(
            "微软雅黑", 18, SWT.NORMAL);

    public static final Font PASSAGEVIEW_FONT = SWTResourceManager.getFont(
            "微软雅黑", 14, SWT.NORMAL);

    public static final Font STEP_TITLE_FONT = SWTResourceManager.getFont(
            "微软雅黑", 12, SWT.NORMAL);

    public static final Font TABLE_FONT = SWTResourceManager.getFont("微软雅黑",
            12, SWT.NORMAL);

    /**
     * One shared GridData with a width hint of 130 and a height hint of 50, so any change to its
     * fields affects every control it is assigned to.
     */
    public static final GridData BTN_FUCTION_GRID_DATA = new GridData(130, 50);
    
    public static final Color COLOR_SELL = SWTResourceManager.getColor(158,
            190, 230);
    public static final Color returnModelColor = SWTResourceManager.getColor(171,
            221, 140);
}
