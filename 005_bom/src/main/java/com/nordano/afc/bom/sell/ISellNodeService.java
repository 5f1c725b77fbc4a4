package com.nordano.afc.bom.sell;

import com.nordano.afc.bom.sell.tree.ICommandNode;
import com.nordano.commons.application.IService;

import java.util.List;

/**
 * 提供售票排版数渲染服务数据接口定义。
 */
public interface ISellNodeService extends IService {

    /**
     * 获取售票树列表数据。
     * 
     * @return 
     */
    abstract List<ICommandNode> getNodeList();

    /**
	 * 根据界面节点ID获取票种。
	 * 
	 * @param id
	 *            界面节点ID
	 * @return 票种
	 */
	public abstract Short getTicketFamilyByTreeId(int id);
}
