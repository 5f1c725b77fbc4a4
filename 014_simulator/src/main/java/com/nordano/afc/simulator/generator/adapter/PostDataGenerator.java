/*
 * Base class for ticket-issuing-machine generators. generateTransData dispatches on transType to
 * one of six abstract hooks that subclasses implement: 0 init, 1 sale, 2 addValue, 5 update, 6
 * refund and 7 block. Any other code returns null. Unlike GateDataGenerator, exceptions thrown by
 * a hook are not caught here and reach the caller.
 */
package com.nordano.afc.simulator.generator.adapter;

import com.nordano.afc.simulator.device.PostNode;
import com.nordano.afc.simulator.generator.DataGenerator;
import com.nordano.afc.simulator.generator.TransData;
import com.nordano.afc.simulator.ticket.Ticket;

/**
 * <p><b>Title</b>: <i>车票发行机交易数据生成器</i></p>
 * <p><b>Description</b>:简化交易数据生成器接口 </p>
 */
public abstract class PostDataGenerator implements DataGenerator<PostNode>
{
	@Override
	public TransData generateTransData(Ticket ticket, PostNode node, short transType,DataGeneratorParam generatorParam)
	{
		// 1: 发售, 2: 充值, 5: 更新, 7: 锁卡, 6: 退款, 0: 初始化
		if (transType == 1){
			return sale(ticket, node,generatorParam);
		}
		else if (transType == 2)
		{
			return addValue(ticket, node,generatorParam);
		}else if(transType == 5){
			return update(ticket,node,generatorParam);
		}else if(transType == 7){
			return block(ticket,node,generatorParam);
		}else if(transType == 6){
			return refund(ticket,node,generatorParam);
		}else if(transType == 0){
			return init(ticket,node,generatorParam);
		}
		// Codes 3 and 4, which GateDataGenerator treats as entry and exit, land here and give
		// null.
		return null;
	}

	/**
	 * Description<i>发售交易生成方法</i>
	 * @param ticket 交易发生的票卡信息
	 * @param node 交易发生的设备节点设备
	 * @return TransData
	 */
	protected abstract TransData sale(Ticket ticket, PostNode node, DataGeneratorParam generatorParam);

	/**
	 * Description<i>充值交易生成方法</i>
	 * @param ticket 交易发生的票卡信息
	 * @param node 交易发生的设备节点设备
	 * @return TransData
	 */
	protected abstract TransData addValue(Ticket ticket, PostNode node, DataGeneratorParam generatorParam);



	/**
	 * The remaining hooks take the same ticket, node and parameters unchanged, and whatever they
	 * return is handed straight back by generateTransData.
	 */
	protected abstract TransData update(Ticket ticket, PostNode node, DataGeneratorParam generatorParam);
	
	protected  abstract TransData block(Ticket ticket, PostNode node,DataGeneratorParam generatorParam);
	
	protected   abstract TransData refund(Ticket ticket, PostNode node,DataGeneratorParam generatorParam);
	
	protected abstract TransData init(Ticket ticket, PostNode node,DataGeneratorParam generatorParam);
	
}
