/*
 * Login dialog that checks the typed user ID and password against the user service, counts failed
 * attempts and exits the process once the limit is reached. checkLogin applies its checks in a
 * fixed order: empty fields, ID format, existence, enabled flag, MD5 password match, expiry and
 * start dates, and then an expiry warning. After that, initLogin loads the function list and
 * stores the user in Application. Each rejection shows a message, most also write a business error
 * log, and the method returns false.
 */
package com.nordano.afc.ui.dialog;

import com.nordano.afc.config.AFCConfiguration;
import com.nordano.afc.manager.SystemConfigManager;
import com.nordano.commons.application.Application;
import com.nordano.commons.application.User;
import com.nordano.commons.application.exception.ServiceException;
import com.nordano.commons.authority.entity.TapUser;
import com.nordano.commons.authority.service.IUserService;
import com.nordano.commons.codec.md5.MD5Util;
import com.nordano.commons.dic.ModuleCode;
import com.nordano.commons.exception.ApplicationException;
import com.nordano.commons.service.ILogService;
import com.nordano.commons.ui.LoginDialog;
import com.nordano.commons.ui.MessageForm;
import com.nordano.commons.util.lang.DateTimeUtil;

import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.eclipse.swt.SWT;

public class AFCLoginDialog extends LoginDialog {
	
	private static Log logger = LogFactory.getLog(AFCLoginDialog.class);
	protected IUserService userService;
	
	/**
	 * 用户过期提示时间，单位为毫秒
	 */
	private  long effectTime = 172800000 ;
	
	private final short errorCount       = 3;  	// 允许输入错误的次数
	private short       currentErrorCount= 0;		// 当前输入错误的次数
	private ILogService logSrvice;
	
	public AFCLoginDialog() {
		super();
		try {
			this.userService =(IUserService)Application.getService(IUserService.class);
			this.logSrvice   =(ILogService)Application.getService(ILogService.class);
			this.logSrvice.setModule(ModuleCode.MODULE_OTHER);
			
			// A zero or negative setting falls back to 2*24*60*60*1000 = 172,800,000 ms.
			effectTime = SystemConfigManager.getConfigItemForLong("USER_EFFECTTIME_WARNING");
			if( effectTime <= 0 ){
				logger.warn("采用默认用户过期提醒参数，48小时");
				effectTime = 2*24*60*60*1000;
			}
		}catch(ServiceException se){
			logger.error("获取服务错误",se);
		}
	}

	private boolean isTextEmpty(String  textContent ){
		if( null == textContent || textContent.trim().equals("")){
			return true;
		}
		return false;
	}
	
	public boolean checkLogin() {
		//读取系统配置。
		AFCConfiguration afconfig =(AFCConfiguration)Application.getConfig(AFCConfiguration.class);
		if( afconfig == null){
			MessageForm.Message("错误提示","AFCConfig读取不到，可能是没有加载配置，系统将退出。",1);
			System.exit(-1);
		}
		String pagetitle  = afconfig.getApplicationName();
		
		/*
		 * 检查登录错误次数，达到登录错误最大次数，退出系统
		 */
		if( currentErrorCount >= errorCount){
			MessageForm.Message("警告提示","您输入错误次数已经超过允许的次数，系统将退出。",SWT.ICON_WARNING);
			logSrvice.doBizErrorLog("输入错误次数已经超过允许的次数，系统强制退出。");
			System.exit(-1);
		}
		
		TapUser user = null;
		try{
			String username = txtUserID.getText();//用户filed
			String userpass = txtPassword.getText();//口令
			/*
			 * 检查用户输入的用户名和密码是否为空
			 */
			if(isTextEmpty(username )&&isTextEmpty(userpass)){
				MessageForm.Message("提示信息", "请输入用户编号和密码。", SWT.ICON_INFORMATION );
				return false;
			}
			/*
			 * 检查用户编号是否为空
			 */
			if(username==null||username.equals("")){
				MessageForm.Message("提示信息", "请输入用户编号。", SWT.ICON_INFORMATION );
				return false;
			}
			
			/*
			 * 检查用户编号是否为合法字符
			 */
			Pattern p = Pattern.compile("[\\p{Alnum}]{0,10}");
			Matcher m = p.matcher(username);
			if(!m.matches()){
				MessageForm.Message("警告信息", "用户编号格式错误。", SWT.ICON_WARNING);
				this.txtUserID.setText("");
				this.txtUserID.setFocus();
				currentErrorCount++;
				return false;
			}
			user = this.userService.getUserByUserId(username.trim(),false);
			
			/*
			 * 查询用户是否存在
			 */
			if(user == null) {
				MessageForm.Message("警告信息", "用户不存在。", SWT.ICON_WARNING);
				logSrvice.doBizErrorLog("尝试登录不存在用户，用户Id:"+username+"。");
				currentErrorCount++;
				return false;
			}
			/*
			 * 比较用户的状态
			 */
			if(user.getIfValid().shortValue() != 0) {
				MessageForm.Message("警告信息", "该用户未启用。", SWT.ICON_WARNING);
				logSrvice.doBizErrorLog("尝试登录未启用用户，用户Id:"+username+"。");
				currentErrorCount++;
				return false;
			}
			// The stored password is compared with the MD5 form of what was typed.
			String password = MD5Util.MD5(this.txtPassword.getText());
			/*
			 * 比较登录用户的密码是否正确
			 */
			if (!user.getUserPassWord().equals(password)) {
				MessageForm.Message("警告信息", "密码错误。", SWT.ICON_WARNING);
				logSrvice.doBizErrorLog("尝试登录，密码错误，用户Id:"+username+"。");
				currentErrorCount++;
				return false;
			}
			//只有在设置了时间的情况下才检测过期时间。
			if( null != user.getValidityPeriod()){
				if( !user.getValidityPeriod().after(new java.util.Date()) ) {
					MessageForm.Message("警告信息", "用户已经过期。", SWT.ICON_WARNING);
					logSrvice.doBizErrorLog("尝试登录已经过期用户，用户Id:"+username+"。");
					return false;
				}
			}
			
			//只有设置了生效时间，在检查该用户是否生效
			if( null != user.getEffectDateTime()){
				if( !user.getEffectDateTime().before( new java.util.Date() )){
					MessageForm.Message("警告信息", "用户密码还未生效。", SWT.ICON_WARNING);
					logSrvice.doBizErrorLog("尝试登录的用户密码还未生效，用户Id:"+username+"。");
					return false;
				}
			}
			
			/*
			 * 检查用户是否将要过期
			 */
			if( null != user.getValidityPeriod() &&
					(user.getValidityPeriod().getTime() - (new Date()).getTime()) <= effectTime){
				MessageForm.Message("警告信息", "该用户将要过期，过期时间为：" + 
						DateTimeUtil.formatDateToString(user.getValidityPeriod(), "yyyy-MM-dd HH:mm:ss") + "。", SWT.ICON_WARNING);
			}
			
			// initLogin shows its own message on failure, so none is shown here.
			if(!this.initLogin(user)){
				return false ;
			}
			
			Application.systemState = 8 ;//登录成功
			logger.info("用户编号:"+user.getUserId()+"登录成功");
			logSrvice.doBizLog("用户登录成功，用户Id:"+username+"。");
			return true;
		}catch(Exception ex){
			logger.error(ex);
			MessageForm.Message("错误提示",
					"登录发生异常,请与系统管理员联系。", SWT.ICON_ERROR);
			if(user == null){
				logger.error("用户登录工作台失败");
			}else{
				logger.error("用户编号:"+user.getUserId()+"登录失败");
			}
			logSrvice.doBizErrorLog("登录异常。",ex);
		}
		return false;
	}

	public boolean checkValid() {
		/*
		 * 暂时不用做处理
		 */
		return true;
	}
	
	
	
	/**
	 * Builds the session User and requires at least one function id; a null or empty list, or a
	 * service error, is shown to the user and returns false without setting Application's user.
	 */
	public boolean initLogin(TapUser user) {
		/*
		 * 初始化用户信息
		 */
		User currentUser = new User(user.getUserId(),user.getUserPassWord(),user.getUserName());
		try {
			/*
			 * 初始化用户权限
			 */
			List<Integer> functions = this.userService.getFunctionList(user.getUserId());
			if(functions == null || functions.size() < 1) {
				throw new ApplicationException("您无权登录本系统,请与系统管理员联系。");
			}
			currentUser.setFunctionList(functions);
			/*
			 * 将用户信息保存到系统公用区
			 */
			Application.setUser(currentUser);
			return true;
		} catch (Exception e) {
			logger.error("用户权限初始化失败",e);
			MessageForm.Message(e);
			return false;
		}
		
	}

}
