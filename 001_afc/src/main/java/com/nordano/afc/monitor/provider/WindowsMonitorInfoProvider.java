/*
 * Builds labelled rows for a host monitor view from the last whole response kept by
 * MonitorDataManager, without consuming any queued sample. It emits the OS name, formatted uptime
 * and connected user count, then three rows per disk: device name, free space and use percentage.
 * The percentage row is coloured red above a threshold. That threshold comes from the
 * DISK_SECURITY_LINE system property, defaults to 85, and is read when the provider is
 * constructed. Null is returned until a response has been stored.
 */
package com.nordano.afc.monitor.provider;

import com.nordano.afc.monitor.manager.MonitorDataManager;
import com.nordano.afc.monitor.message.SysInfoResponse;
import com.nordano.afc.monitor.mode.DiskInfo;
import com.nordano.afc.monitor.mode.WindowsInfo;
import com.nordano.commons.hostmonitor.IMonitorInfoProvider;
import com.nordano.commons.hostmonitor.MonitorInfo;
import org.eclipse.swt.SWT;

import java.util.ArrayList;
import java.util.List;

public class WindowsMonitorInfoProvider implements IMonitorInfoProvider {
    private static final int DEFAULT_DISK_SECURITY_LINE = 85;
    /**
     * Read once per instance at construction, so later changes to the property are not seen by
     * this provider.
     */
    private int              diskSecurityLine           = getDiskSecurityLine();

    public List<MonitorInfo> getMonitorInfo() {
        List<MonitorInfo> monitorInfos = new ArrayList<MonitorInfo>();
        SysInfoResponse sysInfoResponse = MonitorDataManager.getInstance().getHardwareInfoResponse();
        if (sysInfoResponse == null) {
            return null;
        }

        WindowsInfo windowsInfo = sysInfoResponse.getWindowsInfo();

        MonitorInfo info = new MonitorInfo();
        info.setType("操作系统：");
        info.setValue(windowsInfo.getName());
        monitorInfos.add(info);

        MonitorInfo info1 = new MonitorInfo();
        info1.setType("系统运行时间：");
        info1.setValue(formatTime(windowsInfo));
        monitorInfos.add(info1);

        MonitorInfo info2 = new MonitorInfo();
        info2.setType("连接用户数：");
        info2.setValue(windowsInfo.getUserNum() + "");
        monitorInfos.add(info2);

        List<DiskInfo> diskInfo = sysInfoResponse.getDiskInfo();
        // A response produced by decode always has a list here, possibly empty. An empty list adds
        // no disk rows.
        for (DiskInfo disk : diskInfo) {
            MonitorInfo info3 = new MonitorInfo();
            info3.setType("磁盘名称：");
            info3.setValue(disk.getDevName());
            monitorInfos.add(info3);

            MonitorInfo info4 = new MonitorInfo();
            info4.setType("磁盘剩余空间：");
            // Integer division by 1024 drops the remainder, so free 1,500,000 gives "1464 MB".
            info4.setValue(disk.getFree() / 1024 + " MB");
            monitorInfos.add(info4);

            MonitorInfo info5 = new MonitorInfo();
            info5.setType("磁盘使用百分比：");
            info5.setValue(String.format("%.2f%%", disk.getUsePercent()));
            // The comparison is strict. At the default 85, a value of 85.00 keeps the default
            // colour while 85.01 turns red.
            if (disk.getUsePercent() > diskSecurityLine)
                info5.setSystemColorID(SWT.COLOR_RED);
            monitorInfos.add(info5);

        }

        return monitorInfos;
    }

    /**
     * Splits uptime seconds into hours, minutes and seconds without wrapping hours into days. For
     * example, 90061 gives 25, 1 and 1, formatted as "25时01分01秒".
     */
    private String formatTime(WindowsInfo windowsInfo) {
        double upTime = windowsInfo.getUpTime();
        int hour = (int) (upTime / 3600);
        int munite = (int) ((upTime - hour * 3600) / 60);
        int second = (int) (upTime - hour * 3600 - munite * 60);
        return String.format("%02d时%02d分%02d秒", hour, munite, second);
    }

    public int getDiskSecurityLine() {
        String diskSecurityLine = System.getProperty("DISK_SECURITY_LINE");
        try {
            if (diskSecurityLine == null)
                return DEFAULT_DISK_SECURITY_LINE;

            // Integer.decode accepts decimal, 0x-prefixed hex and leading-zero octal, so "90",
            // "0x5A" and "0132" all give 90. A malformed value prints the stack trace and falls
            // back to 85.
            return Integer.decode(diskSecurityLine);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return DEFAULT_DISK_SECURITY_LINE;
        }

    }
}
