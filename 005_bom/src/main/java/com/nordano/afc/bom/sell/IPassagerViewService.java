package com.nordano.afc.bom.sell;

import com.nordano.afc.bom.sell.observable.SellInfoObservable;
import com.nordano.commons.application.IService;

/**
 * PassagerView服务接口定义。
 */
public interface IPassagerViewService extends IService{

	   // 设置售票PassagerView显示
	    public abstract void setSellPassagerView(SellInfoObservable sellInfo);

	    /**
	     * 获取出站时产生的票卡 单程、储值、人员类型--》中/英 文票种名称。
	     * @param ticketType
	     * @return
	     */
	    public String[] getExitTikectCNAndENName(int ticketType);

	    /**
         * 通过售票票种类型（行程票含次数票）来查询获取对应出站发卡的售票票种类型信息。
         * @param ticketFamilyType
         * @return
         */	    
	    public int getExitTicketTypeByTicketFamilyType(int ticketFamilyType);
	    
}
