/*
 * Simulates a ticket vending machine that only sells tickets. startTrans takes a ticket from the
 * unsold single-journey queue and sells it for a fixed 200 through the DataGenerator. It then
 * moves the ticket to the sold queue, or back to the unsold queue when no data comes back. A
 * successful sale marks the ticket sold, adds to the issue totals in the TvmAR snapshot and
 * records the data. customTrans replays only sale items whose ticket family is single journey.
 */
package com.nordano.afc.simulator.device;

import com.nordano.afc.dic.AFCDeviceType;
import com.nordano.afc.dic.AFCTicketFamily;
import com.nordano.afc.simulator.custom.CustomItemData;
import com.nordano.afc.simulator.device.ardata.TvmAR;
import com.nordano.afc.simulator.device.ardata.TvmSnapShot;
import com.nordano.afc.simulator.generator.DataGenerator;
import com.nordano.afc.simulator.generator.TransData;
import com.nordano.afc.simulator.generator.adapter.DataGeneratorParam;
import com.nordano.afc.simulator.ticket.Ticket;
import com.nordano.afc.simulator.ticket.TicketQueueManager;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * @ClassName: TVMNode
 * @Description: 自动售票机
 *
 * @see TVMNode
 *
 */
public class TVMNode extends AbstractAFCNode<TvmAR>{

    /**
     * TvmAR must exist before the first updateAR, which reads its snapshot.
     */
    public TVMNode(DataGenerator transDataGenerator) {
        super(transDataGenerator);
        this.arData = new TvmAR();
    }

    /**
     * 售票
     * @param value
     * @return
     */
    public Object sale(Ticket ticket,int value, Date transTime){
        // Code 1 is sale. Returns null on no data or a caught exception; with no data, the ticket
        // status, totals and stored data stay as they were.
        try {

            // 1: sale
            TransData data =transDataGenerator.generateTransData(ticket,this, (short) 1,new DataGeneratorParam(value, transTime));
            if(data == null){
                return null;
            }
            ticket.setStatus(Ticket.TicketStatus.sale);
            this.updateAR((short) 1, ticket, value);
            this.addTransData(data);
            tranLog("售票:", String.valueOf(value),ticket.toString());
            return data;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 售票
     * @param value 面值
     * @param count 张数
     * @return ticket List
     */
    @Deprecated
    public List<Ticket> sale(int value,int count){
        // Draws tickets from the general unsold queue, at most count of them, and sells each at a
        // fixed 400; only the tickets sold successfully are returned and moved to the sold queue.
        List<Ticket> ts =new ArrayList<Ticket>();

        for (int i=0;i<count;i++) {

            Ticket t =TicketQueueManager.getInstance().getUnsaleTicket();
            if(null==t ) {
                count--;
                continue;
            }
            Object obj =this.sale( t, 400, new Date());
            if(obj==null) {
                count--;
                TicketQueueManager.getInstance().putUnsaleTicket(t);
                continue;
            }else {
                TicketQueueManager.getInstance().putSaleTicket(t);
                ts.add(t);
            }
        }

        return ts;
    }

    @Override
    public void startTrans() {
        try {
            // Only single-journey tickets are drawn here, and a refused one is handed back through
            // putUnsaleTicket.
            Ticket ticket = TicketQueueManager.getInstance().getUnsaleSJTTicket();
            if( null==ticket ) {
                return ;
            }
            Object obj = this.sale(ticket, 200, new Date());
            if(obj==null) {
                TicketQueueManager.getInstance().putUnsaleTicket(ticket);
                return ;
            }else {
                TicketQueueManager.getInstance().putSaleTicket(ticket);
                return ;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void startEvent() {
    }

    @Override
    public int getNodeType() {
        return AFCDeviceType.TVM.shortValue();
    }

    @Override
    public void updateAR(short transType, Ticket ticket, long transValues) {
        // Totals are a single snapshot for the machine rather than per ticket type; a sale of 200
        // adds 1 issued ticket and 200 to the issued value, and other codes change nothing.
        TvmSnapShot tvmSnapShot = this.arData.getTvmSnapShot();
        switch (transType) {
            case 1: // sale
                tvmSnapShot.addTotalNbofTicketIssue(1);
                tvmSnapShot.addTotalValueofTicketIssue(transValues);
                break;
            default:
                break;
        }
    }
    @Override
    public void customTrans(CustomItemData customItemData) {
        // Items of any other type, and sales of tickets outside the single-journey family, are
        // ignored.
        if(customItemData.getTransType() == 1 &&
                customItemData.getTicket().getTicketType().getSuperType() == AFCTicketFamily.SINGLE_JOURNEY_T.intValue()) {
            sale(customItemData.getTicket(), customItemData.getTransValue(), customItemData.getTransTime());
        }
    }
}
