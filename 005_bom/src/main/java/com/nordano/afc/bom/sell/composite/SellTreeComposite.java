/*
 * Drives a multi-level ticket-selection menu made of a row of SelectionButtonGroup columns inside
 * a SashForm, each group chained to the one before it. Clicking a button publishes the node's path
 * as a hyphen-separated transaction code and, depending on the node's data type, fills, counts or
 * resets the shared sell info. As an observer, a changed code redraws the groups from the first
 * differing level, a new node list re-applies layout and root nodes, and a page turn goes to the
 * group at the code's depth. The click handler and update share the transCode field and the
 * isChange flag.
 */
package com.nordano.afc.bom.sell.composite;

import com.nordano.afc.bom.Globals;
import com.nordano.afc.bom.sell.data.SellTreeLayoutInfo;
import com.nordano.afc.bom.sell.data.SellTreeNodeData;
import com.nordano.afc.bom.sell.data.TicketInfoData;
import com.nordano.afc.bom.sell.observable.SellInfoObservable;
import com.nordano.afc.bom.sell.observable.SellTransObservable;
import com.nordano.afc.bom.sell.observable.SellTreeObservable;
import com.nordano.afc.bom.sell.observable.TurnPageObservable;
import com.nordano.afc.bom.sell.tree.ICommandNode;
import com.nordano.afc.bom.sell.tree.SelectionButtonGroup;
import com.nordano.commons.ui.widgets.EnhanceComposite;

import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;

/**
 * 该类继承EnhanceComposite，用于管理售票树各SelectionButtonGroup组合，
 * 其作用为分层次动态创建各SelectionButtonGroup（按钮容器），同时设置各容器的布局比例，
 * 据此方式可实现树型菜单的逐步展开，便于售票树的后期维护增删及调整各节点的布局控制。
 */
public class SellTreeComposite extends EnhanceComposite implements Observer {

	/**
	 * One group per level, with index 0 holding the root nodes; the length equals groupNum and
	 * bounds every per-level loop.
	 */
	private SelectionButtonGroup[] selectionButtonGroup;

	/**
	 * False only while update applies a code taken from the observable, so a widgetSelected run
	 * during that time does not publish a code back.
	 */
	private boolean isChange = true;

	private SashForm sashForm;

	/**
	 * Last code applied or published, compared against the observable's code to skip redundant
	 * redraws.
	 */
	private String transCode = "";

	private SellTransObservable osaSellTrans;

	private SellTreeObservable osaSellTree;

	private TurnPageObservable osaTurnPage;

	private SellInfoObservable osaSellInfo;

	public SellTreeComposite(Composite parent, int style, int groupNum,
			SellTransObservable osaSellTrans, SellTreeObservable osaSellTree,
			TurnPageObservable osaTurnPage, SellInfoObservable osaSellInfo) {
		super(parent, style);
		setLayout(new GridLayout());
		sashForm = new SashForm(this, SWT.NONE);
		GridData gd_function = new GridData(SWT.FILL, SWT.FILL, true, true);
		gd_function.horizontalAlignment = GridData.FILL;
		gd_function.verticalAlignment = GridData.FILL;
		sashForm.setLayoutData(gd_function);

		GridLayout gridLayout = new GridLayout();
		gridLayout.numColumns = groupNum;
		sashForm.setLayout(gridLayout);
		selectionButtonGroup = new SelectionButtonGroup[groupNum];
		SelectionButtonGroup selectionButtonGroupParen = null;
		// Each group gets the previous one as its parent (the first gets null) and its own
		// ButtonAdapter on the shared trans observable.
		for (int i = 0; i < groupNum; i++) {
			selectionButtonGroup[i] = new SelectionButtonGroup(sashForm,
					SWT.NONE, selectionButtonGroupParen);
			selectionButtonGroup[i]
					.setSeletionlistener(new ButtonAdapter(osaSellTrans));
			selectionButtonGroupParen = selectionButtonGroup[i];
		}
		this.osaSellTrans = osaSellTrans;
		this.osaSellTree = osaSellTree;
		this.osaTurnPage = osaTurnPage;
		this.osaSellInfo = osaSellInfo;
		this.osaSellTrans.addObserver(this);
		this.osaSellTree.addObserver(this);
		this.osaTurnPage.addObserver(this);
	}

	/**
	 * 设置该Group的元素内容。
	 */
	public void setCompositeDetail(List<ICommandNode> nodeList) {
		// 按第一个节点设置布局
		if (null != nodeList && nodeList.size() > 0) {
			// Only the first node decides the layout; a null or empty list skips this step but is
			// still handed to the root group.
			ICommandNode commandNode = nodeList.get(0);
			setSellTreeLayout(commandNode);
		}

		// set Root nodes
		selectionButtonGroup[0].setNodeList(nodeList);
	}

	/**
	 * 根据节点数据设置售票树布局。
	 */
	private void setSellTreeLayout(ICommandNode commandNode) {
		if (null != commandNode.getData()
				&& commandNode.getData() instanceof SellTreeNodeData) {
			SellTreeNodeData data = (SellTreeNodeData) commandNode.getData();
			if (data.getDataType() == Globals.SELL_TREE_LAYOUT_GROUP
					.intValue()
					&& null != data.getDataInfo()
					&& data.getDataInfo() instanceof SellTreeLayoutInfo) {
				SellTreeLayoutInfo sellTreeLayoutInfo = (SellTreeLayoutInfo) data
						.getDataInfo();

				// setSubComposite
				for (int i = 0; i < selectionButtonGroup.length; i++) {
					// Each layout array is read at indexes 0 to groupNum-1, so each must hold at
					// least that many entries. A null composite keeps the group's current sub
					// composite.
					EnhanceComposite enhanceComposite = sellTreeLayoutInfo
							.getComposites()[i];
					if (enhanceComposite != null) {
						selectionButtonGroup[i]
								.setSubComposite(enhanceComposite);
					}

					// set titalName
					selectionButtonGroup[i]
							.setTitalLabel(sellTreeLayoutInfo.getTitalName()[i]);

					// set gridLayout
					selectionButtonGroup[i].setGridLayout(sellTreeLayoutInfo
							.getNumColum()[i]);

					// button count
					int buttonNum = sellTreeLayoutInfo.getButtonCount()
							* sellTreeLayoutInfo.getNumColum()[i];
					// Capacity is the button count times the column count; for example, a count of
					// 4 with 3 columns gives 12 buttons.
					selectionButtonGroup[i].setButtonCount(buttonNum);
				}

				// SWT requires one weight per SashForm child, which here means one per group.
				sashForm.setWeights(sellTreeLayoutInfo.getProportion());
			}
		}
	}

	/**
	 * 内置监听函数类
	 */
	protected class ButtonAdapter extends SelectionAdapter {

		private SellTransObservable osaSellTrans;

		public ButtonAdapter(SellTransObservable osaSellTrans) {
			this.osaSellTrans = osaSellTrans;
		}

		public void widgetSelected(SelectionEvent event) {

			// 获取当前点击按钮数据。
			ICommandNode node = (ICommandNode) event.widget.getData();

			// 设置当前交易代码
			if (isChange) {
				// Storing the path in transCode first means that, if the observable notifies back,
				// update finds the codes equal and does not redraw for this click.
				transCode = node.getPath();
				osaSellTrans.setTransCode(transCode);
			}

			SellInfoObservable sellInfoOb = osaSellInfo;

			// 获取按钮加载的数据
			if (null != node.getData()
					&& node.getData() instanceof SellTreeNodeData) {
				SellTreeNodeData nodeData = (SellTreeNodeData) node.getData();
				// 是节点
				if (nodeData.getDataType() == Globals.SELL_INFO_GROUP
						.intValue()) {
					// 是否加载的数据为TicketInfoData，通过条件来控制if代码块的执行，增强系统的健壮性。
					if (null != nodeData.getDataInfo()
							&& nodeData.getDataInfo() instanceof TicketInfoData) {
						// 设定SellInfo
						sellInfoOb.setSellInfo(
								(TicketInfoData) nodeData.getDataInfo(), 0);

						// 获取子组合
						EnhanceComposite enhanceComposite = selectionButtonGroup[Globals.SELL_TREE_LAYOUT_GROUP
								.intValue()].getSubComposite();

						// 设定PassengerInfo
						sellInfoOb.setPassengerInfo(enhanceComposite);
					}
				} else if (nodeData.getDataType() == Globals.TICKET_NUMBER_GROUP
						.intValue()) {
					// 是否加载的数据为Integer，通过条件来控制if代码块的执行，增强系统的健壮性。
					if (null != nodeData.getDataInfo()
							&& nodeData.getDataInfo() instanceof Integer) {
						// 设定售票数量
						sellInfoOb.setSellNumber((Integer) nodeData
								.getDataInfo());
					}
				} else {
					// Any other data type clears the sell info, including layout nodes, which then
					// also switch the layout below.
					sellInfoOb.resetSellInfo();
				}

				// 是否需要切换界面
				if (nodeData.getDataType() == Globals.SELL_TREE_LAYOUT_GROUP
						.intValue()) {
					// Checked after the info handling, so a layout node first resets the sell info
					// and then reloads every group's layout.
					setSellTreeLayout(node);
				}
			}
		}
	}

	/*
	 * 响应各观察对象的变化
	 */
	public void update(Observable o, Object arg) {
		// 交易代码改变则改变树图状态
		if (o instanceof SellTransObservable) {
			SellTransObservable sellDate = (SellTransObservable) o;
			if (!transCode.equals(sellDate.getTransCode())) {
				// Blocks publishing from widgetSelected while the groups are redrawn to match the
				// observable's code.
				isChange = false;
				setTransCode(sellDate.getTransCode());
				isChange = true;
			}
		}

		// 如果树改变状态
		if (o instanceof SellTreeObservable) {
			SellTreeObservable sellTreeDate = (SellTreeObservable) o;
			setCompositeDetail(sellTreeDate.getNodeList());
		}

		// 如果进行翻页
		if (o instanceof TurnPageObservable) {
			int pageDown = osaTurnPage.getPageDown();
			String transCode = osaTurnPage.getTransCode();
			Pattern pattern = Pattern.compile("[-]");
			Matcher m = pattern.matcher(transCode);
			// The depth is the hyphen count: a code such as 2-5 has one hyphen and turns the page
			// of group 1; a depth past the last group is ignored.
			int i = 0;
			while (m.find()) {
				i++;
			}
			// 按交易代码层级翻页
			if (i < selectionButtonGroup.length) {
				selectionButtonGroup[i].turnPage(pageDown);
			}
		}
	}

	/**
	 * 设置交易码
	 * 
	 * @param transCode
	 */
	private void setTransCode(String transCode) {
		// 分割售票代码
		String[] sellCode = transCode.split("-");
		// 如果提供售票代码合法
		if (transCode != null && !"".equals(transCode)) {
			// 分割老售票代码
			String[] sellCodeOld = this.transCode.split("-");
			// 交易代码是否改变标志
			boolean transCodeIsChange = false;
			// 循环全部节点
			for (int i = 0; i < sellCode.length; i++) {
				// 如果节点全部需要改变
				if (transCodeIsChange) {
					// Once one level has differed, every deeper level is redrawn as well.
					selectionButtonGroup[i].dispalyByTransCode(Integer
							.valueOf(sellCode[i]));
				}
				// 如果这个节点和原始节点不相同
				else if (sellCodeOld.length <= i
						|| !sellCode[i].equals(sellCodeOld[i])) {
					// A new level or a changed value starts the redraw: going from 1-2 to 1-4
					// leaves group 0 alone and redraws group 1 with 4. Each segment goes through
					// Integer.valueOf, so segments must be numeric.
					selectionButtonGroup[i].dispalyByTransCode(Integer
							.valueOf(sellCode[i]));
					transCodeIsChange = true;
				}
				// 如果节点相同
				else {
					// 如果是最后一个节点
					if (i == sellCode.length - 1) {
						// When every level matches, only the last one is redrawn: going from 1-2-3
						// to 1-2 redraws group 1 with 2.
						selectionButtonGroup[i].dispalyByTransCode(Integer
								.valueOf(sellCode[i]));
						transCodeIsChange = true;
					}
				}
			}
		}
		// 如果提供售票代码不合法
		else {
			// 将最上边的节点全部变为绿色
			selectionButtonGroup[0].setButtonsGreen();
		}
		// 将原节点改变
		this.transCode = transCode;
	}

}
