/*
 * Short codes 0x00 to 0x07 that name the simulated transaction kinds, each described by the
 * comment above it.
 */
package com.nordano.afc.simulator.define;

public class TransEcode {
	//初始化
	static public final short INIT = 0x00;
	//出售
	static public final short SALE = 0x01;
	//加值
	static public final short ADD_VALUE = 0x02;
	//进站
	static public final short ENTRY = 0x03;
	//出站
	static public final short EXIT = 0x04;
	//更新
	static public final short UPDATE = 0x05;
	//退款
	static public final short REFUND = 0x06;
	//开闭站
	static public final short BLOCK = 0x07;
}
