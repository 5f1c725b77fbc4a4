package com.nordano.afc.fileserver.procedure;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * 文件服务器存储过程: the database procedures that the passenger-flow services call, as the H2
 * aliases of fileserver-schema.sql call them.
 */
public class FileServerProcedures {

	/** PASSENGERFLOW_FILL: the day's empty rows of TMO_OD_FLOW_STATS. */
	public static void passengerFlowFill(Connection connection, Date day) throws SQLException {
		fill(connection, "TMO_OD_FLOW_STATS", day);
	}

	/** PASSENGERFLOW_FILL_SET: the day's empty rows of TMO_OD_FLOW_STATS_SET. */
	public static void passengerFlowFillSet(Connection connection, Date day) throws SQLException {
		fill(connection, "TMO_OD_FLOW_STATS_SET", day);
	}

	/**
	 * SECTION_PASSENGERFLOW_FILL: the day's rows with zero counts of TMO_SECTION_OD_FLOW_STATS, one
	 * a section (TCC_SECTION_VALUES) and interval, that the table does not hold yet.
	 */
	public static void sectionPassengerFlowFill(Connection connection, Date day) throws SQLException {
		// Intervals per day: the default of 15 minutes gives 1440 / 15 = 96, numbered 0 to 95. An
		// interval that does not divide 1440 drops the remainder. A value of 0 throws
		// ArithmeticException.
		int intervals = 1440 / Integer.parseInt(config(connection, "PASSENGER_FLOW_INTERVAL", "15"));
		// The not exists check makes the fill repeatable: rows already there are kept, and only
		// missing ones are added.
		try (PreparedStatement insert = connection.prepareStatement("insert into TMO_SECTION_OD_FLOW_STATS"
				+ " (SECTION_ID, GATHERING_DATE, TIME_INTERVAL_ID, UP_COUNT, DOWN_COUNT, TOTAL_COUNT)"
				+ " select s.SECTION_ID, ?, ?, 0, 0, 0 from TCC_SECTION_VALUES s where not exists (select 1 from"
				+ " TMO_SECTION_OD_FLOW_STATS t where t.SECTION_ID = s.SECTION_ID and t.GATHERING_DATE = ? and t.TIME_INTERVAL_ID = ?)")) {
			// One batch for all intervals; each statement inserts a row for every section that
			// still lacks that interval.
			for (int interval = 0; interval < intervals; interval++) {
				insert.setDate(1, day);
				insert.setInt(2, interval);
				insert.setDate(3, day);
				insert.setInt(4, interval);
				insert.addBatch();
			}
			insert.executeBatch();
		}
	}

	/**
	 * A row with zero counts for each station (METRO_STATION), interval of the day
	 * (PASSENGER_FLOW_INTERVAL minutes) and ticket family (PASSENGER_FLOW_TICKET_FAMILIES) that
	 * the table does not hold yet for the day.
	 */
	private static void fill(Connection connection, String table, Date day) throws SQLException {
		int intervals = 1440 / Integer.parseInt(config(connection, "PASSENGER_FLOW_INTERVAL", "15"));
		// The table name is concatenated, not bound, and its only callers pass fixed names.
		try (PreparedStatement insert = connection.prepareStatement("insert into " + table
				+ " (LINE_ID, STATION_ID, GATHERING_DATE, TIME_INTERVAL_ID, TICKET_FAMILY, UP_IN_HEAD_COUNT,"
				+ " DOWN_IN_HEAD_COUNT, UP_OUT_HEAD_COUNT, DOWN_OUT_HEAD_COUNT, ADD_COUNT, SALE_COUNT, TOTAL_IN, TOTAL_OUT)"
				+ " select s.LINEID, s.STATIONID, ?, ?, ?, 0, 0, 0, 0, 0, 0, 0, 0 from METRO_STATION s where not exists"
				+ " (select 1 from " + table + " t where t.LINE_ID = s.LINEID and t.STATION_ID = s.STATIONID"
				+ " and t.GATHERING_DATE = ? and t.TIME_INTERVAL_ID = ? and t.TICKET_FAMILY = ?)")) {
			// A comma list of family codes. For example, "1,3" with 96 intervals gives 192
			// statements. Spaces are trimmed, but an empty item throws NumberFormatException.
			for (String family : config(connection, "PASSENGER_FLOW_TICKET_FAMILIES", "1").split(",")) {
				for (int interval = 0; interval < intervals; interval++) {
					insert.setDate(1, day);
					insert.setInt(2, interval);
					insert.setShort(3, Short.parseShort(family.trim()));
					insert.setDate(4, day);
					insert.setInt(5, interval);
					insert.setShort(6, Short.parseShort(family.trim()));
					insert.addBatch();
				}
			}
			insert.executeBatch();
		}
	}

	private static String config(Connection connection, String key, String otherwise) throws SQLException {
		try (PreparedStatement statement = connection.prepareStatement("select CONFIG_VALUE from TSY_CONFIG where CONFIG_KEY = ?")) {
			statement.setString(1, key);
			try (ResultSet result = statement.executeQuery()) {
				// A missing key gives the default, but a row holding null returns null, which the
				// callers' parsing rejects.
				return result.next() ? result.getString(1) : otherwise;
			}
		}
	}
}
