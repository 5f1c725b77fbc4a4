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
}
