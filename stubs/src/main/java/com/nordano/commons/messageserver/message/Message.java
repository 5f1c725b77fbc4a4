/*
 * Replacement for the missing framework class com.nordano.commons.messageserver.message.Message:
 * a message of the bus, of a type (getID); messages travel serialized. A message standing for a
 * reply that did not come is marked timed out.
 */
package com.nordano.commons.messageserver.message;

import java.io.Serializable;

public class Message implements Serializable {

	private static final long serialVersionUID = 1L;

	private final long id;

	private boolean timeOut;

	public Message(long id) {
		this.id = id;
	}

	/** The message's type. */
	public long getID() {
		return id;
	}

	public boolean isTimeOut() {
		return timeOut;
	}

	/** The mark of a request that got no reply in time. */
	public static Message timedOut(Message request) {
		Message reply = new Message(request.getID());
		reply.timeOut = true;
		return reply;
	}

	@Override
	public String toString() {
		return getClass().getSimpleName() + "(" + id + (timeOut ? ", timed out)" : ")");
	}
}
