package com.nordano.afc.bom.core.cmd;

import com.nordano.afc.bom.core.event.EventMessageListener;
import com.nordano.afc.bom.exception.BomException;

/**
 * 命令接口
 */
public interface Command {
	
	
	/**
	 * 执行本命令
	 * @param context 命令上下文
	 */
	public void doCommand(CommandContext context)throws BomException;
	
	/**
	 * 摧毁本命令
	 * @throws BomException 
	 */
	public void cancelCommand() throws BomException;
	
	/**
	 * 添加监听器，仅同监听本命令抛出的事件
	 * @param eventType 事件名称
	 * @param listener 事件监听器
	 */
	public void addCommandListener(String eventType,EventMessageListener listener);
	
}
