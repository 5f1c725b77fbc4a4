/*
 * Shows a modal message window drawn over a background image, with a bold message label and a
 * clickable close label in its top right corner. A caller builds it (the constructor runs
 * createContents), sets the text with setMessage, then opens it in one of three ways: open() runs
 * a nested event loop until the shell is disposed, openWithoutLock() returns at once, and
 * open(int) also starts a timer thread that disposes the shell later. The static show methods
 * choose a parent shell and either build the dialog directly or post that work to the UI thread
 * with asyncExec.
 */
package com.nordano.afc.bom.view.composite;

import com.swtdesigner.SWTResourceManager;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseTrackAdapter;
import org.eclipse.swt.events.TraverseEvent;
import org.eclipse.swt.events.TraverseListener;
import org.eclipse.swt.graphics.Cursor;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Dialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

public class MessageDialog extends Dialog {
    /**
     * Only setMessage writes to this log, once for each message shown.
     */
    private static Log logger = LogFactory.getLog(MessageDialog.class);

    /**
     * Both open variants return this, but nothing in this class assigns it, so it stays null
     * unless a subclass sets it.
     */
    protected Object result;
    protected Shell shell;
    private CLabel messageLabel;
    private CLabel disposeLabel;

    /**
     * Static and shared by every instance, so the one-argument constructor overwrites it each time
     * and the most recently built dialog's parent wins.
     */
    private static Shell mainShell;

    public MessageDialog(Shell parent, int style) {
        super(parent, style);
        // This has to run before the listener is added, because the shell only exists after
        // createContents; without it addTraverseListener would hit a null shell.
        createContents();
        // Esc must not close the dialog
        shell.addTraverseListener(new TraverseListener() {
            public void keyTraversed(TraverseEvent e) {
                // Cancelling the Escape traversal stops SWT from closing the shell, so the close
                // label, the timer or other code must dispose it.
                if (e.detail == SWT.TRAVERSE_ESCAPE) {
                    e.doit = false;
                }
            }
        });
    }

    public MessageDialog(Shell parent) {
        this(parent, 0);
        // Assigned after this(parent, 0), so the contents are already built.
        mainShell = parent;
    }

    public Object open() {
        shell.open();
        shell.layout();
        Display display = getParent().getDisplay();
        // Returns only once something disposes the shell, such as the close label or its Enter
        // key, while still handling other UI events.
        while (!shell.isDisposed()) {
            if (!display.readAndDispatch()) {
                display.sleep();
            }
        }
        return result;
    }

    public Object openWithoutLock() {
        // Does not wait, so the caller's own event loop must keep running, and result is read
        // before the user can act.
        shell.open();
        shell.layout();
        return result;
    }

    public Shell getShell() {
        return this.shell;
    }

    protected void createContents() {
        // APPLICATION_MODAL blocks input to the application's other shells while this one is open.
        shell = new Shell(getParent(), SWT.APPLICATION_MODAL);
        GridLayout shellLayout = new GridLayout();
        shell.setLayout(shellLayout);
        shell.setBackgroundImage(SWTResourceManager.getImage(MessageDialog.class, "/com/nordano/afc/bom/view/images/dialog.png"));
        shell.setSize(740, 182);
        // A fixed size and a fixed screen position are used, so the dialog is not centred on its
        // parent.
        shell.setLocation(270, 421);
        shell.setText("SWT Dialog");
        // INHERIT_FORCE makes the child composites and labels paint over the background image
        // instead of their own background.
        shell.setBackgroundMode(SWT.INHERIT_FORCE);
        Composite topComposite = new Composite(shell, SWT.NONE);
        topComposite.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false));
        GridLayout topLayout = new GridLayout();
        topComposite.setLayout(topLayout);

        disposeLabel = new CLabel(topComposite, SWT.NONE);
        disposeLabel.setFont(SWTResourceManager.getFont("微软雅黑", 12, SWT.NORMAL));
        disposeLabel.setText("关闭");
        disposeLabel.addMouseTrackListener(new MouseTrackAdapter() {
            public void mouseEnter(MouseEvent e) {
                // The shared system Cursor is reused on each mouse enter.
                Cursor cursor = Display.getDefault().getSystemCursor(SWT.CURSOR_HAND);
                disposeLabel.setCursor(cursor);
            }
        });
        disposeLabel.addMouseListener(new MouseAdapter() {
            public void mouseDown(MouseEvent e) {
                shell.dispose();
            }
        });
        disposeLabel.addKeyListener((new KeyAdapter() {
            public void keyPressed(KeyEvent e) {
                // Only Enter and keypad Enter close it, and only while the close label has
                // keyboard focus.
                if (e.keyCode == SWT.CR || e.keyCode == SWT.KEYPAD_CR) {
                    shell.dispose();
                }
            }
        }));
        Composite composite = new Composite(shell, SWT.NONE);
        GridLayout gridLayout = new GridLayout();
        gridLayout.marginHeight = 40;
        composite.setLayout(gridLayout);
        // Grabbing both directions places the message composite in the centre horizontally and at
        // the bottom of the remaining space, with the 40-pixel margin above and below.
        composite.setLayoutData(new GridData(SWT.CENTER, SWT.BOTTOM, true, true));
        messageLabel = new CLabel(composite, SWT.NONE);
        messageLabel.setFont(SWTResourceManager.getFont("微软雅黑", 20, SWT.BOLD));
    }

    public void setMessage(String message) {
        // Call this before opening, so that the layout in open sizes the label to the text.
        messageLabel.setText(message);
        logger.info(message);
    }

    public void setDisposeButtonUnable() {
        // Together with the blocked Escape key, a dialog with this label hidden closes only by
        // timer or code.
        disposeLabel.setVisible(false);
    }
    
    public CLabel getDisposeLabel(){
        return this.disposeLabel;
    }

    /**
     * Blocks like open(). For example, second = 3 makes the thread sleep 3000 ms and then queue
     * the dispose on the UI thread, which SWT requires for widget calls. If the thread is
     * interrupted, the dialog closes early.
     */
    public void open(int second) {
        final int seconds = second;
        shell.open();
        shell.layout();
        new Thread(new Runnable() {
            public void run() {
                try {
                    Thread.sleep(seconds * 1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                Display.getDefault().asyncExec(new Runnable() {
                    public void run() {
                        // The user or other code may already have disposed the shell before the
                        // timer fires.
                        if (shell != null && !shell.isDisposed()) {
                            shell.dispose();
                        }
                    }
                });
            }
        }).start();

        Display display = getParent().getDisplay();
        while (!shell.isDisposed()) {
            if (!display.readAndDispatch()) {
                display.sleep();
            }
        }
    }

    /**
     * With isInUI true the caller must already be on the UI thread and is blocked until the dialog
     * closes. Otherwise the work is queued with asyncExec and this returns at once.
     */
    public static void show(String message, boolean isInUI, Shell mainShell) {
        if (isInUI) {
            Shell shell = Display.getDefault().getActiveShell();
            // getActiveShell gives null when no shell of the application has focus; the mainShell
            // used here is the parameter, not the static field.
            if (shell == null || shell.isDisposed()) {
                shell = mainShell;
            }
            MessageDialog messageDialog = new MessageDialog(shell);
            messageDialog.setMessage(message);
            messageDialog.open();
        } else {
            Display.getDefault().asyncExec(new Runnable() {
                public void run() {
                    Shell shell = Display.getDefault().getActiveShell();
                    if (shell == null || shell.isDisposed()) {
                        shell = mainShell;
                    }
                    MessageDialog messageDialog = new MessageDialog(shell);
                    messageDialog.setMessage(message);
                    messageDialog.open();
                }
            });
        }
    }

    /**
     * Same parent choice as the method above, but the close label is hidden and the dialog closes
     * itself after the given number of seconds.
     */
    public static void show(String message, boolean isInUI, int seconds, Shell mainShell) {
        if (isInUI) {
            Shell shell = Display.getDefault().getActiveShell();
            if (shell == null || shell.isDisposed()) {
                shell = mainShell;
            }
            MessageDialog messageDialog = new MessageDialog(shell);
            messageDialog.setMessage(message);
            messageDialog.setDisposeButtonUnable();
            messageDialog.open(seconds);
        } else {
            Display.getDefault().asyncExec(new Runnable() {
                public void run() {
                    Shell shell = Display.getDefault().getActiveShell();
                    if (shell == null || shell.isDisposed()) {
                        shell = mainShell;
                    }
                    MessageDialog messageDialog = new MessageDialog(shell);
                    messageDialog.setMessage(message);
                    messageDialog.setDisposeButtonUnable();
                    messageDialog.open(seconds);
                }
            });
        }
    }
}
