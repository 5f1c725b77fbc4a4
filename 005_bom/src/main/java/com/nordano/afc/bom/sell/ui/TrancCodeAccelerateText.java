/*
 * Lets the operator type a dash-separated path of two-digit indexes, such as 01-03-02, that walks
 * the sell command tree, and keeps that text in step with the trans code. Key presses are filtered
 * so digits fall into two-digit segments. On key release the path is checked against nodeList, a
 * dash is appended when the reached node has children, and the text is published through
 * osaSellTrans. update() mirrors trans-code changes into the text and refreshes nodeList on tree
 * changes.
 */
package com.nordano.afc.bom.sell.ui;

import com.nordano.afc.bom.Globals;
import com.nordano.afc.bom.sell.data.SellTreeNodeData;
import com.nordano.afc.bom.sell.observable.SellInfoObservable;
import com.nordano.afc.bom.sell.observable.SellTransObservable;
import com.nordano.afc.bom.sell.observable.SellTreeObservable;
import com.nordano.afc.bom.sell.tree.ICommandNode;
import com.nordano.afc.bom.view.composite.BomText;
import com.nordano.commons.util.lang.StringUtil;

import java.util.List;
import java.util.Observable;
import java.util.Observer;

import org.apache.commons.lang.StringUtils;
import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;

public class TrancCodeAccelerateText extends BomText implements Observer{
	
	/**
	 * Top-level tree nodes; the first path segment is a one-based index into this list, and
	 * update() swaps in the new list on each tree change.
	 */
	private List<ICommandNode> nodeList;
	/**
	 * Cleared only around setTransCode in keyReleased, so a trans update raised during that call
	 * skips rewriting this text and refocusing.
	 */
	private boolean isChange=true;
	
	private SellTreeObservable osaSellTree;
	private SellTransObservable osaSellTrans;
	private SellInfoObservable osaSellInfo;
	
	/**
	 * Subscribes to the tree and trans observables only; osaSellInfo is written to but never
	 * observed.
	 */
	public TrancCodeAccelerateText(Composite parent,int style,SellTreeObservable osaSellTree,SellTransObservable osaSellTrans,SellInfoObservable osaSellInfo){
		super(parent, style);
		this.osaSellTree=osaSellTree;
		this.osaSellTrans=osaSellTrans;
		this.osaSellInfo=osaSellInfo;
		this.osaSellTree.addObserver(this);
		this.osaSellTrans.addObserver(this);
		nodeList = osaSellTree.getNodeList();
		this.addKeyListener(keylistener);
		this.addFocusListener(focus);
		this.addMouseListener(mouse);
	}

	@SuppressWarnings("deprecation")
	@Override
	public void update(Observable o, Object arg) {
		String transCodeRecord = this.getText();
		
		if(isChange && o instanceof SellTransObservable) {
			SellTransObservable sellData = (SellTransObservable)o;
			if(null != transCodeRecord && !transCodeRecord.equals(sellData.getTransCode())){
				setObjectValue(sellData.getTransCode());
			}
			setFocus();
		}
		
		if(o instanceof SellTreeObservable) {
			SellTreeObservable sellTreeData= (SellTreeObservable)o;
			nodeList = sellTreeData.getNodeList();
		}
	}
	
	private KeyAdapter keylistener = new KeyAdapter() {
		public void keyPressed(KeyEvent e) {
			// A digit passes when the text is empty, when its digit count without dashes is odd
			// (second digit of a segment), or when the length is a multiple of 3 (just after a
			// dash). Backspace, and a digit replacing a selection, always pass. Example: after 01
			// a third digit is blocked; after 01- it is allowed. The dash key is rejected.
			if((e.character <= '9' && e.character >= '0' && 
					(TrancCodeAccelerateText.this.getText().length() <= 0 
							|| StringUtils.remove(TrancCodeAccelerateText.this.getText(), '-').length() % 2 != 0 
							|| TrancCodeAccelerateText.this.getText().length() % 3 == 0)) 
					|| e.character == 0x08 
					|| e.character <= '9' && e.character >= '0' && TrancCodeAccelerateText.this.getSelectionCount() > 0) {
				e.doit = true;
			} else {
				e.doit = false;
			}
		}
		

		public void keyReleased(KeyEvent e) {
			String temp = TrancCodeAccelerateText.this.getText();
			if(!"".equals(temp) && !StringUtil.isNumeric(StringUtils.remove(temp, "-"))) {
				TrancCodeAccelerateText.this.setSelection(TrancCodeAccelerateText.this.getText().length());
				return;
			}
			if("".equals(temp)){
				TrancCodeAccelerateText.this.osaSellTrans.setTransCode(temp);
				return;
			}
			// split drops a trailing empty piece, so 01- yields just 01; a one-digit segment stops
			// processing, and if it is not the last one it is selected from its second character
			// to the end.
			String[] transPath = temp.split("-");
			int length = transPath.length;
			for(int i = 0; i < length; i++) {
				if(transPath[i].length() < 2) {
					if(i != length - 1) TrancCodeAccelerateText.this.setSelection(new Point(i * 3 + 1, TrancCodeAccelerateText.this.getText().length()));
					return;
				}
			}
          
			// -1 means the whole path resolved; otherwise it is the index of the first failing
			// segment.
			int checkResult = pathExiste(TrancCodeAccelerateText.this.getText());
			if(checkResult < 0){
					boolean hasChildNodeFlg=pathChildExiste(TrancCodeAccelerateText.this.getText());
					// The dash follows only a digit key, so backspacing over a dash does not bring
					// it straight back.
					if(hasChildNodeFlg&&(!temp.endsWith("-"))&&e.character <= '9' && e.character >= '0'){
						TrancCodeAccelerateText.this.append("-");
					}
					isChange = false;
					TrancCodeAccelerateText.this.osaSellTrans.setTransCode(TrancCodeAccelerateText.this.getText());
					isChange = true;
               return;
			}
			// Selects the failing segment onward so new digits overwrite it; for 01-09 under a
			// node with five children, checkResult is 1 and 09 is selected from offset 3.
			TrancCodeAccelerateText.this.setSelection(new Point(checkResult * 3, TrancCodeAccelerateText.this.getText().length()));
		}
	};

	@SuppressWarnings("unchecked")
	private int pathExiste(String path) {
		String [] s = path.split("-");
		for(int i = 0; i < s.length; i++) {
			if(s[i].length() != 2) return i;
		}
          if(s.length<1){
        	    if (!"".equals(path) && !StringUtil.isNumeric(StringUtils.remove(path, "-"))){
                return 0;
        	    }
          }
          
		// The first segment must lie in 1..nodeList.size(); 00, or a value past the end, fails at
		// index 0.
		if(nodeList.size() < Integer.valueOf(s[0])|| 0 >= Integer.valueOf(s[0])) return 0;
		
		ICommandNode comnode = null;
		comnode = (ICommandNode) nodeList.get(Integer.valueOf(s[0]) - 1);
		
		for(int i = 1; i < s.length; i++) {
			Integer groupType = getGroupType(comnode.getData());
			boolean isTicketNumberGroup = groupType.intValue() == Globals.TICKET_NUMBER_GROUP.intValue();
			if(comnode.getData() instanceof Integer[] && comnode.getChildren() == null && !isTicketNumberGroup) return i;
			List<ICommandNode> comnodes = comnode.getChildren();
			if(null != comnodes) {
				groupType = getGroupType(comnodes.get(0).getData());
				// This compares Integer values.
				isTicketNumberGroup = Globals.TICKET_NUMBER_GROUP.equals(groupType);
				// Under a ticket-number group an out-of-range number, such as 10 with three
				// children, is a ticket count: it goes to setSellNumber and the path is accepted
				// at once.
				if(comnodes.size() < Integer.valueOf(s[i]) || 0 >= Integer.valueOf(s[i])) {
					if(isTicketNumberGroup) {
						osaSellInfo.setSellNumber(Integer.valueOf(s[i]));
						return -1;
					} else {
						return i;
					}
				} else {
					comnode = (ICommandNode) comnode.getChildren().get(Integer.valueOf(s[i]) - 1);
				}
			}
		}
		
		return -1;
	}
	
	/**
	 * 判断INPUT框中的的节点是否有子节点。
 	 */
	public boolean pathChildExiste(String path){

		String[] s=path.split("-");
		ICommandNode comnode=null;
		try {
			// Any parse, range or null-children failure along the walk lands in the catch and
			// yields false.
			comnode = (ICommandNode)nodeList.get(Integer.valueOf(s[0])-1);
			for(int i = 1; i < s.length; i++){
				comnode = (ICommandNode)comnode.getChildren().get(Integer.valueOf(s[i])-1);
			}
			if(comnode.getChildren() != null){
			   return true;
			}else{
			   return false;
			}
		} catch (Exception e) {
			return false;
		}
		
	}
	
	private MouseAdapter mouse = new MouseAdapter(){
		@Override
		public void mouseDown(MouseEvent e) {
			// A left click moves the caret to the end, whatever position was clicked.
			if(e.button==1) 
				TrancCodeAccelerateText.this.setSelection(TrancCodeAccelerateText.this.getText().length());
		}
	};
	
	private FocusAdapter focus = new FocusAdapter() {

		@Override
		public void focusGained(FocusEvent event) {
			super.focusGained(event);
			
			TrancCodeAccelerateText.this
					.setSelection(TrancCodeAccelerateText.this.getText().length());
		}
	};

	/**
	 * Data that is null or not SellTreeNodeData counts as OTHER_GROUP.
	 */
	private Integer getGroupType(Object data) {
		Integer result = Globals.OTHER_GROUP;
		if(null != data && data instanceof SellTreeNodeData) {
			result = ((SellTreeNodeData)data).getDataType();
		}
		return result;
	}
}
