/*
 * Builds a publish panel with a checkable station tree on the left and, on the right, two groups
 * of parameter-type checkboxes, ACC level first and then LC level. Each row shows the master
 * current and future version numbers fetched through IParameterService. The checkbox handlers keep
 * parameterList in step with the ticked types, and each group's "all" box drives every row of its
 * level through the accBtn or lcBtn map. A shared index counter gives every row a slot in
 * currentLabel and futureLabel across both groups. getRequest combines the ticked tree nodes with
 * parameterList into a PublishRequest.
 */
package com.nordano.afc.parameter.publish.dialog;

import com.nordano.afc.application.AFCApplication;
import com.nordano.afc.application.AFCNodeLevel;
import com.nordano.afc.parameter.config.IParameterConfig;
import com.nordano.afc.parameter.config.ParameterEditorConfig;
import com.nordano.afc.parameter.define.ParameterLevel;
import com.nordano.afc.parameter.factory.MasterControlDataFactory;
import com.nordano.afc.parameter.model.EodParameter;
import com.nordano.afc.parameter.publish.PublishRequest;
import com.nordano.afc.parameter.service.IParameterService;
import com.nordano.afc.topology.MetroNode;
import com.nordano.afc.view.provider.CommonTreeProvider;
import com.nordano.commons.application.Application;
import com.nordano.commons.application.exception.ServiceException;
import com.nordano.commons.framework.IFunctionAware;
import com.nordano.commons.framework.IRequestGenerator;
import com.nordano.commons.framework.IViewComponent;
import com.nordano.commons.framework.Request;
import com.nordano.commons.framework.Response;
import com.nordano.commons.framework.application.Function;
import com.nordano.commons.framework.view.FunctionComposite;
import com.nordano.commons.ui.MessageForm;
import com.nordano.commons.ui.tree.ObjectTree;
import com.nordano.commons.ui.widgets.CTabFolder;
import com.nordano.commons.ui.widgets.CTabItem;
import com.nordano.commons.ui.widgets.EnhanceComposite;
import com.nordano.commons.ui.widgets.Label;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;

/**
 * 参数发布视图
 */
public class LCNoMasterParameterPublishComposite extends FunctionComposite implements IFunctionAware, IViewComponent,
		IRequestGenerator {
	private Log logger = LogFactory.getLog(LCParameterPublishComposite.class);

	/**
	 * Set in createContents; if the lookup throws it stays null, so each later version query
	 * fails, and the callers catch and log that and leave the rows without a version.
	 */
	private IParameterService paramService = null;

	/**
	 * Filled from the factory only when still null.
	 */
	private IParameterConfig parameterConfig = null;
	/**
	 * 参数列表
	 */
	private List<Short> parameterList = new ArrayList<Short>();

	/**
	 * Indexed by row number from index, so ACC and LC rows share one array; futureLabel below uses
	 * the same row numbers.
	 */
	private Label[] currentLabel;

	private Label[] futureLabel;

	/**
	 * Keyed by parameter type; the inner map holds that type's row index and checkbox (one entry
	 * as built in initPameterGroup), letting the "all" handler reach both the button and the row's
	 * labels. lcBtn below does the same for LC types.
	 */
	private Map<Short, Map<Integer, Button>> accBtn;

	private Map<Short, Map<Integer, Button>> lcBtn;

	/**
	 * Version display pattern: hex padded to four digits, e.g. version 26 renders as "001a";
	 * replaced by the editor config's version format when that config exists.
	 */
	String format = "%04x";

	private ObjectTree leftTree;

	/**
	 * Create the composite.
	 * 
	 * @param parent
	 * @param style
	 */
	public LCNoMasterParameterPublishComposite(Composite parent, int style) {
		super(parent, style);
		GridLayout layout = new GridLayout();
		this.setLayout(layout);
		accBtn = new HashMap<Short, Map<Integer, Button>>();
		lcBtn = new HashMap<Short, Map<Integer, Button>>();
		try {
			createContents();
		} catch (Exception e) {
		}
	}

	/**
	 * Create contents of the composite.
	 */
	protected void createContents() {
		try {
			// Service and config lookups share one try, so a failed service lookup also skips the
			// format and name-provider setup after it.
			paramService = Application.getService(IParameterService.class);
			// 初始化格式化字符串
			ParameterEditorConfig editorConfig = Application.getConfig(ParameterEditorConfig.class);
			if (editorConfig != null) {
				format = editorConfig.getVersionFormat();
			}
			if (parameterConfig == null) {
				parameterConfig = MasterControlDataFactory.getMasterNameProvider();
			}
		} catch (ServiceException e) {
			logger.error("IParameterService加载失败", e);
		}
		GridLayout layout = new GridLayout();
		layout.numColumns = 2;
		this.setLayout(layout);

		CTabFolder folder = new CTabFolder(this, SWT.BORDER);
		// Left column: the tab folder is fixed at 200 pixels wide and spans four rows beside the
		// parameter groups.
		GridData treeGridData = new GridData(GridData.FILL_VERTICAL);
		treeGridData.widthHint = 200;
		treeGridData.verticalSpan = 4;
		folder.setLayoutData(treeGridData);
		folder.setTabHeight(22);
		Composite c = new Composite(folder, SWT.NONE);
		GridLayout barlayout = new GridLayout();
		barlayout.horizontalSpacing = 0;
		barlayout.verticalSpacing = 0;
		barlayout.marginBottom = 0;
		barlayout.marginTop = 0;
		barlayout.marginHeight = 0;
		barlayout.numColumns = 2;
		c.setLayout(barlayout);
		 Composite c_1 = new Composite(c, SWT.NONE);
		 c_1.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true,
		 true, 1, 1));
		// Fills the folder's top-right area with an empty composite.
		folder.setTopRight(c, SWT.FILL);
		c.layout();

		CTabItem item = new CTabItem(folder, SWT.NULL);
		item.setText("车站选择");

		leftTree = new ObjectTree(folder, SWT.CHECK | SWT.BORDER);
		CommonTreeProvider treeProvider = new CommonTreeProvider();
		// Limits the checkable station tree to nodes down to the SC level.
		treeProvider.setDepth(AFCNodeLevel.SC);
		leftTree.setTreeProvider(treeProvider);
		leftTree.setExpanded(true);
		item.setControl(leftTree);
		folder.setSelection(0);
		final EnhanceComposite enhanceComposite =new EnhanceComposite(this,SWT.NONE);
		// 4 is SWT.FILL and 16777216 is SWT.CENTER, so the right panel fills horizontally and
		// centres vertically.
		GridData gd_enhanceComposite =new GridData(4, 16777216, true, false);
		enhanceComposite.setLayoutData(gd_enhanceComposite);
		GridLayout enhanceLayout = new GridLayout();
		enhanceLayout.numColumns = 2;
		enhanceLayout.verticalSpacing=0;
		enhanceComposite.setLayout(enhanceLayout);
		// 计算组件数量
		IParameterConfig parameterConfig = MasterControlDataFactory.getMasterNameProvider();
		// Arrays are sized by the total count of component classes, which must cover the ACC and
		// LC rows together because index runs on across both groups.
		int size = parameterConfig.getComponentClassNames().size();
		currentLabel = new Label[size];
		futureLabel = new Label[size];
		mark = 0;
		// Call order fixes the row numbers: with 3 ACC types and 2 LC types, ACC rows take 0 to 2
		// and LC rows 3 to 4.
		initPameterGroup(enhanceComposite, ParameterLevel.ACC, "清分级参数");
		initPameterGroup(enhanceComposite, ParameterLevel.LC, "线路级参数");

	}

	/**
	 * Next free row slot; incremented once per checkbox row and never reset here.
	 */
	int index = 0;
	private int mark;

	/**
	 * @param composite
	 *            容器
	 * @param level
	 *            参数等级
	 * @param accName
	 *            组名
	 */
	private void initPameterGroup(Composite composite, ParameterLevel level, String accName) {
		Group grpStation = new Group(composite, SWT.NONE);
		final GridLayout gridLayout = new GridLayout();
		gridLayout.marginTop = 5;
		gridLayout.marginBottom = 5;
		gridLayout.marginHeight = 0;
		gridLayout.verticalSpacing = 5;
		gridLayout.numColumns = 3;
		grpStation.setText(accName);
		grpStation.setLayout(gridLayout);
		grpStation.setLayoutData(new GridData(4, 4, true, false));
		final ParameterLevel finalLevel=level;
		final Button allBtn=new Button(grpStation, SWT.CHECK);
		allBtn.setText("所有" + accName);
		allBtn.setLayoutData(new GridData(4, 4, true, false, 3, 1));
		// Ticking the "all" box re-queries versions for every type of this level and ticks each
		// row; unticking clears the rows and drops the types from parameterList.
		allBtn.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				if (allBtn.getSelection()) {
					if(finalLevel.equals(ParameterLevel.ACC)){
						for (final Short ptype : accBtn.keySet()) {
							EodParameter versions = null;
							try {
								// On failure versions stays null, so both numbers stay 0 and the
								// labels show "无".
								versions = getParameterVersion(ptype);
							} catch (Exception e1) {
								logger.error("参数版本查询失败:", e1);
							}
							long currentVersion = 0;
							long futureVersion = 0;
							if (versions != null && versions.getCurrentVersion() != null) {
								currentVersion = versions.getCurrentVersion().getVersionNumber();
							}
							if (versions != null && versions.getFutureVersion() != null) {
								futureVersion = versions.getFutureVersion().getVersionNumber();
							}
							Map<Integer, Button> map=accBtn.get(ptype);
							for (final Integer num : map.keySet()) {
								Button button=map.get(num);
								button.setSelection(true);
								// A version number of 0, including the no-version case, is shown
								// as "无" instead of a formatted number.
								currentLabel[num].setText(currentVersion == 0 ? "无" : String.format(format,
										currentVersion));
								futureLabel[num].setText(futureVersion == 0 ? "无" : String.format(format,
										futureVersion));
								// Remove before add keeps one copy of the type and moves it to the
								// end of the list.
								parameterList.remove(ptype);
								parameterList.add(ptype);
							}
						}
					}else{
						for (final Short ptype : lcBtn.keySet()) {
							EodParameter versions = null;
							try {
								versions = getParameterVersion(ptype);
							} catch (Exception e1) {
								logger.error("参数版本查询失败:", e1);
							}
							long currentVersion = 0;
							long futureVersion = 0;
							if (versions != null && versions.getCurrentVersion() != null) {
								currentVersion = versions.getCurrentVersion().getVersionNumber();
							}
							if (versions != null && versions.getFutureVersion() != null) {
								futureVersion = versions.getFutureVersion().getVersionNumber();
							}
							Map<Integer, Button> map=lcBtn.get(ptype);
							for (final Integer num : map.keySet()) {
								Button button=map.get(num);
								button.setSelection(true);
								currentLabel[num].setText(currentVersion == 0 ? "无" : String.format(format,
										currentVersion));
								futureLabel[num].setText(futureVersion == 0 ? "无" : String.format(format,
										futureVersion));
								parameterList.remove(ptype);
								parameterList.add(ptype);
							}
						}
					}
				} else {
					if(finalLevel.equals(ParameterLevel.ACC)){
						for (final Short ptype : accBtn.keySet()) {
							Map<Integer, Button> map=accBtn.get(ptype);
							for (final Integer num : map.keySet()) {
								Button button=map.get(num);
								button.setSelection(false);
							}
							// Unticking leaves the version labels showing their last text.
							parameterList.remove(ptype);
						}
					}else{
						for (final Short ptype : lcBtn.keySet()) {
							Map<Integer, Button> map=lcBtn.get(ptype);
							for (final Integer num : map.keySet()) {
								Button button=map.get(num);
								button.setSelection(false);
							}
							parameterList.remove(ptype);
						}
					}
				}
			}
		});
		Label label = new Label(grpStation, SWT.NONE);
		label.setText("参数类型：         ");

		Label cLabel = new Label(grpStation, SWT.NONE);
		cLabel.setText("当前版本号\t");

		Label fLabel = new Label(grpStation, SWT.NONE);
		fLabel.setLayoutData(new GridData());
		fLabel.setText("将来版本号");
		// 创建组件..
		IParameterConfig parameterConfig = MasterControlDataFactory.getMasterNameProvider();
		Map<Short, String> componentClassNames = parameterConfig.getComponentClassNames(level);
		// One row per parameter type of this level: a checkbox named by the config, then current
		// and future version labels, filling the group's three columns.
		for (final Short ptype : componentClassNames.keySet()) {
			final Button checkBtn = new Button(grpStation, SWT.CHECK);
			final String entityName = parameterConfig.getParameterName(ptype);
			checkBtn.setText(entityName);

			// "--" is the placeholder until the version query below returns.
			currentLabel[index] = new Label(grpStation, SWT.NONE);
			currentLabel[index].setLayoutData(new GridData(4, 16777216, false, false));
			currentLabel[index].setText("--");
			futureLabel[index] = new Label(grpStation, SWT.NONE);
			futureLabel[index].setLayoutData(new GridData(4, 16777216, false, false));
			futureLabel[index].setText("--");
			EodParameter versions = null;
			try {
				versions = getParameterVersion(ptype);
			} catch (Exception e1) {
				logger.error("参数版本查询失败:", e1);
			}
			long currentVersion = 0;
			long futureVersion = 0;
			if (versions != null && versions.getCurrentVersion() != null) {
				currentVersion = versions.getCurrentVersion().getVersionNumber();
				// At build time a zero version shows "--", while the click handler below shows "无"
				// for the same case.
				currentLabel[index].setText(currentVersion == 0 ? "--" : String.format(format, currentVersion));
			} else {
				currentLabel[index].setText("--");
			}
			if (versions != null && versions.getFutureVersion() != null) {
				futureVersion = versions.getFutureVersion().getVersionNumber();
				futureLabel[index].setText(futureVersion == 0 ? "--" : String.format(format, futureVersion));
			} else {
				futureLabel[index].setText("--");
			}
			// Captures this row's slot, since index keeps changing after the listener is created.
			final int rowIndex = index;
			checkBtn.addSelectionListener(new SelectionAdapter() {

				@Override
				public void widgetSelected(SelectionEvent e) {

					try {
						// Ticking refreshes this row's versions from the service before recording
						// the type; unticking only removes it from parameterList.
						if (checkBtn.getSelection()) {
							EodParameter versions = null;
							try {
								versions = getParameterVersion(ptype);
							} catch (Exception e1) {
								logger.error("参数版本查询失败:", e1);
							}
							long currentVersion = 0;
							long futureVersion = 0;
							if (versions != null && versions.getCurrentVersion() != null) {
								currentVersion = versions.getCurrentVersion().getVersionNumber();
							}
							if (versions != null && versions.getFutureVersion() != null) {
								futureVersion = versions.getFutureVersion().getVersionNumber();
							}
							
							currentLabel[rowIndex].setText(currentVersion == 0 ? "无" : String.format(format,
									currentVersion));
							futureLabel[rowIndex].setText(futureVersion == 0 ? "无" : String.format(format,
							 				futureVersion));
							// Added without a prior remove, unlike the "all" handler.
							parameterList.add(ptype);
						} else {
							parameterList.remove(ptype);
						}
					} catch (Exception ex) {
						// Reached for failures outside the inner try, such as a label update; the
						// user gets an error dialog naming the parameter.
						String msg = "获取[" + entityName + "]的当前/将来版本号异常。";
						logger.error(msg, ex);
						MessageForm.Message("错误信息", msg, 1);
					}
				}

			});
			// Registers the row under its type so the matching "all" box can drive it later.
			Map<Integer, Button> mapValue=new HashMap<Integer, Button>();
			mapValue.put(index, checkBtn);
			if(level.equals(ParameterLevel.ACC)){
				accBtn.put(ptype, mapValue);
			}else{
				lcBtn.put(ptype,mapValue);
			}
			index++;
		}
	}

	private EodParameter getParameterVersion(short parameterType) {
		// Asks the service for the master-only EOD parameter of this type; both version fields of
		// the result may be null.
		EodParameter eodParameter = paramService.getEODParameterOnlyMaster(parameterType);
		return eodParameter;
	}

	public Request getRequest() {
		PublishRequest publishData = new PublishRequest();
		// Each checked tree object is cast to MetroNode.
		List<Object> list= leftTree.getChecked();
		for(Object object:list){
			MetroNode node=(MetroNode)object;
			// Keeps only nodes whose level comes later in the AFCNodeLevel order than this
			// application's own node type.
			if(node.level().ordinal()>AFCApplication.getAFCNodeType().ordinal()){
				publishData.targetNodes.add(node); 
			}
		}
		// Types are copied in tick order, as kept by the handlers above.
		publishData.parameterTypes.addAll(parameterList);
		return publishData;
	}

	public void setResponse(Response response) {

	}

	/*
	 * (non-Javadoc)
	 * @see
	 * com.nordano.commons.framework.IFunctionAware#setFunction(com.nordano
	 * .commons.framework.application.Function)
	 */
	public void setFunction(Function function) {
		// Builds the framework's action button bar on this composite from the function's actions.
		super.buildButtonBar(this, function.getActions());
	}
}
