/*
 * Provides the station-office screen for issuing exit tickets in paid or free mode. The
 * constructor looks up IPassagerViewService, builds the widgets through createContents, and then
 * attaches one modify listener that mirrors every entry field onto the PassagerView passenger
 * display. The mode buttons are shown according to the user's permissions, and both run through
 * ModelSelectionAdapter, which sets model and ticketValue and unlocks the fields and the OK
 * button. Key listeners keep the due, paid and change amounts in step while the operator types.
 * doEnter validates the amounts and passes a SellInfoObservable and a SellTransObservable to the
 * listener that setUserModule stored.
 */
package com.nordano.afc.bom.sell.composite;

import com.nordano.afc.bom.auth.BomAuthFunctionDefinition;
import com.nordano.afc.bom.sell.IPassagerViewService;
import com.nordano.afc.bom.sell.data.TicketInfoData;
import com.nordano.afc.bom.sell.observable.SellInfoObservable;
import com.nordano.afc.bom.sell.observable.SellTransObservable;
import com.nordano.afc.bom.util.PriceUtil;
import com.nordano.afc.bom.view.SWTConstants;
import com.nordano.afc.bom.view.composite.BomText;
import com.nordano.afc.bom.view.pv.PassagerView;
import com.nordano.afc.dic.AFCTicketFamily;
import com.nordano.commons.application.Application;
import com.nordano.commons.application.IUser;
import com.nordano.commons.application.exception.ServiceException;
import com.nordano.commons.framework.IUserModuleAware;
import com.nordano.commons.framework.IUserModuleListener;
import com.nordano.commons.framework.Request;
import com.nordano.commons.framework.Response;
import com.nordano.commons.framework.extend.UserModule;
import com.nordano.commons.framework.view.FunctionComposite;
import com.nordano.commons.ui.MessageForm;
import com.nordano.commons.ui.widgets.Button;
import com.nordano.commons.ui.widgets.EnhanceComposite;

import java.awt.Toolkit;
import java.text.DecimalFormat;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.TraverseEvent;
import org.eclipse.swt.events.TraverseListener;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;

/**
 * Implementing IUserModuleAware lets the framework hand over a UserModule whose listener receives
 * each completed sale from doEnter.
 */
public class OutStationTicketSellComposite extends FunctionComposite implements
		IUserModuleAware {
	private Log logger = LogFactory.getLog(OutStationTicketSellComposite.class);
	// 按钮字体
	private final Font btnFont = SWTConstants.BTN_FUNCTION_FONT;
	/**
	 * Single-ticket price field; ModelSelectionAdapter makes it editable only in paid mode, and
	 * its value is the ticket money sent by doEnter.
	 */
	private BomText text;
	private Font txtFont = SWTConstants.TEXT_FONT;
	private Font labFont = SWTConstants.LABEL_FONT;
	private Button btOK;
	private Button btnPayByMoney;
	private Button btnPayByCard;
	private Composite composite_2;
	private Button costButton;
	private Button freeCostButton;
	/**
	 * Four fields whose indexes every listener relies on: 0 quantity, 1 amount due (read-only), 2
	 * amount paid, 3 change (read-only).
	 */
	private BomText[] texts;
	/**
	 * Price string pushed into the price, due and paid fields when a mode is chosen: "0.00" at
	 * start and in free mode, "4.00" in paid mode.
	 */
	private String ticketValue;
	private int model;// 0免费，1收费
	/**
	 * Pattern "#0.00" always gives two decimals and at least one integer digit, e.g. 8.0 becomes
	 * "8.00" and 0.5 becomes "0.50".
	 */
	private DecimalFormat format;
	/**
	 * Stays null until setUserModule runs, and doEnter skips the hand-off while it is null.
	 */
	private IUserModuleListener userModuleListener;

	public OutStationTicketSellComposite(Composite parent, int style) {
		super(parent, style);

		// A failed lookup is only logged, so passageViewService stays null.
		try {
			passageViewService = (IPassagerViewService) Application
					.getService(IPassagerViewService.class);
		} catch (ServiceException e) {
			logger.error("passageViewService为" + "null", e);
		}

		this.createContents();

		// One listener is shared by the price field and all four texts, so any change rebuilds all
		// twelve label and value strings on the passenger display from the current field contents.
		ModifyListener modifyListener = new ModifyListener() {

			@Override
			public void modifyText(ModifyEvent event) {

				String ticketValuestr = text.getText();
				String ticketNumber = texts[0].getText();
				String dueAmount = texts[1].getText();
				String reciveAmount = texts[2].getText();
				String changer = texts[3].getText();

				String[] names = passageViewService
						.getExitTikectCNAndENName(AFCTicketFamily.EXIT_TOKEN_T);
				// These defaults are overwritten below: model 1 picks the paid wording, and any
				// other value picks the free wording.
				String modelStr = "付费";
				String modelStrEng = "Paid";
				if (model == 1) {
					modelStr = "付费";
					modelStrEng = "Paid";
				} else {
					modelStr = "免费";
					modelStrEng = "Free";
				}
				PassagerView.getInstance().setTitleLabelText(
						"出站票售票 " + names[1] + " Issue");
				String[] passagerValue = new String[] { "车票类型 Ticket Type",
						":" + modelStr + names[0] + " " + modelStrEng + names[1],
						"车票金额 Ticket Price", ":" + ticketValuestr + " 元",
						"购买张数 Quantity", ":" + ticketNumber + " 张",
						"应收金额 Amount Due", ":" + dueAmount + " 元",
						"实收金额 Amount Paid", ":" + reciveAmount + " 元",
						"找零金额 Change", ":" + changer + " 元" };
				PassagerView.getInstance().setLabel(passagerValue);
			}
		};
		if (text == null)
			return;
		text.addModifyListener(modifyListener);
		for (BomText txt : texts) {
			txt.addModifyListener(modifyListener);
		}
	}

	/**
	 * Create contents of the composite.
	 */
	protected void createContents() {

		// Reset before the fields are built, so the price, due and paid fields start at "0.00".
		ticketValue = "0.00";
		format = new DecimalFormat("#0.00");

		GridLayout gridLayout = new GridLayout();
		// The margins come from the screen size, e.g. a 1024x768 screen gives marginLeft
		// (1024-424)/4 = 150 and marginTop (768-268)/2-200 = 50.
		int screenWidth = Toolkit.getDefaultToolkit().getScreenSize().width;
		int screenHeight = Toolkit.getDefaultToolkit().getScreenSize().height;
		int groupWith = 424;
		int groupHeight = 268;
		gridLayout.marginLeft = ((screenWidth - groupWith) / 4);

		gridLayout.marginTop = ((screenHeight - groupHeight) / 2) - 200;

		setLayout(gridLayout);

		EnhanceComposite group = new EnhanceComposite(this, SWT.NONE);
		GridLayout gridLayout_1 = new GridLayout();
		gridLayout_1.numColumns = 2;
		group.setLayout(gridLayout_1);
		GridData gridGroup = new GridData(SWT.CENTER, SWT.CENTER, false, false);
		gridGroup.heightHint = 344;
		gridGroup.widthHint = 548;
		group.setLayoutData(gridGroup);

		Composite composite = new Composite(group, SWT.NONE);
		GridData gd_composite = new GridData(SWT.CENTER, SWT.CENTER, false,
				true);
		gd_composite.heightHint = 160;
		composite.setLayoutData(gd_composite);
		composite.setLayout(new GridLayout());

		IUser user = Application.getUser();
		if (user == null)
			return;
		// With no user the method returns here, leaving text and texts null, so the constructor
		// skips attaching its modify listener.
		boolean hasPayFun = user
				.hasFunction(BomAuthFunctionDefinition.Fun_Adjust_Pay
						.toString());
		// Both mode buttons share ModelSelectionAdapter, which tells them apart by comparing
		// e.widget with costButton and freeCostButton.
		if (hasPayFun) {
			costButton = new Button(composite, SWT.NONE);
			costButton.setLayoutData(new GridData(145, 70));
			costButton.setFont(btnFont);
			costButton.setText("付费出站票(&P)");
			costButton.setBounds(60, 25, 210, 85);
			costButton.addSelectionListener(new ModelSelectionAdapter());
		}
		boolean hasFreeFun = user
				.hasFunction(BomAuthFunctionDefinition.Fun_Adjust_Free
						.toString());
		if (hasFreeFun) {
			freeCostButton = new Button(composite, SWT.NONE);
			freeCostButton.setLayoutData(new GridData(145, 70));
			freeCostButton.setFont(btnFont);
			freeCostButton.setText("免费出站票(&F)");
			freeCostButton.setBounds(60, 25, 210, 85);
			freeCostButton.addSelectionListener(new ModelSelectionAdapter());
		}
		// With neither permission no entry fields are built, and the constructor then skips the
		// modify listener the same way.
		if (!hasFreeFun && !hasPayFun)
			return;
		composite_1 = new Group(group, SWT.NONE);
		GridData gd_composite_1 = new GridData(SWT.FILL, SWT.FILL, true, true);
		gd_composite_1.widthHint = 379;
		gd_composite_1.heightHint = 306;
		composite_1.setLayoutData(gd_composite_1);
		GridLayout gridLayout_2 = new GridLayout();
		composite_1.setLayout(gridLayout_2);

		composite_2 = new Composite(composite_1, SWT.NONE);
		GridData gd_composite_2 = new GridData(SWT.FILL, SWT.CENTER, true, true);
		gd_composite_2.heightHint = 237;
		composite_2.setLayoutData(gd_composite_2);
		GridLayout gridLayout_3 = new GridLayout();
		gridLayout_3.verticalSpacing = 10;
		gridLayout_3.marginWidth = 10;
		gridLayout_3.marginHeight = 10;
		gridLayout_3.horizontalSpacing = 10;
		gridLayout_3.numColumns = 3;
		composite_2.setLayout(gridLayout_3);

		GridData gd_text = new GridData(SWT.FILL, SWT.CENTER, true, false);
		gd_text.heightHint = 25;
		gd_text.widthHint = 130;

		// The grid has three columns, so each row below is a label, a field and a unit label, and
		// controls must be added in that order.
		Label label_2_1 = new Label(composite_2, SWT.NONE);
		label_2_1.setFont(labFont);
		label_2_1.setText(" 单票金额");

		text = new BomText(composite_2, SWT.BORDER | SWT.RIGHT);
		text.setDoubleClickEnabled(true);
		text.setDoubleTextLimit(5);
		text.setLayoutData(gd_text);
		text.setText(ticketValue);

		// In paid mode, due = price × quantity, paid is set equal to due and change is reset; e.g.
		// price 4.00 and quantity 3 give due "12.00", paid "12.00", change "0.00". A lone "." is
		// cleared first because Double.valueOf cannot parse it.
		text.addKeyListener(new KeyAdapter() {
			public void keyReleased(KeyEvent event) {
				super.keyReleased(event);

				if (model == 1) {
					if (text.getText().equals(".")) {
						text.setText("");
					}
					if (!"".equals(text.getText())) {
						Double number = Double.valueOf(text.getText())
								* Double.valueOf(texts[0].getText());
						texts[1].setText(format.format(number));
						texts[2].setText(texts[1].getText());
						texts[3].setText("0.00");
					} else {
						texts[1].setText("0.00");
						texts[2].setText("0.00");
						texts[3].setText("0.00");
					}
				}
			}

		});

		// Selecting all on focus lets typing replace the value. On focus loss an empty value
		// becomes "0.00" and any value is reformatted, e.g. "4" becomes "4.00".
		text.addFocusListener(new FocusAdapter() {
			public void focusGained(FocusEvent event) {
				super.focusGained(event);

				text.setFocus();
				text.selectAll();
			}

			public void focusLost(FocusEvent event) {
				super.focusLost(event);
				if ("".equals(text.getText())) {
					text.setText("0.00");
				}
				text.setText(format
						.format(Double.valueOf(text.getText())));
			}

		});

		Label label_5 = new Label(composite_2, SWT.NONE);
		label_5.setFont(labFont);
		label_5.setText("元");

		Label label_2 = new Label(composite_2, SWT.NONE);
		label_2.setFont(labFont);
		label_2.setText(" 购买数量 ");

		// Filled in index order together with the grid rows, so index and on-screen row match.
		texts = new BomText[4];
		texts[0] = new BomText(composite_2, SWT.BORDER | SWT.RIGHT);
		texts[0].setLayoutData(gd_text);
		texts[0].setText("1");
		texts[0].setTextLimit(3);
		texts[0].setDigitalOnly(true);

		// An emptied quantity reverts to 1 on focus loss and due is recomputed as price × 1, with
		// paid copied and change zeroed; e.g. price 4.00 gives due and paid "4.00". This runs in
		// either mode.
		texts[0].addFocusListener(new FocusAdapter() {
			public void focusGained(FocusEvent event) {
				super.focusGained(event);

				texts[0].setFocus();
				texts[0].selectAll();
			}

			public void focusLost(FocusEvent event) {
				super.focusLost(event);
				if ("".equals(texts[0].getText())) {
					texts[0].setText("1");
					Double number = Double.valueOf(text.getText())
							* Double.valueOf(texts[0].getText());
					texts[1].setText(format.format(number));
					texts[2].setText(texts[1].getText());
					texts[3].setText("0.00");
				}
			}

		});

		// Same computation as the price field's listener, with the factors swapped. Only paid mode
		// recalculates, so in free mode the amounts stay as set by the mode button.
		texts[0].addKeyListener(new KeyAdapter() {
			public void keyReleased(KeyEvent event) {
				super.keyReleased(event);

				if (model == 1) {
					if (texts[0].getText().equals(".")) {
						texts[0].setText("");
					}
					if (!"".equals(texts[0].getText())) {
						Double number = Double.valueOf(texts[0].getText())
								* Double.valueOf(text.getText());
						texts[1].setText(format.format(number));
						texts[2].setText(texts[1].getText());
						texts[3].setText("0.00");
					} else {
						texts[1].setText("0.00");
						texts[2].setText("0.00");
						texts[3].setText("0.00");
					}
				}
			}

		});

		// Tab skips the read-only due field: it goes to the paid field when that field is editable
		// (paid mode) and otherwise to OK. Setting doit to false cancels SWT's default traversal.
		texts[0].addTraverseListener(new TraverseListener() {
			public void keyTraversed(TraverseEvent e) {
				if (e.keyCode == SWT.TAB) {
					e.doit = false;
					if (texts[2].getEditable()) {
						texts[2].forceFocus();
						texts[2].selectAll();
					} else {
						btOK.forceFocus();
					}
				}
			}
		});

		Label label = new Label(composite_2, SWT.NONE);
		label.setFont(labFont);
		label.setText("张");

		Label label_1_3 = new Label(composite_2, SWT.NONE);
		label_1_3.setLayoutData(new GridData());
		label_1_3.setFont(labFont);
		label_1_3.setText(" 应收金额");

		// Read-only due field, whose value is filled by the price and quantity listeners and by
		// the mode buttons.
		texts[1] = new BomText(composite_2, SWT.READ_ONLY | SWT.BORDER | SWT.RIGHT);
		texts[1].setLayoutData(gd_text);
		texts[1].setText(ticketValue);
		texts[1].setDoubleClickEnabled(true);
		texts[1].setDoubleTextLimit(5);

		// Uses the same Tab routing as the quantity field.
		texts[1].addTraverseListener(new TraverseListener() {
			public void keyTraversed(TraverseEvent e) {
				if (e.keyCode == SWT.TAB) {
					e.doit = false;
					if (texts[2].getEditable()) {
						texts[2].forceFocus();
						texts[2].selectAll();
					} else {
						btOK.forceFocus();
					}
				}
			}
		});

		// Typing here copies due into paid and always resets change to "0.00".
		texts[1].addKeyListener(new KeyAdapter() {

			public void keyReleased(KeyEvent event) {
				super.keyReleased(event);

				if (texts[1].getText().equals(".")) {
					texts[1].setText("");
				}
				if (!"".equals(texts[1].getText())) {
					texts[2].setText(texts[1].getText());
				} else {
					texts[2].setText("0.00");
				}
				texts[3].setText("0.00");
			}

		});

		Label label_1 = new Label(composite_2, SWT.NONE);
		label_1.setFont(labFont);

		label_1.setText("元");

		Label label_1_1_1 = new Label(composite_2, SWT.NONE);
		label_1_1_1.setFont(labFont);

		label_1_1_1.setText(" 实收金额");

		// Paid starts equal to due, so an exact payment needs no typing.
		texts[2] = new BomText(composite_2, SWT.BORDER | SWT.RIGHT);
		texts[2].setLayoutData(gd_text);
		texts[2].setText(texts[1].getText());
		texts[2].setDoubleTextLimit(10);

		texts[2].addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent event) {
				// 禁止在开头输入 0，除非整段文字已被选中
				if (texts[2].getCaretPosition() == 0
						&& event.character == '0'
						&& (texts[2].getSelectionCount() != texts[2].getText()
								.length())) {
					event.doit = false;
				}
			}

			// Change = paid − due, clamped at zero; e.g. paid 10.00 with due 8.00 gives "2.00",
			// and paid 5.00 gives "0.00".
			public void keyReleased(KeyEvent event) {
				if (texts[2].getText().equals(".")) {
					texts[2].setText("");
				}
				if (!"".equals(texts[2].getText())) {
					Double number = Double.valueOf(texts[2].getText())
							- Double.valueOf(texts[1].getText());
					if (number < 0) {
						texts[3].setText("0.00");
					} else {
						texts[3].setText(format.format(number));
					}

				} else {
					texts[3].setText("0.00");
				}

			}

		});

		// Same select-all and reformat-on-exit handling as the price field.
		texts[2].addFocusListener(new FocusAdapter() {
			public void focusGained(FocusEvent event) {
				super.focusGained(event);

				texts[2].setFocus();
				texts[2].selectAll();
			}

			public void focusLost(FocusEvent event) {
				super.focusLost(event);
				if ("".equals(texts[2].getText())) {
					texts[2].setText("0.00");
				}
				texts[2].setText(format.format(Double
						.valueOf(texts[2].getText())));
			}

		});

		// Tab from paid goes straight to OK.
		texts[2].addTraverseListener(new TraverseListener() {
			public void keyTraversed(TraverseEvent e) {
				if (e.keyCode == SWT.TAB) {
					e.doit = false;
					btOK.forceFocus();
				}
			}
		});

		Label label_3 = new Label(composite_2, SWT.NONE);
		label_3.setFont(labFont);
		label_3.setText("元");

		Label label_1_2_1 = new Label(composite_2, SWT.NONE);
		label_1_2_1.setFont(labFont);

		label_1_2_1.setText(" 应找金额");

		// Starts as "0" and becomes "0.00" in the reformatting loop further down.
		texts[3] = new BomText(composite_2, SWT.READ_ONLY | SWT.BORDER | SWT.RIGHT);
		texts[3].setLayoutData(gd_text);
		texts[3].setText("0");
		texts[3].addTraverseListener(new TraverseListener() {
			public void keyTraversed(TraverseEvent e) {
				if (e.keyCode == SWT.TAB) {
					e.doit = false;
					btOK.forceFocus();
				}
			}
		});

		Label label_4 = new Label(composite_2, SWT.NONE);
		label_4.setFont(labFont);
		label_4.setText("元");

		for (BomText bomText : texts) {
			bomText.setFont(txtFont);
		}
		text.setFont(txtFont);
		// 缴款类型
		Label payTypeFlagLabel = new Label(composite_2, SWT.NONE);
		payTypeFlagLabel.setText(" 付费方式");
		payTypeFlagLabel.setFont(SWTConstants.LABEL_FONT);
		// The pay-type label, radio group and empty unit label are hidden but still fill one
		// three-cell grid row; cash is preselected and neither radio is read anywhere in this
		// class.
		payTypeFlagLabel.setVisible(false);
		EnhanceComposite payModel = new EnhanceComposite(composite_2, SWT.NONE);
		GridData gd_choise = new GridData(130, 40, false, false);
		payModel.setLayoutData(gd_choise);
		GridLayout gridLayout2 = new GridLayout();
		gridLayout2.numColumns = 2;
		payModel.setLayout(gridLayout2);
		payModel.setVisible(false);
		this.btnPayByMoney = new Button(payModel, SWT.RADIO);
		GridData gd_btnMoney = new GridData(SWT.NONE, SWT.NONE, false, false);
		this.btnPayByMoney.setLayoutData(gd_btnMoney);
		this.btnPayByMoney.setSelection(true);
		this.btnPayByMoney.setText("现金   ");
		this.btnPayByMoney.setFont(SWTConstants.SELL_COMPOSITE_FONT);
		this.btnPayByMoney.setVisible(false);
		this.btnPayByCard = new Button(payModel, SWT.RADIO);
		GridData gd_btnCard = new GridData(SWT.NONE, SWT.NONE, false, false);
		this.btnPayByCard.setLayoutData(gd_btnCard);
		this.btnPayByCard.setFont(SWTConstants.SELL_COMPOSITE_FONT);
		this.btnPayByCard.setText("储值票");
		this.btnPayByCard.setVisible(false);
		Label payTypeFlagUnitLabel = new Label(composite_2, SWT.NONE);
		payTypeFlagUnitLabel.setText("");
		payTypeFlagUnitLabel.setFont(SWTConstants.LABEL_FONT);

		Composite composite_3 = new Composite(composite_1, SWT.NONE);
		composite_3.setLayoutData(new GridData(SWT.CENTER, SWT.TOP, false,
				false));
		GridLayout gridLayout_4 = new GridLayout();
		gridLayout_4.numColumns = 2;
		composite_3.setLayout(gridLayout_4);

		// Every text field stays disabled until a mode button is pressed; ModelSelectionAdapter
		// enables them again.
		for (Control ctl : composite_2.getChildren()) {
			if (ctl instanceof BomText) {
				ctl.setEnabled(false);
			}
		}

		btOK = new Button(composite_3, SWT.NONE);
		GridData gd_button_1_1 = new GridData(131072, SWT.CENTER, false, false);
		gd_button_1_1.heightHint = 50;
		gd_button_1_1.widthHint = 115;
		btOK.setLayoutData(gd_button_1_1);
		btOK.setFont(SWTConstants.BTN_FUNCTION_FONT);
		btOK.setText("确 定(&O)");
		btOK.addListener(SWT.Selection, new Listener() {

			@Override
			public void handleEvent(Event event) {

				doEnter();

			}

		});
		// OK starts disabled and is enabled by either mode button.
		btOK.setEnabled(false);

		// Reformats every amount field except quantity, e.g. change "0" becomes "0.00", while
		// quantity keeps the integer "1".
		for (BomText bomText : texts) {
			if (!"".equals(bomText.getText()) && bomText != texts[0]) {
				bomText.setText(format.format(Double.valueOf(bomText.getText())));
			}
		}

		// Enter or keypad Enter on any control in the entry grid or the button row calls doEnter,
		// the same as clicking OK.
		for (Control ctl : composite_2.getChildren()) {
			ctl.addKeyListener(new KeyAdapter() {
				public void keyPressed(KeyEvent event) {
					super.keyPressed(event);

					if (event.keyCode == SWT.CR
							|| event.keyCode == SWT.KEYPAD_CR) {
						doEnter();
					}
				}

			});
		}

		for (Control ctl : composite_3.getChildren()) {
			ctl.addKeyListener(new KeyAdapter() {
				public void keyPressed(KeyEvent event) {
					super.keyPressed(event);

					if (event.keyCode == SWT.CR
							|| event.keyCode == SWT.KEYPAD_CR) {
						doEnter();
					}
				}

			});
		}
	}

	/**
	 * getRequest returns null and setResponse ignores its argument; sales leave through the
	 * listener call in doEnter.
	 */
	@Override
	public Request getRequest() {
		return null;
	}

	@Override
	public void setResponse(Response response) {
	}

	/**
	 * Runs for both mode buttons; it sets model, ticketValue and editability, refreshes the
	 * passenger display, and resets every field for a new sale.
	 */
	class ModelSelectionAdapter extends SelectionAdapter {

		public void widgetSelected(SelectionEvent e) {
			super.widgetSelected(e);

			btOK.setEnabled(true);
			composite_2.layout();
			composite_2.setFocus();

			String ticketTypeNameString = "";
			String ticketTypeEngilshString = "";

			// Paid mode uses price 4.00 with the price and paid fields editable. Free mode uses
			// 0.00 and locks both, so only the quantity can be changed.
			if (e.widget == costButton) {
				logger.debug("[用户操作]出站票售票：按下[付费出站票]按钮，准备发售付费出站票。");
				ticketTypeNameString = "付费出站票";
				ticketTypeEngilshString = "OutStationTicket";

				try {
					ticketValue = "4.00";
				} catch (Exception e1) {
					MessageForm.Message("出站票卖票", e1);
					return;
				}
				model = 1;
				texts[2].setEditable(true);
				text.setEditable(true);
			} else if (e.widget == freeCostButton) {
				logger.debug("[用户操作]出站票售票：按下[免费出站票]按钮，准备发售免费出站票。");
				ticketTypeNameString = "免费出站票";
				ticketTypeEngilshString = "FreeOutStationTicket";
				ticketValue = "0.00";
				model = 0;
				texts[2].setEditable(false);
				text.setEditable(false);
			}

			// This first display assumes quantity 1 and no change; later edits are shown by the
			// constructor's shared modify listener.
			PassagerView.getInstance().setTitleLabelText(
					"出站票售票" + "OutStationTicket Issue");
			String[] passagerValue = new String[] { "车票类型 Ticket Type:",
					ticketTypeNameString + " " + ticketTypeEngilshString,
					"车票金额 Ticket Price:", ticketValue + " 元",
					"购买张数 Quantity:", "1 张", "应收金额 Amount Due:",
					ticketValue + " 元", "实收金额 Amount Paid:",
					ticketValue + " 元", "找零金额 Change:", "0.00 元" };
			PassagerView.getInstance().setLabel(passagerValue);

			// The fields are enabled before their values are reset, so focus can land on them
			// below.
			for (Control ctl : composite_2.getChildren()) {
				if (ctl instanceof BomText) {
					ctl.setEnabled(true);
				}
			}

			text.setText(ticketValue);
			texts[0].setText("1");
			texts[1].setText(ticketValue);
			texts[2].setText(ticketValue);
			texts[3].setText("0.00");

			// Focus goes to the price field in paid mode and to quantity in free mode, because the
			// price field is read-only then.
			if (text.getEditable()) {
				text.setFocus();
				text.selectAll();
			} else {
				texts[0].setFocus();
				texts[0].selectAll();
			}
		}
	}

	/**
	 * Checks run in a fixed order and the first failure shows a message and returns: paid below
	 * due, then an empty or "0" quantity, then (paid mode only) an empty or "0.00" paid amount,
	 * then the price limit. Only if all pass is the sale handed on; e.g. paid 3.00 against due
	 * 4.00 stops at the first check.
	 */
	private void doEnter() {

		if (Double.valueOf(PriceUtil.subtractPriceToView(texts[2].getText(),
				texts[1].getText())) < 0) {

			MessageForm.Message("实收金额不足", "实收金额不足。", SWT.ICON_WARNING);
			return;
		}

		if (model == 1) {

			if ("".equals(texts[0].getText())) {
				MessageForm.Message("操作提示", "      请输入购票数量      ",
						SWT.ICON_INFORMATION);
				texts[0].setFocus();
				return;
			} else if (texts[0].getText().equals("0")) {
				MessageForm.Message("操作提示", "      补票数量必须大于零      ",
						SWT.ICON_INFORMATION);
				texts[0].setFocus();
				texts[0].selectAll();
				return;
			} else if ("".equals(texts[2].getText())) {
				MessageForm.Message("操作提示", "      请输入实收金额      ",
						SWT.ICON_INFORMATION);
				texts[2].setFocus();
				return;
			} else if (texts[2].getText().equals("0.00")) {
				MessageForm.Message("操作提示", "      实收金额必须大于零      ",
						SWT.ICON_INFORMATION);
				texts[2].setFocus();
				texts[2].selectAll();
				return;
			}
		} else {

			if ("".equals(texts[0].getText())) {
				MessageForm.Message("操作提示", "      请输入购票数量      ",
						SWT.ICON_INFORMATION);
				texts[0].setFocus();
				return;
			} else if (texts[0].getText().equals("0")) {
				MessageForm.Message("操作提示", "      补票数量必须大于零      ",
						SWT.ICON_INFORMATION);
				texts[0].setFocus();
				texts[0].selectAll();
				return;
			}
		}

		// The price is converted by PriceUtil.formatPriceFormView, and any result above 4095 is
		// rejected.
		if (PriceUtil.formatPriceFormView(text.getText()).intValue() > 4095) {
			MessageForm.Message("操作提示", "单票金额面值过大。", SWT.ICON_WARNING);
			return;
		}

		// The sale is built from the quantity, the price-field money, the exit ticket type from
		// the service and the paid amount, with an empty transaction code. It is passed as an
		// array with the sell info first and the transaction second.
		if (null != userModuleListener) {
			SellInfoObservable sellInfoObservable = new SellInfoObservable();
			SellTransObservable sellTransObservable = new SellTransObservable();
			sellTransObservable.setTransCode("");
			sellInfoObservable.setSellNumber(Integer.valueOf(texts[0]
					.getText()));
			TicketInfoData ticketInfoData = new TicketInfoData();
			ticketInfoData.setTicketMoney(PriceUtil
					.formatPriceFormView(text.getText()));
			ticketInfoData.setTicketType(passageViewService
					.getExitTicketTypeByTicketFamilyType(AFCTicketFamily.EXIT_TOKEN_T));
			sellInfoObservable.setSellInfo(ticketInfoData,
					Integer.valueOf(texts[0].getText()));
			sellInfoObservable.setPaidAmount(PriceUtil.formatPriceFormView(texts[2].getText()));
			userModuleListener
					.triggerModuleListener(new Object[] { sellInfoObservable,
							sellTransObservable });
		}
	}

	/**
	 * Must run before doEnter can deliver a sale, because it supplies userModuleListener.
	 */
	@Override
	public void setUserModule(UserModule userModule) {
		this.userModuleListener = userModule.getUserModuleListener();
	}

	/**
	 * Set in the constructor and read by the shared modify listener and by doEnter.
	 */
	private IPassagerViewService passageViewService;
	/**
	 * Group that holds the entry grid (composite_2) and the OK button row.
	 */
	private Group composite_1;

}
