/*
 * Shows a command-log result cell as its name, looked up in the command result dictionary.
 */
package com.nordano.afc.entity.convertor;

import com.nordano.afc.dic.AFCCmdResultType;
import com.nordano.commons.ui.anotation.data.ColumnViewData;
import com.nordano.commons.ui.convert.ConvertorAdapter;

public class CmdLogResultConvertor extends ConvertorAdapter {

	public String getText(Object rowObject, Object itemObject, int row,
			int colum, ColumnViewData viewData) {
		// The value must be a Short; null or any other type throws at this line.
		Short res = (Short)itemObject;
		return AFCCmdResultType.getInstance().getNameByValue(res.intValue());
	}

}
