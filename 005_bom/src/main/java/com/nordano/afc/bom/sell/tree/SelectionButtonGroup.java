/*
 * Shows a list of command nodes as a grid of buttons and pages through them when there are more
 * nodes than buttons. In that case the last two buttons become '<' and '>' page buttons with no
 * node data, and gotoPage fills the rest from nodeList. Groups chain from parent to child.
 * Clicking a node loads its children into the child group, shows or hides the sub-composite,
 * highlights the clicked button and forwards the event to the registered listener. setButtonCount
 * must create the buttons before setNodeList, because paging indexes into the buttons list.
 */
package com.nordano.afc.bom.sell.tree;

import com.nordano.afc.bom.sell.data.SellTreeNodeData;
import com.nordano.commons.ui.widgets.EnhanceComposite;
import com.nordano.commons.ui.widgets.Shell;
import com.swtdesigner.SWTResourceManager;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;

/**
 * 按钮展示组件。
 */
public class SelectionButtonGroup extends EnhanceComposite{

	/*--------------------按钮展示组件属性变量区域-----------------*/
	private SelectionButtonGroup selectionButtonChildrenGroup;
	private SelectionButtonGroup selectionButtonParentGroup;
	private int pageIndex;
	/**
	 * pages and pageSize are recomputed by setNodeList; when paging, pageSize is buttonCount minus
	 * the two page buttons, otherwise it is buttonCount.
	 */
	private int pages;
	private int pageSize;
	private int buttonCount;
	/**
	 * Set by setGridLayout; setButtonCount uses it for the sub-composite's span and for a grid of
	 * four rows when a sub-composite is attached.
	 */
	private int numColumns;
	
	private SelectionListener seletionlistener;
	/**
	 * 当前组件所拥有的命令节点
	 */
	private List<ICommandNode> nodeList;

	/*--------------------按钮展示组件控件变量区域---------------------*/
	// 按钮展示标题Title标签
	private Label titalLabel = null;
	private ArrayList<Button> buttons;
	// 下一页
	private Button nextPageButton;
	// 前一页
	private Button prevPageButton;
	/**
	 * Text of the last selected node button; changeStatus uses it to keep the highlight across
	 * page turns, and null means nothing is selected.
	 */
	private String oldSelectionContent = null;
	private Image selectedImage = SWTResourceManager.getImage(EnhanceComposite.class, "/com/nordano/commons/ui/images/red1.png");
	private Image unSelectedImage = SWTResourceManager.getImage(EnhanceComposite.class, "/com/nordano/commons/ui/images/green1.png");
	
	private String prevPageButtonValue = "<";
	private String nextPageButtonValue = ">";
	private EnhanceComposite subComposite;
	
	private Font font = SWTResourceManager.getFont("微软雅黑", 10, 1);
	/**
	 * Holder that sub-composites are moved to when they are detached from this group.
	 */
	private Shell shell = new Shell(Display.getDefault(), SWT.NONE);

	/**
	 * Passing a parent group also registers this group as that parent's child group.
	 */
	public SelectionButtonGroup(final Composite parent, int style, SelectionButtonGroup selectionButtonParentGroup) {
		super(parent, style);
		//初始化按钮展示组件相关的参数信息
		GridLayout gridLayout = new GridLayout();
		gridLayout.horizontalSpacing = 0;
		setLayout(gridLayout);
		buttons = new ArrayList<Button>();
		setSelectionButtonParentGroup(selectionButtonParentGroup);
		titalLabel = new Label(this, SWT.NONE);
		titalLabel.setFont(font);
	}
	
	public int getButtonCount() {
		return buttonCount;
	}
	
	public void setButtonCount(int buttonCount) {
		// While a sub-composite is attached here, the requested count is replaced by four rows of
		// numColumns buttons, and the sub-composite spans a full row.
		if(null != subComposite && !subComposite.isDisposed()){
			if(!subComposite.getParent().equals(shell)){
				GridData gridData = new GridData(SWT.FILL, SWT.CENTER, true, false);
				gridData.horizontalSpan =numColumns ;
				subComposite.setLayoutData(gridData);
				buttonCount = 4*numColumns;
			}
		}
		// Growing creates buttons from the old count up to the new one; shrinking keeps the first
		// buttonCount buttons and disposes the rest.
		if(this.buttonCount<=buttonCount){
			for (int i = this.buttonCount; i < buttonCount; i++) {
				Button button = new Button(SelectionButtonGroup.this, SWT.NONE);
				GridData gridData = new GridData(GridData.FILL_HORIZONTAL);
				gridData.heightHint = 45;
				gridData.widthHint = 90;
				button.setLayoutData(gridData);
				button.setFont(font);
				button.setImage(unSelectedImage);
				button.addSelectionListener(new SelectionListener() {
					public void widgetDefaultSelected(final SelectionEvent e) {	}
					
					public void widgetSelected(final SelectionEvent e) {
						// A hot key's event, sent again to its tool item, comes on here with the item as its widget.
						if (!(e.widget instanceof Button)) {
							return;
						}
						Button src = (Button)e.widget;
						// Page buttons carry no node data, and paging is active only while
						// nodeList holds more entries than there are buttons.
						if (null == e.widget.getData() && nodeList.size() > SelectionButtonGroup.this.buttonCount) {
							if (src.equals(prevPageButton)) {
								gotoPage(pageIndex-1);
							} else if (src.equals(nextPageButton)) {
								gotoPage(pageIndex+1);
							}
						} else {
							if (null != seletionlistener) {
								// Buttons fired directly with notifyListeners can arrive here
								// while disabled, so this check keeps the listener from seeing
								// them.
								if (src.getEnabled()) {
									seletionlistener.widgetSelected(e);
								}
							}

							if (null != selectionButtonChildrenGroup) {
								// A node with children refreshes the child group and clears its
								// highlights; a leaf hides the child group. The child's
								// sub-composite is hidden either way.
								if (((ICommandNode) e.widget.getData()).getChildren() != null) {
									selectionButtonChildrenGroup.setButtonsVisible(true);
									selectionButtonChildrenGroup.setNodeList(((ICommandNode) e.widget.getData()).getChildren());
									selectionButtonChildrenGroup.setButtonsGreen();
								} else {
									selectionButtonChildrenGroup.setButtonsVisible(false);
								}
								if (null != selectionButtonChildrenGroup.getSubComposite()) {
									selectionButtonChildrenGroup.getSubComposite().setVisible(false);
								}
							}
							
							if (null != subComposite) {
								boolean isVisible=false;
								ICommandNode node = ((ICommandNode)src.getData());
								// The sub-composite is shown only when the node's data is a
								// SellTreeNodeData that asks for it; any other data, or null,
								// hides it.
								src.setEnabled(node.isEnabled());
								if(null != node.getData()&& node.getData()instanceof SellTreeNodeData){
									SellTreeNodeData data = (SellTreeNodeData)node.getData();
									isVisible = data.isSubCompositeVisible();
								}
								subComposite.setVisible(isVisible);
							}
						}
						
						// Also runs for page buttons, where changeStatus restores the highlight of
						// the node selected before.
						changeStatus(e);
					}
				});
				buttons.add(button);
			}
		}else{
			ArrayList<Button> buttonsTemp = new ArrayList<Button>();
			for (int i = 0; i < this.buttonCount; i++) {
				Button button = buttons.get(i);
				if(i < buttonCount){
					buttonsTemp.add(button);
				}else{
					if(null != button){
						button.dispose();
					}
				}
			}
			buttons =buttonsTemp;
		}
		
		this.buttonCount = buttonCount;
		// The sub-composite is detached to the holder shell, reattached here and then kept hidden
		// until a node that asks for it is selected.
		if( null!=subComposite){
			subComposite.setParent(shell);
			subComposite.setParent(this);
			subComposite.setVisible(false);
			subComposite.layout();
		}
	}
	
	public List<ICommandNode> getNodeList() {
		return nodeList;
	}
	
	public void setNodeList(final List<ICommandNode> nodeList) {
		
		// A null list leaves the current nodes and page unchanged.
		if (nodeList == null) {
			return;
		}
		
		this.nodeList = nodeList;
		
		// E.g. 20 nodes over 8 buttons: the last two become '<' and '>', pageSize is 6, and pages
		// is 4, because 20/6 is 3 with remainder 2.
		if (nodeList.size() > buttonCount) {
			nextPageButton = buttons.get(this.buttonCount - 1);
			prevPageButton = buttons.get(this.buttonCount - 2);
			prevPageButton.setData(null);
			nextPageButton.setData(null);
			prevPageButton.setText(prevPageButtonValue);
			nextPageButton.setText(nextPageButtonValue);
			prevPageButton.setVisible(true);
			nextPageButton.setVisible(true);
			pageSize = this.buttonCount - 2;
			if (nodeList.size() % pageSize == 0) {
				pages = nodeList.size() / pageSize;
			} else {
				pages = nodeList.size() / pageSize + 1;
			}
		} else {
			// turnPage does nothing while these fields are null.
			prevPageButton = null;
			nextPageButton = null;
			pageSize = this.buttonCount;
			pages = 1;
		}
		
		gotoPage(0);
		// The child group is hidden only when nothing in this group is selected.
		if(selectionButtonChildrenGroup != null && oldSelectionContent == null){
			selectionButtonChildrenGroup.setButtonsVisible(false);
		}
	}
	/**
	 * 选中指定编号的按钮
	 * @param name
	 */
	public void selectNode(String name){
		// Goes to the page holding each matching node and fires its button; e.g. index 13 with
		// pageSize 6 is page 2, button 1. Duplicate ids fire in turn.
		for (int i = 0; i < nodeList.size(); i++) {
			if(nodeList.get(i).getId().equals(name)){
				int pageindex = i / pageSize;
				gotoPage(pageindex);
				buttons.get(i % pageSize).notifyListeners(SWT.Selection, null);
			}
		}
	}
	/**
     * 根据交易码显示buttons
     */
	public void dispalyByTransCode(int transCode) {
		// transCode is a 1-based position in nodeList; values outside 1..size clear the highlights
		// instead.
		if(transCode > 0 && transCode <=nodeList.size()){
			if(pages > 1 && transCode <= buttonCount-2){
				gotoPage(0);
				buttons.get(transCode-1).notifyListeners(SWT.Selection, null);
			}else if (pages > 1 && transCode > buttonCount -2) {
				// With pageSize 6, transCode 12 gives 12/6 = 2, which is reduced to page 1 because
				// the node is the last on that page. Its button index 12 % 6 - 1 = -1 wraps to 5.
				pageIndex = transCode / pageSize;
				if(transCode % pageSize == 0){
					pageIndex = pageIndex - 1;
				}
				gotoPage(pageIndex);
				int buttonIndex = transCode % (buttonCount -2) -1;
				if(buttonIndex < 0){
					buttonIndex = buttonIndex+pageSize;
				}
				
				buttons.get(buttonIndex).notifyListeners(SWT.Selection, null);
			}else if (pages < 2 && transCode <= buttonCount) {
				buttons.get(transCode-1).notifyListeners(SWT.Selection, null);
			}
		}else{
			setButtonsGreen();
		}
	}
	
	public void setButtonsVisible(final boolean isVisible) {
		// Sub-composite visibility is set inside the loop, so with no buttons it is left as it
		// was.
		for (int i = 0; i < buttons.size(); i++) {
			buttons.get(i).setVisible(isVisible);
			if(null != getSubComposite()){
				getSubComposite().setVisible(isVisible);
			}
		}
		
		// Descendant groups are always hidden, whatever isVisible is, because the recursive call
		// hides their children too.
		if(selectionButtonChildrenGroup != null){
			selectionButtonChildrenGroup.setButtonsVisible(false);
			if(null != selectionButtonChildrenGroup.getSubComposite()){
				selectionButtonChildrenGroup.getSubComposite().setVisible(false);
			}
		}
		
	}
	
	public void setButtonEnable(final boolean isEnable) {
		for (int i = 0; i < buttons.size(); i++) {
			buttons.get(i).setEnabled(isEnable);
		}
	}
	
	public void setButtonsGreen() {
		for (Button button : buttons) {
			button.setImage(unSelectedImage);
		}
		// Once the remembered selection is cleared, a page turn highlights nothing.
		oldSelectionContent = null;
		
		if(selectionButtonChildrenGroup != null){
			selectionButtonChildrenGroup.setButtonsVisible(false);
		}
		
	}
	
	private void gotoPage(final int page) {
		// Out-of-range pages are ignored, so '<' on the first page and '>' on the last page do
		// nothing.
		if (page < 0 || page >= pages) return;
		pageIndex = page;
		
		if (pages > 1) {
			if (page == 0) {
				prevPageButton.setEnabled(false);
			} else {
				prevPageButton.setEnabled(true);
			}
	
			if (page == pages - 1) {
				nextPageButton.setEnabled(false);
			} else {
				nextPageButton.setEnabled(true);
			}
		}

		int startNumber = page * pageSize;
		// Only the first pageSize buttons are refilled, so the page buttons at the end keep their
		// arrows and their null data.
		for (int i = 0; i < pageSize; i++) {
			int nodeNumber = startNumber + i;
			if (nodeNumber >= nodeList.size()) {
				buttons.get(i).setVisible(false);
			} else {
				buttons.get(i).setVisible(true);
				buttons.get(i).setText(nodeList.get(nodeNumber).getName());
				buttons.get(i).setData(nodeList.get(nodeNumber));
				buttons.get(i).setEnabled(nodeList.get(nodeNumber).isEnabled());
			}
		}
		layout();
	}
	
	/**
	 * 改变菜单按钮的背景
	 * @param e
	 */
	private void changeStatus(final SelectionEvent e) {
		String btnContent = null;
		if (e.getSource() instanceof Button) {
			btnContent = ((Button) e.getSource()).getText();
			// A page-button click re-highlights the last selected node by its text on the new
			// page. Matching is by text, so every button showing that name is marked, and if none
			// shows it, none is highlighted.
			if (prevPageButtonValue.equals(btnContent) || nextPageButtonValue.equals(btnContent)) {
				if (null == oldSelectionContent) {
					return;
				} else {
					btnContent = oldSelectionContent;
				}
			}

			Control[] controls = getChildren();
			for (Control control : controls) {
				if (control instanceof Button) {
					Button button = (Button) control;
					if (button.getText().equals(btnContent)) {
						button.setImage(selectedImage);
						oldSelectionContent = btnContent;
					} else {
						button.setImage(unSelectedImage);
					}
				}
			}
		}
	}

	public SelectionListener getSeletionlistener() {
		return seletionlistener;
	}
	
	public void setSeletionlistener(final SelectionListener seletionlistener) {
		this.seletionlistener = seletionlistener;
	}

	public SelectionButtonGroup getSelectionButtonChildrenGroup() {
		return selectionButtonChildrenGroup;
	}

	public void setSelectionButtonChildrenGroup(final SelectionButtonGroup selectionButtonChildrenGroup) {
		this.selectionButtonChildrenGroup = selectionButtonChildrenGroup;
	}

	public SelectionButtonGroup getSelectionButtonParentGroup() {
		return selectionButtonParentGroup;
	}
	
	public void setTitalLabel(String titalLabelName) {
		if (null == titalLabelName) {
			titalLabelName = "";
		}
		titalLabel.setText(titalLabelName);
	}
	
	public void setGridLayout(int numColum) {
		this.numColumns = numColum;
		GridLayout gridComp = new GridLayout();
		gridComp.horizontalSpacing = 10;
		gridComp.numColumns = numColum;
		setLayout(gridComp);
		GridData data = new GridData(GridData.FILL_BOTH);
		setLayoutData(data);
		
		GridData gridData = new GridData(SWT.FILL, SWT.CENTER, true, false);
		gridData.horizontalSpan = numColum;
		titalLabel.setLayoutData(gridData);
	}
	
	public void setSelectionButtonParentGroup(final SelectionButtonGroup selectionButtonParentGroup) {
		// null is ignored, which leaves any earlier parent link in place.
		if (null != selectionButtonParentGroup) {
			this.selectionButtonParentGroup = selectionButtonParentGroup;
			this.selectionButtonParentGroup.setSelectionButtonChildrenGroup(this);
		}
	}

	public void setSubComposite(EnhanceComposite subComposite) {
		// A replaced sub-composite is hidden and parked on the holder shell; the new one is only
		// stored here, and setButtonCount attaches it.
		if(this.subComposite!=null && !this.subComposite.equals(subComposite)){
			this.subComposite.setVisible(false);
			this.subComposite.setParent(shell);
		}
		this.subComposite = subComposite;
	}
	
	public void removeSubComposite() {
		if(subComposite != null){
			subComposite.setVisible(false);
			subComposite.setParent(shell);
		}
	}
	
	public EnhanceComposite getSubComposite() {
		return subComposite;
	}
	/**
	 *处理翻页
	 */
	public void turnPage(int page){
		// A positive page fires '>' and a negative one fires '<', only when that button exists and
		// is enabled; zero does nothing.
		if(page > 0 && null != nextPageButton && nextPageButton.getEnabled()){
			nextPageButton.notifyListeners(SWT.Selection, null);
		}else if(page < 0 && null != prevPageButton && prevPageButton.getEnabled()){
			prevPageButton.notifyListeners(SWT.Selection, null);
		}
	}
	/**
	 * @return the buttons
	 */
	public ArrayList<Button> getButtons() {
		return buttons;
	}
	
}
