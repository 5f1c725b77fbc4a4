/*
 * On start, rolls pmain back from the newest backup if the status record shows an unfinished
 * upgrade, then installs a single zip found in pnew. An upgrade backs up pmain's conf, bin and lib
 * to pbak, sets the first status field to 1, deletes the folders the zip contains, unzips over
 * pmain and resets the field to 0 only on success. A crash or failure in between leaves the field
 * at 1 and triggers the rollback at the next start. A bad package ends the thread with a
 * RuntimeException after it is moved to perr.
 */
package com.nordano.afc.bom.software;

import java.io.File;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

public class UpdateThread extends Thread {
	
	private static Logger logger = Logger.getLogger(UpdateThread.class);
	
	@Override
    public void run() {		
		//判断上次版本更新出错，如出错则回滚版本
		String[] configurationFilesRenewalState = SoftUpgradeFileUtil.readFile(SystemConstants.CHECK_FILE, SystemConstants.SOFTWARE_STATUS_FILE_NAME).split(",");
		if("1".equals(configurationFilesRenewalState[0])){
			logger.info("新版本有误，开始版本回滚。");
			try {
				if(SystemConstants.PERR_FILE.exists()){
					logger.info("开始删除PERR文件夹下的文件...");
					SoftUpgradeFileUtil.delFolder(SystemConstants.PERR_FILE);
					logger.info("删除PERR文件夹下的文件完成");
				}else{
					SystemConstants.PERR_FILE.mkdirs();
				}
			} catch (Exception e1) {
				logger.info("清空PERR文件夹下的文件失败,退出更新，请检查相关目录",e1);
				// Returning here skips both the rollback and the upgrade and leaves the field at
				// 1, so the rollback is tried again at the next start.
				return;
			}
			
			//1、备份
			try {
				// Keeps a copy of the faulty pmain in perr; a failure here is only logged, so the
				// restore still runs.
				backPmainTo(SystemConstants.PERR_FILE,SystemConstants.ERROR_FILE_NAME);
			} catch (IOException e) {
				logger.error("错误文件备份失败，"+e);
			}
			
			//2、还原
			boolean reverted = false;
			try {
				revertPmainFromPbak();
				reverted = true;
			} catch (Exception e) {
				logger.error("还原旧版本失败！",e);
			}
			
			//修改标识: only after a good restore, so a failed one is tried again at the next start
			if (reverted) {
				// Keeps fields 2 to 4 and sets the first two to 0 and 1, so 1,0,0,1,1 becomes
				// 0,1,0,1,1; a shorter record is replaced by a bare 0.
				if(configurationFilesRenewalState.length>=5){
					SoftUpgradeFileUtil.writeFile(SystemConstants.CHECK_FILE, SystemConstants.SOFTWARE_STATUS_FILE_NAME, ("0,1,"+configurationFilesRenewalState[2]+","+configurationFilesRenewalState[3]+","+configurationFilesRenewalState[4]).getBytes());
				}else{
					SoftUpgradeFileUtil.writeFile(SystemConstants.CHECK_FILE, SystemConstants.SOFTWARE_STATUS_FILE_NAME, "0".getBytes());
				}
				logger.info("新版本有误，版本回滚结束。"+"\n");
			}
		}
		
		File newSoftDirFile = new File(SystemConstants.PNEW_PATH);
        // A missing pnew is created empty so a package can be placed there for the next start;
        // only an existing pnew is examined now.
        if(!newSoftDirFile.exists()) {
        	newSoftDirFile.mkdirs();
        }else{
        	doSoftUpgrade();
        }
	}
	

	public void doSoftUpgrade() {
		if(!SystemConstants.PNEW_FILE.isDirectory()){
			return;
		}
		
		String[] fileName = SystemConstants.PNEW_FILE.list();
		if(fileName.length==0){
			logger.warn("pnew文件夹为空，无新版本。");
			return;
		}
		
		// Exactly one entry in pnew is accepted; none or several leave everything untouched.
		if(fileName.length>1){
			logger.warn("pnew文件夹超过多个文件，不符合要求。");
			return;
		}
		
		String newSoftZipFileName = fileName[0];
		logger.info("新软件版本名称："+newSoftZipFileName);
		//判断是否为zip包
		if(!newSoftZipFileName.endsWith(".zip")){
			// A non-zip package is recorded without setting the first field and moved to perr, and
			// the thrown exception ends the thread.
			SoftUpgradeFileUtil.writeFile(SystemConstants.CHECK_FILE, SystemConstants.SOFTWARE_STATUS_FILE_NAME, "0,0,1,1,1".getBytes());
			movePnewToPerr();
			throw new RuntimeException("该文件无法解压缩。");
		}
		//备份
		try {
			// The backup comes before the status change, so if it fails the record is not set to 1
			// and no rollback follows.
			backPmainTo(SystemConstants.PBAK_FILE,SystemConstants.BACKUP_FILE_NAME);
		} catch (Exception e) {
			throw new RuntimeException("文件备份失败。",e);
		}
		
		// From here until the success write below, the first field is 1, so an interruption
		// anywhere in between makes the next start roll back.
		SoftUpgradeFileUtil.writeFile(SystemConstants.CHECK_FILE, SystemConstants.SOFTWARE_STATUS_FILE_NAME, "1,0,0,1,1".getBytes());
		//删除pmain中的需要更新的文件夹
		String[] updateFolders = getUpdateFolderFromPnewZip(SystemConstants.PNEW_PATH+File.separator+newSoftZipFileName);
		String ufsDesc = StringUtils.join(updateFolders, ",");
		logger.info("获取到需要更新的文件夹:" + ufsDesc);
		try {
			logger.info("开始删除pmain中需更新的文件:"+ufsDesc);
			deleteDesignateFolder(updateFolders);
			logger.info("删除pmain中需更新的文件:"+ufsDesc+",done");
		} catch (Exception e) {
			// A failed delete is only logged, and the unzip still runs over whatever remains.
			logger.error("删除pmain中需更新的文件:"+ufsDesc+",异常",e);
		}
		
		//解压操作
		try {
			logger.info("开始解压新的软件版本文件到pmain目录！");
			SoftUpgradeFileUtil.unZipFile(SystemConstants.PNEW_PATH+File.separator+newSoftZipFileName, SystemConstants.PMAIN_PATH);
		} catch (IOException e) {
			// The first field stays 1, so besides the package going to perr, the next start
			// restores the backup.
			SoftUpgradeFileUtil.writeFile(SystemConstants.CHECK_FILE, SystemConstants.SOFTWARE_STATUS_FILE_NAME, "1,0,1,1,1".getBytes());
			logger.info(e);
			SoftUpgradeFileUtil.delFolder(SystemConstants.PERR_FILE);
			movePnewToPerr();
			throw new RuntimeException("解压缩失败。", e);
		}
		
		logger.info("解压新的软件版本文件成功，更新软件版本成功！删除pnew文件");
		// Clearing the first field marks the upgrade as complete.
		SoftUpgradeFileUtil.writeFile(SystemConstants.CHECK_FILE, SystemConstants.SOFTWARE_STATUS_FILE_NAME, "0,0,0,1,1".getBytes());
		//删除pnew的原始文件
		SoftUpgradeFileUtil.delFolder(SystemConstants.PNEW_FILE);
	}
	
	public static String[] getUpdateFolderFromPnewZip(String zipFileName){
		ZipFile zipFile = null;
		List<String> updateFolders = new ArrayList<String>();
		try {
			zipFile = new ZipFile(zipFileName);
			Enumeration<?> emu = zipFile.entries();
			String pmainPath = SystemConstants.PMAIN_PATH+File.separator;
			while (emu.hasMoreElements()) {
				ZipEntry entry = (ZipEntry) emu.nextElement();
				// Entries are matched by substring, so a nested path such as x/bin/y also counts.
				// Each entry is tested against conf, then lib, then bin, and counts only for its
				// first match: the entries lib/a.jar, conf/, conf/app.xml give pmain/lib and then
				// pmain/conf.
				if("conf/".equals(entry.getName())||(entry.getName().contains("conf/")&&!updateFolders.contains(pmainPath+"conf"))){
					updateFolders.add(pmainPath+"conf");
				}else if("lib/".equals(entry.getName())||(entry.getName().contains("lib/")&&!updateFolders.contains(pmainPath+"lib"))){
					updateFolders.add(pmainPath+"lib");
				}else if("bin/".equals(entry.getName())||(entry.getName().contains("bin/")&&!updateFolders.contains(pmainPath+"bin"))){
					updateFolders.add(pmainPath+"bin");
				}
			}
		} catch (IOException e) {
			// On a read error the folders found so far are returned, possibly none, and the caller
			// then deletes only those.
			logger.error("取得需要更新的文件列表失败。");
		}finally{
			if(zipFile!=null){
				try {
					zipFile.close();
				} catch (IOException e) {
					logger.error("关闭IO流异常。");
				}
			}
		}
		
		return updateFolders.toArray(new String[updateFolders.size()]);
	}

	public void backPmainTo(File zipFile,String zipName) throws IOException{
		DateFormat dateFormat=new SimpleDateFormat("yyyyMMddHHmmss");
		// The yyyyMMddHHmmss prefix makes backup names sort in time order, which the restore
		// relies on.
		String dateTime = dateFormat.format(System.currentTimeMillis());
		String fileName = dateTime+"_"+zipName+".zip";
		logger.info(String.format("备份PMain文件夹中的{conf,bin,lib}文件夹到[%s]", zipFile.getPath()+"/"+fileName));
        SoftUpgradeFileUtil.compressDesignateFolder(SystemConstants.PMAIN_FILE, zipFile, fileName, false, false,"conf","bin","lib");
    }
	
	public void revertPmainFromPbak() throws IOException{
		logger.info("开始删除PMain文件夹中的{conf,bin,lib}文件夹...");
		// The folders are removed before a backup is located, so if none is found pmain is left
		// without them.
		deleteDesignateFolder(SystemConstants.deleteFolders);
		logger.info("删除PMain文件夹中的{conf,bin,lib}文件夹完成");
		
		logger.info("开始从pbak目录中查找备份zip文件...");
		File pbakFolder = new File(SystemConstants.PBAK_PATH);
		String[] fileName = pbakFolder.list();
		// More than one entry is needed because pbak also holds the 0000 status folder. After
		// sorting, 0000 comes first and the last name is the newest timestamped backup.
		if(fileName.length>1){
			Arrays.sort(fileName);
			String bakFile = SystemConstants.PBAK_PATH+"/"+fileName[fileName.length-1];//获取最新的备份文件
			logger.info("开始解压备份文件："+bakFile);
			SoftUpgradeFileUtil.unZipFile(bakFile, SystemConstants.PMAIN_PATH);
			return;
		}else{
			throw new IOException("pbak目录中没有找到备份的zip文件，还原失败。");
		}
	}
	
	private static void movePnewToPerr(){
		try {
			// perr is emptied first so that it holds only this package; an error during the move
			// is only logged.
			SoftUpgradeFileUtil.delFolder(SystemConstants.PERR_FILE);
			SoftUpgradeFileUtil.moveAndCoverFiles(SystemConstants.PNEW_FILE.listFiles(), SystemConstants.PERR_FILE);
		} catch (IOException e1) {
			logger.error("移动pnew中文件到perror异常",e1);
		}
	}
	
	private static void deleteDesignateFolder(String... designateFolders) {
		for (String deleteFolder : designateFolders) {
			File deleteFile = new File(deleteFolder);
			SoftUpgradeFileUtil.delFolder(deleteFile);
		}
    }
}
