package com.nordano.afc.bom.sell.tree;

import java.util.List;

/**
 * 关于树状命令结构的抽象接口
 */
public interface ICommandNode {

	/**
	 * Get the display name of current node
	 */
	String getName();
	
	/**
	 * 设置当前节点显示名称
	 */
	void setName(String name);
	
	/**
	 * Get the command id of current node
	 */
	String getId();
	
	/**
	 * Implementations may normalise the id.
	 */
	void setId(String id);
	
	/**
	 *  获取节点深度
	 *  根节点深度为0，后续的子节点依次递增
	 */
	int getDepth();
	
	/**
	 * 设置节点深度
	 * 用于外界改变节点深度时调用
	 */
	void setDepth(int depth);
	
	/**
	 * Get the parent node of current node
	 */
	ICommandNode getParent();
	
	/**
	 * 设置父节点，仅供insert()时在子节点中调用
	 * @see #insert
	 */
	void setParent(ICommandNode parent);
	
	/**
	 * Get the full identification of current node, ignore the root node.
	 */
	String getPath();
	
	/**
	 * Get the children of current node.
	 */
	List<ICommandNode> getChildren();
	
	/**
	 * insert a node into current node as its child.
	 */
	void insert(ICommandNode child);
	
	/**
	 * called when the node is selected by clicking.
	 */
	void nodeSelected();
	
	/**
	 * Get the extra data object of current node
	 */
	Object getData();
	
	/**
	 * set the extra data object to the current node.
	 */
	void setData(Object data);
	
	/**
	 * Disabled nodes are still shown, but their buttons are disabled.
	 */
	boolean isEnabled();
	
}
