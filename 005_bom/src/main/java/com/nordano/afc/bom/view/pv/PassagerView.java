/*
 * A single customer-facing 1024x768 shell, created once as a static instance, that shows a
 * service-status image, a clock, station names and opening times painted onto the background, and
 * up to ten rows of title and amount text. Its controls exist only after open runs createContents;
 * until then fields such as titleLabel, label and compOperationClew are null. setLabel fills rows
 * in pairs, setTitleLabelText shows or hides the title and rows, and setMode swaps the status
 * image on the UI thread.
 */
package com.nordano.afc.bom.view.pv;

import com.nordano.afc.bom.view.SWTConstants;
import com.nordano.commons.ui.ImageUitl;
import com.nordano.commons.ui.control.ImageClock;
import com.nordano.commons.ui.widgets.EnhanceComposite;
import com.nordano.commons.ui.widgets.TableView;
import com.swtdesigner.SWTResourceManager;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

/**
 * 
 * 模块名称：乘客显示界面
 */

public class PassagerView extends Shell {

	/**
	 * Mode values accepted by setMode: 0 shows the out-of-service image, 1 the in-service image.
	 */
	public static final int OUTOFSERVICE = 0;

	public static final int INSERVICE = 1;

	/**
	 * LabelComposite对象组
	 */
	protected LabelComposite[] label;

	/**
	 * 信息显示行数
	 */
	private int labelNumber = 10;

	/**
	 * Built on the default Display when the class loads, so getInstance returns this object even
	 * before open has given it any contents.
	 */
	private static PassagerView s_userView = new PassagerView(Display
			.getDefault(), SWT.NONE);

	private EnhanceComposite main;

	protected Label titleLabel;

	private String backgroudImage;

	private EnhanceComposite compMainDisplay;

	private Font font = SWTConstants.GROUP_TITLE_FONT;

	
	private Font timeFont = SWTResourceManager.getFont("Arial Rounded MT Bold",50,SWT.BOLD);

	private Font cnStationNamefont = SWTResourceManager.getFont("隶书",30,SWT.BOLD);

	private Font enStationNameFont = SWTResourceManager.getFont("宋体",20,SWT.BOLD);
	protected Color foregroundColor = SWTResourceManager.getColor(255, 255, 255);

	/**
	 * The default x of 1024 places the shell just right of the x range 0 to 1023; resetLocation
	 * and createContents move it to this value.
	 */
	private int xLocation = 1024;

	private Image statusImage ;

	private EnhanceComposite compOperationClew;
	
	private String stationCNName = "木渎站";
	
	private String stationENName = "Mu Du Station";

	public static PassagerView getInstance() {
		return s_userView;
	}

	public PassagerView(Display display, final int style) {
		super(display, style);

	}

	protected void createContents() {

		setLocation(xLocation, 0);
		this.setSize(1024, 768);
		final Image image = SWTResourceManager.getImage(PassagerView.class,
				"/view/images/PassagerView.png");
		// INHERIT_FORCE makes child controls draw over the parent's background image instead of
		// painting their own background.
		this.setBackgroundMode(SWT.INHERIT_FORCE);
		
		main = new EnhanceComposite(this, SWT.NONE);
		main.setBackgroundMode(SWT.INHERIT_FORCE);
		main.setLayout(null);
		main.setForeground(SWTResourceManager.getColor(255, 255, 255));
		main.setBounds(0, 0, 1024, 768);
		main.layout();
		main.setBackgroundImage(image);

		titleLabel = new Label(main, SWT.NONE);
		titleLabel.setText("车票发售 ticketIssue");
		titleLabel.setBounds(520, 130, 400, 39);
		titleLabel.setFont(font);
		titleLabel.setForeground(SWTResourceManager.getColor(255, 255, 255));
		titleLabel.setVisible(false);

		statusImage = SWTResourceManager.getImage(PassagerView.class,
				"/view/images/OutOfService.png");

		ImageClock imageClock = new ImageClock(main, SWT.NONE);
		// The clock's backdrop is cut from the 257x93 region at 48,633 of the background image and
		// shown at the same size.
		imageClock.setImage(ImageUitl.getImage(image,new Rectangle(48,633,257,93)));
		imageClock.setBounds(30, 617, 257, 93);

		compOperationClew = new EnhanceComposite(main, SWT.NONE);
		compOperationClew.setImage(statusImage);
		compOperationClew.setBounds(15, 420, 292, 103);
		
		label = new LabelComposite[labelNumber];
		// Rows start at y 190 and each is 52 high plus a 2-pixel gap, so row i sits at 190+54i;
		// the tenth row spans y 676 to 728.
		int y = 190;

		for (int i = 0; i < labelNumber; i++) {
			label[i] = new LabelComposite(main, SWT.NONE);
			label[i].setVisible(false);
			label[i].setLabel("", "");
			label[i].setBounds(350, y, 650, 52);
			int rowHeight = label[i].getBounds().height+2;
			y += rowHeight;
		}
		// Text is painted into the background Image itself, so the times and station names become
		// part of that picture.
		GC gc = new GC(image);
		gc.setForeground(foregroundColor);
		gc.setFont(timeFont);
		gc.drawText("05:00",30,150,true);
		gc.drawText("23:00", 30, 300, true);
		gc.setFont(cnStationNamefont);
		gc.setForeground(SWTResourceManager.getColor(252,137,10 ));
		// Chinese names longer than 7 characters are split after the seventh and drawn 20 pixels
		// higher. For example, a 9-character name becomes 7 characters, a newline and 2 characters
		// at y 531, with the English name at y 571; the default 3-character name stays at y 551.
		int length = 7;
		String newStationName = stationCNName;
		int yLocation = 551;
		if(newStationName.length()>length){
			yLocation =531;
			newStationName = stationCNName.substring(0,length)+"\n"+stationCNName.substring(length);
		}
		gc.drawText(newStationName, 23, yLocation, true);
		gc.setFont(SWTResourceManager.getFont("宋体",30, SWT.BOLD));
		gc.setFont(enStationNameFont);
		gc.drawText(stationENName, 23,yLocation+40, true);
		// Disposing the GC releases the native graphics context once drawing is done.
		gc.dispose();
	}

	public void reset() {
			
	}
	
	protected void clearComp() {
		Control[] controls = compMainDisplay.getChildren();
		if (controls.length > 0) {
			for (int i = 0; i < controls.length; i++) {
				if (controls[i] instanceof TableView) {
					controls[i].dispose();
				}
			}
		}

	}
	
	protected void checkSubclass() {
		// Disable the check that prevents subclassing of SWT components
	}

	protected String getBackgroudImage() {
		return backgroudImage;
	}

	public void setBackgroudImage(String backgroudImage) {
		this.backgroudImage = backgroudImage;
	}

	/**
	 * Each call runs createContents again and adds a new set of controls. The background then
	 * comes from the path given to setBackgroudImage, replacing the image set in createContents.
	 */
	public void open() {
		this.createContents();
		main.setBackgroundImage(SWTResourceManager.getImage(PassagerView.class, backgroudImage));
		main.layout();
		super.open();
	}
	
	
	/**
	 * The work is posted with asyncExec, so setMode returns before the image changes. The runnable
	 * does nothing once compOperationClew is disposed.
	 */
	public void setMode(final int mode) {
		Display.getDefault().asyncExec(new Runnable() {
			public void run() {
				if (compOperationClew.isDisposed())
					return;
				// Clearing the title first hides the title and all rows for every mode.
				setTitleLabelText("");
				switch (mode) {
				case OUTOFSERVICE:
					setTitleLabelText("");
					compOperationClew.setImage(SWTResourceManager.getImage(
							PassagerView.class,
							"/view/images/OutOfService.png"));
					break;
				case INSERVICE:
					compOperationClew.setImage(SWTResourceManager.getImage(
							PassagerView.class, "/view/images/InService.png"));
					break;

				default:
					break;
				}
			}
		});
	}

	/**
	 * The array holds title and amount pairs, with elements 2k and 2k+1 going to row k; for
	 * example, four elements fill rows 0 and 1. Its length must be even and at most 20, or
	 * indexing throws ArrayIndexOutOfBoundsException. Rows past those filled keep their previous
	 * text and visibility.
	 */
	public void setLabel(String[] passageViewContent) {
		if (isDisposed())
			return;
		String titleString, amountString;
		int j = 0;
		for (int i = 0; i < (passageViewContent.length); i++) {
			titleString = passageViewContent[i];
			amountString = passageViewContent[i+1];
			label[j].setVisible(true);
			label[j].setLabel(titleString, amountString);
			// Together with the loop's own increment, i advances by 2 per pass while j advances by
			// 1.
			i++;j++;
		}
	}

	/**
	 * 
	 * @param titleLabelText
	 *            文本内容
	 */
	public void setTitleLabelText(String titleLabelText) {
		if (isDisposed())
			return;
		titleLabel.setVisible(true);
		titleLabel.setText(titleLabelText);
		// A blank or whitespace-only text hides the title and all ten rows; other text shows the
		// title and leaves the rows as they are. A null text throws NullPointerException at trim.
		if (0 == (titleLabelText.trim().length())) {
			setLabelsVisible(false);
			titleLabel.setVisible(false);
		}
	}
	
	private void setLabelsVisible(boolean isVisible) {
		for (int i = 0; i < labelNumber; i++) {
			label[i].setVisible(isVisible);
			// A layout after each visibility change re-lays out the row's labels.
			label[i].layout();
		}
	}
	
	public void resetLocation(){
		setLocation(xLocation, 0);
	}

	public int getXLocation() {
		return xLocation;
	}

	/**
	 * This only stores the value; the shell moves on the next resetLocation or createContents.
	 */
	public void setXLocation(int location) {
		this.xLocation = location;
	}

	/**
	 * The station names are read only in createContents, so they must be set before open to appear
	 * in the painted image.
	 */
	public void setStationCNName(String stationCNName) {
		this.stationCNName = stationCNName;
	}

	public void setStationENName(String stationENName) {
		this.stationENName = stationENName;
	}
	
}
