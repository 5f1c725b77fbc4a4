package com.nordano.afc.bom.sn.service;

/**
 * The node's sequence numbers of each type, kept by the sequence service (ISNService, which is
 * this node's: the line, station and node asked for are its own).
 */
public class FilePackService implements IFilePackService {

	private ISNService snService;

	/**
	 * lineId, stationId and nodeId are ignored; the service answers only for this node.
	 */
	public Long fetchCurrentNodeTransSn(short lineId, int stationId, long nodeId, short transSnType) {
		return snService.getCurrentSn(transSnType);
	}

	/** Hands out the next number and commits it. */
	public void updateNodeTransSn(long nodeId, short transSnType) {
		// The number handed out is thrown away; only moving the sequence forward matters.
		snService.nextSn(transSnType);
		snService.updateNextSn(transSnType);
	}

	public void updateFilePackSn(long nodeId, short transSnType, Long transSn) {
		try {
			// Any failure, checked or not, becomes an IllegalStateException.
			snService.foreceUpdateSn(transSnType, transSn);
		} catch (Exception e) {
			throw new IllegalStateException("流水号更新失败", e);
		}
	}

	public void setSnService(ISNService snService) {
		this.snService = snService;
	}
}
