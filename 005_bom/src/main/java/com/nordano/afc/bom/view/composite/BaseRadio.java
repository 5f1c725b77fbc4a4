/*
 * A radio button paired with a clickable label, placed side by side in a two-column grid with no
 * margins or spacing. Selecting the button clears every BaseRadio sibling under the same parent
 * and then selects this one, so the siblings act as one group. Pressing the label fires a
 * selection on the button and has the same effect. The usable flag set by setEnabled turns that
 * grouping on or off. A private Property keeps the label text alongside a data slot.
 */
package com.nordano.afc.bom.view.composite;

import com.swtdesigner.SWTResourceManager;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;

/**
 * 单选按钮.
 * 
 */
public class BaseRadio  extends Composite {

	private Property property;
	private Button button;
	private Label label;
	/**
	 * Written only by setEnabled. While it is false, the selection listener below does no
	 * grouping.
	 */
	private boolean usable = true;
	/**
	 * Holds only the last listener passed to addSelectionListener, although every listener passed
	 * stays attached to the button.
	 */
	private SelectionListener selectionListener = null;
	
	public BaseRadio(Composite parent) {
		
		super(parent, SWT.NONE);
		
		property = new Property();
		
		GridLayout gridLayout = new GridLayout();
		gridLayout.numColumns = 2;
		gridLayout.verticalSpacing = 0;
		gridLayout.marginWidth = 0;
		gridLayout.marginHeight = 0;
		gridLayout.horizontalSpacing = 0;
		
		this.setLayout(gridLayout);
		this.setBackground(SWTResourceManager.getColor(255, 255, 255));
		
		button = new Button(this, SWT.RADIO);
		
		button.setLayoutData(new GridData(15, 15));

		label = new Label(this, SWT.NONE);
		label.setFont(SWTResourceManager.getFont("微软雅黑", 14, 0));
		
		
		button.addSelectionListener(new SelectionAdapter(){
			
			public void widgetSelected(SelectionEvent e) {
				
				if(usable){
					// Clears the direct children of the constructor's parent, this radio included,
					// which is why the next line selects the button again.
					for(Control control : parent.getChildren()){
						if(control instanceof BaseRadio) {
							((BaseRadio)control).setSelection(false);
						}
					}
					button.setSelection(true);
				}
			}
		});
		
		label.addMouseListener(new MouseAdapter() {
			
			public void mouseDown(MouseEvent e) {
				
				// Forwards a label press as a Selection event on the button. The registered
				// listeners, including the grouping one above, then run as if the button had been
				// clicked.
				Event event = new Event();
				event.widget = button;
				event.type = SWT.MouseDown;
				button.notifyListeners(SWT.Selection, event);	
			}
		});
	}
	
	/**
	 * 设置选择框选中或不选中状态.
	 */
	public void setSelection(boolean selected){
		if(selected){
			button.setSelection(true);
		}else{
			button.setSelection(false);
		}
	}
	
	/**
	 * 选择框是否选中.
	 * 
	 */
	public boolean getSelection(){
		return button.getSelection();
	}
	
	/**
	 * 添加选择事件
	 * @param selectionListener
	 */
	public void addSelectionListener(SelectionListener selectionListener){
		
		// Listeners go on the inner button, not on this Composite, so they receive both real
		// clicks and the forwarded label presses.
		button.addSelectionListener(selectionListener);
		this.selectionListener = selectionListener;
	}
	
	public SelectionListener getSelectionListener(){
		return this.selectionListener;
	}
	
	/**
	 * 通知选择事件
	 * @param eventType
	 * @param event
	 */
	public void notifyListeners (int eventType, Event event){
		
		// Sent to the inner button, where the selection listeners are registered.
		button.notifyListeners(eventType, event);
	}
	
	public void setText(String text) {
		
		label.setText(text);
		property.setText(text);
	}
	
	public void setEnabled(boolean enable) {
		
		// A disabled radio greys its label to (110,110,110) and stops grouping. Enabling it
		// restores black.
		this.usable = enable;
		if(enable){
			button.setEnabled(true);
			label.setEnabled(true);
			label.setForeground(SWTResourceManager.getColor(SWT.COLOR_BLACK));
		}else{
			button.setEnabled(false);
			label.setEnabled(false);
			label.setForeground(SWTResourceManager.getColor(110, 110, 110));
		}
	}
	
	public String getText() {
		
		return label.getText();
	}
	
	public Property getProperty() {
		
		return property;
	}
	
	/**
	 * 单选按钮属性（用于存放一些变量有了依靠）
	 * 
	 */
	private class Property {

		private String text;
		private Object data;
		
		public String getText() {
			return text;
		}
		public void setText(String text) {
			this.text = text;
		}
		public Object getData() {
			return data;
		}
		public void setData(Object data) {
			this.data =data;
		}		
	}
}
