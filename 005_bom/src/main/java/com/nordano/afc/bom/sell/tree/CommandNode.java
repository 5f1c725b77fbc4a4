/*
 * Tree node for a command menu. insert links a child to this node and gives it a depth one
 * greater, and setDepth pushes a new depth down through every descendant. Ids are padded to at
 * least two characters, names come back space-padded to 40 characters, and getPath joins ids from
 * the root down with hyphens.
 */
package com.nordano.afc.bom.sell.tree;

import java.util.ArrayList;
import java.util.List;

public class CommandNode implements ICommandNode {

    private String id;
    private String name;
    private int depth;
    private ICommandNode parentNode;
    private ArrayList<ICommandNode> children;
    private Object data;
    private boolean enabled = true;
    
	/**
	 * @return the id
	 */
	public String getId() {
		return id;
	}
	/**
	 * @param id the id to set
	 */
	public void setId(String id) {
		// A one-character id such as "5" is stored as "05"; longer ids are kept as given.
		if(id.length()>1){
			this.id = id;
		}else{
			this.id = "0"+id;
		}
	}
	/**
	 * @return the name
	 */
	public String getName() {
		// Names shorter than 40 characters are padded on read; the stored name stays unpadded.
		String formatName = formatStyle(name, 40);
		return formatName;
	}
	/**
	 * @param name the name to set
	 */
	public void setName(String name) {
		this.name = name;
	}
	/**
	 * @return the depth
	 */
	public int getDepth() {
		return depth;
	}
	/**
	 * @param depth the depth to set
	 */
	public void setDepth(int depth) {
		this.depth = depth;
		// Recurses through the whole subtree, so re-rooting a node keeps every descendant's depth
		// consistent.
		if(null != children){
			for (int i = 0; i < children.size(); i++) {
				children.get(i).setDepth(depth + 1);
			}
		}
	}
	
	public List<ICommandNode> getChildren() {
	    return children;
	}
	
	public void insert(ICommandNode child) {
		if (null == children) {
		    children = new ArrayList<ICommandNode>();
		}
		
		if (null != child) {
		    child.setParent(this);
		    // Parent and depth are set before the child is added; a null child is ignored, though
		    // the children list is still created.
		    child.setDepth(depth + 1);
			children.add(child);
		}
	}
	
	public void nodeSelected() {
	}
	
	public ICommandNode getParent() {
	    return parentNode;
	}
	
	public void setParent(ICommandNode parent) {
	    parentNode = parent;
	}
	
	public String getPath() {
	    ICommandNode current = this;
	    String path = current.getId();
	    // A trailing hyphen marks a node that has children; e.g. id "02" with children under root
	    // "00" gives "00-02-".
	    if (current.getChildren() != null && current.getChildren().size() > 0) {
	    	path += "-";
	    }
	    
	    while (current.getParent() != null) {
			current = current.getParent();
			path = current.getId() + "-" + path;
		}
	    return path;
	}
	
	public Object getData() {
	    return data;
	}
	
	public void setData(Object data) {
	    this.data = data;
	}
	private String formatStyle(String txt,int num){
		int len=txt.length();
		if(len<num){
			// Appends one space per missing character, e.g. a 37-character name gets 3 spaces.
			for (int i = 0; i < (num-len); i++) {
				txt += " ";
			}
		}
		return txt;
	}
	public boolean isEnabled() {
		return enabled;
	}
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
	
}
