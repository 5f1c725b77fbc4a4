package com.nordano.afc.ups;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.nordano.afc.ups.communication.UPSPackage;
import com.nordano.afc.ups.entity.UPSDefine;
import com.nordano.afc.ups.view.MainView;
import com.nordano.afc.ups.widgets.UPSDisplayCell;
import com.swtdesigner.SWTResourceManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.ExpandBar;
import org.eclipse.swt.widgets.ExpandItem;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import standin.UPSStandIn;

/**
 * The three programs as their starts join them, with config.properties: the UPS stand-in on the
 * line target/ttyS99 (serial.device.prefix, set by the build), the serial side (MonitorApp) and the
 * display (MainView) on loopback.
 */
public class UPSMonitorTest {

	private static UPSStandIn ups;
	private static Display display;
	private static MainView view;
	/**
	 * The display's first child; the tests read its image.
	 */
	private static UPSDisplayCell cell;
	/**
	 * First child of the cell; clicked to open the detail dialog and checked for its own image.
	 */
	private static Button button;

	@BeforeClass
	public static void startPrograms() throws Exception {
		ups = new UPSStandIn("target/ttyS99");
		display = Display.getDefault();
		view = new MainView(display, SWT.CLOSE | SWT.MIN);
		view.setSize(800, 600);
		view.open();
		cell = (UPSDisplayCell) view.getChildren()[0];
		button = (Button) cell.getChildren()[0];
		// Started last, after the display window is open.
		MonitorApp.main(new String[0]);
	}

	@AfterClass
	public static void stopStandIn() {
		ups.stop();
	}

	@Before
	public void normalUPS() {
		ups.setAnswering(true);
		ups.status(0x50);
		ups.meter(0x23, "75");
		ups.clearAlarms();
	}

	@Test
	public void serialSideForwardsUPSStateOnATimer() {
		final List<UPSPackage> sent = new CopyOnWriteArrayList<UPSPackage>();
		// Swaps the monitor's sender for the list's add to capture outgoing packages; cleared
		// again once three have arrived.
		Monitor.getInstance().setComunicate(sent::add);
		ups.alarm(0x08, 0x38);
		waitUntil(() -> sent.size() >= 3, 10000);
		Monitor.getInstance().setComunicate(null);

		UPSPackage last = sent.get(sent.size() - 1);
		assertEquals((int) UPSDefine.STATUS_NOARMAL, last.getStatus());
		// Text fields are compared after trim.
		assertEquals("75", last.getLeftPercent().trim());
		assertEquals("02:00:00", last.getLeftTime().trim());
		assertTrue(Arrays.asList(last.getMeterType()).contains(0x01));
		assertArrayEquals(new Integer[] { 0x08 }, last.getAlarmType());
		assertArrayEquals(new Integer[] { 0x38 }, last.getAlarmData());
		// and the display took it over TCP
		waitUntil(() -> cell.getImage() == image("batN75.ico"), 5000);
	}

	@Test
	public void displayShowsStateAndChargeAndBlinksOnAlarm() {
		ups.status(0xF0);
		ups.meter(0x23, "40");
		waitUntil(() -> button.getImage() == image("bat50.ico"), 5000);

		ups.alarm(0x08, 0x38);
		waitUntil(() -> button.getImage() == image("Alert.png"), 5000);
		// On an alarm the button alternates: first the alert image, then the charge image again
		// within 2 s.
		waitUntil(() -> button.getImage() == image("bat50.ico"), 2000);
	}

	@Test
	public void aShutdownKeepsTheIconAndLaterStatesStillShow() {
		ups.status(0xF0);
		waitUntil(() -> cell.getImage() == image("bat75.ico"), 5000);
		ups.status(0x10);
		// Waits out 3 s through waitUntil so events keep being processed; the shutdown status must
		// leave the previous icon in place.
		long end = System.currentTimeMillis() + 3000;
		waitUntil(() -> System.currentTimeMillis() > end, 5000);
		assertEquals(image("bat75.ico"), cell.getImage());
		ups.status(0x50);
		waitUntil(() -> cell.getImage() == image("batN75.ico"), 5000);
	}

	@Test
	public void aClosedDisplayStopsItsBlinkingTimer() {
		Shell shell = new Shell(display);
		int before = timers();
		new UPSDisplayCell(shell, SWT.NONE);
		// A new cell adds exactly one thread; disposing its shell must end that thread again.
		assertEquals(before + 1, timers());
		shell.dispose();
		waitUntil(() -> timers() == before, 5000);
	}

	private static int timers() {
		int count = 0;
		// java.util.Timer names its threads "Timer-" followed by a number, so this counts live
		// timers.
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if (thread.getName().startsWith("Timer-") && thread.isAlive()) {
				count++;
			}
		}
		return count;
	}

	@Test
	public void detailDialogShowsMeterAndAlarmTables() {
		ups.status(0xF0);
		ups.alarm(0x08, 0x38);
		waitUntil(() -> cell.getImage() == image("bat75.ico"), 5000);
		final List<String> shown = new ArrayList<String>();
		final long end = System.currentTimeMillis() + 5000;
		// Clicking the button opens the dialog, so this timer re-runs every 100 ms until the
		// dialog titled as below holds two tables, the second filled; it then records labels and
		// "first=second" rows and closes it. After 5 s it stops, closing any dialog it found.
		display.timerExec(100, new Runnable() {
			public void run() {
				Shell dialog = view;
				for (Shell shell : display.getShells()) {
					if ("UPS检测详细信息".equals(shell.getText())) {
						dialog = shell;
					}
				}
				List<Control> controls = new ArrayList<Control>();
				collect(dialog, controls);
				List<Table> tables = new ArrayList<Table>();
				for (Control control : controls) {
					if (control instanceof Table) {
						tables.add((Table) control);
					}
				}
				if (dialog != view && tables.size() == 2 && tables.get(1).getItemCount() > 0) {
					for (Control control : controls) {
						if (control instanceof Label) {
							shown.add(((Label) control).getText());
						}
					}
					for (Table table : tables) {
						for (TableItem item : table.getItems()) {
							shown.add(item.getText(0) + "=" + item.getText(1));
						}
					}
					dialog.close();
				} else if (System.currentTimeMillis() < end) {
					display.timerExec(100, this);
				} else if (dialog != view) {
					dialog.close();
				}
			}
		});
		view.forceActive();
		button.notifyListeners(SWT.Selection, new Event());

		assertTrue(shown.toString(), shown.contains("备用电池状态"));
		assertTrue(shown.toString(), shown.contains("电池剩余电量(%)=75"));
		assertTrue(shown.toString(), shown.contains("AB相输出相电压(V)=220"));
		assertTrue(shown.toString(), shown.contains("警告=电池电量过低警报"));
	}

	@Test
	public void marksUPSOfflineWithoutDataAndOnlineAgain() {
		waitUntil(() -> cell.getImage() == image("batN75.ico"), 5000);
		ups.setAnswering(false);
		waitUntil(() -> cell.getImage() == image("batu.ico"), 40000);

		ups.setAnswering(true);
		waitUntil(() -> cell.getImage() == image("batN75.ico"), 5000);
	}

	@Test
	public void commandSwitchesTheUPS() {
		// The last recorded command whose second byte is 3 must equal the bytes sent, and the
		// display must switch to the bypass image.
		byte[] bypass = { 0x7E, 3, 1, 0x60 };
		Monitor.getInstance().sendCommand(bypass);

		waitUntil(() -> cell.getImage() == image("bypass.ico"), 5000);
		byte[] taken = null;
		for (byte[] command : ups.getCommands()) {
			if (command[1] == 3) {
				taken = command;
			}
		}
		assertArrayEquals(bypass, taken);
		assertNotSame(image("bypass.ico"), image("batN75.ico"));
	}

	private static Image image(String name) {
		return SWTResourceManager.getImage(UPSDisplayCell.class, "/com/nordano/afc/ups/images/" + name);
	}

	private static void collect(Composite parent, List<Control> controls) {
		for (Control control : parent.getChildren()) {
			controls.add(control);
			// Reaches each ExpandItem's control through the bar's items instead of recursing into
			// the bar.
			if (control instanceof ExpandBar) {
				for (ExpandItem item : ((ExpandBar) control).getItems()) {
					controls.add(item.getControl());
				}
			} else if (control instanceof Composite) {
				collect((Composite) control, controls);
			}
		}
	}

	/** Runs the display's events until the condition holds. */
	private static void waitUntil(BooleanSupplier condition, long timeout) {
		long end = System.currentTimeMillis() + timeout;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				fail("timed out");
			}
			// With no pending event, a 20 ms no-op timer wakes display.sleep, so the condition is
			// checked again at least that often.
			if (!display.readAndDispatch()) {
				display.timerExec(20, () -> { });
				display.sleep();
			}
		}
	}
}
