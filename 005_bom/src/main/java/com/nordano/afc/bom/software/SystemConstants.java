/*
 * Holds fixed names and paths relative to the working directory for the upgrade: pnew receives the
 * incoming package, pmain holds the installed software, pbak keeps backups and perr keeps failed
 * material.
 */
package com.nordano.afc.bom.software;

import java.io.File;

public class SystemConstants {
	public static final String DB_FOLDER_NAME = "embedded";
	public static final String CONFIG_FILE_NAME = "Config.xml";
	public static final String ERROR_FILE_NAME = "ERROR_FILE";
	public static final String BACKUP_FILE_NAME = "SoftwareBackup";
	public static final String SOFTWARE_STATUS_FILE_NAME = "EditionStatus";
	
	public static final String PNEW_PATH = "."+File.separator+"pnew";
	public static final File PNEW_FILE = new File(PNEW_PATH);
	public static final String PMAIN_PATH = "."+File.separator+"pmain";
	public static final File PMAIN_FILE = new File(PMAIN_PATH);
	public static final String PBAK_PATH = "."+File.separator+"pbak";
	public static final File PBAK_FILE = new File(PBAK_PATH);
	public static final String PERR_PATH = "."+File.separator+"perr";
	public static final File PERR_FILE = new File(PERR_PATH);
	
	/**
	 * The status record lies under pbak as entry 0000, which is why a restore expects pbak to hold
	 * at least one entry besides the backups.
	 */
	public static final String CHECK_PATH = "."+File.separator+"pbak"+File.separator+"0000";
	public static final File CHECK_FILE = new File(CHECK_PATH);
	
	/**
	 * Folders of pmain that are cleared before a restore from backup.
	 */
	public static String[] deleteFolders = new String[]{PMAIN_PATH+File.separator+"conf",PMAIN_PATH+File.separator+"lib",PMAIN_PATH+File.separator+"bin"};
}
