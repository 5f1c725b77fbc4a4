/*
 * Shows a borderless progress window while a SoftUpdateThread does the update work. Construction
 * builds the widgets. setSoftUploadThread then attaches two listeners. The first copies the
 * thread's message and progress to the upper label and bar, and closes the window once progress
 * reaches 100. The second copies message, progress and total from the thread's part handler to the
 * lower label and both bars. open() shows the window, starts the thread if one was set, schedules
 * timers that creep both bars forward, and runs the SWT event loop. It blocks its caller until the
 * shell is disposed.
 */
package com.nordano.afc.dialog;

import com.nordano.afc.config.AFCConfiguration;
import com.nordano.afc.thread.SoftUpdateThread;
import com.nordano.commons.ui.FormUtil;
import com.nordano.commons.application.Application;
import com.nordano.commons.ui.IStatusChangeListener;
import com.nordano.commons.ui.control.DialogHeaderComposite;
import com.nordano.commons.ui.widgets.Label;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ShellAdapter;
import org.eclipse.swt.events.ShellEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.ProgressBar;
import org.eclipse.swt.widgets.Shell;

public class SoftUpdateDialog {
    /**
     * 日志
     */
    private static final Log logger = LogFactory.getLog(SoftUpdateDialog.class);
    /**
     * Create the dialog
     *
     * @param _display
     * @param style
     */
    public SoftUpdateDialog(Display _display, int style ) {
        this.display = _display;
        // Both constructors build the widgets, so open() and the listeners set in
        // setSoftUploadThread always find a shell.
        createContents();
    }

    /**
     * Create the dialog
     *
     * @param _display
     */
    public SoftUpdateDialog(Display _display ) {
        this.display = _display;
        createContents();
    }

    /**
     * Open the dialog
     */
    public void open() {
        shell.open();
        shell.layout();
        // The worker thread is started only here, so setSoftUploadThread must be called before
        // open(). A thread set afterwards never runs, and its listeners never fire.
        if (null != softUploadThread) {
            Thread thread = new Thread(softUploadThread, "初始化线程");
            thread.start();
        }
        // Each runnable reschedules itself with timerExec, so the total bar gains 1 every 5 s and
        // the part bar gains 1 every 1 s, which shows movement between real status updates. The
        // chain stops on the first tick after the shell is disposed, because the isDisposed check
        // then skips the reschedule. A real status update simply overwrites the selection, and the
        // timers continue from that new value.
        if (autoIncrease) {
            display.asyncExec(new Runnable() {
                public void run() {
                    if (!shell.isDisposed()) {
                        totalProgressBar.setSelection(totalProgressBar.getSelection() + 1);
                        display.timerExec(5000, this);
                    }
                }
            });
            display.asyncExec(new Runnable() {
                public void run() {
                    if (!shell.isDisposed()) {
                        partProgressBar.setSelection(partProgressBar.getSelection() + 1);
                        display.timerExec(1000, this);
                    }
                }
            });
        }
        // Standard SWT loop that keeps this call blocked. It ends when the shell is disposed,
        // which here normally happens through shell.close() in the status listener after progress
        // reaches 100.
        while (!shell.isDisposed()) {
            if (!display.readAndDispatch()) {
                display.sleep();
            }
        }

    }

    /**
     * Create contents of the dialog
     */
    protected void createContents() {
        // SWT.NONE gives a shell with no title bar or close box, so the user cannot dismiss the
        // window. Closing depends on the thread reporting 100.
        shell = new Shell(display, SWT.NONE);
        shell.addShellListener(new ShellAdapter() {
            public void shellClosed(ShellEvent arg0) {
                logger.debug("软件更新完成。");
            }
        });
        shell.setSize(464, 369);
        // Centering uses the size fixed on the line above, so setSize must come first or the
        // window would be centered on its default size.
        shell.setLocation(FormUtil.getCenterLocation(shell.getSize().x, shell.getSize().y));
        GridLayout gridLayout = new GridLayout();
        gridLayout.verticalSpacing = 0;
        gridLayout.marginWidth = 0;
        gridLayout.horizontalSpacing = 0;
        gridLayout.marginHeight = 0;
        shell.setLayout(gridLayout);
        //logo
        final AFCConfiguration config = Application.getConfig(AFCConfiguration.class);
        DialogHeaderComposite logoComposite = new DialogHeaderComposite(shell, SWT.NONE);
        logoComposite.setTitle(config.getApplicationName());
        logoComposite.setDescription("");
        GridData gd_LogoComposite = new GridData(SWT.FILL, SWT.CENTER, true, false);
        gd_LogoComposite.heightHint = 70;
        logoComposite.setLayoutData(gd_LogoComposite);
        //主控件
        Composite mainComposite = new Composite(shell, SWT.NONE);
        GridData gd_mainComposite = new GridData(SWT.FILL, SWT.FILL, true, false);
        gd_mainComposite.heightHint = 240;
        mainComposite.setLayoutData(gd_mainComposite);
        //第一个提示
        totalLabel = new Label(mainComposite, SWT.NONE);
        // mainComposite has no layout set, so its labels and bars are positioned by these pixel
        // bounds. The 20-pixel left margin and 400-pixel width keep them inside the 464-pixel-wide
        // shell.
        totalLabel.setBounds(20, 45, 400, 20);
        totalLabel.setText("软件版本检查中...");
        totalProgressBar = new ProgressBar(mainComposite, SWT.NONE);
        totalProgressBar.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        totalProgressBar.setBounds(20, 75, 400, 20);
        //第二个提示
        partLabel = new Label(mainComposite, SWT.NONE);
        partLabel.setBounds(20, 125, 400, 20);
        partLabel.setText("替换文件...");
        partProgressBar = new ProgressBar(mainComposite, SWT.NONE);
        partProgressBar.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        partProgressBar.setBounds(20, 155, 400, 20);
        Label sep = new Label(shell, SWT.SEPARATOR | SWT.HORIZONTAL);
        sep.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        //备注
        Composite remarkComposite = new Composite(shell, SWT.NONE);
        GridData gd_remarkComposite = new GridData(SWT.FILL, SWT.CENTER, true, false);
        gd_remarkComposite.heightHint = 60;
        remarkComposite.setLayoutData(gd_remarkComposite);
        Label remarkLabel = new Label(remarkComposite, SWT.CENTER);
        remarkLabel.setBounds(20, 20, 400, 20);
        remarkLabel.setText("软件更新中，请勿拔电源和操作计算机。");
    }

    /**
     * 软件更新线程
     */
    private SoftUpdateThread softUploadThread;

    public void setSoftUploadThread( SoftUpdateThread uploadThread ) {
        this.softUploadThread = uploadThread;

        softUploadThread.setStatusChangeListener(new IStatusChangeListener() {
            @Override
            public void StatusChanged() {
                // Any value below 100 updates the label and bar. A value of 100 or more closes the
                // shell instead, so the final message is never shown. For example, progress 100
                // closes the shell, the loop in open() ends, and open() returns.
                int nVal = softUploadThread.getProgress();
                if (nVal < 100) {
                    totalLabel.setText(softUploadThread.getMessage());
                    totalProgressBar.setSelection(nVal);
                } else {
                    if (!shell.isDisposed()) {
                        shell.close();
                    }
                }
            }
        });
        softUploadThread.setPartStatusChangeListener(new IStatusChangeListener() {
            @Override
            public void StatusChanged() {
                // The part handler can be absent, for example before any part of the update
                // starts, so nothing is updated until it exists. This listener also sets
                // totalProgressBar from the handler's total, so the total bar follows whichever of
                // the two listeners fired last.
                if (null != softUploadThread.getPartSoftUpdateHandler()) {
                    int nPartVal = softUploadThread.getPartSoftUpdateHandler().getProgress();
                    int nTotalVal = softUploadThread.getPartSoftUpdateHandler().getTotalProcess();
                    String message = softUploadThread.getPartSoftUpdateHandler().getMessage();
                    partLabel.setText(message);
                    partProgressBar.setSelection(nPartVal);
                    totalProgressBar.setSelection(nTotalVal);
                }
            }
        });
    }

    /**
     * 是否自动增加进度条进度
     */
    private boolean autoIncrease = true;

    /**
     * 当前屏幕
     */
    private Display display;
    /**
     * 软件升级主对话框
     */
    private Shell shell;
    /**
     * 整体进度条
     */
    private ProgressBar totalProgressBar;
    /**
     * 分部进度条
     */
    private ProgressBar partProgressBar;
    /**
     * 软件整体更新信息
     */
    private Label totalLabel;
    /**
     * 软件当前更新信息
     */
    private Label partLabel;
}
