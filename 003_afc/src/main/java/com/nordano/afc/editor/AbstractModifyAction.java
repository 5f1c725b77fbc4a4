/*
 * Form-dialog action that edits the selected entity. On open the entity is converted into the
 * form; the confirm button validates the form, converts it back and saves it with saveOrUpdateObj;
 * close clears the form and reloads the list. In both directions the provider's conversion is
 * tried first, and FormEntityConvertor is used when it yields null. The result field, set in
 * execute, decides in getPerformResponse whether the response gets code 17.
 */
package com.nordano.afc.editor;

import com.nordano.commons.application.ServiceResult;
import com.nordano.commons.exception.ApplicationException;
import com.nordano.commons.framework.Action;
import com.nordano.commons.framework.ActionHandlerAdapter;
import com.nordano.commons.framework.Request;
import com.nordano.commons.framework.Response;
import com.nordano.commons.framework.action.CloseAction;
import com.nordano.commons.framework.application.Function;
import com.nordano.commons.framework.function.dialog.CustomDialogFunction;
import com.nordano.commons.framework.function.dialog.DialogFunction;
import com.nordano.commons.framework.function.dialog.StandardDialogFunction;
import com.nordano.commons.framework.function.form.Form;
import com.nordano.commons.framework.function.form.FormFunction;
import com.nordano.commons.framework.function.search.SearchFunction;
import com.nordano.commons.framework.function.search.SearchRequest;
import com.nordano.commons.framework.function.search.SearchResponse;

public abstract class AbstractModifyAction extends AbstractDialogFunctionAction
{
	
    /**
     * The order matters: setForm has to come before the FormFunction is built, and initFunction
     * before function is used.
     */
    public AbstractModifyAction(String text, Function searchfunction, Form functionForm)
    {
        super(text);
        
        setActionHandler(new ActionHandlerAdapter()
        {
            public boolean prepare(Request request)
            {
                return isEnable(request);
         
            }
        });
        setForm(functionForm);
        // This FormFunction wrapping the form is attached only when the standard dialog has no
        // inner function yet.
        FormFunction func = new FormFunction();
        func.setForm(form);
        func.setRelateFunction(searchfunction);
        initFunction();
        if (function instanceof StandardDialogFunction)
        {
           
                StandardDialogFunction dialogFunc = (StandardDialogFunction) function;
                if (dialogFunc.getFunction() == null)
                {
                    dialogFunc.setFunction(func);
                }
        }
        function.setRelateFunction(searchfunction);
        doOpenAction(function, null);
        function.setRelateFunction(searchfunction);
        if (searchfunction instanceof SearchFunction)
        {
        	setSearchForm(((SearchFunction) searchfunction).getForm());
        }
        // The confirm button is added only when there is no form or the form is in MODIFY mode;
        // other modes get only the close button.
        if (form == null || form.getFormMode() == Form.FormMode.MODIFY)
        {
            function.addAction("确定", new ActionHandlerAdapter()
            {
                public Response perform(Request request)
                {
                    AbstractModifyAction.this.request = request;
                    SearchResponse response = getPerformResponse();
                    return response;
                }

                @Override
                public boolean prepare(Request request)
                {
                    return true;
                }
            });
        }
        function.addAction(new CloseAction());
        // If a doCloseAction override sets the response field, only the reloaded grid data is
        // copied into it; otherwise the reload response is returned. In both cases the code is set
        // to 16.
        Action closeAction = new Action(this.getActionName(), new ActionHandlerAdapter()
        {
            public Response perform(Request request)
            {
                AbstractModifyAction.this.request = request;
                // Cleared so that a response from an earlier call is never reused.
                response = null;
                doCloseAction();
                SearchResponse resp = getSearchResponse();
                if (response != null && response instanceof SearchResponse)
                {
                    ((SearchResponse) response).setData(resp.getData());
                }
                else
                {
                    response = resp;
                }
                if (response != null)
                {
                    response.setCode(16);
                }
                return response;
            }
        });
        closeAction.setActionModel(Action.ActionModel.PAGE_CHANGE);
        
        function.setCloseAction(closeAction);
        this.setDialogFunction(function);
    }

    
    
    /**
     * In VIEW mode, when isEnable finds no usable selection, the response is returned empty and
     * beforeOpen is not called. Unlike the base class, exceptions from beforeOpen are not caught
     * here.
     */
    @Override
    protected void doOpenAction(final DialogFunction function, final String info)
    {
        Action load = new Action();
        load.setActionModel(Action.ActionModel.PAGE_CHANGE);
        load.setActionHandler(new ActionHandlerAdapter()
        {
            public Response perform(Request request)
            {
                SearchRequest req = (SearchRequest) request;
                SearchResponse response = new SearchResponse();
                if (form != null && form.getFormMode() == Form.FormMode.VIEW && !isEnable(request))
                {
                    return response;
                }
                beforeOpen(response);
                pageNum = req.getPage();
                pageSize = req.getPageSize(); 
                return response;
            }
        });
        function.setOpenAction(load);
    }
    
    /**
     * A CustomDialogFunction keeps its form as it is. For other dialogs the provider's conversion
     * wins; if it yields null, convertEntity2Form is used, and that returns null, which becomes
     * the form, when entity or form is null.
     */
    @Override
    protected void beforeOpen(SearchResponse response)
    {
        Form tempForm = null;
        if (!(function instanceof CustomDialogFunction))
        {
            if (actionProvider != null)
            {
                tempForm = actionProvider.convertFormFromEntity(entity);
            }
            if (tempForm == null)
            {
                form = convertEntity2Form();
            }
            else
            {
                form = tempForm;
            }
            
        }
        response.setValue(form);
    }
   
    

    /**
     * If validation fails, the validation message is returned and nothing is saved.
     */
    protected SearchResponse getPerformResponse()
    {
        SearchResponse response = new SearchResponse();
        if (!checkValues(response))
        {
            return response;
        }
        try
        {
            // Reset so that an OK left from an earlier save cannot mark this attempt as done.
            result = null;
            execute(response);
            // Code 17 (done, close the dialog) only when the save returned OK.
            if (result == ServiceResult.OK) response.setCode(17);
        }
        catch (Exception e)
        {
            response.addError(this.getActionName() + entity + "失败。", e);
        }
        if (hasMessages(response))
        {
            if (result == ServiceResult.OK)
            {
                response.setCode(17);
            }
        }
        return response;
    }

    /**
     * If neither conversion yields an entity, an error is added and nothing is saved.
     */
    @Override
	protected void execute(SearchResponse response)
    {
    	try
        {
            Object tempEntity = null;
            if (actionProvider != null)
            {
                tempEntity = actionProvider.convertEntityFromForm(form);
            }
            if (tempEntity != null)
            {
                this.entity = tempEntity;
            }
            else
            {
                this.entity = convertForm2Entity();
            }
            if (this.entity != null)
            {
                // Kept in the field so that getPerformResponse can check it after execute returns.
                result = saveOrUpdateObj(entity);
                returnMessage(response, result);
            }
            else
            {
                response.addError(this.getActionName() + "失败。");
            }

        }
        catch (Exception e)
        {
            throw new ApplicationException(this.getActionName() + entity + "失败。", e);
        }
    }

    /**
     * OK adds information and a log entry, REPEAT reports that the entity already exists, and any
     * other result, null included, reports failure.
     */
    protected void returnMessage(SearchResponse response, ServiceResult result)
    {
        if (result == ServiceResult.OK)
        {
            response.addInformation(this.getActionName() + entity + "成功。");
            response.addLog(this.getActionName() + entity + "成功。");
        }
        else if (result == ServiceResult.REPEAT)
        {
            response.addError(entity + "已经存在。");
        }
        else
        {
            response.addError(this.getActionName() + entity + "失败。");
        }
    }
}
