package com.nordano.afc.simulator.generator.adapter;

import com.nordano.afc.simulator.device.GateNode;
import com.nordano.afc.simulator.generator.DataGenerator;
import com.nordano.afc.simulator.generator.TransData;
import com.nordano.afc.simulator.ticket.Ticket;

/**
 * <p><b>Title</b>: <i>闸机设备交易数据生成器</i></p>
 * <p><b>Description</b>:简化交易数据生成器接口 </p>
 */
public abstract class GateDataGenerator implements DataGenerator<GateNode>
{
	/**
	 * Dispatches on transType: 3 entry, 4 exit, 7 block; any other code returns null.
	 */
	@Override
	public TransData generateTransData(Ticket ticket, GateNode node, short transType,DataGeneratorParam generatorParam)
	{
		// Exceptions from the subclass methods are printed and swallowed, so a failing generation
		// also yields null rather than propagating.
		try
		{
			// 3: 进站, 4: 出站, 7: 锁卡
			if (transType == 3){
				return entry(ticket, node,generatorParam);
			}
			else if (transType == 4){
				return exit(ticket, node,generatorParam);
			}else if(transType == 7)
			{
				return block(ticket, node, generatorParam);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		return null;
	}
	/**
	 * Description<i>进站交易生成方法</i>
	 * @param ticket 交易发生的票卡信息
	 * @param node 交易发生的设备节点设备
	 * @return TransData
	 */
	protected abstract TransData entry(Ticket ticket, GateNode node,DataGeneratorParam generatorParam);

	/**
	 * Description<i>出站交易生成方法</i>
	 * @param ticket 交易发生的票卡信息
	 * @param node 交易发生的设备节点设备
	 * @return TransData
	 */
	protected abstract TransData exit(Ticket ticket, GateNode node,DataGeneratorParam generatorParam);
	
	/**
	 * @param ticket 交易发生的票卡信息
	 * @param node 交易发生的设备节点设备
	 * @return TransData
	 */
	protected abstract TransData block(Ticket ticket, GateNode node,DataGeneratorParam generatorParam);
}
