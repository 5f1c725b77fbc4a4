package com.nordano.afc.simulator.generator;

import com.nordano.afc.simulator.device.AbstractAFCNode;
import com.nordano.afc.simulator.generator.adapter.DataGeneratorParam;
import com.nordano.afc.simulator.ticket.Ticket;

/**
 * <p><b>Title</b>: <i>数据产生器接口类 </i></p>
 * <p><b>Description</b>:其实现类，给系统提供交易数据生成功能 </p>
 */
public interface DataGenerator<T extends AbstractAFCNode>
{
	/**
	 * Description<i>根据定义各类交易类型产生的票卡信息，产生该交易记录的TransData</i>
	 * @param ticket 交易发生的票卡信息
	 * @param node 交易发生的设备节点设备
	 * @param transType 交易类型
	 * @return TransData
	 */
	public TransData generateTransData(Ticket ticket, T node, short transType, DataGeneratorParam generatorParam);
}
