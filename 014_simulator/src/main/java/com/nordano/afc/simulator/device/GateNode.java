/*
 * Simulates a fare gate that turns tickets from the shared TicketQueueManager queues into entry
 * and exit transactions. Each transaction is first built by the DataGenerator. Only when the
 * generator returns data does the node update its per-ticket-type counters in GateAR and record
 * the data. startTrans picks the direction from the device subtype, or by a coin flip when the
 * subtype matches neither, and then moves the ticket along the queues: sold tickets that enter
 * join the entry queue, and tickets taken from the entry queue return to the unsold queue.
 * customTrans replays a given item as an entry when its type is 3 and as an exit otherwise.
 */
package com.nordano.afc.simulator.device;

import com.nordano.afc.application.AFCApplication;
import com.nordano.afc.dic.AFCDeviceSubType;
import com.nordano.afc.dic.AFCDeviceType;
import com.nordano.afc.simulator.custom.CustomItemData;
import com.nordano.afc.simulator.device.ardata.GateAR;
import com.nordano.afc.simulator.device.ardata.GateProcessStat;
import com.nordano.afc.simulator.generator.DataGenerator;
import com.nordano.afc.simulator.generator.TransData;
import com.nordano.afc.simulator.generator.adapter.DataGeneratorParam;
import com.nordano.afc.simulator.ticket.Ticket;
import com.nordano.afc.simulator.ticket.TicketQueueManager;
import com.nordano.afc.simulator.ticket.TicketType;

import java.util.Date;
import java.util.Map;
import java.util.Random;

/**
 * @ClassName: GateNode
 * @Description: 检票机
 *
 * @see GateNode
 *
 */
public class GateNode extends AbstractAFCNode<GateAR>{

    /**
     * The accumulator must exist before the first updateAR call, because updateAR reads its map
     * directly.
     */
    public GateNode(DataGenerator transDataGenerator) {
        super(transDataGenerator);
        this.arData = new GateAR();
    }

    /**
     * Returns the generated TransData, or null when the generator gives none or an exception is
     * caught; startTrans uses null to put the ticket back where it came from. An entry carries a
     * zero value, so only the entry count moves in updateAR.
     */
    public Object entry(Ticket ticket, Date transTime){
        try {
            tranLog("进站:"+ticket);
            DataGeneratorParam param = new DataGeneratorParam(0, transTime);
            // 3: entry
            TransData data =transDataGenerator.generateTransData(ticket,this, (short) 3,param);
            if(data == null){
                return null;
            }

            // Counters and stored data change only after generation succeeds, so a refused entry
            // leaves no trace on the node.
            this.updateAR((short) 3, ticket, 0);
            this.addTransData(data);
            return data;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Works like entry, but the exit value and the ticket's entry station and time go into the
     * generator parameters, and the value is also added to the exit total.
     */
    public Object exit(Ticket ticket,int value, Date transTime, int entryStationID, Date entryTime){
        try {
            tranLog("出站:",ticket.toString());
            DataGeneratorParam param = new DataGeneratorParam(value, transTime);
            param.setEntryStationID(entryStationID);
            param.setEntryTime(entryTime);
            // 4: exit
            TransData data =transDataGenerator.generateTransData(ticket,this, (short) 4, param);
            if(data == null){
                return null;
            }
            this.updateAR((short) 4, ticket, value);
            this.addTransData(data);
            return data;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Used only for the 50/50 direction choice in startTrans when the subtype is neither entry nor
     * exit.
     */
    private Random random =new Random();

    @Override
    public void startTrans() {
        try {
            long nodeid = nodeId;
            // 进站机,出站机
            if(AFCDeviceSubType.DEVICE_GATE_ENTRY.shortValue() == getDevice().getDeviceType()) {
                Ticket ticket = TicketQueueManager.getInstance().getSaleTicket();
                if( ticket == null){
                    return ;
                }
                Object obj = entry( ticket,new Date());
                if(obj==null) {
                    // No data means the entry did not happen, so the ticket returns to the sold
                    // queue and can be tried again.
                    TicketQueueManager.getInstance().putSaleTicket(ticket);
                    return ;
                }else {
                    TicketQueueManager.getInstance().putEntryTicket(ticket);
                    return ;
                }
            }else if(AFCDeviceSubType.DEVICE_GATE_EXIT.shortValue() == getDevice().getDeviceType()) {
                Ticket ticket = TicketQueueManager.getInstance().getEntryTicket();
                if( ticket == null){
                    return ;
                }
                // The exit value is fixed at 200 here; the entry station and time are read back
                // from the ticket.
                Object obj = exit(ticket, 200, new Date(),ticket.getEntryStationID(),ticket.getEntryDateTime());
                if(obj==null) {
                    // The ticket goes back to the unsold queue whether or not the exit produced
                    // data.
                    TicketQueueManager.getInstance().putUnsaleTicket(ticket);
                    return ;
                }else {
                    TicketQueueManager.getInstance().putUnsaleTicket(ticket);
                    return ;
                }
            }
            // No subtype matched: nextInt(2) yields 0 or 1, so entry and exit are each chosen
            // about half the time, with the same queue moves as above.
            if(random.nextInt(2)==1 ) {
                Ticket ticket = TicketQueueManager.getInstance().getSaleTicket();
                if( ticket == null){
                    return ;
                }
                Object obj = entry( ticket,new Date());
                if(obj==null) {
                    TicketQueueManager.getInstance().putSaleTicket(ticket);
                    return ;
                }else {
                    TicketQueueManager.getInstance().putEntryTicket(ticket);
                    return ;
                }
            }else {
                Ticket ticket = TicketQueueManager.getInstance().getEntryTicket();
                if( ticket == null){
                    return ;
                }
                Object obj = exit(ticket, 200, new Date(),ticket.getEntryStationID(),ticket.getEntryDateTime());
                if(obj==null) {
                    TicketQueueManager.getInstance().putUnsaleTicket(ticket);
                    return ;
                }else {
                    TicketQueueManager.getInstance().putUnsaleTicket(ticket);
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
    public void customTrans( CustomItemData customItemData ) {
        // Type 3 is replayed as an entry; every other type is replayed as an exit, using the
        // item's value, entry station and entry time.
        if(customItemData.getTransType() == 3) {
            entry( customItemData.getTicket(),customItemData.getTransTime());
        }else {
            exit(customItemData.getTicket(), customItemData.getTransValue(), customItemData.getTransTime(),customItemData.getEntryStationID(),customItemData.getEntryTime());
        }
    }

    @Override
    public int getNodeType() {
        return AFCDeviceType.GATE.shortValue();
    }

    @Override
    public void updateAR(short transType, Ticket ticket, long transValues) {


        // Counters are kept per ticket type. The first transaction of a type creates its
        // GateProcessStat and stores it, so later calls find it.
        Map<TicketType,GateProcessStat> arlist = this.arData.getArMap();
        GateProcessStat gate = null;
        //查找是否有的累计数据，没有的话new 一把
        if(arlist.containsKey(ticket.getTicketType())) {
            gate = arlist.get(ticket.getTicketType());
        }else {
            gate =new GateProcessStat(ticket.getTicketType());
            arData.put(ticket.getTicketType(), gate);
        }

        // An entry adds only to the entry count. An exit adds one to the exit count and its value
        // to the exit total; for example, an exit of 200 raises the count by 1 and the total by
        // 200. Other codes only create the stat.
        switch (transType) {
            case 3: // entry
                gate.addCountOfGateEntry(1);
                break;
            case 4: // exit
                gate.addCountOfGateExit(1);
                gate.addValueOfGateExit(transValues);
                break;
            default:
                break;
        }

    }
}
