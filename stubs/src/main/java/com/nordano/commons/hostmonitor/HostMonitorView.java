/*
 * Stand-in for the missing framework's host-monitor view (com.nordano.commons.hostmonitor): one
 * window that polls a host through the client class named in hostmonitor.properties, and shows
 * what the two providers named there return: a chart per graphic index (1 CPU per core, 2 memory,
 * 3 network) and the text panel. Start: HostMonitorView [host [port]], by default 127.0.0.1 12345.
 */
package com.nordano.commons.hostmonitor;

import com.nordano.commons.ui.graphic.YPoints;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Properties;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;

public class HostMonitorView {

	private static final String[] CHART_TITLES = { "CPU %", "内存 %", "网络 %" };

	private static final int SAMPLES = 60;

	private static final int[] LINE_COLORS = { SWT.COLOR_BLUE, SWT.COLOR_RED, SWT.COLOR_DARK_GREEN,
			SWT.COLOR_MAGENTA, SWT.COLOR_DARK_CYAN, SWT.COLOR_DARK_YELLOW };

	public static void main(String[] args) throws Exception {
		String host = args.length > 0 ? args[0] : "127.0.0.1";
		int port = args.length > 1 ? Integer.parseInt(args[1]) : 12345;
		Properties names = new Properties();
		try (InputStream in = HostMonitorView.class.getClassLoader().getResourceAsStream("hostmonitor.properties")) {
			names.load(in);
		}
		Thread client = (Thread) Class.forName(names.getProperty("client"))
				.getConstructor(String.class, int.class).newInstance(host, port);
		client.setDaemon(true);
		client.start();
		IGraphicInfoProvider graphic = (IGraphicInfoProvider) Class.forName(names.getProperty("graphicInfoProvider"))
				.getDeclaredConstructor().newInstance();
		IMonitorInfoProvider text = (IMonitorInfoProvider) Class.forName(names.getProperty("monitorInfoProvider"))
				.getDeclaredConstructor().newInstance();
		open(Display.getDefault(), host + ":" + port, graphic, text);
	}

	/** Shows the window and refreshes it every second until it is closed. */
	public static void open(final Display display, String title, final IGraphicInfoProvider graphic,
			final IMonitorInfoProvider text) {
		final Shell shell = new Shell(display);
		shell.setText("主机监控 " + title);
		shell.setLayout(new GridLayout(2, false));
		final List<List<YPoints>> histories = new ArrayList<List<YPoints>>();
		final Canvas[] charts = new Canvas[CHART_TITLES.length];
		for (int i = 0; i < charts.length; i++) {
			final List<YPoints> history = new LinkedList<YPoints>();
			final String chartTitle = CHART_TITLES[i];
			histories.add(history);
			charts[i] = new Canvas(shell, SWT.BORDER);
			GridData data = new GridData(SWT.FILL, SWT.FILL, true, true);
			data.widthHint = 360;
			data.heightHint = 120;
			charts[i].setLayoutData(data);
			charts[i].setBackground(display.getSystemColor(SWT.COLOR_WHITE));
			charts[i].addPaintListener(e -> paintChart(e.gc, ((Canvas) e.widget).getClientArea(), chartTitle, history));
		}
		final Table table = new Table(shell, SWT.BORDER | SWT.FULL_SELECTION);
		GridData tableData = new GridData(SWT.FILL, SWT.FILL, true, true);
		tableData.verticalSpan = charts.length;
		tableData.widthHint = 320;
		table.setLayoutData(tableData);
		new TableColumn(table, SWT.NONE).setWidth(140);
		new TableColumn(table, SWT.NONE).setWidth(170);
		// the table sits in the first row's second cell: move it next to the first chart
		table.moveBelow(charts[0]);
		display.timerExec(0, new Runnable() {
			public void run() {
				if (shell.isDisposed()) {
					return;
				}
				for (int i = 0; i < charts.length; i++) {
					YPoints points = graphic.getGraphicInfo(i + 1);
					if (null != points) {
						histories.get(i).add(points);
						if (histories.get(i).size() > SAMPLES) {
							histories.get(i).remove(0);
						}
						charts[i].redraw();
					}
				}
				List<MonitorInfo> rows = text.getMonitorInfo();
				if (null != rows) {
					table.removeAll();
					for (MonitorInfo row : rows) {
						TableItem item = new TableItem(table, SWT.NONE);
						item.setText(new String[] { row.getType(), row.getValue() });
						if (0 != row.getSystemColorID()) {
							item.setForeground(display.getSystemColor(row.getSystemColorID()));
						}
					}
				}
				display.timerExec(1000, this);
			}
		});
		shell.pack();
		shell.open();
		while (!shell.isDisposed()) {
			if (!display.readAndDispatch()) {
				display.sleep();
			}
		}
	}

	private static void paintChart(GC gc, Rectangle area, String title, List<YPoints> history) {
		StringBuilder label = new StringBuilder(title);
		for (int n = 0; n < history.size(); n++) {
			YPoints points = history.get(n);
			for (int line = 0; line < points.size(); line++) {
				if (n > 0 && line < history.get(n - 1).size()) {
					gc.setForeground(gc.getDevice().getSystemColor(LINE_COLORS[line % LINE_COLORS.length]));
					gc.drawLine(x(area, n - 1), y(area, history.get(n - 1).getY(line)), x(area, n), y(area, points.getY(line)));
				}
				if (n == history.size() - 1) {
					label.append("  ").append(points.getY(line));
				}
			}
		}
		gc.setForeground(gc.getDevice().getSystemColor(SWT.COLOR_BLACK));
		gc.drawText(label.toString(), 4, 2, true);
	}

	private static int x(Rectangle area, int sample) {
		return area.x + sample * (area.width - 1) / (SAMPLES - 1);
	}

	private static int y(Rectangle area, int value) {
		return area.y + area.height - 1 - Math.max(0, Math.min(100, value)) * (area.height - 1) / 100;
	}
}
