/*
 * A base data model for local parameter editing that reads versions from folders on disk instead
 * of a server. The constructor makes sure the configured resource folder exists. A version query
 * for a file type and status lists that status's folder, imports each file through the editor
 * service and stamps the resulting MasterControlData with the status, file type and a record id
 * taken from the file name. Subclasses choose the category levels.
 */
package com.nordano.afc.parameter.editor.local;

import com.nordano.afc.parameter.config.ParameterEditorConfig;
import com.nordano.afc.parameter.define.ParameterStatus;
import com.nordano.afc.parameter.editor.AbstractParameterEditorDataModel;
import com.nordano.afc.parameter.editor.IParameterEditorDataModel;
import com.nordano.afc.parameter.editor.IParameterEditorService;
import com.nordano.afc.parameter.editor.action.ActionResult;
import com.nordano.afc.parameter.editor.renderer.AbstractParameterRenderer;
import com.nordano.afc.parameter.exception.ParameterFileNotFoundException;
import com.nordano.afc.parameter.model.MasterControlData;
import com.nordano.commons.application.Application;
import com.nordano.commons.editorframework.ActionTreeNode;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public abstract class AbstractLocalEditorDataModel extends
		AbstractParameterEditorDataModel implements
		IParameterEditorDataModel {

	protected IParameterEditorService editorService;

	/**
	 * Creates the configured resource folder, along with any missing parent folders, before
	 * anything reads from it; the result of mkdirs() is not checked.
	 */
	public AbstractLocalEditorDataModel(
			IParameterEditorService editorService,
			AbstractParameterRenderer render) {
		super(render);
		this.editorService = editorService;
		ParameterEditorConfig parameterEditorConfig = Application.getConfig(ParameterEditorConfig.class);
		File resourceFolder = new File(parameterEditorConfig.getResourcePath());
		if (!resourceFolder.exists()) {
			resourceFolder.mkdirs();
		}
	}
	
	@Override
	public List<MasterControlData> loadVersionsByStatus(int type, ParameterStatus ctype) {
		List<MasterControlData> versions = new ArrayList<MasterControlData>();
		// The cast keeps only the low 16 bits, so a type of 70000 would become 4464.
		short fileType = (short)type;
		//草稿版
		if(ctype == ParameterStatus.DRAFTVERSION){
			String resourcePath = ((LocalEditorService)editorService).getFilePath(fileType, ParameterStatus.DRAFTVERSION);
			File pathFile = new File(resourcePath);
			if(pathFile.exists()){
				for(File file : pathFile.listFiles()){
					MasterControlData ver = importFile(fileType, file);
					if(ver != null){
						ver.setStatusType(ParameterStatus.DRAFTVERSION.getStatus());//草稿版
						versions.add(ver);
					}
				}
				return versions;
			}
		}else if(ctype == ParameterStatus.CURRENTVERSION){
			//正式版
			String resourcePath =   ((LocalEditorService)editorService).getFilePath(fileType, ParameterStatus.CURRENTVERSION);
			File pathFile = new File(resourcePath);
			if(pathFile.exists()){
				for(File file : pathFile.listFiles()){
					MasterControlData ver = importFile(fileType, file);
					if(ver != null){
						ver.setStatusType(ParameterStatus.CURRENTVERSION.getStatus());//当前版
						versions.add(ver);
					}
				}
				return versions;
			}
		}	
		return versions;
	}
	
	/**
	 * Imports one file and keeps only the first version returned. Its record id is the file name
	 * parsed as a long, so a file named "1024" gets record id 1024, and every file in the folder
	 * must have a decimal name. Returns null when nothing is imported or
	 * ParameterFileNotFoundException is thrown.
	 */
	private MasterControlData importFile(Short fileType, File file){
		try {
			ActionResult<List<MasterControlData>> result = editorService.improtVersion(fileType, new File[]{file});
			List<MasterControlData> versions = result.result;
			if(versions != null && versions.size()>0){
				MasterControlData master = versions.get(0);
				master.setRecordId(Long.valueOf(file.getName()));
				master.setFileType(fileType);
				return master;
			}
		} catch (ParameterFileNotFoundException e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public boolean hasChildren(ActionTreeNode parent) {
		return true;
	}

	@Override
	public ParameterStatus[] loadStatusByLevel(int type) {
		return new ParameterStatus[]{
				ParameterStatus.CURRENTVERSION,ParameterStatus.FUTUREVERSION,ParameterStatus.DRAFTVERSION
		};
	}

}
