/*
 * Walks parameter entity object graphs by reflection, either handing file-annotated String fields
 * to a pluggable walker or stamping a record id or version number onto every ParameterEntity
 * reached. Recursion enters lists, arrays and nested objects through each class's own declared
 * fields and skips @ManyToOne fields, so a child never leads back to its parent.
 * FileNameFindWalker keeps its results in the instance, so a fresh one is made for each walk and
 * read only after parameterFieldWalk returns.
 */
package com.nordano.afc.parameter.util;

import com.nordano.afc.parameter.model.ParameterEntity;
import com.nordano.commons.reflect.BeanUtil;
import com.nordano.commons.ui.anotation.View;

import java.lang.reflect.Field;
import java.util.Iterator;
import java.util.List;

import javax.persistence.ManyToOne;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ParameterUtil {
	private static final Log log = LogFactory.getLog(ParameterUtil.class);
	
	public static List<String> getParameterFileNameListByAnnotation(Object obj) {
		FileNameFindWalker walker = new FileNameFindWalker();
		parameterFieldWalk(obj, walker);
		List<String> list = walker.getFileNames();
		// An empty result is reported as null, so callers must test for null rather than for
		// emptiness.
		return list.isEmpty() ? null : list;
	}
	
	public static void removeFilePathByAnnotation(Object obj) {
		RemoveFilePathWalker walker = new RemoveFilePathWalker();
		parameterFieldWalk(obj, walker);
	}
	
	/**
	 * <p>
	 * 描述：遍历参数实体，遍历期间对带有文件注解的字段应用walker定义的行为
	 * </p>
	 *
	 * @param obj
	 * @param walker
	 */
	public static void parameterFieldWalk(Object obj,
			ParameterEnityFileFieldWalker walker) {

		if (null == obj) {
			return;
		}

		// Null objects, and objects whose class BeanUtil.isUserDefinedClass rejects, end the
		// recursion here. This is also where list elements that are not entities drop out.
		if (!BeanUtil.isUserDefinedClass(obj.getClass())) {
			return;
		}

		// getDeclaredFields lists only fields declared by the runtime class itself, so fields
		// inherited from a superclass are never walked.
		Field[] fields = obj.getClass().getDeclaredFields();

		for (Field field : fields) {
			// A @ManyToOne field refers back to the entity whose list holds this one.
			if (field.isAnnotationPresent(ManyToOne.class)) {
				continue;
			}
			Class<?> typeClazz = field.getType();
			if (String.class.equals(typeClazz)) {

				View view = field
								.getAnnotation(View.class);

				if (view != null && view.type().equalsIgnoreCase("file")) {
					Object value = BeanUtil.getValue(obj, field);
					// Values of length 0 or 1 never reach the walker; for example "a" is skipped
					// while "ab" is handled.
					if (value != null && value.toString().length() > 1) {
						walker
								.walkField(field, obj);
					}

				}
			} else if (List.class.isAssignableFrom(typeClazz)) {
				String genericStr = field.getGenericType().toString();

				Object value = BeanUtil.getValue(obj, field);

				if (null == value) {
					continue;
				}
				
				// Each element is walked as an entity of its own, and null elements return at
				// once.
				for (@SuppressWarnings("rawtypes") Iterator iter = ((List) value).iterator(); iter.hasNext();) {
					Object subObject = iter.next();
					parameterFieldWalk(subObject, walker);
				}
			} else if (typeClazz.isArray()) {
				Class<?> componentType = typeClazz.getComponentType();

				// Arrays whose component type isUserDefinedClass rejects are not entered.
				if (BeanUtil.isUserDefinedClass(componentType)) {
					Object value = BeanUtil.getValue(obj, field);

					if (null == value) {
						continue;
					}
					
					for (Object subObject : (Object[]) value) {
						parameterFieldWalk(subObject, walker);
					}
				}
			} else if (BeanUtil.isUserDefinedClass(typeClazz)) {

				Object value = null;
				value = BeanUtil.getValue(obj, field);

				if (null == value) {
					continue;
				}

				parameterFieldWalk(value, walker);
			}
		}
	}

	/**
	 * 设置参数的记录id，所有子参数props跟随父参数的id
	 * 
	 * @param entity
	 * @param recordId
	 */
	@SuppressWarnings("rawtypes")
	public static void setParameterSubRecordId(Object entity,long recordId){
		// entity must not be null. The field loop below drops null values before recursing, so
		// nested calls never receive null.
		Class<?> clazz = entity.getClass();
		if(clazz.isArray()){					
			// Arrays of primitives or of Number subclasses are left alone: a primitive array such
			// as int[] cannot be cast to Object[], and numbers carry no record id.
			if(isAssignableFromPrimitiveOrNumber(clazz.getComponentType())){
				return;
			}
			
			for(Object object : (Object[])entity){
				setParameterSubRecordId(object, recordId);
			}
		}
		
		if(List.class.isAssignableFrom(clazz)){
			for(Object object : (List) entity){
				setParameterSubRecordId(object, recordId);
			}
		}
		
		if(entity instanceof ParameterEntity){
			((ParameterEntity) entity).setRecordId(recordId);
			
			// Fields of every type but @ManyToOne (the reference back to the entity whose list
			// holds this one) are followed, and values that are neither arrays, lists nor
			// ParameterEntity do nothing when recursed.
			Field[] fields = clazz.getDeclaredFields();
			for(Field field : fields){
				if(field.isAnnotationPresent(ManyToOne.class)){
					continue;
				}
				// Every field type is followed, including strings and numbers; such values fall
				// through all three checks and do nothing.
				Object object = BeanUtil.getValue(entity, field);
				if(null == object){
					continue;
				}
				setParameterSubRecordId(object, recordId);
			}
		}
	}
	
	/**
	 * 设置参数的版本id，所有子参数props跟随父参数的id
	 * 
	 * @param entity
	 * @param versionNumber
	 */
	@SuppressWarnings("rawtypes")
	public static void setParameterSubVersionNumber(Object entity,long versionNumber){
		Class<?> clazz = entity.getClass();
		if(clazz.isArray()){		
			// Same stop as for record ids: primitive and number arrays are neither cast nor
			// walked.
			if(isAssignableFromPrimitiveOrNumber(clazz.getComponentType())){
				return;
			}
			
			for(Object object : (Object[])entity){
				setParameterSubVersionNumber(object, versionNumber);
			}
		}
		
		if(List.class.isAssignableFrom(clazz)){
			for(Object object : (List) entity){
				setParameterSubVersionNumber(object, versionNumber);
			}
		}
		
		if(entity instanceof ParameterEntity){
			((ParameterEntity) entity).setVersionNumber(versionNumber);
			
			Field[] fields = clazz.getDeclaredFields();
			for(Field field : fields){
				// The reference back to the entity whose list holds this one is not followed.
				if(field.isAnnotationPresent(ManyToOne.class)){
					continue;
				}
				Object object = null;
				try {
					field.setAccessible(true);
					// The field is read directly rather than through BeanUtil. A failed read is
					// logged and the field is treated as null, so the walk goes on.
					object = field.get(entity);
				} catch (IllegalArgumentException e) {
					log.error("参数非法。", e);
				} catch (IllegalAccessException e) {
					log.error("字段不可访问。", e);
				}
				
				if(null == object){
					continue;
				}				
				setParameterSubVersionNumber(object, versionNumber);
			}
		}
	}
	
	/**
	 * True for primitive types and for classes whose direct superclass is Number or one of its
	 * subclasses. For example, int and Integer give true, while String and Number itself give
	 * false.
	 */
	private static boolean isAssignableFromPrimitiveOrNumber(Class<?> clazz){
		
		if(clazz.isPrimitive()){
			return true;
		}
		
		if(null != clazz.getSuperclass() && Number.class.isAssignableFrom(clazz.getSuperclass())){
			return true;
		}
		return false;
	}
	
	/**
	 * Callback that parameterFieldWalk calls once per file-annotated String field with a value
	 * longer than one character, passing the field and the object that declares it.
	 */
	public interface ParameterEnityFileFieldWalker {
		
		void walkField(Field field, Object entity);
		
	}
}
