/*
 * Replacement for the missing framework class com.nordano.commons.file.ZipFileUtil: packs a folder's
 * contents (or a file) into a zip file in a folder, the entries' names in an encoding.
 */
package com.nordano.commons.file;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ZipFileUtil {

	public static void compressFile(String srcPath, String destDir, String zipName, String encoding) throws IOException {
		compressFile(srcPath, destDir, zipName, encoding, null);
	}

	/** As above, with only what the filter accepts, at each depth. */
	public static void compressFile(String srcPath, String destDir, String zipName, String encoding, IFolderFilter filter)
			throws IOException {
		File src = new File(srcPath);
		if (!src.exists()) {
			throw new IOException("Nothing to pack: " + srcPath);
		}
		File dir = new File(destDir);
		dir.mkdirs();
		try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(new File(dir, zipName)), Charset.forName(encoding))) {
			if (src.isFile()) {
				add(zip, src, src.getName(), 1, filter);
			} else {
				for (File child : src.listFiles()) {
					add(zip, child, child.getName(), 1, filter);
				}
			}
		}
	}

	private static void add(ZipOutputStream zip, File file, String name, int depth, IFolderFilter filter) throws IOException {
		if (null != filter) {
			filter.setDepth(depth);
			if (!filter.accept(file)) {
				return;
			}
		}
		if (file.isDirectory()) {
			zip.putNextEntry(new ZipEntry(name + "/"));
			zip.closeEntry();
			for (File child : file.listFiles()) {
				add(zip, child, name + "/" + child.getName(), depth + 1, filter);
			}
		} else {
			zip.putNextEntry(new ZipEntry(name));
			Files.copy(file.toPath(), zip);
			zip.closeEntry();
		}
	}
}
