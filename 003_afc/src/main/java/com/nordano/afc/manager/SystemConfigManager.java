package com.nordano.afc.manager;

import com.nordano.commons.application.Application;
import com.nordano.commons.service.ICommonDAO;

import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 系统配置管理: the items of the system configuration table TSY_CONFIG (CONFIG_KEY, CONFIG_VALUE).
 */
public class SystemConfigManager {

	private static final Log log = LogFactory.getLog(SystemConfigManager.class);

	/** The item's value, or null when it is missing or cannot be read. */
	public static String getConfigItem(String key) {
		try {
			List<?> values = Application.getService(ICommonDAO.class)
					.execSqlQuery("select CONFIG_VALUE from TSY_CONFIG where CONFIG_KEY = ?", key);
			// Only the first row counts, and its value is trimmed; a null column reads as a
			// missing item.
			return values.isEmpty() || null == values.get(0) ? null : values.get(0).toString().trim();
		} catch (Exception e) {
			// Any failure of the query is logged and read as a missing item.
			log.error("读取系统配置" + key + "失败", e);
			return null;
		}
	}

	/** The item as a number, or -1 when it is missing or not a number. */
	public static int getConfigItemForInt(String key) {
		// Narrowed from long, so a value outside int range wraps: 4294967297 becomes 1.
		return (int) getConfigItemForLong(key);
	}

	/** Whether the item is set: 1 or true. */
	public static boolean getConfigItemForBoolean(String key) {
		String value = getConfigItem(key);
		// Anything else, null included, is false; "TRUE" counts as set.
		return "1".equals(value) || "true".equalsIgnoreCase(value);
	}

	/** The item as a number, or -1 when it is missing or not a number. */
	public static long getConfigItemForLong(String key) {
		try {
			// Long.parseLong throws NumberFormatException on null too, so a missing item also
			// gives -1. A stored -1 looks the same as a missing one.
			return Long.parseLong(getConfigItem(key));
		} catch (NumberFormatException e) {
			return -1;
		}
	}
}
