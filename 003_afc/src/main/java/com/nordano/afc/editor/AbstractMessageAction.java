/*
 * Confirmation-dialog action that removes the selected entity and then reloads the list. prepare
 * calls isEnable to pick the entity, and the open action shows a fixed confirmation text.
 * Confirming runs the close action, which calls getPerformResponse: execute removes the entity,
 * getSearchResponse reloads the grid, and a success message is added only when the reload produced
 * no messages. A non-null message field replaces the confirmation text when the dialog opens.
 */
package com.nordano.afc.editor;

import com.nordano.commons.application.ServiceResult;
import com.nordano.commons.exception.ApplicationException;
import com.nordano.commons.framework.Action;
import com.nordano.commons.framework.ActionHandlerAdapter;
import com.nordano.commons.framework.Request;
import com.nordano.commons.framework.Response;
import com.nordano.commons.framework.application.Function;
import com.nordano.commons.framework.function.dialog.MessageDialogFunction;
import com.nordano.commons.framework.function.search.SearchFunction;
import com.nordano.commons.framework.function.search.SearchResponse;

public class AbstractMessageAction extends AbstractDialogFunctionAction
{
    protected MessageDialogFunction messageDialogFunction;
    /**
     * When this is set, beforeOpen shows it in place of the confirmation text.
     */
    protected String message = null;

    public AbstractMessageAction(String text, Function searchfunction)
    {
        super(text);
        setActionHandler(new ActionHandlerAdapter()
        {
            public boolean prepare(Request request)
            {
                return isEnable(request);
            }
        });
        // Only a SearchFunction supplies a search form; otherwise searchForm stays null and
        // getSearchResponse skips the commonDao fallback.
        if (searchfunction instanceof SearchFunction)
        {
        	setSearchForm(((SearchFunction) searchfunction).getForm());
        }
        messageDialogFunction = new MessageDialogFunction("提示信息", "确定要删除选择的记录吗?");
        setDialogFunction(messageDialogFunction);

        doOpenAction(messageDialogFunction, "确定要删除选择的记录吗?");

        // In this dialog the close action carries the action name and performs the deletion.
        Action closeAction = new Action(this.getActionName(), new ActionHandlerAdapter()
        {
            public Response perform(Request request)
            {
                AbstractMessageAction.this.request = request;
                SearchResponse response = getPerformResponse();
                return response;
            }
        });
        closeAction.setActionModel(Action.ActionModel.PAGE_CHANGE);
        messageDialogFunction.setCloseAction(closeAction);
    }

    /**
     * If execute fails, an error response is returned and no reload happens. Otherwise the
     * response is replaced by a fresh getSearchResponse, so anything execute wrote is dropped. A
     * reload that has messages is returned unchanged; if not, a success line is added, naming the
     * entity when one is set and using a fixed text when entity is null.
     */
    protected SearchResponse getPerformResponse()
    {
    	SearchResponse response = new SearchResponse();
        try
        {
            execute(response);
        }
        catch (Exception e)
        {
            response.addError(this.getActionName() + entity + "失败。", e);
            return response;
        }
        response = getSearchResponse();
        if (hasMessages(response))
        {
            return response;
        }
        if (entity != null)
        {
            returnMessage(response, null);
        }
        else
        {
            response.addInformation("删除成功。");
            response.addLog("删除成功。");
        }
        return response;
    }

    /**
     * A null entity skips removal, and any failure is rethrown as ApplicationException carrying
     * the action name and the entity.
     */
    @Override
	protected void execute(SearchResponse response)
    {
        try
        {
            if (entity != null)
            {
                // removeObj reports failure through its returned result, not by throwing.
                if (removeObj(entity) != ServiceResult.OK) throw new ApplicationException(this.getActionName() + entity + "失败。");
            }
            response.setData(null);

        }
        catch (Exception e)
        {
            throw new ApplicationException(this.getActionName() + entity + "失败。", e);
        }
    }

    protected void returnMessage(SearchResponse response, ServiceResult result)
    {
        response.addInformation(this.getActionName() + entity + "成功。");
        response.addLog(this.getActionName() + entity + "成功。");
    }

    /**
     * getMessages is expected to be non-null here because doOpenAction has already added the
     * confirmation text, which clear then removes before the custom message is added.
     */
    @Override
    protected void beforeOpen(SearchResponse response)
    {
        if (message != null)
        {
            response.getMessages().clear();
            response.addInformation(message);
        }
    }
}
