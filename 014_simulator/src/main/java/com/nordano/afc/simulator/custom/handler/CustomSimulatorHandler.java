/*
 * Handles a request whose value names a spreadsheet file of custom transactions. For each sheet it
 * turns the rows into CustomItemData, building a Ticket from a type column and an ID column, and
 * hands every row to the configured ICustomDataGenerator. Errors are reported on the Response
 * rather than thrown, and the finally block sets the response value to a grid of AFC node items.
 */
package com.nordano.afc.simulator.custom.handler;

import com.nordano.afc.simulator.custom.CustomItemData;
import com.nordano.afc.simulator.custom.generator.ICustomDataGenerator;
import com.nordano.afc.simulator.custom.xls.HSSReader;
import com.nordano.afc.simulator.service.DeviceService;
import com.nordano.afc.simulator.service.ISimulatorService;
import com.nordano.afc.simulator.ticket.Ticket;
import com.nordano.afc.simulator.ticket.TicketType;
import com.nordano.commons.application.Application;
import com.nordano.commons.exception.ApplicationException;
import com.nordano.commons.framework.ActionHandlerAdapter;
import com.nordano.commons.framework.ErrorMessage;
import com.nordano.commons.framework.Request;
import com.nordano.commons.framework.Response;
import com.nordano.commons.framework.function.table.TableGrid;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class CustomSimulatorHandler extends ActionHandlerAdapter {

	private Log logger = LogFactory.getLog(CustomSimulatorHandler.class);
	private Map<Short, Short> ticketTypeMap;
	
	public Response perform(Request request) {
		Response response = new Response();
		DeviceService deviceService = null;
		try {
			deviceService = 
				(DeviceService)Application.getService(DeviceService.class);
			ISimulatorService entityService = 
				(ISimulatorService)Application.getService(ISimulatorService.class);
			// Reloaded on every call into an instance field, so concurrent requests on one handler
			// share it.
			ticketTypeMap = entityService.getTicketTypeMap();
			if (null != request.getValue()) {
				HSSReader reader = 
					new HSSReader(request.getValue().toString());
				int numberOfSheets = reader.getNumberOfSheets();
				
				//循环sheet表
				for (int i = 0; i < numberOfSheets; i++) {
					// Caught per sheet, so one malformed sheet adds an error but the remaining
					// sheets still run.
					try {
						List<CustomItemData> data = getData(i, reader);
						//产生定制化的 数据
						generateData(data);
					} catch(Exception e) {
						e.printStackTrace();
						logger.error("生成定制交易文件失败，可能原因：文件格式非法", e);
						response.addError("生成定制交易文件失败，可能原因：文件格式非法。");
					}
				}
				reader.close();
				// Added even when some sheets failed, so a response can carry both errors and this
				// message.
				response.addInformation("生成定制模拟交易完成。");
			}
		} catch(Exception e) {
			e.printStackTrace();
			List<ErrorMessage> errors = new ArrayList<ErrorMessage>();
			errors.add(new ErrorMessage(e.getMessage()));
			response.setErrors(errors);
			return response;
		}
        finally {
            // Runs on success and on failure alike, replacing the value with the node grid.
            TableGrid grid = new TableGrid();
            grid.setContent(deviceService.getAfcNodeItems());
            response.setValue(grid);
        }
		return response;
	}

	@SuppressWarnings({ "unchecked", "static-access" })
	private List<CustomItemData> getData(int sheetIndex, HSSReader reader ) {
		List<CustomItemData> list = new ArrayList<CustomItemData>();
		List<Object[]> data = 
			reader.readHSSData(sheetIndex, true);
		for (Object[] objects : data) {
			CustomItemData customItemData = new CustomItemData();
			// A row needs a ticket type in column 0 and a ticket ID in column 1; rows missing
			// either are skipped with a warning.
			if (objects[0] == null || "".equals(objects[0]) || objects[1] == null || "".equals(objects[1])) {
				logger.warn("票卡类型或编号为空，数据非法，忽略");
				continue;
			}
			String ticketId = null;
			// 因为EXCEL表格读取方式，将int型此号码读取为double型 故需修正
			if (objects[1] instanceof Double) {
				// For example a cell holding 12345.0 becomes "12345".
				ticketId = ((Double)objects[1]).longValue() + "";
			} else {
				ticketId = String.valueOf(objects[1]);
			}
			// The type cell is "main" or "main,sub" with decoded numbers: "0x10,2" gives 16 and 2,
			// while "3" alone uses 3 for both.
			String[] ticketString = objects[0].toString().split(",");
			Integer superT = Integer.decode(ticketString[0]);
			int sub = superT;
			if(ticketString.length > 1){
				sub = Integer.decode(ticketString[1]);
			}
			Ticket ticket = new Ticket(ticketId,new TicketType(superT , sub));
			customItemData.setTicket(ticket);
			// Numeric cells arrive as Double, so 2.0 becomes 2 through the string round trip; a
			// text cell must still parse as a number.
			customItemData.setTransType(Double.valueOf(objects[2] + "").shortValue());
			customItemData.setNodeID(objects[3] instanceof Double ? ((Double)objects[3]).longValue() : Long.decode(objects[3] + ""));
			// Column 4 must hold a date cell; anything else fails the cast, and with it the whole
			// sheet.
			customItemData.setTransTime((Date)objects[4]);
			customItemData.setTransValue(Double.valueOf(objects[5] + "").intValue());
			// Columns 6 to 9 are optional and are only set when non-blank.
			if(null!=objects[6] && !"".equals(objects[6])){
				customItemData.setSellNodeID(objects[6] instanceof Double ? ((Double)objects[6]).longValue() : Long.decode(objects[6] + ""));
			}
			
			if(null!=objects[7] && !"".equals(objects[7])){
				customItemData.setSellTime((Date)objects[7]);
			}
			
			if(null!=objects[8] && !"".equals(objects[8])){
				customItemData.setEntryStationID(objects[8] instanceof Double ? ((Double)objects[8]).intValue() : Integer.decode(objects[8] + ""));
			}
			
			if(null!=objects[9] && !"".equals(objects[9])){
				customItemData.setEntryTime((Date)objects[9]);
			}
			
			list.add(customItemData);
		}
		return list;
	}
	
	// 获得票卡的子类型
	private int getTicketSubType(int ticketType) {
		Short ticketFamily = ticketTypeMap.get(ticketType);
		if(ticketFamily == null){
			throw new ApplicationException("票卡类型未知(" + ticketType + ")");
		}
		return ticketFamily.shortValue();
	}
	
	// 产生定制化的数据
	public void generateData(List<CustomItemData> data) {
		// If the generator bean cannot be obtained, the failure is only printed and the rows are
		// dropped with no error on the response.
		ICustomDataGenerator customDataGenerator = null;
		try {
			customDataGenerator = 
				(ICustomDataGenerator)Application.getClassBean(ICustomDataGenerator.class);
		} catch(Exception e) {
			e.printStackTrace();
		}
		if (customDataGenerator != null) {
			for (CustomItemData customItemData : data) {
				customDataGenerator.generateData(customItemData);
			}
		}
	}

}
