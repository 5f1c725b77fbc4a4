package com.nordano.afc.bom.duty;

/**
 * 班次状态改变监听接口.
 */
public interface IDutyStatusChangeListener {

	/**
	 * 开始班次
	 * 
	 * @param dutyInfo
	 */
	public abstract void shiftStart(TduDuty dutyInfo);

	/**
	 * 中断班次
	 * 
	 * @param dutyInfo
	 */
	public abstract void shiftBreak(TduDuty dutyInfo);

	/**
	 * 恢复班次
	 * 
	 * @param dutyInfo
	 */
	public abstract void shiftContinue(TduDuty dutyInfo);

	/**
	 * 结束班次
	 * 
	 * @param dutyInfo
	 */
	public abstract void shiftEnd(TduDuty dutyInfo);

}
