/*
 * Builds one AuthSyncResult per station in the application's station map and hands them to the
 * authority service to publish the file and notify each station. It then reports the outcome for
 * each station in a message box.
 */
package com.nordano.afc.authority.action;

import com.nordano.afc.authority.service.AuthorityOperateServiceImpl;
import com.nordano.afc.topology.MetroStation;
import com.nordano.commons.application.Application;
import com.nordano.commons.authority.AuthSyncResult;
import com.nordano.commons.authority.IActionHandler;
import com.nordano.commons.authority.service.IAuthorityOperateService;
import com.nordano.commons.ui.MessageForm;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.eclipse.swt.SWT;

/**
 * 权限下发: the toolbar action that publishes the authority file and tells every station to fetch
 * it, then shows which stations did.
 */
public class AuthorityPublishActionHandler implements IActionHandler {

	@SuppressWarnings("unchecked")
	public void execute() {
		try {
			AuthorityOperateServiceImpl service = (AuthorityOperateServiceImpl) Application
					.getService(IAuthorityOperateService.class);
			List<AuthSyncResult> stations = new ArrayList<AuthSyncResult>();
			// Every station in the map gets one entry holding only its station id. The returned
			// results carry each station's success flag.
			for (MetroStation station : ((Map<Integer, MetroStation>) Application.getData(102000)).values()) {
				stations.add(new AuthSyncResult(station.getId().getStationId()));
			}
			AuthSyncResult[] results = service.authSync(stations.toArray(new AuthSyncResult[0]), service.getPublishPath());
			// Null from authSync means the authority file could not be generated, so no
			// per-station lines are shown.
			if (null == results) {
				MessageForm.Message("权限下发", "生成权限文件失败。", SWT.ICON_ERROR);
				return;
			}
			StringBuilder text = new StringBuilder("权限文件已生成。");
			for (AuthSyncResult result : results) {
				text.append("\n车站").append(result.getStationId()).append(result.isSuccessFlag() ? "：下载成功" : "：下载失败");
			}
			MessageForm.Message("权限下发", text.toString(), SWT.ICON_INFORMATION);
		} catch (Exception e) {
			// Any failure here, such as a missing service or a failed cast of the station map, is
			// shown in an error box and does not propagate.
			MessageForm.Message(e);
		}
	}
}
