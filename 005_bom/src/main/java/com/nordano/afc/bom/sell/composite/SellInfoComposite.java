/*
 * Builds and drives the SWT ticket-selling panel: a column of amount fields (price, quantity,
 * deposit, amount due, amount received, change), optional cash and stored-value pay-type radios, a
 * trading-code entry box and sell and print buttons. The panel observes four shared observables. A
 * notification from the sell-info observable copies ticket data into the fields and recomputes the
 * amount due. Each edit of the watched fields writes due, paid and change back into that same
 * observable and on to an optional passenger view service. ESC and Enter in the listed
 * sub-composites reset the panel or fire the sell button, which hands the sell-info and sell-trans
 * observables to a module listener.
 */
package com.nordano.afc.bom.sell.composite;

import com.nordano.afc.bom.sell.IPassagerViewService;
import com.nordano.afc.bom.sell.data.TicketInfoData;
import com.nordano.afc.bom.sell.observable.SellInfoObservable;
import com.nordano.afc.bom.sell.observable.SellTransObservable;
import com.nordano.afc.bom.sell.observable.SellTreeObservable;
import com.nordano.afc.bom.sell.observable.TurnPageObservable;
import com.nordano.afc.bom.sell.ui.TrancCodeAccelerateText;
import com.nordano.afc.bom.util.PriceUtil;
import com.nordano.afc.bom.view.composite.BomText;
import com.nordano.afc.dic.AFCPayType;
import com.nordano.commons.framework.IUserModuleListener;
import com.nordano.commons.ui.widgets.Button;
import com.nordano.commons.ui.widgets.EnhanceComposite;
import com.swtdesigner.SWTResourceManager;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.events.TraverseEvent;
import org.eclipse.swt.events.TraverseListener;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;

/**
 * 
 * 售票信息界面
 */
public class SellInfoComposite extends EnhanceComposite implements Observer {
	/**
	 * Shared models; the constructor registers this panel as an observer of all four, but update
	 * only reacts to the sell-info one, while the tree and page observables are otherwise only
	 * passed to the trading-code box and page keys.
	 */
	private SellTransObservable osaSellTrans;
	private SellTreeObservable osaSellTree;
	private TurnPageObservable osaTurnPage;
	private SellInfoObservable osaSellInfo;
	/**
	 * The only amount field the cashier types into under cash payment; its key listener recomputes
	 * the change field on every key release.
	 */
	private BomText txtReciveAmount;
	private BomText txtTicketNumber;
	private BomText txtTicketValue;
	private BomText txtTicketAmount;
	private BomText txtChargeAmount;
	private BomText txtDepositAomunt;

	/**
	 * Both pay radios stay null when the constructor's pay type excludes them or is 0, so every
	 * use below checks for null first.
	 */
	private Button btnPayByMoney;
	private Button btnPayByCard;
	private Button btnSell;
	private Button btnSellRecord1;
	private Button btnSellRecord2;
	private Button btnSellRecord3;
	private Button btnIsNeedPrint;
	private TrancCodeAccelerateText tradingCodeText;
	/**
	 * Null until setSellListener is called; until then the sell button does nothing.
	 */
	private IUserModuleListener sellListener;
	/**
	 * Optional; setPassageView skips the passenger view while this is null.
	 */
	private IPassagerViewService passagerViewService;

	public IPassagerViewService getPassagerViewService() {
		return passagerViewService;
	}

	public void setPassagerViewService(
			IPassagerViewService passagerViewService) {
		this.passagerViewService = passagerViewService;
	}

	/**
	 * Sub-composites whose direct children get the ESC/Enter key listener in the constructor; the
	 * builders must fill it before that loop runs.
	 */
	private List<EnhanceComposite> compositeList = new ArrayList<EnhanceComposite>();// 获取所有
																						// EnhanceComposite
																						// 对象的引用
	private EnhanceComposite printButtonComposite;

	private final Font SELL_COMPOSITE_FONT = SWTResourceManager.getFont("", 12, SWT.NORMAL);

	public SellInfoComposite(Composite parent, int style, SellTransObservable osaSellTrans,
			SellTreeObservable osaSellTree, TurnPageObservable osaTurnPage, SellInfoObservable osaSellInfo, int payType) {
		super(parent, style);
		this.osaSellInfo = osaSellInfo;
		this.osaSellTrans = osaSellTrans;
		this.osaSellTree = osaSellTree;
		this.osaTurnPage = osaTurnPage;
		// Registration here is undone only through setOsaSellTrans and setOsaSellInfo; the tree
		// and page observables keep this observer.
		this.osaSellInfo.addObserver(this);
		this.osaSellTrans.addObserver(this);
		this.osaSellTree.addObserver(this);
		this.osaTurnPage.addObserver(this);
		GridLayout sellInfoCompositeLayout = new GridLayout();
		sellInfoCompositeLayout.marginWidth = 20;
		sellInfoCompositeLayout.marginHeight = 0;
		sellInfoCompositeLayout.verticalSpacing = 12;
		this.setLayout(sellInfoCompositeLayout);

		// The builders run in layout order, and all of them must finish before the key-listener
		// loop, which only sees composites already in compositeList.
		sellInfoContents();
		// A pay type of 0 skips the pay section, so no radios exist and update later leaves the
		// pay buttons alone.
		if (0 != payType) {
			payInfoContents(payType);
		}
		tradingCodeContents();
		buttonContents();

		// 热键区监听器
		for (EnhanceComposite composite : compositeList) {
			for (Control control : composite.getChildren()) {
				control.addKeyListener(new KeyAdapter() {
					@Override
					public void keyPressed(KeyEvent event) {
						if (event.keyCode == SWT.ESC) {
							// reset clears the amounts first, then focus returns to the
							// trading-code box and its text is emptied for the next code.
							SellInfoComposite.this.reset();// ESC键添加到组件容器中，响应范围为所有组件
							SellInfoComposite.this.tradingCodeText.forceFocus();
							SellInfoComposite.this.tradingCodeText.setText("");
						}
						// Key code 13 is the main Enter key; passing a null event still runs
						// btnSell's selection listener.
						if (event.keyCode == 13 || event.keyCode == SWT.KEYPAD_CR) {
							btnSell.notifyListeners(SWT.Selection, null);
						}

					}
				});
			}

		}

	}

	/**
	 * Shared by all six amount fields: a read-only field passes focus on by tab traversal so the
	 * cursor never rests there, while an editable one keeps focus with its text selected for
	 * overtyping.
	 */
	private FocusAdapter focus = new FocusAdapter() {
		public void focusGained(FocusEvent event) {
			super.focusGained(event);
			if (event.getSource() instanceof BomText) {
				BomText text = (BomText) event.getSource();
				if (!text.getEditable()) {
					text.traverse(SWT.TRAVERSE_TAB_NEXT);
				} else {
					text.forceFocus();
					text.selectAll();
				}
			}
		}
	};

	/**
	 * 
	 * @param depositAomunt
	 */
	public void setTxtDepositAomunt(String depositAomunt) {
		txtDepositAomunt.setText(depositAomunt);
	}

	/**
	 * 
	 * @param price
	 */
	public void setPrice(Integer price) {
		txtTicketValue.setText(PriceUtil.formatPriceToView(price));
	}

	/**
	 * 
	 * @param depositAomunt
	 */
	public void setTxtDepositAomunt(Integer depositAomunt) {
		txtDepositAomunt.setText(PriceUtil.formatPriceToView(depositAomunt));
	}

	/**
	 * 
	 * @param ticketNum
	 */
	public void setTicketNum(Integer ticketNum) {
		txtTicketNumber.setText(ticketNum.toString());
	}

	/**
	 * 
	 * @param ticketPrice
	 * @param depositAomunt
	 * @param number
	 */
	public void setTxtTicketAmount(int ticketPrice, int depositAomunt, int number) {
		int ticketAmount = (ticketPrice + depositAomunt) * number;
		txtTicketAmount.setText(PriceUtil.formatPriceToView(ticketAmount));// 在文本框中显示票的金额，并且进行格式转换
		txtReciveAmount.setText(txtTicketAmount.getText());
		txtChargeAmount.setText("0.00");

		// Focus moves to the received field only when tickets are being sold, so a zero-quantity
		// update leaves focus where it is.
		if (number > 0) {
			txtReciveAmount.forceFocus();
			txtReciveAmount.selectAll();
		}
			
	}

	/**
	 * 重置信息
	 */
	@Override
	public void reset() {
		txtTicketValue.setText("0.00");
		txtTicketNumber.setText("0");
		txtTicketAmount.setText("0.00");
		txtReciveAmount.setText("0.00");
		txtChargeAmount.setText("0.00");
		txtDepositAomunt.setText("0.00");
	}

	public BomText getTxtReciveAmount() {
		return txtReciveAmount;
	}

	public BomText getTxtTicketAmount() {
		return txtTicketAmount;
	}

	public BomText getTxtTicketValue() {
		return txtTicketValue;
	}

	public BomText getTxtDepositAomunt() {
		return txtDepositAomunt;
	}

	/**
	 * 售票信息Composite
	 */
	private void sellInfoContents() {
		EnhanceComposite counter = new EnhanceComposite(this, SWT.NONE);
		GridData gd_input = new GridData(SWT.FILL, SWT.CENTER, false, false);
		gd_input.widthHint = 230;

		GridLayout gridLayout_1 = new GridLayout();
		gridLayout_1.numColumns = 3;
		counter.setLayout(gridLayout_1);
		counter.setLayoutData(gd_input);
		compositeList.add(counter);// 向ArrList集合中填充所有 EnhanceComposite 对象

		GridData labelGridData = new GridData(SWT.FILL, SWT.FILL, false, false);
		labelGridData.heightHint = 20;
		labelGridData.widthHint = 80;

		GridData textGridDate = new GridData(SWT.FILL, SWT.FILL, false, false);
		textGridDate.heightHint = 20;
		textGridDate.widthHint = 110;

		Label labTicketValue = new Label(counter, SWT.NONE);
		labTicketValue.setLayoutData(labelGridData);
		labTicketValue.setFont(SELL_COMPOSITE_FONT);
		labTicketValue.setText("票    价:");

		txtTicketValue = new BomText(counter, SWT.BORDER | SWT.TRAIL
				| SWT.RIGHT | SWT.READ_ONLY);
		txtTicketValue.setText("0.00");
		txtTicketValue.setEditable(false);
		txtTicketValue.setFont(SELL_COMPOSITE_FONT);
		txtTicketValue.setLayoutData(textGridDate);
		txtTicketValue.addFocusListener(focus);
		// Every change of price pushes the current due, paid and change texts into osaSellInfo.
		txtTicketValue.addModifyListener(new ModifyListener() {

			@Override
			public void modifyText(ModifyEvent arg0) {
				setPassageView();
				
			}
		});

		Label labelYuan = new Label(counter, SWT.NONE);
		labelYuan.setFont(SELL_COMPOSITE_FONT);
		labelYuan.setText("元");

		Label ticketAmountLabel = new Label(counter, SWT.NONE);
		ticketAmountLabel.setLayoutData(labelGridData);
		ticketAmountLabel.setFont(SELL_COMPOSITE_FONT);
		ticketAmountLabel.setText("购买数量:");

		txtTicketNumber = new BomText(counter, SWT.BORDER | SWT.TRAIL
				| SWT.RIGHT);
		// Digits only and at most three characters, though the field starts non-editable, so its
		// value normally arrives through setTicketNum.
		txtTicketNumber.setDigitalOnly(true);
		txtTicketNumber.setTextLimit(3);
		txtTicketNumber.setIntegerLimit();
		txtTicketNumber.setEditable(false);
		txtTicketNumber.setText("0");
		txtTicketNumber.setFont(SELL_COMPOSITE_FONT);
		txtTicketNumber.setLayoutData(textGridDate);
		txtTicketNumber.addFocusListener(focus);
		txtTicketNumber.addModifyListener(new ModifyListener() {

			@Override
			public void modifyText(ModifyEvent arg0) {
				setPassageView();
				
			}
		});

		Label label8 = new Label(counter, SWT.NONE);
		label8.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false));
		label8.setFont(SELL_COMPOSITE_FONT);
		label8.setText("张");

		Label labDepositAmount = new Label(counter, SWT.NONE);
		labDepositAmount.setLayoutData(labelGridData);
		labDepositAmount.setFont(SELL_COMPOSITE_FONT);
		labDepositAmount.setText("票卡押金:");

		txtDepositAomunt = new BomText(counter, SWT.BORDER | SWT.TRAIL
				| SWT.RIGHT | SWT.READ_ONLY);
		txtDepositAomunt.setText("0.00");
		txtDepositAomunt.setDoubleTextLimit(5);
		txtDepositAomunt.setFont(SELL_COMPOSITE_FONT);
		txtDepositAomunt.setLayoutData(textGridDate);
		txtDepositAomunt.addFocusListener(focus);

		Label labYuan = new Label(counter, SWT.NONE);
		labYuan.setFont(SELL_COMPOSITE_FONT);
		labYuan.setText("元");

		Label labTicketAmount = new Label(counter, SWT.NONE);
		labTicketAmount.setLayoutData(labelGridData);
		labTicketAmount.setFont(SELL_COMPOSITE_FONT);
		labTicketAmount.setText("应收金额:");

		txtTicketAmount = new BomText(counter, SWT.BORDER | SWT.TRAIL
				| SWT.RIGHT | SWT.READ_ONLY);
		txtTicketAmount.setDoubleTextLimit(5);
		txtTicketAmount.setText("0.00");
		txtTicketAmount.setFont(SELL_COMPOSITE_FONT);
		txtTicketAmount.setLayoutData(textGridDate);
		txtTicketAmount.addFocusListener(focus);
		Label label9 = new Label(counter, SWT.NONE);
		label9.setFont(SELL_COMPOSITE_FONT);
		label9.setText("元");
		
		

		Label labReciveAmount = new Label(counter, SWT.NONE);
		labReciveAmount.setLayoutData(labelGridData);
		labReciveAmount.setFont(SELL_COMPOSITE_FONT);
		labReciveAmount.setText("实收金额:");

		txtReciveAmount = new BomText(counter, SWT.BORDER | SWT.TRAIL
				| SWT.RIGHT);
		txtReciveAmount
				.setBackground(SWTResourceManager.getColor(255, 255, 255));
		txtReciveAmount.setText("0.00");
		txtReciveAmount.setFont(SELL_COMPOSITE_FONT);
		txtReciveAmount.setLayoutData(textGridDate);
		txtReciveAmount.setDoubleTextLimit(7);
		txtReciveAmount.addFocusListener(focus);
		txtReciveAmount.addModifyListener(new ModifyListener() {

			@Override
			public void modifyText(ModifyEvent arg0) {
				setPassageView();
				
			}
		});
		// A second focus listener on top of the shared one. On focus loss the text is normalised
		// to two decimals, so "5" becomes "5.00" and "5.5" becomes "5.50", while "." or an empty
		// field becomes 0.00 first.
		txtReciveAmount.addFocusListener(new FocusAdapter() {
			public void focusGained(FocusEvent e) {
				super.focusGained(e);
				txtReciveAmount.setFocus();
				txtReciveAmount.selectAll();
			}

			public void focusLost(FocusEvent e) {
				super.focusLost(e);
				DecimalFormat df = new DecimalFormat("#0.00");
				if (".".equals(txtReciveAmount.getText())
						|| "".equals(txtReciveAmount.getText())) {
					txtReciveAmount.setText("0.00");
				}

				if (!"".equals(txtReciveAmount.getText())) {
					txtReciveAmount.setText(df.format(Double.valueOf(txtReciveAmount.getText())));
				}

			}
		});

		txtReciveAmount.addKeyListener(new KeyAdapter() {
			@Override
			public void keyPressed(KeyEvent e) {
				super.keyPressed(e);
				if (e.character == '\r') {
				}
			}

			// Change is received minus due: received 50.00 against due 46.00 shows 4.00, while
			// 40.00 gives a negative difference that is shown as 0.00. A non-negative result is
			// parsed and reformatted through PriceUtil to keep one display format.
			@Override
			public void keyReleased(KeyEvent e) {
				String reciveAmount = txtReciveAmount.getText();
				if (reciveAmount.equals(".") || reciveAmount.equals("")) {// 避免出现格式化异常
					reciveAmount = "0.00";
				}
				txtChargeAmount.setText(PriceUtil.subtractPriceToView(
						reciveAmount, txtTicketAmount.getText()));
				if (Double.valueOf(PriceUtil.subtractPriceToView(//TODO 未处理异常
						reciveAmount, txtTicketAmount.getText())) < 0) {
					txtChargeAmount.setText("0.00");
				} else {
					txtChargeAmount.setText(PriceUtil
							.formatPriceToView(PriceUtil
									.formatPriceFormView(txtChargeAmount
											.getText())));
				}
			}

		});

		Label labelYuan2 = new Label(counter, SWT.NONE);
		labelYuan2.setFont(SELL_COMPOSITE_FONT);
		labelYuan2.setText("元");

		Label labChargeAmount = new Label(counter, SWT.NONE);
		labChargeAmount.setLayoutData(labelGridData);
		labChargeAmount.setFont(SELL_COMPOSITE_FONT);
		labChargeAmount.setText("找    零:");

		txtChargeAmount = new BomText(counter, SWT.BORDER | SWT.TRAIL
				| SWT.RIGHT | SWT.READ_ONLY);
		txtChargeAmount.setDoubleTextLimit(5);
		txtChargeAmount.setFont(SELL_COMPOSITE_FONT);
		txtChargeAmount.setLayoutData(textGridDate);
		txtChargeAmount.addFocusListener(focus);
		txtChargeAmount.setText("0.00");
		// Writing change also updates osaSellInfo, so setting received and then change writes the
		// observable twice.
		txtChargeAmount.addModifyListener(new ModifyListener() {

			@Override
			public void modifyText(ModifyEvent arg0) {
				setPassageView();
				
			}
		});

		Label labYuan1 = new Label(counter, SWT.NONE);
		labYuan1.setFont(SELL_COMPOSITE_FONT);
		labYuan1.setText("元");
	}
	
	/**
	 * Parses the due, received and change texts back to integers with PriceUtil and stores them in
	 * osaSellInfo, then forwards the observable to the passenger view if one is set. It runs on
	 * every edit of the price, number, received and change fields.
	 */
	private void setPassageView() {
		int dueAmount = PriceUtil.formatPriceFormView(this.txtTicketAmount
				.getText());
		osaSellInfo.setDueAmount(dueAmount);
		int paidAmount = PriceUtil.formatPriceFormView(this.txtReciveAmount
				.getText());
		osaSellInfo.setPaidAmount(paidAmount);
		int charge = PriceUtil.formatPriceFormView(this.txtChargeAmount
				.getText());
		osaSellInfo.setChange(charge);
		if(passagerViewService != null){
			passagerViewService.setSellPassagerView(osaSellInfo);
		}
	}

	/**
	 * Only sell-info notifications are handled. Price, deposit and number are set first, then
	 * setTxtTicketAmount recomputes due, received and change from the same data.
	 */
	public void update(Observable o, Object arg) {
		if (o instanceof SellInfoObservable) {
			SellInfoObservable sellInfoObservable = (SellInfoObservable) o;
			TicketInfoData sellInfoData = sellInfoObservable.getSellInfoData();
			setPrice(sellInfoData.getTicketMoney());
			setTxtDepositAomunt(sellInfoData.getDepositAmount());
			setTicketNum(sellInfoObservable.getSellInfoData().getSellNumber());
			setTxtTicketAmount(sellInfoData.getTicketMoney(), sellInfoData
					.getDepositAmount(), sellInfoObservable.getSellInfoData()
					.getSellNumber());
			
			
			// Digit 1 from the right allows cash and digit 2 allows stored-value payment, the same
			// encoding the constructor uses for the initial pay type.
			boolean isEnabledByMoney=isEnabledByPayTypeButton(sellInfoData.getAllowPayType(), 1);
			boolean isEnabledByStore=isEnabledByPayTypeButton(sellInfoData.getAllowPayType(), 2);
			// Only acts when the cash button's enabled state has to change. The Selection event is
			// fired only when the button is being enabled, so the cash listener makes the
			// received-amount field editable with the cash pay type only when cash is allowed.
			if(null != btnPayByMoney && btnPayByMoney.isEnabled() != isEnabledByMoney){
				if (isEnabledByMoney) {
					Event event = new Event();
					event.widget=btnPayByMoney;
					btnPayByMoney.notifyListeners(SWT.Selection, event);
				}
				btnPayByMoney.setEnabled(isEnabledByMoney);
			}
			// Enabling the stored-value button fires no selection, so the received field keeps
			// whatever state the last pay selection left it in.
			if(null != btnPayByCard && btnPayByCard.isEnabled() != isEnabledByStore){
				btnPayByCard.setEnabled(isEnabledByStore);
			}
		}
	}

	/**
	 * 支付类
	 */
	private void payInfoContents(int allowPayType) {
		EnhanceComposite payModel = new EnhanceComposite(this, SWT.NONE);
		payModel.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
		GridLayout payModelGridLayout = new GridLayout();
		payModelGridLayout.verticalSpacing = 20;
		payModel.setLayout(payModelGridLayout);
		compositeList.add(payModel);
		boolean isEnabledByMoney=isEnabledByPayTypeButton(allowPayType, 1);
		boolean isEnabledByStore=isEnabledByPayTypeButton(allowPayType, 2);
		if (isEnabledByMoney) {
			btnPayByMoney = new Button(payModel, SWT.RADIO);
			GridData gd_btnMoney = new GridData(SWT.FILL, SWT.TOP, true,
					false);
			btnPayByMoney.setLayoutData(gd_btnMoney);
			btnPayByMoney.setSelection(true);
			btnPayByMoney.setText("现金支付   [Enter]   ");
			btnPayByMoney.setFont(SELL_COMPOSITE_FONT);
			btnPayByMoney.addSelectionListener(new SelectionAdapter() {
				// Cash payment lets the cashier type the received amount and records the MONEY pay
				// type in osaSellInfo.
				public void widgetSelected(SelectionEvent e) {
					btnPayByMoney.setSelection(true);
					if(null != btnPayByCard){
							btnPayByCard.setSelection(false);
					}
					txtReciveAmount.setEditable(true);
					txtReciveAmount.setBackground(SWTResourceManager.getColor(255, 255, 255));
					osaSellInfo.setPayType(AFCPayType.MONEY.byteValue());
				}
			});
		}

		if (isEnabledByStore) {
			btnPayByCard = new Button(payModel, SWT.RADIO);
			GridData gd_btnCard = new GridData(SWT.FILL, SWT.TOP, true, false);
			btnPayByCard.setLayoutData(gd_btnCard);
			btnPayByCard.setFont(SELL_COMPOSITE_FONT);
			btnPayByCard.setText("储值票支付 [F10]");
			btnPayByCard.addSelectionListener(new SelectionAdapter() {
				// Stored-value payment locks the received field to the amount due with zero
				// change. These setText calls fire the modify listeners, so osaSellInfo sees paid
				// equal to due.
				public void widgetSelected(SelectionEvent e) {
					if(null != btnPayByMoney){
						btnPayByMoney.setSelection(false);
					}
					btnPayByCard.setSelection(true);
					txtReciveAmount.setEditable(false);
					txtReciveAmount.setBackground(txtTicketAmount.getBackground());
					txtReciveAmount.setText(txtTicketAmount.getText());
					txtChargeAmount.setText("0.00");
					osaSellInfo.setPayType(AFCPayType.STORE_CARD.byteValue());
					
				}
			});
		}

	}

	/**
	 * 交易编码输入区
	 */
	private void tradingCodeContents() {
		EnhanceComposite tradingCodeComposite = new EnhanceComposite(this,
				SWT.NONE);
		tradingCodeComposite.setLayoutData(new GridData(SWT.FILL, SWT.FILL,
				true, false));
		GridLayout tradingCodeGridLayout = new GridLayout();
		tradingCodeGridLayout.verticalSpacing = 2;
		tradingCodeComposite.setLayout(tradingCodeGridLayout);
		compositeList.add(tradingCodeComposite);
		Label tradingCodeLabel = new Label(tradingCodeComposite, SWT.NONE);
		tradingCodeLabel.setLayoutData(new GridData(SWT.LEFT, SWT.NONE,
				false, false));
		tradingCodeLabel.setText("交易码输入框：");
		tradingCodeText = new TrancCodeAccelerateText(tradingCodeComposite,
				SWT.BORDER, osaSellTree, osaSellTrans, osaSellInfo);
		tradingCodeText.setFont(SWTResourceManager.getFont("宋体", 19,SWT.BOLD));
		tradingCodeText.setLayoutData(new GridData(220, 30));
		tradingCodeText.addKeyListener(new KeyListener() {
			@Override
			public void keyPressed(KeyEvent e) {
				if (e.character == '\u001B') {
					tradingCodeText.setText("");// ESC键返回
				}

				// Left arrow or Page Up passes -1 and right arrow or Page Down passes 1, along
				// with the code typed so far.
				if (e.keyCode == SWT.ARROW_LEFT
						|| e.keyCode == SWT.PAGE_UP) {
					osaTurnPage.setPageDown(-1, tradingCodeText.getText());
				} else if (e.keyCode == SWT.ARROW_RIGHT
						|| e.keyCode == SWT.PAGE_DOWN) {
					osaTurnPage.setPageDown(1, tradingCodeText.getText());
				}
			}

			@Override
			public void keyReleased(KeyEvent e) {
			}
		});
	}

	/**
	 * 按钮Composite
	 */
	private void buttonContents() {
		Composite btnComposite = new Composite(this, SWT.NONE);
		btnComposite.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false,
				false));
		GridData gd_btnComposite = new GridData(SWT.FILL, SWT.CENTER, true,
				false);
		gd_btnComposite.horizontalSpan = 2;
		btnComposite.setLayout(new GridLayout());
		btnComposite.setLayoutData(gd_btnComposite);
		GridData buttonGridData = new GridData(SWT.FILL, SWT.FILL, false, false);
		buttonGridData.widthHint = 220;
		Font sellButtonFont = SWTResourceManager.getFont("宋体", 22, SWT.BOLD);
		btnSell = new Button(btnComposite, SWT.NONE);
		btnSell.setFont(sellButtonFont);

		btnSell.setLayoutData(buttonGridData);
		btnSell.setText("售  票");

		Font shortcutKeyFont = SWTResourceManager.getFont("宋体", 15, SWT.BOLD);
		btnSellRecord1 = new Button(btnComposite, SWT.NONE);
		btnSellRecord1.setFont(shortcutKeyFont);
		btnSellRecord1.setLayoutData(buttonGridData);
		btnSellRecord1.setText("");

		btnSellRecord2 = new Button(btnComposite, SWT.NONE);
		btnSellRecord2.setFont(shortcutKeyFont);
		btnSellRecord2.setLayoutData(buttonGridData);
		btnSellRecord2.setText("");

		btnSellRecord3 = new Button(btnComposite, SWT.NONE);
		btnSellRecord3.setFont(sellButtonFont);
		btnSellRecord3.setLayoutData(buttonGridData);
		btnSellRecord3.setText("");

		printButtonComposite = new EnhanceComposite(this, SWT.NONE);
		GridData printButtonCompositeData = new GridData(334, 31);
		printButtonComposite.setLayoutData(printButtonCompositeData);
		GridLayout gridLayout = new GridLayout();
		printButtonComposite.setLayout(gridLayout);

		btnIsNeedPrint = new Button(printButtonComposite, SWT.CHECK);
		btnIsNeedPrint.setLayoutData(gd_btnComposite);
		btnIsNeedPrint.setFont(SELL_COMPOSITE_FONT);
		btnIsNeedPrint.setText("打印票据");
		// Enter on the check box toggles it by hand and then fires Selection, so osaSellInfo's
		// print flag follows the new state.
		btnIsNeedPrint.addKeyListener(new KeyAdapter() {
			@Override
			public void keyPressed(KeyEvent e) {
				if (e.keyCode == 13 || e.keyCode == SWT.KEYPAD_CR) {
					btnIsNeedPrint.setSelection(!btnIsNeedPrint.getSelection());
					btnIsNeedPrint.notifyListeners(SWT.Selection, null);
				}

			}
		});

		btnIsNeedPrint.addSelectionListener(new SelectionListener() {
			@Override
			public void widgetSelected(SelectionEvent e) {// 是否打印票据
				osaSellInfo.setNeedPrint(btnIsNeedPrint.getSelection());
			}
			public void widgetDefaultSelected(SelectionEvent e) {

			}

		});

		// TAB from the check box is cancelled and focus jumps to the price field. That field is
		// read-only, so the shared focus adapter moves on to the next control, closing the tab
		// cycle.
		btnIsNeedPrint.addTraverseListener(new TraverseListener() {
			@Override
			public void keyTraversed(TraverseEvent e) {
				if (e.keyCode == SWT.TAB) {
					e.doit = false;
					txtTicketValue.forceFocus();
				}
			}
		});

		// The listener receives the sell-info and sell-trans observables, in that order, as an
		// Object array.
		btnSell.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				if (sellListener != null) {
					sellListener.triggerModuleListener(new Object[] {
							osaSellInfo, osaSellTrans });
				}
			}
		});
	}
	 

	public void setSellListener(IUserModuleListener sellListener) {
		this.sellListener = sellListener;
	}

	/**
	 * Moves this panel's observer registration from the old observable to the new one; passing
	 * null only detaches.
	 */
	public void setOsaSellTrans(SellTransObservable osaSellTrans) {
		if (null != this.osaSellTrans) {
			this.osaSellTrans.deleteObserver(this);
		}
		if (null != osaSellTrans) {
			osaSellTrans.addObserver(this);
		}
		this.osaSellTrans = osaSellTrans;
	}

	/**
	 * Same swap as setOsaSellTrans. The trading-code box keeps the sell-info reference it was
	 * built with.
	 */
	public void setOsaSellInfo(SellInfoObservable osaSellInfo) {
		if (null != this.osaSellInfo) {
			this.osaSellInfo.deleteObserver(this);
		}
		if (null != osaSellInfo) {
			osaSellInfo.addObserver(this);
		}
		this.osaSellInfo = osaSellInfo;
	}
	
	/**
	 * allowPayType 的十进制表示中，从右数第 position 位不为 0 时返回 true
	 * 
	 * @param allowPayType
	 * @param position
	 * @return
	 */
	private boolean isEnabledByPayTypeButton(int allowPayType, int position) {
		boolean result = false;
		String popedom = "0";
		String strAllowPayType = String.valueOf(allowPayType);
		// A value with fewer digits than position has no digit there and counts as not allowed.
		// Example: for 12, position 3 gives false.
		if (strAllowPayType.length()>=position) {
			// Takes the single character at that position from the right: for 12, position 1 gives
			// "2" and position 2 gives "1".
			popedom= strAllowPayType.substring(strAllowPayType.length()-position,strAllowPayType.length()-position+1);
			if(!"0".equals(popedom)){
				return true;
			}

		}
		return result;
	}
	
}
