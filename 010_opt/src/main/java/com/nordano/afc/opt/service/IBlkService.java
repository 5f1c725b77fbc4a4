package com.nordano.afc.opt.service;

import com.nordano.afc.opt.model.OperationParameterEnity;
import com.nordano.afc.opt.model.WaiverDetailDate_t;
import com.nordano.afc.parameter.model.ComponentControlData;
import com.nordano.afc.parameter.model.MasterControlData;
import com.nordano.commons.application.IService;
import com.nordano.commons.collection.PageHolder;
import com.nordano.commons.lang.DateSpan;
import com.nordano.commons.op.OPException;
import com.nordano.commons.query.QueryFilter;

import java.util.List;

/**
 * Service for blacklist and waiver parameter data: master and component control records, detail
 * queries and publishing comparisons.
 */
public interface  IBlkService extends IService{
	
	
	/**
	 * 从COM表中组件的操作对象
	 * @param com
	 */
	public OperationParameterEnity getOPTCOMbyCom(ComponentControlData com);
	
	/**
	 * 
	 * @param filter
	 *            查询条件
	 * @return 查询结果
	 */
	@SuppressWarnings("rawtypes")
	public PageHolder<MasterControlData> getMasterContralData(QueryFilter filter)throws OPException;
	
	/**
	 * 得到黑名单组件详细信息
	 * @param masterType
	 * @param blackListType
	 * @param cardPhyicalNo
	 * @param span
	 * @param cardLogicNo
	 * @param pageNo
	 * @param pageSize
	 * @throws OPException
	 */
	@SuppressWarnings("rawtypes")
	public List getBlackComponentDetail(Integer masterType,Integer blackListType,String cardPhyicalNo,DateSpan span,Long cardLogicNo,int pageNo,int pageSize) throws OPException;
	
	/**
	 * 得到黑名单组件详细信息数目
	 * @param masterType
	 * @param blackListType
	 * @param cardPhyicalNo
	 * @param span
	 * @param cardLogicNo
	 * @param pageNo
	 * @param pageSize
	 * @throws OPException
	 */
	public int getBlackComponentDetailCount(Integer masterType,Integer blackListType,String cardPhyicalNo,DateSpan span,Long cardLogicNo,int pageNo,int pageSize) throws OPException;
	
	/**
	 * 得到模式发布黑名单详情
	 * @param masterType
	 * @param blackListType
	 * @param modeId
	 * @param span
	 * @param cardLogicNo
	 * @param pageNo
	 * @param pageSize
	 * @throws OPException
	 */
	@SuppressWarnings("rawtypes")
	public List getModeComponentDetail(Integer masterType,Integer blackListType,Long modeId,DateSpan span,Long cardLogicNo,int pageNo,int pageSize) throws OPException;
	
	/**
	 * 得到模式发布黑名单详情条数
	 * @param masterType
	 * @param blackListType
	 * @param modeId
	 * @param span
	 * @param cardLogicNo
	 * @param pageNo
	 * @param pageSize
	 * @throws OPException
	 */
	public int getModeComponentDetailCount(Integer masterType,Integer blackListType,Long modeId,DateSpan span,Long cardLogicNo,int pageNo,int pageSize) throws OPException;
	
	/**
	 * 根据组件的id获取组件控制表的信息
	 * 
	 * 
	 * @param id 组件的id
	 * @return 组件控制数据列表
	 * @throws OPException
	 */
	public List<ComponentControlData> getBlackComponentControlData(Long id) throws OPException;
	
	/**
	 * 根据是否查询上次列表，得到waiver详细信息
	 * @param masterType
	 * @param blackListType
	 * @param statusCode
	 * @param status
	 * @param span
	 * @param lastComponentId
	 * @param PageNo
	 * @param PageSize
	 * @throws OPException
	 */
	public PageHolder<WaiverDetailDate_t> getWaiverComponentDetail(Integer masterType, Integer blackListType,
																									Integer[] statusCode, Integer status,DateSpan span,Long lastComponentId,
																									int PageNo,int PageSize) throws OPException;
	
	
	/**
	 * Looks up the operation-table record for a component id and type.
	 */
	public Long getOPTCOMByComType(Long comId, Integer comType)throws OPException;
	
	/**
	 * Queries master version records of a component type, using maxId and versionNum as the
	 * conditions.
	 */
	public List<MasterControlData> getOptMasterVersion(Integer compType,Long maxId,short versionNum) throws OPException;
	
	/**
	 * Compares a pending blacklist type list with the current one and returns an Integer list
	 * derived from the two.
	 */
	public List<Integer> extBlackListRegular(List<Integer> blklist_opt,List<Integer> blklist_cur);
	
	public List getBlkListByCom(ComponentControlData com);
	
	
	/**
	 * Returns the current master record for the type, or null when none exists; the publish panel
	 * relies on that null.
	 */
	public MasterControlData getCurrentMasterContralDataByType(short masterCompType);
	
	
	public List<WaiverDetailDate_t> getWaiverListByCom(ComponentControlData com);
	
	/**
	 * Overload taking status codes as a List rather than an array; the other parameters are the
	 * same.
	 */
	public PageHolder<WaiverDetailDate_t> getWaiverComponentDetail(Integer masterType, Integer blackListType,
			List<Integer> statusCode, Integer status,DateSpan span,Long lastComponentId,
			int pageNo,int pageSize) throws OPException;
}
