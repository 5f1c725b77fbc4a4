/*
 * Copies values between a form and an entity by matching declared field names through reflection,
 * in either direction. Only the form class's own declared fields are walked, and a field the
 * entity lacks is skipped after its stack trace is printed. When the matching fields differ in
 * type and the form side is a String, Integer and Long values travel as hexadecimal text. A
 * SecurityException makes either method return null.
 */
package com.nordano.afc.editor;

import com.nordano.commons.framework.function.form.Form;
import com.nordano.commons.reflect.BeanUtil;

import java.lang.reflect.Field;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class FormEntityConvertor {

    private static final Log logger = LogFactory.getLog(FormEntityConvertor.class);

    @SuppressWarnings("unchecked")
    public static Object convertForm2Entity(Form form, Object entity) {
        Object value = null;
        Field[] fields1;
        try {
            fields1 = form.getClass().getDeclaredFields();

            for (Field field1 : fields1) {
                value = BeanUtil.getValue(form, field1);
                try {
                    Field field2 = entity.getClass().getDeclaredField(field1.getName());
                    if (!field1.getType().equals(field2.getType())) {
                        // Only a non-null String going into an Integer or Long field is converted;
                        // any other type mismatch passes the value unchanged to setValue.
                        if (value != null && field1.getType().equals(String.class)) {
                            if (field2.getType().equals(Integer.class)) {
                                // Parsed as base 16, e.g. "1A" becomes 26; a string that is not
                                // valid hex throws NumberFormatException, which is not caught here
                                // and leaves the method.
                                value = Integer.parseInt((String) value, 16);
                            } else if (field2.getType().equals(Long.class)) {
                                value = Long.parseLong((String) value, 16);
                            }
                        }
                        BeanUtil.setValue(entity, field2, value);
                        continue;
                    }

                } catch (NoSuchFieldException e) {
                    e.printStackTrace();
                    continue;
                }
                BeanUtil.setValue(entity, field1, value);
            }
            return entity;
        } catch (SecurityException e) {
            logger.error("Form转化为Entity失败。", e);
            return null;
        }
    }

    @SuppressWarnings("unchecked")
    public static Form convertEntity2Form(Object entity, Form form) {
        Object value = null;
        Field[] fields1;
        try {
            fields1 = form.getClass().getDeclaredFields();
            for (Field field1 : fields1) {
                // The value is read from the entity with the form's Field object; BeanUtil finds a
                // field by its name, so this reads the entity's field of the same name.
                value = BeanUtil.getValue(entity, field1);
                try {
                    Field field2 = entity.getClass().getDeclaredField(field1.getName());
                    if (!field1.getType().equals(field2.getType())) {
                        if (value != null && field1.getType().equals(String.class)) {
                            if (field2.getType().equals(Integer.class) || field2.getType().equals(Long.class)) {
                                // Formatted as uppercase base 16 through longValue, e.g. 26
                                // becomes "1A", mirroring the parse in convertForm2Entity.
                                value = Long.toString(((Number) value).longValue(), 16).toUpperCase();
                            } else {
                                // Other types become their toString text, e.g. Boolean true
                                // becomes "true".
                                value = value.toString();
                            }
                        }

                        BeanUtil.setValue(form, field1, value);
                        continue;
                    }

                } catch (NoSuchFieldException e) {
                    e.printStackTrace();
                    continue;
                }
                BeanUtil.setValue(form, field1, value);
            }
            return form;
        } catch (SecurityException e) {
            logger.error("Entity转化为Form失败。", e);
            return null;
        }
    }
}
