/*
 * Callback that hands a new data object to a display so it can redraw.
 */
package com.nordano.afc.ups.interfaces;

/**
 * 接口类由上层调用 用于刷新UI显示等
 */
public interface IUPSDialogRefresh {

	public void refresh(Object map);
}
