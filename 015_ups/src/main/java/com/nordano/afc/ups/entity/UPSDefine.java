package com.nordano.afc.ups.entity;

import java.util.HashMap;
import java.util.Map;

public class UPSDefine {
	/**
	 * These static fields are public and non-final, so any caller can reassign a tag value.
	 */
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
	
	
	
	public static Integer METER_LEFTTIME=0;
	public static Integer METER_LEFTPERCENT=1;
	
	private boolean isFullMessage=false;
	
	private Map<Integer,Map<Integer,String>> mapTree=new HashMap<Integer,Map<Integer,String>>();
	
	/**
	 * Lazily created without synchronization, so concurrent first calls to getInstance can create
	 * separate instances.
	 */
	private static UPSDefine instance;



	public boolean isFullMessage() {
		return isFullMessage;
	}



	public void setFullMessage(boolean isFullMessage) {
		this.isFullMessage = isFullMessage;
	}



	public void loadParams(Integer key,Map<Integer,String> map){
		// The removal has no effect on the result, since put replaces any existing entry for the
		// key.
		if(mapTree.get(key)!=null) mapTree.remove(key);
		mapTree.put(key, map);
	}
	
	public String getParam(Integer cate,Integer key){
		// Throws NullPointerException when no map has been loaded for cate, and returns null for
		// an unknown key.
		return mapTree.get(cate).get(key);
	}



	/**
	 * Replaces the whole tree, including every map loaded through loadParams.
	 */
	public void setMapTree(Map<Integer, Map<Integer, String>> mapTree) {
		this.mapTree = mapTree;
	}



	private UPSDefine(){};
	
	public static UPSDefine getInstance(){
		if(instance==null){
			instance=new UPSDefine();
		}
		return instance;
	}
	
}
