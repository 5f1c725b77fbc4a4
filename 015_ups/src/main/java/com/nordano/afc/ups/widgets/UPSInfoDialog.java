/*
 * A modal dialog that shows the UPS status text and icon above two expandable tables, one for
 * meter parameters and one for alarms. open builds the widgets and then blocks in its own event
 * loop until the shell is disposed. Callers push data through the callback from
 * getUPSDialogDataRefresh, which rebuilds the label and tables on the UI thread. Call setImage
 * before open, because the icon is read only while the contents are built.
 */
package com.nordano.afc.ups.widgets;

import com.nordano.afc.ups.entity.UPSDefine;
import com.nordano.afc.ups.entity.UPSInfomation;
import com.nordano.afc.ups.interfaces.IUPSDialogRefresh;
import com.nordano.commons.ui.widgets.Shell;

import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.events.ExpandEvent;
import org.eclipse.swt.events.ExpandListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Dialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.ExpandBar;
import org.eclipse.swt.widgets.ExpandItem;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;

/**
 * UPS信息显示
 */
public class UPSInfoDialog extends Dialog {

	protected Object result;

	/**
	 * The shell and widgets below exist only after createContents has run inside open.
	 */
	protected Shell shell;

	private Table paraTable;

	private Label upsStatusL;

	private Label imageL;

	private Image image;

	private Table alarmTable;

	private StackLayout stack;

	/**
	 * Create the dialog
	 * 
	 * @param parent
	 */
	public UPSInfoDialog(Shell parent) {
		super(parent);
	}

	/**
	 * Open the dialog
	 * 
	 * @return the result
	 */
	public Object open() {
		createContents();
		shell.open();
		shell.layout();
		Display display = getParent().getDisplay();
		while (!shell.isDisposed()) {
			if (!display.readAndDispatch())
				display.sleep();
		}
		return result;
	}

	/**
	 * Create the dialog contents
	 */
	private void createContents() {
		stack = new StackLayout();
		// The shell is created on the default display rather than as a child of the parent.
		// APPLICATION_MODAL blocks input to the application's other windows while it is open.
		shell = new Shell(Display.getDefault(),
				SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL);
		GridLayout gridLayout = new GridLayout();
		gridLayout.verticalSpacing = 0;
		gridLayout.marginHeight = 0;
		gridLayout.marginWidth = 0;
		gridLayout.marginLeft = 0;
		gridLayout.marginRight = 0;
		gridLayout.marginBottom = 0;
		gridLayout.marginTop = 0;
		gridLayout.horizontalSpacing = 0;
		shell.setLayout(gridLayout);
		shell.setText("UPS检测详细信息");
		shell.setSize(500, 400);

		final Composite mainComposite = new Composite(shell, SWT.NONE);

		mainComposite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

		// 主界面
		final Composite frontComposite = new Composite(mainComposite, SWT.NONE);

		frontComposite
				.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

		GridLayout layout = new GridLayout();

		frontComposite.setLayout(layout);

		final Composite statusCom = new Composite(frontComposite, SWT.NONE);

		statusCom.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));

		GridLayout layout2 = new GridLayout();
		layout2.numColumns = 2;

		statusCom.setLayout(layout2);

		imageL = new Label(statusCom, SWT.NONE);

		// Uses whatever setImage stored before open. A later setImage does not change this label.
		imageL.setImage(image);

		upsStatusL = new Label(statusCom, SWT.NONE);
		upsStatusL
				.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
		// This text stays until a refresh arrives with a non-null status description.
		upsStatusL.setText("UPS处于离线状态");

		final Composite expandComposite = new Composite(frontComposite,
				SWT.NONE);
		expandComposite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true,
				true));
		expandComposite.setLayout(new GridLayout());

		final ExpandBar bar = new ExpandBar(expandComposite, SWT.NONE);
		bar.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		bar.setBackground(shell.getBackground());
		ExpandItem item0 = new ExpandItem(bar, SWT.NONE);
		item0.setExpanded(true);
		item0.setText("UPS参数信息");

		paraTable = new Table(bar, SWT.BORDER);

		// Two 200-pixel columns, one for the name and one for the value. The header is never made
		// visible, so the column titles do not appear.
		for (int i = 0; i < 2; i++) {
			TableColumn column = new TableColumn(paraTable, SWT.NONE);
			column.setText("i");
			column.setWidth(200);
		}
		paraTable.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

		item0.setHeight(150);
		item0.setControl(paraTable);

		ExpandItem item1 = new ExpandItem(bar, SWT.NONE);
		item1.setExpanded(false);
		item1.setText("UPS警报信息");
		alarmTable = new Table(bar, SWT.BORDER);

		for (int i = 0; i < 2; i++) {
			TableColumn column = new TableColumn(alarmTable, SWT.NONE);
			column.setText("i");
			column.setWidth(200);
		}
		alarmTable.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

		item1.setHeight(150);
		item1.setControl(alarmTable);

		// Expanding one item collapses the others and collapsing one expands the others, so with
		// two items exactly one stays open.
		bar.addExpandListener(new ExpandListener() {

			@Override
			public void itemCollapsed(ExpandEvent e) {
				for (ExpandItem item : bar.getItems())
					if (item != e.item)
						item.setExpanded(true);
			}

			@Override
			public void itemExpanded(ExpandEvent e) {
				for (ExpandItem item : bar.getItems())
					if (item != e.item)
						item.setExpanded(false);
			}
		});

		// StackLayout shows only topControl, so frontComposite must be set as topControl or the
		// main area stays empty.
		mainComposite.setLayout(stack);
		stack.topControl = frontComposite;
		mainComposite.layout();

		final Composite buttonComposite = new Composite(shell, SWT.NONE);
		buttonComposite
				.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		buttonComposite.setLayout(new GridLayout());

		final Button closeButton = new Button(buttonComposite, SWT.NONE);
		GridData closeData = new GridData(SWT.END, SWT.CENTER, true, true);
		closeData.widthHint = 70;
		closeData.heightHint = 30;
		closeButton.setLayoutData(closeData);
		closeButton.setText("关闭");
		closeButton.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				super.widgetSelected(e);
				// Closing disposes the shell, which ends the loop in open.
				shell.close();
			}
		});

	}

	public void setImage(Image image) {

		this.image = image;
	}

	/**
	 * Each call returns a new callback bound to this dialog's widgets. The object passed in must
	 * be an UPSInfomation.
	 */
	public IUPSDialogRefresh getUPSDialogDataRefresh() {
		return new IUPSDialogRefresh() {

			@Override
			public void refresh(Object object) {
				final UPSInfomation infoMap = (UPSInfomation) object;
				// asyncExec queues the widget work on the UI thread and returns at once, so the
				// server thread is not blocked.
				Display.getDefault().asyncExec(new Runnable() {

					@Override
					public void run() {

						// When the description is null, the previous status text and icon are
						// kept.
						if (infoMap.getStatusDesc() != null) {
							upsStatusL.setText(infoMap.getStatusDesc());
							imageL.setImage(infoMap.getStatusImage());
						}

						// Both tables are cleared and refilled on every refresh, so each update
						// fully replaces the rows. getMeterMap must not be null.
						paraTable.removeAll();
						if (infoMap.getMeterMap().size() > 0) {
							setMeterValues(infoMap.getMeterMap());
						}

						alarmTable.removeAll();
						// Alarm rows depend on the alarm count, not on the size of the alarm map.
						if (infoMap.getAlarmCount() > 0) {
							setAlarmValues(infoMap.getAlarmMap());
						}

					}
				});
			}
		};
	}

	/**
	 * Adds one row per entry, showing the name looked up under METER_TAG by its key next to the
	 * raw value. Rows follow the map's iteration order.
	 */
	private void setMeterValues(Map<Integer, String> map) {
		for (Iterator<Entry<Integer, String>> it = map.entrySet().iterator(); it
				.hasNext();) {
			Entry<Integer, String> entry = it.next();
			TableItem item = new TableItem(paraTable, SWT.NONE);
			item.setText(new String[] {
					UPSDefine.getInstance().getParam(UPSDefine.METER_TAG,
							entry.getKey()), entry.getValue() });
		}

	}

	/**
	 * Each entry becomes a row: the key is translated through LEVEL_TAG and the value through
	 * ALARM_TAG.
	 */
	private void setAlarmValues(Map<Integer, Integer> map) {
		for (Iterator<Entry<Integer, Integer>> it = map.entrySet().iterator(); it
				.hasNext();) {
			Entry<Integer, Integer> entry = it.next();
			TableItem item = new TableItem(alarmTable, SWT.NONE);
			item
					.setText(new String[] {
							UPSDefine.getInstance().getParam(
									UPSDefine.LEVEL_TAG, entry.getKey()),
							UPSDefine.getInstance().getParam(
									UPSDefine.ALARM_TAG, entry.getValue()) });
		}

	}

}
