/*
 * Defines an action that redoes one daily task for the clear date of the chosen row. Its handler's
 * perform reloads the task list into a grid, looks up the task manager service, and stores the
 * service and the first selected row in the action's fields. doAction later reads both to call the
 * redo service, so perform or prepare must have run first. prepare only stores the first selection
 * and reports whether there was one.
 */
package com.nordano.afc.daily.action.clear;

import com.nordano.afc.daily.handler.BaseActionHandler;
import com.nordano.afc.daily.listview.item.DialyTaskItem;
import com.nordano.afc.daily.service.IDaiyTaskManagerService;
import com.nordano.commons.application.Application;
import com.nordano.commons.application.exception.ServiceException;
import com.nordano.commons.framework.Action;
import com.nordano.commons.framework.Request;
import com.nordano.commons.framework.Response;
import com.nordano.commons.framework.function.search.SearchRequest;
import com.nordano.commons.framework.function.search.SearchResponse;
import com.nordano.commons.framework.function.table.TableGrid;
import com.nordano.commons.ui.MessageForm;

import java.util.Date;
import java.util.List;

public class RedoAction extends Action {
    /**
     * Selected row, written by perform or prepare and read by doAction.
     */
    DialyTaskItem dialyTaskItem;

    private String taskGroup;

    /**
     * Task manager service, looked up in perform and used by doAction.
     */
    IDaiyTaskManagerService tsi;

    /**
     * isExeFollowUp is passed unchanged to the redo call, and text is prefixed to the failure and
     * start messages.
     */
    @SuppressWarnings("unchecked")
    public RedoAction(final String text, final boolean isExeFollowUp,
                      String taskGroup) {
        super(text);
        this.taskGroup = taskGroup;

        setActionHandler(new BaseActionHandler() {
            @Override
            public Response perform(Request myRequest) {
                SearchResponse response = new SearchResponse();
                // Hands the action's task group to the handler before the list is fetched.
                this.taskGroup = RedoAction.this.taskGroup;

                List<DialyTaskItem> itemList;
                try {
                    // On a query failure the response carries code 1 and an error, and nothing
                    // after this runs.
                    itemList = getDailyLogList();
                } catch (ServiceException e) {
                    logger.error("查询失败", e);
                    response.addError(text + "重做执行失败。");
                    response.setCode(1);
                    return response;
                }

                // The list is attached as a grid before the selection is checked, so the response
                // returned for an empty selection still carries it.
                TableGrid grid = new TableGrid();
                grid.setContent(itemList);
                response.setValue(grid);
                try {
                    RedoAction.this.tsi = (IDaiyTaskManagerService) Application
                            .getService(IDaiyTaskManagerService.class);
                } catch (ServiceException e) {
                    logger.error("IDaiyTaskManagerService加载失败", e);
                    response.addError(text + "重做执行失败。");
                    return response;
                }

                SearchRequest request = (SearchRequest) myRequest;
                List<Object> selectionItems = request.getSelection();
                // Only the first selected item is kept; any other selected rows are ignored.
                if (selectionItems.isEmpty()) {
                    response.addError("请选择一个调度。");
                    return response;
                }
                RedoAction.this.dialyTaskItem = (DialyTaskItem) selectionItems.get(0);
                checkLogin(); // 如果登陆了就继续走
                response.setCode(1);
                return response;
            }

            @Override
            public boolean doAction() {
                Date redoDate = RedoAction.this.dialyTaskItem.getClearDate();// 获得选中任务的执行日期,根据这个日期到指定的日志表中进行重做
                String msg = "";
                short result;
                try {
                    // Any exception from the service shows the failure dialog and returns false
                    // without reading a result code.
                    result = RedoAction.this.tsi.redoDailyTask(redoDate, RedoAction.this.dialyTaskItem
                            .getTaskId().intValue(), isExeFollowUp);
                } catch (Exception e) {
                    msg = text + "重做执行失败。";
                    MessageForm.Message("错误提示", msg, 1);
                    return false;
                }
                // Codes 1 to 3 each select an error text. Any other code leaves msg empty and
                // counts as success: 0, for example, goes on to the start notice.
                switch (result) {
                    case 1:
                        msg = text + "重做执行失败。";
                        break;
                    case 2:
                        msg = "数据库设置为不可重做。";
                        break;
                    case 3:
                        msg = "前置任务有未完成。";
                        break;
                    default:
                }
                if (!msg.equals("")) {
                    MessageForm.Message("错误提示", msg, 1);
                    return false;
                }
                MessageForm.Message("提示提示", "开始" + text + "重做。",
                        2);
                return true;
            }

            @SuppressWarnings("unchecked")
            public boolean prepare(Request request) {
                if (request instanceof SearchRequest) {
                    SearchRequest req = (SearchRequest) request;
                    // An empty selection, or a request that is not a SearchRequest, returns false
                    // and leaves the stored item unchanged.
                    if (req.getSelection().size() > 0) {
                        RedoAction.this.dialyTaskItem = (DialyTaskItem) req.getSelection()
                                .get(0);
                        return true;
                    }
                }
                return false;
            }
        });
    }
}
