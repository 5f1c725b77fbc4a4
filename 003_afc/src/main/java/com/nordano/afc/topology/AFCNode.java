package com.nordano.afc.topology;

/**
 * AFC节点: the superclass of records that belong to a node of the network (a line, station or
 * device); each subclass maps its own line, station and node columns.
 */
public class AFCNode {
}
