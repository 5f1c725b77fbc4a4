/*
 * Names the two business levels for parameters, clearing centre and line centre, each with a
 * display name and an integer type.
 */
package com.nordano.afc.parameter.define;

/**
 * 
 * 参数业务级别
 *
 */
public enum ParameterLevel {
	
	/**
	 * 清分参数业务
	 */
	ACC("清分中心",0),
	/**
	 * 线路参数业务
	 */
	LC("线路中心",1);
	
	private ParameterLevel(String statusName, int type) {
		this.statusName = statusName;
		this.type = type;
	}
	
	public String getName()
	{
		return this.statusName;
	}
	
	private String statusName;
	
	private int type;
	
	public int getType() {
		return type;
	}
	
	public static ParameterLevel getParameterLevel(int type)
	{
		switch (type) {
		
		case 0:
			return ACC;
		case 1:
			return LC;
		// Any type other than 0 or 1 maps to LC.
		default:
			return LC;
		}
	}
}
