package com.nordano.afc.util;

import com.nordano.afc.handler.AbstractPartHandler;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.apache.commons.io.FileUtils;

/**
 * 文件工具类. Each file copied or deleted advances the progress of the handler set with
 * setHander, counted against the total set with setFileSize. The skip lists hold absolute paths
 * (see MainApp.getPathList).
 */
public class FileUtil {

	/** 进度处理类. */
	private static AbstractPartHandler handler;
	/** 文件总数. */
	private static int fileSize;
	/** 已处理文件数. */
	private static int doneCount;

	public static void setHander(AbstractPartHandler partHandler) {
		handler = partHandler;
	}

	/**
	 * 设置文件总数, and starts the count of files done again.
	 */
	public static void setFileSize(int size) {
		fileSize = size;
		doneCount = 0;
	}

	/**
	 * 统计文件数: the files under dir, or 1 when dir is a file, leaving out the listed ones.
	 */
	public static long countFile(File dir, List<String> skipFolders, List<String> skipFiles) {
		// A folder is checked against skipFolders and a file against skipFiles. A missing path
		// counts 0.
		if (!dir.exists() || isListed(dir, dir.isDirectory() ? skipFolders : skipFiles)) {
			return 0;
		}
		if (dir.isFile()) {
			return 1;
		}
		long count = 0;
		for (File file : dir.listFiles()) {
			count += countFile(file, skipFolders, skipFiles);
		}
		return count;
	}

	/**
	 * 深度复制: copies src, a folder with all it holds or a file, to dst. A listed folder or file,
	 * at its source or its target, is left out; with overwrite false an existing target file stays.
	 */
	public static void copyFilesIndepth(File src, File dst, boolean overwrite, List<String> skipFolders,
			List<String> skipFiles, String title) throws IOException {
		List<String> skipList = src.isDirectory() ? skipFolders : skipFiles;
		// The target is checked too, so a listed path under dst is never written, even when its
		// source is not listed.
		if (!src.exists() || isListed(src, skipList) || isListed(dst, skipList)) {
			return;
		}
		if (src.isDirectory()) {
			// Made even for an empty source folder, so the copy keeps the tree's empty folders.
			dst.mkdirs();
			for (File file : src.listFiles()) {
				copyFilesIndepth(file, new File(dst, file.getName()), overwrite, skipFolders, skipFiles, title);
			}
		} else {
			if (overwrite || !dst.exists()) {
				copyFile(src, dst);
			}
			// Counted even when the existing target is kept, so the done count can reach
			// countFile's total.
			fileDone(title, src);
		}
	}

	/**
	 * 复制文件, making the target's folders.
	 */
	public static void copyFile(File src, File dst) throws IOException {
		FileUtils.copyFile(src, dst);
	}

	/**
	 * 清空文件夹: deletes all that dir holds but the listed folders and files and the folders above
	 * them; dir itself stays.
	 * 
	 * @return false when a file or folder could not be deleted.
	 */
	public static boolean delFolder(File dir, String title, List<String> skipFolders, List<String> skipFiles) {
		boolean result = true;
		File[] files = dir.listFiles();
		if (null == files) {
			return result;
		}
		for (File file : files) {
			if (file.isDirectory()) {
				if (!isListed(file, skipFolders)) {
					result &= delFolder(file, title, skipFolders, skipFiles);
					// Removed only once empty. A folder that still holds a listed item stays, and
					// so do the folders above it.
					if (file.list().length == 0) {
						result &= file.delete();
					}
				}
			} else if (!isListed(file, skipFiles)) {
				result &= file.delete();
				// Counted whether or not the delete succeeded; a failure shows only in the
				// returned flag.
				fileDone(title, file);
			}
		}
		return result;
	}

	/**
	 * 解压文件 into destDir, keeping the folders of the archive.
	 */
	public static void unZipFile(String zipPath, String destDir) throws Exception {
		Path base = Paths.get(destDir).toAbsolutePath().normalize();
		try (ZipFile zip = new ZipFile(zipPath)) {
			Enumeration<? extends ZipEntry> entries = zip.entries();
			while (entries.hasMoreElements()) {
				ZipEntry entry = entries.nextElement();
				File target = new File(destDir, entry.getName());
				// Normalizing resolves "..", so an entry such as "../x" falls outside base and
				// stops the unpacking. Entries already written stay.
				if (!target.toPath().toAbsolutePath().normalize().startsWith(base)) {
					throw new IOException("Zip entry outside destination folder: " + entry.getName());
				}
				if (entry.isDirectory()) {
					target.mkdirs();
				} else {
					InputStream in = zip.getInputStream(entry);
					FileUtils.copyInputStreamToFile(in, target);
				}
			}
		}
	}

	private static boolean isListed(File file, List<String> paths) {
		if (null == paths) {
			return false;
		}
		// Both sides are made absolute against the working directory and normalized, so
		// "app/./data" matches "app/data". Symbolic links are not resolved.
		Path path = file.toPath().toAbsolutePath().normalize();
		for (String listed : paths) {
			if (path.equals(Paths.get(listed).toAbsolutePath().normalize())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 报告进度 of one more file done.
	 */
	private static void fileDone(String title, File file) {
		doneCount++;
		if (null != handler) {
			// Integer percent, capped at 100: 7 of 20 files gives 35. With no total set, every
			// file reports 100.
			int percent = fileSize > 0 ? Math.min(100, doneCount * 100 / fileSize) : 100;
			handler.setModuleProcess(percent, percent);
			handler.setMessage(title + file.getName());
		}
	}
}
