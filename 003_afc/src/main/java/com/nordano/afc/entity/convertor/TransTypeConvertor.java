/*
 * Labels a transaction type cell as its dictionary name followed by the code padded to two digits,
 * so 5 gives the name plus "/05"; null or empty shows "--".
 */
package com.nordano.afc.entity.convertor;

import com.nordano.afc.dic.AFCTransactionType;
import com.nordano.commons.ui.anotation.data.ColumnViewData;
import com.nordano.commons.ui.convert.ConvertorAdapter;

public class TransTypeConvertor extends ConvertorAdapter {

	public String getText(Object rowObject, Object itemObject, int row,
			int colum, ColumnViewData viewData) {
		if( itemObject == null || "".equals(itemObject)) return "--";
		
		((Short)itemObject).shortValue();
		return AFCTransactionType.getInstance().getNameByValue(Integer.valueOf(itemObject + ""))
				+ String.format("/%02d", Integer.valueOf(itemObject.toString()));
	}

}
