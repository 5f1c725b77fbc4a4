/*
 * Replacement for the missing framework class com.nordano.commons.application.Application: the
 * program's settings (read through its configuration provider), its services (the beans of its
 * Spring context), the logged-in user and the data the program shares.
 */
package com.nordano.commons.application;

import com.nordano.commons.application.exception.ServiceException;
import com.nordano.commons.config.xml.XMLConfigurationProvider;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;

public class Application {

	/** The state of the program; 8 once a user has logged in. */
	public static int systemState;

	private static XMLConfigurationProvider configProvider;

	private static ApplicationContext services;

	private static User user;

	/** Services registered by the program itself, before those of the Spring context. */
	private static final Map<Class<?>, Object> registered = Collections.synchronizedMap(new HashMap<Class<?>, Object>());

	/** Loaded settings items, by their class. */
	private static final Map<Class<?>, Object> configs = Collections.synchronizedMap(new HashMap<Class<?>, Object>());

	private static final Map<Object, Object> data = Collections.synchronizedMap(new HashMap<Object, Object>());

	public static void setConfigProvider(XMLConfigurationProvider provider) {
		configProvider = provider;
	}

	/**
	 * Reads the settings file through the provider; each item it holds replaces an item of the same
	 * class loaded before.
	 */
	public static void loadConfiguration(String file, Class[] classes) {
		for (Object item : configProvider.load(file, classes)) {
			configs.put(item.getClass(), item);
		}
	}

	/** The loaded settings item of this class, or null when the settings held none. */
	public static <T> T getConfig(Class<T> type) {
		return type.cast(configs.get(type));
	}

	/** The loaded settings item of the default's class, or else the default itself. */
	@SuppressWarnings("unchecked")
	public static <T> T getConfigItem(T defaultItem) {
		Object loaded = configs.get(defaultItem.getClass());
		return null == loaded ? defaultItem : (T) loaded;
	}

	public static void setData(Object key, Object value) {
		data.put(key, value);
	}

	public static Object getData(Object key) {
		return data.get(key);
	}

	/** Makes the beans of this context the program's services. */
	public static void setServices(ApplicationContext context) {
		services = context;
	}

	/** Makes the object the program's service of this type. */
	public static void registerService(Class<?> type, Object service) {
		registered.put(type, service);
	}

	/** The program's one service of this type, registered or else a bean of the Spring context. */
	public static <T> T getService(Class<T> type) throws ServiceException {
		if (registered.containsKey(type)) {
			return type.cast(registered.get(type));
		}
		return getClassBean(type);
	}

	/** The one bean of this type in the Spring context. */
	public static <T> T getClassBean(Class<T> type) throws ServiceException {
		if (null == services) {
			throw new ServiceException("No services started", null);
		}
		try {
			return services.getBean(type);
		} catch (BeansException e) {
			throw new ServiceException("No service " + type.getName(), e);
		}
	}

	/** The one bean of this type in the Spring context, or the default when it has none. */
	public static <T> T getClassBean(Class<T> type, T defaultBean) {
		try {
			return null == services ? defaultBean : services.getBean(type);
		} catch (BeansException e) {
			return defaultBean;
		}
	}

	/** The bean of this name in the Spring context. */
	public static Object getServiceByBeanName(String name) throws ServiceException {
		if (null == services) {
			throw new ServiceException("No services started", null);
		}
		try {
			return services.getBean(name);
		} catch (BeansException e) {
			throw new ServiceException("No service " + name, e);
		}
	}

	/** The String.format pattern that node and device numbers are shown with. */
	public static String getDeviceIdFormat() {
		return "%08X";
	}

	/** The String.format pattern that station numbers are shown with. */
	public static String getStationlineIdFormat() {
		return "%04X";
	}

	public static User getUser() {
		return user;
	}

	public static void setUser(User loggedIn) {
		user = loggedIn;
	}
}
