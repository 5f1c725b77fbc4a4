/*
 * Walker for ParameterUtil.parameterFieldWalk that collects the string form of each file-annotated
 * field value, in visiting order, into one list that getFileNames hands back after the walk.
 */
package com.nordano.afc.parameter.util;

import com.nordano.commons.reflect.BeanUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * 描述：用于遍历参数实体，获得文件名
 * </p>
 * 
 */
public class FileNameFindWalker implements
		ParameterUtil.ParameterEnityFileFieldWalker {
	
	/**
	 * Nothing ever clears this list, so a reused walker keeps the names from earlier walks.
	 */
	List<String> list = new ArrayList<String>();
	
	List<String> getFileNames() {
		return list;
	}
	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.nordano.afc.parameter.util.ParameterUtil.ParameterEnityFileFieldWalker
	 * #walkField(java.lang.reflect.Field, java.lang.Object)
	 */
	@Override
	public void walkField(Field field, Object entity) {
		Object value = BeanUtil.getValue(entity, field);

		if (null == value) {
			return;
		}

		list.add(value.toString());
	}

}
