/*
 * Records the outcome of a software update as JAXB XML attributes. There are five int flags, each
 * starting at -1, plus a version string and two free-text remark fields. Attribute names are taken
 * from the field names as written, so renaming a field changes the XML it reads and writes. The
 * flag values shown match ResultCodeInfo: -1 for failure, and 0, 1 and 2 for success, rollback and
 * update needed.
 */
package com.nordano.afc.entity;

import javax.xml.bind.annotation.XmlAttribute;

/**
 * 软件更新状态
 *
 */
public class UpdateStatus {

    /**
     * 更新成功标志(Success)
     * 0：更新成功
     * 1：回退成功
     * 2：需要更新
     */
    @XmlAttribute
    private int SuccessFlag = -1;
    /**
     * 备份成功标志（BackUpScuess）
     */
    @XmlAttribute
    private int BackUpScuessFlag = -1;
    /**
     * 解压成功标志（UnzipScuess）
     */
    @XmlAttribute
    private int UnzipScuessFlag = -1;
    /**
     * 无缺失文件标志（NoLackFile）
     */
    @XmlAttribute
    private int NoLackFileFlag = -1;
    /**
     * 发送事件标志（SendEvent）
     */
    @XmlAttribute
    private int SendEventFlag = -1;

    /**
     * 版本号
     */
    @XmlAttribute
    private String version;
    
    /**
     * 备注信息
     */
    @XmlAttribute
    private String Item1;
    
    /**
     * 备注信息
     */
    @XmlAttribute
    private String Item2;

    /**
     * JAXB creates instances through this no-argument constructor, so any flag missing from the
     * XML keeps its default of -1.
     */
    public UpdateStatus() {
    }

    public int getSuccessFlag() {
        return SuccessFlag;
    }

    /**
     * Any int is accepted unchanged, so nothing here limits the flag to the documented values 0, 1
     * and 2.
     */
    public void setSuccessFlag(int successFlag) {
        this.SuccessFlag = successFlag;
    }

    public int getBackUpScuessFlag() {
        return BackUpScuessFlag;
    }

    public void setBackUpScuessFlag(int backUpScuessFlag) {
        this.BackUpScuessFlag = backUpScuessFlag;
    }

    public int getUnzipScuessFlag() {
        return UnzipScuessFlag;
    }

    public void setUnzipScuessFlag(int unzipScuessFlag) {
        this.UnzipScuessFlag = unzipScuessFlag;
    }

    public int getNoLackFileFlag() {
        return NoLackFileFlag;
    }

    public void setNoLackFileFlag(int noLackFileFlag) {
        this.NoLackFileFlag = noLackFileFlag;
    }

    public int getSendEventFlag() {
        return SendEventFlag;
    }

    public void setSendEventFlag(int sendEventFlag) {
        this.SendEventFlag = sendEventFlag;
    }


    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

	public String getItem1() {
		return Item1;
	}

	public void setItem1(String item1) {
		Item1 = item1;
	}

	public String getItem2() {
		return Item2;
	}

	public void setItem2(String item2) {
		Item2 = item2;
	}


}
