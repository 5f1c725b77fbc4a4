-- Day-end tasks: what only native SQL uses (beside afc-schema.sql's TSY_CONFIG), and the
-- database procedures as H2 aliases.
CREATE TABLE IF NOT EXISTS TCC_RULES_VERSION (
    VERSION_TYPE INTEGER PRIMARY KEY,
    VERSION_NO NUMBER(10)
);
CREATE ALIAS IF NOT EXISTS GET_HANDLE_DAY FOR "com.nordano.afc.daily.procedure.DailyProcedures.getHandleDay";
CREATE ALIAS IF NOT EXISTS P_DELETE_HISTORY_DATA FOR "com.nordano.afc.daily.procedure.DailyProcedures.deleteHistoryData";
CREATE ALIAS IF NOT EXISTS P_PARAM_SWITCH FOR "com.nordano.afc.daily.procedure.DailyProcedures.paramSwitch";
