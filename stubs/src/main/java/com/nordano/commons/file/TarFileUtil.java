/*
 * Replacement for the missing framework class com.nordano.commons.file.TarFileUtil: packs files
 * into a tar archive (handed on to commons-compress), each file as an entry of its own name.
 */
package com.nordano.commons.file;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.List;

import org.apache.commons.compress.archivers.tar.TarArchiveEntry;
import org.apache.commons.compress.archivers.tar.TarArchiveOutputStream;

public class TarFileUtil {

	/** Writes the files (their paths) into the tar file, made anew with its folder; an entry is a file's name. */
	public static void execute(List<String> files, String tarFile) throws IOException {
		File folder = new File(tarFile).getAbsoluteFile().getParentFile();
		folder.mkdirs();
		if (!folder.isDirectory()) {
			throw new IOException("Cannot make " + folder);
		}
		try (OutputStream out = new FileOutputStream(tarFile); TarArchiveOutputStream tar = new TarArchiveOutputStream(out)) {
			tar.setLongFileMode(TarArchiveOutputStream.LONGFILE_POSIX);
			for (String path : files) {
				File file = new File(path);
				tar.putArchiveEntry(new TarArchiveEntry(file, file.getName()));
				Files.copy(file.toPath(), tar);
				tar.closeArchiveEntry();
			}
		}
	}

	/** Unpacks the tar file into the folder, made when missing. */
	public static void unTar(File tarFile, String dir) throws IOException {
		try (java.io.InputStream in = new java.io.BufferedInputStream(new java.io.FileInputStream(tarFile))) {
			unpack(in, dir);
		}
	}

	/** Unpacks the gzipped tar file into the folder, made when missing. */
	public static void unTarGz(File tarGzFile, String dir) throws IOException {
		try (java.io.InputStream in = new java.util.zip.GZIPInputStream(new java.io.FileInputStream(tarGzFile))) {
			unpack(in, dir);
		}
	}

	private static void unpack(java.io.InputStream in, String dir) throws IOException {
		File folder = new File(dir).getCanonicalFile();
		org.apache.commons.compress.archivers.tar.TarArchiveInputStream tar = new org.apache.commons.compress.archivers.tar.TarArchiveInputStream(in);
		for (TarArchiveEntry entry = tar.getNextTarEntry(); null != entry; entry = tar.getNextTarEntry()) {
			File target = com.nordano.commons.io.FileUtil.entryTarget(folder, entry.getName());
			if (entry.isDirectory()) {
				target.mkdirs();
			} else {
				target.getParentFile().mkdirs();
				Files.copy(tar, target.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
			}
		}
	}
}
