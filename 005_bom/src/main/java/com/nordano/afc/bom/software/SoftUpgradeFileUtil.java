package com.nordano.afc.bom.software;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;

/** The updater's file work: the status file, folders deleted and moved, zips made and unpacked. */
public class SoftUpgradeFileUtil {

	/** The text of the file in the folder; empty when there is none. */
	public static String readFile(File dir, String name) {
		File file = new File(dir, name);
		try {
			// Trimmed, so a trailing newline in the file is ignored.
			return file.isFile() ? FileUtils.readFileToString(file, StandardCharsets.UTF_8).trim() : "";
		} catch (IOException e) {
			// Read failures are unchecked here, unlike the IOException of unZipFile.
			throw new IllegalStateException("Cannot read " + file, e);
		}
	}

	/** Writes the bytes as the file in the folder, made if missing. */
	public static void writeFile(File dir, String name, byte[] content) {
		try {
			FileUtils.writeByteArrayToFile(new File(dir, name), content);
		} catch (IOException e) {
			throw new IllegalStateException("Cannot write " + name + " in " + dir, e);
		}
	}

	/** Deletes the folder (or file) with all it holds, if it is there. */
	public static void delFolder(File folder) {
		FileUtils.deleteQuietly(folder);
	}

	/** Unpacks the zip into the folder. */
	public static void unZipFile(String zip, String destDir) throws IOException {
		try (ZipFile zipFile = new ZipFile(zip)) {
			Enumeration<? extends ZipEntry> entries = zipFile.entries();
			while (entries.hasMoreElements()) {
				ZipEntry entry = entries.nextElement();
				File target = new File(destDir, entry.getName());
				// An entry whose name leads out of destDir, e.g. "../x", stops the unpack with an
				// IOException. Entries already written stay.
				if (!target.getCanonicalFile().toPath().startsWith(new File(destDir).getCanonicalFile().toPath())) {
					throw new IOException("Entry outside the folder: " + entry.getName());
				}
				if (entry.isDirectory()) {
					target.mkdirs();
				} else {
					try (InputStream in = zipFile.getInputStream(entry)) {
						// Parent folders are made as needed, so entries unpack even without folder
						// entries of their own.
						FileUtils.copyInputStreamToFile(in, target);
					}
				}
			}
		}
	}

	/** Moves the files into the folder, replacing files of the same names. */
	public static void moveAndCoverFiles(File[] files, File destDir) throws IOException {
		destDir.mkdirs();
		for (File file : files) {
			File target = new File(destDir, file.getName());
			// The old file is deleted first because moveToDirectory fails when the target already
			// exists.
			FileUtils.deleteQuietly(target);
			FileUtils.moveToDirectory(file, destDir, true);
		}
	}

	/**
	 * Zips the named subfolders of srcDir (those that are there) into destDir/zipName, entries named
	 * from srcDir; with deleteAfter the folders go once zipped, with withEmptyFolders an empty folder
	 * is kept as an entry.
	 */
	public static void compressDesignateFolder(File srcDir, File destDir, String zipName, boolean deleteAfter,
			boolean withEmptyFolders, String... folders) throws IOException {
		destDir.mkdirs();
		// Any existing zip of that name is overwritten.
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(new File(destDir, zipName)))) {
			for (String folder : folders) {
				File dir = new File(srcDir, folder);
				if (dir.isDirectory()) {
					zip(out, dir, folder + "/", withEmptyFolders);
				}
			}
		}
		// Folders are deleted only after the zip is closed. A failure above throws before anything
		// is deleted.
		if (deleteAfter) {
			for (String folder : folders) {
				delFolder(new File(srcDir, folder));
			}
		}
	}

	private static void zip(ZipOutputStream out, File dir, String prefix, boolean withEmptyFolders) throws IOException {
		File[] files = dir.listFiles();
		// Only an empty folder gets an entry of its own, e.g. "logs/"; folders holding files are
		// implied by their file entries.
		if (withEmptyFolders && files.length == 0) {
			out.putNextEntry(new ZipEntry(prefix));
			out.closeEntry();
		}
		for (File file : files) {
			if (file.isDirectory()) {
				zip(out, file, prefix + file.getName() + "/", withEmptyFolders);
			} else {
				out.putNextEntry(new ZipEntry(prefix + file.getName()));
				try (InputStream in = new FileInputStream(file)) {
					IOUtils.copy(in, out);
				}
				out.closeEntry();
			}
		}
	}
}
