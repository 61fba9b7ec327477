/*
 * Writes a value into a named field of an object by reflection. The field is looked up on the
 * object's own class first and then on each superclass in turn. Access checks are lifted before
 * the write when the field or its class is not public.
 */
package com.syvidex.msdk.api;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

public class BeanUtils {

	private BeanUtils() {
	}

	// 设置值到宿主类中
	public static void setFieldValue(Object target, String name, Object value) {
		final Field field = getDeclaredField(target, name);
		// A field that is not found anywhere in the hierarchy makes the lookup return null, which
		// is reported as an IllegalArgumentException naming the field and target.
		if (field == null) {
			throw new IllegalArgumentException("Could not find field [" + name
					+ "] on target [" + target + "]");
		}

		makeAccessible(field);

		try {
			field.set(target, value);
		} catch (IllegalAccessException ex) {
		}
	}

	protected static Field getDeclaredField(Object target, String name) {
		return getDeclaredField(target.getClass(), name);
	}

	protected static Field getDeclaredField(Class clazz, String name) {
		Class searchType = clazz;
		// The search stops before Object, so Object's own fields are never searched. The first
		// class declaring the name wins, so a subclass field hides a same-named superclass field.
		while (!Object.class.equals(searchType)) {
			try {
				return searchType.getDeclaredField(name);
			} catch (NoSuchFieldException e) {
				searchType = searchType.getSuperclass();
			}
		}
		return null;
	}

	protected static void makeAccessible(Field field) {
		if (!Modifier.isPublic(field.getModifiers())
				|| !Modifier.isPublic(field.getDeclaringClass().getModifiers())) {
			field.setAccessible(true);
		}
	}
}
