/*
 * Builds an SWT test screen with a white panel showing a background image, one button per
 * HardwareLayoutData placed at its x and y, and below it a result table with one row per entry.
 * The default constructor supplies five fixed entries, and the other constructor takes the
 * caller's list. Each row's column 1 holds the entry name. resetItem matches on that name to mark
 * the row as under test and select it. It runs once when the row is built and again each time that
 * entry's button is pressed.
 */
package com.nordano.afc.bom.hardware.view;

import com.nordano.afc.bom.core.engine.BomPart;
import com.nordano.commons.framework.Request;
import com.nordano.commons.framework.Response;
import com.nordano.commons.framework.view.FunctionComposite;
import com.nordano.commons.ui.widgets.EnhanceComposite;
import com.nordano.commons.ui.widgets.TableView;
import com.swtdesigner.SWTResourceManager;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.TableItem;

public class DeviceTestComposite extends FunctionComposite{
	private TableView resultTable;
	public DeviceTestComposite(Composite parent, int style){
		super(parent, style);
		List<HardwareLayoutData> layouts = new ArrayList<HardwareLayoutData>();
		
		// Coordinates are pixels inside the 487x347 image panel; each button is 84x25, so x 224
		// puts the second button's right edge at 308.
		HardwareLayoutData ticketBox1Layout = new HardwareLayoutData("票箱一",28,29);
		layouts.add(ticketBox1Layout);
		
		HardwareLayoutData ticketBox2Layout = new HardwareLayoutData("票箱二",224,29);
		layouts.add(ticketBox2Layout);
		
		HardwareLayoutData cardReaderLayout = new HardwareLayoutData("一卡通读卡器",0,76);
		layouts.add(cardReaderLayout);
		
		HardwareLayoutData ticketReaderWriterLayout = new HardwareLayoutData("一票通读写器",0,122);
		layouts.add(ticketReaderWriterLayout);
		
		HardwareLayoutData printerLayout = new HardwareLayoutData("打印机",367,143);
		layouts.add(printerLayout);
		createContent(layouts);
	}
	public DeviceTestComposite(Composite parent, int style, List<HardwareLayoutData> layouts){
		super(parent, style);
		createContent(layouts);
	}
	
	private void createContent(List<HardwareLayoutData> layouts){
		GridLayout gridLayout = new GridLayout();
		
        setLayout(gridLayout);
        
        Composite mapComposite = new Composite(this, SWT.BORDER);
		mapComposite.setBackgroundMode(SWT.INHERIT_DEFAULT);
		mapComposite.setBackground(SWTResourceManager.getColor(255,255,255));
		GridData gd_mapComposite = new GridData(SWT.FILL, SWT.CENTER,true, false);
		gd_mapComposite.heightHint = 347;
		mapComposite.setLayoutData(gd_mapComposite);
		
		
		EnhanceComposite PostComposite = new EnhanceComposite(mapComposite, SWT.NONE);
		PostComposite.setImage(SWTResourceManager.getImage(DeviceTestComposite.class, "/POST.PNG"));
		// A null layout lets the setBounds calls on the buttons place them at absolute positions.
		PostComposite.setLayout(null);
		PostComposite.setBackgroundMode(SWT.INHERIT_DEFAULT);
		PostComposite.setBackground(SWTResourceManager.getColor(255,255,255));
		PostComposite.setBounds(133, 0, 487, 347);
		
		
		resultTable = new TableView(this, SWT.BORDER | SWT.FULL_SELECTION);
		// Column 0 holds the status icon, column 1 the name that resetItem looks rows up by, and
		// columns 2 and 3 the status and reason.
		resultTable.setColumn(new String[]{"","部件","状态","原因"});
		resultTable.setLayoutData(new GridData(GridData.FILL_BOTH));
		
		// The final loop variable is captured by the listener, so each button resets the row for
		// its own entry.
		for(final HardwareLayoutData hld:layouts){
			Button partBtn = new Button(PostComposite,SWT.NONE);
			partBtn.setText(hld.getName());
			
			partBtn.setBounds(hld.getX(), hld.getY(), 84, 25);
			partBtn.addSelectionListener(new SelectionAdapter(){
				public void widgetSelected(SelectionEvent event){
					BomPart part = hld.getPart();
					resetItem(hld.getName(), part);
				}
			});
			 // Rows are added in list order, so a row's index matches its entry's position in
			 // layouts.
			 TableItem item = new TableItem(resultTable, SWT.NONE);
			 item.setText(1, hld.getName());
			 resetItem(hld.getName(), hld.getPart());
		}
	}
	
	/**
	 * Scans rows in order and stops at the first whose column 1 equals columnName, so with
	 * duplicate names only the first row changes. It sets the test-in-progress icon and clears
	 * status and reason. Does nothing once the table is disposed.
	 */
	private void resetItem(String columnName, BomPart part){
		if(!resultTable.isDisposed()){
			TableItem[] tableItems = resultTable.getItems();
			int index = 0;
			for(TableItem item:tableItems){
				if(item.getText(1).equals(columnName)){
					//设定test中
					item.setImage(0,SWTResourceManager.getImage(DeviceTestComposite.class, "/cicle2.png"));
					item.setText(2,"");
					item.setText(3,"");
					break;
				}
				index++;
			}
			resultTable.deselectAll();
			// When no row matches, index ends equal to the row count rather than pointing at a
			// row.
			resultTable.setSelection(index);
		}
	}
	
	public Request getRequest() {
		return null;
	}

	public void setResponse(Response response) {
	}

}
