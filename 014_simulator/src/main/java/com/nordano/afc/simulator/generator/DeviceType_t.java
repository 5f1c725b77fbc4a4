package com.nordano.afc.simulator.generator;

/**
 * Device type codes compared against the short value passed to a DeviceTypeConvert; server-side
 * codes start at 0x11, leaving 8 to 0x10 unused.
 */
public interface DeviceType_t {

	public static final int DT_ES		= 0;	//	ES
	public static final int DT_Atvm	= 1;	//	ATVM
	public static final int DT_Satvm	= 2;	//	Satvm
	public static final int DT_Cus		= 3;	//	CUS
	public static final int DT_Tcm		= 4;	//	TCM
	public static final int DT_Ptcm	= 5;	//	PTCM
	public static final int DT_Egt		= 6;	//	EGT
	public static final int DT_Xgt		= 7;	//	XGT
	public static final int DT_Server		= 0x11;	//	Server
	public static final int DT_Workstation 		= 0x12;	//	Workstation
	public static final int DT_Network		= 0x13;	//	Network
	public static final int DT_UPS_Server		= 0x14;	//	UPS server
}
