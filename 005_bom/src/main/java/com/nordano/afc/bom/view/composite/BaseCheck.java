/*
 * A check box with a 14-point font. When setText receives text containing the string in PRINT, it
 * attaches listeners that invert the selection. A selection event and a mouse press each flip
 * whatever state the box holds at that moment.
 */
package com.nordano.afc.bom.view.composite;

import com.swtdesigner.SWTResourceManager;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;


public class BaseCheck extends Button {
	private static final String PRINT ="打印";
	public BaseCheck(final Composite parent){
		super(parent, SWT.CHECK);
		this.setFont(SWTResourceManager.getFont("微软雅黑", 14, 0));
		
	}	
	
	
	public void setText(String text)
	{
		super.setText(text);
		// The test runs on every setText call. Each call with matching text attaches one more pair
		// of flipping listeners, and text without it attaches none.
		if(text.contains(PRINT))
		{
			this.addSelectionListener(new SelectionAdapter(){

				@Override
				public void widgetSelected(SelectionEvent e) {
					if(BaseCheck.this.getSelection())
					{
						BaseCheck.this.setSelection(false);
					}else{
						BaseCheck.this.setSelection(true);
					}
				}
				
			});
			this.addMouseListener(new MouseAdapter(){

				@Override
				public void mouseDown(MouseEvent e) {
					if(BaseCheck.this.getSelection())
					{
						BaseCheck.this.setSelection(false);
					}else{
						BaseCheck.this.setSelection(true);
					}
				}
				
			});
		}
	}

	
	protected void checkSubclass() {
		// Disable subclass check.
	}
}
