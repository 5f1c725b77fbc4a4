/*
 * A file source that lists subdirectories, finds its parent and iterates files filtered by name
 * prefixes; EMPTY_ITERATOR is a shared iterator that yields nothing.
 */
package com.nordano.afc.parameter.sync.path;

import java.io.File;
import java.util.Iterator;
import java.util.List;

/**
 * 同步路径接口
 */
public interface ISyncPath extends Iterable<File> {

	String getPath();

	Iterator<File> iterator(String... fileNames);

	List<ISyncPath> getChildren();

	List<String> getChildrenFileName();

	ISyncPath getParent();

	final Iterator<File> EMPTY_ITERATOR = new Iterator<File>() {

		@Override
		public void remove() {

		}

		@Override
		public File next() {
			return null;
		}

		@Override
		public boolean hasNext() {
			return false;
		}
	};
}
