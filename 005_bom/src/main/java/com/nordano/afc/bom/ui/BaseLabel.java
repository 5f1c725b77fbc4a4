/*
 * Provides a label with a 14-point font and a 30-pixel height hint, setters for its colors and
 * alignment, and a helper that writes a decimal string with at least two fraction digits.
 */
package com.nordano.afc.bom.ui;

import com.swtdesigner.SWTResourceManager;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;

public class BaseLabel extends CLabel {
    
    public BaseLabel(Composite parent) {
        super(parent, SWT.SHADOW_NONE);
        setFont(SWTResourceManager.getFont("微软雅黑", 14, SWT.NORMAL));
        GridData gridData = new GridData();
        gridData.heightHint = 30;
        setLayoutData(gridData);
        
    }

    /**
     * This is the same light blue that TitleLabel uses as its background.
     */
    public void setBlue(){
        setBackground(SWTResourceManager.getColor(208, 218, 254));
    }
    
    public void setCenter(){
        setAlignment(SWT.CENTER);
    }
    
    public void setGray(){
        setForeground(SWTResourceManager.getColor(110,110,110));
    }
    
    public void setBlack(){
        setForeground(SWTResourceManager.getColor(2));
    }
    
    /**
     * Pads rather than rounds: "5" becomes "5.00", "5.3" becomes "5.30", and "5.678" stays "5.678"
     * because fractions of two or more digits are returned as they are.
     */
    public String rounding(String text){
        String[] parts = text.split("\\.");
        String decimalPointRight = null;
        String decimalPointleft = null;
        // With no decimal point found, both fraction digits are added as zeros.
        if(parts.length == 1) return text + ".00"; 
        
        decimalPointleft = parts[0];
        decimalPointRight = parts[1];
        
        if(decimalPointRight.length() < 2){
            StringBuffer sb = new StringBuffer();
            sb.append(decimalPointleft);
            sb.append(".");
            sb.append(decimalPointRight);
            for(int i = 0 ; i < 2 - parts[1].length() ; i ++)
                sb.append("0");
            return sb.toString();
        }else{
            return decimalPointleft + "." + decimalPointRight;
        }
    }
    
}
