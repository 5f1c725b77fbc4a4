package com.nordano.afc.application;

/**
 * AFC节点级别: the line centre (LC) or a station computer (SC).
 */
public enum AFCNodeLevel {
	LC, SC
}
