/*
 * Holds one simulated AFC device as a table row. The fields carrying @ColumnView supply the
 * columns, with converters for the type, transaction and switch/communication codes. The id,
 * status, simulateEvent and node fields carry no column annotation. Row colours come from
 * simulateTrans, equSwitch and comunication through the IColorItem methods. Equality and hashing
 * rest on nodeID alone, so two items for the same device number match in collections even when
 * their other fields differ.
 */
package com.nordano.afc.simulator.ui.data;

import com.nordano.afc.simulator.device.AbstractAFCNode;
import com.nordano.afc.simulator.ui.convert.EquTypeConvert;
import com.nordano.afc.simulator.ui.convert.PoweronConvert;
import com.nordano.afc.simulator.ui.convert.TransStatusConvert;
import com.nordano.afc.topology.MetroDeviceId;
import com.nordano.commons.ui.anotation.ColumnView;
import com.nordano.commons.ui.form.IColorItem;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Display;

public class AFCNodeItem implements IColorItem {

	@ColumnView(name = "设备类型", convertor = EquTypeConvert.class, sortAble = true)
	private short equType;

	@ColumnView(name = "线路名称")
	private String lineName;

	@ColumnView(name = "车站名称")
	private String stationName;

	private MetroDeviceId id;

	/**
	 * The expression formats nodeID with the %09d pattern, which zero-pads to nine digits, so
	 * 12345 becomes 000012345; the column is also sortable.
	 */
	@ColumnView(name = "设备编号", el = "${numberFormat(this.nodeID,'%09d')}", sortAble = true)
	private long nodeID;

	@ColumnView(name = "设备名称")
	private String nodeName;
	@ColumnView(name = "模拟交易", convertor = TransStatusConvert.class)
	private boolean simulateTrans;

	@ColumnView(name = "通讯状态", convertor = PoweronConvert.class)
	private short comunication;

	@ColumnView(name = "设备开关", convertor = PoweronConvert.class)
	private short equSwitch;

	private short status;

	private short simulateEvent;

	/**
	 * Device object the row stands for; nothing in this class reads it, so the display fields have
	 * to be set on their own.
	 */
	private AbstractAFCNode node;

	public long getNodeID() {
		return nodeID;
	}

	public void setNodeID(long nodeID) {
		this.nodeID = nodeID;
	}

	public String getNodeName() {
		return nodeName;
	}

	public void setNodeName(String nodeName) {
		this.nodeName = nodeName;
	}

	public short getEquType() {
		return equType;
	}

	public void setEquType(short equType) {
		this.equType = equType;
	}

	public short getSimulateEvent() {
		return simulateEvent;
	}

	public void setSimulateEvent(short simulateEvent) {
		this.simulateEvent = simulateEvent;
	}

	public boolean getSimulateTrans() {
		return simulateTrans;
	}

	public void setSimulateTrans(boolean simulateTrans) {
		this.simulateTrans = simulateTrans;
	}

	public short getEquSwitch() {
		return equSwitch;
	}

	public void setEquSwitch(short equSwitch) {
		this.equSwitch = equSwitch;
	}

	public short getComunication() {
		return comunication;
	}

	public void setComunication(short comunication) {
		this.comunication = comunication;
	}

	public short getStatus() {
		return status;
	}

	public void setStatus(short status) {
		this.status = status;
	}

	@Override
	public Color getBackgound() {
		// Only rows with simulateTrans set get a background colour; every other row returns null.
		if (simulateTrans) {
			return Display.getDefault().getSystemColor(SWT.COLOR_INFO_BACKGROUND);
		}
		return null;
	}

	@Override
	public Color getForeground() {
		// Checks run in order, so simulateTrans wins: a simulating row is blue even when equSwitch
		// is 1 and comunication is 0, which alone gives dark green. comunication 1 gives dark red
		// only when the row is not simulating. Any other combination, such as equSwitch 0 and
		// comunication 0, returns null.
		if (simulateTrans) {
			return Display.getDefault().getSystemColor(SWT.COLOR_BLUE);
		} else if (equSwitch == 1 && comunication == 0) {
			return Display.getDefault().getSystemColor(SWT.COLOR_DARK_GREEN);
		} else if (comunication == 1) {
			return Display.getDefault().getSystemColor(SWT.COLOR_DARK_RED);
		}
		return null;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Folds the 64-bit nodeID into an int by XOR of its high and low halves, the same scheme
		// as Long.hashCode; nodeID 5 gives 31*1+5 = 36.
		result = prime * result + (int) (nodeID ^ (nodeID >>> 32));
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (!(obj instanceof AFCNodeItem))
			return false;
		AFCNodeItem other = (AFCNodeItem) obj;
		// Only nodeID is compared, matching hashCode; instanceof also admits subclasses.
		if (nodeID != other.nodeID)
			return false;
		return true;
	}

	public AbstractAFCNode getNode() {
		return node;
	}

	public void setNode(AbstractAFCNode node) {
		this.node = node;
	}

	public String getLineName() {
		return lineName;
	}

	public void setLineName(String lineName) {
		this.lineName = lineName;
	}

	public String getStationName() {
		return stationName;
	}

	public void setStationName(String stationName) {
		this.stationName = stationName;
	}

	public MetroDeviceId getId() {
		return id;
	}

	public void setId(MetroDeviceId id) {
		this.id = id;
	}

}
