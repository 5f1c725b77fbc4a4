/*
 * Holds the latest host snapshots in one process-wide instance. putHardwareInfoResponse stores the
 * whole response and then splits it into CPU, memory, disk and network parts, appending each part
 * to its own queue. Each getter removes and returns the oldest queued part, or null when that
 * queue is empty, so any queued part reaches at most one reader. The whole response is kept
 * separately and read without removal.
 */
package com.nordano.afc.monitor.manager;

import com.nordano.afc.monitor.message.SysInfoResponse;
import com.nordano.afc.monitor.mode.CPUInfo;
import com.nordano.afc.monitor.mode.DiskInfo;
import com.nordano.afc.monitor.mode.MemoryInfo;
import com.nordano.afc.monitor.mode.NetWorkInfo;

import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;

public class MonitorDataManager {

    /**
     * Eagerly created, and the private constructor keeps this the only instance.
     */
    private static final MonitorDataManager instance = new MonitorDataManager();

    private LinkedBlockingQueue<CPUInfo>             cpuInfodataQueue    = new LinkedBlockingQueue<CPUInfo>();
    private LinkedBlockingQueue<MemoryInfo>          memoryInfodataQueue = new LinkedBlockingQueue<MemoryInfo>();
    private LinkedBlockingQueue<List<DiskInfo>>      diskInfodataQueue   = new LinkedBlockingQueue<List<DiskInfo>>();
    private LinkedBlockingQueue<NetWorkInfo>         netWorkInfodataQueue = new LinkedBlockingQueue<NetWorkInfo>();
    
    /**
     * Volatile, so a response stored by one thread is visible to other threads calling
     * getHardwareInfoResponse.
     */
    private volatile SysInfoResponse sysInfoResponse;

    private MonitorDataManager() {
    }

    public static MonitorDataManager getInstance() {
        return instance;
    }

    public CPUInfo getCPUInfo() {
        return cpuInfodataQueue.poll();
    }

    public MemoryInfo getMemoryInfo() {
        return memoryInfodataQueue.poll();
    }

    public List<DiskInfo> getDiskInfo() {
        return diskInfodataQueue.poll();
    }
    public NetWorkInfo getNetWorkInfo(){
        return netWorkInfodataQueue.poll();
    }
    public void putHardwareInfoResponse(SysInfoResponse sysInfoResponse) {
        this.sysInfoResponse = sysInfoResponse;

        // The queue is trimmed before it is added to. When it holds more than five entries the
        // oldest is dropped, so with a single writer it stays at six or fewer: size 6 drops to 5,
        // then grows back to 6.
        if (cpuInfodataQueue.size() > 5)
            cpuInfodataQueue.remove();
        // LinkedBlockingQueue.offer throws NullPointerException for a null element, so every part
        // of the response must be set before it is stored.
        cpuInfodataQueue.offer(sysInfoResponse.getCpuInfo());

        if (memoryInfodataQueue.size() > 5)
            memoryInfodataQueue.remove();
        memoryInfodataQueue.offer(sysInfoResponse.getMemoryInfo());

        if (diskInfodataQueue.size() > 5)
            diskInfodataQueue.remove();
        diskInfodataQueue.offer(sysInfoResponse.getDiskInfo());
        
        if (netWorkInfodataQueue.size() > 5)
            netWorkInfodataQueue.remove();
        netWorkInfodataQueue.offer(sysInfoResponse.getNetWorkInfo());

    }

    public SysInfoResponse getHardwareInfoResponse() {
        return sysInfoResponse;
    }

}
