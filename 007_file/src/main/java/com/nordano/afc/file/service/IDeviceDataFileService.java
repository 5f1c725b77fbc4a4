package com.nordano.afc.file.service;

import com.nordano.afc.file.view.AbnormalFileQueryItem;
import com.nordano.afc.file.view.DeviceDataFileQueryItem;
import com.nordano.commons.application.IService;

import java.util.Date;
import java.util.List;

/**
 * Query and resend operations for device data files; the list and count methods with matching
 * filters are meant to be used together for paging.
 */
public interface IDeviceDataFileService extends IService {
	
	/**
	 * start (the page, from 1) and rows select the page; the other arguments are filters:
	 * queryPeriod the days back from today that the files were received in (3, 7, 15 or 30, as
	 * the search form offers them), then lines, stations, devices.
	 */
	public List<DeviceDataFileQueryItem> getDeviceDataFilesViewList(Integer queryPeriod, Short[] lineNames, Integer[] stationNames, Long[] deviceNames, String fileName,
			Short deviceType, Short uploadStatus, Date fromDate, Date toDate, int start, int rows,Short fileStatus);
	
	public List<AbnormalFileQueryItem> getAbnormalFilesViewList(Short[] line,Integer[] station,Long[] deviceName, String fileName,
		Date fromDate, Date toDate, Short abnormalType, int start, int rows);

	/**
	 * Takes the same filters as getDeviceDataFilesViewList, minus paging, so page counts line up
	 * with the list.
	 */
	public int getDeviceDataFilesCount(Integer queryPeriod, Short[] lineNames, Integer[] stationNames, Long[] deviceNames, String fileName,
			Short deviceType, Short uploadStatus, Date fromDate, Date toDate,Short fileStatus);
	
	/**
	 * Parameter order differs from getAbnormalFilesViewList: abnormalType comes before the dates
	 * here, after them there.
	 */
	public int getAbnormalFilesCount(Short[] line,Integer[] station,Long[] deviceName, String fileName,
			Short abnormalType, Date fromDate, Date toDate);
	
	/**
	 * The content of the file as received; the times as the rows show them (yyyy-MM-dd HH:mm:ss).
	 */
	public byte[] getFileContent(String creatTime, String receivedTime, String fileName);
	
	/**
	 * 获取文件传输成功、失败，未传输文件数据列表
	 * @param line
	 * @param deviceType
	 * @param fileName
	 * @param fromDate
	 * @param toDate
	 * @param start
	 * @param rows
	 * @return
	 */
	public List<Object[]> getUploadToACCList(Short line, Short deviceType, 
			String fileName, Date fromDate, Date toDate, int start, int rows);
	
	/**
	 * 获取文件传输成功、失败，未传输文件个数
	 * @param line
	 * @param deviceType
	 * @param fileName
	 * @param fromDate
	 * @param toDate
	 * @return
	 */
	public int getUploadToACCount(Short line, Short deviceType, 
			String fileName, Date fromDate, Date toDate);
	
	/**
	 * 获取文件传输成功、失败，未传输文件名称
	 * @param line
	 * @param deviceType
	 * @param fileName
	 * @param fromDate
	 * @param toDate
	 * @return
	 */
	public List<Object> getUploadToACCName(Short line, Short deviceType, 
			String fileName, Date fromDate, Date toDate);
	
	/**
	 * 获取文件指定时间传输到ACC的文件名
	 * @param deviceType
	 * @param fromDate
	 * @param toDate
	 * @return
	 */
	public List<Object> getUploadedToACCName(Short deviceType, Date fromDate, Date toDate);
	
	/**
	 * 更改传输状态，使文件再次传输到ACC
	 * @param id
	 * @param line
	 * @param deviceType
	 * @param fromDate
	 * @param toDate
	 * @return 成功与否
	 */	
	public boolean UpdateFlagToReSend(long id, Short line, Short deviceType, Date fromDate, Date toDate);
	
}
