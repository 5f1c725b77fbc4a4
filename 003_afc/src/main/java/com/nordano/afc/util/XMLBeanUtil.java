/*
 * Maps beans to and from JDOM elements by reflection, steered by JAXB annotations on their fields
 * but without JAXB itself. getElement walks a bean's declared fields and writes elements,
 * attributes, wrapped lists, maps and nested beans; saveBean and generateXmlToFile wrap it to
 * write a file. readXML walks an element the other way, matching attribute and child names to
 * field names, using setProperty to convert text and handleXmlTypeMap to pick the concrete class
 * of list items. Numeric fields whose XmlElement or XmlAttribute has required=true are written as
 * "0x" hex text and read back in radix 16.
 */
package com.nordano.afc.util;

import com.nordano.commons.xml.XmlTypeEntry;
import com.nordano.commons.xml.XmlTypeMap;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.lang.reflect.Field;
import java.math.BigInteger;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlList;
import javax.xml.bind.annotation.XmlValue;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.jdom.Attribute;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

public class XMLBeanUtil {

	private static Log logger = LogFactory.getLog(XMLBeanUtil.class);
	
	public static void saveBean(String xmlFile,Object data) throws IllegalArgumentException, IllegalAccessException, IOException {
		// The root element name defaults to the bean's simple class name, e.g. UpdateStatus for an
		// UpdateStatus bean.
		saveBean(xmlFile, data, data.getClass().getSimpleName());
	}

	/**
	 * Writes compact output in the outputter's default format; every exception propagates, and the
	 * stream is closed in the finally block.
	 */
	public static void saveBean(String xmlFile,Object data,String rootName) throws IllegalArgumentException, IllegalAccessException, IOException {
		FileOutputStream stream= new FileOutputStream(xmlFile);
		// 构造文档对象
		try {
			Document doc = new Document(); 
			// 设置根节点
			Element root = new Element(rootName);
			doc.setRootElement(root);
			getElement(root, data);
			// 输出xml内容
			XMLOutputter out=new XMLOutputter();				
			out.output(doc, stream);
			stream.flush();
		}finally{
			stream.close();
		}
	}

	
	/**
	 * 生成XML文档并写入指定路径中
	 * 
	 * @param pathName
	 * @param obj
	 * @param rootElementName
	 * @return
	 */
	public static boolean generateXmlToFile(String pathName, Object obj,
			String rootElementName) {
		// Unlike saveBean, writes pretty-printed UTF-8 and reports failure by logging and
		// returning false rather than throwing.
		boolean isSuccess = false;

		FileOutputStream fos = null;
		OutputStreamWriter osw = null;
		Document doc = new Document();
		Element root = new Element(rootElementName);
		
		doc.setRootElement(root);
		try {
			getElement(root, obj);
			Format fomat = Format.getPrettyFormat();
			fomat.setEncoding("UTF-8");
			XMLOutputter outputter = new XMLOutputter();
			outputter.setFormat(fomat);
			fos = new FileOutputStream(pathName); // 生成文件
			osw = new OutputStreamWriter(fos, "utf-8");
			outputter.output(doc, osw);
			osw.close();
			fos.close();
			isSuccess = true;
		} catch (IllegalArgumentException e) {
			logger.error("", e);
		} catch (IllegalAccessException e) {
			logger.error("", e);
		} catch (IOException e) {
			logger.error("", e);
		}
		finally {
			try {
				if(null!=osw){
					osw.close();
				}
				if(null!=fos){
					fos.close();
				}
			} catch (IOException e) {
				logger.error("", e);
			}
		}
		return isSuccess;
	}

	
	/**
	 * 生成XML内容到xmlNode中
	 * 
	 * @param xmlNode
	 *            生成XML的顶结点
	 * @param xmlObj
	 *            用于生成XML的数据bean
	 * @throws IllegalArgumentException
	 * @throws IllegalAccessException
	 */
	@SuppressWarnings("unchecked")
	public static void getElement(Element xmlNode, Object xmlObj)
			throws IllegalArgumentException, IllegalAccessException {
		// Only fields declared on the bean's own class are visited, not inherited ones.
		Field[] fields = xmlObj.getClass().getDeclaredFields();
		for (Field field : fields) {
			field.setAccessible(true);
			XmlElement eleAnotation = field.getAnnotation(XmlElement.class);

			if (eleAnotation != null) {
				// A Map field becomes one element named by the annotation or the field, with one
				// child per key holding the value as text, e.g. {a=1} gives <name><a>1</a></name>.
				if (Map.class.isAssignableFrom(field.getType())) {
					Element hashParent = getElementForField(field,
							eleAnotation);
					xmlNode.addContent(hashParent);
					Map<String, String> mapValue = (Map<String, String>) field
							.get(xmlObj);
					for (String keyName : mapValue.keySet()) {
						Element hashNode = new Element(keyName);
						hashNode.setText(mapValue.get(keyName));
						hashParent.addContent(hashNode);
					}

				} else if (field.getAnnotation(XmlList.class) != null) {
					String simpleName = eleAnotation.name();

					XmlElementWrapper wrapper = field
							.getAnnotation(XmlElementWrapper.class);
					
					// Items go straight under the current node unless an XmlElementWrapper adds an
					// intermediate element named by the wrapper.
					Element listElementParent = xmlNode;
					List listData = (List) field.get(xmlObj);
					// 是否需要增加子层级
					if (wrapper != null) {
						Element wrapperElement = new Element(wrapper.name());
						listElementParent.addContent(wrapperElement);
						listElementParent = wrapperElement;
					}
					// With XmlValue, or with required=true, each item's fields are written
					// directly into the parent; otherwise each item gets its own element named by
					// the XmlElement name.
					XmlValue xmlValue = field.getAnnotation(XmlValue.class);
					if (null != xmlValue) {
						for (Object object : listData) {
							getElement(listElementParent, object);
						}
					} else {
						for (Object obj : listData) {
							if (eleAnotation.required()) {
								getElement(listElementParent, obj);
							} else {
								Element listItemElement = new Element(
										simpleName);
								listElementParent.addContent(listItemElement);
								getElement(listItemElement, obj);
							}
						}
					}
				} else if (!eleAnotation.type().equals(XmlElement.DEFAULT.class)) {
					// A non-default type marks a nested bean, written recursively under an element
					// named by the annotation.
					Element ele = new Element(eleAnotation.name());
					xmlNode.addContent(ele);
					getElement(ele, field.get(xmlObj));

				} else {
					String fieldName = eleAnotation.name();
					if ("##default".equals(fieldName)) {
						fieldName = field.getName();
					}
					Element ele = new Element(fieldName);
					// A null value becomes the text "null", which setProperty later reads back as
					// empty text or zero.
					String elementText = String.valueOf(field.get(xmlObj));
					if (eleAnotation.required()) {
						elementText = getHexText(field.getType(), elementText);
					}
					ele.setText(elementText);

					xmlNode.addContent(ele);

				}
			} else if (field.getAnnotation(XmlAttribute.class) != null) {

				String attributeText = String.valueOf(field.get(xmlObj));
				if (field.getAnnotation(XmlAttribute.class).required()) {
					attributeText = getHexText(field.getType(),
							String.valueOf(field.get(xmlObj)));
				}
				// The attribute is named after the field; any name given in XmlAttribute is not
				// used.
				Attribute ele = new Attribute(field.getName(), attributeText);
				xmlNode.getAttributes().add(ele);
			} else {
				// Fields with neither annotation still become an element named after the field,
				// holding its String.valueOf text.
				Element ele = new Element(field.getName());
				ele.setText(String.valueOf(field.get(xmlObj)));
				xmlNode.addContent(ele);
			}
		}
	}

	private static String getHexText(Class type, String text) {
		// For example int 255 gives "0xff", and a short -1 widens to int and gives "0xffffffff";
		// other types pass through unchanged.
		if (type.equals(long.class) || type.equals(Long.class)) {
			text = "0x" + Long.toHexString(Long.valueOf(text));
		} else if (type.equals(int.class) || type.equals(Integer.class)) {
			text = "0x" + Integer.toHexString(Integer.valueOf(text));
		} else if (type.equals(short.class) || type.equals(Short.class)) {
			text = "0x" + Integer.toHexString(Integer.valueOf(text));
		}

		return text;
	}

	private static Element getElementForField(Field field,
			XmlElement eleAnotation) {
		// "##default" is the JAXB marker for an unset name, so the field name is used in that
		// case.
		String elementName = eleAnotation.name().equals("##default") ? field
				.getName() : eleAnotation.name();

		Element hashParent = new Element(elementName);
		return hashParent;
	}

	private static void setProperty(Field field, Object msgObject, String value)
			throws IllegalArgumentException, IllegalAccessException {
		// Null, empty and the literal text "null" all collapse to empty, so a String field gets ""
		// and a numeric field ends up 0.
		if (value == null || value.equals("") || value.equals("null")) {
			value = "";
		}
		if (field.getType() == String.class) {
			field.set(msgObject, value);
			return;
		}

		if (value == "") {
			value = "0";
		}
		int radix = 10;
		XmlElement eleAnotation = field.getAnnotation(XmlElement.class);
		XmlAttribute xmlAttribute = field.getAnnotation(XmlAttribute.class);
		// Required fields carry the "0x" prefix written by getHexText, which is stripped here
		// before parsing in radix 16, e.g. "0xff" becomes 255.
		if ((eleAnotation != null && eleAnotation.required())
				|| ((xmlAttribute != null && xmlAttribute.required()))) {
			radix = 16;
			value = value.substring(2);
		}

		// Long goes through BigInteger, so 16 hex digits above Long.MAX_VALUE wrap, e.g.
		// "0xffffffffffffffff" reads back as -1; fields of types other than String, long, int and
		// short are left unchanged.
		if (field.getType().equals(long.class)
				|| field.getType().equals(Long.class)) {
			long longvalue = new BigInteger(value, radix).longValue();
			field.set(msgObject, longvalue);
		} else if (field.getType().equals(int.class)
				|| field.getType().equals(Integer.class)) {
			// Parsed as long and then narrowed, so "ffffffff" reads back as -1.
			int intvalue = (int) Long.parseLong(value, radix);
			field.set(msgObject, intvalue);
		} else if (field.getType().equals(short.class)
				|| field.getType().equals(Short.class)) {
			// Parsed as long too, so the 8 hex digits written for a negative short read back.
			short shortValue = (short) (Long.parseLong(value, radix));
			field.set(msgObject, shortValue);

		} 
	}



	/**
	 * 用于接收XML的数据，返回XML接收到的内容填充完成的MessageObject
	 * 
	 * @param xmlNode
	 *            存放有域值的节点
	 * @param xmlObj
	 *            用于接收XML内容，防止构建对像时构建子对像的顺序。
	 * @return
	 * @throws SecurityException
	 * @throws NoSuchFieldException
	 * @throws IllegalArgumentException
	 * @throws IllegalAccessException
	 * @throws ClassNotFoundException
	 * @throws InstantiationException
	 */
	@SuppressWarnings("unchecked")
	public static Object readXML(Element xmlNode, Object xmlObj)
			throws SecurityException, NoSuchFieldException,
			IllegalArgumentException, IllegalAccessException,
			ClassNotFoundException, InstantiationException {
		// Fills the given bean in place and returns the same instance.
		Class xmlDataClass = xmlObj.getClass();
		// 获取 属性
		List<Attribute> Attributes = xmlNode.getAttributes();
		for (Attribute attr : Attributes) {

			// Every attribute and child element name must match a field declared on the bean's
			// class, otherwise NoSuchFieldException aborts the read.
			Field field = xmlDataClass.getDeclaredField(attr.getName());
			field.setAccessible(true);
			setProperty(field, xmlObj, attr.getValue());
		}

		// 获取节点值
		List<Element> Elements = xmlNode.getChildren();
		for (Element ele : Elements) {
			Field field = xmlDataClass.getDeclaredField(ele.getName());
			field.setAccessible(true);
			XmlElement fieldEle = field.getAnnotation(XmlElement.class);
			// Unannotated fields take the element's whole text content through setProperty.
			if (fieldEle == null) {
				setProperty(field, xmlObj, ele.getValue());
				continue;
			}
			// 是否为List
			if (field.getAnnotation(XmlList.class) != null) {
				// Items are appended to the list the field already holds, so the bean must create
				// that list before reading.
				XmlElementWrapper wrapper = field
						.getAnnotation(XmlElementWrapper.class);
				Class dataClass = fieldEle.type();
				// With a wrapper, each child of the wrapper element is one item; without one, each
				// repeated element named after the field is one item.
				if (wrapper != null) {
					List<?> elements = ele.getChildren();
					for (Object childobj : elements) {
						if (childobj instanceof Element) {
							Element childEle = (Element) childobj;
							Class tmp = handleXmlTypeMap(field, dataClass,
									childEle);
							if (tmp != null) {
								dataClass = tmp;
							}

							// Items are built with newInstance, so the item class needs an
							// accessible no-argument constructor.
							Object data = dataClass.newInstance();
							readXML(childEle, data);
							List list = (List) field.get(xmlObj);
							list.add(data);
						}
					}
				} else {

					if (null != field.getAnnotation(XmlValue.class)) {
						// 特殊情况，包含XmlValue注解
						Object data = dataClass.newInstance();
						// With XmlValue the item class must have a field named like the element to
						// hold its text; attributes are copied as raw strings, so their fields
						// must be String.
						Field subfield = dataClass.getDeclaredField(ele
								.getName());
						subfield.setAccessible(true);
						setProperty(subfield, data, ele.getValue());
						List<Attribute> subAttr = ele.getAttributes();
						for (Attribute attr : subAttr) {
							Field subAttrfield = dataClass
									.getDeclaredField(attr.getName());
							subAttrfield.setAccessible(true);
							subAttrfield.set(data, attr.getValue());
						}
						List list = (List) field.get(xmlObj);
						list.add(data);

					} else {
						Class tmp = handleXmlTypeMap(field, dataClass, ele);
						if (tmp != null) {
							dataClass = tmp;
						}

						Object data = dataClass.newInstance();

						readXML(ele, data);
						List list = (List) field.get(xmlObj);
						list.add(data);
					}

				}

			} else {
				// 判断类型，default为自身类型
				if (fieldEle.type().equals(XmlElement.DEFAULT.class)) {
					// A Map field is rebuilt as a HashMap from the child names and texts; the
					// setProperty call after it never assigns to a Map field.
					if (Map.class.isAssignableFrom(field.getType())) {

						HashMap<String, String> newMap = new HashMap<String, String>();
						for (Object objei : ele.getChildren()) {
							if (objei instanceof Element) {
								newMap.put(((Element) objei).getName(),
										((Element) objei).getText());
							}
						}

						field.set(xmlObj, newMap);
					}

					setProperty(field, xmlObj, ele.getValue());
				} else {

					if (!fieldEle.type().equals(XmlElement.DEFAULT.class)) {

						// A non-default type is instantiated and filled recursively as a nested
						// bean.
						Object d = fieldEle.type().newInstance();

						readXML(ele, d);

						field.set(xmlObj, d);
					}

				}
			}

		}
		return xmlObj;
	}



	@SuppressWarnings({ "unchecked", "rawtypes" })
	private static Class handleXmlTypeMap(Field field, Class dataClass,
			Element childEle) {
		String fieldType;
		try
		{
			// The generic type text is cut between the first '<' and the first '>', e.g.
			// java.util.List<a.B> gives a.B; non-generic fields return null so the caller keeps
			// the annotated type.
			fieldType = field.getGenericType().toString();
			if (fieldType.indexOf('<') == -1)
			{
				return null;
			}
			fieldType = fieldType.substring(fieldType.indexOf('<') + 1,
					fieldType.indexOf('>'));
			dataClass = Class.forName(fieldType);
			XmlTypeMap xmlTypeMapA = (XmlTypeMap) dataClass
					.getAnnotation(XmlTypeMap.class);
			if (xmlTypeMapA != null)
			{
				// The XmlTypeMap on the item class names an attribute whose value selects the Java
				// class; when several entries match the last one wins, and with no match the item
				// class itself is used.
				Attribute attr = childEle.getAttribute(xmlTypeMapA.attribute());
				if (null != attr)
				{

					XmlTypeEntry[] entries = xmlTypeMapA.value();
					for (XmlTypeEntry xmlTypeEntry : entries)
					{
						if (xmlTypeEntry.xmlValue().equals(attr.getValue()))
						{
							dataClass = xmlTypeEntry.javaClass();
						}
					}

				}
			}
		} catch (Exception e)
		{
			// On failure the class reached so far is returned, which is the passed dataClass when
			// the item class could not be loaded.
			e.printStackTrace();
		}
		return dataClass;
	}


}
