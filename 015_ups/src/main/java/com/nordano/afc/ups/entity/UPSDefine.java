/*
 * Holds one shared set of code-to-text tables, keyed first by a category tag (alarm, level, meter,
 * status) and then by code. The private constructor fills the tables from the three factories, and
 * getInstance creates that one object lazily on first use. getParam then reads a text by category
 * and code, while loadParams and setMapTree can replace tables afterwards. The status table is
 * keyed by display state 0 to 5, not by the raw UPS status code.
 */
package com.nordano.afc.ups.entity;

import java.util.HashMap;
import java.util.Map;

public class UPSDefine {
	public static Integer ALARM_TAG=0;
	public static Integer LEVEL_TAG=1;
	public static Integer METER_TAG=2;
	public static Integer STATUS_TAG=3;
	
	public static Integer STATUS_SHUTDOWN=0;
	public static Integer STATUS_STARTUP=1;
	public static Integer STATUS_NOARMAL=2;
	public static Integer STATUS_PASS_LINE=3;
	public static Integer STATUS_BATTERY=4;
	public static Integer STATUS_OFF_LINE=5;
	
	
	
	// The meter codes of the UPS (MeterFactory), which key the meter maps.
	public static Integer METER_LEFTTIME=0x24;
	public static Integer METER_LEFTPERCENT=0x23;
	
	/**
	 * UPS运行状态码 (StatusFactory) of each display state, by index: STATUS_SHUTDOWN 0x10 ...
	 * STATUS_OFF_LINE 0xFF.
	 */
	public static final int[] STATUS_CODES={0x10,0x30,0x50,0x60,0xF0,0xFF};
	
	private boolean isFullMessage=false;
	
	/**
	 * The outer key is one of the *_TAG values; getParam throws NullPointerException if the
	 * category has no table.
	 */
	private Map<Integer,Map<Integer,String>> mapTree=new HashMap<Integer,Map<Integer,String>>();
	
	private static UPSDefine instance;



	public boolean isFullMessage() {
		return isFullMessage;
	}



	public void setFullMessage(boolean isFullMessage) {
		this.isFullMessage = isFullMessage;
	}



	public void loadParams(Integer key,Map<Integer,String> map){
		if(mapTree.get(key)!=null) mapTree.remove(key);
		mapTree.put(key, map);
	}
	
	public String getParam(Integer cate,Integer key){
		return mapTree.get(cate).get(key);
	}



	public void setMapTree(Map<Integer, Map<Integer, String>> mapTree) {
		this.mapTree = mapTree;
	}



	/**
	 * Loads the code-to-text tables from the factories: levels, alarms and meters by UPS code, the
	 * status texts by display state.
	 */
	private UPSDefine(){
		AlarmFactory alarmFactory=new AlarmFactory();
		MeterFactory meterFactory=new MeterFactory();
		StatusFactory statusFactory=new StatusFactory();
		Map<Integer,String> levels=new HashMap<Integer,String>();
		Map<Integer,String> alarms=new HashMap<Integer,String>();
		Map<Integer,String> meters=new HashMap<Integer,String>();
		Map<Integer,String> status=new HashMap<Integer,String>();
		// Scans each code from 0 to 0xFF, so a factory code above 0xFF would never reach the
		// tables.
		for(int code=0;code<=0xFF;code++){
			putText(levels,code,alarmFactory.getLevel(code));
			putText(alarms,code,alarmFactory.getAlarm(code));
			putText(meters,code,meterFactory.getMeterDescription(code));
		}
		for(int state=0;state<STATUS_CODES.length;state++){
			// Example: state 2 (STATUS_NOARMAL) looks up STATUS_CODES[2] = 0x50, storing the
			// system-normal text under key 2.
			status.put(state,statusFactory.findStatus(STATUS_CODES[state]));
		}
		loadParams(LEVEL_TAG,levels);
		loadParams(ALARM_TAG,alarms);
		loadParams(METER_TAG,meters);
		loadParams(STATUS_TAG,status);
	};
	
	private static void putText(Map<Integer,String> map,int code,String text){
		if(text!=null) map.put(code,text);
	}
	
	public static UPSDefine getInstance(){
		// Created on the first call; later calls return the same object and its tables.
		if(instance==null){
			instance=new UPSDefine();
		}
		return instance;
	}
	
}
