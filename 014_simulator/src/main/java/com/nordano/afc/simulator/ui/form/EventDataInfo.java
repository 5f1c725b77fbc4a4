package com.nordano.afc.simulator.ui.form;

import com.nordano.afc.simulator.device.AbstractAFCNode;
import com.nordano.commons.ui.anotation.View;

import java.util.Date;

/**
 * Form bean for entering one device event; the View annotations give the label and input widget of
 * each field.
 */
public class EventDataInfo
{
    /**
     * Carries no View annotation, so it is not an input field; the handler that opens the form
     * sets it to the selected device.
     */
    private AbstractAFCNode node;
    
    /**
     * Typed as a decimal spinner value, but the event handler re-reads its digits as hexadecimal
     * before sending.
     */
    @View(label = "事件Id", type = "Spinner")
    private Integer eventId;
    @View(label = "事件Value", type = "Spinner")
    private Integer eventValue;
    @View(label = "事件名称")
    private String eventName;
    /**
     * Although named eventType, this field is labelled and used as the event level.
     */
    @View(label = "事件等级", type = "Spinner")
    private Integer eventType;
    
    @View(label = "发生时间", type = "DateTime")
    private Date onTime;

    /**
     * @return the node
     */
    public AbstractAFCNode getNode() {
        return node;
    }

    /**
     * @param node
     *            the node to set
     */
    public void setNode(AbstractAFCNode node) {
        this.node = node;
    }

    /**
     * @return the eventId
     */
    public Integer getEventId() {
        return eventId;
    }

    /**
     * @param eventId
     *            the eventId to set
     */
    public void setEventId(Integer eventId) {
        this.eventId = eventId;
    }

    /**
     * @return the eventValue
     */
    public Integer getEventValue() {
        return eventValue;
    }

    /**
     * @param eventValue
     *            the eventValue to set
     */
    public void setEventValue(Integer eventValue) {
        this.eventValue = eventValue;
    }

    /**
     * @return the eventName
     */
    public String getEventName() {
        return eventName;
    }

    /**
     * @param eventName
     *            the eventName to set
     */
    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    /**
     * @return the eventType
     */
    public Integer getEventType() {
        return eventType;
    }

    /**
     * @param eventType
     *            the eventType to set
     */
    public void setEventType(Integer eventType) {
        this.eventType = eventType;
    }

    /**
     * @return the onTime
     */
    public Date getOnTime() {
        return onTime;
    }

    /**
     * @param onTime
     *            the onTime to set
     */
    public void setOnTime(Date onTime) {
        this.onTime = onTime;
    }
}
