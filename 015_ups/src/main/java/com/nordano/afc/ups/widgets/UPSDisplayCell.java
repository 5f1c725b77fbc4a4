/*
 * A single-button composite whose icon shows the UPS state and charge level. As an Observer of
 * UPSTCPServer, update reads the latest information and picks an icon keyed by status*1000 plus
 * the charge rounded to the nearest 25. It then forwards the data to the detail dialog while that
 * dialog is open. A 500 ms timer makes the icon blink with an alert image while alarms are
 * present. Clicking the button opens UPSInfoDialog, and dataRefresh points at that dialog's
 * callback only for as long as the dialog stays open.
 */
package com.nordano.afc.ups.widgets;

import com.nordano.afc.ups.communication.UPSTCPServer;
import com.nordano.afc.ups.entity.UPSDefine;
import com.nordano.afc.ups.entity.UPSInfomation;
import com.nordano.afc.ups.interfaces.IUPSDialogRefresh;
import com.nordano.commons.ui.widgets.Shell;
import com.swtdesigner.SWTResourceManager;

import java.util.HashMap;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;

/**
 * UPS显示单元
 */
public class UPSDisplayCell extends Composite implements Observer {

	private Log log = LogFactory.getLog(UPSDisplayCell.class);

	/**
	 * Non-null only while the dialog opened by the button is showing.
	 */
	private IUPSDialogRefresh dataRefresh;

	private Image image;

	/**
	 * Written by update on the server's thread and read by the timer thread.
	 */
	private int alarmNum;

	private int status = UPSDefine.STATUS_OFF_LINE;

	/**
	 * Stays null until the first setLeftPercent. update sets it before setStatus, which passes it
	 * on to setLeftData.
	 */
	private String leftPercent;

	/**
	 * Maps a key of status*1000+section to an icon. For example, battery mode at 63% rounds to
	 * section 75, so the key is STATUS_BATTERY*1000+75.
	 */
	private Map<Integer, Image> imageMap;

	private Button button;

	/**
	 * Create the composite
	 * 
	 * @param parent
	 * @param style
	 */
	public UPSDisplayCell(Composite parent, int style) {
		super(parent, style);
		createContent();
	}

	public void createContent() {
		GridLayout layout = new GridLayout();
		layout.marginWidth = 0;
		layout.marginBottom = 0;
		layout.marginHeight = 0;
		layout.marginLeft = 0;
		layout.marginRight = 0;
		layout.marginTop = 0;
		layout.horizontalSpacing = 0;
		setLayout(layout);

		image = SWTResourceManager.getImage(UPSDisplayCell.class,
				"/com/nordano/afc/ups/images/batu.ico");

		button = new Button(this, SWT.NONE);
		button.setLayoutData(new GridData(SWT.CENTER, SWT.CENTER, true, true));
		button.setImage(image);

		imageMap = new HashMap<Integer, Image>();

		// Offline and bypass register only section 0, because setLeftData forces their section to
		// 0.
		imageMap.put(UPSDefine.STATUS_OFF_LINE * 1000,
				SWTResourceManager.getImage(UPSDisplayCell.class,
						"/com/nordano/afc/ups/images/batu.ico"));
		imageMap.put(UPSDefine.STATUS_PASS_LINE * 1000,
				SWTResourceManager.getImage(UPSDisplayCell.class,
						"/com/nordano/afc/ups/images/bypass.ico"));
		imageMap.put(UPSDefine.STATUS_BATTERY * 1000 + 0,
				SWTResourceManager.getImage(UPSDisplayCell.class,
						"/com/nordano/afc/ups/images/bat0.ico"));
		imageMap.put(UPSDefine.STATUS_BATTERY * 1000 + 25,
				SWTResourceManager.getImage(UPSDisplayCell.class,
						"/com/nordano/afc/ups/images/bat25.ico"));
		imageMap.put(UPSDefine.STATUS_BATTERY * 1000 + 50,
				SWTResourceManager.getImage(UPSDisplayCell.class,
						"/com/nordano/afc/ups/images/bat50.ico"));
		imageMap.put(UPSDefine.STATUS_BATTERY * 1000 + 75,
				SWTResourceManager.getImage(UPSDisplayCell.class,
						"/com/nordano/afc/ups/images/bat75.ico"));
		imageMap.put(UPSDefine.STATUS_BATTERY * 1000 + 100,
				SWTResourceManager.getImage(UPSDisplayCell.class,
						"/com/nordano/afc/ups/images/bat100.ico"));
		imageMap.put(UPSDefine.STATUS_NOARMAL * 1000 + 0,
				SWTResourceManager.getImage(UPSDisplayCell.class,
						"/com/nordano/afc/ups/images/batN0.ico"));
		imageMap.put(UPSDefine.STATUS_NOARMAL * 1000 + 25,
				SWTResourceManager.getImage(UPSDisplayCell.class,
						"/com/nordano/afc/ups/images/batN25.ico"));
		imageMap.put(UPSDefine.STATUS_NOARMAL * 1000 + 50,
				SWTResourceManager.getImage(UPSDisplayCell.class,
						"/com/nordano/afc/ups/images/batN50.ico"));
		imageMap.put(UPSDefine.STATUS_NOARMAL * 1000 + 75,
				SWTResourceManager.getImage(UPSDisplayCell.class,
						"/com/nordano/afc/ups/images/batN75.ico"));
		imageMap.put(UPSDefine.STATUS_NOARMAL * 1000 + 100,
				SWTResourceManager.getImage(UPSDisplayCell.class,
						"/com/nordano/afc/ups/images/batN.ico"));

		button.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {

				// UPSInfoDialog.open runs its own event loop until the dialog closes, so
				// dataRefresh is cleared only after the user closes it.
				UPSInfoDialog dialog = new UPSInfoDialog(
						(Shell) Display
								.getDefault().getActiveShell());
				dataRefresh = dialog.getUPSDialogDataRefresh();
				dialog.setImage(image);
				dialog.open();
				dataRefresh = null;
			}
		});

		// While alarmNum > 0 and the UPS is not offline, successive runs alternate between the
		// alert icon and the status icon. When the alert icon is showing and the alarms clear, the
		// next run restores the status icon and sets the flag back to true.
		TimerTask task = new TimerTask() {

			// 闹铃的标志
			private boolean alarm = true;

			@Override
			public void run() {
				// 当供电产生警告记录且上次图片未处于闹铃状态时显示警报图标
				if (alarmNum > 0 && alarm && status != UPSDefine.STATUS_OFF_LINE) {
					
					Display.getDefault().syncExec(new Runnable() {

						@Override
						public void run() {
							button.setImage(SWTResourceManager.getImage(
									UPSDisplayCell.class,
									"/com/nordano/afc/ups/images/Alert.png"));
						}
					});
					alarm = false;

				} else if (alarmNum > 0 || !alarm) {
					Display.getDefault().syncExec(new Runnable() {

						@Override
						public void run() {
							button.setImage(image);
						}
					});
					alarm = true;
				}

			}
		};

		// The timer thread is not a daemon; it is cancelled when this widget is disposed.
		final Timer timer = new Timer();
		// The first run is immediate and later runs come every 500 ms on the timer's thread. That
		// is why the button is only touched through syncExec.
		timer.schedule(task, 0, 500);
		addDisposeListener(e -> timer.cancel());
	}

	/**
	 * 返回最接近的一个key的整数倍数
	 * 
	 * @param left
	 * @param key
	 */
	private int formatBaseNumber(double left, int key) {
		// Rounds left to the nearest multiple of key, with ties going up. With 62.5 and 25,
		// basenum is 2, max is 75 and min is 50, and 12.5 <= 12.5 gives 75. With 60, 15 > 10 gives
		// 50. With 113, 12 <= 13 gives 125, which has no map entry, so the previous image is kept.
		int basenum = (int) (left / key);
		int max = (basenum + 1) * key;
		int min = basenum * key;
		return max - left <= left - min ? max : min;
	}

	private void setLeftData(String leftPercent, int status) {

		// Double.valueOf throws if leftPercent is null or not numeric.
		int section = formatBaseNumber(Double.valueOf(leftPercent), 25);

		if (status == UPSDefine.STATUS_SHUTDOWN
				|| status == UPSDefine.STATUS_PASS_LINE
				|| status == UPSDefine.STATUS_OFF_LINE)
			section = 0;

		int key = status * 1000 + section;

		// 之前处理的图片
		Image preImage = image;

		// Unknown keys (such as shutdown) keep the previous image, so the button stays unchanged.
		image = imageMap.getOrDefault(key, preImage);

		// The button is redrawn only when the pixel data of the chosen icon differs from the
		// previous one.
		if (image!=null && !preImage.getImageData().equals(image.getImageData())) {
			Display.getDefault().syncExec(new Runnable() {

				@Override
				public void run() {
					button.setImage(image);
				}
			});
		}
	}

	private void setLeftPercent(String leftPercent) {
		// The trimmed value is stored so that later setStatus calls reuse it.
		this.leftPercent = leftPercent.trim();
		setLeftData(leftPercent.trim(), status);
	}

	private void setStatus(int status) {
		this.status = status;
		// Uses the last stored percentage, so setLeftPercent must have run at least once before
		// this.
		setLeftData(leftPercent, status);
	}

	public Image getImage() {
		return image;
	}

	@Override
	public void update(Observable o, Object arg) {
		log.info("get observable object ...");
		if (o != null) {
			// The observable must be a UPSTCPServer, because it is cast without a check.
			UPSTCPServer kernal = (UPSTCPServer) o;
			UPSInfomation upsInfoMap = kernal.getInfoMap();
			if (upsInfoMap != null) {
				alarmNum = upsInfoMap.getAlarmCount();
				setLeftPercent(upsInfoMap.getLeftPercent());
				setStatus(upsInfoMap.getStatus());
				// The icon is attached after status and percent are applied, so the dialog shows
				// the same icon as the button.
				upsInfoMap.setStatusImage(image);
				if (dataRefresh != null)
					dataRefresh.refresh(upsInfoMap);
			} else {
				// A null info object is treated as no data. The cell resets to 0.00% and offline,
				// and the dialog gets a new record carrying only the offline description and icon.
				setLeftPercent("0.00");
				setStatus(UPSDefine.STATUS_OFF_LINE);
				upsInfoMap = new UPSInfomation();
				upsInfoMap.setStatusDesc(UPSDefine.getInstance().getParam(
						UPSDefine.STATUS_TAG, UPSDefine.STATUS_OFF_LINE));
				upsInfoMap.setStatusImage(image);
				if (dataRefresh != null)
					dataRefresh.refresh(upsInfoMap);
			}
		} else {
			log.info("waiting for a data receiver startup...");
		}
	}
}
