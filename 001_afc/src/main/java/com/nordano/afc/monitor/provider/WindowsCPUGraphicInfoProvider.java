/*
 * Turns queued samples from MonitorDataManager into chart points stamped with the current time.
 * Index 1 gives one usage value per CPU core, index 2 gives physical memory use, and index 3 gives
 * network receive and send rates. Each call polls, so it consumes one queued sample of its kind.
 * An empty queue or any other index gives null.
 */
package com.nordano.afc.monitor.provider;

import com.nordano.afc.monitor.manager.MonitorDataManager;
import com.nordano.afc.monitor.mode.CPUInfo;
import com.nordano.afc.monitor.mode.CPUPerc;
import com.nordano.afc.monitor.mode.MemoryInfo;
import com.nordano.afc.monitor.mode.NetWorkInfo;
import com.nordano.commons.hostmonitor.IGraphicInfoProvider;
import com.nordano.commons.ui.graphic.YPoints;

public class WindowsCPUGraphicInfoProvider implements IGraphicInfoProvider {

    public YPoints getGraphicInfo(int index) {
        switch (index) {
        case 1: {
            CPUInfo cpuInfo = MonitorDataManager.getInstance().getCPUInfo();
            if(cpuInfo == null){
                return null;
            }
            
            int size = cpuInfo.getCpus().size();
            YPoints ys = new YPoints(size);
            ys.setXpos(System.currentTimeMillis());
            for (int i = 0; i < size; i++) {
                CPUPerc cpuPerc = cpuInfo.getCpus().get(i);
                // Usage is 100 minus the idle fraction scaled to percent, and the cast truncates.
                // For example, idle 0.257 gives 100 - 25 = 75.
                ys.setY(i, 100 - (int) (100 * cpuPerc.getIdle()));// 0-100
            }
            return ys;
        }
        case 2: {
            YPoints ym = new YPoints(1);
            ym.setXpos(System.currentTimeMillis());
            MemoryInfo memoryInfo = MonitorDataManager.getInstance().getMemoryInfo();
            if(memoryInfo == null){
                return null;
            }
            
            double physicalUsed = memoryInfo.getPhysicalUsed();
            double physicalTotal = memoryInfo.getPhysicalTotal();
            // The integer percentage is truncated: 3.5 used of 8 total gives 43. A total of 0
            // makes the double division NaN or infinite, which the int cast turns into 0 or
            // Integer.MAX_VALUE.
            ym.setY(0, (int) (physicalUsed*100/physicalTotal));
            return ym;
        }
        case 3:{
            YPoints yn = new YPoints(2);
            yn.setXpos(System.currentTimeMillis());
            NetWorkInfo netWorkInfo = MonitorDataManager.getInstance().getNetWorkInfo();
            if(netWorkInfo == null){
                return null;
            }
            // Each fraction is scaled to a percentage and truncated, so 0.123 becomes 12. Slot 0
            // holds receive and slot 1 holds send.
            int rxPercent = (int)(netWorkInfo.getRxbytesPercent()*100);
            int txPercent = (int)(netWorkInfo.getTxbytesPercent()*100);
            yn.setY(0, rxPercent);
            yn.setY(1, txPercent);
            return yn;
        }
        }
        return null;
    }

}
