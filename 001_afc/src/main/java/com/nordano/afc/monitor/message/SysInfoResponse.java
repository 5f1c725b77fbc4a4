/*
 * Carries one snapshot of host state (CPU, memory, disks, network and operating-system info) and
 * converts it to and from a flat big-endian byte layout. encode and decode walk the same fields in
 * the same order, so they must change together. The layout is the CPU header, a counted list of
 * per-core percentages, six memory doubles, a counted disk list, ten network values, and finally
 * the OS name, user count and uptime. Strings pass through StringHelper in both directions.
 * MonitorDataManager and the providers later split the decoded parts apart.
 */
package com.nordano.afc.monitor.message;

import com.nordano.afc.communication.tcp.binary.StringHelper;
import com.nordano.afc.communication.tcp.mode.IMessage;
import com.nordano.afc.monitor.mode.CPUInfo;
import com.nordano.afc.monitor.mode.CPUPerc;
import com.nordano.afc.monitor.mode.DiskInfo;
import com.nordano.afc.monitor.mode.MemoryInfo;
import com.nordano.afc.monitor.mode.NetWorkInfo;
import com.nordano.afc.monitor.mode.WindowsInfo;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public class SysInfoResponse implements IMessage {
    private CPUInfo             cpuInfo;
    private MemoryInfo          memoryInfo;
    private List<DiskInfo>      diskInfo;
    private NetWorkInfo         netWorkInfo;
    private WindowsInfo         windowsInfo;

    public CPUInfo getCpuInfo() {
        return cpuInfo;
    }

    public void setCpuInfo(CPUInfo cpuInfo) {
        this.cpuInfo = cpuInfo;
    }

    public MemoryInfo getMemoryInfo() {
        return memoryInfo;
    }

    public void setMemoryInfo(MemoryInfo memoryInfo) {
        this.memoryInfo = memoryInfo;
    }

    public List<DiskInfo> getDiskInfo() {
        return diskInfo;
    }

    public void setDiskInfo(List<DiskInfo> diskInfos) {
        this.diskInfo = diskInfos;
    }

    public NetWorkInfo getNetWorkInfo() {
        return netWorkInfo;
    }

    public void setNetWorkInfo(NetWorkInfo netWorkInfo) {
        this.netWorkInfo = netWorkInfo;
    }

    public void setWindowsInfo(WindowsInfo windowsInfo) {
        this.windowsInfo = windowsInfo;
    }

    public WindowsInfo getWindowsInfo() {
        return this.windowsInfo;
    }

    /**
     * Fills every field from offset 0, replacing any earlier values. A truncated array throws
     * BufferUnderflowException. An UnsupportedEncodingException from StringHelper is only printed,
     * and the partly filled object is still returned.
     */
    public IMessage decode(byte[] data) {
        ByteBuffer buff = ByteBuffer.wrap(data);
        try {
            this.cpuInfo = new CPUInfo();
            cpuInfo.setTotalCoers(buff.getInt());
            cpuInfo.setMhz(buff.getInt());
            cpuInfo.setVendor(StringHelper.decodeString(buff));
            cpuInfo.setModel(StringHelper.decodeString(buff));
            cpuInfo.setCacheSize(buff.getLong());
            // The per-core count follows the cache size. Each core takes six doubles, or 48 bytes,
            // so a count of 4 consumes 192 bytes. A zero or negative count gives an empty list.
            int size = buff.getInt();
            List<CPUPerc> cpus = new ArrayList<CPUPerc>();
            for (int i = 0; i < size; i++) {
                CPUPerc cpu = new CPUPerc();
                cpu.setUser(buff.getDouble());
                cpu.setSys(buff.getDouble());
                cpu.setWait(buff.getDouble());
                cpu.setNice(buff.getDouble());
                cpu.setIdle(buff.getDouble());
                cpu.setCombined(buff.getDouble());
                cpus.add(cpu);
            }
            cpuInfo.setCpus(cpus);

            // Six doubles, in the same order that encode writes them.
            memoryInfo = new MemoryInfo();
            memoryInfo.setPhysicalTotal(buff.getDouble());
            memoryInfo.setPhysicalUsed(buff.getDouble());
            memoryInfo.setPhysicalFree(buff.getDouble());
            memoryInfo.setSwapTotal(buff.getDouble());
            memoryInfo.setSwapUsed(buff.getDouble());
            memoryInfo.setSwapFree(buff.getDouble());

            // Each disk entry mixes length-prefixed strings with fixed-size ints, longs and a
            // double, so its byte length varies with its string lengths.
            int diskSize = buff.getInt();
            diskInfo = new ArrayList<DiskInfo>();
            for (int i = 0; i < diskSize; i++) {
                DiskInfo disk = new DiskInfo();
                disk.setDevName(StringHelper.decodeString(buff));
                disk.setDirName(StringHelper.decodeString(buff));
                disk.setFlags(buff.getInt());
                disk.setSysTypeName(StringHelper.decodeString(buff));
                disk.setType(buff.getInt());
                disk.setTypeName(StringHelper.decodeString(buff));
                disk.setTotal(buff.getLong());
                disk.setFree(buff.getLong());
                disk.setAvail(buff.getLong());
                disk.setUsed(buff.getLong());
                disk.setUsePercent(buff.getDouble());
                disk.setDiskReads(buff.getLong());
                disk.setDiskWrites(buff.getLong());
                diskInfo.add(disk);
            }

            // Eight long counters are followed by two double rates.
            this.netWorkInfo = new NetWorkInfo();
            netWorkInfo.setRxPackets(buff.getLong());
            netWorkInfo.setTxPackets(buff.getLong());
            netWorkInfo.setRxBytes(buff.getLong());
            netWorkInfo.setTxBytes(buff.getLong());
            netWorkInfo.setRxErrors(buff.getLong());
            netWorkInfo.setTxErrors(buff.getLong());
            netWorkInfo.setRxDropped(buff.getLong());
            netWorkInfo.setTxDropped(buff.getLong());
            netWorkInfo.setRxbytesPercent(buff.getDouble());
            netWorkInfo.setTxbytesPercent(buff.getDouble());

            // The OS block is last. Any bytes after the uptime double are ignored.
            this.windowsInfo = new WindowsInfo();
            windowsInfo.setName(StringHelper.decodeString(buff));
            windowsInfo.setUserNum(buff.getInt());
            windowsInfo.setUpTime(buff.getDouble());

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return this;
    }

    /**
     * Writes into a 1 MiB working buffer, then copies out only the written bytes. More than 1 MiB
     * of content throws BufferOverflowException. cpuInfo, memoryInfo, netWorkInfo and windowsInfo
     * must be non-null; only the two lists are checked for null.
     */
    public byte[] encode() {
        ByteBuffer buff = ByteBuffer.allocate(1024 * 1024);
        try {
            buff.putInt(cpuInfo.getTotalCoers());
            buff.putInt(cpuInfo.getMhz());
            buff.put(StringHelper.encodeString(cpuInfo.getVendor()));
            buff.put(StringHelper.encodeString(cpuInfo.getModel()));
            buff.putLong(cpuInfo.getCacheSize());
            List<CPUPerc> cpus = cpuInfo.getCpus();
            // A null core list is written as count 0, which decode reads back as an empty list,
            // not as null.
            if(cpus != null){
                buff.putInt(cpus.size());
                for(CPUPerc cpuPerc : cpus){
                    buff.putDouble(cpuPerc.getUser());
                    buff.putDouble(cpuPerc.getSys());
                    buff.putDouble(cpuPerc.getWait());
                    buff.putDouble(cpuPerc.getNice());
                    buff.putDouble(cpuPerc.getIdle());
                    buff.putDouble(cpuPerc.getCombined());
                }
            }
            else{
                buff.putInt(0);
            }
            
            buff.putDouble(memoryInfo.getPhysicalTotal());
            buff.putDouble(memoryInfo.getPhysicalUsed());
            buff.putDouble(memoryInfo.getPhysicalFree());
            buff.putDouble(memoryInfo.getSwapTotal());
            buff.putDouble(memoryInfo.getSwapUsed());
            buff.putDouble(memoryInfo.getSwapFree());
            
            // As with the cores, a null disk list becomes count 0 and decodes to an empty list.
            if(diskInfo == null){
                buff.putInt(0);
            }
            else{
                int diskSize = diskInfo.size();
                buff.putInt(diskSize);
                for(DiskInfo disk : diskInfo){
                    buff.put(StringHelper.encodeString(disk.getDevName()));
                    buff.put(StringHelper.encodeString(disk.getDirName()));
                    buff.putInt(disk.getFlags());
                    buff.put(StringHelper.encodeString(disk.getSysTypeName()));
                    buff.putInt(disk.getType());
                    buff.put(StringHelper.encodeString(disk.getTypeName()));
                    buff.putLong(disk.getTotal());
                    buff.putLong(disk.getFree());
                    buff.putLong(disk.getAvail());
                    buff.putLong(disk.getUsed());
                    buff.putDouble(disk.getUsePercent());
                    buff.putLong(disk.getDiskReads());
                    buff.putLong(disk.getDiskWrites());
                }
            }
            
            buff.putLong(netWorkInfo.getRxPackets());
            buff.putLong(netWorkInfo.getTxPackets());
            buff.putLong(netWorkInfo.getRxBytes());
            buff.putLong(netWorkInfo.getTxBytes());
            buff.putLong(netWorkInfo.getRxErrors());
            buff.putLong(netWorkInfo.getTxErrors());
            buff.putLong(netWorkInfo.getRxDropped());
            buff.putLong(netWorkInfo.getTxDropped());
            buff.putDouble(netWorkInfo.getRxbytesPercent());
            buff.putDouble(netWorkInfo.getTxbytesPercent());
            
            buff.put(StringHelper.encodeString(windowsInfo.getName()));
            buff.putInt(windowsInfo.getUserNum());
            buff.putDouble(windowsInfo.getUpTime());
            
            // position equals the number of bytes written. Copying that many bytes from offset 0
            // yields exactly the message, not the whole 1 MiB backing array.
            int length = buff.position();
            byte[] dst = new byte[length];
            buff.position(0);
            buff.get(dst, 0, length);

            return dst;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // Reached only when a string fails to encode. It returns the entire 1 MiB backing array
        // rather than the written slice.
        return buff.array();
    }

    /**
     * Same ID as SysInfoRequest.
     */
    public int getID() {
        return 0x1002;
    }

}
