package com.nordano.afc.bom.core.event;

import java.util.EventListener;

/**
 * <p>BOM 事件监听器.专用于控制系统命令通知。<br>
 *
 */

public interface EventMessageListener extends EventListener {
	/**处理通道上的事件
	 * @param event -数据事件
	 */
	void onCommandEvent(EventMessage event);
	
}
