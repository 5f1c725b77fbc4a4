/*
 * Shows, in a modal table dialog, the master control versions linked to the blacklist version
 * selected in a search result. perform reads the first selected BLKMasterResult and queries the
 * service with the blacklist file type and that row's version id. It turns each returned
 * MasterControlData into a display row and collects the rows in a final list. A nested load action
 * hands that list to the dialog's table. The dialog is built on the UI thread through
 * Display.asyncExec, so perform has already returned when the dialog appears.
 */
package com.nordano.afc.opt.view.handler;

import com.nordano.afc.dic.AFCParameterType;
import com.nordano.afc.opt.service.IBlkService;
import com.nordano.afc.opt.view.result.BLKDetialMasterResult;
import com.nordano.afc.opt.view.result.BLKMasterResult;
import com.nordano.afc.parameter.config.ParameterEditorConfig;
import com.nordano.afc.parameter.model.MasterControlData;
import com.nordano.commons.application.Application;
import com.nordano.commons.collection.ArrayList;
import com.nordano.commons.framework.Action;
import com.nordano.commons.framework.ActionHandlerAdapter;
import com.nordano.commons.framework.Request;
import com.nordano.commons.framework.Response;
import com.nordano.commons.framework.function.dialog.StandardDialogFunction;
import com.nordano.commons.framework.function.search.SearchRequest;
import com.nordano.commons.framework.function.table.TableGrid;
import com.nordano.commons.framework.function.table.TableViewFunction;
import com.nordano.commons.framework.view.dialog.TableViewDialog;
import com.nordano.commons.spring.Autowire;
import com.nordano.commons.util.lang.DateTimeUtil;

import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;

public class BLKDetailMasterActionHandler extends ActionHandlerAdapter {

	/**
	 * Injected by the framework; perform calls it directly, so the handler must be wired before
	 * use.
	 */
	@Autowire
	private IBlkService blkService;

	/**
	 * Accepts every request unconditionally; the selection is only checked inside perform.
	 */
	public boolean prepare(Request request) {

		return true;
	}

	@Override
	@SuppressWarnings("unchecked")
	public Response perform(final Request request) {
		Response response = new Response();
		// With a null or empty selection nothing is queried and perform returns null.
		List<Object> selection = ((SearchRequest) request).getSelection();
		if (selection != null && selection.size() > 0) {
			BLKMasterResult result = (BLKMasterResult) selection.get(0);
			int COMType;
			Long versionRecordId = result.getBLKMainVersionID();
			COMType = AFCParameterType.BLK_TYPE;
			final List<BLKDetialMasterResult> results = new ArrayList<BLKDetialMasterResult>();
			// Default zero-padded version pattern, replaced by the configured one when a
			// ParameterEditorConfig exists; with the default, version number 42 is shown as 00042.
			String format = "%05d";
			com.nordano.afc.parameter.config.ParameterEditorConfig parameterEditorConfig = Application.getConfig(com.nordano.afc.parameter.config.ParameterEditorConfig.class);
			if (null != parameterEditorConfig) {
				format = parameterEditorConfig.getVersionFormat();
			}
			try {
				System.out.println(blkService.toString());
				List<MasterControlData> returnResults = blkService.getOptMasterVersion(COMType, versionRecordId,
						AFCParameterType.BLK_TYPE.shortValue());
				for (MasterControlData marster : returnResults) {
					BLKDetialMasterResult bMasterResult = new BLKDetialMasterResult();
					bMasterResult.setBLKMainVersionID(String.format(format, marster.getVersionNumber()));
					// Creation time is turned into text here, so the dialog's table receives
					// strings rather than dates.
					bMasterResult.setCreateTime(DateTimeUtil.formatDateToString(marster.getCreationTime(), "yyyy-MM-dd HH:mm:ss"));
					bMasterResult.setRecordId(marster.getRecordId());
					bMasterResult.setVersionType(marster.getStatusType() + "");
					// The file type is the searched one, not each returned master row's, so every
					// line shows the same value.
					bMasterResult.setBLKCOMType(COMType+"");
					results.add(bMasterResult);
				}
			} catch (Exception e) {
				// A failed query returns the response with the error before any dialog is
				// scheduled; this is the only path that returns a non-null response.
				logger.error("数据库查询失败", e);
				response.addError("数据库查询失败", e);
				return response;
			}

			Display.getDefault().asyncExec(new Runnable() {
				public void run() {
					TableViewDialog tableDialog = new TableViewDialog(Display.getDefault().getActiveShell(),
							SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL);
					TableViewFunction tf = new TableViewFunction();

					// The load action ignores its request and wraps the already filled results
					// list in a TableGrid, so the table shows exactly the rows built above.
					Action loadAction = new Action(new ActionHandlerAdapter() {
						@Override
						public Response perform(Request request) {
							
							Response resp = new Response();
							TableGrid tg = new TableGrid();
							tg.setContent(results);
							resp.setValue(tg);
							return resp;
						}
					});
					tf.setLoadAction(loadAction);

					StandardDialogFunction sf = new StandardDialogFunction();
					sf.setText("黑名单所在主控版本信息");
					sf.setImage("/com/nordano/afc/images/logo.png");
					sf.setWidth(570);
					sf.setHeight(400);
					sf.setFunction(tf);
					tableDialog.setFunction(sf);
					tableDialog.open();

				}
			});
		}

		// Reached both on the empty-selection path and after the dialog has been queued.
		return null;
	}

}
