/*
 * Stores, looks up and promotes versioned parameter sets through ICommonDAO. Each
 * MasterControlData row of a file type owns ComponentControlData rows, and these point by
 * component type and version number at detail entities whose class names come from the
 * IParameterConfig provider. Drafts are numbered downward from -1 and released versions upward
 * from 1, so the next-number helpers take the minimum minus one or the maximum plus one. Imports
 * go through saveParameterResultEntity, which moves the stored version to history or invalid
 * status before simpleSaveParamEntity writes the master, its components and any new details.
 * testSwitchParameter turns a draft into the future version, and updateMasterControlDataStatusType
 * later makes the future version current.
 */
package com.nordano.afc.parameter.service;

import com.nordano.afc.application.AFCApplication;
import com.nordano.afc.dic.AFCFTPFileType;
import com.nordano.afc.manager.IServerFolderService;
import com.nordano.afc.parameter.config.IParameterConfig;
import com.nordano.afc.parameter.define.CompareResultEntity;
import com.nordano.afc.parameter.define.ParameterCompareResult;
import com.nordano.afc.parameter.define.ParameterStatus;
import com.nordano.afc.parameter.define.SaveEntityResult;
import com.nordano.afc.parameter.entity.TapEodVersionInquiry;
import com.nordano.afc.parameter.entity.TapParamIssueLog;
import com.nordano.afc.parameter.entity.TapVersionSwitchLog;
import com.nordano.afc.parameter.factory.MasterControlDataFactory;
import com.nordano.afc.parameter.model.ComponentControlData;
import com.nordano.afc.parameter.model.EodParameter;
import com.nordano.afc.parameter.model.MasterControlData;
import com.nordano.afc.parameter.model.ParameterAttachment;
import com.nordano.afc.parameter.model.ParameterEntity;
import com.nordano.afc.parameter.util.ParameterUtil;
import com.nordano.commons.application.Application;
import com.nordano.commons.application.exception.ServiceException;
import com.nordano.commons.collection.PageHolder;
import com.nordano.commons.exception.ApplicationException;
import com.nordano.commons.io.FileUtil;
import com.nordano.commons.op.OPException;
import com.nordano.commons.query.QueryFilter;
import com.nordano.commons.reflect.BeanUtil;
import com.nordano.commons.service.ICommonDAO;
import com.nordano.commons.service.ILogService;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.transaction.CannotCreateTransactionException;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * 参数版本的保存、查询与切换服务
 * 
 */
public class ParameterServiceImpl implements IParameterService
{
	protected final Log log = LogFactory.getLog(ParameterServiceImpl.class);

	/**
	 * 草稿版本边界值（版本号小于等于该值的为草稿版本）
	 */
	public static final long DRAFT_VER_BORDER = -1;

	/**
	 * Data access for every query and save here; when it is null, most public methods return null,
	 * 0, false or nothing without touching the database.
	 */
	protected ICommonDAO commonDAO = null;

	protected ILogService bussinessLogger = null;
	
	
	
	/**
	 * Maps a component type to its detail class name and file name, and builds parameter file
	 * names. Only saveDraftParameterController fills it from MasterControlDataFactory when it is
	 * unset; simpleSaveParamEntity, deleteParameterEntitysByVerNumber, initComponentEnitity and
	 * testSwitchParameter use it directly, so it has to be set through setParameterConfig before
	 * those run.
	 */
	protected IParameterConfig componentClassNameProvider = null;

	/**
	 * 保存草稿版本的参数表主控表和明细表信息
	 * 
	 * @param draftController
	 * @return
	 */
	public MasterControlData saveDraftParameterController(MasterControlData draftController)
	{

		// Without a DAO nothing is numbered or saved, and the caller gets null.
		if (null == commonDAO)
		{
			return null;
		}
		
		if(componentClassNameProvider==null)
		{
			// Filled lazily here because simpleSaveParamEntity below looks up detail class names
			// through this provider.
			componentClassNameProvider=MasterControlDataFactory.getMasterNameProvider();
		}
		
		// 获取下一个草稿版本号
		long masterControlVer = getNextMasterControlVer(draftController.getFileType(), /* isFetchDraftVer */true);
		// A draft has no effective time, and its draft status keeps it out of the released-version
		// maximum that getNextMasterControlVer(false) computes.
		draftController.setEffectiveDateTime(null);
		draftController.setCreationTime(new Date());
		draftController.setStatusType(ParameterStatus.DRAFTVERSION.getStatus());
		// The draft number is the smallest stored draft number minus one; for example, with drafts
		// -1 and -2 stored, this draft gets -3.
		draftController.setVersionNumber(masterControlVer);// 主控表，新版本号
		// 组件列表
		List<ComponentControlData> componentList = draftController.getComponentList();
		// A component numbered 0 or below is new or still a draft, so it gets a fresh draft number
		// of its own, as does the type's own part, which always takes the draft's number. A
		// positive number means it reuses a version already stored.
		for (ComponentControlData eodcomp : componentList)
		{
			if (eodcomp.getVersionNumber() <= 0 || eodcomp.getEodComponentType().equals(draftController.getFileType()))
			{
				ParameterEntity parameterEntity = eodcomp.getParameterEntity();
				// Each such component draws the next negative component number, so a smallest
				// stored value of -4 gives -5. The detail's sub-rows get that number and record id
				// 0, so they are inserted as new rows.
				long componentVer = getNextComponentVerByComponentType(eodcomp.getEodComponentType(), draftController.getFileType(), /* isFetchDraftVer */true);
				ParameterUtil.setParameterSubVersionNumber(parameterEntity, componentVer);
				ParameterUtil.setParameterSubRecordId(parameterEntity, 0L);
				eodcomp.setVersionNumber(componentVer);
			}
			else
			{
				// A component that reuses a stored version drops its detail, so
				// simpleSaveParamEntity skips the detail and saves only the control row that
				// references the stored version.
				eodcomp.setParameterEntity(null);
			}
		}
		try
		{
			// With isDeleteComponent false, a detail already stored under the same number is
			// referenced rather than replaced.
			simpleSaveParamEntity(draftController, false);

			// The master is reloaded by number and file type so the caller gets the persisted row
			// with its record id; any failure above is logged and yields null.
			return getVersionControlByNumberFileType(masterControlVer, draftController.getFileType());
		}
		catch (Exception e)
		{
			log.error("草稿版本保存失败", e);
		}

		return null;
	}

	/**
	 * 更新参数主控表和明细表
	 * 
	 * @param parameterController
	 * @param updateEntityTypes
	 *            明细表的参数类型
	 */
	public void updateDraftParameterChangedEntity(MasterControlData parameterController, List<Short> updateEntityTypes)
	{
		// With no DAO there is nothing to update, and the call returns silently.
		if (null == commonDAO)
		{
			return;
		}
		try
		{
			List<ComponentControlData> controlDatas = parameterController.getComponentList();

			// Only the listed component types are written; the controller's other components keep
			// their stored state.
			for (Short parameterEntityType : updateEntityTypes)
			{
				// 查找对应的组件，不对应则不更新
				ComponentControlData controlData = null;
				for (ComponentControlData tempControlData : controlDatas)
				{
					if (tempControlData.getEodComponentType().equals(parameterEntityType))
					{
						controlData = tempControlData;
						break;
					}
				}
				// 没有可以被保存的对象
				if (null == controlData || controlData.getParameterEntity() == null)
				{
					// A type with no matching component, or a component without a detail, is
					// logged and skipped rather than failing the whole update.
					log.error("需保存的组建为空");
					continue;
				}
				ParameterEntity parameterEntity = controlData.getParameterEntity();
				// A draft-numbered component (-1 or below) owns its detail, so the edited detail
				// overwrites the stored one in place.
				if (controlData.getVersionNumber() <= DRAFT_VER_BORDER)
				{

					commonDAO.saveOrUpdateObj(parameterEntity);
				}
				else if (controlData.getVersionNumber() >= 0)
				{

					long componentVer = getNextComponentVerByComponentType(controlData.getEodComponentType(), parameterController.getFileType(), /* isFetchDraftVer */true);
					// 新的草稿主键，
					// 尝试另存为新的草稿版本

					componentVer = componentVer - 1;
					// A released component's detail is left untouched, and a copy of the edited
					// detail is stored under a new negative number instead.
					try
					{
						// 该数据库对象作为模版
						ParameterEntity newParameterEntity = (ParameterEntity) BeanUtil.cloneObject(parameterEntity);

						// Record ids are reset to 0 on the copy and its sub-rows, so the save
						// inserts fresh rows instead of overwriting the template's rows.
						newParameterEntity.setRecordId(0L);
						ParameterUtil.setParameterSubRecordId(newParameterEntity, 0L);
						ParameterUtil.setParameterSubVersionNumber(newParameterEntity, componentVer);
						// The component now points at the copy's number.
						controlData.setVersionNumber(componentVer);
						// 新建
						commonDAO.saveObj(newParameterEntity);
					}
					catch (Exception e)
					{
						// Clone or insert failures surface as OPException, which the outer catch
						// rethrows as ApplicationException.
						throw new OPException(e, "保存参数明细异常。");
					}

				}
				// The component row is persisted in both branches, so its version number matches
				// the detail just written.
				commonDAO.saveOrUpdateObj(controlData);
			}
		}
		catch (OPException e)
		{
			log.error("草稿版本更新失败", e);
			throw new ApplicationException("草稿版本更新失败。", e);
		}

	}

	/**
	 * 获取下一个子组件版本号
	 * 
	 * @param componentType
	 *            组件类型
	 * @param fileType
	 *            文件类型
	 * @param isDraft
	 *            是否是新草稿。（false将来版本，true草稿版本）
	 */
	public long getNextComponentVerByComponentType(Short componentType, Short fileType, boolean isDraft)
	{
		// Returns 0 when no DAO is set or the query fails; getNextMasterControlVer differs here,
		// because it still adds the step after a failure.
		long result = 0;
		if (null == commonDAO)
		{
			return result;
		}

		// In released mode the result is the largest component number above -1 across all
		// component rows, plus one; for example, a max of 12 gives 13, and no rows gives 1.
		String hql = "select max(t.versionNumber) from ComponentControlData t where t.versionNumber > " + DRAFT_VER_BORDER;
		int nextValue = 1;
		try
		{
			if (isDraft)
			{
				// In draft mode the result is the smallest number at or below -1, minus one; for
				// example, a min of -3 gives -4, and no drafts gives -1.
				hql = "select min(t.versionNumber) from ComponentControlData t where t.versionNumber <= " + DRAFT_VER_BORDER;
				nextValue = -1;
			}
			List<Object> ob = new ArrayList<Object>();
			// A component type narrows the search to that type; a null type searches all component
			// rows.
			if (null != componentType)
			{
				hql += "and t.eodComponentType=?";
				ob.add(componentType);
			}

			List<?> list = commonDAO.getEntityListHQL(hql, ob.toArray());
			if (!list.isEmpty())
			{
				// A max or min over no rows comes back as a single null, which leaves the base at
				// 0.
				Long long1 = (Long) list.get(0);
				if (long1 != null)
				{
					result = long1;
				}
			}
			result = result + nextValue;
		}
		catch (Exception e)
		{
			log.error("组件的最大版本号获取失败", e);
		}
		return result;
	}

	/**
	 * 获取下一个最新的参数版本号
	 * <p>
	 * isDraft true 现有最小草稿版本-1；false 现有最大非草稿版本+1
	 * 
	 * @param fileType
	 * @return long---若返回负数，是草稿版本， 若返回正数，是将来版本
	 */
	public long getNextMasterControlVer(Short fileType, boolean isDraft)
	{
		long result = 0;
		List<Object> objList = new ArrayList<Object>();
		// With no DAO this returns 0, without the step.
		if (null == commonDAO)
		{
			return result;
		}
		// 非草稿版本（包括已作废版本）中的最大版本号
		String hql = "select max(t.versionNumber) from MasterControlData t where t.fileType=? and t.statusType<>? ";
		int nextValue = 1;
		try
		{

			if (isDraft)
			{
				// 草稿版本中的最小版本号
				hql = "select min(t.versionNumber) from MasterControlData t where t.fileType=? and t.statusType = ? ";
				nextValue = -1;
			}

			// Both queries take the file type and the draft status: the released query excludes
			// drafts, and the draft query keeps only drafts.
			objList.add(fileType);
			objList.add(ParameterStatus.DRAFTVERSION.getStatus());

			List<?> list = commonDAO.getEntityListHQL(hql, objList.toArray());
			if (!list.isEmpty())
			{
				if (null != list.get(0))
				{
					// A null aggregate (no matching rows) keeps the base at 0, so the first
					// released version is 1 and the first draft is -1.
					result = (Long) list.get(0);
				}

			}
		}
		catch (Exception e)
		{
			// A failed query is logged and the step is still added below, giving 1 or -1.
			log.error("下一版本号获取失败", e);
		}

		result = result + nextValue;

		return result;
	}

	/**
	 * 根据比对结果保存导入的参数版本
	 * 
	 * @param resultEntity
	 * @return
	 */
	@Transactional(propagation = Propagation.REQUIRED)
	public SaveEntityResult saveParameterResultEntity(CompareResultEntity resultEntity)
	{

		// UNDONE stays as the result in two cases: a forced import of an empty future version when
		// nothing is stored, and NOTEXIST or REMOVE when no future version is stored.
		SaveEntityResult result = SaveEntityResult.UNDONE;
		ParameterCompareResult compareResult = resultEntity.getResult();

		MasterControlData tempMaster = resultEntity.getTempParamCtrlEntity();
		MasterControlData dbMaster = resultEntity.getDatabaseParamCtrlEntity();
		// The compared status decides what the replaced stored version becomes: a current version
		// goes to history, and anything else is treated as future and goes to invalid.
		boolean isCurrent = (resultEntity.getParameterStatus() == ParameterStatus.CURRENTVERSION);
		if (ParameterCompareResult.GREATERTHAN == compareResult)
		{
			// 情形一： 将文件当前版本 替换 数据库当前版本，数据库当前版本 变为历史参数版本
			// 情形二： 将文件将来版本 替换 数据库将来版本，数据库将来版本 变为作废版本
			log.debug("开始===导入版本大于数据库版本===情况的数据库保存...");
			if (dbMaster == null)
			{
				log.debug("没有数据库版本，直接保存导入版本");
			}
			else
			{
				log.debug("有数据库版,先数据库版本变成（将来：作废版本；当前：历史版本），然后保存导入版本");
				if (isCurrent)
				{
					// 必须当前：历史版本。再保存。
					historyCurrentVersion(dbMaster);
				}
				else
				{
					// 作废版本
					invalidFutureVersion(dbMaster);

				}
			}
			// Saved with isDeleteComponent false, so details already stored under a component
			// number are referenced, not replaced.
			result = simpleSaveParamEntity(tempMaster, false);
		}
		else if (ParameterCompareResult.FORCIBLE == compareResult)
		{
			// 如果数据库版本大于等于导入版本：删除数据库中全部大于等于导入版本的版本

			// 如果数据库版本小于导入版本：
			// 导入当前版本时，数据库当前版本变成历史版本，并保存导入版本
			// 导入将来版本时，数据库将来版本变成作废版本，并保存导入版本
			log.debug("开始===强制导入===情况的数据库保存...");

			// Forcing an empty current version is rejected; forcing an empty future version
			// retires the stored one.
			if (tempMaster == null)
			{
				if (isCurrent)
				{
					throw new ApplicationException("导入当前版本不能为空。");
				}
				// 强制导入空的将来版本，处理方式如下：
				// 把数据库中将来版本变成作废版本
				if (dbMaster != null)
				{
					log.debug("强制导入空的将来版本，处理方式：>>>>把数据库中将来版本变成作废版本");
					invalidFutureVersion(dbMaster);
					return SaveEntityResult.REMOVE;
				}
				log.debug("强制导入空的将来版本，数据库将来版本也为空，不做任何操作");
				return result;
			}

			if (dbMaster == null)
			{
				// 数据库保存导入版本
				log.debug("没有数据库版本直接保存导入版本.");
			}
			else if (dbMaster.getVersionNumber() >= tempMaster.getVersionNumber())
			{

				log.debug("数据库版本并且大于等于导入版本，先删除数据库大于等于导入的版本（包括所有的历史和作废），然后保存导入版本");

				// 删除数据库版本。
				try
				{
					QueryFilter filter = new QueryFilter();
					filter.propertyFilter("fileType", dbMaster.getFileType());
					filter.propertyFilter("versionNumber", tempMaster.getVersionNumber(), ">=");
					// Collects every master of the file type numbered at or above the import,
					// whatever its status. For example, importing 5 over stored versions 5, 6 and
					// 7 removes all three, with their components and details, before the save.
					List<MasterControlData> willDels = commonDAO.fetchListByFilter(filter, MasterControlData.class);
					for (MasterControlData masterControlData : willDels)
					{
						deleteParameterEntitysByVerNumber(masterControlData.getVersionNumber(), masterControlData.getFileType());
					}
				}
				catch (Exception e)
				{
					log.debug("删除数据库大于等于导入的版本（包括所有的历史和作废）异常：", e);
					// Any deletion failure stops the import with ERROR before anything is saved.
					return SaveEntityResult.ERROR;
				}
			}
			else
			{
				// 数据库版本小于导入版本：
				// 如果是当前版本，则数据库中当前版本变成历史版本；
				// 如果是将来版本，则数据库中将来版本变成作废版本
				log.debug("数据库版本小于导入版本，数据库中当前和将来版本变成（将来：作废版本；当前：历史版本），然后保存导入版本");
				if (isCurrent)
				{
					historyCurrentVersion(dbMaster);
				}
				else
				{
					// 作废版本
					invalidFutureVersion(dbMaster);
				}
			}

			// With isDeleteComponent true, stored details with the same number are removed and
			// replaced by the imported ones.
			result = simpleSaveParamEntity(tempMaster, true);

		}
		// EQUAL 数据库存在该版本，不做任何操作，提示用户
		else if (ParameterCompareResult.EQUAL == compareResult || ParameterCompareResult.LESSERTHAN == compareResult)
		{
			log.debug("开始===小于等于===情况的数据库保存...");

			log.warn("比对结果为 " + compareResult + " 不进行保存入库操作");
			// Equal or older imports leave the database unchanged and report EXISTBIGVERSION.
			result = SaveEntityResult.EXISTBIGVERSION;
		}
		// NOTEXIST、REMOVE 作废数据库中的将来版本
		else if (ParameterCompareResult.NOTEXIST == compareResult || ParameterCompareResult.REMOVE == compareResult)
		{

			// 数据库中没有导入版本
			if (isCurrent)
			{
				// Only a future version can be retired this way; a current one raises
				// ApplicationException.
				throw new ApplicationException("导入当前版本不能为空。");
			}
			if (dbMaster == null)// 数据库中没有将来版本，不做任何操作
			{
				log.debug("数据库中没有将来版本，不做任何操作");
			}
			else
			// 数据库中存在将来版本，把数据库版本的将来版本变成作废版本
			{
				log.debug("数据库中存在将来版本，把数据库版本的将来版本变成作废版本");
				invalidFutureVersion(dbMaster);
				result = SaveEntityResult.REMOVE;

			}

		}
		else
		{
			// Any other compare result is logged and reported as UNDONE.
			log.warn("比对结果为:" + compareResult + "，不进行保存入库操作");
			result = SaveEntityResult.UNDONE;

		}

		return result;

	}

	// 作废版本
	private boolean invalidFutureVersion(MasterControlData paramCtrlEntity)
	{
		// Changes only the status column, by record id, with an HQL update, so the version's
		// components and details stay in place; the return value is always true.
		String hql = "update MasterControlData set statusType =? where recordId=?";
		commonDAO.executeHQLUpdate(hql, new Object[]
			{ ParameterStatus.INVALID.getStatus(), paramCtrlEntity.getRecordId(),
			});
		return true;
	}

	// 历史版本
	private boolean historyCurrentVersion(MasterControlData paramCtrlEntity)
	{
		// The same single-column update as invalidFutureVersion, but it sets history status.
		String hql = "update MasterControlData set statusType =? where  recordId=?";
		commonDAO.executeHQLUpdate(hql, new Object[]
			{ ParameterStatus.HISTORYVERSION.getStatus(), paramCtrlEntity.getRecordId() });
		return true;
	}

	/**
	 * 判断同一文件类型下是否已存在该组件版本记录
	 * 
	 * @param componentNumber
	 * @param componentType
	 * @param fileType
	 * @return
	 */
	private boolean isExistComponent(long componentNumber, Short componentType, Short fileType)
	{
		if (null == commonDAO)
		{
			return false;
		}

		// Matches component rows of this number and type whose owning master belongs to fileType,
		// joined through the master record id.
		String hql = "from ComponentControlData t where t.versionNumber=? and t.eodComponentType=?" + " and t.recordId in (select v.recordId from MasterControlData v where v.fileType=?)";

		try
		{
			List list = commonDAO.getEntityListHQL(hql, new Object[]
				{ componentNumber, componentType, fileType });
			if (!list.isEmpty())
			{
				return true;
			}
			else
			{
				return false;
			}
		}
		catch (OPException e)
		{
			log.error("获取对应参数类型的组件是否存在失败", e);
			// A query failure is logged and reported as not existing.
			return false;
		}
	}

	/**
	 * 根据文件类型和参数版本号获取控制信息。
	 * 
	 * @param versionNumber
	 * @param fileType
	 * @return
	 */
	public MasterControlData getVersionControlByNumberFileType(long versionNumber, Short fileType)
	{
		if (null == commonDAO)
		{
			return null;
		}
		// Number and file type together select the master. If several match, the first one
		// returned is used; no match, or a failure, gives null.
		String hql = "from MasterControlData t where t.versionNumber=? and t.fileType=? ";
		try
		{
			List list = commonDAO.getEntityListHQL(hql, new Object[]
				{ versionNumber, fileType });
			if (list.isEmpty())
			{
				return null;
			}

			return (MasterControlData) list.get(0);
		}
		catch (OPException e)
		{
			log.error("根据文件类型和参数版本号获取控制信息失败", e);
			return null;
		}
	}

	/**
	 * 根据文件类型和参数状态类型，获取对应的控制文件信息以及各个组件的版本信息
	 * 
	 * @param fileType
	 * @param statusType
	 * @return
	 */

	public List<MasterControlData> getParameterVctrlComponent(short fileType, short statusType)
	{

		if (null == commonDAO)
		{
			return null;
		}
		String vHql = "from MasterControlData t where t.fileType=? and t.statusType=?";
		List<MasterControlData> list = new ArrayList<MasterControlData>();
		try
		{
			List<MasterControlData> verCtrlList = commonDAO.getEntityListHQL(vHql, new Object[]
				{ fileType, statusType });
			// Each master found gets its component rows attached and each component its detail
			// entity, so callers receive fully loaded versions.
			for (MasterControlData obj : verCtrlList)
			{

				Long recordId = obj.getRecordId();
				List<ComponentControlData> componentList = getComponentListByRecordId(recordId);
				obj.setComponentList(componentList);
				initComponentEnitity(fileType, componentList);// 初始化实体信息
				list.add(obj);
			}

			return list;
		}
		catch (OPException e)
		{
			log.error("根据参数状态类型，获取对应的控制文件信息失败", e);
			// A query failure yields null, whereas a failure to open a transaction is rethrown as
			// ApplicationException.
			return null;
		}
		catch (CannotCreateTransactionException e)
		{

			log.error("根据参数状态类型，获取对应的控制文件信息失败", e);
			throw new ApplicationException("根据参数状态类型，获取对应的控制文件信息失败");
		}
	}

	/**
	 * Pages masters by optional file type, statuses, version and effective-time window. A null
	 * argument drops that condition, and no components are attached here.
	 */
	public PageHolder<MasterControlData> getParameterVctrlComponent(Long versionNum, Short fileType, Short[] paramStatus, Date startTime, Date endTime, int page, int pageSize)
	{

		if (null == commonDAO)
		{
			return null;
		}
		try
		{
			QueryFilter filter = new QueryFilter();
			filter.setPageIndex(page);
			filter.setPageSize(pageSize);
			if (null != fileType)
			{
				filter.propertyFilter("fileType", fileType);
			}
			else
			{
				// With no file type given, the search covers file types 0 and 1.
				filter.propertyFilter("fileType", new Short[]
					{ 0, 1 }, "in");
			}
			if (null != paramStatus)
			{
				filter.propertyFilter("statusType", paramStatus, "in");
			}
			if (null != versionNum)
			{
				filter.propertyFilter("versionNumber", versionNum);
			}
			if (null != startTime)
			{
				Calendar sd = Calendar.getInstance();
				sd.setTime(startTime);
				// The start is widened to the first second of its day; for example, 14:30 becomes
				// 00:00:01 of the same day.
				sd.set(Calendar.HOUR_OF_DAY, 0);
				sd.set(Calendar.MINUTE, 0);
				sd.set(Calendar.SECOND, 1);
				filter.propertyFilter("effectiveDateTime", sd.getTime(), ">=");
			}
			if (null != endTime)
			{
				Calendar sd = Calendar.getInstance();
				sd.setTime(endTime);
				// The end is moved to 23:59:59 of its day, so versions effective later that day
				// still match.
				sd.set(Calendar.HOUR_OF_DAY, 23);
				sd.set(Calendar.MINUTE, 59);
				sd.set(Calendar.SECOND, 59);
				filter.propertyFilter("effectiveDateTime", sd.getTime(), "<=");
			}
			filter.addOrderBy("versionNumber", false);
			PageHolder<MasterControlData> pageHolder = commonDAO.fetchPageByFilter(filter, MasterControlData.class);

			return pageHolder;
		}
		catch (OPException e)
		{
			log.error("根据查询条件，获取对应的控制文件信息失败", e);

		}
		catch (CannotCreateTransactionException e)
		{
			log.error("根据查询条件，获取对应的控制文件信息失败", e);

		}

		// Both caught failures are logged and give null.
		return null;
	}

	/**
	 * Public entry that saves a version as given, referencing any details already stored under the
	 * same numbers instead of replacing them.
	 */
	@Transactional(propagation = Propagation.REQUIRED)
	public SaveEntityResult simpleSaveParamEntity(MasterControlData masterControlData)
	{
		return simpleSaveParamEntity(masterControlData, false);
	}

	/**
	 * 直接入库：组件明细在库中不存在则插入；已存在时，强制删除则删除后重新插入，否则引用库中的明细
	 * 
	 * 
	 * @param masterControlData
	 * @param isDeleteComponent
	 * @return DONE 保存成功，ERROR 要保存的版本为空
	 */
	private SaveEntityResult simpleSaveParamEntity(MasterControlData masterControlData, boolean isDeleteComponent)
	{
		try
		{
			// A null master is reported as ERROR instead of thrown.
			if (masterControlData == null)
			{
				log.warn("要保存的版本为空，无法保存");
				return SaveEntityResult.ERROR;
			}
			List<ComponentControlData> componentList = masterControlData.getComponentList();

			List<ParameterEntity> parameterEntityInsertList = new ArrayList<ParameterEntity>();
			List<ParameterEntity> parameterEntityRemoveList = new ArrayList<ParameterEntity>();

			// 组件控制记录 更新版本
			for (ComponentControlData component : componentList)
			{

				Short componentType = component.getEodComponentType();
				long componentVerNumber = component.getVersionNumber();
				// The file type's own component takes the master's version number, so its detail
				// is stored under the same number as the master.
				if (component.getEodComponentType() == masterControlData.getFileType())
				{
					// 针对主版本，修改版本号
					component.setVersionNumber(masterControlData.getVersionNumber());
					componentVerNumber = masterControlData.getVersionNumber();
				}
				// A type with no configured class is skipped, but its control row is still saved
				// below, without a detail.
				String clazzName = componentClassNameProvider.getComponentClassName(componentType);
				if (null == clazzName)
				{
					log.warn("获取不到对应参数类型的" + componentType + "类名：");
					continue;
				}
				ParameterEntity newCompDetail = component.getParameterEntity();
				if (newCompDetail == null)
				{
					// A component without a detail, as saveDraftParameterController leaves for
					// reused versions, is skipped the same way.
					log.warn("对应参数类型[" + componentType + "]的明细为空");
					continue;
				}

				// Stamps the component number on the detail's sub-rows before the detail is
				// compared with, or replaces, a stored one.
				ParameterUtil.setParameterSubVersionNumber(newCompDetail, componentVerNumber);

				Class componentClass = Class.forName(clazzName);

				// 新的明细,如果版本存在，则检查该版本是否正确

				ParameterEntity db_old_componentObj = getEodComponentFileParameterObject(componentClass.getSimpleName(), componentVerNumber);

				// The stored detail is looked up by the entity's simple class name and the
				// component number.
				if (null == db_old_componentObj)
				{
					// 该组件明细版本不存在于库，引用该明细版本表的表 不存在，无依赖关系
					log.debug("插入新的组件明细:" + newCompDetail.getEntityName() + "," + "版本号:" + componentVerNumber);
					parameterEntityInsertList.add(newCompDetail);
				}
				else
				{
					// 如果明细存在
					if (isDeleteComponent)
					{
						log.debug(String.format("强制更新组件明细:%s,,版本号:%d,", newCompDetail.getEntityName(), componentVerNumber));
						// The stored detail is queued for removal and the new one for insertion;
						// both lists are applied only after the loop.
						parameterEntityRemoveList.add(db_old_componentObj);
						parameterEntityInsertList.add(newCompDetail);
					}
					else
					// 引用库中的明细
					{
						log.debug("需要插入新的组件明细:" + String.format("%s,," + "版本号:" + componentVerNumber + ",但数据库已经存在，直接引用数据库版本", newCompDetail.getEntityName()));
						// The component is pointed at the stored detail, and the new detail is not
						// saved.
						component.setParameterEntity(db_old_componentObj);

					}
				}
			}

			log.debug(".......参数版本：" + masterControlData.getVersionNumber() + "开始在一个事务中入库...");
			// Removals come first, so a replaced detail's row is gone before its replacement with
			// the same version number is inserted.
			commonDAO.removeObjs(parameterEntityRemoveList);

			// The master is saved first because its generated record id is the key that each
			// component row carries.
			commonDAO.saveObj(masterControlData);
			for (ComponentControlData component : componentList)
			{
				component.setRecordId(masterControlData.getRecordId());
			}
			// Component rows are written before the new details.
			commonDAO.saveObjs(componentList.toArray());
			commonDAO.saveObjs(parameterEntityInsertList.toArray());
			log.debug("事务中参数版本数据库入库完成");

			return SaveEntityResult.DONE;

		}
		catch (Exception e)
		{
			log.debug("数据库入库保存异常", e);
			// Any failure, including an unknown class name from Class.forName, is logged and
			// rethrown as ApplicationException.
			throw new ApplicationException("数据库入库保存异常。", e);
		}
	}

	/**
	 * 删除参数信息。
	 * 
	 * @param versionNumber
	 * @param fileType
	 * @throws OPException
	 */
	public void deleteParameterEntitysByVerNumber(long versionNumber, Short fileType) throws OPException
	{
		// A missing master is logged, and nothing is deleted.
		MasterControlData verCtrl = getVersionControlByNumberFileType(versionNumber, fileType);
		if (null == verCtrl)
		{
			log.warn("根据版本号删除参数，获取对应参数主控信息时为null");
			return;
		}
		String hql = "from ComponentControlData t where t.recordId=? order by t.eodComponentType";
		Long recordId = verCtrl.getRecordId();

		// Loads all component rows owned by the master, found by its record id.
		List<ComponentControlData> componentList = commonDAO.getEntityListHQL(hql, new Object[]
			{ recordId });
		// 清除 明细
		for (ComponentControlData tpaEodComponent_t : componentList)
		{
			Short componentType = tpaEodComponent_t.getEodComponentType();
			// 获取对应类名
			String clazzName = componentClassNameProvider.getComponentClassName(componentType);
			if (null == clazzName)
			{
				log.warn("获取不到对应参数类型的" + componentType + "类名：");
				continue;
			}
			long componentVerNumber = tpaEodComponent_t.getVersionNumber();
			ParameterEntity componentObj = getEodComponentFileParameterObject(clazzName, componentVerNumber);
			if (null == componentObj)
			{
				log.warn("获取不到对应类名" + clazzName + "和版本号：" + componentVerNumber + "的组件实体信息");
				continue;
			}
			// 删除非草稿版本时，不删除草稿版本的组件明细
			if (versionNumber >= DRAFT_VER_BORDER && componentObj.getVersionNumber() < DRAFT_VER_BORDER)
			{
				// For example, deleting version 5 whose component points at detail -3 leaves that
				// detail in place, while the component row itself is still removed below.
				continue;
			}
			commonDAO.removeObj(componentObj);
		}
		// Component rows are removed before the master they reference by record id.
		commonDAO.removeObjs(componentList);
		commonDAO.removeObj(verCtrl);
	}

	/**
	 * 根据类名和参数版本号，获取对应参数定义的明细表实体对象
	 * 
	 * @param className
	 *            明细实体类名
	 * @param versionNumber
	 *            参数版本号
	 * @return 明细实体，不存在时为null
	 */
	public ParameterEntity getEodComponentFileParameterObject(String className, long versionNumber)
	{

		// The entity name and number are joined directly into the HQL, so className must name a
		// mapped entity; the first matching row is returned.
		String hql = "from " + className + " t where t.versionNumber=" + versionNumber;
		try
		{
			List list = commonDAO.getEntityListHQL(hql, new Object[]
				{});
			if (list.isEmpty())
			{
				return null;
			}
			return (ParameterEntity) list.get(0);
		}
		catch (Exception e)
		{
			log.error("获取一套参数组件:" + className + "的实体信息失败", e);
			// Query failures are logged and give null, the same as no match.
			return null;
		}

	}

	/**
	 * 获取参数控制信息
	 * 
	 * @param versionNumber
	 * @param fileType
	 * @param controlFileName
	 * @return 参数控制信息
	 */
	public MasterControlData getParameterControllerFromDB(long versionNumber, Short fileType, String controlFileName)
	{
		MasterControlData controller = new MasterControlData();
		List<ComponentControlData> componentList = null;
		// 1.获取主控制信息
		controller = getVersionControlByNumberFileType(versionNumber, fileType);
		if (controller == null)
		{
			return null;
		}
		// The name comes from the caller, not from the database.
		controller.setParamName(controlFileName);// 名称
		Long recordId = controller.getRecordId();
		// 2.从主控制记录中，获取对应的组件版本信息
		componentList = getComponentListByRecordId(recordId);
		// 3.组装组件的实体信息
		initComponentEnitity(fileType, componentList);
		controller.setComponentList(componentList);
		return controller;
	}

	/**
	 * 初始化组建的实体信息
	 * 
	 * @param fileType
	 * @param componentList
	 */
	public void initComponentEnitity(Short fileType, List<ComponentControlData> componentList)
	{
		// An empty list is left as is; otherwise each component gets its configured file name and,
		// when one is found, its detail entity.
		if (!componentList.isEmpty())
		{
			for (ComponentControlData component : componentList)
			{
				Short componentType = component.getEodComponentType();
				long componentVerNumber = component.getVersionNumber();
				String clazzName = componentClassNameProvider.getComponentClassName(componentType);
				if (null == clazzName)
				{
					log.warn("获取不到对应参数类型( " + componentType + " )类名");
					// An unknown type, or a missing detail, is logged and skipped, leaving that
					// component's detail unchanged.
					continue;
				}
				component.setFileName(componentClassNameProvider.getComponentFileName(componentType));

				ParameterEntity componentObj = getEodComponentFileParameterObject(clazzName, componentVerNumber);
				if (null == componentObj)
				{
					log.warn("获取不到对应类名" + clazzName + "和版本号：" + componentVerNumber + "的组件实体信息");
					continue;
				}
				component.setParameterEntity(componentObj);
			}

		}

	}

	/**
	 * Counts masters of one file type and status; returns 0 without a DAO or on a query failure.
	 */
	public int getParameterVctrlComponentCount(short fileType, short statusType)
	{
		if (null == commonDAO)
		{
			return 0;
		}

		String vHql = "select count(*) from MasterControlData t where t.fileType=? and t.statusType=?";
		try
		{
			List<Number> verCtrlList = commonDAO.getEntityListHQL(vHql, new Object[]
				{ fileType, statusType });

			// count(*) yields exactly one row, read as a Number.
			return verCtrlList.get(0).intValue();
		}
		catch (OPException e)
		{
			log.error("根据参数状态类型，获取对应的控制文件信息失败", e);
			return 0;
		}

	}

	/**
	 * 根据主控文件的记录号，获取各个组件的版本信息
	 * 
	 * @param recordId
	 * @return 各个组件的版本列表
	 */
	public List<ComponentControlData> getComponentListByRecordId(Long recordId)
	{
		// Starts empty, so a failed query returns an empty list rather than null.
		List<ComponentControlData> componentList = new ArrayList<ComponentControlData>();
		String cHql = "from ComponentControlData t where t.recordId= ? order by t.eodComponentType";

		try
		{

			componentList = commonDAO.getEntityListHQL(cHql, new Object[]
				{ recordId });
		}
		catch (OPException e)
		{
			log.error("根据主控文件记录号获取各个组件版本信息失败", e);
		}

		return componentList;
	}

	public ICommonDAO getCommonDAO()
	{
		return commonDAO;
	}

	public void setCommonDAO(ICommonDAO commonDAO)
	{

		this.commonDAO = commonDAO;
	}



	/**
	 * Sets the class-name provider, which has to be set before saving, deleting or loading
	 * details.
	 */
	public void setParameterConfig(IParameterConfig componentClassNameProvider)
	{
		this.componentClassNameProvider = componentClassNameProvider;
	}

	public void setBussinessLogger(ILogService bussinessLogger)
	{
		this.bussinessLogger = bussinessLogger;
	}

	public ILogService getBussinessLogger()
	{
		return bussinessLogger;
	}



	/**
	 * Promotes a draft to the future version of its file type. Stored future versions are
	 * invalidated first. The draft then gets the next released master number and a configured
	 * name, and its own draft-numbered details get released component numbers. A switch log of
	 * type 4 is saved, and the attachment files are copied from the draft's temp folder into the
	 * new version's folders. The controller passed in has to carry its components and details.
	 */
	public MasterControlData testSwitchParameter(MasterControlData parameterController)
	{

		short fileType = parameterController.getFileType();
		// The draft's negative number, kept to locate its temporary attachment folder later.
		long oldVersionNum = parameterController.getVersionNumber();
		try
		{
			List<MasterControlData> futureMasterControlDatas = getParameterVctrlComponent(fileType, ParameterStatus.FUTUREVERSION.getStatus());
			// Stays 0 when no future version exists; when there are several, the last one's number
			// is logged as the old version.
			long oldFuthurVersionNum = 0;
			if (null != futureMasterControlDatas)
			{
				for (MasterControlData futureController : futureMasterControlDatas)
				{
					MasterControlData futureMasterControl = futureController;
					oldFuthurVersionNum = futureMasterControl.getVersionNumber();

					// Existing future versions are invalidated, with a fresh creation time, before
					// the new number is drawn; invalid versions still count toward the released
					// maximum.
					futureMasterControl.setStatusType(ParameterStatus.INVALID.getStatus());
					futureMasterControl.setCreationTime(new Date());
					commonDAO.updateObj(futureMasterControl);
				}
			}

			// The next released number; for example, stored versions up to 8 give 9. The draft
			// itself is not counted, because its status is still draft at this point.
			Long masterControlVer = getNextMasterControlVer(parameterController.getFileType(), /* isFetchDraftVer */false);
			parameterController.setVersionNumber(masterControlVer);
			parameterController.setStatusType(ParameterStatus.FUTUREVERSION.getStatus());
			
			// The name is built from the file type and the new number, so it is set only after
			// renumbering.
			parameterController.setParamName(componentClassNameProvider.getEodFileName(parameterController.getFileType(),parameterController.getVersionNumber()));
			

			commonDAO.updateObj(parameterController);
			// 组件列表
			List<ComponentControlData> componentList = parameterController.getComponentList();
			for (ComponentControlData eodcomp : componentList)
			{
				ParameterEntity parameterEntity = eodcomp.getParameterEntity();
				// Only the draft's own details are renumbered; released ones are shared with other versions.
				if (parameterEntity.getVersionNumber() > DRAFT_VER_BORDER)
				{
					continue;
				}

				// Each draft detail gets the largest released number of its component type plus
				// one; for example, 12 gives 13.
				Long componentVer = getNextComponentVerByComponentType(eodcomp.getEodComponentType(), parameterController.getFileType(), /* isFetchDraftVer */false);
				// 基于历史最大组件版本号版本，不在当前版本基础上 ++
				parameterEntity.setVersionNumber(componentVer);
				ParameterUtil.setParameterSubVersionNumber(parameterEntity, componentVer);
				eodcomp.setVersionNumber(componentVer);
				commonDAO.updateObj(eodcomp);
				commonDAO.updateObj(parameterEntity);
			}

			long versionNumber = parameterController.getVersionNumber();

			TapVersionSwitchLog tapVersionSwitchLog = new TapVersionSwitchLog();
			tapVersionSwitchLog.setParamType(fileType);
			tapVersionSwitchLog.setLineId(AFCApplication.getLineId());
			tapVersionSwitchLog.setStationId(AFCApplication.getStationId());
			tapVersionSwitchLog.setNodeId(AFCApplication.getNodeId());
			tapVersionSwitchLog.setNodeType(AFCApplication.getNodeType());
			// 新生效版本号
			tapVersionSwitchLog.setNewVersionNumber(versionNumber);
			// 旧生效版本号
			tapVersionSwitchLog.setOldVersionNumber(oldFuthurVersionNum);
			tapVersionSwitchLog.setParameterStatus(ParameterStatus.FUTUREVERSION);
			tapVersionSwitchLog.setSwitchType((short) 4);// 切换类型 4代表 草稿版本转换成将来版本
			tapVersionSwitchLog.setSwitchReason("草稿版本转换将来版本");// 切换原因
			tapVersionSwitchLog.setSwitchDatetime(new Date());
			tapVersionSwitchLog.setSended((short) 0);

			// 入库
			commonDAO.saveObj(tapVersionSwitchLog);
			log.debug("草稿版本转换将来版本，切换日志保存成功");

			List<ParameterAttachment> attas = parameterController.getAttachments();

			try
			{
				// Folder paths come from IServerFolderService for this line and station. If that
				// service cannot be loaded, the error is logged, no files are copied, and the
				// database changes above stand.
				IServerFolderService service = (IServerFolderService) Application.getService(IServerFolderService.class);
				String localFilePath = service.getLocalFilePath(AFCApplication.getLineId(), AFCApplication.getStationId(), AFCFTPFileType.EOD_RES_FILE);
				String tempFilePath = service.getTempFilePath(AFCApplication.getLineId(), AFCApplication.getStationId(), AFCFTPFileType.EOD_RES_FILE);
				boolean copyFailed = false;
				// 复制版本资源文件到版本资源文件目录

				if (attas != null && !attas.isEmpty())
				{
					log.debug("开始复制版本:" + versionNumber + "的资源文件到资源文件目录...");
					String destVersionPath = localFilePath + File.separator + versionNumber;
					for (ParameterAttachment atta : attas)
					{
						String fileName = atta.getName();
						try
						{
							// Each attachment is copied from the draft's temp folder into both the
							// new version's local folder and its temp folder.
							FileUtil.copyFile(new File(tempFilePath + File.separator + oldVersionNum, fileName), new File(destVersionPath), fileName);
							// 拷贝到临时文件夹
							FileUtil.copyFile(new File(tempFilePath + File.separator + oldVersionNum, fileName), new File(tempFilePath + File.separator + versionNumber), fileName);
						}
						catch (IOException e)
						{
							log.error("拷贝文件异常。", e);
							// A single failed copy keeps the draft's temp folder from being
							// deleted; the remaining attachments are still tried.
							copyFailed = true;
						}
						log.debug("复制版本:" + versionNumber + "的资源文件:" + fileName + "到资源文件目录:" + destVersionPath + "完成");
					}
					log.debug("复制版本:" + versionNumber + "的资源文件到资源文件目录完成");
				}
				else
				{
					log.debug("版本:" + versionNumber + "没有资源文件，跳过当前版本资源文件的复制.");
				}
				// 清除草稿版本的临时资源文件夹

				File tempFile = new File(tempFilePath + File.separator + oldVersionNum);
				if (tempFile.exists() && !copyFailed)
				{
					FileUtil.deleteFolder(tempFile);
					log.debug("临时资源文件夹清理成功：" + tempFile);
				}
			}
			catch (ServiceException e)
			{

				log.error("加载IServerFolderService失败。", e);
			}

			return parameterController;
		}
		catch (OPException e)
		{
			// Database failures in the steps above are rethrown as RuntimeException.
			throw new RuntimeException("版本转化失败。", e);
		}

	}

	/**
	 * Saves each compared entity in order and returns one result per input, at the same index; the
	 * array is prefilled with UNDONE.
	 */
	public SaveEntityResult[] saveParameterResultEntities(CompareResultEntity... resultEntities)
	{
		SaveEntityResult[] resluts = new SaveEntityResult[resultEntities.length];
		Arrays.fill(resluts, SaveEntityResult.UNDONE);
		int index = 0;
		for (CompareResultEntity compareResultEntity : resultEntities)
		{
			// A thrown ApplicationException stops the loop, leaving the later entries unsaved.
			resluts[index] = saveParameterResultEntity(compareResultEntity);
			index++;
		}
		return resluts;
	}

	/**
	 * Pairs the first current version and the first future version of a type, each loaded with
	 * components and details; either is null when absent or after a query failure.
	 */
	public EodParameter getEODParameter(short type)
	{
		MasterControlData currentVer = null;
		MasterControlData futureVer = null;
		List<MasterControlData> currents = getParameterVctrlComponent(type, ParameterStatus.CURRENTVERSION.getStatus());
		if (currents != null)
		{
			if (currents.size() > 0)
			{
				currentVer = currents.get(0);
			}
		}
		List<MasterControlData> futures = getParameterVctrlComponent(type, ParameterStatus.FUTUREVERSION.getStatus());
		if (futures != null)
		{
			if (futures.size() > 0)
			{
				futureVer = futures.get(0);
			}
		}
		return new EodParameter(currentVer, futureVer);
	}

	/**
	 * 只获取主信息，不获取明细表
	 */
	public EodParameter getEODParameterOnlyMaster(short type)
	{
		MasterControlData currentVer = null;
		MasterControlData futureVer = null;
		// Uses getMasterControlData, so neither version has components or details attached.
		List<MasterControlData> currents = getMasterControlData(type, ParameterStatus.CURRENTVERSION);
		if (currents != null)
		{
			if (currents.size() > 0)
			{
				currentVer = currents.get(0);
			}
		}
		List<MasterControlData> futures = getMasterControlData(type, ParameterStatus.FUTUREVERSION);
		if (futures != null)
		{
			if (futures.size() > 0)
			{
				futureVer = futures.get(0);
			}
		}
		return new EodParameter(currentVer, futureVer);
	}

	/**
	 * Returns masters of one status, optionally narrowed to one file type; a null fileType means
	 * all types, and a query failure gives null.
	 */
	public List<MasterControlData> getMasterControlData(Short fileType, ParameterStatus statusType)
	{
		List<Object> li = new ArrayList<Object>();
		String vHql = "from MasterControlData t where t.statusType=? ";
		li.add(statusType.getStatus());
		if (fileType != null)
		{
			vHql += " and t.fileType=? ";
			li.add(fileType);
		}

		try
		{
			return commonDAO.getEntityListHQL(vHql, li.toArray());

		}
		catch (OPException e)
		{
			log.error("", e);
		}
		return null;
	}

	/**
	 * Works like getMasterControlData with one extra bound: only masters whose effective time is
	 * at or before the given moment are returned.
	 */
	public List<MasterControlData> getMasterControlDataEffective(Short fileType, ParameterStatus statusType, Date effectiveDateTime)
	{

		List<Object> li = new ArrayList<Object>();
		String vHql = "from MasterControlData t where t.statusType=? ";
		li.add(statusType.getStatus());
		if (fileType != null)
		{
			vHql += " and t.fileType=? ";
			li.add(fileType);
		}
		if (effectiveDateTime != null)
		{
			vHql += " and t.effectiveDateTime<=? ";
			li.add(effectiveDateTime);
		}

		try
		{
			return commonDAO.getEntityListHQL(vHql, li.toArray());

		}
		catch (OPException e)
		{
			log.error("", e);
		}
		return null;
	}

	/**
	 * Returns the node's inquiry row whose tpId is null or not positive. If none is found, or the
	 * query fails, a new unsaved object carrying the line, station and node ids is returned
	 * instead.
	 */
	public TapEodVersionInquiry getTapEodVersionInquiry(short lineId, int stationId, long deviceId)
	{

		

		if (null == commonDAO)
		{
			return null;
		}

		List<TapEodVersionInquiry> versionInquiryList = new ArrayList<TapEodVersionInquiry>();
		String cHql = "from TapEodVersionInquiry t where  (tpId is null or tpId<=0) and  t.lineId= ? and t.stationId=? and t.nodeId = ?";

		try
		{

			versionInquiryList = commonDAO.getEntityListHQL(cHql, new Object[]
				{ lineId, stationId, deviceId });
		}
		catch (OPException e)
		{
			log.error("根据主控文件记录号获取各个组件版本信息失败", e);
		}
		if (versionInquiryList.isEmpty())
		{
			TapEodVersionInquiry tapEodVersionInquiry = new TapEodVersionInquiry();
			tapEodVersionInquiry.setLineId(lineId);
			tapEodVersionInquiry.setStationId(stationId);
			tapEodVersionInquiry.setNodeId(deviceId);
			return tapEodVersionInquiry;
		}
		return versionInquiryList.get(0);
	}

	/**
	 * 保存或更新对应节点的参数版本信息
	 * 
	 * @see #getTapEodVersionInquiry
	 * @param eodVersionInquiry
	 * @return
	 */
	public boolean saveOrUpdateEodVersionInquiry(TapEodVersionInquiry eodVersionInquiry)
	{
		if (null == commonDAO)
		{
			return false;
		}

		try
		{
			// The existing row is found by node id alone, with the same tpId condition as
			// getTapEodVersionInquiry.
			List<TapEodVersionInquiry> list = commonDAO.getEntityListHQL("from TapEodVersionInquiry where (tpId is null or tpId<=0) and nodeId=? ", new Object[]
				{ eodVersionInquiry.getNodeId() });
			// 仅保留单一记录
			if (list != null && list.isEmpty() == false)
			{
				TapEodVersionInquiry old = list.get(0);
				Long recordId = old.getRecordId();
				// Copies fields versionNumber0 through versionNumber48 by name; a null in the
				// incoming object keeps the stored value instead of clearing it.
				for (int i = 0; i < 49; i++)
				{
					String fieldName = "versionNumber" + i;// 字段
					Object value2 = BeanUtil.getValue(eodVersionInquiry, fieldName);
					if (value2 != null)
					{
						BeanUtil.setValue(old, fieldName, value2);// 手工赋值
					}
				}
				// The incoming object takes the stored record id, while the stored row is the one
				// that gets updated.
				eodVersionInquiry.setRecordId(recordId);
				commonDAO.updateObj(old);

			}
			else
			{
				// With no stored row, the incoming object is saved as a new one.
				commonDAO.saveOrUpdateObj(eodVersionInquiry);

			}
			return true;
		}
		catch (OPException e)
		{
			throw new ApplicationException("获取参数版本信息失败。", e);

		}

	}

	/**
	 * 保存参数下发、发布日志
	 * 
	 * @param tsyParamIssueLog
	 */

	public void saveParameterOperationLog(TapParamIssueLog tsyParamIssueLog)
	{
		try

		{
			// Without a DAO the log is dropped silently; a save failure becomes
			// ApplicationException.
			if (null == commonDAO) { return; }
			commonDAO.saveObj(tsyParamIssueLog);
		}
		catch (OPException e)
		{
			throw new ApplicationException("保存参数下发、发布日志异常。", e);
		}
	}

	/**
	 * 执行参数版本切换 将来版本生效，当前版本变为历史版本
	 * 
	 * @param current_id
	 *            当前版本recordid
	 * @param future_id
	 *            将来版本recordid
	 * @return 切换是否成功
	 */
	@Transactional(propagation = Propagation.REQUIRED)
	public boolean updateMasterControlDataStatusType(Long current_id, Long future_id)
	{
		try
		{
			log.debug("执行参数版本切换 current_record_id = " + current_id + " future_record_id = " + future_id);
			// Either id may be null to change only one side. The current version is moved to
			// history with a new creation time before the future version becomes current.
			if (current_id != null)
			{
				// 当前版本
				String update_current = "update MasterControlData t set t.statusType = ? , t.creationTime = ? where t.recordId = ?";
				commonDAO.executeHQLUpdate(update_current, new Object[]
					{ ParameterStatus.HISTORYVERSION.getStatus(), new Date(), current_id });
				log.debug("当前版本已作废");
			}
			if (future_id != null)
			{
				// 将来版本
				String update_future = "update MasterControlData t set t.statusType = ? where t.recordId = ?";
				commonDAO.executeHQLUpdate(update_future, new Object[]
					{ ParameterStatus.CURRENTVERSION.getStatus(), future_id });
				log.debug("将来版本已生效");
			}
			return true;

		}

		catch (Exception e)
		{
			log.error("执行参数版本切换失败", e);
			// Any failure is logged and rethrown as ApplicationException.
			throw new ApplicationException("执行参数版本切换失败。", e);
		}

	}

	/**
	 * 保存 参数切换日志
	 * 
	 * @param tpqVersionSwitchLogs
	 * @return 保存是否成功
	 */
	public boolean saveTpqVersionSwitchLog(List<TapVersionSwitchLog> tpqVersionSwitchLogs)
	{
		try
		{
			// Logs are saved one by one in list order. A failure stops at that entry with
			// ApplicationException, after the earlier entries have already been passed to the DAO.
			for (TapVersionSwitchLog tpqVersionSwitchLog : tpqVersionSwitchLogs)
			{
				commonDAO.saveObj(tpqVersionSwitchLog);
				log.debug("保存参数切换日志成功  " + tpqVersionSwitchLog.getParameterStatus());
			}

			return true;

		}

		catch (OPException e)
		{
			throw new ApplicationException("保存参数版本切换信息失败。", e);
		}

	}

}
