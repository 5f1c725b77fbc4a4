/*
 * Drives the BOM's whole lifetime. start() runs the settings and service initors and opens the
 * passenger display, run() loops over logins and main windows, and main() then shuts down the
 * boot, the Spring context and the SWT display. Each round of run() opens a GraphicFrameworkWindow
 * whose modules come from platForm(), and the StateManager state left when it closes picks a lock,
 * a sign-out or the end. The static context is set by ServiceInitor and closed by main, so the
 * services live across every login.
 */
package com.nordano.afc.bom;

import com.nordano.afc.bom.auth.BomAuthFunctionDefinition;
import com.nordano.afc.bom.core.engine.BootStrap;
import com.nordano.afc.bom.duty.DutyInfoManager;
import com.nordano.afc.bom.duty.DutyLogListener;
import com.nordano.afc.bom.duty.view.DutyInfoForm;
import com.nordano.afc.bom.duty.view.DutyInfoQueryHandler;
import com.nordano.afc.bom.event.view.EventSerachForm;
import com.nordano.afc.bom.event.view.TmoEquEventQueryHandler;
import com.nordano.afc.bom.hardware.view.DeviceTestComposite;
import com.nordano.afc.bom.log.view.LogQueryHandler;
import com.nordano.afc.bom.log.view.LogSearchForm;
import com.nordano.afc.bom.parameter.view.DataImportComposite;
import com.nordano.afc.bom.sell.composite.OutStationTicketSellComposite;
import com.nordano.afc.bom.sell.composite.SellMainComposite;
import com.nordano.afc.bom.sell.composite.TimeAdjustComposite;
import com.nordano.afc.bom.ud.view.FileInfoForm;
import com.nordano.afc.bom.ud.view.FileInfoQueryHandler;
import com.nordano.afc.bom.view.framework.GraphicFrameworkWindow;
import com.nordano.afc.bom.view.module.CloseModule;
import com.nordano.afc.bom.view.module.LogoutModule;
import com.nordano.afc.bom.view.pv.PassagerView;
import com.nordano.afc.config.AFCConfiguration;
import com.nordano.afc.initor.SystemInitor;
import com.nordano.afc.ui.dialog.AFCLoginDialog;
import com.nordano.commons.application.Application;
import com.nordano.commons.application.User;
import com.nordano.commons.application.exception.ServiceException;
import com.nordano.commons.service.ILogService;
import com.nordano.commons.config.NetworkConfig;
import com.nordano.commons.config.xml.XMLConfigurationProvider;
import com.nordano.commons.framework.Action;
import com.nordano.commons.framework.ActionHandlerAdapter;
import com.nordano.commons.framework.IFunctionAware;
import com.nordano.commons.framework.IUserModuleListener;
import com.nordano.commons.framework.application.Function;
import com.nordano.commons.framework.application.Module;
import com.nordano.commons.framework.application.UIPlatForm;
import com.nordano.commons.framework.extend.UserFunction;
import com.nordano.commons.framework.extend.UserModule;
import com.nordano.commons.framework.function.form.Form;
import com.nordano.commons.framework.function.search.SearchFunction;
import com.nordano.commons.ui.MessageForm;


import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * 半自动售票机 (BOM): the splash runs the start (settings bom.xml, services bom-context.xml), then the
 * passenger display opens out of service; each login opens the main window with the modules that
 * the user's rights allow, the display in service. When the window closes, StateManager says what
 * comes next: a lock waits for the same user, a sign-out for any user, anything else ends the program.
 */
public class BomApp {

	/**
	 * Shared with the nested initors; ServiceInitor logs its start failure here.
	 */
	private static final Log log = LogFactory.getLog(BomApp.class);

	/** The passenger display's background. */
	public static final String PASSENGER_BACKGROUND = "/view/images/PassagerView.png";

	/**
	 * Set by ServiceInitor during boot and closed by main after the last window. It stays null
	 * when the services never started, hence the null check.
	 */
	private static ConfigurableApplicationContext context;

	public static void main(String[] args) {
		BootStrap boot = start();
		run(boot);
		// Shutdown comes only after run returns, that is, once the last window has closed and no
		// further login followed.
		boot.shutdown();
		if (null != context) {
			context.close();
		}
		// The default display is disposed last, after the context, since every window of the
		// program runs on it.
		Display.getDefault().dispose();
	}

	/** The splash running the initors (settings, services), then the passenger display, out of service. */
	static BootStrap start() {
		// boot() runs the initors in the order added: the settings from bom.xml before the
		// services.
		BootStrap boot = new BootStrap();
		boot.addSystemInitor(new SettingsInitor());
		boot.addSystemInitor(new ServiceInitor());
		boot.boot();
		// The passenger display is opened once here and reused across every login; run only
		// switches its mode.
		PassagerView passagerView = PassagerView.getInstance();
		passagerView.setBackgroudImage(PASSENGER_BACKGROUND);
		passagerView.open();
		passagerView.setMode(PassagerView.OUTOFSERVICE);
		return boot;
	}

	/** Logins and main windows until the program is closed. */
	static void run(BootStrap boot) {
		// The first login accepts any user. Closing the dialog ends the program without opening a
		// window.
		boolean loggedIn = login(null);
		while (loggedIn) {
			User user = Application.getUser();
			// Runs on every round, including after a lock is resumed, since both the lock and the
			// sign-out paths loop back here.
			boot.login(user);
			PassagerView.getInstance().setMode(PassagerView.INSERVICE);
			// The state is reset each round so that a LOCK or LOGINOUT left by the previous window
			// cannot decide what follows this one.
			StateManager.setState(StateManager.IN_SERVICE);
			GraphicFrameworkWindow window = new GraphicFrameworkWindow(Display.getDefault(), SWT.SHELL_TRIM);
			window.setText(Application.getConfig(AFCConfiguration.class).getApplicationName());
			window.setPlatForm(platForm());
			// open() returns once the window is closed; the state read below is whatever the
			// closing module set.
			window.open();
			// The passenger display may already be disposed when the program is closing, so its
			// mode is set only while it still exists.
			if (!PassagerView.getInstance().isDisposed()) {
				PassagerView.getInstance().setMode(PassagerView.OUTOFSERVICE);
			}
			int state = StateManager.getState();
			// Lock: the loop goes on only if the same user logs in again and boot.resume succeeds.
			if (StateManager.LOCK == state) {
				boot.lock(user);
				// Example: user 1001 locks, 1002 logs in and is warned, and the dialog reopens
				// until 1001 logs in or the dialog is closed.
				loggedIn = login(user.getUserID()) && boot.resume(user);
			} else if (StateManager.LOGINOUT == state) {
				// Sign-out: the session ends, the user is cleared and any user may log in next.
				boot.logout(user);
				Application.setUser(null);
				loggedIn = login(null);
			} else {
				// Any other state ends the loop and returns control to main for shutdown.
				loggedIn = false;
			}
		}
	}

	/** The login; with a user id, only that user may log in (the lock). False when the dialog is closed. */
	static boolean login(String only) {
		// A true return means a login succeeded; the user compared next is the one the dialog left
		// in Application.
		while (new AFCLoginDialog().open()) {
			// With no required id anyone passes; with one, only an exact match of user ids does.
			if (null == only || only.equals(Application.getUser().getUserID())) {
				return true;
			}
			// A wrong user during a lock is warned and the dialog opens again, so only closing the
			// dialog returns false.
			MessageForm.Message("系统已锁定", "请由锁定系统的用户" + only + "解锁。", SWT.ICON_WARNING);
		}
		return false;
	}

	/** The modules in the toolbar's order, with their functions and hot keys F1 to F7. */
	public static UIPlatForm platForm() {
		UIPlatForm platForm = new UIPlatForm();
		// The sale and adjustment modules show their composite classes directly, under F1 and F2.
		UserModule sell = userModule("售票", BomAuthFunctionDefinition.Module_Sale, SWT.F1, SellMainComposite.class);
		UserModule exit = userModule("补票", BomAuthFunctionDefinition.Module_Adjust, SWT.F2,
				OutStationTicketSellComposite.class);
		// One IUserModuleListener bean from the services serves both user modules, so a sale on
		// either screen goes through the same listener.
		IUserModuleListener sale = Application.getClassBean(IUserModuleListener.class, null);
		sell.setUserModuleListener(sale);
		exit.setUserModuleListener(sale);
		Module service = module("售后", BomAuthFunctionDefinition.Module_SaleService, SWT.F3);
		// Functions whose screens are not built here get a plain Function carrying only an id and
		// a title.
		functions(service, BomAuthFunctionDefinition.Fun_SaleService_Charge,
				BomAuthFunctionDefinition.Fun_SaleService_ImmediateRefund, BomAuthFunctionDefinition.Fun_SaleService_Update,
				BomAuthFunctionDefinition.Fun_SaleService_Search, BomAuthFunctionDefinition.Fun_SaleService_RefundApply,
				BomAuthFunctionDefinition.Fun_SaleService_Refund);
		Module manage = module("管理", BomAuthFunctionDefinition.Module_SysManager, SWT.F4);
		search(manage, BomAuthFunctionDefinition.Fun_SysManager_dutyQuery, new DutyInfoForm(), new DutyInfoQueryHandler());
		search(manage, BomAuthFunctionDefinition.Fun_SysManager_TransQuery, new FileInfoForm(), new FileInfoQueryHandler());
		functions(manage, BomAuthFunctionDefinition.Fun_SysManager_VersionQuery);
		// The data-import view gets an extra 导入 action besides its composite.
		Function dataImport = view(manage, BomAuthFunctionDefinition.Fun_SysManager_DataImport, DataImportComposite.class);
		dataImport.addAction(new Action("导入"));
		functions(manage, BomAuthFunctionDefinition.Fun_SysManager_dataExport);
		search(manage, BomAuthFunctionDefinition.Fun_SysManager_LogQuery, new LogSearchForm(), new LogQueryHandler());
		Module maintain = module("系统维护", BomAuthFunctionDefinition.Module_SysMaintain, SWT.F5);
		search(maintain, BomAuthFunctionDefinition.Fun_SysMaintain_EventQuery, new EventSerachForm(), new TmoEquEventQueryHandler());
		view(maintain, BomAuthFunctionDefinition.Fun_SysMaintain_HardwarTest, DeviceTestComposite.class);
		view(maintain, BomAuthFunctionDefinition.Fun_SysMaintain_TimeAdjust, TimeAdjustComposite.class);
		functions(maintain, BomAuthFunctionDefinition.Fun_SysMaintain_BoxManager);
		// Sign-out and close are module classes of their own; they get only text, function code
		// and hot key.
		Module logout = new LogoutModule();
		set(logout, "班次结束", BomAuthFunctionDefinition.Fun_Sys_DutyOver, SWT.F6);
		Module close = new CloseModule();
		set(close, "关闭系统", BomAuthFunctionDefinition.Fun_Sys_Close, SWT.F7);
		// The order of this array is the toolbar's order, and the hot keys F1 to F7 follow it.
		for (Module module : new Module[] { sell, exit, service, manage, maintain, logout, close }) {
			platForm.addModule(module);
		}
		return platForm;
	}

	/**
	 * A module showing the given composite class itself; its listener is set afterwards by the
	 * caller.
	 */
	private static UserModule userModule(String text, Integer code, int hotKey, Class<?> composite) {
		UserModule module = new UserModule();
		set(module, text, code, hotKey);
		module.setComposite(composite);
		return module;
	}

	private static Module module(String text, Integer code, int hotKey) {
		Module module = new Module();
		set(module, text, code, hotKey);
		return module;
	}

	/**
	 * The module's function id is the code's decimal string; for example, code 12 gives "12".
	 */
	private static void set(Module module, String text, Integer code, int hotKey) {
		module.setText(text);
		module.setFunctionID(code.toString());
		module.setHotKey(hotKey);
	}

	/** Plain functions of the codes, titled by BomAuthFunctionDefinition. */
	private static void functions(Module module, Integer... codes) {
		for (Integer code : codes) {
			// Each code becomes its own Function with an id and a title, added in the order given.
			Function function = new Function();
			function.setFunctionID(code.toString());
			function.setTitle(title(code));
			module.getFunction().add(function);
		}
	}

	/** A search of the code: its form, and the handler of its action 查询. */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	private static void search(Module module, Integer code, Object form, ActionHandlerAdapter handler) {
		SearchFunction search = new SearchFunction();
		search.setFunctionID(code.toString());
		search.setTitle(title(code));
		// The form object is wrapped in a Form, and the search's only action, 查询, runs the given
		// handler.
		search.setForm(new Form(form));
		search.addAction("查询", handler);
		module.getFunction().add(search);
	}

	/** A function whose view is the composite class (its (Composite, int) constructor), handed the function. */
	private static Function view(Module module, Integer code, final Class<? extends Composite> type) {
		final UserFunction function = new UserFunction();
		function.setFunctionID(code.toString());
		function.setTitle(title(code));
		// The builder runs whenever the view is needed and creates a new composite under the
		// parent it is passed.
		function.setViewComponentBuilder(parent -> {
			try {
				// Reflection needs a public (Composite, int) constructor, and the style passed is
				// always SWT.NONE.
				Composite view = type.getConstructor(Composite.class, int.class).newInstance(parent, SWT.NONE);
				// Views that implement IFunctionAware are handed the function they belong to.
				if (view instanceof IFunctionAware) {
					((IFunctionAware) view).setFunction(function);
				}
				return view;
			} catch (ReflectiveOperationException e) {
				// A missing or failing constructor is rethrown as an IllegalStateException
				// carrying the class name and the cause.
				throw new IllegalStateException("Cannot make " + type.getName(), e);
			}
		});
		module.getFunction().add(function);
		return function;
	}

	private static String title(Integer code) {
		// Titles are BomAuthFunctionDefinition's names for the code values, so every module and
		// function title follows that table.
		return BomAuthFunctionDefinition.getInstance().getNameByValue(code);
	}

	/** Reads the settings, bom.xml. */
	static class SettingsInitor extends SystemInitor {

		@Override
		public boolean init() {
			// The XML provider must be in place before loadConfiguration reads bom.xml.
			Application.setConfigProvider(new XMLConfigurationProvider());
			// Only AFCConfiguration and NetworkConfig are read from bom.xml.
			Application.loadConfiguration("bom.xml", new Class[] { AFCConfiguration.class, NetworkConfig.class });
			// The step counts as failed when no NetworkConfig came out of the file.
			return null != Application.getConfig(NetworkConfig.class);
		}

		@Override
		public String getName() {
			return "系统配置";
		}
	}

	/** Starts the services (bom-context.xml): the database and the BOM's services. */
	static class ServiceInitor extends SystemInitor {

		@Override
		public boolean init() {
			try {
				// Kept in the static field so that main can close the context at exit.
				context = new ClassPathXmlApplicationContext("bom-context.xml");
				// The services must be registered before Application.getService below can find
				// ILogService.
				Application.setServices(context);
				// The DutyInfoManager singleton gets its log service and a DutyLogListener, so
				// every shift change is logged.
				DutyInfoManager.getInstance().setLogService(Application.getService(ILogService.class));
				DutyInfoManager.getInstance().setDutyStatusChangeListener(new DutyLogListener());
				return true;
			} catch (RuntimeException | ServiceException e) {
				log.error("BOM services failed to start", e);
				return false;
			}
		}

		@Override
		public String getName() {
			return "系统服务";
		}
	}
}
