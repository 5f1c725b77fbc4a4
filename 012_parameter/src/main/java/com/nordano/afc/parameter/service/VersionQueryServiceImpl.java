/*
 * Builds parameter version tables for the AFC node hierarchy from the search-table configuration
 * returned by SearchTableManager. topLineParameterVersionQuery assembles one flat row for the
 * local node from its node id, a last-update time taken from MasterControlData, and master plus
 * component versions read from the first two configured tables. nextLinesParameterVersionQuery
 * instead queries the third configured table once for all selected nodes, matches one stored row
 * to each node of the requested page using the local node level (ACC, LC or SC), and orders the
 * leading cells by the configured keywords. commonDAO and metroNodeService must be set through
 * their setters before any query runs. setStyleTableName chooses which master file types give the
 * last-update time; left unset, the current time is reported.
 */
package com.nordano.afc.parameter.service;

import com.nordano.afc.application.AFCApplication;
import com.nordano.afc.application.AFCNodeLevel;
import com.nordano.afc.config.SearchTable;
import com.nordano.afc.config.SearchTableColumn;
import com.nordano.afc.config.SearchTableConfig;
import com.nordano.afc.config.SearchTableManager;
import com.nordano.afc.parameter.config.ParameterEditorConfig;
import com.nordano.afc.parameter.entity.TapEodVersionInquiry;
import com.nordano.afc.parameter.model.ComponentControlData;
import com.nordano.afc.parameter.model.MasterControlData;
import com.nordano.afc.topology.MetroDevice;
import com.nordano.afc.topology.MetroDeviceId;
import com.nordano.afc.topology.MetroLine;
import com.nordano.afc.topology.MetroStation;
import com.nordano.afc.topology.service.IMetroNodeService;
import com.nordano.commons.application.Application;
import com.nordano.commons.collection.PageHolder;
import com.nordano.commons.exception.ApplicationException;
import com.nordano.commons.op.OPException;
import com.nordano.commons.service.ICommonDAO;
import com.nordano.commons.service.ILogService;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.transaction.CannotCreateTransactionException;

public class VersionQueryServiceImpl implements IVersionQueryService
{

	private Log log = LogFactory.getLog(VersionQueryServiceImpl.class);
	
	/**
	 * DAO used for every HQL query in this class.
	 */
	private ICommonDAO commonDAO = null;
	
	/**
	 * Topology lookup that turns line, station and device ids into display names.
	 */
	private IMetroNodeService metroNodeService = null;
	
	private ILogService logService = null;
	
	/**
	 * Name given by the caller through setStyleTableName; getLastUpdateTime matches it against
	 * name patterns to choose the master control file types.
	 */
	private String styleTableName = null;
	
	public ICommonDAO getCommonDAO()
	{
		return commonDAO;
	}

	public void setCommonDAO(ICommonDAO commonDAO)
	{
		this.commonDAO = commonDAO;
	}
	
	public ILogService getLogService() 
	{
		return logService;
	}

	public void setLogService(ILogService logService) 
	{
		this.logService = logService;
	}

	public IMetroNodeService getMetroNodeService() 
	{
		return metroNodeService;
	}

	public void setMetroNodeService(IMetroNodeService metroNodeService) 
	{
		this.metroNodeService = metroNodeService;
	}
	
	public PageHolder<Object[]> getTapEodEquipmentVersionInquirys(List<Long> nodeList, int page, int pageSize) 
	{
		return null;
	}
	
	/**
	 * 该函数用于形成HQL语句中的in语句部分
	 * @param fieldName
	 * @param list
	 * @return 以“and”开头的完整语句，语句中的内容是原始数据，由调用者确定内容类型
	 */
	private String in(String fieldName, List list)
	{
		String sqlWhere = "";

		// A null or empty list returns an empty string, so no restriction is added. For example,
		// t.lineId with [1, 3] gives " and t.lineId in( 1 ,3 )". Values are appended through
		// toString without quoting, so the list should hold numbers.
		if (list != null && list.size() > 0) 
		{
			sqlWhere += " and " + fieldName + " in( " + list.get(0);
			for(int i = 1; i < list.size(); i++) 
			{
				sqlWhere += " ," + list.get(i);
			}
			sqlWhere += " )";
		}

		return sqlWhere;
	}
	
	/**
	 * Formats a stored value for display. Null, or a Long equal to 0, gives "--". Date and
	 * Timestamp give yyyy-MM-dd HH:mm:ss. A non-zero Long uses the configured version format,
	 * whose default is %04x, so 26 becomes "001a". Any other type also gives "--".
	 */
	private String checkResult(Object object)
	{
		String rst = "--"; // 缺省当数据库中无数据时，显示"--"
		String format = "%04x"; // 缺省4位
		
		if(object == null) {
			return rst;
		}

		// 读取配置文件
		ParameterEditorConfig parameterEditorConfig = (ParameterEditorConfig) Application.getConfig(ParameterEditorConfig.class);
		// Without a ParameterEditorConfig, the four-digit hex default stays in force.
		if (null != parameterEditorConfig) {
			format = parameterEditorConfig.getVersionFormat();
		}
			
		if(object instanceof Date) 
		{
			//格式转换
			SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			rst = df.format((Date)object);
		} 
		else if(object instanceof Timestamp) 
		{
			SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			rst = df.format((Timestamp)object);
		} 
		else if(Long.class.isAssignableFrom(object.getClass()))
		{
			// A zero version counts as no data, the same as null.
			if (((Long)object) == 0)
			{
				rst = "--"; // 缺省当数据库中无数据时，显示"--"
			}
			else
			{	
				rst = String.format(format, (Long)object);
			}
		}
		
		return rst;
	}

	/**
	 * Always returns the local AFC node's id; the keyword does not affect the result.
	 */
	private long getNodeID(String keyword)
	{
		// 直接获取当前节点编号
		return AFCApplication.getAFCNode().id();
	}

	/**
	 * Reads master control rows from the first configured table, filtered by the HQL of column
	 * index, then reads each row's component records from the second table. The map keys component
	 * type to version, with the master version stored under the null key. When there are several
	 * master rows, later ones overwrite earlier values for the same key. Query failures are
	 * logged, and whatever was collected so far is returned, possibly an empty map.
	 */
	private Map<Short, Long> getTopLineVersionNumber(SearchTable searchtable, int index)
	{
		Map<Short, Long> componentVersion = new HashMap<Short, Long>();
		// 主控文件类型，需要查询的基本表，基本表内自行定义where条件
		String hql = "from "+searchtable.getSearchTableName().get(0)+" where "+((SearchTableColumn)searchtable.getSearchTableColumns().get(index)).getHql();
		try 
		{
			List<MasterControlData> verCtrlList = (List<MasterControlData>)commonDAO.getEntityListHQL(hql);
			for(MasterControlData obj: verCtrlList)
			{
				// 主控版本号以null为键保存
				componentVersion.put(null, obj.getVersionNumber());
				
				// 根据主控记录的唯一id，查找分控文件记录，查找字段「EOD组件类型」「相应组件EOD版本号」
				Long recordId =  obj.getRecordId();
				List<ComponentControlData> componentList = getComponentListByRecordId(recordId,(String)searchtable.getSearchTableName().get(1));
				for(ComponentControlData component : componentList) 
				{
					Long versionNumber = component.getVersionNumber();
					if(null == versionNumber)
					{
						// A missing component version is stored as 0, the same value the caller
						// uses for absent components.
						versionNumber = 0L;
					}
					componentVersion.put(component.getEodComponentType(), versionNumber);
				}
			}
		} 
		catch (OPException e) 
		{
			log.error("根据参数状态类型，获取对应的控制文件信息失败", e);
		} 
		catch (CannotCreateTransactionException e) 
		{
			log.error("根据参数状态类型，获取对应的控制文件信息失败", e);
		}
		return componentVersion;
	}
	
	/**
	 * Binds recordId as a parameter to the component table query. On OPException it logs and
	 * returns the empty list.
	 */
	private List<ComponentControlData> getComponentListByRecordId(Long recordId,String tablename)
	{
		List<ComponentControlData> componentList = new ArrayList<ComponentControlData>();
		String hql = "from " + tablename + " t where t.recordId= ?";
		try 
		{
			componentList = commonDAO.getEntityListHQL(hql, new Object[]{recordId});
		} catch (OPException e) 
		{
			log.error("根据主控文件记录号获取各个组件版本信息失败", e);
		}
		 
		return componentList;
	}
	
	@Override
	public Object[] topLineParameterVersionQuery()
	{
		List<Object> rst = new ArrayList<Object>();
		
		// 读取配置文件
		SearchTableConfig tabel = (SearchTableConfig)SearchTableManager.getTable();
		// A missing or empty configuration yields an empty array instead of an exception.
		if(tabel == null || tabel.getSearchTableList() == null || tabel.getSearchTableList().isEmpty())
		{
			log.error("参数配置文件(SearchTableConfig.xml)读取失败");
			return rst.toArray();
		}
		for(SearchTable searchtable : tabel.getSearchTableList())
		{
			 if(searchtable.getSearchTableColumns() == null || searchtable.getSearchTableColumns().size() <= 0)
			 {
        		 continue;
			 }
			 
			 // Each column before versionnumber adds one cell: lastupdatetime adds a Date, and any
			 // other keyword adds the local node id.
			 for(int j = 0; j < searchtable.getSearchTableColumns().size(); j++)
			 {
				 //获取服务器最后参数更新时间
				if("lastupdatetime".equals(((SearchTableColumn)searchtable.getSearchTableColumns().get(j)).getKeyword()))
				{
					Date date = getLastUpdateTime(styleTableName);
					rst.add(date);
					continue;
				}
				 
				//版本号及其后各组件版本号，这里的顺序必须与配置文件相一致
				if("versionnumber".equals(((SearchTableColumn)searchtable.getSearchTableColumns().get(j)).getKeyword()))
				{
					// versionnumber adds the master version, then one cell for each following
					// column, looked up by that column's component type; absent values become 0L.
					// For example, columns [nodeid, versionnumber, typeA, typeB] give [id, master,
					// versionA, versionB].
					Map<Short, Long> parameterVersionsMap =  getTopLineVersionNumber(searchtable,j);
					
					Long e = parameterVersionsMap.get(null);
					
					rst.add(e == null ? 0L : e);
					
					for(int i = j+1; i < searchtable.getSearchTableColumns().size(); i++)
					{
						Long long1 = parameterVersionsMap.get(((SearchTableColumn)searchtable.getSearchTableColumns().get(i)).getComponenttype());
						rst.add(long1 == null ? 0L : long1);	
					}
					// Leaves this table's column loop, since every later column was already used
					// as a component version.
					break;
				}
				else
				{
					//获取节点编号
					rst.add(getNodeID(((SearchTableColumn)searchtable.getSearchTableColumns().get(j)).getKeyword()));
				}
			 }
		}
		
		return rst.toArray();
	}

	/*******************************************************
	 * 获取数据最后的更新时间，从主控文件记录中根据参数文件类型来查询
	 * @param styleTableName
	 * @return
	 ********************************************************/
	protected Date getLastUpdateTime(String styleTableName)
	{
		// A null or empty name gives the current time. Names matching the first pattern use master
		// file types 0 and 1, and names starting with BLACK use types 2 to 5. Any other name also
		// gives the current time.
		if(styleTableName==null || "".equals(styleTableName)) {
			return new Date();
		}else {
			Date date = new Date();
			if(styleTableName.matches("[ACC|LC|SC].*")) // TAP
			{
				date = searchMaxDateFromMasterControl(" (0,1) ");
			}
			else if(styleTableName.matches("BLACK.*")) // blacklist
			{
				date = searchMaxDateFromMasterControl(" (2,3,4,5) ");
			}
			
			return date;
		}
	}
	
	protected Date searchMaxDateFromMasterControl(String typelist) 
	{
		// Finds the latest creationTime among master records with status type 1 or 2. If typelist
		// is given, it must be a bracketed list such as " (0,1) ", which is appended after "in".
		// An empty result or an OPException falls back to the current time.
		String hql = " select max(creationTime) from MasterControlData t where t.statusType in (1,2) ";
		if(typelist!=null)
		{
			hql += " and t.fileType in " + typelist;
		}
		try 
		{
			List<?> list = commonDAO.getEntityListHQL(hql);
			if(list!=null && !list.isEmpty())
			{
				return (Date)list.get(0);
			}
		} 
		catch (OPException e) 
		{
			log.error("查询参数最新更新时间失败",e);
		}
		
		return new Date();
	}

	/**
	 * @param nodeList
	 * @param page
	 * @param pageSize
	 * @param hqlCondition
	 * @param tableName
	 * @return
	 */
	protected List<Object[]> getNextLinesParameterVersion(List<MetroDeviceId> nodeList, int page, int pageSize, String hqlCondition, String tableName)
	{
		List<Object[]> list =null;

		List<Integer> lineList = new ArrayList<Integer>();
		List<Long> stationList = new ArrayList<Long>();
		List<Long> deviceList = new ArrayList<Long>();
		// A null nodeList returns null, which the caller logs as a failed query.
		if(null == nodeList)
		{
			log.error("选择nodeList为空");
			return null; 
		}
		// Splits the selected ids into line, station and device lists, skipping null parts.
		// Duplicates are kept and simply repeat inside the IN list.
		for (MetroDeviceId metroDeviceId : nodeList)
		{
			if(null!=metroDeviceId.getLineId())
			{
				lineList.add(metroDeviceId.getLineId().intValue());
			}
			if(null!=metroDeviceId.getStationId())
			{
				stationList.add(metroDeviceId.getStationId().longValue());
			}
			if(null!=metroDeviceId.getDeviceId())
			{
				deviceList.add(metroDeviceId.getDeviceId());
			}
		}

		// 查询列：LINE_ID, STATION_ID, NODE_ID, LAST_UPDATE_TIME, 版本号...
		String sql = "select  t.lineId  ,t.stationId  ,t.nodeId  ,t.lastUpdateTime  , "
				+ hqlCondition + " from "+ tableName +" t where 1=1";

		// 根据当前节点级别确定查询条件
		AFCNodeLevel nodeType = AFCApplication.getAFCNode().level();
		// The rows hold lineId, stationId, nodeId and lastUpdateTime, then one cell per version
		// expression. The local node level chooses the filter: ACC filters by line, LC by station
		// and SC by device, while other levels combine all three. An empty list adds no condition,
		// so the whole table is then read.
		if (nodeType == AFCNodeLevel.ACC)
		{
			sql += in("t.lineId", lineList);
		}
		else if (nodeType == AFCNodeLevel.LC)
		{
			sql += in("t.stationId", stationList);
		}
		else if (nodeType == AFCNodeLevel.SC)
		{
			sql += in("t.nodeId", deviceList);
		}
		else
		{
			sql += in("t.lineId", lineList) + in("t.stationId", stationList)+ in("t.nodeId", deviceList);
		}

		// Keeps only rows without a positive tpId; rows with tpId > 0 are read by
		// getTpEodVersionInquiry.
		sql += " and (t.tpId is null or t.tpId<=0)";

		{
			// 查询SQL
			try {
				// All rows: the page is taken later over nodeList.
				list = commonDAO.retrieveEntityListHQL(sql, -1, -1);
			} catch (Exception e) {
				log.error("查询参数版本信息失败", e);
				// Any query failure is rethrown as ApplicationException, so null is returned only
				// for a null nodeList.
				throw new ApplicationException("查询参数版本信息失败。", e);
			}
		}

		return list;
	}
	
	/**
	 * 获取设备名
	 */
	private String getDeviceName(Long stationId, Long deviceId)
	{
		String rst = "";
		// Only the first device found is used; if none is found, the empty string is returned.
		List<MetroDevice> tempList = metroNodeService.getMetroDevice(new Integer[]{stationId.intValue()}, new Long[]{deviceId});
		if(tempList != null && tempList.size()>0) 
		{
			rst = tempList.get(0).getDeviceName();
		}
		return rst;
	}
	
	/**
	 * 获取站名
	 */
	private String getStationName(Integer lineId, Long stationId)
	{
		String rst = "";
		List<MetroStation> tempList = metroNodeService.getMetroStation(new Short[]{lineId.shortValue()}, new Integer[]{stationId.intValue()});
		if(tempList != null && tempList.size()>0) 
		{
			rst = tempList.get(0).getStationName();
		}
		return rst;
	}
	
	/**
	 * 获取线路名
	 */
	private String getLineName(Integer lineId)
	{
		String rst = "";
		// lineId is narrowed to short for the topology lookup. An unknown line gives an empty
		// name.
		List<MetroLine> tempList = metroNodeService.getMetroLine(new Short[]{lineId.shortValue()});
		if(tempList != null && tempList.size()>0) 
		{
			rst = tempList.get(0).getLineName();
		}
		return rst;
	}
	
	private List<Object[]> nextLinesParameterVersionResultReorganization(List<Object[]> list, List<MetroDeviceId> nodeList, int page, int pageSize, int length)
	{
		List<Object[]> rst = new ArrayList<Object[]>();

		// The page is cut from nodeList, not from the query rows, so every selected node gets a
		// row even without data. page -1 means all nodes. For example, 25 nodes with page 2 and
		// pageSize 10 give indexes 20 to 24, because endIndex 30 is clipped to 25; page 3 starts
		// at 30 and returns an empty list.
		int beginIndex = page == -1 ? 0 : page * pageSize;
		int endIndex = page == -1 ? nodeList.size() : (page + 1) * pageSize;

		int count = nodeList.size();
		if (count <= beginIndex) {
			log.error("设置页码与所选节点数目不匹配");
			return rst;
		}

		if (count < endIndex) {
			endIndex = count;
		}
		// 每个节点一行
		for (int i = beginIndex; i < endIndex; i++)
		{
			Object[] line = getLine(nodeList.get(i), list, length);
			rst.add(line);
		}

		return rst;
	}
	
	private Object[] getLine(MetroDeviceId deviceId, List<Object[]> list, int length)
	{
		// Returns the first query row that matches the node on the local level's key. ACC compares
		// line only. LC compares line and station, plus device when the node has one. SC needs all
		// three. Cells are read through Number, so the mapped column types need not equal the id
		// types. The stored row itself is returned, so its width is the query's column count.
		Object[] rst = new Object[length];
		for (Object[] line : list)
		{
			AFCNodeLevel nodeType = AFCApplication.getAFCNode().level();
			if (nodeType == AFCNodeLevel.ACC) 
			{	
				if(null != deviceId.getLineId() && ((Number)line[0]).shortValue() == deviceId.getLineId().shortValue())
				{
					return line;
				}
			}
			else if (nodeType == AFCNodeLevel.LC)
			{
				if(null == deviceId.getDeviceId()) 
				{
					if(null != deviceId.getLineId() && ((Number)line[0]).shortValue() == deviceId.getLineId().shortValue()&&
						null != deviceId.getStationId() && ((Number)line[1]).intValue() == deviceId.getStationId().intValue() )
					{
						return line;
					}
				}
				else
				{
					if(null != deviceId.getLineId() && ((Number)line[0]).shortValue() == deviceId.getLineId().shortValue()&&
						null != deviceId.getStationId() && ((Number)line[1]).intValue() == deviceId.getStationId().intValue()	&&
						((Number)line[2]).longValue() == deviceId.getDeviceId().longValue())
					{
						return line;
					}
				}
			}
			else if (nodeType == AFCNodeLevel.SC)
			{
				if(null != deviceId.getLineId() && ((Number)line[0]).shortValue() == deviceId.getLineId().shortValue()&&
						null != deviceId.getStationId() && ((Number)line[1]).intValue() == deviceId.getStationId().intValue()	&&
						null != deviceId.getDeviceId() && ((Number)line[2]).equals(deviceId.getDeviceId()))
				{
					return line;
				}
			}
		}
	
		// 未查到数据时只填充节点编号
		if(null != deviceId.getLineId()) 
		{
			rst[0] = deviceId.getLineId().intValue();
		}
		if(null != deviceId.getStationId()) 
		{
			rst[1] = deviceId.getStationId().longValue();
		}
		if(null != deviceId.getDeviceId())
		{
			rst[2] = deviceId.getDeviceId();
		}
		
		return rst;
	}

	@Override
	public List<Object[]> nextLinesParameterVersionQuery(List<MetroDeviceId> nodeList, int page, int pageSize)
	{
		List<Object[]> rst = new ArrayList<Object[]>();
	
		//从数据库取出的数据
		List<Object[]> list = new ArrayList<Object[]>();
		
		//查询结果表字段key
		List<String> keywordlist = new ArrayList<String>();
		
		String hqlCondition = "";
		String tableName = "";
		int vesionNumberRows = 0;
		int controlRows = 0;
		int lines = 0;
		// 读取配置文件
		SearchTableConfig tabel = (SearchTableConfig)SearchTableManager.getTable();
		if(tabel == null || tabel.getSearchTableList() == null)
		{
			log.error("读取配置文件为空");
			return rst;
		}
		// Each name, number, name/number and lastupdatetime column adds one keyword, and the
		// keywords fix the order of the leading output cells. Each versionnumber column appends
		// its versionnumberflag as a select expression that follows the four fixed columns.
		for(SearchTable searchtable : tabel.getSearchTableList())
		{
			if(searchtable.getSearchTableColumns() == null || searchtable.getSearchTableColumns().size() <= 0)
			{
				continue;
			}
			//hql查询条件
			for(int j =0;j<searchtable.getSearchTableColumns().size();j++)
			{
				if("name".equals(((SearchTableColumn)searchtable.getSearchTableColumns().get(j)).getKeyword()))
				{
					keywordlist.add("name");
					controlRows++;
				}
				else if("number".equals(((SearchTableColumn)searchtable.getSearchTableColumns().get(j)).getKeyword()))
				{
					keywordlist.add("number");
					controlRows++;
				}
				else if("name/number".equals(((SearchTableColumn)searchtable.getSearchTableColumns().get(j)).getKeyword()))
				{
					keywordlist.add("name/number");
					controlRows++;
				}
				else if("lastupdatetime".equals(((SearchTableColumn)searchtable.getSearchTableColumns().get(j)).getKeyword()))
				{
					keywordlist.add("lastupdatetime");
					controlRows++;
				}
				
				//版本号,多列
				if("versionnumber".equals(((SearchTableColumn)searchtable.getSearchTableColumns().get(j)).getKeyword()))
				{
					hqlCondition += ((SearchTableColumn)searchtable.getSearchTableColumns().get(j)).getVersionnumberflag() + ",";
					vesionNumberRows++;
				}
			}
		}
		
		if(!"".equals(hqlCondition))
		{
			// Drops the trailing comma, so "a,b," becomes "a,b".
			hqlCondition = hqlCondition.substring(0,hqlCondition.length()-1);
		}

		if("".equals(hqlCondition))
		{
			log.error("版本查询【条件】为空");
			return rst;
		}

		//表名
		for(SearchTable searchtable : tabel.getSearchTableList()) 
		{
			if(searchtable.getSearchTableName() != null && searchtable.getSearchTableName().size() >0)
			{
				tableName = (String)searchtable.getSearchTableName().get(2);
			}
		}
		if("".equals(tableName))
		{
			log.error("版本查询【表名】为空");
			return rst;
		}
		if((controlRows+vesionNumberRows) == 0)
		{
			log.error("未从配置文件获得有效信息");
			return rst;
		}
		list = getNextLinesParameterVersion(nodeList, page, pageSize, hqlCondition, tableName);

		if(list == null)
		{
			log.error("版本查询失败");
			return rst;
		}
		lines = list.size();
		
		/*
		 * 返回结果为复杂类型
		 * {
		 * lineid,stationid,nodeid,lastupdatetime,version...
		 * lineid,stationid,nodeid,lastupdatetime,version...
		 * ...
		 * }
		 */
		// 按page,pageSize取出当前页对应结果
		List<Object[]> nextLinesParamterVersionList = nextLinesParameterVersionResultReorganization(list, nodeList, page, pageSize, vesionNumberRows+4);
		List<Object> tempLine;
		for (Object[] line : nextLinesParamterVersionList) // 每行一个rst对象
		{
			tempLine = new ArrayList<Object>();
			for (String keyword : keywordlist)
			{
				// name, number and name/number pick the same cell, except that name shows the line
				// name at ACC. ACC uses the line id and SC the device id. LC uses the device id
				// when the first selected node has a device, and the station id otherwise. Other
				// levels give an empty string.
				if("name".equals(keyword)) 
				{
					// ACC显示线路名称，其余显示节点编号
					AFCNodeLevel nodeType = AFCApplication.getAFCNode().level();
					if (nodeType == AFCNodeLevel.ACC)
					{
						tempLine.add(getLineName((Integer)line[0]));
					}
					else if (nodeType == AFCNodeLevel.LC)
					{
						if(nodeList.get(0).getDeviceId() != null)
						{
							tempLine.add(line[2]); //本身
						}					
						else
						{
							tempLine.add(line[1]); //下一级
						}
					
					}
					else if (nodeType == AFCNodeLevel.SC)
					{
						tempLine.add(line[2]);
					}
					else
					{
						tempLine.add("");
					}
				}
				else if("number".equals(keyword)) 
				{
					AFCNodeLevel nodeType = AFCApplication.getAFCNode().level();
					if (nodeType == AFCNodeLevel.ACC)
					{
						tempLine.add(line[0]);
					}
					else if (nodeType == AFCNodeLevel.LC)
					{
						if(nodeList.get(0).getDeviceId() != null)
						{
							tempLine.add(line[2]); //本身
						}					
						else
						{
							tempLine.add(line[1]); //下一级
						}
					
					}
					else if (nodeType == AFCNodeLevel.SC)
					{
						tempLine.add(line[2]);
					}
					else
					{
						tempLine.add("");
					}
				}
				else if("name/number".equals(keyword)) 
				{
					AFCNodeLevel nodeType = AFCApplication.getAFCNode().level();
					if (nodeType == AFCNodeLevel.ACC)
					{
						tempLine.add(line[0]);
					}
					else if (nodeType == AFCNodeLevel.LC)
					{
						if(nodeList.get(0).getDeviceId() != null)
						{
							tempLine.add(line[2]); //本身
						}					
						else
						{
							tempLine.add(line[1]); //下一级
						}
					
					}
					else if (nodeType == AFCNodeLevel.SC)
					{
						tempLine.add(line[2]);
					}
					else
					{
						tempLine.add("");
					}
				}
				else if("lastupdatetime".equals(keyword)) 
				{
					tempLine.add(line[3]);
				}
			}
			//填充版本号列
			for(int i =4;i < line.length;i++)
			{
				tempLine.add(line[i]);
			}
			
			rst.add(tempLine.toArray());
		}
		
		// Nulls from missing data or from filler rows become 0L, including null ids.
		for(Object[] objects : rst)
		{
			if(objects == null)
			{
				continue;
			}
			//全部补0
			for(int i = 0;i<objects.length;i++)
			{
				if(objects[i] == null)
				{
					objects[i] = 0L;
				}
			}
		}
		return rst;
	}

	@Override
	public void setStyleTableName(String tableName) 
	{
		this.styleTableName = tableName;
	}
	
	/**
	 * TP版本信息查询列表
	 */
	public List<TapEodVersionInquiry> getTpEodVersionInquiry(short lineId, int stationId, long nodeId) 
	{
		// Lists one node's TP-level rows (tpId > 0), ordered by tpId. These are the rows the
		// next-lines query excludes. A query failure is rethrown as ApplicationException.
		List<TapEodVersionInquiry> result = new ArrayList<TapEodVersionInquiry>();
		
		String hql = " from TapEodVersionInquiry where lineId=? and stationId=? and nodeId=? and tpId > 0 " + " order by tpId ";
		
		try 
		{
			result = commonDAO.getEntityListHQL(hql,new Object[]{lineId,stationId,nodeId});
		} 
		catch (OPException e) 
		{
			throw new ApplicationException("获取TP版本信息失败。", e);
		}
			
		return result;
	}
}
