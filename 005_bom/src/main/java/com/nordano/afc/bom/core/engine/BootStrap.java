/*
 * Drives application start-up and the session lifecycle. boot opens an SWT splash whose
 * InitialThread runs the registered SystemInitors in the order they were added: the blocking ones
 * one at a time with progress updates, then the daemon ones on a thread pool. login, lock, resume
 * and logout forward to the DutyInfoManager singleton. shutdown logs out the current user, then
 * stops the managed threads and the EventBus.
 */
package com.nordano.afc.bom.core.engine;

import com.nordano.afc.bom.duty.DutyInfoManager;
import com.nordano.afc.bom.core.event.EventBus;
import com.nordano.afc.initor.SystemInitor;
import com.nordano.commons.application.Application;
import com.nordano.commons.application.IUser;
import com.nordano.commons.thread.ThreadManager;
import com.nordano.commons.ui.InitialThread;
import com.nordano.commons.ui.SplashDialog;
import com.swtdesigner.SWTResourceManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

/**
 * <br>
 * 负责应用程序的加载和停止<br> 可以添加系统登录验证过程
 * 
 *
 */
public class BootStrap {
	private static final Log logger = LogFactory.getLog(BootStrap.class);
	private SplashDialog splash;
	protected final List<SystemInitor> systemInitors = new ArrayList<SystemInitor>();

	public BootStrap() {
		super();
	}

	/**
	 * 启动应用程序，并弹出欢迎页面<br>
	 * 
	 */
	@SuppressWarnings("restriction")
	public void boot() {
		//异步daemon的SystemInitor 执行
		final ExecutorService threadPool = Executors.newCachedThreadPool();
		InitialThread initThread = new InitialThread() {
			@Override
			public void run() {
				try {
					int procc = 0;
					// With three initors off is 33, so progress steps through 33, 66 and 99 before
					// the final setProcess(100). An empty list throws ArithmeticException here;
					// the catch below logs it, and no initor runs.
					int off = 100 / systemInitors.size();
					for (SystemInitor initor : systemInitors) {
						//异步执行的不管这里
						if(initor.isDaemon()) {
							continue;
						}
						setMessage("开始启动" + initor.getName());
						boolean ok = initor.init();
						// A failed initor aborts start-up only when nextIfFail is false. The
						// message stays visible for five seconds before the process exits.
						if (!ok && !initor.nextIfFail()) {
							setMessage("启动：" + initor.getName() + "异常，程序退出");
							Thread.sleep(5000);
							System.exit(0);
						} 
						procc++;
						setProcess(procc * off);
					}
					logger.debug("异步执行daemon的系统初始化.");
					// Daemon initors start only after every blocking one has finished, and they
					// run on the cached pool; their init results are not checked.
					for (final SystemInitor initor : systemInitors) {
						if(initor.isDaemon()) {
							threadPool.execute(new Runnable() {
								@Override
								public void run() {
									initor.init();
								}
							});
						}
					}
					setProcess(100);
				} catch (Exception e) {
					logger.error("BOM系统启动异常", e);
				}
			}
		};
		Shell shell ;
		// A splash supplied through setSplash is reused with its own shell size. Otherwise a
		// 1024x768 splash with the bundled background image is built.
		if(splash == null) {
			splash = new SplashDialog(Display.getDefault(), SWT.NONE);
			splash.setImage(SWTResourceManager.getImage(
					SplashDialog.class, "/view/images/backGround.png"));
			int width = 1024;
			int height = 768;
			shell = splash.getShell();
			shell.setBounds(0, 0, width, height);
		}else {
			shell = splash.getShell();
		}
		splash.setInitialThread(initThread);
		shell.forceFocus();
		splash.open();

	}

	public void setSplash(SplashDialog splash) {
		this.splash = splash;
	}

	public boolean login(IUser user) {
		DutyInfoManager.getInstance().start();
		return true;
	}

	/**
	 * 锁定登录窗口
	 */
	public boolean lock(IUser user) {
		DutyInfoManager.getInstance().lock();
		return true;
	}

	/**
	 * 锁定登录窗口恢复操作
	 */
	public boolean resume(IUser user) {
		DutyInfoManager.getInstance().start();
		return true;
	}

	/**
	 * 注销操作
	 * 
	 * @return 注销是否成功
	 */
	public boolean logout(IUser user) {
		DutyInfoManager.getInstance().end();
		return true;
	}

	/**
	 * 结束程序操作
	 */
	public void shutdown() {
		IUser user = Application.getUser();
		// Logging out first ends the duty session before the threads and the event bus are
		// stopped.
		if (user != null) {
			logout(user);
		}
		//结束该系统所有线程
		ThreadManager.getInstance().stopAll();
		EventBus.getBus().stop();
	}

	/**
	 * 系统初始器 ， 
	 * 在splash页面，按添加顺序显示，初始器，进行系统初始化 
	 * <br>
	 * 初始化器显示初始化进度
	 * 
	 * @param initor
	 */
	public void addSystemInitor(SystemInitor initor) {
		systemInitors.add(initor);
	}



}
