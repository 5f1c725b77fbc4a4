package com.nordano.afc.dic;

import com.nordano.commons.dic.Definition;
import com.nordano.commons.dic.annotation.DicItem;

/**
 * 命令执行结果: the result codes of commands. The tree gives only 0, the result of a command that
 * succeeded (the message server's BaseCommandService); other codes have no name.
 */
public class AFCCmdResultType extends Definition {

	private static final AFCCmdResultType instance = new AFCCmdResultType();

	public static AFCCmdResultType getInstance() {
		return instance;
	}

	/**
	 * An Integer, so compare it with equals; == only holds within the small cached values.
	 */
	@DicItem(name = "成功")
	public static final Integer SUCCESS = 0;
}
