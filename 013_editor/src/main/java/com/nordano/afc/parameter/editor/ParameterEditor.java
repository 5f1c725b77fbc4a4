/*
 * Builds the parameter editor window in open(). It adds a toolbar from the data model, a left tree
 * view seeded with the category nodes, and a central editor manager keyed by entity class from
 * config. Deeper tree levels load lazily. On expansion, a listener asks the data model for the
 * node's children in a later pass of the UI event loop. It then builds the node's sub-nodes into
 * the item and marks it with _LAZY_LOADED so later expansions skip the reload. The constructor
 * only stores collaborators; widgets exist only after open().
 */
package com.nordano.afc.parameter.editor;

import com.nordano.afc.parameter.editor.action.ParameterAction;
import com.nordano.afc.parameter.editor.action.ParameterNotSaveListener;
import com.nordano.afc.parameter.editor.factory.RendererFactory;
import com.nordano.afc.parameter.editor.renderer.AbstractParameterRenderer;
import com.nordano.afc.parameter.entity.EditorCompositeConfig;
import com.nordano.afc.parameter.factory.MasterControlDataFactory;
import com.nordano.commons.editorframework.Action;
import com.nordano.commons.editorframework.ActionTreeNode;
import com.nordano.commons.editorframework.ActionTreeView;
import com.nordano.commons.editorframework.EditorFrameWork;
import com.nordano.commons.editorframework.form.EditorManagerComposite;
import com.nordano.commons.framework.application.WindowApplication;
import com.nordano.commons.framework.application.WindowCloseListener;
import com.nordano.commons.ui.widgets.EnhanceComposite;
import com.nordano.commons.ui.widgets.Tree;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.TreeEvent;
import org.eclipse.swt.events.TreeListener;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.TreeItem;

/**
 * 参数编辑器类。
 */
@SuppressWarnings("deprecation")
public class ParameterEditor extends EnhanceComposite {
	/**
	 * 参数树节点已展开，加载子节点的标识 
	 */
	public static final String _LAZY_LOADED = "_lazy_loaded";
	private Log logger=LogFactory.getLog(ParameterEditor.class);
	/** 树内容初始化 */
	protected IParameterEditorDataModel editorInitor;
	/** 树显示层级存储 */
	protected AbstractParameterRenderer render;
	/** 参数种类的树 */
	protected List<ActionTreeNode> categoryNodes;

	/**
	 * Created in open(); the expansion listener and the not-saved listener both use it.
	 */
	protected ActionTreeView actionTreeView;

	/** 参数编辑器服务接口 */
	protected IParameterEditorService editorService;
	/**
	 * 增加参数编辑器界面未保存退出退出时的提示。 
	 */
	private WindowCloseListener listener;
	private TreeListener treeListener;

	/**
	 * 参数主界面编辑器的构造函数。
	 * 
	 * @param parent
	 * @param style
	 * @param editorInitor
	 * @param editorService
	 */
	public ParameterEditor(Composite parent, int style,
			IParameterEditorDataModel editorInitor,
			IParameterEditorService editorService) {
		// No widgets are created here, so the editor stays empty until open() is called.
		super(parent, style);
		this.editorInitor = editorInitor;
		this.editorService=editorService;
	}

	/**
	 * 打开参数编辑器。创建参数编辑器的界面。
	 */
	public void open() {
        //初始化绘制Render，设置参数编辑器的样式。
        if(render==null)render=RendererFactory.getParameterRenderer();
        //添加按钮栏界面（左侧的按钮栏按钮）,并且由子类具体实现。
		List<Action> actions = loadToolBars();
		//创建编辑器框架
		EditorFrameWork editorFrameWork = new EditorFrameWork(this, SWT.NONE);
		// loadToolBars has already linked every ParameterAction to this editor before the
		// framework gets the list.
		editorFrameWork.setActions(actions);
		//actionTreeView 创建树角色。
		 actionTreeView = new ActionTreeView(editorFrameWork,SWT.NONE);
		 actionTreeView.setParameterEditor(true);
		 actionTreeView.setText("参数列表");
		 //把创建的树放入actionTreeView中。
		 List<ActionTreeNode> nodes = createNode();
		 actionTreeView.createTree(nodes);
		 Tree tree = actionTreeView.getTree();
			tree.setExpanded(true);
		 //添加树视图到编辑器框架中。
		 editorFrameWork.addView(actionTreeView, SWT.LEFT);
		 /**树的监听器。*/
		 treeListener=new TreeListener(){
	            public void treeExpanded(TreeEvent e){
					final TreeItem item = (TreeItem)e.item;
					// Forces the expanded state, since children may not be built into the item
					// until the async task runs.
					item.setExpanded(true);
                    //标识子节点已加载,直接返回
                    if(Boolean.TRUE.equals(item.getData(_LAZY_LOADED))){
                       return;
                    }
					//异步加载子节点
					Display.getCurrent().asyncExec(new Runnable(){
					public void run(){
						if(editorInitor==null)return;
						ActionTreeNode node = (ActionTreeNode) item.getData();
                        // Every path ends in doTreeExpanded: leaf nodes skip loadChildren, and an
                        // empty result only returns early, so the item is built from
                        // node.getSubNodes() either way.
                        if (!node.isLeaf) {
                          List<ActionTreeNode> masters = editorInitor
                                  .loadChildren(node);
                          if (masters == null || masters.isEmpty()) {
                              doTreeExpanded(item, node);
                              return;
                          }
                        }
                        doTreeExpanded(item, node);
					}
                    });
				}
                public void doTreeExpanded(TreeItem item,ActionTreeNode node){
                    //重新加载树结点,在这里才真正的将子循环绑定。
                    actionTreeView.buildTree(node.getSubNodes(), item);
                    item.getParent().layout();
                    //标记子节点已加载
                    item.setData(_LAZY_LOADED, Boolean.TRUE);
                }
				// Collapsing does nothing, so the _LAZY_LOADED flag stays set and re-expanding
				// shows the children already built.
				public void treeCollapsed(TreeEvent e){
				}
		 };
		 tree.addTreeListener(treeListener);
		 EditorManagerComposite editorManager = new EditorManagerComposite(editorFrameWork, SWT.NONE);
		 editorFrameWork.addView(editorManager, SWT.CENTER);
		 //初始化界面管理器。
		 initEditorManager(editorManager);
		 //添加参数未保存就退出的提示。
		 listener = new ParameterNotSaveListener(actionTreeView,editorService);
		 // The listener is registered with the application, so unsaved changes in the tree view
		 // are checked when the window closes.
		 WindowApplication.addWindowCloseListener(listener);
		 this.setLayout(new FillLayout());
	}

	/**
	 * 实例化界面构造器。
	 * 
	 * @param editorManager
	 */
	@SuppressWarnings("unchecked")
	private void initEditorManager(EditorManagerComposite editorManager){
		//从配置文件获取编辑器数据。
        Map<String, EditorCompositeConfig> editorCompositeClassMap = MasterControlDataFactory
                .getMasterNameProvider().getParamEditorConfigMap();
        //把数据放到EditorManager中。
		Iterator it = editorCompositeClassMap.entrySet().iterator();
		// Each config key is a fully qualified entity class name, loaded by Class.forName and
		// paired with its editor composite class.
		while(it.hasNext()){
			Map.Entry entry = (Map.Entry)it.next();
			// Errors are caught per entry, so a bad class name is logged and skipped without
			// stopping the remaining entries.
			try {
				String entityName = (String)entry.getKey();
				Class entityClass =Class.forName(entityName);
                Class editorCompositeClass=((EditorCompositeConfig) entry
                        .getValue()).getEditorCompositeClass();
			    editorManager.addEntityEditorComposite(entityClass, editorCompositeClass);
			}catch (Exception e) {
		        logger.error("参数指定编辑界面生成失败。",e);
			}
		}
	}

	/**
	 * 加载工具栏的对象到编辑器中。
	 * 
	 * @return
	 */
	public List<Action> loadToolBars() {
		// getToolBars must return a non-null list, because it is iterated directly.
		List<Action> actions = editorInitor.getToolBars();
		//设置工具栏相应的编辑器
		for (Action action : actions) {
			if (action instanceof ParameterAction) {
				((ParameterAction)action).setEditor(this);
			}
		}
		return actions;
	}

	/**
	 * 将初始化的入口合并至此处。
	 */
	public List<ActionTreeNode> createNode() {
		// A fresh list on each call replaces whatever categoryNodes held before.
		categoryNodes = new ArrayList<>();
		//获得树的顶级层次。内容由子类实现。
		ActionTreeNode[] types = this.editorInitor.loadFirstLayout();
		for (ActionTreeNode category : types) {
			//循环个顶级层级对象，并加入categoryNodes中。
			categoryNodes.add(category);
			// The returned list is discarded; this call only fills each category's sub-nodes, so
			// the first two tree levels exist before createTree.
			this.editorInitor.loadChildren(category);
		}
		return categoryNodes;
	}

	public AbstractParameterRenderer getRender() {
		return render;
	}

	public List<ActionTreeNode> getCategoryNodes() {
		// Logs the problem but still returns null to the caller.
		if (categoryNodes == null)
			logger.error("参数编辑器还没有初始化好，获取Category为null");
		return categoryNodes;
	}

	/**
	 * @return the listener
	 */
	public WindowCloseListener getNotSaveListener() {
		return listener;
	}
	

}
