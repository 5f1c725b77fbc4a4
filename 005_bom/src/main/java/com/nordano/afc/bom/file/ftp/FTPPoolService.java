/*
 * Keeps keyed pools of FTP connections and uploads files through them, and runs as a background
 * thread whose execute re-checks connections every 30000 ms. create opens size connections for a
 * key and queues failed ones as not alive. upload borrows a client for the file's type, stores the
 * file under a temporary name, renames it, and returns the client to its queue. checkAlive takes
 * one client per key, replaces its connection when a NOOP fails, and puts it back; all of this
 * shares the key-to-FTPEntry map.
 */
package com.nordano.afc.bom.file.ftp;

import com.nordano.commons.communication.ftp.FtpInfo;
import com.nordano.commons.thread.EnhancedThread;
import com.nordano.commons.util.lang.DateTimeUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.SocketException;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.io.IOUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;

/**
 * FTP 多连接池
 */
public class FTPPoolService extends EnhancedThread implements IFTPService {
	private Log logger = LogFactory.getLog(FTPPoolService.class);
	/**
	 * Created eagerly when the class loads, so the checker thread starts as soon as the class is
	 * first used.
	 */
	private static IFTPService instance = new FTPPoolService();

	private Map<Integer, FTPEntry> ftpClients = new HashMap<Integer, FTPEntry>();

	private int dataTimeout = 1200000; // 1200 seconds
	private int intervalTime = 1000 * 30;

	private IFTPFileFilter transferFileFilter;
	/**
	 * Suffix added to the remote name during transfer; for example, report.dat is written as
	 * report.dat.lck and renamed to report.dat only after storeFile succeeds.
	 */
	private String tempFilefix = ".lck";

	private FTPPoolService() {
		super("FTP连接池");
		setInterval(intervalTime);
		start();
	}

	public static IFTPService getInstance() {
		return instance;
	}

	@Override
	public void error(Exception e) {
		super.error(e);
		logger.error("检查FTP连接异常。", e);
	}

	@Override
	public void execute() {
		checkAlive();
	}

	@Override
	public FTPResult upload(FTPFileEntry fileEntry) {
		// A configured filter can skip the file; with no filter, every file is sent.
		if (!checkTransfer(fileEntry)) {
			return FTPResult.IGNORE;
		}
		int fileType = fileEntry.getFileType();
		FTPClientEntry client = getFTPClient(fileType);
		if (client == null) {
			logger.info("无FTP连接，文件类型：" + fileEntry.getFileType());
			return FTPResult.FAIL;
		}
		FTPClient fc = client.getFtpClient();
		InputStream fis = null;
		File file = fileEntry.getFile();
		try {
			fis = new FileInputStream(file);
			String tempName = file.getName() + tempFilefix;
			// Because the file is written under the temporary name, the final name appears only
			// once the whole content is stored. On a failed store or rename, the temporary file is
			// deleted.
			boolean result = fc.storeFile(tempName, fis);
			if (result) {
				result = fc.rename(tempName, file.getName());
				if (!result) {
					fc.deleteFile(tempName);
				}
			} else {
				fc.deleteFile(tempName);
			}
			return result ? FTPResult.OK : FTPResult.FAIL;
		} catch (FileNotFoundException e) {
			logger.error("文件：" + file.getName() + "不存在,可能已上传。");
			return FTPResult.IGNORE;
		} catch (Exception ex) {
			logger.error("文件上传失败。", ex);
			// Any other failure marks the client dead and disconnects it, but it still goes back
			// to the queue in finally, to be repaired by checkAlive.
			client.setAlive(false);
			closeFTP(fc);
		} finally {
			client.setLastActive(DateTimeUtil.getNow().getTime());
			client.setActive(false);
			// Runs on success and failure alike, so each client borrowed here is returned and the
			// pool keeps its size.
			putFTPClient(fileType, client);
			IOUtils.closeQuietly(fis);
		}
		return FTPResult.FAIL;
	}

	private boolean checkTransfer(FTPFileEntry fileEntry) {
		if (transferFileFilter != null) {
			return transferFileFilter.checkFile(fileEntry);
		}
		return true;
	}

	/**
	 * Blocks in take while the pool is empty; it holds no lock while waiting, so putFTPClient can
	 * still return a client.
	 */
	public FTPClientEntry getFTPClient(Integer key) {
		FTPEntry queue = ftpClients.get(key);
		if (queue != null) {
			logger.debug("开始获取文件类型为：" + key + " 的FTP信息。");
			FTPClientEntry client = queue.getClient();
			// A dead client is offered back and null is returned, so upload reports FAIL instead
			// of using it; only the periodic check reconnects it.
			if (client.isAlive()) {
				client.setActive(true);
				return client;
			}
			client.setActive(false);
			queue.putCient(client);
		} else {
			logger.warn("不存在文件类型为：" + key + " 的FTP信息。" + "getFTPClient");
		}
		return null;
	}

	public synchronized void putFTPClient(Integer key, FTPClientEntry client) {
		FTPEntry queue = ftpClients.get(key);
		if (queue != null) {
			queue.putCient(client);
		} else {
			logger.warn("不存在文件类型为：" + key + " 的FTP信息。" + "putFTPClient");
		}
	}

	protected void closeFTP(FTPClient ftp) {
		if (ftp != null) {
			try {
				ftp.disconnect();
			} catch (IOException e) {
				logger.error("释放FTP连接资源异常。", e);
			}
		}
	}

	protected boolean testFTP(FTPClient ftp) {
		try {
			if (ftp == null || !ftp.isConnected())
				return false;
			return ftp.sendNoOp();
		} catch (Exception e) {
			logger.error("测试FTP连接异常,可能连接已断开。", e);
			return false;
		}
	}

	protected void checkAlive() {
		// Each cycle checks only the head client of each key; since that client is offered back at
		// the tail, successive cycles rotate through the pool. take blocks while every client of a
		// key is borrowed.
		for (Map.Entry<Integer, FTPEntry> ftpEntry : ftpClients.entrySet()) {
			FTPEntry value = ftpEntry.getValue();
			FTPClientEntry client = value.getClient();
			try {
				// Marked active while it is tested, like any client taken for upload.
				client.setActive(true);
				FTPClient ftp = client.getFtpClient();
				boolean connected = testFTP(ftp);
				if (!connected) {
					logger.debug("当前FTP[" + value.getKey() + "]：" + client + "连接状态：" + connected);
					closeFTP(ftp);
					// If reconnecting throws, the catch marks the entry not alive and a later
					// cycle tries again.
					FTPClient fc = createFTPClient(value.getFtpInfo());
					client.setFtpClient(fc);
					client.setLastActive(DateTimeUtil.getNow().getTime());
					client.setAlive(true);
				}
			} catch (Exception e) {
				client.setAlive(false);
				logger.error("FTP连接异常:" + (client.getFtpClient() == null ? "" : client.getFtpClient().getReplyString()), e);
			} finally {
				client.setActive(false);
				value.putCient(client);
			}
		}
	}

	@Override
	public void create(Integer key, FtpInfo ftpInfo, int size) {
		FTPEntry entry = new FTPEntry(key, ftpInfo, size);
		// Each connection is opened in turn, and one that fails is still queued, marked not alive,
		// so the pool holds size entries for the checker to repair.
		for (int i = 0; i < size; i++) {
			FTPClientEntry client = new FTPClientEntry();
			try {
				FTPClient ftpClient = createFTPClient(ftpInfo);
				client.setFtpClient(ftpClient);
				client.setAlive(true);
			} catch (IOException e) {
				client.setAlive(false);
				logger.error("创建FTP连接失败。", e);
			}
			entry.putCient(client);
			ftpClients.put(key, entry);
		}
	}

	/**
	 * Builds FtpInfo from the separate values and defers to the other create.
	 */
	public void create(Integer key, String host, int port, String user, String password, String home, int size) {
		FtpInfo ftpInfo = new FtpInfo();
		ftpInfo.setHost(host);
		ftpInfo.setPort(port);
		ftpInfo.setUser(user);
		ftpInfo.setPass(password);
		ftpInfo.setWorkDir(home);
		create(key, ftpInfo, size);
	}

	public FTPClient createFTPClient(FtpInfo ftpParam) throws IOException {
		if (ftpParam == null || ftpParam.isEmpty() && null == ftpParam) {
			logger.error("获取FTP参数失败。");
			return null;
		}
		FTPClient client = new FTPClient();
		if (!connect(client,ftpParam)) {
			closeFTP(client);
			throw new IOException("FTP登陆或切换工作目录失败。");
		}
		return client;
	}

	/**
	 * Returns false on a failed login or directory error.
	 */
	protected boolean connect(FTPClient client, FtpInfo ftpParam) throws SocketException, IOException {
		// Set before connecting so every later data transfer on this client uses it.
		client.setDataTimeout(dataTimeout);
		logger.debug("FTP 试图连接到服务器  " + ftpParam.getHost() + "port:" + ftpParam.getPort());
		client.connect(ftpParam.getHost(), ftpParam.getPort());
		logger.debug("FTP 连接到服务器 ，开始登陆： Name:<" +ftpParam.getUser()+">PWD:<******>");
		if (!client.login(ftpParam.getUser(), ftpParam.getPass())) {
			logger.error("FTP 连接到服务器 " + ftpParam.getHost() + ": 用户名 " + ftpParam.getUser() + " 密码"
					+ "******" + "错误。");
			return false;
		}
		logger.debug("FTP登陆成功。");
		// Binary mode keeps file bytes free of line-ending conversion.
		client.setFileType(FTP.BINARY_FILE_TYPE);
		String remoteDir = ftpParam.getWorkDir();
		if (remoteDir != null && remoteDir.trim().length() > 0) {
			if (!client.changeWorkingDirectory(remoteDir)) {
				logger.error("FTP 连接到服务器 " + ftpParam.getHost()
						+ ": 切换工作目录（" + remoteDir + "）出错。");
				// If the work directory cannot be entered, it is created and entered again; only a
				// failed creation returns false.
				boolean result = client.makeDirectory(remoteDir);
				if (!result) {
					logger.warn("工作目录不存在，新建目录失败。");
					return false;
				}
				client.changeWorkingDirectory(remoteDir);
				logger.debug("工作目录不存在，新建目录成功。");
			}
		}
		logger.debug("FTP链接成功，返回FTP链接。");
		return true;
	}

	public void setTransferFileFilter(IFTPFileFilter transferFileFilter) {
		this.transferFileFilter = transferFileFilter;
	}

	public IFTPFileFilter getTransferFileFilter() {
		return transferFileFilter;
	}

	public void setTempFilefix(String tempFilefix) {
		this.tempFilefix = tempFilefix;
	}

	public String getTempFilefix() {
		return tempFilefix;
	}

}
