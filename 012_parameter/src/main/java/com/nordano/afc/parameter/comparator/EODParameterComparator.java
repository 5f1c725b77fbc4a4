/*
 * Compares an imported EOD parameter with the one in the database and returns a two-element array:
 * index 0 judges the current version, index 1 the future version. Each entry pairs the imported
 * and database MasterControlData with a file type and a ParameterStatus, and then gets a
 * ParameterCompareResult. A force sync marks both entries FORCIBLE and skips all version checks.
 * Otherwise the current versions are compared by version number first, and that result decides how
 * the future versions are judged.
 */
package com.nordano.afc.parameter.comparator;

import com.nordano.afc.parameter.define.CompareResultEntity;
import com.nordano.afc.parameter.define.ParameterCompareResult;
import com.nordano.afc.parameter.define.ParameterStatus;
import com.nordano.afc.parameter.define.ParameterSyncType;
import com.nordano.afc.parameter.model.EodParameter;
import com.nordano.afc.parameter.model.MasterControlData;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class EODParameterComparator implements IEODParameterComparator {
	private static final Log logger = LogFactory
			.getLog(EODParameterComparator.class);

	public CompareResultEntity[] compare(EodParameter dbEodParameter, EodParameter tempEodParameter,
			ParameterSyncType syncType) {
		// Every return path fills both slots, so callers can always read index 0 as current and
		// index 1 as future.
		CompareResultEntity[] results = new CompareResultEntity[2];

		// Both arguments are dereferenced without checks, so neither tempEodParameter nor
		// dbEodParameter may be null.
		MasterControlData _currentVersion = tempEodParameter.getCurrentVersion();

		MasterControlData _futureVersion = tempEodParameter.getFutureVersion();

		ParameterStatus cps = ParameterStatus.CURRENTVERSION;

		//当前版本的文件类型取自导入的当前版本
		short cpt = -1;
		// cpt stays -1 when no current version was imported.
		if (_currentVersion != null)
			cpt = _currentVersion.getFileType();

		results[0] = new CompareResultEntity(_currentVersion, dbEodParameter.getCurrentVersion(), cpt, cps);

		ParameterStatus fps = ParameterStatus.FUTUREVERSION;

		Short fpt = null;

		// With no imported future version, the future entry reuses the type already stored in
		// results[0], which may be that -1.
		if (_futureVersion != null) {
			fpt = _futureVersion.getFileType();
		} else {
			fpt = results[0].getParameterType();
		}

		results[1] = new CompareResultEntity(_futureVersion, dbEodParameter.getFutureVersion(), fpt, fps);

		// This check comes before the null checks, so even missing imported versions are marked
		// FORCIBLE.
		if (syncType == ParameterSyncType.force) {
			results[0].setResult(ParameterCompareResult.FORCIBLE);
			results[1].setResult(ParameterCompareResult.FORCIBLE);

			logger.debug("强制对比导入,直接返回对比结果>>>：强制导入。");

			return results;
		}

		//对比当前版本
		logger.debug("开始对比当前版本...");

		// A missing imported current version ends the comparison, and the future entry becomes
		// NOTEXIST even if a future version was imported.
		if (_currentVersion == null) {
			logger.debug("导入的当前版本为空，无版本导入，整个版本结束对比#####，对比结果为无需任何导入。");

			results[0].setResult(ParameterCompareResult.NOTEXIST);

			results[1].setResult(ParameterCompareResult.NOTEXIST);

			return results;
		}

		// An empty database current version counts as the import being newer.
		if (dbEodParameter.getCurrentVersion() == null) {
			logger.debug("导入的当前版本为:" + _currentVersion.getVersionNumber() + "，数据库当前版本为空，结束当前版本对比.");

			results[0].setResult(ParameterCompareResult.GREATERTHAN);
		} else {
			// Version numbers are compared as longs; for example, imported 5 against database 3
			// gives GREATERTHAN.
			long tempCurrVN = _currentVersion.getVersionNumber();
			long dbCurrVN = dbEodParameter.getCurrentVersion().getVersionNumber();

			if (tempCurrVN == dbCurrVN) {
				results[0].setResult(ParameterCompareResult.EQUAL);
			} else if (tempCurrVN > dbCurrVN) {
				results[0].setResult(ParameterCompareResult.GREATERTHAN);
			} else {
				results[0].setResult(ParameterCompareResult.LESSERTHAN);
			}

			logger.debug("导入的当前版本为:" + tempCurrVN + "，数据库当前版本为:" + dbCurrVN + ",当前版本对比结果为："
					+ results[0].getResult());
		}

		logger.debug("对比当前版本结束>>>:" + results[0].getResult());

		logger.debug("开始对比将来版本...");

		// The order of these branches matters. An older current version is passed on to the future
		// entry without looking at the futures. Only after that does an absent imported future
		// version give REMOVE; for example, current EQUAL with no imported future gives REMOVE.
		if (results[0].getResult() == ParameterCompareResult.LESSERTHAN) {
			logger.debug("当前版本比较数据库小，将来版本不做比较,无需导入。");

			results[1].setResult(ParameterCompareResult.LESSERTHAN);
		} else if (_futureVersion == null) {
			logger.debug("导入的将来版本为空，数据库版本需要变成作废版本。");

			results[1].setResult(ParameterCompareResult.REMOVE);
		} else if (dbEodParameter.getFutureVersion() == null) {
			logger.debug("导入的将来版本为:" + _futureVersion.getVersionNumber() + "，数据库将来版本为空，结束当前版本对比.");

			results[1].setResult(ParameterCompareResult.GREATERTHAN);
		} else {
			// This uses the same three-way comparison as the current version; imported 7 against
			// database 7 gives EQUAL.
			long tempFutureVN = _futureVersion.getVersionNumber();

			long dbFutureVN = dbEodParameter.getFutureVersion().getVersionNumber();

			if (tempFutureVN == dbFutureVN) {
				results[1].setResult(ParameterCompareResult.EQUAL);
			} else if (tempFutureVN > dbFutureVN) {
				results[1].setResult(ParameterCompareResult.GREATERTHAN);
			} else {
				results[1].setResult(ParameterCompareResult.LESSERTHAN);
			}

			logger.debug("导入的将来版本为:" + tempFutureVN + "，数据库将来版本为:" + dbFutureVN + ",<将来>版本对比结果为："
					+ results[1].getResult());

		}

		logger.debug("对比将来版本结束>>>:" + results[1].getResult());

		return results;
	}
}
