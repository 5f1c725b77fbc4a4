package com.nordano.afc.parameter.editor;

import com.nordano.commons.editorframework.Action;
import com.nordano.commons.editorframework.ActionTreeNode;

import java.util.List;

/**
 * 对于具体的参数的编辑数据模型的初始化工作。
 */
public interface IParameterEditorDataModel {

	/**
	 * 加载第一层级的ActionTreeNode，并且返回列表。
	 * 
	 * 注意不要加载子层级。
	 * 
	 * @return First level tree node list. 
	 */
	public  ActionTreeNode[] loadFirstLayout();

	/**
	 * 判断一个ActionTreeNode 是否存在叶子结点。
	 * 
	 * @param parent
	 * @return boolean Return <code>true</code> if the action tree node have leaf child node.
	 */
	public boolean hasChildren(ActionTreeNode parent);

	/** 加载下一层级 */
	public List<ActionTreeNode> loadChildren(ActionTreeNode treeNode);

	/**
	 * Every returned action is handed the editor when it is a ParameterAction, so the list must
	 * not be null.
	 */
	public List<Action> getToolBars();
	

}
