/*
 * Builds a bordered panel with a date-time picker and a confirm button; pressing the button sets
 * the operating system clock to the picked moment by running external commands. The isWindows
 * flag, true unless setWindows changes it, picks either two cmd calls for date and time or one
 * sudo date call, and the outcome is shown in a success or failure dialog.
 */
package com.nordano.afc.bom.sell.composite;

import com.nordano.afc.bom.view.SWTConstants;
import com.nordano.commons.ui.MessageForm;
import com.nordano.commons.ui.widgets.DateTimePicker;
import com.nordano.commons.ui.widgets.EnhanceComposite;
import com.nordano.commons.util.lang.DateTimeUtil;

import java.util.Calendar;
import java.util.Date;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;

public class TimeAdjustComposite extends EnhanceComposite {

	private static Log s_log = LogFactory.getLog(TimeAdjustComposite.class);

	private DateTimePicker dateTimePicket;

	/**
	 * Read on each button press, so setWindows affects the next press; while it stays true, the
	 * cmd commands are run whatever the system is.
	 */
	private boolean isWindows = true;

	public void setWindows(boolean isWindows) {
		this.isWindows = isWindows;
	}

	public TimeAdjustComposite(Composite parent, int style) {
		super(parent, style);
		GridLayout gridLayout = new GridLayout();
		this.setLayout(gridLayout);
		Composite group = new Composite(this, SWT.BORDER);
		GridData gd_group = new GridData(SWT.FILL, SWT.FILL, true, true);
		group.setLayoutData(gd_group);
		GridLayout gridLayout_1 = new GridLayout();
		gridLayout_1.numColumns = 2;
		// The inner panel has two columns, picker then button, placed 150 pixels from the left and
		// 200 from the top.
		gridLayout_1.marginLeft = 150;
		gridLayout_1.marginTop = 200;
		group.setLayout(gridLayout_1);

		dateTimePicket = new DateTimePicker(group, SWT.NONE);

		Button button = new Button(group, SWT.NONE);
		GridData gd_button = new GridData(SWT.FILL, SWT.FILL, false, false);
		gd_button.heightHint = 30;
		gd_button.widthHint = 75;
		button.setLayoutData(gd_button);
		button.setText("确定(&Q)");
		button.setFont(SWTConstants.BUTTON_FONT);
		button.addSelectionListener(new TimeAdjust());
	}

	private class TimeAdjust extends SelectionAdapter {

		@Override
		public void widgetSelected(SelectionEvent e) {
			DateTimeUtil.getCurrentDateInMinString();

			long correctTime = dateTimePicket.getTime().getTime();

			Calendar calendar = Calendar.getInstance();
			calendar.setTime(new Date(correctTime));
			try {
				if (isWindows) {
					// Calendar.MONTH counts from zero, so a value of 2 is written as 3; fields are
					// not zero-padded, so 9:05:07 is sent as 9:5:7.
					String commanddate = "cmd /c date " + calendar.get(Calendar.YEAR) + "-"
							+ (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.DAY_OF_MONTH);
					String commandtime = "cmd /c time " + calendar.get(Calendar.HOUR_OF_DAY) + ":"
							+ calendar.get(Calendar.MINUTE) + ":" + calendar.get(Calendar.SECOND);
					s_log.info(commanddate);
					Process process = Runtime.getRuntime().exec(commanddate);
					// Each process is awaited before the next one starts, so the date is applied
					// before the time. A non-zero exit code is reported as a failure.
					if (process.waitFor() != 0) {
						throw new Exception("date command exited with a non-zero code");
					}
					process = Runtime.getRuntime().exec(commandtime);
					if (process.waitFor() != 0) {
						throw new Exception("time command exited with a non-zero code");
					}
				} else {
					Process process;
					// system clock is set through the Unix date command
					String date = DateTimeUtil.formatDateToString(calendar.getTime(), "MMddHHmmyyyy.ss ");
					process = Runtime.getRuntime().exec("sudo date " + date);
					if (process.waitFor() != 0) {
						throw new Exception("date command exited with a non-zero code");
					}
				}
				MessageForm.Message("提示信息", "时间修改成功。", 2);
			} catch (Exception e1) {
				MessageForm.Message("时间修改失败。", "时间修改失败", 1);
			}
		}
	}
}
