/*
 * Walker for ParameterUtil.parameterFieldWalk that shortens each file-annotated field value to its
 * part after the last backslash, writing the trimmed file name back into the entity.
 */
package com.nordano.afc.parameter.util;

import com.nordano.commons.reflect.BeanUtil;

import java.io.File;
import java.lang.reflect.Field;

/**
 * <p>
 * 描述：用于遍历参数实体，去掉带有文件注解的字段值中的路径
 * </p>
 * 
 */
public class RemoveFilePathWalker implements
		ParameterUtil.ParameterEnityFileFieldWalker {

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

		// 值中含有反斜杠时只保留最后一段文件名
		if (value.toString().trim().indexOf('\\') > 0) {
			// Example: C:\dir\a.bin, trimmed and split on a regex matching one backslash, gives
			// the parts C:, dir and a.bin. Only a.bin is written back.
			String[] nameArray = value.toString().trim().split("\\\\");
			String fileName = nameArray[nameArray.length - 1];
			BeanUtil.setValue(entity, field, fileName);
		}
	}

}
