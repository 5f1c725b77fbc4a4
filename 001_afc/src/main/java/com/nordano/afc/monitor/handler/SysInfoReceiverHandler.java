/*
 * Answers monitor requests by sampling the local host through Sigar. process decodes the request
 * only to log it, then fills a SysInfoResponse with CPU, memory, disk, network and system
 * sections, each built by its own private getter. Each getter catches SigarException and returns
 * what it had gathered by then, so one failing section does not stop the others. State persists
 * across calls: the Sigar instance created in the constructor and the previous network sample used
 * to turn byte counters into link-usage fractions.
 */
package com.nordano.afc.monitor.handler;

import com.nordano.afc.communication.tcp.handler.IReceiverHandler;
import com.nordano.afc.communication.tcp.log.LogHelper;
import com.nordano.afc.communication.tcp.mode.IMessage;
import com.nordano.afc.communication.tcp.mode.TCPPackage;
import com.nordano.afc.monitor.message.SysInfoRequest;
import com.nordano.afc.monitor.message.SysInfoResponse;
import com.nordano.afc.monitor.mode.CPUInfo;
import com.nordano.afc.monitor.mode.CPUPerc;
import com.nordano.afc.monitor.mode.DiskInfo;
import com.nordano.afc.monitor.mode.MemoryInfo;
import com.nordano.afc.monitor.mode.NetWorkInfo;
import com.nordano.afc.monitor.mode.WindowsInfo;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.builder.ReflectionToStringBuilder;
import org.hyperic.sigar.CpuInfo;
import org.hyperic.sigar.CpuPerc;
import org.hyperic.sigar.FileSystem;
import org.hyperic.sigar.FileSystemUsage;
import org.hyperic.sigar.Mem;
import org.hyperic.sigar.NetInterfaceStat;
import org.hyperic.sigar.OperatingSystem;
import org.hyperic.sigar.Sigar;
import org.hyperic.sigar.SigarException;
import org.hyperic.sigar.Swap;
import org.hyperic.sigar.Uptime;
import org.hyperic.sigar.Who;

public class SysInfoReceiverHandler implements IReceiverHandler{
	
	private LogHelper logger = new LogHelper(SysInfoReceiverHandler.class);

	/**
	 * Despite its name, holds the wall-clock time in seconds of the previous network sample; it
	 * stays 0 until the first successful sample, so the first response carries no usage fractions.
	 */
	private double lastCPUTime;
	
	private long lastRxBytes;
	
	private long lastTxBytes;
	
	/**
	 * Link speed in megabits per second, used as the 100% reference for network usage.
	 */
	private int netInterfaceSpeed = 100;
	
	private String netInterfaceName = "eth0";//网卡设备名称
	
	private Sigar sigar ;
	
	public SysInfoReceiverHandler(){
		 sigar = new Sigar();
	}

	public void error(Exception e) {
		logger.error("", e);
	}

	public int getID() {
		return 4098;
	}

	public IMessage process(TCPPackage tcpPackage) {
		SysInfoRequest sysInfoRequest = new SysInfoRequest();
		sysInfoRequest.decode(tcpPackage.getData());
		logger.debug("收到来自"+tcpPackage.getSourceIp()+"的请求报文："+ReflectionToStringBuilder.toString(sysInfoRequest));
		SysInfoResponse sysInfoResponse = new SysInfoResponse();
		CPUInfo cpuInfo = getCPUInfo(sigar);
		sysInfoResponse.setCpuInfo(cpuInfo);
		MemoryInfo memoryInfo = getMemoryInfo(sigar);
		sysInfoResponse.setMemoryInfo(memoryInfo);
  		List<DiskInfo> diskInfos = getDiskInfo(sigar);
		sysInfoResponse.setDiskInfo(diskInfos);
		NetWorkInfo netWorkInfo = getNetWorkInfo(sigar);
		sysInfoResponse.setNetWorkInfo(netWorkInfo);
		WindowsInfo windowsInfo = getWindowsInfo(sigar);
		sysInfoResponse.setWindowsInfo(windowsInfo);
		return sysInfoResponse;
	}


	private WindowsInfo getWindowsInfo(Sigar sigar) {
		WindowsInfo windowsInfo = new WindowsInfo();
		OperatingSystem instance = OperatingSystem.getInstance();
		windowsInfo.setName(instance.getVendorName());
		int userNum = getUserNum();
		windowsInfo.setUserNum(userNum);
		double uptimeValue = getUpTime();
		windowsInfo.setUpTime(uptimeValue);
		return windowsInfo;
	}

	private double getUpTime() {
		try {
			Uptime uptime = sigar.getUptime();
			double uptimeValue = uptime.getUptime();
			return uptimeValue;
		} catch (SigarException e) {
			e.printStackTrace();
			return 0;
		}
	}

	/**
	 * Counts who entries whose host is not "NT AUTHORITY" (case-insensitive); for example three
	 * sessions with one such host give 2. Returns 0 if Sigar fails.
	 */
	private int getUserNum() {
		try {
			Who[] whoList = sigar.getWhoList();
			int userNum = 0;
			for (Who who : whoList) {
				if(!"NT AUTHORITY".equalsIgnoreCase(who.getHost())){
					userNum++;
				}
			}
			return userNum;
		} catch (SigarException e) {
			e.printStackTrace();
			return 0;
		}
	}

	
	/**
	 * Usage is bytes moved since the last sample, divided by elapsed seconds and by the link
	 * capacity in bytes per second, giving a fraction rather than a percent. With speed 100,
	 * speedrate is 100*1000*1000/8 = 12,500,000; 25,000,000 bytes received over 10 s gives
	 * 25e6/10/12.5e6 = 0.2. The byte delta is a long, but dividing by the double interval keeps
	 * the result fractional. If the stat read throws, the previous sample is left untouched and an
	 * empty info is returned.
	 */
	private NetWorkInfo getNetWorkInfo(Sigar sigar) {
		NetWorkInfo info = new NetWorkInfo();
		try {
			NetInterfaceStat netInterfaceStat = sigar.getNetInterfaceStat(netInterfaceName);
			info.setRxBytes(netInterfaceStat.getRxBytes());
			info.setTxBytes(netInterfaceStat.getTxBytes());
			double currentTime = System.currentTimeMillis()/1000.0;
			if(lastCPUTime>0){
				double intervalTime = currentTime - lastCPUTime;
				long intervalRxBytes = (info.getRxBytes() - lastRxBytes);
				long intervalTxBytes = (info.getTxBytes() - lastTxBytes);
				//默认100M带宽。
				int speedrate =  netInterfaceSpeed*1000*1000/8;
				info.setRxbytesPercent((intervalRxBytes/intervalTime/speedrate));
				info.setTxbytesPercent((intervalTxBytes/intervalTime/speedrate));
			}
			lastCPUTime = currentTime;
			lastRxBytes = info.getRxBytes();
			lastTxBytes = info.getTxBytes();
		} catch (SigarException e) {
			e.printStackTrace();
		}
		return info;
	}

	
	/**
	 * Lists file systems, keeps only those named in the SYSMONITOR_DIRNAME list (D:\ if unset),
	 * and fills size figures only for local disks (type 2); every kept disk also gets read and
	 * write counts.
	 */
	private List<DiskInfo> getDiskInfo(Sigar sigar) {
		List<DiskInfo> result = new ArrayList<DiskInfo>();
		try {
			FileSystem[] fslist = sigar.getFileSystemList();
			String dirName = System.getProperty("SYSMONITOR_DIRNAME");
			//default D:\
			if(dirName==null){
				dirName = "D:\\";
			}
			for (int i = 0; i < fslist.length; i++) {
				DiskInfo diskInfo = new DiskInfo();
				FileSystem fs = fslist[i];
				// 跳过不在监控列表中的磁盘
				if(checkDiskName(dirName, fs)){
					continue;
				}
				diskInfo.setDevName(fs.getDevName());
				diskInfo.setDirName(fs.getDirName());
				diskInfo.setFlags((int) fs.getFlags());
				diskInfo.setSysTypeName(fs.getSysTypeName());
				diskInfo.setTypeName(fs.getTypeName());
				diskInfo.setType(fs.getType());
				FileSystemUsage usage = null;				
				try {
					// When usage cannot be read, a non-local disk is simply skipped, but for a
					// local disk the exception is rethrown to the outer catch, which ends the loop
					// and returns only the disks collected before it.
					usage = sigar.getFileSystemUsage(fs.getDirName());
				} catch (SigarException e) {
					// 非本地硬盘取不到使用情况时跳过
					if(fs.getType() == 2){
						throw e;
					}
					continue;
				}
				switch (fs.getType()) {
				case 2: // TYPE_LOCAL_DISK : 本地硬盘
					diskInfo.setTotal(usage.getTotal());
					diskInfo.setFree(usage.getFree());
					diskInfo.setAvail(usage.getAvail());
					diskInfo.setUsed(usage.getUsed());
					// Sigar reports use as a fraction, so 0.42 becomes 42.0 here.
					double usePercent = usage.getUsePercent() * 100D;					
					diskInfo.setUsePercent(usePercent);
					break;
				default:
					break;
				}
				diskInfo.setDiskReads(usage.getDiskReads());
				diskInfo.setDiskWrites(usage.getDiskWrites());
				result.add(diskInfo);
			}
		} catch (SigarException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Returns true when the disk should be skipped. The match is a case-insensitive substring test
	 * of the device name against the whole list, so "c:\" is found in "A:\,B:\,C:\" and is kept.
	 */
	private boolean checkDiskName(String dirName, FileSystem fs) {
		String fileSystem = fs.getDevName().toUpperCase();
		String needmonitorDirName = dirName.toUpperCase();
		return !needmonitorDirName.contains(fileSystem);
	}

	/**
	 * Sigar gives bytes; dividing by 1024.0 stores kilobytes as doubles, for example 8589934592
	 * bytes becomes 8388608.0. If the swap read fails, the physical fields already set are still
	 * returned.
	 */
	private MemoryInfo getMemoryInfo(Sigar sigar) {
		MemoryInfo info = new MemoryInfo();
		try {
			// 内存资源
			Mem mem = sigar.getMem();
			info.setPhysicalTotal(mem.getTotal()/1024.0);
			info.setPhysicalUsed(mem.getUsed()/1024.0);
			info.setPhysicalFree(mem.getFree()/1024.0);
			 Swap swap = sigar.getSwap();
			// 交换区总大小
			info.setSwapTotal(swap.getTotal()/1024.0);
			// 当前交换区使用量
			info.setSwapUsed(swap.getUsed()/1024.0);
			// 当前交换区剩余大小
			info.setSwapFree(swap.getFree()/1024.0);
		} catch (SigarException e) {
			e.printStackTrace();
		}
		return info;
	}

	/**
	 * Vendor, model, speed and cache size come from the first CPU entry only, while the percentage
	 * list has one CPUPerc per entry that getCpuPercList returns. A Sigar failure leaves the list
	 * unset.
	 */
	private CPUInfo getCPUInfo(Sigar sigar) {
		CPUInfo info = new CPUInfo();
		try {
			CpuInfo[] cpuInfoList = sigar.getCpuInfoList();
			CpuInfo cpuInfo = cpuInfoList[0];
			//CPU的总量MHz
			info.setMhz(cpuInfo.getMhz());
			//获得CPU的卖主，如：Intel
			info.setVendor(cpuInfo.getVendor());
			//获得CPU的类别，如：Celeron
			info.setModel(cpuInfo.getModel());
			//缓冲存储器数量
			info.setCacheSize(cpuInfo.getCacheSize());
			
			CpuPerc[] cpuList = sigar.getCpuPercList();
			List<CPUPerc> cpus = new ArrayList<CPUPerc>();
			for (CpuPerc cpu : cpuList) {
				CPUPerc perc = new CPUPerc();
				perc.setUser(cpu.getUser());
				perc.setSys(cpu.getSys());
				perc.setWait(cpu.getWait());
				perc.setNice(cpu.getNice());
				perc.setIdle(cpu.getIdle());
				perc.setCombined(cpu.getCombined());
				cpus.add(perc);
			}
			info.setCpus(cpus);
		} catch (SigarException e) {
			e.printStackTrace();
		}
		return info;
	}

	public void setNetInterfaceSpeed(int netInterfaceSpeed) {
		this.netInterfaceSpeed = netInterfaceSpeed;
	}

	public int getNetInterfaceSpeed() {
		return netInterfaceSpeed;
	}

	public void setNetInterfaceName(String netInterfaceName) {
		this.netInterfaceName = netInterfaceName;
	}

	public String getNetInterfaceName() {
		return netInterfaceName;
	}

}
