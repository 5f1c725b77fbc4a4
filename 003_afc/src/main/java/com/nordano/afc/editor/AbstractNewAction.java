/*
 * Builds the dialog behind a "new record" action and saves what the user enters in it. The
 * constructor wraps the given form in a FormFunction tied to the search function, then adds a 确定
 * action that runs the save path and a close action that refreshes the search results. The save
 * path runs getPerformResponse, then execute, which turns the form into an entity, checks
 * isSaveEnable, calls saveEntity and then returnMessage. The inherited request, response, result
 * and entity fields carry state between these handlers, so a close only refreshes after a save
 * that returned OK.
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
import com.nordano.commons.framework.function.dialog.StandardDialogFunction;
import com.nordano.commons.framework.function.form.Form;
import com.nordano.commons.framework.function.form.FormFunction;
import com.nordano.commons.framework.function.search.SearchFunction;
import com.nordano.commons.framework.function.search.SearchRequest;
import com.nordano.commons.framework.function.search.SearchResponse;

import sun.reflect.generics.reflectiveObjects.ParameterizedTypeImpl;

public abstract class AbstractNewAction extends AbstractDialogFunctionAction {

    public AbstractNewAction(String text, Function searchfunction, Form functionForm) {
        super(text);
        setActionHandler(new ActionHandlerAdapter() {
            @Override
            public boolean prepare(Request request) {
                // Always enables the action; isEnable only records the current selection as a side
                // effect.
                return isEnable(request);
            }
        });

        this.setForm(functionForm);
        FormFunction func = new FormFunction();
        func.setForm(this.form);
        func.setRelateFunction(searchfunction);

        // initFunction must run before anything below touches function, because every later step
        // dereferences it.
        this.initFunction();// 此方法为新增、修改操作设定弹出窗口。
        // The dialog's content is set only when initFunction left it empty, so a subclass that
        // supplies its own content keeps it.
        if ((function instanceof StandardDialogFunction) && (((StandardDialogFunction) function).getFunction() == null)) {
            ((StandardDialogFunction) function).setFunction(func);// 设置弹出窗口的内容为Function.
        }
        function.setRelateFunction(searchfunction);// 设置刷新的数据

        // The search form is copied only from a SearchFunction; any other relate function leaves
        // searchForm as it was.
        if (searchfunction instanceof SearchFunction) {
            this.setSearchForm(((SearchFunction) searchfunction).getForm());
        }
        // 这里实现确定、保存、修改实现数据。
        function.addAction("确定", new ActionHandlerAdapter() {

            @Override
            public boolean prepare(Request request) {
                return true;
            }

            @Override
            public Response perform(Request requ) {
                // The request is stored in the inherited field before saving so that code reached
                // from getPerformResponse can read it.
                request = requ;
                SearchResponse resp = getPerformResponse();
                return resp;
            }

        });

        // 处理Fucntion中的“确定”按钮
        this.doOpenAction(function, null);
        function.addAction(new CloseAction());

        final Action closeAction = new Action(getActionName(), new ActionHandlerAdapter() {

            @Override
            public Response perform(Request requ) {
                request = requ;
                // response is cleared first, so a non-null value after doCloseAction can only come
                // from that call.
                response = null;
                doCloseAction();
                if (result == ServiceResult.OK) {
                    // result is reset so that a second close without a new save takes the else
                    // branch and does not reload the data.
                    result = null;
                    SearchResponse resp = getSearchResponse();
                    // If doCloseAction already built a SearchResponse, only its data is replaced,
                    // which keeps its messages; otherwise the fresh search response is used.
                    if (response != null && response instanceof SearchResponse) {
                        ((SearchResponse) response).setData(resp.getData());
                    } else {
                        response = resp;
                    }

                    response.setCode(16);
                    return response;
                } else {
                    if (response == null) {
                        response = new Response();
                    }
                    response.setCode(16);
                    return response;
                }
            }

        });
        closeAction.setActionModel(Action.ActionModel.PAGE_CHANGE);
        function.setCloseAction(closeAction);
        setDialogFunction(function);

    }

    @Override
    protected SearchResponse getPerformResponse() {

        SearchResponse response = new SearchResponse();
        // A failed checkValues returns the response at once, so nothing is converted or saved.
        if (!checkValues(response)) {
            return response;
        }

        try {
            this.execute(response);
        } catch (Exception e) {
            // ApplicationException thrown by execute lands here and is turned into an error
            // message on the response.
            response.addError(getActionName() + entity + "失败。", e);// 保存失败！
        }
        return response;
    }

    @Override
    protected void execute(SearchResponse response) {
        try {
            if (this.actionProvider != null) {
                // A non-null result from the provider wins; null means the default reflective
                // conversion below is used.
                Object tempEntity = this.actionProvider.convertEntityFromForm(this.form);
                if (tempEntity != null) {
                    this.entity = tempEntity;
                } else {// 用默认的方式做。
                    if (this.entity == null) {
                        // The entity class is the first type argument of the provider's first
                        // declared interface, e.g. a provider declared as implementing
                        // IActionProvider<E, F> yields E. The provider class must list that
                        // parameterized interface first; any failure here is wrapped in the
                        // ApplicationException below.
                        Class<?> entityClass = (Class<?>) ((ParameterizedTypeImpl) this.actionProvider.getClass().getGenericInterfaces()[0]).getActualTypeArguments()[0];
                        this.entity = entityClass.newInstance();
                    }
                    this.entity = convertForm2Entity();
                }
            } else {
                // Without a provider, the form object itself is passed to saveEntity.
                this.entity = this.form;
            }
            if (this.entity != null) {
                if (isSaveEnable(response)) {
                    this.result = saveEntity();
                    this.returnMessage(response, this.result);
                }
            } else {
                response.addError(getActionName() + "失败。");// 保存失败！

            }
        } catch (Exception e) {
            throw new ApplicationException(getActionName() + this.entity + "失败。", e);
        }
    }

    protected void returnMessage(SearchResponse response, ServiceResult result) {
        // Any result other than OK or REPEAT, null included, is reported as a failure.
        if (result == ServiceResult.OK) {
            response.addInformation(getActionName() + this.entity + "成功。");// 保存成功。
            response.addLog(getActionName() + this.entity + "成功。");
        } else if (result == ServiceResult.REPEAT) {
            response.addError("新增记录已存在。");
        } else {
            response.addError(getActionName() + this.entity + "失败。");// 保存失败！
        }
    }

    protected ServiceResult saveEntity() {
        ServiceResult result = saveObj(entity);
        return result;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected boolean isEnable(Request request) {
        SearchRequest req = (SearchRequest) request;
        // An empty selection is stored as null rather than as an empty list. The cast requires
        // every request to be a SearchRequest.
        if (req.getSelection().size() > 0) {
            this.selection = req.getSelection();
        } else {
            this.selection = null;
        }
        return true;
    }

    protected boolean isSaveEnable(Response response) {
        return true;
    }

    @Override
    protected void beforeOpen(SearchResponse response) {

    }

}
