/*
 * One row of the equipment event result table, holding display-ready strings built by the query
 * handler. Fields with @View labels become table columns. level has no label; it only feeds
 * getForeground, which picks the row's text colour and fills eventLevelName from it.
 */
package com.nordano.afc.bom.event.view;

import com.nordano.afc.constant.ColorConstants;
import com.nordano.commons.ui.anotation.View;
import com.nordano.commons.ui.form.IColorItem;

import org.eclipse.swt.graphics.Color;

/**
 * ClassName: TmoEquEventItem <br/>
 */
public class TmoEquEventItem implements IColorItem {
    @View(label = "设备编号")
    private String nodeId;

    /**
     * Holds the tag name and tag id joined by a slash.
     */
    @View(label = "事件名称/事件ID")
    private String tagName;
    @View(label = "事件值")
    private Integer tagValue;
    /**
     * Already formatted as text, so the table shows it without further date handling.
     */
    @View(label = "事件发生时间")
    private String occurTime;

    /**
     * The raw status level; 0, 1 and 2 are the only values with their own colour and name.
     */
    private Short level;
    @View(label = "事件描述")
    private String evtDesc;

    @View(label = "事件状态")
    private String eventStatus;

    /**
     * Set by getForeground from level. It stays null until the foreground is requested, unless the
     * setter is called.
     */
    @View(label = "事件等级")
    private String eventLevelName;

    public String getTagName() {
        return tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public Integer getTagValue() {
        return tagValue;
    }

    public void setTagValue(Integer tagValue) {
        this.tagValue = tagValue;
    }

    public String getEventLevelName() {
        return eventLevelName;
    }

    public void setEventLevelName(String eventLevelName) {
        this.eventLevelName = eventLevelName;
    }

    public Short getLevel() {
        return level;
    }

    public void setLevel(Short level) {
        this.level = level;
    }

    public String getEvtDesc() {
        return evtDesc;
    }

    public void setEvtDesc(String evtDesc) {
        this.evtDesc = evtDesc;
    }

    public String getOccurTime() {
        return occurTime;
    }

    public void setOccurTime(String occurTime) {
        this.occurTime = occurTime;
    }

    public String getEventStatus() {
        return eventStatus;
    }

    public void setEventStatus(String eventStatus) {
        this.eventStatus = eventStatus;
    }

    public String getNodeId() {
        return nodeId;
    }

    public void setNodeId(String nodeId) {
        this.nodeId = nodeId;
    }

    /**
     * Returns null, so no background colour is set for event rows.
     */
    @Override
    public Color getBackgound() {
        return null;
    }

    /**
     * level must be non-null because it is unboxed here. Example: level 1 sets the name to "警告"
     * (warning) and returns COLOR_WARN. A value other than 0, 1 or 2 keeps COLOR_NORMAL and leaves
     * eventLevelName as it was.
     */
    @Override
    public Color getForeground() {
        Color color = ColorConstants.COLOR_NORMAL;
        if (level.shortValue() == 0) {
            eventLevelName = "正常";
            color = ColorConstants.COLOR_NORMAL;
        } else if (level.shortValue() == 1) {
            eventLevelName = "警告";
            color = ColorConstants.COLOR_WARN;
        } else if (level.shortValue() == 2) {
            eventLevelName = "报警";
            color = ColorConstants.COLOR_ERROR;
        }
        return color;
    }
}
