/*
 * Reads legacy .xls workbooks through Apache POI's HSSF classes and turns sheets into rows of
 * plain Java values. The constructor loads the whole workbook from the file once. readHSSTitle
 * reads a sheet's first row as strings. The readHSSData overloads walk the data rows, size each
 * row to the first row's column span and convert every cell through getCellValue. The sheet-index
 * overload reopens the file and parses a fresh workbook, while the other overloads use the
 * workbook built in the constructor.
 */
package com.nordano.afc.simulator.custom.xls;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.ss.usermodel.DateUtil;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;

public class HSSReader {
	private String fileName;
	/**
	 * Left open after the constructor until close() is called.
	 */
	private InputStream is;
	private HSSFWorkbook workbook;

	/**
	 * Prints the first sheet's header, then every row of every sheet with no header row skipped.
	 */
	public static void main(String[] args) throws IOException {
		HSSReader reader = new HSSReader("D:/交易模拟数据格式.xls");
		String[] title = reader.readHSSTitle(0);
		for (String string : title) {
			System.out.println(string);
		}
		List<Object[]>data = reader.readHSSData(false);
		for (Object[] objects : data) {
			for (Object object : objects) {
				System.out.print(object+",");
			}
			System.out.println();
		}
	}

	public HSSReader(String fileName) throws IOException {
		super();
		this.fileName = fileName;
		is = new FileInputStream(fileName);
		workbook = new HSSFWorkbook(is);
	}

	public String[] readHSSTitle(int sheetIndex) {
		String sheetName=workbook.getSheetName(sheetIndex);
		HSSFSheet sheet = workbook.getSheet(sheetName);

		int firstRowNum=sheet.getFirstRowNum();
		HSSFRow row=sheet.getRow(firstRowNum);

		if(row==null){
		  return new String[0];
		}

		int firstCellNum=row.getFirstCellNum();
		int physicalNumberOfCells=row.getPhysicalNumberOfCells();
		// The array holds one entry per physical cell, read as consecutive columns from the first
		// cell, and String.valueOf turns each value into text.
		String[] customItemData=new String[physicalNumberOfCells];
		int index=0;
		for(int j=firstCellNum;j<physicalNumberOfCells+firstCellNum;j++){
		  HSSFCell cell=row.getCell(j);
		  Object value=this.getCellValue(cell);
		  customItemData[index]=String.valueOf(value);
		  index++;
		}
		return customItemData;
	}


	private List<Object[]> readHSSData(HSSFWorkbook  xwb,int sheetIndex,boolean hasTitle) {
		List<Object[]> list=new ArrayList<Object[]>();
		 String sheetName=xwb.getSheetName(sheetIndex);
		 HSSFSheet sheet= xwb.getSheet(sheetName);

		 int firstRowNum=sheet.getFirstRowNum();
		 // With a title the first physical row is skipped; for example, a sheet starting at row 0
		 // yields data from row 1.
		 int startRowIndex=firstRowNum+1;
		 if(!hasTitle){
		  startRowIndex=firstRowNum;
		 }
		 // The first row is read even without a title, since it fixes the column span used for
		 // every row.
		 HSSFRow row=sheet.getRow(firstRowNum);

		 if(row==null){
		  return list;
		 }

		 // Column span comes from the first row only, up to its last cell with any gaps counted, so
		 // every data row yields an array of that width; extra cells to the right are ignored.
		 int firstCellNum=row.getFirstCellNum();
		 int physicalNumberOfCells=row.getLastCellNum()-firstCellNum;


		 // Row range runs from startRowIndex to the last row number; indexes with no row
		 // (sheet.getRow returns null) are skipped.
		 for(int i=startRowIndex;i<=sheet.getLastRowNum();i++){
		  HSSFRow row_=sheet.getRow(i);
		  if(row_==null){
		   continue;
		  }
		  Object[] customItemData=new Object[physicalNumberOfCells];
		  int index=0;
		  // Missing cells stay null in the array, unlike BLANK cells, which give an empty string.
		  for(int j=firstCellNum;j<physicalNumberOfCells+firstCellNum;j++){
		   HSSFCell cell=row_.getCell(j);
		   Object value=null;
		   if(cell!=null){
		    value=this.getCellValue(cell);
		   }
		   customItemData[index]=value;
		   index++;
		  }
		  list.add(customItemData);
		 }
		 return list;
		}


	public int getNumberOfSheets(){
		return workbook.getNumberOfSheets();
	}

	public void close() {
		if (is != null) {
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Rows of all sheets are concatenated in sheet order with no marker between sheets, and the
	 * same hasTitle choice applies to each sheet.
	 */
	public List<Object[]> readHSSData(boolean hasTitle) {
		List<Object[]> list = new ArrayList<Object[]>();
		int numberOfSheets = this.workbook.getNumberOfSheets();
		for (int i = 0; i < numberOfSheets; i++) {
            List<Object[]> readHSSData = this.readHSSData(workbook, i, hasTitle);
            list.addAll(readHSSData);
        }
		return list;
	}

	/**
	 * Parses a separate workbook from the file on each call and closes its stream; an IOException
	 * is printed and yields an empty list.
	 */
	public List<Object[]> readHSSData(int sheetIndex,boolean hasTitle) {
		InputStream is = null;
		List<Object[]> list = new ArrayList<Object[]>();
		try {
			is = new FileInputStream(this.fileName);
			HSSFWorkbook xwb = new HSSFWorkbook(is);
			return readHSSData(xwb, sheetIndex,hasTitle);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (is != null)
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
		}
		return list;
	}



	/**
	 * Maps each cell type to a Java value: a trimmed String, a Date for date-formatted numbers, a
	 * Double for other numbers, a Boolean, an empty string for blank cells, and null for error or
	 * unlisted types.
	 */
	public Object getCellValue(HSSFCell cell) {
		switch (cell.getCellType()) {
		case STRING:
			String stringCellValue = cell.getStringCellValue();
			if(stringCellValue!=null)
			    stringCellValue = stringCellValue.trim();
			return stringCellValue;
		case NUMERIC:
			double numericCellValue = cell.getNumericCellValue();
			if (DateUtil.isCellDateFormatted(cell)) {
				Date date = DateUtil.getJavaDate(numericCellValue);
				return date;
			} else {
				return numericCellValue;
			}
		case BOOLEAN:
			return cell.getBooleanCellValue();
		case BLANK:
			return "";
		case FORMULA:
			// Returns the formula's text as a byte array, not its computed result.
			return cell.getCellFormula().getBytes();

		case ERROR:
		default:
			return null;
		}
	}
}
