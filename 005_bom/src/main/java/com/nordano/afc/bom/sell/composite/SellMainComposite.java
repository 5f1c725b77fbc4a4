/*
 * Builds the ticket-selling screen as two side-by-side panels: a tree of selection button groups
 * on the left and a fixed-width sell information panel on the right. Four observables created in
 * the constructor are handed to both panels and are their only link, so a click in the tree
 * reaches the info panel through them. Services come from Application, and the sell node service's
 * node list is pushed into the tree observable last, after both panels exist. setUserModule must
 * come after construction because it writes to the info panel.
 */
package com.nordano.afc.bom.sell.composite;

import com.nordano.afc.bom.sell.IPassagerViewService;
import com.nordano.afc.bom.sell.ISellNodeService;
import com.nordano.afc.bom.sell.observable.SellInfoObservable;
import com.nordano.afc.bom.sell.observable.SellTransObservable;
import com.nordano.afc.bom.sell.observable.SellTreeObservable;
import com.nordano.afc.bom.sell.observable.TurnPageObservable;
import com.nordano.commons.application.Application;
import com.nordano.commons.framework.IUserModuleAware;
import com.nordano.commons.framework.IUserModuleListener;
import com.nordano.commons.framework.Request;
import com.nordano.commons.framework.Response;
import com.nordano.commons.framework.extend.UserModule;
import com.nordano.commons.framework.view.FunctionComposite;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;

/**
 * Description:该类继承FunctionComposite，是售票分组界面主GROUP，
 * 其作用为依次创建SellTreeComposite（售票树界面）,SellInfoComposite（售票信息主界面）并设置布局。
 */
public class SellMainComposite extends FunctionComposite implements
		IUserModuleAware {
	private SellTreeComposite sellTree;

	private SellInfoComposite sellInfo;

	private ISellNodeService sellNodeService;

	private IPassagerViewService passagerViewService;

	public SellMainComposite(Composite parent, int style) {
		super(parent, style);
		// 获取passagerViewService
		if (passagerViewService == null) {
			try {
				passagerViewService = Application
						.getService(IPassagerViewService.class);
			} catch (Exception e) {
				logger.error("获取passagerViewService失败。", e);
			}
		}

		// 设置布局
		GridLayout gridLayout = new GridLayout();
		// Zero spacing and margins let the two panels meet edge to edge, one per column.
		gridLayout.verticalSpacing = 0;
		gridLayout.marginWidth = 0;
		gridLayout.marginHeight = 0;
		gridLayout.horizontalSpacing = 0;
		gridLayout.numColumns = 2;
		this.setLayout(gridLayout);
		GridData console_GridData = new GridData(SWT.FILL, SWT.FILL, true, true);
		console_GridData.horizontalAlignment = GridData.FILL;
		console_GridData.verticalAlignment = GridData.FILL;
		this.setLayoutData(console_GridData);

		SellInfoObservable osaSellInfo = new SellInfoObservable();
		SellTransObservable osaSellTrans = new SellTransObservable();
		SellTreeObservable osaSellTree = new SellTreeObservable();
		TurnPageObservable osaTurnPage = new TurnPageObservable();

		// Five selection groups, one per tree level; SellTreeComposite registers itself on the
		// trans, tree and turn-page observables during this call.
		sellTree = new SellTreeComposite(this, SWT.NONE, 5, osaSellTrans,
				osaSellTree, osaTurnPage, osaSellInfo);
		GridData gd_sellTree = new GridData(GridData.FILL_BOTH);
		sellTree.setLayoutData(gd_sellTree);
		// 初始化售票树状态
		sellTree.reset();

		sellInfo = new SellInfoComposite(this, SWT.NONE, osaSellTrans,
				osaSellTree, osaTurnPage, osaSellInfo, 11); // both pay buttons; each ticket enables its own
		sellInfo.setPassagerViewService(passagerViewService);
		GridData gd_info = new GridData(SWT.FILL, SWT.FILL, false, false);
		// The info panel keeps a 260-pixel width and does not grab space, so the tree panel, which
		// fills both ways, takes the rest.
		gd_info.widthHint = 260;
		sellInfo.setLayoutData(gd_info);

		if (sellNodeService == null) {
			try {
				sellNodeService = Application
						.getService(ISellNodeService.class);
			} catch (Exception e) {
				logger.error("获取sellNodeService失败。", e);
			}
		}

		// Runs after the tree panel is built, so its observer registration on osaSellTree is
		// already in place when the node list is set.
		osaSellTree.setNodeList(sellNodeService.getNodeList());
	}

	public Request getRequest() {
		return null;
	}

	public void setResponse(Response response) {
	}

	public void setSellNodeService(ISellNodeService sellNodeService) {
		this.sellNodeService = sellNodeService;
	}

	/**
	 * 注入监听器。
	 * 
	 * @param userModule
	 *            提供售票监听器的用户模块。
	 */
	public void setUserModule(UserModule userModule) {
		IUserModuleListener sellListener = userModule.getUserModuleListener();
		// A module without a listener leaves the info panel's current listener as it was.
		if (sellListener != null) {
			sellInfo.setSellListener(sellListener);
		}
	}

}
