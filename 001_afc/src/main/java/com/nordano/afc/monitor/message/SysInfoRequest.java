/*
 * A request message whose body is one int code, written as four big-endian bytes and read back the
 * same way; its ID is the same as SysInfoResponse's.
 */
package com.nordano.afc.monitor.message;

import com.nordano.afc.communication.tcp.mode.IMessage;

import java.nio.ByteBuffer;

public class SysInfoRequest implements IMessage {
    private int code;

    /**
     * @return the code
     */
    public int getCode() {
        return code;
    }

    /**
     * @param code
     *            the code to set
     */
    public void setCode(int code) {
        this.code = code;
    }

    public IMessage decode(byte[] data) {
        ByteBuffer buff = ByteBuffer.wrap(data);
        // Only the first four bytes are read. A shorter array makes getInt throw
        // BufferUnderflowException.
        code = buff.getInt();
        return this;
    }

    public byte[] encode() {
        ByteBuffer buff = ByteBuffer.allocate(4);
        buff.putInt(code);
        return buff.array();
    }

    public int getID() {
        return 0x1002;
    }

}
