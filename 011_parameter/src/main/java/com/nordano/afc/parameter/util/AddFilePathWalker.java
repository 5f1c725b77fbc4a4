/*
 * Walker for ParameterUtil.parameterFieldWalk that puts the path given at construction in front of
 * each file-annotated field value. It does this only when the value holds no backslash, and writes
 * the longer string back into the entity.
 */
package com.nordano.afc.parameter.util;

import com.nordano.commons.reflect.BeanUtil;

import java.io.File;
import java.lang.reflect.Field;

/**
 * <p>
 * 描述：用于遍历参数实体，为带有文件注解的字段值加上路径
 * </p>
 * 
 */
public class AddFilePathWalker implements
		ParameterUtil.ParameterEnityFileFieldWalker {

	private String path;

	public AddFilePathWalker(String path) {
		this.path = path;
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

		// 值中没有反斜杠时才加上路径
		if (value.toString().trim().indexOf('\\') < 0) {
			// Example: path /data and value a.bin give /data/a.bin on a system whose separator is
			// a slash. The untrimmed value is appended, so any surrounding spaces are kept.
			String fileName = path + File.separator + value.toString();
			BeanUtil.setValue(entity, field, fileName);
		}
	}

}
