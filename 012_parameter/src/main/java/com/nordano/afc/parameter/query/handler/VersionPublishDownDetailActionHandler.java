/*
 * Shows the detail rows of the first selected issue log in a modal table dialog. perform loads the
 * TapParamIssueData records whose issueLog property equals that log and stores them in the list
 * field. It then queues a dialog on the SWT UI thread, and the dialog's load action hands that
 * list back as a TableGrid. It returns a Response only for a query error or an empty result, and
 * null otherwise.
 */
package com.nordano.afc.parameter.query.handler;

import com.nordano.afc.parameter.entity.TapParamIssueData;
import com.nordano.afc.parameter.entity.TapParamIssueLog;
import com.nordano.commons.framework.Action;
import com.nordano.commons.framework.ActionHandlerAdapter;
import com.nordano.commons.framework.Request;
import com.nordano.commons.framework.Response;
import com.nordano.commons.framework.action.CloseAction;
import com.nordano.commons.framework.function.dialog.StandardDialogFunction;
import com.nordano.commons.framework.function.search.SearchRequest;
import com.nordano.commons.framework.function.table.TableGrid;
import com.nordano.commons.framework.function.table.TableViewFunction;
import com.nordano.commons.framework.view.dialog.TableViewDialog;
import com.nordano.commons.op.OPException;
import com.nordano.commons.query.QueryFilter;
import com.nordano.commons.service.ICommonDAO;
import com.nordano.commons.spring.Autowire;

import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;

public class VersionPublishDownDetailActionHandler extends ActionHandlerAdapter{
	
	@Autowire	
	ICommonDAO commonDao;
    protected String image;    
    
    /**
     * Shared with the dialog's load action, which reads it when the table loads, so a later call
     * to perform replaces what an open dialog would load.
     */
    List<TapParamIssueData> list = null;

	public Response perform(Request request) {

		List<Object> selection = ((SearchRequest)request).getSelection();
		
		if(selection!=null && selection.size()>0){
			
			// Only the first selected element is used, and it must be a TapParamIssueLog or the
			// cast fails.
			TapParamIssueLog tapLog = (TapParamIssueLog)selection.get(0);
			
			QueryFilter filters = new QueryFilter();
			filters.propertyFilter("issueLog", tapLog);
			
			try {
				list = commonDao.fetchListByFilter(filters, TapParamIssueData.class);
			} catch (OPException e) {
				Response resp = new Response();
				resp.addError("查询发布/下发明细异常。", e);
				return resp;
			}
			
			if(list==null || list.isEmpty()) {
				Response resp = new Response();
				resp.addInformation("查询发布/下发明细为空。");
				return resp;
			}
			
			// asyncExec queues the runnable on the UI thread and returns at once, so perform
			// returns null before the dialog opens.
			Display.getDefault().asyncExec(new Runnable(){

				public void run(){			
					
				    TableViewDialog tableDialog = new TableViewDialog(Display.getDefault().getActiveShell(), 
						       SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL);
			        
				    TableViewFunction tf = new TableViewFunction();
			        // The load action ignores its own request and returns the whole list with no
			        // paging.
			        tf.setLoadAction(new Action(new ActionHandlerAdapter(){

						public Response perform(Request request) {
							Response resp = new Response();
							TableGrid tg = new TableGrid();
							tg.setContent(list);
						    resp.setValue(tg);
							return resp;
						}
			        	
			        }));
			        
			        final StandardDialogFunction sf = new StandardDialogFunction();
			        sf.setText("记录明细");
			        sf.setDescription("描述：查看下发明细结果");	    
			        // Comes from setImage and stays null if that was never called.
			        sf.setImage(image);
			        sf.setWidth(400);
			        sf.setHeight(400);
			        sf.setFunction(tf);
			        
			        tableDialog.setFunction(sf);
			        sf.addAction(new CloseAction());	
			        
			        tableDialog.open();
			}
	    });		
		}
		
		// Null both when nothing was selected and after the dialog has been queued.
		return null;
	}
	
    public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}	

}
