/*
 * Simulates a staffed ticket office that sells tickets, adds value to cards and updates tickets,
 * drawing them from and returning them to the TicketQueueManager queues. Each operation asks the
 * DataGenerator for a transaction. When data comes back, the operation updates per-ticket-type
 * totals in PostAR, records the data and logs it; when the generator returns null, nothing
 * changes. startTrans draws a number from 0 to 99 to choose the operation, giving about 20%
 * add-value, 70% sales and 10% updates. Every ticket startTrans takes ends in either the sold or
 * the unsold queue. customTrans replays items of types 1, 2 and 5 and ignores the rest.
 */
package com.nordano.afc.simulator.device;

import com.nordano.afc.dic.AFCDeviceType;
import com.nordano.afc.simulator.custom.CustomItemData;
import com.nordano.afc.simulator.device.ardata.PostAR;
import com.nordano.afc.simulator.device.ardata.PostProcessStat;
import com.nordano.afc.simulator.generator.DataGenerator;
import com.nordano.afc.simulator.generator.TransData;
import com.nordano.afc.simulator.generator.adapter.DataGeneratorParam;
import com.nordano.afc.simulator.ticket.Ticket;
import com.nordano.afc.simulator.ticket.TicketQueueManager;
import com.nordano.afc.simulator.ticket.TicketType;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * @ClassName: PostNode
 * @Description: 票务调整(个人)
 *
 * @see PostNode
 *
 */
public class PostNode extends AbstractAFCNode<PostAR>{

    /**
     * PostAR must be set here, because updateAR reads its map on the first transaction.
     */
    public PostNode(DataGenerator transDataGenerator) {
        super(transDataGenerator);
        this.arData = new PostAR();
    }
    /**
     * 充值
     * @param ticket
     * @param value
     * @return TransData
     */
    public TransData addValue(Ticket ticket,int value, Date transTime){
        // Uses code 2. Returns null when the generator gives no data or an exception is caught;
        // with no data, counters and stored data stay unchanged.
        try {

            // 2: add value
            TransData data =transDataGenerator.generateTransData(ticket,this, (short) 2,new DataGeneratorParam(value, transTime));
            if(data == null){
                return null;
            }
            this.updateAR((short) 2, ticket, value);
            this.addTransData(data);
            tranLog("充值:", String.valueOf(value),ticket.toString());
            return data;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
    /**
     * 更新
     */
    public Object update(Ticket ticket,int value, Date transTime){
        // 5: update
        TransData data =transDataGenerator.generateTransData(ticket,this, (short) 5,new DataGeneratorParam(value, transTime));
        // Unlike the other operations, update has no try/catch, so an exception from the generator
        // reaches the caller; in startTrans it is caught there.
        if(data == null){
            return null;
        }
        this.updateAR((short) 5, ticket, value);
        this.addTransData(data);
        tranLog("更新:", String.valueOf(value),ticket.toString());
        return data;
    }
    /**
     * 售票
     * @param ticket
     * @param value
     * @return
     */
    public Object sale(Ticket ticket,int value, Date transTime){
        // Uses code 1 and returns null on no data or on a caught exception, like addValue.
        try {

            // 1: sale
            TransData data =transDataGenerator.generateTransData(ticket,this, (short) 1,new DataGeneratorParam(value, transTime));
            if(data == null){
                return null;
            }
            // The ticket is marked sold only after the generator returns data, so a refused sale
            // leaves its status as it was.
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
        // Draws tickets from the unsold queue, at most count of them, and sells each at a fixed
        // 400. Successful sales move to the sold queue and refused ones go back to the unsold
        // queue; the returned list holds only the sold tickets.
        List<Ticket> ts =new ArrayList<Ticket>();

        for (int i=0;i<count;i++) {

            Ticket t =TicketQueueManager.getInstance().getUnsaleTicket();
            if(null==t ) {
                count--;
                continue;
            }
            Object obj =sale( t, 400, new Date());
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

    /**
     * Drives the weighted choice of operation in startTrans.
     */
    private Random random = new Random();

    @Override
    public void startTrans() {
        // temp runs from 0 to 99: values 0–19 (20 values) add value, 20–89 (70 values) sell, and
        // 90–99 (10 values) update.
        int temp = random.nextInt(100);
        try {
            if(temp<20) {
                // Only tickets from the sold-card queue get value added, at a fixed 10000, and the
                // ticket returns to the sold queue either way.
                Ticket ticket = TicketQueueManager.getInstance().getSaleCardTicket();
                if( ticket == null){
                    return ;
                }
                Object obj = addValue( ticket,10000, new Date());
                if(obj==null) {
                    TicketQueueManager.getInstance().putSaleTicket(ticket);
                    return ;
                }else {
                    TicketQueueManager.getInstance().putSaleTicket(ticket);
                    return ;
                }

            }else if(temp<90) {
                Ticket t = TicketQueueManager.getInstance().getUnsaleTicket();
                if( null==t ) {
                    return ;
                }
                // Sells at a fixed 400. A successful sale moves the ticket from the unsold to the
                // sold queue, where gates take tickets for entry.
                Object obj = sale(t, 400, new Date());
                if(obj==null) {
                    TicketQueueManager.getInstance().putUnsaleTicket(t);
                    return ;
                }else {
                    TicketQueueManager.getInstance().putSaleTicket(t);
                    return ;
                }

            }else {
                Ticket ticket = TicketQueueManager.getInstance().getSaleTicket();
                if( ticket == null){
                    return ;
                }
                // Update uses a value of 200 and leaves the ticket in the sold queue whatever the
                // result.
                Object obj = update(ticket, 200, new Date());
                if(obj==null) {
                    TicketQueueManager.getInstance().putSaleTicket(ticket);
                    return ;
                }else {
                    TicketQueueManager.getInstance().putSaleTicket(ticket);
                    return ;
                }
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
        return AFCDeviceType.POST.shortValue();
    }
    @Override
    public void updateAR(short transType, Ticket ticket, long transValues) {
        // Same per-ticket-type lookup as on the gate: the first transaction of a type creates its
        // PostProcessStat and puts it into the map.
        Map<TicketType, PostProcessStat> arlist = this.arData.getArMap();
        PostProcessStat post = null;
        TicketType ticketType = ticket.getTicketType();
        if(arlist.containsKey(ticketType)) {
            post = arlist.get(ticketType);
        }else {
            post = new PostProcessStat(ticketType);
            arlist.put(ticketType, post);
        }
        // Each code adds one to its count and, except for block, the value to its total; for
        // example, a sale of 400 adds 1 to the sale count and 400 to the sale value. Code 7 only
        // counts.
        switch (transType) {
            case 1: // sale
                post.addCountOfSale(1);
                post.addValueOfSale(transValues);
                break;
            case 2: // add value
                post.addCountOfCharge(1);
                post.addValueOfCharge(transValues);
                break;
            case 5: // update
                post.addCountOfUpdate(1);
                post.addValueOfUpdate(transValues);
                break;
            case 7: // block
                post.addCountOfBlock(1);
                break;
            default:
                break;
        }
    }
    @Override
    public void customTrans(CustomItemData customItemData) {
        // Types 2, 1 and 5 map to add value, sale and update; any other type is dropped without a
        // transaction.
        if(customItemData.getTransType() == 2) {
            addValue(customItemData.getTicket(), customItemData.getTransValue(), customItemData.getTransTime());
        }else if(customItemData.getTransType() == 1) {
            sale(customItemData.getTicket(), customItemData.getTransValue(), customItemData.getTransTime());
        }else if(customItemData.getTransType() == 5) {
            update(customItemData.getTicket(), customItemData.getTransValue(), customItemData.getTransTime());
        }

    }
}
