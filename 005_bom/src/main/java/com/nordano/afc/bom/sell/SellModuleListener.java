/*
 * Checks a sale and starts it. triggerModuleListener reads the sale from args[0] and the
 * transaction code from args[1], and rejects the sale with a warning when no ticket is chosen or
 * too little money is paid. Otherwise it configures a CardSellThread with the card reader,
 * printer, file dispatcher and sequence-number service given through the setters. The thread's
 * callback forwards progress, errors, info and cancel to a TicketSellProcessDialog.
 */
package com.nordano.afc.bom.sell;

import com.nordano.afc.bom.file.IFileManagerDispatcher;
import com.nordano.afc.bom.hardware.com.CardReader;
import com.nordano.afc.bom.hardware.printer.BomPrinter;
import com.nordano.afc.bom.sell.composite.TicketSellProcessDialog;
import com.nordano.afc.bom.sell.data.TicketInfoData;
import com.nordano.afc.bom.sell.observable.SellInfoObservable;
import com.nordano.afc.bom.sell.observable.SellTransObservable;
import com.nordano.afc.bom.sell.thread.CardSellThread;
import com.nordano.afc.bom.sn.service.ISNService;
import com.nordano.afc.datafile.TransRecord_t;
import com.nordano.commons.framework.IUserModuleListener;
import com.nordano.commons.ui.MessageForm;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

/**
 * Carries out a sale of the sell and exit-ticket screens ({SellInfoObservable, SellTransObservable}):
 * a sale of no ticket, or paid short of the amount due, is refused; otherwise a CardSellThread
 * issues the tickets while TicketSellProcessDialog shows its progress.
 */
public class SellModuleListener implements IUserModuleListener {

	private CardReader cardReader;
	private BomPrinter printer;
	private IFileManagerDispatcher<TransRecord_t> files;
	private ISNService snService;

	public void triggerModuleListener(Object[] args) {
		SellInfoObservable sale = (SellInfoObservable) args[0];
		TicketInfoData ticket = sale.getSellInfoData();
		// A missing quantity counts as 0, so the sale is refused below.
		int number = null == ticket.getSellNumber() ? 0 : ticket.getSellNumber();
		// The amount due is fare plus deposit for each ticket; for example, 2 tickets at 300 with
		// a deposit of 0 need 600 paid.
		int due = (ticket.getTicketMoney() + ticket.getDepositAmount()) * number;
		// A ticket type of 0 is treated as no ticket chosen.
		if (number <= 0 || 0 == ticket.getTicketType()) {
			MessageForm.Message("售票提示信息", "请选择车票及数量。", SWT.ICON_WARNING);
			return;
		}
		if (sale.getPaidAmount() < due) {
			MessageForm.Message("售票提示信息", "实收金额不足。", SWT.ICON_WARNING);
			return;
		}
		// The dialog's parent is the active shell, or the first shell when none is active.
		Shell parent = Display.getDefault().getActiveShell();
		final TicketSellProcessDialog dialog = new TicketSellProcessDialog(
				null != parent ? parent : Display.getDefault().getShells()[0], "售票");
		CardSellThread thread = new CardSellThread(cardReader, printer, files, snService);
		thread.setTransCode(((SellTransObservable) args[1]).getTransCode());
		thread.setPayType(sale.getPayType());
		thread.setPayMoney(sale.getPaidAmount());
		thread.setTicketNumber(number);
		thread.setTicketMoney(ticket.getTicketMoney());
		thread.setDepositAmount(ticket.getDepositAmount());
		// The ticket type is narrowed to a byte for the thread.
		thread.setTicketType((byte) ticket.getTicketType());
		thread.setIsNeedPrint(sale.isNeedPrint());
		// Each callback only forwards to the dialog: sold count, close on cancel, error text and
		// info text.
		thread.setCallback(new ISellCallback() {
			public void ticketSell(int soldCount) {
				dialog.callBack(soldCount);
			}

			public void cancel() {
				dialog.close();
			}

			public void error(String errorText) {
				dialog.error(errorText);
			}

			public void info(String infoText) {
				dialog.info(infoText);
			}
		});
		dialog.setSingleTripCardSeller(thread);
		dialog.setTotal(number);
		// The thread starts before the dialog opens, so selling proceeds while the dialog shows
		// progress toward the total set above.
		thread.start();
		dialog.open();
	}

	public void setCardReader(CardReader cardReader) {
		this.cardReader = cardReader;
	}

	public void setPrinter(BomPrinter printer) {
		this.printer = printer;
	}

	public void setFiles(IFileManagerDispatcher<TransRecord_t> files) {
		this.files = files;
	}

	public void setSnService(ISNService snService) {
		this.snService = snService;
	}
}
