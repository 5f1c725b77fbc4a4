package com.nordano.afc.parameter.editor.action.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.DateUtil;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;

/**
 * 
 * @ClassName: HSSDataReader 
 * @Description:  读取xls文件
 */
public class HSSDataReader {

	/**excel表第一行数据代表的字段集合 */
	List<String> fields = new ArrayList<String>();
	
	/**excel表除了第一行（字段行）外的数据 */
	List<Object[]> values = new ArrayList<Object[]>();
	
	/**
	 * Fields are filled as a side effect of this read, so getFields is valid only after
	 * construction.
	 */
	public HSSDataReader(File file) {
		values = readHSSData(file);
	}

	/**
	 * 
	 * @param file xls文件
	 * @return 
	 * 
	 * @MethodName: readHSSData
	 * @Description: 读取xls文件第一个sheet
	 */
	private List<Object[]> readHSSData(File file) {
		InputStream ins = null;
		List<Object[]> list = new ArrayList<Object[]>();
		try {
			ins = new FileInputStream(file);
			HSSFWorkbook hssfWorkbook = new HSSFWorkbook(ins);  
			// Only the first sheet is read; on an IOException the empty list below is returned
			// instead.
			return readHSSData(hssfWorkbook.getSheetAt(0));
			
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (ins != null) {
				try {
					ins.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return list;
	}
	
	/**
	 * 
	 * @param cell 单元格元素
	 * @return 
	 * 
	 * @MethodName: getCellValue
	 * @Description: 处理单元格数据返回Object对象，如果判断单元格数据，决定如何取数据。
	 */
	private Object getCellValue(HSSFCell cell) {
		switch (cell.getCellType()) {
		case BLANK:
			return "";
		case NUMERIC:
			if (DateUtil.isCellDateFormatted(cell)) {  
			    double d = cell.getNumericCellValue(); 
			    Date date = DateUtil.getJavaDate(d); 
			    return date;
			}
			return cell.getNumericCellValue();
		case FORMULA:
			// Formula cells are read by their cached result: text as a string, otherwise as a number.
			if (cell.getCachedFormulaResultType() == CellType.STRING)
				return cell.getStringCellValue().trim();
			return cell.getNumericCellValue();
		case STRING:
			String val = cell.getStringCellValue();
			return (val != null) ? val.trim() : val;
		case BOOLEAN:
			return cell.getBooleanCellValue();
		default:
			break;
		}
		return null;
	}
	
	/**
	 * 
	 * @param sheet excel表对应的sheet标签页
	 * @return 
	 * 
	 * @MethodName: readHSSData
	 * @Description: 读取sheet数据
	 */
	private List<Object[]> readHSSData(HSSFSheet sheet) {
		int firstRow = sheet.getFirstRowNum();
		List<Object[]> list = new ArrayList<Object[]>();
		// 跳过表头行，不进行读取
		firstRow = firstRow + 1;
		// The first physical row is taken as the field names; with no such row the result is empty
		// and fields stays empty.
		HSSFRow header = sheet.getRow(sheet.getFirstRowNum());
		if (header == null) {
			return list;
		}
		short headerStartCell = header.getFirstCellNum();
		// Only the columns whose header cell holds a value are read, in every row, so the field
		// names and the data slots stay aligned; a column without a header cell is skipped.
		List<Integer> columns = new ArrayList<Integer>();
		for (int i = headerStartCell; i < header.getLastCellNum(); i++) {
			HSSFCell cell = header.getCell(i);
			Object cellValue = (cell != null) ? getCellValue(cell) : null;
			if (cellValue != null) {
				fields.add(cellValue.toString());
				columns.add(i);
			}
		}
		int rows = sheet.getLastRowNum() + 1 - sheet.getFirstRowNum();
		// 读取数据
		for (int j = firstRow; j < (rows + sheet.getFirstRowNum()); j++) {
			HSSFRow row = sheet.getRow(j);
			if (row == null)
				continue;
			// Every data row has one slot per field, taken from that field's column; empty
			// cells stay null, so rows may hold null entries.
			Object[] data = new Object[columns.size()];
			int k = 0;
			for (int i : columns) {
				HSSFCell cell = row.getCell(i);
				Object cellData = null;
				if (cell != null) {
					cellData = getCellValue(cell);
				}
				data[k] = cellData;
				k++;
			}
			list.add(data);
		}
		return list;
	}

	public List<String> getFields() {
		return fields;
	}

	public List<Object[]> getValues() {
		return values;
	}

}
