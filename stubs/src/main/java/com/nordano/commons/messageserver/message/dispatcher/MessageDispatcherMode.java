/*
 * Replacement for the missing framework enum
 * com.nordano.commons.messageserver.message.dispatcher.MessageDispatcherMode: a reply waited for
 * (SYN) or handed on later (ASYN).
 */
package com.nordano.commons.messageserver.message.dispatcher;

public enum MessageDispatcherMode {
	SYN, ASYN
}
