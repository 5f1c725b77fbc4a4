/*
 * Shows a modal progress window for a ticket sale that reports through callBack, info and error
 * while open() runs its own event loop. setTotal should be called before positive counts arrive,
 * since each count is scaled against the stored total. A one-second timer nudges the bar forward
 * until the shell is disposed. A non-positive callBack code, an error or the stop button closes
 * the shell, which ends open().
 */
package com.nordano.afc.bom.sell.composite;

import com.nordano.afc.bom.sell.ISellCallback;
import com.nordano.afc.bom.sell.thread.BaseSellThread;
import com.nordano.afc.bom.view.SWTConstants;
import com.nordano.commons.ui.FormUtil;
import com.nordano.commons.ui.InitialThread;
import com.nordano.commons.ui.MessageForm;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.TraverseEvent;
import org.eclipse.swt.events.TraverseListener;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Dialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.ProgressBar;
import org.eclipse.swt.widgets.Shell;

/**
 * 
 * Description:售票进度条界面类。继承[Dialog]基类，
 * 实现了窗口展现及售票进度回调处理相关功能。
 */
public class TicketSellProcessDialog extends Dialog {

	private final static Log s_log = LogFactory
			.getLog(TicketSellProcessDialog.class);

	protected InitialThread initialThread;

	/**
	 * 返回函数状态
	 */

	protected Integer result;

	/**
	 * 对话框
	 */
	protected Shell shell;

	/**
	 * 进度条
	 */
	protected ProgressBar progressBar;

	protected Label lblCount;

	protected Label lblTotal;

	protected Label sellTicketInfo;

	protected Button btnClose;

	private Short payTypeCode;

	// 售票数目
	private int number;

	// 已成功售票数目
	private int successNum;

	private BaseSellThread sellThread;

	public TicketSellProcessDialog(Shell parent, int style, String windowName) {
		super(parent, style);
		createContents();
	}

	/**
	 * 构造函数。
	 * 
	 * @param parent
	 * @param windowName
	 */
	public TicketSellProcessDialog(Shell parent, String windowName) {
		this(parent, SWT.NONE, windowName);
	}

	/**
	 * 展现窗口
	 * 
	 * @return
	 */
	public Integer open() {
		shell.open();
		shell.layout();

		// The tick reschedules itself every 1000 ms and stops once the shell is disposed; each
		// tick adds one to the bar regardless of the real count.
		Display.getDefault().asyncExec(new Runnable() {

			public void run() {
				if (!shell.isDisposed()) {
					progressBar.setSelection(progressBar.getSelection() + 1);
					Display.getDefault().timerExec(1000, this);
				}
			}
		});

		Display display = getParent().getDisplay();
		while (!shell.isDisposed()) {
			if (!display.readAndDispatch()) {
				display.sleep();
			}
		}
		// result is set only by setTotal, so this returns 0 after setTotal and null otherwise.
		return result;
	}

	/**
	 * 创建窗口
	 */
	protected void createContents() {
		shell = new Shell(getParent(), SWT.TITLE | SWT.APPLICATION_MODAL);
		shell.setSize(490, 186);
		shell.setText("售票进度");
		shell.setLocation(FormUtil.getCenterLocation(500, 163));
		// Vetoes Escape so the modal window cannot be dismissed from the keyboard while a sale
		// runs.
		shell.addTraverseListener(new TraverseListener() {

			public void keyTraversed(TraverseEvent e) {
				if (e.detail == SWT.TRAVERSE_ESCAPE) {
					e.doit = false;
				}
			}
		});

		progressBar = new ProgressBar(shell, SWT.NONE);
		progressBar.setBounds(20, 50, 446, 36);

		btnClose = new Button(shell, SWT.NONE);
		btnClose.setBounds(245, 95, 107, 36);
		btnClose.setText("后台运行 (&B)");
		btnClose.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent arg0) {
				shell.setVisible(false);
			}
		});
		// The run-in-background button is hidden; if shown, it would only hide the shell, so
		// open() would keep looping.
		btnClose.setVisible(false);

		Button btnStop = new Button(shell, SWT.NONE);
		btnStop.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent arg0) {
				// Needs setSingleTripCardSeller to have been called; the sale is stopped before
				// the window closes.
				sellThread.stopSell();
				close();
			}
		});
		btnStop.setText("停止销售(&S)");
		btnStop.setBounds(358, 95, 107, 36);

		sellTicketInfo = new Label(shell, SWT.NONE);
		sellTicketInfo.setText("");
		sellTicketInfo.setFont(SWTConstants.SELL_COMPOSITE_FONT);
		sellTicketInfo.setBounds(20, 105, 300, 36);

		Label lblSoldTitle = new Label(shell, SWT.NONE);
		lblSoldTitle.setText("已销售数量：");
		lblSoldTitle.setBounds(155, 25, 69, 13);

		lblCount = new Label(shell, SWT.NONE);
		lblCount.setText("0");
		lblCount.setBounds(232, 25, 69, 13);

		Label lblTotalTitle = new Label(shell, SWT.NONE);
		lblTotalTitle.setText("总销售数量：");
		lblTotalTitle.setBounds(20, 25, 69, 13);

		lblTotal = new Label(shell, SWT.NONE);
		lblTotal.setText("0");
		lblTotal.setBounds(100, 25, 49, 13);
	}

	/**
	 * 用于获取售票的回调，用于控制售票和界面的刷新。
	 * 
	 * @param sellMessage
	 *            售票张数或状态码
	 */
	public void callBack(int sellMessage) {

		if (!shell.isDisposed()) {

			// A positive value is the running sold count, not an increment.
			if (sellMessage > 0) {

				successNum = sellMessage;
				// Integer percentage of the total from setTotal or setNumber: 3 sold of 4 gives
				// 75. The total must be non-zero.
				progressBar.setSelection(sellMessage * 100 / number);

				setMessage(String.valueOf(sellMessage));

			} else {

				String info = "";

				// OK, NEWCARD and zero fall to the default case and show only the sold count.
				switch (sellMessage) {

				case ISellCallback.TIMEOUT:
					info = "超时。";
					break;

				case ISellCallback.FINISH:
					info = "销售结束。";
					break;

				case ISellCallback.ERROR:
					info = "销售异常。";
					break;

				default:
					info = "";
					break;
				}

				info += "售票成功张数：" + successNum;

				MessageForm.Message("售票提示信息", info);

				// Closing disposes the shell, which ends the loop in open() and turns later
				// callBack calls into no-ops.
				shell.close();
			}
		}
	}

	public void error(String message) {
		// The message is shown even when the window is already closed; successNum is the last
		// positive count received.
		String info = message + "售票成功张数：" + successNum + ".";
		MessageForm.Message("售票提示信息", info);

		if (!shell.isDisposed()) {
			shell.close();
		}
	}

	/**
	 * 发卡现场提示回调函数。
	 * 
	 * @param message
	 */
	public void info(String message) {
		if (!sellTicketInfo.isDisposed()) {
			sellTicketInfo.setText(message);
		}
	}

	/**
	 * 设置售票情况文本。
	 * 
	 * @param message
	 *            文本
	 */
	private void setMessage(String message) {
		lblCount.setText(message);

	}

	/**
	 * 设定已销售数量
	 * 
	 * @param value
	 *            已销售数量
	 */
	public void setCount(int value) {
		lblCount.setText(Integer.toString(value));
	}

	/**
	 * 设定总销售数量
	 * 
	 * @param value
	 *            需要设置的进度条中完成总进度的数量
	 */
	public void setTotal(int value) {
		// Sets the divisor for progress percentages; setNumber changes it without touching the
		// label or result.
		this.number = value;
		result = 0;
		lblTotal.setText(Integer.toString(value));
	}

	public void close() {
		shell.close();
	}

	public BaseSellThread getSingleTripCardSeller() {
		return sellThread;
	}

	public void setSingleTripCardSeller(BaseSellThread singleTripCardSeller) {
		this.sellThread = singleTripCardSeller;
	}

	public int getNumber() {
		return number;
	}

	public void setNumber(int number) {
		this.number = number;
	}

	public Short getPayTypeCode() {
		return payTypeCode;
	}

	public void setPayTypeCode(Short payTypeCode) {
		this.payTypeCode = payTypeCode;
	}
}
