/*
 * Singleton that tracks the operator's current shift in s_dutyInfo, stores it through the common
 * DAO and reports start, break, resume and end to a listener. start chooses one of three paths:
 * resume after lock, close a stale unfinished shift, or open a new one. It uses the node's
 * DUTY_ID_SN counter to rebuild the previous shift id. startNewDuty saves the record before
 * advancing the counter, so the counter value read at start always equals the id about to be
 * issued. setLogService and setDutyStatusChangeListener must be called before start, end or lock,
 * which use both without null checks.
 */
package com.nordano.afc.bom.duty;

import com.nordano.afc.bom.define.TransSnType;
import com.nordano.afc.bom.sn.service.IFilePackService;
import com.nordano.commons.application.Application;
import com.nordano.commons.application.exception.ServiceException;
import com.nordano.commons.config.NetworkConfig;
import com.nordano.commons.exception.ApplicationException;
import com.nordano.commons.op.OPException;
import com.nordano.commons.service.ICommonDAO;
import com.nordano.commons.service.ILogService;
import com.nordano.commons.util.lang.DateTimeUtil;

import java.util.Date;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 管理班次的开始，班次中断，班次结束等处理.
 */
public class DutyInfoManager {
	private static Log log = LogFactory.getLog(DutyInfoManager.class);
	private IFilePackService filePackService;
	private NetworkConfig networkConfig;
	private ILogService logService;
	private ICommonDAO commonDao;
	private IDutyStatusChangeListener dutyStatusChangeListener;
	private long perShiftTotalAddValue;

	private static final DutyInfoManager S_INSTANCE = new DutyInfoManager();

	// 班次信息
	private TduDuty s_dutyInfo = new TduDuty();

	// 是否班次中断
	private boolean s_lockTag = false;

	public static DutyInfoManager getInstance() {
		return S_INSTANCE;
	}

	/**
	 * Services are looked up once, when the singleton is created at class initialisation; a
	 * ServiceException is only logged and leaves the affected fields null.
	 */
	private DutyInfoManager() {
		try {
			this.networkConfig = Application.getConfig(NetworkConfig.class);
			this.filePackService = (IFilePackService) Application.getService(IFilePackService.class);

			this.commonDao = (ICommonDAO) Application.getService(ICommonDAO.class);
		} catch (ServiceException e) {
			log.error("调用Service异常", e);
		}
	}

	/***
	 * 开始班次
	 */
	public void start() {
		// A set flag means lock() broke the shift held in s_dutyInfo; the flag is cleared first,
		// whichever branch follows.
		if (s_lockTag) {
			s_lockTag = false;
			// The user id string is parsed as a long and compared with the stored operator; a null
			// on either side counts as a different operator.
			if ((null != Application.getUser().getUserID()) && (null != s_dutyInfo.getOperatorId())
					&& (Long.valueOf(Application.getUser().getUserID()).longValue() == s_dutyInfo.getOperatorId()
							.longValue())) {

				// 操作员相同，继续班次
				TduDuty dutyInfo = getDutyInfoByDutyId(s_dutyInfo.getDutyNo());
				// The shift is reloaded from the database by number and passed to the listener,
				// while s_dutyInfo itself is left unchanged.
				dutyStatusChangeListener.shiftContinue(dutyInfo);

			} else {
				// 操作员不同，强制结束原班次，开始新班次

				// 班次做结束处理
				TduDuty dutyInfo = getDutyInfoByDutyId(s_dutyInfo.getDutyNo());
				// 更新班次信息
				dutyInfo.setDutyScheduleTerminate(DateTimeUtil.getNow());
				// A failed update is only logged; the end notice and the new shift still go ahead.
				try {
					this.commonDao.updateObj(dutyInfo);
				} catch (OPException e) {
					log.error("班次恢复时强制结束班次，更新班次异常", e);
				}
				// 通知班次结束
				creatPostOperatorShiftEnd(dutyInfo);

				// 开始新班次
				startNewDuty();
			}
		} else {
			// 获取班次流水号
			long currentDutySn = filePackService.fetchCurrentNodeTransSn(this.networkConfig.getLineNo().shortValue(),
					this.networkConfig.getStationNo(), this.networkConfig.getNodeNo(),
					TransSnType.DUTY_ID_SN);
			// A counter of zero means no shift has ever been saved on this node.
			boolean isFirstDuty = (currentDutySn == 0);
			if (isFirstDuty) {
				// 新开始班次
				startNewDuty();

			} else {
				// 判断是否存在不完整班次
				long dutyIDSn = currentDutySn - 1;
				// 班次ID由NodeNo与班次流水号组成
				long lastDutyId = getDutyId(this.networkConfig.getNodeNo().longValue(), dutyIDSn);

				// The counter is advanced after each new shift is saved, so the previous shift
				// used the current value minus one; e.g. counter 5 on node 0x02011201 gives last
				// id 701450004.
				log.debug("上一次班次ID：" + lastDutyId);
				// 获取上一班次信息，并判断是否结束
				// A.上一班次不存在
				// B.上一班次已完成
				// C.上一班次未完成
				TduDuty lastDutyInfo = getDutyInfoByDutyId(lastDutyId);
				// A missing record is handled like a finished one; only a stored shift with no end
				// time counts as open.
				boolean isLastDutyNotComplete = (lastDutyInfo != null) && (lastDutyInfo.getDutyScheduleTerminate() == null);
				// For the same operator the stored record becomes the current shift with no
				// listener notice; otherwise it is closed with the current time before a new shift
				// starts.
				if (isLastDutyNotComplete) {

					// 上一班次存在，且未完成
					if (Long.valueOf(Application.getUser().getUserID()).equals(lastDutyInfo.getOperatorId())) {

						// 操作员相同，恢复（继续）班次
						s_dutyInfo = (TduDuty) lastDutyInfo;

					} else {
						// 操作员不同，强制结束原班次，开始新班次

						// 班次做结束处理
						lastDutyInfo.setDutyScheduleTerminate(DateTimeUtil.getNow());
						try {
							this.commonDao.updateObj(lastDutyInfo);
						} catch (OPException e) {
							log.error("结束上次不完整的班次,更新班次信息异常", e);
						}
						// 通知班次结束
						creatPostOperatorShiftEnd(lastDutyInfo);

						// 开始新班次
						startNewDuty();
					}

				} else {
					// 上一班次不存在，或已完成，开始新班次
					startNewDuty();
				}
			}
		}
	}

	/**
	 * 班次结束
	 */
	public void end() {

		// 获取当前班次
		TduDuty dutyInfo = getDutyInfo();
		// 检查班次是否已开始
		if (null != dutyInfo.getDutyScheduleLaunch()) {

			// 更新班次时间
			dutyInfo.setDutyScheduleTerminate(new Date());
			// Only a shift with a start time is closed and reported, and a failed save is just
			// logged, so shiftEnd is still sent.
			try {
				this.commonDao.updateObj(dutyInfo);
			} catch (OPException e) {
				log.error("班次结束，更新班次信息异常", e);
			}
			dutyStatusChangeListener.shiftEnd(dutyInfo);
		}
		// This entry is written even when no shift was started, in which case the number may be
		// null.
		this.logService.doBizLog("班次结束：班次号：" + dutyInfo.getDutyNo());
	}

	/**
	 * 班次信息锁定
	 */
	public void lock() {
		// Nothing is persisted here; the flag tells the next start() to resume or replace this
		// shift.
		TduDuty dutyInfo = getDutyInfo();
		// 设置中断班次标示
		s_lockTag = true;
		createOperationBreakStartUDFile(dutyInfo);
	}

	/***
	 * 开始新的班次
	 */
	private void startNewDuty() {
		// 获取班次流水号
		long dutyIdSn = filePackService.fetchCurrentNodeTransSn(this.networkConfig.getLineNo().shortValue(),
				this.networkConfig.getStationNo(), this.networkConfig.getNodeNo(),
				TransSnType.DUTY_ID_SN);
		// The counter is read before it is advanced, so a value of 0 on node 0x02011201 yields
		// 701450000.
		long dutyId = getDutyId(this.networkConfig.getNodeNo().longValue(), dutyIdSn);

		log.debug("新开始班次...班次ID：" + dutyId + "nodeID:" + this.networkConfig.getNodeNo() + "当前用户："
				+ Application.getUser());
		// The same TduDuty object is reused and every field is overwritten, including clearing the
		// end time, so anyone still holding it sees the new shift.
		s_dutyInfo.setDutyNo(dutyId);
		s_dutyInfo.setLineId(this.networkConfig.getLineNo().shortValue());
		s_dutyInfo.setStationId(this.networkConfig.getStationNo());
		s_dutyInfo.setDeviceLogicalNo(this.networkConfig.getNodeNo().longValue());
		s_dutyInfo.setDutyScheduleLaunch(DateTimeUtil.getNow());
		s_dutyInfo.setNodeId(this.networkConfig.getNodeNo().longValue());
		s_dutyInfo.setOperatorId(Long.valueOf(Application.getUser().getUserID()));
		s_dutyInfo.setTotalCash(0);
		s_dutyInfo.setImprestAmount(0);
		s_dutyInfo.setDutyScheduleTerminate(null);
		// A save failure throws before the counter is advanced or listeners are told, so a later
		// attempt reuses the same id.
		try {
			this.commonDao.saveObj(s_dutyInfo);
		} catch (OPException e) {
			log.error("更新班次信息异常", e);
			throw new ApplicationException("保存班次信息失败", e);
		}

		// 更新班次流水号
		filePackService.updateNodeTransSn(this.networkConfig.getNodeNo(), TransSnType.DUTY_ID_SN);
		// 通知班次开始
		createShiftStart_Tx(s_dutyInfo);
		// 班次收益初始化
		perShiftTotalAddValue = 0;

		this.logService.doBizLog("班次开始：班次号：" + s_dutyInfo.getDutyNo());
	}

	/**
	 * 通知班次开始
	 * 
	 * @param dutyInfo
	 */
	public void createShiftStart_Tx(TduDuty dutyInfo) {
		// This is the only public notifier; it forwards straight to the listener and changes no
		// state.
		dutyStatusChangeListener.shiftStart(dutyInfo);
	}

	/**
	 * 通知班次结束
	 * 
	 * @param dutyInfo
	 * 
	 */
	private void creatPostOperatorShiftEnd(TduDuty dutyInfo) {
		dutyStatusChangeListener.shiftEnd(dutyInfo);
	}

	/**
	 * 通知班次中断
	 * 
	 * @param dutyInfo
	 */
	private void createOperationBreakStartUDFile(TduDuty dutyInfo) {
		dutyStatusChangeListener.shiftBreak(dutyInfo);
	}

	public TduDuty getDutyInfo() {
		return s_dutyInfo;
	}

	public long getPerShiftTotalAddValue() {
		return this.perShiftTotalAddValue;
	}

	// 由NodeNo生成班次ID：NodeNo十六进制去掉前两位后乘以10000，再加班次流水号
	public long getDutyId(long nodeNo, long dutyIDSn) {
		// Drops the line's two hex digits of nodeNo (eight hex digits) and reads the rest as hex.
		// Example: nodeNo 0x02011201 gives "011201" = 0x11201 = 70145, so the id is
		// 701450000 + dutyIDSn.
		Long dutyId = Long.valueOf(Long.valueOf(String.format("%08x", nodeNo).substring(2), 16) * 10000L + dutyIDSn);
		return dutyId;
	}

	public void setLogService(ILogService logService) {
		this.logService = logService;
	}

	public void setDutyStatusChangeListener(IDutyStatusChangeListener dutyStatusChangeListener) {
		this.dutyStatusChangeListener = dutyStatusChangeListener;
	}

	/**
	 * Returns the first row matching dutyNo, or null when there is none; a DAO failure becomes an
	 * unchecked ApplicationException, which start() does not catch.
	 */
	public TduDuty getDutyInfoByDutyId(Long dutyNo) {
		String hql = "from TduDuty t where t.dutyNo = ?";
		try {
			List<TduDuty> tduDutyList =  (List<TduDuty>) this.commonDao.getEntityListHQL(hql, new Object[] { dutyNo });
			if (tduDutyList == null || tduDutyList.isEmpty()) {				
				return null;
			}
			return tduDutyList.get(0);
		} catch (OPException e) {
			throw new ApplicationException("获取班次信息失败", e);
		}
	}
}
