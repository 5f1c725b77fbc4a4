/*
 * Replacement for the missing framework class com.nordano.commons.authority.FileDownloadInfo: the
 * request to a node to download a file: the node, the operation (2: the authority file) and the kind
 * of file (com.nordano.afc.dic.AFCFTPFileType).
 */
package com.nordano.commons.authority;

public class FileDownloadInfo {

	private int nodeId;

	private int operationType;

	private Integer paraType;

	public int getNodeId() {
		return nodeId;
	}

	public void setNodeId(int nodeId) {
		this.nodeId = nodeId;
	}

	public int getOperationType() {
		return operationType;
	}

	public void setOperationType(int operationType) {
		this.operationType = operationType;
	}

	public Integer getParaType() {
		return paraType;
	}

	public void setParaType(Integer paraType) {
		this.paraType = paraType;
	}
}
