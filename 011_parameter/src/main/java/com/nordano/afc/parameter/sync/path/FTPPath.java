/*
 * Downloads a remote FTP directory into a local temp folder and then hands iteration to LocalPath
 * over that folder. Every public operation starts with initFtp, which builds a fresh FTPClient in
 * the ftpClient field, connects, logs in, switches to binary mode and changes to the configured
 * work dir. It checks the returned reply code and disconnects in finally. Because that field is
 * replaced on each call, calls on one instance must not overlap. getChildren and getParent return
 * new FTPPath objects whose FtpInfo copies the connection settings with a different work dir.
 */
package com.nordano.afc.parameter.sync.path;

import com.nordano.afc.dic.AFCFTPFileType;
import com.nordano.afc.dic.AFCParamterPath;
import com.nordano.commons.communication.ftp.FtpInfo;
import com.nordano.commons.exception.ApplicationException;
import com.nordano.commons.io.FileUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPFile;
import org.apache.commons.net.ftp.FTPReply;

/**
 * FTP方式同步参数实现
 */
public class FTPPath implements ISyncPath {

	private static final Log logger = LogFactory.getLog(FTPPath.class);

	private FtpInfo ftpInfo;

	private String tempPath;

	private FTPClient ftpClient;

	public FTPPath(FtpInfo ftp, String tempPath) {
		ftpInfo = ftp;

		if (tempPath == null) {
			// With no folder given, the default is the system temp dir plus this object's identity
			// hash code, for example tmpdir/12345678.
			tempPath = System.getProperty("java.io.tmpdir") + File.separator + this.hashCode();
		}
		this.tempPath = tempPath;

		File tempFolder = new File(tempPath);
		if (!tempFolder.exists()) {
			tempFolder.mkdirs();
		} else {
			logger.debug("开始清空临时文件夹:" + tempPath + "...");
			// The deleteFiles result only decides which debug message is logged; construction
			// continues either way.
			if (FileUtil.deleteFiles(tempFolder)) {
				logger.debug("清空临时文件夹:" + tempPath + "成功");
			} else {
				logger.debug("清空临时文件夹:" + tempPath + "失败");
			}
		}
	}

	public String getPath() {
		return tempPath;
	}

	public Iterator<File> iterator(String... fileNames) {
		// Each call downloads again, then LocalPath filters the temp folder with the same names. A
		// reported download failure yields the empty iterator, even if some files already reached
		// the folder.
		boolean isok = downloadFiles(tempPath, fileNames);

		if (!isok) {
			return EMPTY_ITERATOR;
		}
		LocalPath local = new LocalPath(tempPath);
		return local.iterator(fileNames);
	}

	public Iterator<File> iterator() {
		return iterator(new String[0]);
	}

	/**
	 * Each child opens its own connection per call: every FTPPath method connects, works, and
	 * disconnects in finally. Each child downloads into its own folder below this tempPath.
	 */
	@Override
	public List<ISyncPath> getChildren() {
		List<ISyncPath> list = new ArrayList<ISyncPath>();
		try {
			// initFtp returns the reply code of the cwd to the work dir; a non-2xx code such as
			// 550 means the directory could not be entered.
			int res = this.initFtp();
			if (!FTPReply.isPositiveCompletion(res)) {
				throw new ApplicationException("FTP错误,FTP错误码:" + res + "。");
			}
			FTPFile[] files = this.ftpClient.listFiles();
			if (files.length == 0) {
				logger.warn("目录中不存在文件，无需进行下载");
				return list;
			}
			for (FTPFile ftpFile : files) {
				if (ftpFile.isDirectory()) {
					// Only host, port, user and password are copied, so other FtpInfo settings
					// such as the file type are not carried to the child.
					FtpInfo tempFtp = new FtpInfo(ftpInfo.getHost(), ftpInfo.getPort(), ftpInfo.getUser(), ftpInfo.getPass());
					// The work dir is joined with the local File.separator, for example "/param"
					// plus "cur" gives "/param/cur" on a Unix host.
					tempFtp.setWorkDir(ftpInfo.getWorkDir() + File.separator + ftpFile.getName());
					list.add(new FTPPath(tempFtp, tempPath + File.separator + ftpFile.getName()));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw new ApplicationException(e);
		} finally {
			try {
				// initFtp assigns the new client before connecting, so ftpClient is set here even
				// when connect or login failed.
				if (this.ftpClient.isConnected()) {
					this.ftpClient.disconnect();
				}
			} catch (Exception e2) {
				logger.error(e2.getMessage(), e2);
			}
		}

		return list;
	}

	@Override
	public List<String> getChildrenFileName() {
		List<String> list = new ArrayList<String>();
		try {
			int res = this.initFtp();
			if (!FTPReply.isPositiveCompletion(res)) {
				throw new ApplicationException("FTP错误,FTP错误码:" + res + "。");
			}
			FTPFile[] listFiles = ftpClient.listFiles();
			if (listFiles.length == 0) {
				logger.warn("目录中不存在文件，无需进行下载");
				return list;
			}
			// The result has only one extra level. It holds top-level file names plus the
			// non-directory names inside each immediate subdirectory, so the same name from two
			// subdirectories appears twice.
			for (FTPFile file : listFiles) {
				if (file.isDirectory()) {
					ftpClient.changeWorkingDirectory(file.getName());
					FTPFile[] listFiles2 = ftpClient.listFiles();
					for (FTPFile file2 : listFiles2) {
						if (!file2.isDirectory()) {
							list.add(file2.getName());
						}
					}
					// Returning to the work dir keeps the relative names of the remaining
					// top-level entries valid.
					ftpClient.changeToParentDirectory();
				} else {
					list.add(file.getName());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw new ApplicationException(e);
		} finally {
			try {
				if (this.ftpClient.isConnected()) {
					this.ftpClient.disconnect();
				}
			} catch (Exception e2) {
				logger.error(e2.getMessage(), e2);
			}
		}
		return list;
	}

	@Override
	public ISyncPath getParent() {
		ISyncPath parent = null;
		try {
			int res = this.initFtp();
			if (!FTPReply.isPositiveCompletion(res)) {
				throw new ApplicationException("FTP错误,FTP错误码:" + res + "。");
			}
			boolean changeToParentDirectory = this.ftpClient.changeToParentDirectory();
			if (changeToParentDirectory) {
				// The parent path is computed locally from the work dir, for example "/param/cur"
				// becomes "/param" through File.getParent.
				String path = this.ftpInfo.getWorkDir();
				String parentPath = new File(path).getParent();
				FtpInfo tempFtp = new FtpInfo(ftpInfo.getHost(), ftpInfo.getPort(), ftpInfo.getUser(), ftpInfo.getPass());
				tempFtp.setWorkDir(parentPath);
				// A null temp path makes the parent use a new default folder under the system temp
				// dir.
				parent = new FTPPath(tempFtp, null);
			}
		} catch (Exception e) {
			throw new ApplicationException(e);
		} finally {
			try {
				if (this.ftpClient.isConnected()) {
					this.ftpClient.disconnect();
				}
			} catch (Exception e2) {
				logger.error(e2.getMessage(), e2);
			}
		}
		return parent;
	}

	@Override
	public String toString() {
		if (ftpInfo == null) {
			return "未知FTP信息。";
		} else {
			return String.format("FTP信息：%s，下载临时目录：%s", ftpInfo.toString(), tempPath);
		}
	}

	/**
	 * 根据传入的过滤条件下载FTP文件到本地文件夹
	 * 
	 * @param localAbsoluteDirectoryName
	 * @param filter
	 * @return 返回下载是否成功
	 */
	private boolean downloadFiles(String localAbsoluteDirectoryName, String[] filter) {
		// The password is replaced by asterisks so credentials do not reach the debug log.
		String downDesc = "从FTP:ftp://" + ftpInfo.getUser() + "@" + "******" + ":" + ftpInfo.getHost() + ":"
				+ ftpInfo.getPort() + File.separator + (ftpInfo.getWorkDir() == null ? "" : ftpInfo.getWorkDir() + File.separator)
				+ "下载到本地文件夹：" + localAbsoluteDirectoryName;
		if (filter != null) {
			downDesc += ",下载文件名过滤器：" + StringUtils.join(filter, ",");
		}
		logger.debug(downDesc);
		try {
			int res = this.initFtp();
			if (!FTPReply.isPositiveCompletion(res)) {
				throw new ApplicationException("FTP错误,FTP错误码:" + res);
			}
			if (localAbsoluteDirectoryName == null) {
				logger.debug("localeDirectoryName 为空");
				return false;
			}
			FTPFile[] files = ftpClient.listFiles();
			if (files.length == 0) {
				logger.warn("目录中不存在文件，无需进行下载");
				return false;
			}
			// Any failed download makes the result false, even if later entries succeed.
			boolean isDownloadSuccess = true;
			for (FTPFile ftpFile : files) {
				// For the EOD file type only top-level entries named curPath or furPath are passed
				// on. For any other type every top-level entry goes to downloadFile, where the
				// name filter applies.
				if (AFCFTPFileType.EOD.intValue() != ftpInfo.getFileType()) {// 不是EOD则直接处理
					if (!downloadFile(localAbsoluteDirectoryName, filter, ftpClient, ftpFile)) {
						isDownloadSuccess = false;
					}
				} else {// 是EOD的只处理curPath和furPath
					if (AFCFTPFileType.EOD.intValue() == ftpInfo.getFileType()
							&& (ftpFile.getName().equals(AFCParamterPath.curPath) || ftpFile.getName().equals(AFCParamterPath.furPath))) {
						if (!downloadFile(localAbsoluteDirectoryName, filter, ftpClient, ftpFile)) {
							isDownloadSuccess = false;
						}
					}
				}
			}
			return isDownloadSuccess;
		} catch (IOException e) {
			logger.error("文件下载失败\n" + e);
			return false;
		} finally {
			try {
				if (this.ftpClient.isConnected()) {
					this.ftpClient.disconnect();
				}
			} catch (Exception e2) {
				logger.error(e2.getMessage(), e2);
				// Returning from finally replaces any earlier result, so a failing disconnect
				// makes the whole download report false.
				return false;
			}
		}
	}

	/**
	 * A file is downloaded at most once, for the first filter entry it matches; an unmatched file
	 * counts as success. Directories recurse with localFileName extended by the directory name,
	 * and any failed recursive download reports failure.
	 */
	private static boolean downloadFile(String localFileName, String[] filter, FTPClient ftpClient, FTPFile ftpFile) throws IOException {
		// 文件名从iso-8859-1转为UTF-8
		String pathName = new String(ftpFile.getName().getBytes("iso-8859-1"), "UTF-8");

		// The re-decoded pathName is used for matching and local file names, while the raw ftpFile
		// name is still sent to the server.
		if (ftpFile.isFile()) {
			for (int i = 0; i < filter.length; i++) {
				if (FileNameIteratorMatcher.match(pathName, filter[i])) {
					logger.debug(">>>>>开始下载文件：" + pathName);
					if (!retrieveFile(ftpClient, ftpFile, localFileName, pathName)) {
						logger.warn("下载文件" + pathName + "到本地失败");
						return false;
					}
					logger.debug("下载文件" + pathName + "成功");
					return true;
				}
			}
			return true;
		} else if (ftpFile.isDirectory()) {
			if (!ftpClient.changeWorkingDirectory(ftpFile.getName())) {
				return false;
			}

			boolean isSuccess = true;
			FTPFile[] list = ftpClient.listFiles();
			for (FTPFile ftpFile2 : list) {
				// Nested files land under the directory's name, for example "tmp" and "cur" give
				// the local folder "tmp/cur/".
				if (!downloadFile(localFileName + File.separator + pathName + File.separator, filter, ftpClient, ftpFile2)) {
					isSuccess = false;
				}
			}
			// Going back to the parent lets the caller's loop keep resolving its own entries
			// relative to the right directory.
			ftpClient.changeToParentDirectory();
			return isSuccess;
		}
		// Entries that are neither files nor directories, such as links, are skipped and count as
		// success.
		return true;
	}

	private static boolean retrieveFile(FTPClient ftpClient, FTPFile ftpFile, String localFilePath, String fileName) throws IOException {
		FileOutputStream fos = null;
		boolean retrieveFile = false;
		try {
			logger.debug("下载到本地目录:" + localFilePath);
			File parentPath = new File(localFilePath);
			if (!parentPath.exists()) {
				if (!parentPath.exists() && !parentPath.mkdirs()) {
					logger.warn("本地目录不存在，创建文件夹 " + localFilePath + " 失败");
					return false;
				}
				logger.debug("本地目录不存在，创建文件本地文件 " + localFilePath + " 成功");
			}
			// FileOutputStream truncates an existing file, so a repeated download overwrites
			// rather than appends.
			File localFile = new File(localFilePath, fileName);
			if (!localFile.exists()) {
				localFile.createNewFile();
			}
			fos = new FileOutputStream(localFile);
			// The result is whatever FTPClient reports for the transfer; the local file may stay
			// empty or partial when it is false.
			retrieveFile = ftpClient.retrieveFile(ftpFile.getName(), fos);
		} finally {
			if (fos != null) {
				fos.close();
			}
		}
		return retrieveFile;
	}

	/**
	 * @Description 初始化FTP
	 */
	private int initFtp() throws IOException {
		// A new client per call means no connection is reused between operations.
		this.ftpClient = new FTPClient();
		try {
			Integer port = this.ftpInfo.getPort();
			String server = this.ftpInfo.getHost();
			String userName = this.ftpInfo.getUser();
			String passWord = this.ftpInfo.getPass();
			if (port == null) {
				// A null port leaves the FTP library's default control port in effect.
				this.ftpClient.connect(server);
			} else {
				this.ftpClient.connect(server, port);
			}
			this.ftpClient.login(userName, passWord);
			// Binary mode keeps the downloaded bytes unchanged instead of converting line endings.
			this.ftpClient.setFileType(FTPClient.BINARY_FILE_TYPE);
			int res = this.ftpClient.cwd(ftpInfo.getWorkDir());
			return res;
		} catch (Exception e) {
			logger.error("FTP初始化异常", e);
			throw new ApplicationException(e);
		}
	}

}
