/*
 * Pairs an int type tag with an untyped payload; both fields are public and the constructor
 * assigns them directly.
 */
package com.nordano.afc.simulator.generator;

/**
 * <p><b>Title</b>: <i>交易返回值</i></p>
 * <p><b>Description</b>:封装交易返回的数据格式 </p>
 */
public class TransData
{
	/**
	 * 要保存数据的类型
	 */
	public int	dataType;

	/**
	 * 要保存的数据
	 */
	public Object	data;

	public TransData(int _dataType, Object _data)
	{
		this.dataType = _dataType;
		this.data = _data;
	}
}
