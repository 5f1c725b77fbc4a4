/*
 * A push button with fixed 201 by 70 layout hints and a large font. Its useable flag controls both
 * the hand cursor on hover and whether the Handler runs on selection. setEnabled and usable keep
 * that flag in step with the SWT enabled state, and usable also turns the text grey or black. An
 * exception thrown by a handler is logged inside the listener and goes no further.
 */
package com.nordano.afc.bom.view.composite;

import com.swtdesigner.SWTResourceManager;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseTrackAdapter;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Cursor;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;

public class BaseButton  extends Button {
	
	private Log logger = LogFactory.getLog(BaseButton.class);
	
	/**
	 * Starts true. setEnabled and usable write it; the hover and selection listeners and
	 * getUseable read it.
	 */
	private boolean useable = true;

	public BaseButton(Composite parent){
		
		super(parent, SWT.PUSH);
		this.setAlignment(SWT.CENTER);
		// This call resolves to the GridData overload below, which sets the same 201 by 70 hints
		// again.
		this.setLayoutData(new GridData(201, 70));
		this.addMouseTrackListener(new MouseTrackAdapter() {
			
			public void mouseEnter(MouseEvent e) {
				if(useable){
					// The hand cursor is only applied while useable; the shared system Cursor is
					// reused on every mouse enter.
					Cursor cursor = Display.getDefault().getSystemCursor(SWT.CURSOR_HAND);
					setCursor(cursor);
				}
			}
		});
		
		this.setFont(SWTResourceManager.getFont("微软雅黑", 22, 0));
	}
	
	/**
	 * Each call adds another listener, so calling it twice runs both handlers. A click reaches the
	 * handler once, through widgetSelected.
	 */
	public void setHandler(final Handler handler){
		
		this.addSelectionListener(new SelectionAdapter(){
			
			public void widgetSelected(SelectionEvent e) {
				if(useable){
					// A failing handler is caught and logged here, so the exception never leaves
					// the selection listener.
					try {
						handler.action();
					} catch (Exception e1) {
						logger.error("事件执行失败.", e1);
					}
				}
			}		
		});
	}
	
	public void setEnabled(boolean enable) {
		
		if(enable) {
			this.useable = true;
		}else{
			this.useable = false;
		}
		super.setEnabled(enable);	
	}

	/**
	 * SWT normally refuses subclasses of Button. The empty body lets this class be constructed.
	 */
	protected void checkSubclass() {
		// Disable subclass check.
	}
	
	/**
	 * usable(false) sets grey text (192,192,192) and then disables the button through setEnabled,
	 * which writes the same flag a second time. usable(true) restores black text and enables the
	 * button again.
	 */
	public void usable(boolean useable) {
		
		this.useable = useable;
		if(useable==false) {
			this.setForeground(SWTResourceManager.getColor(192, 192, 192));
		}else{
			this.setForeground(SWTResourceManager.getColor(SWT.COLOR_BLACK));
		}
		setEnabled(useable);
	}
	
	/** 
	 * 设置按钮大小. 
	 *
	 */ 
	public void setSize(int width,int height){
		// Sets layout hints instead of resizing. Because super.setLayoutData is called directly,
		// the 201 by 70 override below is skipped, so setSize(150, 40) gives hints of 150 by 40.
		GridData gd = new GridData(width,height);
		super.setLayoutData(gd);
	}
	
	/**
	 * Changes the caller's GridData: any hints it carried are replaced by 201 by 70 before it is
	 * set.
	 */
	public void setLayoutData(GridData gridData){
		GridData gd = gridData;
		gd.widthHint=201;
		gd.heightHint=70;
		super.setLayoutData(gd);
	}

	public boolean getUseable(){
		return this.useable;
	}
}
