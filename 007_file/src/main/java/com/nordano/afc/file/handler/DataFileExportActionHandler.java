/*
 * Exports the selected file rows into a directory the user picks. prepare answers false for a null
 * or empty selection. perform opens a directory dialog on the SWT UI thread, then for each row
 * fetches the file bytes from IDeviceDataFileService by generation time, received time and name,
 * and writes them under the chosen directory. The selectedPath field is shared between perform and
 * the dialog runnable.
 */
package com.nordano.afc.file.handler;

import com.nordano.afc.file.service.IDeviceDataFileService;
import com.nordano.afc.file.view.DeviceDataFileQueryItem;
import com.nordano.afc.file.view.SCDeviceDataFileQueryItem;
import com.nordano.commons.framework.ActionHandlerAdapter;
import com.nordano.commons.framework.Request;
import com.nordano.commons.framework.Response;
import com.nordano.commons.framework.function.search.SearchRequest;
import com.nordano.commons.spring.Autowire;
import com.nordano.commons.ui.dialog.DirectoryDialog;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.eclipse.swt.widgets.Display;

/**
 * 功能：文件导出Handler
 */
public class DataFileExportActionHandler extends ActionHandlerAdapter {

	@Autowire
	private IDeviceDataFileService deviceDataFileService;
	
	/**
	 * Holds the last chosen directory: the dialog runnable assigns it on the UI thread, and
	 * perform reads it after syncExec returns.
	 */
	String selectedPath = null;
	@SuppressWarnings("unchecked")
	@Override
	public boolean prepare(Request request) {
		SearchRequest searchRequest = (SearchRequest) request;
		List<Object> selectList = (List<Object>) searchRequest.getSelectionData();
		if(null == selectList ||selectList.size() == 0){
			return false;
		}
		return true;
	}

	@SuppressWarnings("unchecked")
	public Response perform(Request request) {
		SearchRequest searchRequest = (SearchRequest) request;
		Response response = new Response();
		//------------选择导出路径------------
		selectedPath = widgetSelected();
		// A cancelled dialog (null) or an empty path returns an empty response with no messages.
		if(null == selectedPath ||"".equals(selectedPath)){
			return response;
		}
		//----------------------------------
		List<Object> selectList = (List<Object>) searchRequest.getSelectionData();
		String filename = null;
		boolean result = true;
		for(Object obj:selectList){
			String receivedTime = null;
			String fileGeneratorTime = null;
			if(obj instanceof DeviceDataFileQueryItem){
				DeviceDataFileQueryItem item = (DeviceDataFileQueryItem)obj;
				filename = item.getFileName();
				receivedTime = item.getRiceivedTime();
				fileGeneratorTime = item.getCreatTime();
			}else if(obj instanceof SCDeviceDataFileQueryItem){
				SCDeviceDataFileQueryItem item = (SCDeviceDataFileQueryItem)obj;
				filename = item.getFileName();
				receivedTime = item.getRiceivedTime();
				fileGeneratorTime = item.getCreatTime();
			}else{
				// An unrecognised row type ends the loop at once. Files already written for
				// earlier rows stay on disk, and no message is added.
				return response;
			}
			byte[] filebyte = deviceDataFileService.getFileContent(fileGeneratorTime,receivedTime,filename);
			// Missing content stops the export at this row with an error, leaving earlier rows'
			// files written.
			if(filebyte == null){
				response.addError("导出失败，数据库中不存在该文件的文件流信息。");
				return response;
			}else{
				try {
					// writeByteArrayToFile creates the file or overwrites an existing one of the
					// same name in the chosen directory.
					FileUtils.writeByteArrayToFile(new File(selectedPath
							+ File.separatorChar + filename), filebyte);
				} catch (IOException e) {
					// A write failure clears the result flag and moves on to the next row, so
					// several errors can build up and the success message is not added.
					result = false;
					response.addError("导出失败。");
					logger.error("导出失败",e);
				}
			}
		}
		if(result){
			response.addInformation("导出成功。");
		}
		return response;
	}
	/**
	 * 打开文件选择对话框 并返回文件路径
	 */
	private String widgetSelected() {
		// syncExec blocks until the dialog closes, so selectedPath has been set before the return
		// below reads it.
		Display.getDefault().syncExec(new Runnable() {
			@Override
			public void run() {
				DirectoryDialog fd = new DirectoryDialog(Display.getDefault().getActiveShell());
				fd.setText("打开");
				fd.setFilterPath("D:/");
				selectedPath = fd.open();
			}
		});
		return selectedPath;
	}

}
