/*
 * Implements the file-name lookup by running an HQL query through an injected common DAO, and
 * returns the first matching record, or null when nothing matches.
 */
package com.nordano.afc.bom.ud.service;

import com.nordano.afc.bom.ud.TsyMessageData;
import com.nordano.commons.exception.ApplicationException;
import com.nordano.commons.op.OPException;
import com.nordano.commons.service.ICommonDAO;

import java.util.List;

public class UDService implements IUDService {

	private ICommonDAO commonDAO;

	@Override
	public TsyMessageData getTsyMessageDataByFileName(String fileName) {
		// The question mark is a positional parameter bound to fileName; if several rows share the
		// name, only the first one in list order is returned.
		String hql = "from TsyMessageData t where t.fileName = ?";
		try {
			List<TsyMessageData> tsyMessageDataList = commonDAO
					.getEntityListHQL(hql, new Object[] { fileName });
			if (tsyMessageDataList == null || tsyMessageDataList.isEmpty())
				return null;
			TsyMessageData tsyMessageData = tsyMessageDataList.get(0);
			return tsyMessageData;
		} catch (OPException e) {
			// Data-access failures surface as an unchecked ApplicationException that keeps the
			// original as its cause.
			throw new ApplicationException("根据文件名获取文件信息失败。", e);
		}
	}

	public ICommonDAO getCommonDAO() {
		return commonDAO;
	}

	public void setCommonDAO(ICommonDAO commonDAO) {
		this.commonDAO = commonDAO;
	}

}
