/*
 * Handles an export request for a selected metro node. It resolves line and station ids from the
 * request value and looks up the node's export FTP settings. It then queues UI work that asks for
 * an empty local directory and downloads the remote EOD files there behind a progress splash.
 * perform returns with code 1 once that work is queued, before the download runs, and the worker
 * later logs failures into that same response. The finished splash offers an action that opens the
 * directory.
 */
package com.nordano.afc.parameter.view.action;

import com.nordano.afc.dic.AFCFTPFileType;
import com.nordano.afc.manager.IFTPInfoManager;
import com.nordano.afc.parameter.define.ParameterSyncExecuteResult;
import com.nordano.afc.topology.MetroLine;
import com.nordano.afc.topology.MetroStation;
import com.nordano.afc.ui.dialog.ProcessInitialThread;
import com.nordano.afc.ui.dialog.ProcessSplashDialog;
import com.nordano.commons.application.Application;
import com.nordano.commons.application.exception.ServiceException;
import com.nordano.commons.communication.ftp.FtpInfo;
import com.nordano.commons.communication.ftp.FtpUtil;
import com.nordano.commons.framework.Action;
import com.nordano.commons.framework.ActionHandlerAdapter;
import com.nordano.commons.framework.LogMessage;
import com.nordano.commons.framework.Request;
import com.nordano.commons.framework.Response;
import com.nordano.commons.ui.MessageForm;
import com.nordano.commons.ui.dialog.DirectoryDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

/**
 * 参数导出Action
 * 点击参数导出按钮后触发该Handler的执行
 */
public class EODExportActionHandler extends ActionHandlerAdapter {
	/** FTP 信息管理器 */
	private IFTPInfoManager ftpInfoManager;
	/**
	 * Set by perform and read later by the queued UI task and its worker, so it holds the settings
	 * of the most recent export request.
	 */
	private FtpInfo ftpInfo;

	/**
	 * 导出
	 */
	public Response perform(Request request) {
		Response response = new Response();

		// 获取选择的节点
		if (request.getValue() == null) {
			MessageForm.Message("提示信息", "请选择要导出的节点。", 2);
			// Returns null after showing its own dialog instead of returning a response; the
			// failed FTP lookup below also returns null.
			return null;
		}
		Object reqValue = request.getValue();
		// -1 marks an unresolved id; a request value of any other type leaves both ids at -1 and
		// is rejected below.
		short lineId = (short) -1;
		int stationId = -1;
		if (reqValue instanceof MetroLine) {
			lineId = ((MetroLine) reqValue).getLineID();
			stationId = 0;
		} else if (reqValue instanceof MetroStation) {
			lineId = ((MetroStation) reqValue).getId().getLineId();
			stationId = ((MetroStation) reqValue).getId().getStationId();
		} else if (reqValue instanceof Short) {
			lineId = ((Short) reqValue).shortValue();
			stationId = 0;
		} else if (reqValue instanceof Integer) {
			stationId = ((Integer) reqValue).intValue();
			lineId = (short) (stationId << 4);
		}

		if (lineId == -1 || stationId == -1) {
			response.addInformation("请选择要导出的节点。");
			return response;
		}

		try {
			ftpInfoManager = (IFTPInfoManager) Application.getService(IFTPInfoManager.class);
		} catch (ServiceException e1) {
			logger.error("获取FTP信息异常", e1);
			String log = new ParameterSyncExecuteResult(203, "FTP异常。").toString();
			response.addInformation("获取FTP信息异常。");
			response.addLog(log);
			return response;
		}
		// The export FTP location depends on the node; a line selection passes station 0.
		ftpInfo = ftpInfoManager.getExportFTPInfo(lineId, stationId, AFCFTPFileType.EOD);
		if (null == ftpInfo) {
			MessageForm.Message("错误信息", "无法获取FTP信息。", 1);
			response.addLog(LogMessage.LogLevel.ERROR, "FTPInfo信息获取失败,参数导出失败。");
			return null;
		}
		
		Display.getDefault().asyncExec(new Runnable() {
			public void run() {
				// 提供选择路径对话框
				Shell shell = new Shell(Display.getDefault(), 0);
				// 通过DirectoyDialog类来打开选择路径对话框
				DirectoryDialog openDialog = new DirectoryDialog(shell,
						SWT.OPEN);
				// 为对象设置文本属性值
				openDialog.setText("资源文件路径指定");
				// 为对象设置消息的属性值
				openDialog.setMessage("\n请指定资源文件路径：");
				// 把从对话框中选中的路径值付给downdir
				final String downdir = openDialog.open();

				// A cancelled dialog returns null, which ends the task without downloading.
				if(null==downdir || "".equals(downdir)) return;
				
				// 判断指定路径中是否有其他文件，如果有则提示选择其他路径
				File dir = new File(downdir);
				String[] fileList = dir.list();
				// A path that does not exist or is not a directory lists as null and is accepted;
				// only a non-empty directory is refused.
				if (fileList != null) {
					if (fileList.length != 0) {
						MessageForm.Message("提示信息","导出目录已存在其他文件，请更换导出目录。",2);
						return;
					}
				}
				try {
					ProcessSplashDialog splash = new ProcessSplashDialog(
							Display.getDefault(), 0);
					splash.getShell().setText("参数导出");
					ProcessInitialThread initThread = new ProcessInitialThread() {
						public void run() {
							try {
								setMessage("初始化ftp信息...");
								List<String> fileList = new ArrayList<String>();
								fileList.add(downdir);
								setMessage("开始从链接到ftp:[" + ftpInfo
										+ "]中下载...");
								setProcess(30);
								setProcess(50);
								try {
									FtpUtil.downloadFiles(ftpInfo, downdir,
											null);
								} catch (Exception e) {
									setMessage("文件下载失败。");
									return;
								}
								// Counts the entries one level below each child of the download
								// directory, so files placed directly in it are not counted
								// themselves; listFiles keeps only the last child's listing and
								// stays null when the directory has no children.
								File[] listFiles = null;
								int listLength = 0;
								if (dir.isDirectory()) {
									File[] Files = dir.listFiles();
									for (File file : Files) {
										listFiles = file.listFiles();
										listLength += listFiles.length;
									}
								}
								setMessage("下载文件 完成;累计下载数："
										+ listLength);
								if (listFiles == null || listLength == 0) {
									setMessage("从ftp下载完成到本地目录：" + downdir
											+ " 完成。\n无导出数据，请检查远程服务器是否有数据文件。");
									setProcess(100);
								} else {
									setMessage("从ftp下载完成到本地目录："
											+ downdir + " 完成");
									setProcess(100);
								}
							} catch (Exception e) {
								setMessage("参数导出错误,ftp下载文件失败:"
										+ e.getMessage());
								response.addLog("参数导出错误,ftp下载文件失败。", e);
								// Marks this run as failed through the worker's isSuccessful flag.
								isSuccessful = false;
								setProcess(100);
							}
						}
					};

					splash.setInitialThread(initThread);
					Action openAction = new Action("打开导出目录");
					openAction.setActionHandler(new ActionHandlerAdapter() {
						public Response perform(Request request) {
							try {
								// Chooses explorer when the OS name contains "window" and
								// gnome-open otherwise, and passes the directory as a separate
								// argument.
								if (System.getProperty("os.name").toLowerCase()
										.indexOf("window") > -1) {
									Runtime.getRuntime().exec(
											new String[] { "explorer", downdir });
								} else {
									Runtime.getRuntime().exec(
											new String[] { "gnome-open", downdir });
								}
							} catch (Exception e) {
								logger.error(e);
							}
							return null;
						}
					});
					splash.addFinishedAction(openAction);
					splash.open();
				} catch (Exception e) {
					MessageForm.Message("错误信息", "参数导出错误。原因："
							+ e.getMessage() + "。", 1);
				}
			}
		});
		response.setCode(1);
		return response;
	}

	/**
	 * @return the ftpInfoManager
	 */
	public IFTPInfoManager getFtpInfoManager() {
		return ftpInfoManager;
	}

	/**
	 * @param ftpInfoManager
	 *            the ftpInfoManager to set
	 */
	public void setFtpInfoManager(IFTPInfoManager ftpInfoManager) {
		this.ftpInfoManager = ftpInfoManager;
	}
}
