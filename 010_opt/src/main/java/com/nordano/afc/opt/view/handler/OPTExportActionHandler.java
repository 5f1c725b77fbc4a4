/*
 * Exports operational parameters by downloading the files at an FTP location into a local
 * directory the user picks. perform first looks up the export FTP settings for the configured line
 * and station and the EOD type set through setEodType. It stores them in the ftpInfo field, which
 * the background download reads later. It then queues a directory dialog on the UI thread. Once an
 * empty directory is chosen, a second queued task opens a progress splash: its thread runs the
 * download, and its finished action opens the directory in the system file browser. perform
 * returns before any of this runs.
 */
package com.nordano.afc.opt.view.handler;

import com.nordano.afc.manager.IFTPInfoManager;
import com.nordano.afc.ui.dialog.ProcessInitialThread;
import com.nordano.afc.ui.dialog.ProcessSplashDialog;
import com.nordano.commons.application.Application;
import com.nordano.commons.communication.ftp.FtpInfo;
import com.nordano.commons.communication.ftp.FtpUtil;
import com.nordano.commons.config.NetworkConfig;
import com.nordano.commons.framework.Action;
import com.nordano.commons.framework.ActionHandlerAdapter;
import com.nordano.commons.framework.LogMessage;
import com.nordano.commons.framework.Request;
import com.nordano.commons.framework.Response;
import com.nordano.commons.spring.Autowire;
import com.nordano.commons.ui.MessageForm;
import com.nordano.commons.ui.dialog.DirectoryDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

/**
 * 运营参数 导出
 */
public class OPTExportActionHandler extends ActionHandlerAdapter {

	@Autowire
	private IFTPInfoManager ftpInfoManager;
	
	/**EOD类型*/
	private int EODType;

	/**
	 * Shared between perform and the download thread, which reads the field when it runs rather
	 * than a copy taken earlier.
	 */
	private FtpInfo ftpInfo;
	
	@Override
	public Response perform(final Request request) {
		Response response = new Response();
		final NetworkConfig network = Application.getConfig(NetworkConfig.class);
		
		// Uses an EOD type of 0 unless setEodType was called before perform.
		ftpInfo = ftpInfoManager.getExportFTPInfo(network.getLineNo().shortValue(), network.getStationNo(), EODType);
		
		// Without FTP settings the user sees an error box and perform returns null, so the log
		// added to the response is not passed back.
		if(null == ftpInfo) {
			MessageForm.Message("错误信息", "无法获取FTP信息。", 1);
			response.addLog(LogMessage.LogLevel.ERROR,"FTPInfo信息获取失败,参数导出失败。");
			return null;
		}
		
		Display.getDefault().asyncExec(new Runnable() {
			public void run() {
				Shell shell = new Shell(Display.getDefault(), SWT.NONE);
				DirectoryDialog openDialog = new DirectoryDialog(
						shell, SWT.OPEN);
				openDialog.setText("资源文件路径指定");
				openDialog.setMessage("\n请指定资源文件路径：");
				// The dialog returns null when cancelled; a cancel or an empty path ends the
				// export without any message.
				final String downdir = openDialog.open();

				if (null != downdir && !"".equals(downdir)) {
					File dir =  new File(downdir);
					String[] fileList = dir.list();
					// Only an empty directory is accepted, so the file count reported after the
					// download covers just the downloaded files; a path that list cannot read
					// gives null and is accepted as well.
					if(fileList != null && fileList.length != 0){//文件夹下有其他文件
						MessageForm.Message("导出目录已存在其他文件，请更换导出目录。");
						return;
					}
					
					Display.getDefault().asyncExec(new Runnable() {
						public void run() {
							try {
								ProcessSplashDialog splash = new ProcessSplashDialog(
										Display.getDefault(), SWT.NONE);
								splash.getShell().setText("运营参数导出");
								ProcessInitialThread initThread = new ProcessInitialThread() {
									public void run() {
										try {
											setMessage("初始化ftp信息...");
											List<String> fileList = new ArrayList<String>();
											fileList.add(downdir);
											setMessage("开始从链接到ftp:["
													+ ftpInfo + "]中下载...");
											// Progress jumps to 30 and then 50 before the download
											// starts; it reaches 100 only when the thread ends,
											// whether or not any files arrived.
											this.setProcess(30);
											this.setProcess(50);
											
											FtpUtil.downloadFiles(ftpInfo, downdir,
													null);
											
											// The directory was empty before, so whatever it now
											// holds is counted as the number of downloaded files.
											String[] listFiles = dir.list();
											setMessage("下载文件 完成;累计下载数："+listFiles.length+"。");
											if(listFiles != null && listFiles.length != 0){
												setMessage("从ftp下载完成到本地目录："+downdir+" 完成。");
												this.setProcess(100);
											}else{
												setMessage("从ftp下载完成到本地目录："+downdir+" 完成。\n无导出数据，请检查远程服务器是否有数据文件。");
												this.setProcess(100);
											}
										} catch (Exception e) {
											setMessage("参数导出错误,ftp下载文件失败:"
													+ e.getMessage() + "。");
											// Marks the run as failed in the splash thread's state
											// and still completes the progress so the dialog can
											// finish.
											isSuccessful = false;
											setProcess(100);
										}
									}
								};
								
								splash.setInitialThread(initThread);
								Action openAction = new Action("打开导出目录");
								openAction
										.setActionHandler(new ActionHandlerAdapter() {
											@Override
											public Response perform(Request request) {
												try {
													// Uses explorer when the lower-cased OS name
													// contains "window", otherwise gnome-open; each
													// receives the export directory as its only
													// argument.
													if (System.getProperty(
															"os.name").toLowerCase()
															.indexOf("window") > -1) {
														Runtime.getRuntime()
														.exec(new String[] {
																"explorer",
																		downdir });
													} else {
														Runtime.getRuntime()
														.exec(new String[] {
																"gnome-open",
																		downdir });
													}
												} catch (Exception e) {
													logger.error(e);
												}
												return null;
											}
										});
								// Attached as a finished action before the splash opens, so
								// opening the directory is available after the thread completes.
								splash.addFinishedAction(openAction);
								splash.open();
							} catch (Exception e) {
								e.printStackTrace();
								MessageForm.Message("错误信息", "参数导出错误。原因："+e.getMessage()+"。",1);
							}
						}
					});
				}
			}
		});
		// Code 1 is returned at once, since the dialogs and the download have only been queued at
		// this point.
		response.setCode(1);
		return response;
	}

	public IFTPInfoManager getFtpInfoManager() {
		return ftpInfoManager;
	}

	public void setFtpInfoManager(IFTPInfoManager ftpInfoManager) {
		this.ftpInfoManager = ftpInfoManager;
	}

	public int getEodType() {
		return EODType;
	}

	public void setEodType(int eod) {
		EODType = eod;
	}
}
