/*
 * Publishes each kind in turn, blacklist then waiver. For each kind it loads the current version
 * and its components' entities through the blacklist service. It has them written into a freshly
 * emptied temporary folder for this line, station and kind. It then uploads every file in that
 * folder to the matching export FTP server. The first failure ends the request with an error, and
 * a kind already uploaded stays uploaded.
 */
package com.nordano.afc.opt.view.handler;

import com.nordano.afc.application.AFCApplication;
import com.nordano.afc.dic.AFCFTPFileType;
import com.nordano.afc.dic.AFCParameterType;
import com.nordano.afc.manager.IFTPInfoManager;
import com.nordano.afc.manager.IServerFolderService;
import com.nordano.afc.opt.codec.OPTParameterPublishContext;
import com.nordano.afc.opt.codec.OPTParameterPublishResult;
import com.nordano.afc.opt.publish.IOPTParameterPublish;
import com.nordano.afc.opt.service.IBlkService;
import com.nordano.afc.parameter.model.ComponentControlData;
import com.nordano.afc.parameter.model.MasterControlData;
import com.nordano.commons.application.Application;
import com.nordano.commons.communication.ftp.FtpInfo;
import com.nordano.commons.communication.ftp.FtpUtil;
import com.nordano.commons.framework.ActionHandlerAdapter;
import com.nordano.commons.framework.Request;
import com.nordano.commons.framework.Response;
import com.nordano.commons.spring.Autowire;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.FileUtils;

/**
 * 黑名单发布: the current blacklist and waiver versions written (IOPTParameterPublish) into this
 * node's temporary folder of their kind, then sent to the export FTP server's folder of that kind,
 * which 运营参数导出 downloads. The request's value is the publish panel's: whether there is a
 * version to publish.
 */
public class OPTPublishActionHandler extends ActionHandlerAdapter {

	@Autowire
	private IBlkService blkService;

	@Autowire
	private IOPTParameterPublish optPublish;

	@Autowire
	private IServerFolderService folderService;

	@Override
	public Response perform(Request request) {
		Response response = new Response();
		// Any value other than Boolean.TRUE, null included, stops here before any service is
		// called.
		if (!Boolean.TRUE.equals(request.getValue())) {
			response.addInformation("没有可发布的黑名单或模式履历版本。");
			return response;
		}
		short line = AFCApplication.getLineId();
		int station = AFCApplication.getStationId();
		try {
			// Each pair holds the version type used by the service and the FTP file type that
			// picks the folder and the server.
			for (Integer[] kind : new Integer[][] { { AFCParameterType.BLK_TYPE, AFCFTPFileType.BLK },
					{ AFCParameterType.WAIVER_TYPE, AFCFTPFileType.WAIVER } }) {
				MasterControlData master = blkService.getCurrentMasterContralDataByType(kind[0].shortValue());
				// A kind with no current version is skipped. The success message still follows
				// when neither kind has one.
				if (null == master) {
					continue;
				}
				for (ComponentControlData component : master.getComponentList()) {
					// The publisher reads each component's entity. A component with no stored
					// entity gets null.
					component.setParameterEntity(blkService.getOPTCOMbyCom(component));
				}
				File folder = new File(folderService.getTempFilePath(line, station, kind[1]));
				// Emptying the folder first means the listing below holds only the files of this
				// publish.
				FileUtils.deleteDirectory(folder);
				OPTParameterPublishResult result = optPublish.publishOPTParameter(new OPTParameterPublishContext(null, null,
						folder.getPath(), master));
				// A publish failure returns with its reason before anything of this kind is
				// uploaded.
				if (!result.isResult()) {
					response.addError(result.getFailReason());
					return response;
				}
				List<String> files = new ArrayList<String>();
				for (File file : folder.listFiles()) {
					files.add(file.getPath());
				}
				FtpInfo ftp = Application.getService(IFTPInfoManager.class).getExportFTPInfo(line, station, kind[1]);
				// A missing FTP server and a failed upload produce the same error.
				if (null == ftp || !FtpUtil.uploadFile(ftp, files)) {
					response.addError("运营参数发布失败：文件未能上传到FTP服务器。");
					return response;
				}
				response.addLog("运营参数版本" + master.getVersionNumber() + "发布到" + ftp);
			}
			response.addInformation("运营参数发布成功。");
		} catch (Exception e) {
			logger.error("运营参数发布失败", e);
			response.addError("运营参数发布失败。", e);
		}
		return response;
	}
}
