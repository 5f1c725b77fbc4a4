/*
 * Device stand-in for the booking office's receipt printer (there is none here): the title and
 * body printed are added as lines to a file; the other commands do nothing, and it always works.
 */
package standin;

import com.nordano.afc.bom.hardware.printer.BomPrinter;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Collections;

import org.apache.commons.io.FileUtils;

public class PrinterStandIn implements BomPrinter {

	private final File paper;

	public PrinterStandIn(String paper) {
		this.paper = new File(paper);
	}

	/**
	 * Each call adds one line. A failed write is thrown unchecked because these methods declare no
	 * checked exception.
	 */
	private void print(String line) {
		try {
			FileUtils.writeLines(paper, "UTF-8", Collections.singletonList(line), true);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public void printTitle(String body) {
		print(body);
	}

	public void printMainBody(String body) {
		print(body);
	}

	/**
	 * A paper feed shows up as an empty line in the file.
	 */
	public void printAndFeedPaper() {
		print("");
	}

	public boolean isPrinterWork() {
		return true;
	}

	/**
	 * The port is ignored: this printer and the setup commands below do nothing.
	 */
	public void initCom(int comPort) {
	}

	public void testPrinterStatus() {
	}

	public void printAndEnter() {
	}

	public void initPrinter() {
	}

	public void selectChineseMode() {
	}

	public void selectCharset() {
	}

	public void selectCodePage() {
	}

	public void selectPrintMode() {
	}

	public void selectChinesePrintMode(boolean isUnixMode) {
	}

	public void printAndLineFeed() {
	}

	public void setCom(int comPort) {
	}
}
