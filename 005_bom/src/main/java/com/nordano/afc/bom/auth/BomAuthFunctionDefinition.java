/*
 * Defines the BOM permission codes as static fields, each labelled by a DicItem name, with one
 * shared instance returned by getInstance. Module codes have four digits, and function codes add
 * two more digits after their module, written with underscore literals so the module prefix stays
 * readable.
 */
package com.nordano.afc.bom.auth;

import com.nordano.commons.dic.Definition;
import com.nordano.commons.dic.annotation.Dic;
import com.nordano.commons.dic.annotation.DicItem;

/**
 * BOM所有的权限定义
 */

@Dic(overClass=BomAuthFunctionDefinition.class)
public class BomAuthFunctionDefinition extends Definition{
	
	/**
	 * Created when the class loads, so getInstance returns this object unless the public field is
	 * reassigned.
	 */
	public static BomAuthFunctionDefinition instance = new BomAuthFunctionDefinition();
	public static BomAuthFunctionDefinition getInstance() {
		return instance;
	}
	
	/********************************************权限模块***************************************************/
	@DicItem(name = "售票")
	public static Integer Module_Sale = 1010;
	@DicItem(name = "单程票发售")
	public static Integer Fun_Sale_SJT = 1010_01;
	@DicItem(name = "储值票发售")
	public static Integer Fun_Sale_Store = 1010_11;	
	@DicItem(name = "计次票发售")
	public static Integer Fun_Sale_Time = 1010_21;
	@DicItem(name = "月票票发售")
	public static Integer Fun_Sale_Month = 1010_31;

	@DicItem(name = "补票")
	public static Integer Module_Adjust = 1011;
	
	@DicItem(name = "售付费出站票")
	public static Integer Fun_Adjust_Pay = 1011_01;
	
	@DicItem(name = "售免费出站票")
	public static Integer Fun_Adjust_Free = 1011_11;
	
	@DicItem(name = "售后")
	public static Integer Module_SaleService = 1012;
	@DicItem(name = "分析") 
	public static Integer Module_SaleService_Analysic = 1012_00;
	@DicItem(name = "充值")
	public static Integer Fun_SaleService_Charge = 1012_01;
	@DicItem(name = "即时退票")
	public static Integer Fun_SaleService_ImmediateRefund = 1012_02;
	@DicItem(name = "票更新")
	public static Integer Fun_SaleService_Update = 1012_03;
	@DicItem(name = "交易查询")
	public static Integer Fun_SaleService_Search = 1012_11;

	/**
	 * Refund application and refund share the 1012_2x range, giving 101221 and 101222.
	 */
	@DicItem(name = "非即时退款申请")
	public static Integer Fun_SaleService_RefundApply = 1012_21;
	@DicItem(name = "非即时退款")
	public static Integer Fun_SaleService_Refund = 1012_22;
	
	@DicItem(name = "系统维护")
	public static Integer Module_SysMaintain = 1013;
	@DicItem(name = "事件查询")
	public static Integer Fun_SysMaintain_EventQuery = 1013_01;
	@DicItem(name = "外设测试")
	public static Integer Fun_SysMaintain_HardwarTest = 1013_11;
	@DicItem(name = "时间调整")
	public static Integer Fun_SysMaintain_TimeAdjust = 1013_21;
	@DicItem(name = "票箱管理")
	public static Integer Fun_SysMaintain_BoxManager = 1013_31;
	
	@DicItem(name = "管理")
	public static Integer Module_SysManager = 1014;
	@DicItem(name = "班次查询")
	public static Integer Fun_SysManager_dutyQuery = 1014_01;
	@DicItem(name = "交易记录查询")
	public static Integer Fun_SysManager_TransQuery = 1014_11;
	@DicItem(name = "设备版本查看")
	public static Integer Fun_SysManager_VersionQuery = 1014_21;
	@DicItem(name = "数据导入")
	public static Integer Fun_SysManager_DataImport = 1014_31;
	@DicItem(name = "数据导出")
	public static Integer Fun_SysManager_dataExport = 1014_41;
	@DicItem(name = "日志查询")
	public static Integer Fun_SysManager_LogQuery = 1014_51;
	
	/**
	 * Duty-over and close use bare four-digit codes like the modules, not a module prefix followed
	 * by two digits.
	 */
	@DicItem(name = "班次结束")
	public static Integer Fun_Sys_DutyOver = 1015;
	@DicItem(name = "关闭系统")
	public static Integer Fun_Sys_Close = 1016;
	
}
