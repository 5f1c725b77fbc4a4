/*
 * Opens an 800x600 SWT window that holds one UPS display cell. It also starts a TCP server on the
 * port from UPSConfig, running in its own thread. The server notifies the cell as an Observer, and
 * main runs the SWT event loop until the window is disposed.
 */
package com.nordano.afc.ups.view;

import com.nordano.afc.ups.UPSConfig;
import com.nordano.afc.ups.communication.UPSTCPServer;
import com.nordano.afc.ups.entity.UPSDefine;
import com.nordano.afc.ups.widgets.UPSDisplayCell;
import com.nordano.commons.ui.widgets.Shell;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Display;

public class MainView extends Shell {

	public MainView(Display display, int style) {
		super(display, style);
		setLayout(new GridLayout());
		// Content is built after the layout is set, so the cell receives GridData under a
		// GridLayout.
		setContent();
	}

	public static void main(String[] args) {
		Display display = Display.getDefault();
		MainView shell = new MainView(display, SWT.CLOSE | SWT.MIN);
		shell.setSize(new Point(800, 600));
		shell.setMinimumSize(new Point(800, 600));
		shell.open();
		shell.layout();
		while (!shell.isDisposed()) {
			if (!display.readAndDispatch())
				display.sleep();
		}
	}

	/**
	 * Overriding checkSubclass with an empty body allows Shell to be subclassed.
	 */
	protected void checkSubclass() {
		// Disable the check that prevents subclassing of SWT components
	}

	public void open() {
		super.open();
	
	}
	
	

	/**
	 * 内容设置
	 */
	public void setContent() {
					UPSDisplayCell batteryDisplay = new UPSDisplayCell(this,
							SWT.NONE);
					batteryDisplay.setLayoutData(new GridData(SWT.CENTER,
							SWT.CENTER, true, true));
					UPSTCPServer tcpServer = new UPSTCPServer();
					// 监听端口: the port the serial side sends to (config.properties, point)
					tcpServer.setPort(UPSConfig.load().getPoint());
					tcpServer.setOffLineStatus(UPSDefine.STATUS_OFF_LINE);
					// The cell is registered before the thread starts, so no notification from the
					// server can arrive before an observer exists.
					tcpServer.addObserver(batteryDisplay);
					// The server runs off the UI thread, and the cell moves its widget changes
					// back onto the UI thread with syncExec.
					Thread thread = new Thread(tcpServer);
					thread.start();

	}

}
