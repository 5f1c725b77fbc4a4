/*
 * Turns a Short task status from DailyStatus into a Chinese label and a coloured icon for table
 * cells. Processing and redoing share the yellow icon.
 */
package com.nordano.afc.daily.convert;

import com.nordano.afc.daily.define.DailyStatus;
import com.nordano.commons.ui.anotation.data.ColumnViewData;
import com.nordano.commons.ui.convert.ConvertorAdapter;
import com.swtdesigner.SWTResourceManager;

import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Shell;

public class TaskStatusConvertor extends ConvertorAdapter {
	public String getText(Object rowObject, Object itemObject, int row, int column, ColumnViewData view){
		if(itemObject==null)
			return "";
		String status ="";
		// The cell must hold a Short. A value outside the five DailyStatus codes matches no case
		// and returns the empty string.
		switch((Short)itemObject){
			case DailyStatus.HANDLE_SUCCESS:
				status = "已完成";
				break;
			case DailyStatus.HANDLE_FAIL:
				status = "失败";
				break;
			case DailyStatus.HANDLE_READY:
				status = "未执行";				
				break;
			case DailyStatus.HANDLE_PROCESSING:
				status = "执行中";				
				break;
			case DailyStatus.HANDLE_REDOING:
				// This is the last case, so falling out of the switch needs no break.
				status = "重做中";
		}
		return status;
	}

	public Image getImage(Object rowObject, Object itemObject, int row, int column, ColumnViewData view){
		String imgPath="";
		// A null or unknown status leaves imgPath empty, and that empty path is still passed to
		// SWTResourceManager.getImage.
		if(itemObject!=null){
			switch((Short)itemObject){
				case DailyStatus.HANDLE_SUCCESS:
					imgPath = "/com/nordano/afc/daily/images/green.png";
					break;
				case DailyStatus.HANDLE_FAIL:
					imgPath = "/com/nordano/afc/daily/images/red.png";
					break;
				case DailyStatus.HANDLE_READY:
					imgPath = "/com/nordano/afc/daily/images/gray.png";				
					break;
				case DailyStatus.HANDLE_PROCESSING:
					imgPath = "/com/nordano/afc/daily/images/yellow.png";				
					break;
				case DailyStatus.HANDLE_REDOING:
					imgPath = "/com/nordano/afc/daily/images/yellow.png";				
			}
		}			
		// Icons are loaded as class-path resources relative to Shell.class.
		return SWTResourceManager.getImage(Shell.class, imgPath);
	}
}
