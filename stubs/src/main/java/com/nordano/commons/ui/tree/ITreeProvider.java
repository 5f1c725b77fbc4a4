/*
 * Replacement for the missing framework interface com.nordano.commons.ui.tree.ITreeProvider: what an
 * object tree shows: its top objects, the objects under each, and their texts.
 */
package com.nordano.commons.ui.tree;

import java.util.List;

public interface ITreeProvider {

	List<?> getRoots();

	List<?> getChildren(Object parent);

	String getText(Object node);
}
