/*
 * Replacement for the missing framework's wire message: what the bus sends, serialized: the
 * protocol (magic, version), source and destination logic addresses, the number that pairs a reply
 * with its request, and the message. One without a message greets a new connection with its
 * source.
 */
package com.nordano.commons.ibus.protocol;

import com.nordano.commons.messageserver.message.Message;

import java.io.Serializable;

public class ProtocolMessage implements IProtocolMessage, Serializable {

	private static final long serialVersionUID = 1L;

	final int magic;
	final int version;
	final long src;
	final long dest;
	final long seq;
	final boolean reply;
	final Message body;

	public ProtocolMessage(int magic, int version, long src, long dest, long seq, boolean reply, Message body) {
		this.magic = magic;
		this.version = version;
		this.src = src;
		this.dest = dest;
		this.seq = seq;
		this.reply = reply;
		this.body = body;
	}

	public long getDestAddress() {
		return dest;
	}

	public int getMagic() {
		return magic;
	}

	public int getVersion() {
		return version;
	}

	public long getSrcAddress() {
		return src;
	}

	public long getSeq() {
		return seq;
	}

	public boolean isReply() {
		return reply;
	}

	public Message getBody() {
		return body;
	}
}
