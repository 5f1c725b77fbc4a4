package com.nordano.afc.simulator.generator.impl;

import com.nordano.afc.dic.AFCDeviceFileType;
import com.nordano.afc.simulator.device.AbstractAFCNode;
import com.nordano.afc.simulator.encoder.EncoderAdnDecoderFactory;
import com.nordano.afc.simulator.generator.EventDataGenerator;
import com.nordano.afc.messageserver.message.EventMessage;
import com.nordano.afc.simulator.ui.form.EventDataInfo;
import com.nordano.commons.messageserver.message.Message;

import java.io.File;
import java.util.Queue;

/**
 * 事件模拟: an event typed in the event dialog becomes the device's event message, put on its queue
 * for the station, and the device's event file (AFCDeviceFileType.EVENT).
 */
public class SimulatorEventDataGenerator implements EventDataGenerator {

	/**
	 * Copies the dialog's fields into a new message. The dialog's event type becomes the message's
	 * event level.
	 */
	@Override
	public Message getEventMessageData(EventDataInfo param) {
		EventMessage message = new EventMessage();
		message.setDeviceId(param.getNode().getNodeId());
		message.setEventId(param.getEventId());
		message.setEventValue(param.getEventValue());
		message.setEventName(param.getEventName());
		message.setEventLevel(param.getEventType());
		message.setOnTime(param.getOnTime());
		return message;
	}

	/** Queues the event's message and writes its file; the file's name, or null when it was not written. */
	@Override
	public String generatorEventFile(EventDataInfo param) {
		AbstractAFCNode<?> node = param.getNode();
		Message message = getEventMessageData(param);
		Queue<Object> queue = node.getQueue();
		// The message is queued before the file is written, so it stays queued even when the
		// encoder gives back no file.
		synchronized (queue) {
			queue.add(message);
		}
		File file = EncoderAdnDecoderFactory.dataCoder.dataEncoder(message, node, AFCDeviceFileType.EVENT);
		return null == file ? null : file.getName();
	}
}
