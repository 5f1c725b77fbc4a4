/*
 * Replacement for the missing framework class com.nordano.commons.authority.control.FunctionTree:
 * the tree of the functions that roles can be given, read from an XML file of nested
 * <Function id="1000" name="用户管理">...</Function> under a root <Functions>. Checking a
 * function checks the functions under it.
 */
package com.nordano.commons.authority.control;

import com.nordano.commons.exception.ApplicationException;
import com.nordano.commons.ui.widgets.Tree;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.TreeItem;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class FunctionTree extends Tree {

	public FunctionTree(Composite parent, int style) {
		super(parent, style);
	}

	/** Shows the functions of the file at path: a file from the working directory, else a class-path resource. */
	public void loadConfigXML(String path) {
		removeAll();
		File file = new File(path);
		try (InputStream in = file.isFile() ? new FileInputStream(file)
				: FunctionTree.class.getClassLoader().getResourceAsStream(path.startsWith("/") ? path.substring(1) : path)) {
			if (null == in) {
				throw new ApplicationException("功能配置文件不存在：" + path);
			}
			Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement();
			addFunctions(root, null);
		} catch (ApplicationException e) {
			throw e;
		} catch (Exception e) {
			throw new ApplicationException("功能配置文件读取失败：" + path, e);
		}
		setExpandedAll(true);
	}

	private void addFunctions(Element parent, TreeItem parentItem) {
		for (Node node = parent.getFirstChild(); null != node; node = node.getNextSibling()) {
			if (node instanceof Element && "Function".equals(node.getNodeName())) {
				Element function = (Element) node;
				TreeItem item = null == parentItem ? new TreeItem(this, SWT.NONE) : new TreeItem(parentItem, SWT.NONE);
				item.setText(function.getAttribute("name"));
				item.setData(Integer.valueOf(function.getAttribute("id").trim()));
				addFunctions(function, item);
			}
		}
	}

	/** The ids of the checked functions (a function partly checked below counts as checked). */
	public List<Integer> getFunctions() {
		List<Integer> ids = new ArrayList<Integer>();
		collect(getItems(), ids);
		return ids;
	}

	private static void collect(TreeItem[] items, List<Integer> ids) {
		for (TreeItem item : items) {
			if (item.getChecked()) {
				ids.add((Integer) item.getData());
			}
			collect(item.getItems(), ids);
		}
	}

	/** Checks the function of this id, leaving the functions under it as they are. */
	public void setChecked(Integer id) {
		TreeItem item = null == id ? null : find(getItems(), id);
		if (null != item) {
			item.setChecked(true);
			updateParents(item.getParentItem());
		}
	}

	private static TreeItem find(TreeItem[] items, Integer id) {
		for (TreeItem item : items) {
			TreeItem found = id.equals(item.getData()) ? item : find(item.getItems(), id);
			if (null != found) {
				return found;
			}
		}
		return null;
	}
}
