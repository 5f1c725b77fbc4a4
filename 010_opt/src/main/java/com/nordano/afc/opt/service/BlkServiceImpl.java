/*
 * Answers the blacklist and waiver queries through a common DAO, building HQL that joins versions
 * to their components by record id and components to their entries by version number. The paged
 * entry list and its count share one query: details runs it in full and keeps one row per entry.
 * The list then cuts the page out in memory and turns each pair into a result bean. For
 * publishing, the current version of a type is loaded with its components, and each component's
 * entity is loaded with its entries in the same query.
 */
package com.nordano.afc.opt.service;

import com.nordano.afc.dic.AFCBLKType;
import com.nordano.afc.opt.constant.AFCBLKIncFlag;
import com.nordano.afc.opt.constant.AFCBLKProcessFlag;
import com.nordano.afc.opt.model.BlackListEntity_t;
import com.nordano.afc.opt.model.OperationParameterEnity;
import com.nordano.afc.opt.model.WaiverDetailDate_t;
import com.nordano.afc.opt.view.result.BLKListInfoFullResult;
import com.nordano.afc.opt.view.result.BLKListInfoIncResult;
import com.nordano.afc.opt.view.result.BLKListInfoRangResult;
import com.nordano.afc.opt.view.result.WaiverDateListInfoResult;
import com.nordano.afc.parameter.config.IParameterConfig;
import com.nordano.afc.parameter.define.ParameterStatus;
import com.nordano.afc.parameter.model.ComponentControlData;
import com.nordano.afc.parameter.model.MasterControlData;
import com.nordano.commons.collection.PageHolder;
import com.nordano.commons.lang.DateSpan;
import com.nordano.commons.op.OPException;
import com.nordano.commons.query.QueryFilter;
import com.nordano.commons.reflect.BeanUtil;
import com.nordano.commons.reflect.ClassUtil;
import com.nordano.commons.service.ICommonDAO;
import com.nordano.commons.util.lang.DateTimeUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 黑名单服务: the blacklist and waiver versions (MasterControlData of their types), their components
 * and the entries of the components (the TRF_* tables, the detail class of each component type's
 * entity). The methods that nothing in the tree calls are not carried out.
 */
public class BlkServiceImpl implements IBlkService {

	/**
	 * Runs every query in this class. It must be set through its setter before any method is
	 * called.
	 */
	private ICommonDAO commonDAO;

	/**
	 * Maps a component type to its entity class name. Both details and getOPTCOMbyCom build their
	 * HQL from that name.
	 */
	private IParameterConfig parameterConfig;

	public void setCommonDAO(ICommonDAO commonDAO) {
		this.commonDAO = commonDAO;
	}

	public void setParameterConfig(IParameterConfig parameterConfig) {
		this.parameterConfig = parameterConfig;
	}

	/** The page of the filter's versions, the newest first. */
	public PageHolder<MasterControlData> getMasterContralData(QueryFilter filter) throws OPException {
		// The ordering is added to the caller's filter object itself before the DAO pages it.
		filter.addOrderBy("versionNumber", false);
		return commonDAO.fetchPageByFilter(filter, MasterControlData.class);
	}

	/**
	 * The entries of the components of the type (pageNo from 0) held by versions of the status, of
	 * the component version, created in the span, for the card (a range's entries when it lies in
	 * the range); each condition when it is given. Rows: the blacklist result of the type, or the
	 * waiver dates' with the version's status.
	 */
	@SuppressWarnings("rawtypes")
	public List getBlackComponentDetail(Integer componentType, Integer status, String cardId, DateSpan span,
			Long componentVersion, int pageNo, int pageSize) throws OPException {
		// The whole match is loaded before paging, so the count method, running the same query,
		// sees exactly the entries the pages are cut from.
		List<Object[]> found = details(componentType, status, cardId, span, componentVersion);
		List<Object> rows = new ArrayList<Object>();
		// pageNo counts from 0, and both ends are clamped to the size. With 25 entries and
		// pageSize 10, pageNo 2 gives entries 20 to 24, and pageNo 3 gives an empty list rather
		// than an exception.
		for (Object[] each : found.subList(Math.min(found.size(), pageNo * pageSize),
				Math.min(found.size(), (pageNo + 1) * pageSize))) {
			// The entry's own class picks the row kind. A waiver row also takes the version status
			// from the pair's second element.
			rows.add(each[0] instanceof WaiverDetailDate_t ? waiverRow((WaiverDetailDate_t) each[0], (Short) each[1])
					: blacklistRow(componentType, (BlackListEntity_t) each[0]));
		}
		return rows;
	}

	public int getBlackComponentDetailCount(Integer componentType, Integer status, String cardId, DateSpan span,
			Long componentVersion, int pageNo, int pageSize) throws OPException {
		// pageNo and pageSize play no part here. The count is of the deduplicated entries, so it
		// equals what all pages add up to.
		return details(componentType, status, cardId, span, componentVersion).size();
	}

	/** Pairs of an entry and the status of the newest version holding it, the newest component first. */
	@SuppressWarnings("unchecked")
	private List<Object[]> details(Integer componentType, Integer status, String cardId, DateSpan span,
			Long componentVersion) throws OPException {
		// An instance of the configured component entity is made only to learn its detail class,
		// whose name is the entity the HQL selects from.
		Class<?> detail = ((OperationParameterEnity) ClassUtil.getClassInstance(parameterConfig
				.getComponentClassName(componentType))).getParameterEntityClass();
		// An entry links to a component by version number alone, and the component links to its
		// version by record id. Each result row pairs the entry with that version's status.
		StringBuilder hql = new StringBuilder("select d, m.statusType from ").append(detail.getName())
				.append(" d, ComponentControlData c, MasterControlData m where c.recordId = m.recordId")
				.append(" and c.eodComponentType = ? and d.versionNumber = c.versionNumber");
		List<Object> params = new ArrayList<Object>();
		// The type and status are bound as short, matching the short component type the codecs
		// set.
		params.add(componentType.shortValue());
		if (null != status) {
			hql.append(" and m.statusType = ?");
			params.add(status.shortValue());
		}
		if (null != componentVersion) {
			hql.append(" and c.versionNumber = ?");
			params.add(componentVersion);
		}
		// The card condition applies only when the detail class is a blacklist entry; a card id
		// given for waiver dates is ignored. The id is bound twice, once per placeholder. It
		// matches an entry whose start is the id, or a range that encloses it.
		if (null != cardId && BlackListEntity_t.class.isAssignableFrom(detail)) {
			hql.append(" and (d.startTicketAppID = ? or ? between d.startTicketAppID and d.endTicketAppID)");
			params.add(cardId);
			params.add(cardId);
		}
		// Each end of the span is optional and inclusive. A span with neither date adds no
		// condition.
		if (null != span && null != span.getStartDate()) {
			hql.append(" and d.createTime >= ?");
			params.add(span.getStartDate());
		}
		if (null != span && null != span.getEndDate()) {
			hql.append(" and d.createTime <= ?");
			params.add(span.getEndDate());
		}
		// Within one entry the rows come newest version first. That order is what lets putIfAbsent
		// below keep the newest version's status.
		hql.append(" order by d.versionNumber desc, d.recordId, m.versionNumber desc");
		Map<Object, Object[]> entries = new LinkedHashMap<Object, Object[]>();
		for (Object[] each : (List<Object[]>) commonDAO.getEntityListHQL(hql.toString(), params.toArray())) {
			// Rows are keyed by the entry object. If an entry is held by versions 7 and 5, its
			// version 7 row comes first and the version 5 row is dropped. The LinkedHashMap keeps
			// the query order for paging.
			entries.putIfAbsent(each[0], each);
		}
		return new ArrayList<Object[]>(entries.values());
	}

	/** A row of the full, incremental or range kind, by the component type. */
	private static Object blacklistRow(Integer componentType, BlackListEntity_t entry) {
		// The range type gives a range row and either incremental type gives an incremental row.
		// Every other type, full and staff included, gives a full row.
		Object row = AFCBLKType.RANGE_YPT.equals(componentType) ? new BLKListInfoRangResult()
				: AFCBLKType.INCR_YKT.equals(componentType) || AFCBLKType.INCR_YPT.equals(componentType)
						? new BLKListInfoIncResult() : new BLKListInfoFullResult();
		// Values are set by property name, so these names must match the result beans' properties.
		// Codes are turned into their dictionary names for display.
		BeanUtil.setValue(row, "BLKCOMVersionId", String.valueOf(entry.getVersionNumber()));
		BeanUtil.setValue(row, "BLKCOMType", AFCBLKType.getInstance().getNameByValue(componentType));
		BeanUtil.setValue(row, "startCardId", entry.getStartTicketAppID());
		BeanUtil.setValue(row, "endCardId", entry.getEndTicketAppID());
		// A null flag or time stays null instead of being looked up or formatted.
		BeanUtil.setValue(row, "addFlag", null == entry.getIncrFlag() ? null
				: AFCBLKIncFlag.getInstance().getNameByValue(entry.getIncrFlag()));
		BeanUtil.setValue(row, "createTime", null == entry.getCreateTime() ? null
				: DateTimeUtil.formatDateToString(entry.getCreateTime(), "yyyy-MM-dd HH:mm:ss"));
		BeanUtil.setValue(row, "actionType", null == entry.getProccessFlag() ? null
				: AFCBLKProcessFlag.getInstance().getNameByValue(entry.getProccessFlag()));
		return row;
	}

	private static WaiverDateListInfoResult waiverRow(WaiverDetailDate_t date, Short status) {
		WaiverDateListInfoResult row = new WaiverDateListInfoResult();
		row.setWaiverDateVersionId(String.valueOf(date.getVersionNumber()));
		row.setStatusType(status);
		// Missing mode, line and station codes show as 0.
		row.setMODEType(null == date.getModeCode() ? 0 : date.getModeCode());
		row.setLineId(null == date.getLineID() ? 0 : date.getLineID());
		row.setStationId(null == date.getStationID() ? 0 : date.getStationID());
		row.setStartTime(date.getModeStartTime());
		row.setEndTime(date.getModeEndTime());
		return row;
	}

	/**
	 * The versions of the type versionNum that hold a component (type and number) of version maxId
	 * of the type compType, the newest first.
	 */
	@SuppressWarnings("unchecked")
	public List<MasterControlData> getOptMasterVersion(Integer compType, Long maxId, short versionNum)
			throws OPException {
		// Binding follows the placeholders in order: versionNum for m.fileType, compType for
		// sm.fileType, then maxId for sm.versionNumber. A version matches when one of its
		// components has the same type and number as one of sm's components. distinct drops
		// repeats when several components match.
		return commonDAO.getEntityListHQL("select distinct m from MasterControlData m, ComponentControlData c,"
				+ " MasterControlData sm, ComponentControlData s where c.recordId = m.recordId and s.recordId = sm.recordId"
				+ " and s.eodComponentType = c.eodComponentType and s.versionNumber = c.versionNumber and m.fileType = ?"
				+ " and sm.fileType = ? and sm.versionNumber = ? order by m.versionNumber desc", versionNum,
				compType.shortValue(), maxId);
	}

	/** The current version of the type with its components, or null when there is none. */
	@SuppressWarnings("unchecked")
	public MasterControlData getCurrentMasterContralDataByType(short masterCompType) {
		try {
			List<MasterControlData> masters = commonDAO.getEntityListHQL(
					"from MasterControlData t where t.fileType = ? and t.statusType = ?", masterCompType,
					ParameterStatus.CURRENTVERSION.getStatus());
			// If more than one version of the type is current, the first one the DAO returns is
			// used.
			if (masters.isEmpty()) {
				return null;
			}
			MasterControlData master = masters.get(0);
			// Components are loaded in a second query, ordered by type, and set on the master,
			// replacing its list.
			master.setComponentList(commonDAO.getEntityListHQL(
					"from ComponentControlData t where t.recordId = ? order by t.eodComponentType", master.getRecordId()));
			return master;
		} catch (OPException e) {
			// The DAO's checked exception is wrapped because this method declares none.
			throw new IllegalStateException(e);
		}
	}

	/** The component's entity of its number with its entries, or null when there is none. */
	public OperationParameterEnity getOPTCOMbyCom(ComponentControlData com) {
		try {
			// The fetch join loads the entries together with the entity, and distinct keeps a
			// single entity even though the join yields one row per entry. If several entities
			// share the version number, only the first is returned.
			List<?> found = commonDAO.getEntityListHQL("select distinct c from " + parameterConfig.getComponentClassName(
					com.getEodComponentType()) + " c left join fetch c.optDetailList where c.versionNumber = ?", com.getVersionNumber());
			return found.isEmpty() ? null : (OperationParameterEnity) found.get(0);
		} catch (OPException e) {
			throw new IllegalStateException(e);
		}
	}

	@SuppressWarnings("rawtypes")
	public List getModeComponentDetail(Integer masterType, Integer blackListType, Long modeId, DateSpan span,
			Long cardLogicNo, int pageNo, int pageSize) {
		throw new UnsupportedOperationException();
	}

	public int getModeComponentDetailCount(Integer masterType, Integer blackListType, Long modeId, DateSpan span,
			Long cardLogicNo, int pageNo, int pageSize) {
		throw new UnsupportedOperationException();
	}

	public List<ComponentControlData> getBlackComponentControlData(Long id) {
		throw new UnsupportedOperationException();
	}

	public PageHolder<WaiverDetailDate_t> getWaiverComponentDetail(Integer masterType, Integer blackListType,
			Integer[] statusCode, Integer status, DateSpan span, Long lastComponentId, int PageNo, int PageSize) {
		throw new UnsupportedOperationException();
	}

	public Long getOPTCOMByComType(Long comId, Integer comType) {
		throw new UnsupportedOperationException();
	}

	public List<Integer> extBlackListRegular(List<Integer> blklist_opt, List<Integer> blklist_cur) {
		throw new UnsupportedOperationException();
	}

	@SuppressWarnings("rawtypes")
	public List getBlkListByCom(ComponentControlData com) {
		throw new UnsupportedOperationException();
	}

	public List<WaiverDetailDate_t> getWaiverListByCom(ComponentControlData com) {
		throw new UnsupportedOperationException();
	}

	public PageHolder<WaiverDetailDate_t> getWaiverComponentDetail(Integer masterType, Integer blackListType,
			List<Integer> statusCode, Integer status, DateSpan span, Long lastComponentId, int pageNo, int pageSize) {
		throw new UnsupportedOperationException();
	}
}
