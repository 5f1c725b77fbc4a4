/*
 * Sends array writes to an SWT StyledText as Strings in the platform default charset, appended on
 * the UI thread through Display.asyncExec; single-byte writes go to System.err instead.
 */
package com.nordano.afc.simulator.ui.output;

import java.io.IOException;
import java.io.OutputStream;

import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.widgets.Display;

public class ConsolePrintOutStream extends OutputStream {

	private StyledText text;
	private int lines;

	public ConsolePrintOutStream(StyledText text) {
		this.text = text;
	}

	@Override
	public void write(byte[] buf, int off, int len) {
		this.setText(new String(buf, off, len));
	}

	@Override
	public void write(byte[] buf) throws IOException {
		this.write(buf, 0, buf.length);
	}

	@Override
	public void write(int b) throws IOException {
		System.err.write(b);
	}

	private void setText(final String message) {
		Display.getDefault().asyncExec(new Runnable() {
			public void run() {
				// Counts write calls, not text lines: counts 0 to 10000 append and scroll, then
				// the next call replaces all text and restarts the count.
				if (lines++ <= 10000) {// 超过1W条数据清理一次
					text.append(message);// 追加新日志信息
					text.setSelection(text.getCharCount());// 滚动长度
				} else {
					// 超过1W条数据清理一次
					text.setText(message);// 清空后写入新日志信息
					lines = 0;
				}
			}
		});
	}
}
