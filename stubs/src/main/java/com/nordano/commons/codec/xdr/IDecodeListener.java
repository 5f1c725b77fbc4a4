/*
 * Replacement for the missing framework interface com.nordano.commons.codec.xdr.IDecodeListener:
 * what a decoder tells of its progress. The parts only hold one, so it names no calls.
 */
package com.nordano.commons.codec.xdr;

public interface IDecodeListener {
}
