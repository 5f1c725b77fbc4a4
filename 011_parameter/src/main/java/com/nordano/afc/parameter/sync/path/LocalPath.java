/*
 * Serves a local directory as a sync path. When the path does not exist on disk, it falls back to
 * a classpath resource of the same name. getChildren and getParent resolve the folder the same
 * way. iterator walks the folder recursively into one flat list of files. Regular files are
 * filtered with FileNameIteratorMatcher, and a null or empty name list accepts every file.
 */
package com.nordano.afc.parameter.sync.path;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.springframework.core.io.ClassPathResource;

/**
 * 本地文件路径
 */
public class LocalPath implements ISyncPath {

	private String path;

	public LocalPath(String path) {
		this.path = path;
	}

	public String getPath() {
		return path;
	}

	@Override
	public List<ISyncPath> getChildren() {
		List<ISyncPath> list = new ArrayList<ISyncPath>();
		File tempFolder = new File(path);
		if (!tempFolder.exists()) {// 不存在,从classPath下取文件夹
			ClassPathResource cp = new ClassPathResource(path);
			try {
				if (cp.exists()) {
					// Spring's getFile throws IOException when the resource is not a plain file on
					// disk, for example inside a jar, and that case is treated as having no
					// content.
					tempFolder = cp.getFile();
				} else {
					return list;
				}
			} catch (IOException e) {
				return list;
			}
		}
		if (!tempFolder.exists()) {
			return list;
		}
		// listFiles gives null when the path is not a directory or cannot be read.
		File[] fs = tempFolder.listFiles();
		if (fs == null) {
			return list;
		}
		for (File file : fs) {
			if (file.isDirectory()) {
				list.add(new LocalPath(file.getPath()));
			}
		}
		return list;
	}

	@Override
	public ISyncPath getParent() {
		ISyncPath parent = null;
		File tempFolder = new File(path);
		if (!tempFolder.exists()) {// 不存在,从classPath下取文件夹
			ClassPathResource cp = new ClassPathResource(path);
			try {
				if (cp.exists()) {
					tempFolder = cp.getFile();
				} else {
					return parent;
				}
			} catch (IOException e) {
				return parent;
			}
		}
		if (!tempFolder.exists()) {
			return parent;
		}
		// The parent comes from the resolved folder, so a classpath fallback yields the resource's
		// real parent directory.
		parent = new LocalPath(tempFolder.getParent());
		return parent;
	}

	@Override
	public Iterator<File> iterator(String... fileNames) {
		File tempFolder = new File(path);
		if (!tempFolder.exists()) {// 不存在,从classPath下取文件夹
			ClassPathResource cp = new ClassPathResource(path);
			try {
				if (cp.exists()) {
					tempFolder = cp.getFile();
				} else {
					return EMPTY_ITERATOR;
				}
			} catch (IOException e) {
				return EMPTY_ITERATOR;
			}
		}
		if (!tempFolder.exists()) {
			return EMPTY_ITERATOR;
		}
		File[] fs = tempFolder.listFiles();
		List<File> files = new ArrayList<File>();
		if (fs == null) {
			return new ArrayFileIterator(files.toArray(new File[files.size()]));
		}
		for (File file : fs) {
			if (file.isDirectory()) {
				// Subdirectory results are merged into this level's list, so the returned order is
				// per-directory listing order.
				Iterator<File> sub = new LocalPath(file.getAbsolutePath()).iterator(fileNames);
				if (sub != null) {
					while (sub.hasNext()) {
						files.add(sub.next());
					}
				}
			} else {
				if (fileNames == null || fileNames.length == 0) {
					files.add(file);
				} else {
					// A file is added once for each name it matches, so the names "A" and "A0" add
					// "A01.xml" twice.
					for (int i = 0; i < fileNames.length; i++) {
						if (FileNameIteratorMatcher.match(file.getName(), fileNames[i])) {
							files.add(file);
						}
					}
				}
			}
		}
		return new ArrayFileIterator(files.toArray(new File[files.size()]));
	}

	public Iterator<File> iterator() {
		return iterator(new String[0]);
	}

	public String toString() {
		return this.path;
	}

	@Override
	public List<String> getChildrenFileName() {
		return null;
	}

}
