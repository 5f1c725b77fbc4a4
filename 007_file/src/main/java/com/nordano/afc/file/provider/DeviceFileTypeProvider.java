/*
 * Supplies combo-box entries for the device file types in the dictionary group "DataFile". getText
 * gives the labels and getValue gives the keys. Both walk the same getByGroup list in its order,
 * so position i in one array pairs with position i in the other.
 */
package com.nordano.afc.file.provider;

import com.nordano.afc.dic.AFCDeviceFileType;
import com.nordano.commons.dic.annotation.DicItem;
import com.nordano.commons.lang.PairValue;
import com.nordano.commons.ui.provider.IComboDataSource;

import java.util.List;
import java.util.Map;

public class DeviceFileTypeProvider implements IComboDataSource<String> {


	@Override
	public String[] getText() {
		List<PairValue<Object, String>> list = AFCDeviceFileType.getInstance().getByGroup("DataFile");
		Map<Object, DicItem> dicItemMap = AFCDeviceFileType.getInstance().getDicItemMap();
		String[] fileTypeName = new String[list.size()];
		int i =0;
		for (PairValue<Object, String> pairValue : list) {
			// The label is the dictionary item's desc followed by the pair's value in brackets;
			// desc "Entry" with value "5" gives "Entry(5)".
			fileTypeName[i] = dicItemMap.get(pairValue.getKey()).desc()+"("+pairValue.getValue().toString()+")";
			i++;
		}
		return fileTypeName;
	}

	@Override
	public String[] getValue() {

		List<PairValue<Object, String>> list = AFCDeviceFileType.getInstance().getByGroup("DataFile");
		String[] values = new String[list.size()];
		int i = 0;
		for (PairValue<Object, String> pairValue : list) {
			// The key is turned into text, so the selected value comes back as a String.
			values[i] = pairValue.getKey().toString();
			i++;
		}

		return values;
	}

}
