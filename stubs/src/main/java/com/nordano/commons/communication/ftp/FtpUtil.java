/*
 * Replacement for the missing framework class com.nordano.commons.communication.ftp.FtpUtil: fetches
 * and sends files over FTP (commons-net; passive mode, binary).
 */
package com.nordano.commons.communication.ftp;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPFile;
import org.apache.commons.net.ftp.FTPReply;

public class FtpUtil {

	private static final Log logger = LogFactory.getLog(FtpUtil.class);

	/**
	 * Downloads the files and folders (with all they hold) of the server's working folder that the
	 * filter accepts (given the local folder and the name) into localDir, made when missing; throws
	 * when any step fails.
	 */
	public static void downloadFiles(FtpInfo ftpInfo, String localDir, FilenameFilter filter) throws IOException {
		FTPClient client = connect(ftpInfo.getHost(), ftpInfo.getPort(), ftpInfo.getUser(), ftpInfo.getPass());
		try {
			changeDir(client, ftpInfo.getWorkDir(), false);
			download(client, new File(localDir), filter, ftpInfo);
		} finally {
			disconnect(client);
		}
	}

	private static void download(FTPClient client, File dir, FilenameFilter filter, FtpInfo ftpInfo) throws IOException {
		if (!dir.isDirectory() && !dir.mkdirs()) {
			throw new IOException("Cannot make the folder " + dir.getAbsolutePath());
		}
		FTPFile[] files = client.listFiles();
		if (null == files) {
			throw new IOException("Cannot list " + ftpInfo);
		}
		for (FTPFile file : files) {
			if (null != filter && !filter.accept(dir, file.getName())) {
				continue;
			}
			File local = new File(dir, file.getName());
			if (file.isDirectory()) {
				changeDir(client, file.getName(), false);
				download(client, local, filter, ftpInfo);
				client.changeToParentDirectory();
			} else if (file.isFile()) {
				boolean done;
				try (OutputStream out = new FileOutputStream(local)) {
					done = client.retrieveFile(file.getName(), out);
				}
				if (!done) {
					local.delete();
					throw new IOException("Cannot download " + file.getName() + " from " + ftpInfo + ": "
							+ client.getReplyString());
				}
			}
		}
	}

	/** Uploads the file into the server's folder workDir (made when missing); true once it went. */
	public static boolean uploadFile(String host, String user, String pass, int port, String workDir, File file)
			throws IOException {
		FTPClient client = null;
		try {
			client = connect(host, port, user, pass);
			changeDir(client, workDir, true);
			upload(client, file);
			return true;
		} finally {
			disconnect(client);
		}
	}

	/** Uploads the files into the server's folder workDir (made when missing); whether all went. */
	public static boolean uploadFiles(String host, String user, String pass, int port, String workDir, File[] files) {
		for (File file : files) {
			try {
				uploadFile(host, user, pass, port, workDir, file);
			} catch (IOException e) {
				logger.error("FTP上传失败：" + file + " -> " + host + ":" + port + "/" + workDir, e);
				return false;
			}
		}
		return true;
	}

	/**
	 * Uploads each local file, or folder with all it holds (kept under its name), into the server's
	 * working folder (made when missing); whether all went.
	 */
	public static boolean uploadFile(FtpInfo ftpInfo, List<String> localPaths) {
		FTPClient client = null;
		try {
			client = connect(ftpInfo.getHost(), ftpInfo.getPort(), ftpInfo.getUser(), ftpInfo.getPass());
			changeDir(client, ftpInfo.getWorkDir(), true);
			for (String path : localPaths) {
				upload(client, new File(path));
			}
			return true;
		} catch (IOException e) {
			logger.error("FTP上传失败：" + localPaths + " -> " + ftpInfo, e);
			return false;
		} finally {
			disconnect(client);
		}
	}

	private static void upload(FTPClient client, File file) throws IOException {
		if (file.isDirectory()) {
			changeDir(client, file.getName(), true);
			File[] children = file.listFiles();
			for (File child : null == children ? new File[0] : children) {
				upload(client, child);
			}
			client.changeToParentDirectory();
		} else {
			try (InputStream in = new FileInputStream(file)) {
				if (!client.storeFile(file.getName(), in)) {
					throw new IOException("Cannot upload " + file + ": " + client.getReplyString());
				}
			}
		}
	}

	private static FTPClient connect(String host, int port, String user, String pass) throws IOException {
		FTPClient client = new FTPClient();
		client.setControlEncoding("UTF-8");
		client.connect(host, port);
		try {
			if (!FTPReply.isPositiveCompletion(client.getReplyCode())) {
				throw new IOException("FTP server " + host + ":" + port + " refused: " + client.getReplyString());
			}
			if (!client.login(user, pass)) {
				throw new IOException("FTP login of " + user + " at " + host + ":" + port + " refused");
			}
			client.enterLocalPassiveMode();
			client.setFileType(FTP.BINARY_FILE_TYPE);
			return client;
		} catch (IOException e) {
			disconnect(client);
			throw e;
		}
	}

	/** Enters the folder (relative to the login folder), making each missing level if asked. */
	private static void changeDir(FTPClient client, String workDir, boolean make) throws IOException {
		if (null == workDir || workDir.trim().isEmpty()) {
			return;
		}
		if (client.changeWorkingDirectory(workDir)) {
			return;
		}
		if (!make) {
			throw new IOException("No FTP folder " + workDir);
		}
		if (workDir.startsWith("/")) {
			client.changeWorkingDirectory("/");
		}
		for (String level : workDir.split("/")) {
			if (!level.isEmpty() && !client.changeWorkingDirectory(level)
					&& !(client.makeDirectory(level) && client.changeWorkingDirectory(level))) {
				throw new IOException("Cannot make the FTP folder " + workDir);
			}
		}
	}

	private static void disconnect(FTPClient client) {
		if (null != client && client.isConnected()) {
			try {
				client.logout();
			} catch (IOException e) {
				// the connection is closed below anyway
			}
			try {
				client.disconnect();
			} catch (IOException e) {
				logger.warn("FTP断开失败", e);
			}
		}
	}
}
