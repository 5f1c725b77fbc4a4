/*
 * The operations for a printer driven over a numbered COM port: port setup and initialisation,
 * choosing the mode and charset, printing titles and body text with line and paper feeds, and
 * checking its status.
 */
package com.nordano.afc.bom.hardware.printer;

public interface BomPrinter {
	public void initCom(int comPort);
	public void testPrinterStatus();

	public void printAndEnter();

	public void initPrinter();

	public void selectChineseMode();

	public void selectCharset();

	public void selectCodePage();

	public void selectPrintMode();

	public void selectChinesePrintMode(boolean isUnixMode);

	public void printTitle(String body);

	public void printAndLineFeed();

	public void printMainBody(String body);

	public void printAndFeedPaper();
	
	public void setCom(int comPort);
	
	public boolean isPrinterWork();

}
