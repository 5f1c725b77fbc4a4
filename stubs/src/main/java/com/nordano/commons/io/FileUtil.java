/*
 * Replacement for the missing framework class com.nordano.commons.io.FileUtil: file helpers, handed
 * on to commons-io.
 */
package com.nordano.commons.io;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.io.FileUtils;

public class FileUtil {

	/** Unpacks the zip file into the folder, made when missing. */
	public static void unZipFile(String zip, String dir) throws IOException {
		File folder = new File(dir).getCanonicalFile();
		try (java.util.zip.ZipFile file = new java.util.zip.ZipFile(zip)) {
			for (java.util.zip.ZipEntry entry : java.util.Collections.list(file.entries())) {
				File target = entryTarget(folder, entry.getName());
				if (entry.isDirectory()) {
					target.mkdirs();
				} else {
					FileUtils.copyInputStreamToFile(file.getInputStream(entry), target);
				}
			}
		}
	}

	/** Where an archive's entry goes in the folder (a canonical one); refused when outside it. */
	public static File entryTarget(File folder, String entry) throws IOException {
		File target = new File(folder, entry).getCanonicalFile();
		if (!target.toPath().startsWith(folder.toPath())) {
			throw new IOException("Entry outside the folder: " + entry);
		}
		return target;
	}

	/** Copies the file into the folder under the name, replacing one there; makes the folder. */
	public static void copyFile(File file, File dir, String name) throws IOException {
		FileUtils.copyFile(file, new File(dir, name));
	}

	/** Copies what the folder src holds into the folder dest, made when missing. */
	public static void copyFiles(String src, String dest) throws IOException {
		FileUtils.copyDirectory(new File(src), new File(dest));
	}

	/** Copies what the folder src holds, at every depth, into the folder dest; false when it failed. */
	public static boolean copyFilesIndepth(File src, File dest) {
		try {
			FileUtils.copyDirectory(src, dest);
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	/** Makes the folder and the folders above it. */
	public static void createFolder(String folder) throws IOException {
		FileUtils.forceMkdir(new File(folder));
	}

	/** Deletes the folder with all it holds; returns false when something could not be deleted. */
	public static boolean deleteFolder(File folder) {
		return FileUtils.deleteQuietly(folder);
	}

	/** Deletes the folder with all it holds; true when it is gone. */
	public static boolean delFolder(File folder) {
		FileUtils.deleteQuietly(folder);
		return !folder.exists();
	}

	/** Deletes what the folder holds, keeping the folder; returns false when something stayed. */
	public static boolean deleteFiles(File dir) {
		File[] files = dir.listFiles();
		return null != files && deleteFiles(Arrays.asList(files));
	}

	/** Deletes the files (and folders with what they hold); returns false when something stayed. */
	public static boolean deleteFiles(List<File> files) {
		boolean deleted = true;
		for (File file : files) {
			deleted &= FileUtils.deleteQuietly(file) || !file.exists();
		}
		return deleted;
	}

	/** Moves the files (or folders) into the folder, replacing what is there under their names. */
	public static void moveAndCoverFiles(File[] files, File dir) throws IOException {
		moveAndCoverFiles(Arrays.asList(files), dir);
	}

	/**
	 * Moves the files (or folders) into the folder, made when missing, replacing what is there
	 * under their names; files that do not exist are passed over.
	 */
	public static void moveAndCoverFiles(List<File> files, File dir) throws IOException {
		FileUtils.forceMkdir(dir);
		for (File file : files) {
			if (!file.exists()) {
				continue;
			}
			File target = new File(dir, file.getName());
			if (target.exists()) {
				FileUtils.forceDelete(target);
			}
			FileUtils.moveToDirectory(file, dir, false);
		}
	}
}
