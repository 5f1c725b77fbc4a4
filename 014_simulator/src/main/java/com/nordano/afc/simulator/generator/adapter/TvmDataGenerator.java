/*
 * Base class for ticket-vending-machine generators. Only transType 1 is handled, forwarded to the
 * abstract sale hook; any exception from sale propagates uncaught.
 */
package com.nordano.afc.simulator.generator.adapter;

import com.nordano.afc.simulator.device.TVMNode;
import com.nordano.afc.simulator.generator.DataGenerator;
import com.nordano.afc.simulator.generator.TransData;
import com.nordano.afc.simulator.ticket.Ticket;

/**
 * <p><b>Title</b>: <i>自动售票机交易数据生成器</i></p>
 * <p><b>Description</b>:简化交易数据生成器接口 </p>
 */
public abstract class TvmDataGenerator implements DataGenerator<TVMNode>
{
	@Override
	public TransData generateTransData(Ticket ticket, TVMNode node, short transType,DataGeneratorParam generatorParam) {
		// 1: 发售
		if(transType==1){
			return sale(ticket,node,generatorParam);
		}
		// Every other code returns null; for example, 2, which PostDataGenerator routes to
		// addValue, gives null here.
		return null;
	}

	/**
	 * Description<i>发售交易生成方法</i>
	 * @param ticket 交易发生的票卡信息
	 * @param node 交易发生的设备节点设备
	 * @return TransData
	 */
	protected abstract TransData sale(Ticket ticket, TVMNode node,DataGeneratorParam generatorParam);

	

}
