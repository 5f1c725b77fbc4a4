package com.nordano.afc.daily.procedure;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.time.LocalDate;

/**
 * 日终存储过程: the database procedures of the day-end tasks, as the H2 aliases of
 * daily-schema.sql call them.
 */
public class DailyProcedures {

	/** Days that history rows are kept. */
	private static final int HISTORY_DAYS = 90;

	/**
	 * GET_HANDLE_DAY: the day the group's day-end handles next, the day after its last handled day
	 * (TSY_CONFIG <group>_LAST_HANDLE_DAY, yyyy-MM-dd); yesterday when it has none.
	 */
	public static Date getHandleDay(Connection connection, String taskGroup) throws SQLException {
		try (PreparedStatement statement = connection
				.prepareStatement("select CONFIG_VALUE from TSY_CONFIG where CONFIG_KEY = ?")) {
			// One key per group: a group X reads X_LAST_HANDLE_DAY.
			statement.setString(1, taskGroup + "_LAST_HANDLE_DAY");
			try (ResultSet result = statement.executeQuery()) {
				String last = result.next() ? result.getString(1) : null;
				// A missing row or a blank value falls back to yesterday, in the JVM's default
				// zone. plusDays rolls over month and year ends. A value not in yyyy-MM-dd throws
				// DateTimeParseException.
				return Date.valueOf(null == last || last.trim().isEmpty() ? LocalDate.now().minusDays(1)
						: LocalDate.parse(last.trim()).plusDays(1));
			}
		}
	}

	/** P_DELETE_HISTORY_DATA: deletes the day-end and operation logs older than the days kept. */
	public static void deleteHistoryData(Connection connection) throws SQLException {
		// The comparison is strict, so with 90 days, rows dated exactly today minus 90 days stay
		// and only older ones go.
		Date oldest = Date.valueOf(LocalDate.now().minusDays(HISTORY_DAYS));
		update(connection, "delete from TSY_DAILY_LOG where HANDLE_DAY < ?", oldest);
		update(connection, "delete from TSY_OP_LOG where OCCURTIME < ?", oldest);
	}

	/**
	 * P_PARAM_SWITCH: a future parameter version whose time has come becomes the current one of its
	 * type, the current one history; of several that are due, the latest.
	 */
	public static void paramSwitch(Connection connection) throws SQLException {
		// Ordered by time, then version, so each later due version replaces the one switched just
		// before it. The last one applied stays current.
		try (PreparedStatement statement = connection.prepareStatement("select RECORD_ID, FILE_TYPE, PARAM_TYPE"
				+ " from TAP_MASTER_CONTROL_DATA where STATUS_TYPE = 2 and EFFECTIVE_DATE_TIME <= CURRENT_TIMESTAMP"
				+ " order by EFFECTIVE_DATE_TIME, VERSION_NUMBER")) {
			try (ResultSet due = statement.executeQuery()) {
				while (due.next()) {
					// Retires the current row of the same file and parameter type first; otherwise
					// two rows would be current together.
					update(connection, "update TAP_MASTER_CONTROL_DATA set STATUS_TYPE = 4 where STATUS_TYPE = 1"
							+ " and FILE_TYPE = ? and PARAM_TYPE = ?", due.getObject(2), due.getObject(3));
					update(connection, "update TAP_MASTER_CONTROL_DATA set STATUS_TYPE = 1 where RECORD_ID = ?",
							due.getObject(1));
				}
			}
		}
	}

	/**
	 * JDBC parameters are 1-based, hence i + 1.
	 */
	private static void update(Connection connection, String sql, Object... values) throws SQLException {
		try (PreparedStatement statement = connection.prepareStatement(sql)) {
			for (int i = 0; i < values.length; i++) {
				statement.setObject(i + 1, values[i]);
			}
			statement.executeUpdate();
		}
	}
}
