/*
 * Builds a small SWT window with a status label and an animated image, starts the update worker
 * thread, then runs the event loop until the window is disposed. The label and window sit in
 * static fields so the instance callback can reach widgets built in the static startup method.
 */
package com.nordano.afc.bom.software;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

public class MainApp implements IMainApp {
	private static Label label;
	private static Shell shell;
	
	public static void main(String[] args) {
		Display display = new Display();
	    shell = new Shell(display, 81922);
	    Rectangle pDisplayBounds = Display.getDefault().getMonitors()[0].getBounds();
	    // Puts the window's top-left corner near the first monitor's centre: on a 1920x1080
	    // monitor this gives x 860 and y 540.
	    int width = pDisplayBounds.width/2-100;
	    int height = pDisplayBounds.height/2;
	    shell.setSize(300, 500);
	    shell.setLocation(width, height);
	    shell.setText("软件更新");
	    //软件更新动画
	    Color c = new Color(Display.getCurrent(),255,255,255);
	    label = new Label(shell, SWT.LEFT);
	    label.setText("检查中:");
	    label.setBounds(0, 0, 50, 15);
	    label.setBackground(c);
	    label.setFont(new Font(display, "黑体", 10, SWT.BOLD));
	    
	    String imagesPath = "./res/view/images/statusIcon.gif";
	    ImageViewer viewer = new ImageViewer(shell, imagesPath, 50, 0);
	    
	    shell.pack();
	    shell.open();
	    
	    //启动检查软件版本的线程UpdateThread
	    UpdateThread updateThread = new UpdateThread();
	    updateThread.start();
	    
	    while (!shell.isDisposed()) {
		  if (!display.readAndDispatch())
		    display.sleep();
		 }
	    display.dispose();
	}
	
	/**
	 * 更新UI主线程方法
	 */
	public void controlShell(String labelMessage,boolean closeFlg){
		 // SWT widgets may only be touched on the UI thread, so the change is queued there
		 // asynchronously and the method may be called from any thread. Closing the window ends
		 // the loop in main, which then disposes the display.
		 Display.getDefault().asyncExec(new Runnable() { 
	           public void run() { 
					label.setText(labelMessage);
					if(closeFlg){
						shell.close();
					}
	           } 
	        }); 
	}
}
