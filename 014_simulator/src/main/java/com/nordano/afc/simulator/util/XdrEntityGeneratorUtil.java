/*
 * Fills objects with random values by reflection along two separate paths. generateJavaBean
 * switches on the requested class, building numbers, strings, dates, collections, arrays and
 * read-write bean properties recursively, and picks a random classpath implementation for abstract
 * types; generateArray calls it once per element. generateXdrEntity instead walks an existing
 * object's declared fields and calls matching setters. Both use the shared constants and
 * randomLetterString.
 */
package com.nordano.afc.simulator.util;

import com.nordano.commons.reflect.BeanUtil;
import com.nordano.commons.reflect.ClassFinder;

import java.beans.PropertyDescriptor;
import java.io.IOException;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Type;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.commons.beanutils.PropertyUtils;

/**
 * 随机生成XDR报文 
 */
public class XdrEntityGeneratorUtil {

	/**默认循环次数*/
	private static final int DEFAULT_LOOP_SIZE=5;
	/**默认统一数字*/
	private static final int DEFAULT_NUMBER = 5;
	/**默认随机字符串长度*/
	private static final int DEFAULT_STRING_LENGTH = 10;
	/** 随机数上限*/
	private static final int DEFAULT_RANDOM_NEXT_NUMBER = 100;
	
	/**随机数生成器*/
	private static final Random rand = new Random();
	
	/**
	 * Each slot comes from generateJavaBean with a non-null package and no pending array lengths;
	 * an element that throws is printed to stderr and its slot keeps the array's default value.
	 */
	public static Object generateArray(Class componentType,int length){
		Object tempArray = Array.newInstance(componentType, length);
		for (int i=0;i<length;i++) {
			try {
				Array.set(tempArray, i,generateJavaBean(componentType,"",null,null));
			} catch (ArrayIndexOutOfBoundsException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (InstantiationException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return tempArray;
	}
	
	
	/**
	 * Branches are tried in order: numeric, char and boolean types, Date, Timestamp, String,
	 * Collection, array, instantiable class, abstract type. arraySize is a queue of lengths shared
	 * by all recursive calls; genericType is read only to name a collection's element class.
	 */
	public static Object generateJavaBean(Class clazz,String searchPackage,List<Integer> arraySize,Type genericType) throws InstantiationException, IllegalAccessException, InvocationTargetException, ClassNotFoundException, NoSuchMethodException, IOException{
		if(searchPackage==null&&clazz.getPackage()!=null){
			searchPackage = clazz.getPackage().getName();
		}
		if(clazz==Short.class||clazz==short.class){
			// Zero is swapped for DEFAULT_NUMBER, so every numeric branch yields 1 to 99: a draw
			// of 0 gives 5, a draw of 42 gives 42.
			int ran = rand.nextInt(DEFAULT_RANDOM_NEXT_NUMBER);
			return (short)(ran==0?DEFAULT_NUMBER:ran);
		}else if(clazz==Long.class||clazz==long.class){
			int ran = rand.nextInt(DEFAULT_RANDOM_NEXT_NUMBER);
			return (long)(ran==0?DEFAULT_NUMBER:ran);
		}else if(clazz==Integer.class||clazz==int.class){
			int ran = rand.nextInt(DEFAULT_RANDOM_NEXT_NUMBER);
			return ran==0?DEFAULT_NUMBER:ran;
		}else if(clazz==Float.class||clazz==float.class){
			int ran = rand.nextInt(DEFAULT_RANDOM_NEXT_NUMBER);
			return (float)(ran==0?DEFAULT_NUMBER:ran);
		}else if(clazz==Character.class||clazz==char.class){
			int c = rand.nextInt(DEFAULT_RANDOM_NEXT_NUMBER);
			return (char)(c==0?DEFAULT_NUMBER:c);
		}else if(clazz==Byte.class||clazz==byte.class){
			int ran = rand.nextInt(DEFAULT_RANDOM_NEXT_NUMBER);
			return (byte)(ran==0?DEFAULT_NUMBER:ran);
		}else if(clazz==Double.class||clazz==double.class){
			int ran = rand.nextInt(DEFAULT_RANDOM_NEXT_NUMBER);
			return (double)(ran==0?DEFAULT_NUMBER:ran);
		}else if(clazz==Boolean.class||clazz==boolean.class){
			return rand.nextBoolean();
		}else if(clazz==Date.class){
			// Current time cut to whole seconds plus 0 to 99 s; a clock at 1000.75 s and a draw of
			// 7 give 1007.000 s.
			Date date = new Date();
			long dateTime = date.getTime()/1000+rand.nextInt(100);
			date.setTime(dateTime*1000);
			return date;
		}else if(clazz==Timestamp.class){
			return new Timestamp(0l);
		}else if(clazz==String.class){
			return randomLetterString(DEFAULT_STRING_LENGTH);
		}else if(Collection.class.isAssignableFrom(clazz)){
			Collection c = null;
			// Of the abstract or interface collection types, only List types get a default,
			// LinkedList; concrete ones use their no-arg constructor.
			if(!isConcrete(clazz)){//如果是抽象类或接口，默认实现
				if(List.class.isAssignableFrom(clazz)){
					c = new LinkedList<Object>();
				}
			}else{
				c = (Collection) clazz.newInstance();
			}
			
			for(int i=0;i<DEFAULT_LOOP_SIZE;i++){
				//利用泛型赋默认值
				String type = genericType.toString();
				Class subClazz = Class.forName(type.substring(type.indexOf("<")+1, type.indexOf(">")));
				c.add(generateJavaBean(subClazz, searchPackage,arraySize,genericType));
			}
			return c;
		}else if (clazz.isArray()) {
			// Without a pending length the array is null; otherwise the front length is removed
			// from the caller's own list, leaving later entries for nested or following arrays.
			if(null==arraySize||arraySize.isEmpty()){
				return null;
			}
			int length = arraySize.remove(0);
			Object tempArray = Array.newInstance(clazz.getComponentType(), length);
			for (int i=0;i<length;i++) {
				Array.set(tempArray, i,generateJavaBean(clazz.getComponentType(),searchPackage,arraySize,genericType));
			}
			return tempArray;
		}else if(!Modifier.isAbstract(clazz.getModifiers())&&!Modifier.isInterface(clazz.getModifiers())){//可实例化的普通类
			Object obj = clazz.newInstance();
			PropertyDescriptor[] pds = PropertyUtils.getPropertyDescriptors(clazz);
			for (PropertyDescriptor propertyDescriptor : pds) {
				if(propertyDescriptor.getWriteMethod()==null||propertyDescriptor.getReadMethod()==null){
					continue;
				}
				// An array already set by the new instance supplies its length, printed to stdout
				// and queued only if none are pending, in a local list the caller does not see.
				if(propertyDescriptor.getPropertyType().isArray()){
					//如果是数组先获取需要初始化的数组长度
					Object value = BeanUtil.getValue(obj, propertyDescriptor.getName());
					if(value!=null){
						int length = Array.getLength(value);
						System.out.println(propertyDescriptor.getName()+"-->"+length);
						if(arraySize==null||arraySize.isEmpty()){
							arraySize = new ArrayList<Integer>();
							arraySize.add(length);
						}
					}
				}
				BeanUtils.setProperty(obj, propertyDescriptor.getName(),generateJavaBean(propertyDescriptor.getPropertyType(), searchPackage, arraySize,propertyDescriptor.getReadMethod().getGenericReturnType()));
			}
			return obj;
		}else {//抽象类或接口，从类路径中随机选取一个实现类
			// Picks a random concrete class under searchPackage assignable to clazz;
			// Random.nextInt throws IllegalArgumentException when none is found.
			List<Class> clazzs = ClassFinder.findConcreteClassesInClasspath(searchPackage, clazz);
			int index = rand.nextInt(clazzs.size());
			return generateJavaBean(clazzs.get(index), searchPackage,arraySize,genericType);
		}
	}
	
	private static boolean isConcrete(Class clazz){
		  return !Modifier.isAbstract(clazz.getModifiers()) && !Modifier.isInterface(clazz.getModifiers());
	}
	
	/**
	 * Visits only fields declared on obj's own class; a field is skipped unless a public setter
	 * named set plus the capitalised name takes exactly its type. Failures are printed per field
	 * and the loop goes on; obj is filled in place and returned.
	 */
	public static <T> T  generateXdrEntity(T obj){
		Field[] fields = obj.getClass().getDeclaredFields();
		// A new local Random is used here instead of the shared one.
		Random rand = new Random();
		for(Field field:fields){
			String fieldName = field.getName();
			String setName = "set"+fieldName.substring(0,1).toUpperCase()+fieldName.substring(1);
			try {
				Object value = null;
				String typeSimple = field.getType().getSimpleName();
				Method setMethod = null;
				try {
					setMethod = obj.getClass().getMethod(setName, field.getType());
				} catch (NoSuchMethodException e) {
					continue;
				}
				
				if(field.getType().equals(String.class)){		
					value = randomLetterString(DEFAULT_STRING_LENGTH);
					setMethod.invoke(obj, value);
				}else if(field.getType().equals(Timestamp.class)){
					value = new Timestamp(System.currentTimeMillis());
					setMethod.invoke(obj, value);
				}else{
					// Primitives draw 1 to 99; short and long get matching boxes, other primitives
					// whose name ends in Size get 5, the rest an Integer.
					if(field.getType().isPrimitive()){
						int temp = rand.nextInt(DEFAULT_RANDOM_NEXT_NUMBER);
						if(temp==0){
							temp=DEFAULT_NUMBER;
						}
						if(field.getType().equals(short.class)){
							value = (short) temp;
						}else if(field.getType().equals(long.class)){
							value = (long)temp;
						}else if(field.getName().endsWith("Size")){
							value = DEFAULT_NUMBER;
						}else{
							value = temp;
						}
					}else if(isWrapType(typeSimple)){
						int temp = rand.nextInt(DEFAULT_RANDOM_NEXT_NUMBER);
						if(temp==0){
							temp=DEFAULT_NUMBER;
						}
						if(field.getType().equals(Long.class)){
							value = Long.parseLong(temp+"");
						}else if(field.getType().equals(Short.class)){
							value = Short.parseShort(temp+"");
						}else if(field.getType().equals(Integer.class)){
							value = temp;
						}
					}else if(field.getType().isArray()){
						//通过get方法获取数组当前值，已有数组则沿用其长度
						String getName = "get"+fieldName.substring(0,1).toUpperCase()+fieldName.substring(1);
						Object tempObj = obj.getClass().getMethod(getName).invoke(obj);
						// Long, short and int arrays get 5 slots when the getter returns null and
						// are filled with 0 to 99, zero allowed; other component types pass null
						// to the setter.
						if(field.getType().getComponentType().equals(long.class)){
							long[] tempArray = (long[])tempObj;
							if(null==tempArray){
								tempArray = new long[DEFAULT_LOOP_SIZE];
							}
							for(int i=0;i<tempArray.length;i++){
								int temp = rand.nextInt(DEFAULT_RANDOM_NEXT_NUMBER);
								tempArray[i] = temp;
							}
							value = tempArray;
						}else if(field.getType().getComponentType().equals(short.class)){
							short[] tempArray = (short[])tempObj;
							if(null==tempArray){
								tempArray = new short[DEFAULT_LOOP_SIZE];
							}
							for(int i=0;i<tempArray.length;i++){
								int temp = rand.nextInt(DEFAULT_RANDOM_NEXT_NUMBER);
								tempArray[i] = (short)temp;
							}
							value = tempArray;
						}else if(field.getType().getComponentType().equals(int.class)){
							int[] tempArray = (int[])tempObj;
							if(null==tempArray){
								tempArray = new int[DEFAULT_LOOP_SIZE];
							}
							for(int i=0;i<tempArray.length;i++){
								int temp = rand.nextInt(DEFAULT_RANDOM_NEXT_NUMBER);
								tempArray[i] = temp;
							}
							value = tempArray;
						}
					}else if(field.getType().equals(List.class)){
						// Only fields of exactly List type land here. The element name must
						// contain a dot to add anything; Short, Integer and Long elements get 0 to
						// 99, other classes are built by no-arg constructor and filled
						// recursively. An empty list leaves value null.
						int randomListLengthValue=DEFAULT_LOOP_SIZE;
						List<Object> tempList = new ArrayList<Object>();
						Object tempValue=null;
						for(int i=0;i<randomListLengthValue;i++){
							String genericType = field.getGenericType().toString();
							String[] temp = genericType.substring(genericType.indexOf("<")+1,genericType.indexOf(">")).split("\\.");
							if(temp.length>1){
								if(isWrapType(temp[temp.length-1])){
									int t = rand.nextInt(DEFAULT_RANDOM_NEXT_NUMBER);
									if(temp[temp.length-1].equals("Long")){
										tempValue = Long.parseLong(t+"");
									}else if(temp[temp.length-1].equals("Short")){
										tempValue = Short.parseShort(t+"");
									}else if(temp[temp.length-1].equals("Integer")){
										tempValue = t;
									}
								}else{
									Object subObj = Class.forName(genericType.substring(genericType.indexOf("<")+1,genericType.indexOf(">"))).newInstance();
									tempValue = generateXdrEntity(subObj);
								}
								tempList.add(tempValue);
							}
						}
						if(!tempList.isEmpty()){
							value = tempList;
						}
					}else{
						Object subObj = Class.forName(field.getType().getCanonicalName()).newInstance();
						value = generateXdrEntity(subObj);
					}
					setMethod.invoke(obj, value);
				}
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			} catch (InstantiationException e) {
				e.printStackTrace();
			}
		}
		return obj;	
	}
	/**
	 * Compares simple names only, so a class called Long, Short or Integer in any package counts.
	 */
	private static boolean isWrapType(String type){
		//  Character，Float，Boolean 也是包装类型，但是不需要处理
		boolean flag=false;
		if(type.equals("Short")){
			flag=true;
		}else if(type.equals("Integer")){
			flag=true;
		}else if(type.equals("Long")){
			flag=true;
		}
		return flag;
	}
	/**
	 * 随机生成大小写字母组成的指定长度字符串
	 * @param length
	 * @return
	 */
	private static String randomLetterString(int length){
		// Draws 0 to 122 and keeps only ASCII A–Z (65–90) or a–z (97–122), advancing i per kept
		// letter, so exactly length letters result.
		StringBuffer buffer = new StringBuffer();
		Random r = new Random();
		for(int i=0;i<length;){
			int c = r.nextInt('z'+1);
			if((c>64&&c<91)||(c>96&&c<123)){
				buffer.append((char)c);
				i++;
			}
		}
		return buffer.toString();
	}
}
