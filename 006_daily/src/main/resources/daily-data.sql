-- Day-end seed, where missing: the clearing groups YKT_CC and YPT_CC with a chain of three tasks
-- each (BaseDailyJobAction, the task that only logs its run), their times (HH:mm), last handled
-- days, the task server's and the screens' settings, and the clearing rules' version.
INSERT INTO TSY_DAILY_TASK (TASK_ID, TASK_NAME, TASK_CLASS, TASK_GROUP, PRE_TASK_IDS, TASK_INDEX, TASK_STATUS,
        IF_REDO, TIMEOUT, IF_IN_VIEW)
    SELECT * FROM (VALUES
        (1, '日终开始', 'com.nordano.afc.daily.job.BaseDailyJobAction', 'YKT_CC', NULL, 1, 0, 0, 600, 0),
        (2, '日终处理', 'com.nordano.afc.daily.job.BaseDailyJobAction', 'YKT_CC', '1', 2, 0, 0, 600, 0),
        (3, '日终结束', 'com.nordano.afc.daily.job.BaseDailyJobAction', 'YKT_CC', '2', 3, 0, 0, 600, 0),
        (11, '日终开始', 'com.nordano.afc.daily.job.BaseDailyJobAction', 'YPT_CC', NULL, 1, 0, 0, 600, 0),
        (12, '日终处理', 'com.nordano.afc.daily.job.BaseDailyJobAction', 'YPT_CC', '11', 2, 0, 0, 600, 0),
        (13, '日终结束', 'com.nordano.afc.daily.job.BaseDailyJobAction', 'YPT_CC', '12', 3, 0, 0, 600, 0)
    ) T WHERE C1 NOT IN (SELECT TASK_ID FROM TSY_DAILY_TASK);
INSERT INTO TSY_CONFIG (CONFIG_KEY, CONFIG_VALUE)
    SELECT K, V FROM (VALUES
        ('YKT_CC', '02:00'), ('YPT_CC', '02:30'),
        ('YKT_CC_LAST_HANDLE_DAY', FORMATDATETIME(DATEADD('DAY', -2, CURRENT_DATE), 'yyyy-MM-dd')),
        ('YPT_CC_LAST_HANDLE_DAY', FORMATDATETIME(DATEADD('DAY', -2, CURRENT_DATE), 'yyyy-MM-dd')),
        ('DAILY_TASK_IS_STOP', '0'), ('DAILY_TASK_INTERVAL', '60'), ('IS_CHECK_PRE_DAILY_TASK', '1'),
        ('DAILY_LOG_DAYS', '3'), ('DAILY_END_TIME', '02:00'),
        ('BUSINESS_DAY_START_TIME', '18000'), ('BUSINESS_DAY_END_TIME', '84600'),
        ('DAYS_OF_BACKUP_FOLDER_EXPRIED', '90')
    ) T(K, V) WHERE K NOT IN (SELECT CONFIG_KEY FROM TSY_CONFIG);
INSERT INTO TCC_RULES_VERSION (VERSION_TYPE, VERSION_NO)
    SELECT 0, 1 FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM TCC_RULES_VERSION WHERE VERSION_TYPE = 0);
