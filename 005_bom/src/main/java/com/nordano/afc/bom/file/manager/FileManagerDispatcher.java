/*
 * Routes transactions and pack requests to a data file manager chosen by integer file type.
 * Managers are registered from the constructor list or one at a time, keyed by getFileType; the
 * map is static, so every dispatcher instance shares the same registrations. A lookup for an
 * unregistered type is logged and raises ApplicationException.
 */
package com.nordano.afc.bom.file.manager;

import com.nordano.afc.bom.file.IFileManagerDispatcher;
import com.nordano.commons.exception.ApplicationException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class FileManagerDispatcher implements IFileManagerDispatcher{

	private  Log logger = LogFactory.getLog(FileManagerDispatcher.class);

	@SuppressWarnings({ "unchecked", "rawtypes" })
	private static Map<Integer, IDataFileManager> dispatcherMap = new HashMap<Integer, IDataFileManager>();

	@SuppressWarnings("unchecked")
	public FileManagerDispatcher(List<IDataFileManager> dataFileManagerList) {
		// A null entry in the list is skipped, because registerDataFileManager returns false for
		// it.
		for (IDataFileManager  dataFileManager : dataFileManagerList) {
			registerDataFileManager(dataFileManager);
		}
	}

	public boolean registerDataFileManager(IDataFileManager dataFileManager){
		if(null == dataFileManager) return false;
		// A second manager with the same file type replaces the first one.
		dispatcherMap.put(dataFileManager.getFileType(), dataFileManager);
		return true;
	}

	public boolean unRegisterDataFileManager(IDataFileManager dataFileManager){
		if(null == dataFileManager) return false;
		dispatcherMap.remove(dataFileManager.getFileType());
		return true;
	}

	/**
	 * Removing a type that was never registered has no effect and still returns true.
	 */
	public boolean unRegisterDataFileManager(int fileType){
		dispatcherMap.remove(fileType);
		return true;
	}
	public IDataFileManager getDataFileManager(int fileType){
		IDataFileManager dataFileManager = dispatcherMap.get(fileType) ;

		if(dataFileManager == null){
			logger.error("查找FileType："+fileType+" IDataFileManager为空。");
			throw new ApplicationException("查找FileType："+fileType+" IDataFileManager为空。");
		}
		return dataFileManager;
	}

	@SuppressWarnings("unchecked")
	public void putTransData(int fileType, Object transData){
		IDataFileManager<Object> dataFileManager = this.getDataFileManager(fileType);
		dataFileManager.putTransData(transData);
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	public void immediatePackage(int...fileTypes){
		// Types are handled in argument order; a missing type throws at that point, so the types
		// before it have already been packed and the types after it are not.
		for (int fileType : fileTypes) {
			IDataFileManager<Object> dataFileManager = dispatcherMap.get(fileType) ;
			if(dataFileManager == null){
				logger.error("查找FileType："+fileType+" IDataFileManager为空。");
				throw new ApplicationException("查找FileType："+fileType+" IDataFileManager为空。");
			}
			logger.debug("开始尝试立即打包交易类型："+fileType);
			dataFileManager.immediatePackage();
		}
	}

	public void immediatePackageAll(){
		// Copies the registered types into an array, so HashMap key order decides the packing
		// order.
		Set<Integer> set = dispatcherMap.keySet();
		int[] fts = new int[set.size()];
		int i=0;
		for (Integer ii : set) {
			fts[i++] = ii;
		}
		immediatePackage(fts);
	}

	public void shutdown() {
		// Calls stop on each registered manager; nothing still queued is packed here.
		for (IDataFileManager<Object> fileManager : dispatcherMap.values()) {
			fileManager.stop();
		}
	}

}
