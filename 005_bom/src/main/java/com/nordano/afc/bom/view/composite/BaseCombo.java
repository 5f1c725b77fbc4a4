/*
 * A read-only combo with a 12-point font. Its items are replaced in a single call, and the first
 * item is selected whenever any items exist.
 */
package com.nordano.afc.bom.view.composite;

import com.nordano.commons.ui.widgets.Combo;
import com.swtdesigner.SWTResourceManager;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;

/**
 * 下拉菜单组件.
 * 
 */
public class BaseCombo  extends Combo {
	
	public BaseCombo(Composite parent,String[] items) {
		
		super(parent, SWT.READ_ONLY);
		this.setFont(SWTResourceManager.getFont("微软雅黑", 12, 0));
		this.setValue(items);
	}
	
	public void setValue(String[] items){
		
		// Null or empty input leaves the list cleared with nothing selected.
		this.removeAll();
		if(items != null) {
			for (String item : items) {
				this.add(item);
			}
		}
		if(items != null && items.length>0) this.select(0);
	}
	
	public void setData(Object[] data){
		
		// Stores each element under its index as a string key, so data[2] goes under "2" to line
		// up with item positions. A null array throws.
		for(int i=0;i<data.length;i++){
			super.setData(String.valueOf(i), data[i]);
		}
	}
	
	public void select(int index) {
		
		super.select(index);
	}
}
