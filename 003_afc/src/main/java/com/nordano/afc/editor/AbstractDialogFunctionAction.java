/*
 * Base for actions that open a dialog over a paged list and rebuild that list afterwards. The
 * framework's prepare step calls isEnable, which copies page, page size and the selected row from
 * the SearchRequest into fields. The open action installed by doOpenAction then runs beforeOpen. A
 * subclass's execute persists through saveObj, saveOrUpdateObj or removeObj, and each of these
 * turns an exception into a ServiceResult. getSearchResponse then reloads the grid from the
 * IActionProvider or from commonDao. All of this passes through instance fields, so the callbacks
 * rely on running in the order prepare, open, perform.
 */
package com.nordano.afc.editor;

import com.nordano.afc.util.ExceptionHandler;
import com.nordano.commons.application.ServiceResult;
import com.nordano.commons.collection.PageHolder;
import com.nordano.commons.exception.ApplicationException;
import com.nordano.commons.framework.Action;
import com.nordano.commons.framework.ActionHandlerAdapter;
import com.nordano.commons.framework.Request;
import com.nordano.commons.framework.Response;
import com.nordano.commons.framework.action.FunctionAction;
import com.nordano.commons.framework.function.dialog.DialogFunction;
import com.nordano.commons.framework.function.dialog.StandardDialogFunction;
import com.nordano.commons.framework.function.form.Form;
import com.nordano.commons.framework.function.search.SearchRequest;
import com.nordano.commons.framework.function.search.SearchResponse;
import com.nordano.commons.framework.function.table.TableGrid;
import com.nordano.commons.query.QueryCondition;
import com.nordano.commons.reflect.BeanUtil;
import com.nordano.commons.service.ICommonDAO;
import com.nordano.commons.spring.Autowire;
import com.nordano.commons.spring.ServiceWireHelper;
import com.nordano.commons.ui.anotation.Validation;
import com.nordano.commons.ui.anotation.View;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public abstract class AbstractDialogFunctionAction extends FunctionAction
{
    /**
     * Null when the constructor runs, so initActionService wires it through ServiceWireHelper.
     */
    @Autowire
    protected ICommonDAO commonDao;

    protected DialogFunction function;

    /**
     * Read only by setDialogFunction, so setImage has an effect only if it is called before that.
     */
    String image = "/com/nordano/afc/images/logo.png";

    protected Form form;
    protected Form searchForm;
    /**
     * The provider is given pageNum - 1, while commonDao is given pageNum unchanged; for example,
     * page 3 reaches the provider as 2 and the DAO as 3.
     */
    protected int pageNum = 0;
    protected int pageSize = 20;
    protected Integer totalNum = 0;
    protected Request request;
    protected Response response;
    /**
     * The record being acted on: the first selected row, picked in isEnable or set through
     * setEntity.
     */
    protected Object entity = null;
    protected List gridData = null;
    protected IActionProvider actionProvider;
    /**
     * The whole selection list, returned as the response value by getSearchResponse.
     */
    protected Object selection;
    protected String actionName;
    /**
     * Outcome of the last save, which subclasses read after execute; it starts as FAIL.
     */
    protected ServiceResult result = ServiceResult.FAIL;

    protected ServiceWireHelper actionServiceWire = new ServiceWireHelper();

    /**
     * The action name defaults to the button text, and wiring runs here so commonDao is ready
     * before any callback.
     */
    public AbstractDialogFunctionAction(String text)
    {
        super(text);
        setActionName(text);
        initActionService();
        this.setActionModel(Action.ActionModel.PAGE_CHANGE);
    }
    /**
     * 只有ActionProvider非空或者commonDao为空才初始化Action服务
     */
    private void initActionService(){
        if(commonDao == null){
            actionServiceWire.wire(this);
        }
        if(actionProvider != null){
            actionServiceWire.wire(actionProvider);
        }
    }

    protected abstract void execute(SearchResponse response) throws ApplicationException;

    /**
     * Subclasses may override this to supply another DialogFunction; setDialogFunction needs a
     * function to exist first.
     */
    protected void initFunction()
    {
        function = new StandardDialogFunction();
    }

    /**
     * Text and description are applied only to a StandardDialogFunction; for other dialog types
     * they are ignored.
     */
    protected void setDialogFunction(String title, String text, String desc, int width, int height)
    {
        function.setWidth(width);
        function.setHeight(height);
        function.setTitle(title);
        function.setImage(image);
        if (function instanceof StandardDialogFunction)
        {
            ((StandardDialogFunction) function).setText(text);
            ((StandardDialogFunction) function).setDescription(desc);
        }
    }

    /**
     * The provider is asked first. commonDao is used only when the provider gave null, the
     * response holds no messages and a searchForm exists; for example, with a null provider result
     * and searchForm set, this calls fetchListByObject(searchForm, 20, pageNum).
     */
    public SearchResponse getSearchResponse()
    {
        // This local response hides the response field.
        SearchResponse response = new SearchResponse();
        response.setValue(selection);

        TableGrid grid = new TableGrid();
        grid.setCurrentPage(pageNum);
        grid.setPageSize(pageSize);
        // Reset so that rows from an earlier call never reach this grid.
        gridData=null;
        try{
            // A false result from the hook skips loading, and the grid comes back empty.
            if(initSearchForm(response)){
                if (actionProvider != null){
                    gridData = actionProvider.getGridData(pageNum - 1, pageSize, grid, searchForm, response);
                }
                if(!hasMessages(response)) {
                    if(gridData == null&&searchForm != null){
                        PageHolder page = commonDao.fetchListByObject(searchForm,pageSize, pageNum, new QueryCondition[0]);
                        if(page != null){
                            gridData=page.getDatas();
                            // The total row count is set only when pageNum is above -1.
                            if(pageNum > -1){
                                grid.setTotalSize(page.getTotalCount());
                            }
                        }
                    }
                }
            }
        }catch (Exception ex){
        	// On any loading failure the grid is returned with no content set and with an error,
        	// and the message clearing below is skipped.
        	response.setData(grid);
            response.addError("数据库连接异常。");
            return response;
        }

        if (gridData == null)
        {
            // An empty list rather than null, so the grid always has content.
            gridData = new ArrayList();
        }
        grid.setContent(gridData);
        response.setData(grid);

        // Clears informations when that list exists; errors are kept.
        if (response.getMessages() != null)
        {
            response.getMessages().clear();
        }
        return response;
    }

    /**
     * Hook run before loading; subclasses may prepare searchForm or add messages and return false
     * to skip the load.
     */
    protected boolean initSearchForm(SearchResponse response){
        return true;
    }

    /**
     * The info text is added as information. A failure in beforeOpen is only logged, so the dialog
     * still opens. The request's page and page size are then kept for the next reload.
     */
    protected void doOpenAction(final DialogFunction function, final String info)
    {
        Action load = new Action();
        load.setActionModel(Action.ActionModel.PAGE_CHANGE);
        load.setActionHandler(new ActionHandlerAdapter()
        {
            public Response perform(Request request)
            {
                // The open request must be a SearchRequest; any other type throws
                // ClassCastException.
                SearchRequest req = (SearchRequest) request;
                SearchResponse response = new SearchResponse();
                if (info != null)
                {
                    response.addInformation(info);
                }
                try
                {
                    beforeOpen(response);
                }
                catch (Exception e)
                {
                	logger.error(e);
                }
                pageNum = req.getPage();
                pageSize = req.getPageSize();
                return response;
            }
        });
        function.setOpenAction(load);
    }

    protected abstract void beforeOpen(SearchResponse response) throws ApplicationException;

    /**
     * Empties every field annotated with View that is declared on the form's own class (inherited
     * fields are not included), so the next open starts blank; it does nothing when form is null.
     */
    protected void doCloseAction()
    {
        if (form == null) return;

        Field[] fields = form.getClass().getDeclaredFields();
        for (Field field : fields)
        {
            View view = field.getAnnotation(View.class);
            if (view != null)
            {
                BeanUtil.setValue(form, field, null);
            }
        }
    }

    protected SearchResponse getPerformResponse()
    {
        SearchResponse response = new SearchResponse();
        return response;
    }

    /**
     * Stops at the first required field, meaning a View field whose Validation has nullable false,
     * whose value is null or ""; it adds a "please select" message for Combo fields and a "please
     * enter" message otherwise, and returns false. Only fields declared on the concrete form class
     * are checked.
     */
    protected boolean checkValues(SearchResponse response)
    {
        if (form == null) return true;

        Field[] fields = form.getClass().getDeclaredFields();
        for (Field field : fields)
        {
            View view = field.getAnnotation(View.class);
            Validation validation = field.getAnnotation(Validation.class);
            if (view != null && validation != null)
            {
                if (!validation.nullable())
                {
                    Object value = BeanUtil.getValue(form, field.getName());
                    if (value == null || value.equals(""))
                    {
                        if (view.type().equals("Combo"))
                        {
                            response.addInformation("请选择" + view.label() + "。");
                        }
                        else
                        {
                            response.addInformation("请输入" + view.label() + "。");
                        }
                        return false;
                    }
                }
            }
        }
        return true;
    }

    /**
     * Both converters need entity and form; if either is missing they return null.
     */
    protected Object convertForm2Entity()
    {
        if (entity == null || form == null) return null;
        return FormEntityConvertor.convertForm2Entity(this.form, entity);
    }

    protected Form convertEntity2Form()
    {
        if (entity == null || form == null) return null;
        return FormEntityConvertor.convertEntity2Form(entity, form);
    }

    /**
     * Case one: selectionData is non-empty, so entity becomes its first row, selection is stored
     * if it is non-empty, and the result is true. Case two: only selection is non-empty and the
     * selection field is still null, so entity becomes the first selected element and the result
     * is true. In every other case, including a selection already stored by an earlier call, the
     * result is false.
     */
    protected boolean isEnable(Request request)
    {
        if (request instanceof SearchRequest)
        {
            SearchRequest req = (SearchRequest) request;
            pageNum = req.getPage();
            pageSize = req.getPageSize();
            if (req.getSelectionData().size() > 0)
            {
                entity = req.getSelectionData().get(0);
                if (req.getSelection().size() > 0)
                {
                    selection = req.getSelection();
                }
                return true;
            }
            else if (req.getSelection().size() > 0)
            {
                if (selection == null)
                {
                    entity = req.getSelection().get(0);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Each save helper logs an exception and converts it through ExceptionHandler instead of
     * throwing it; callers compare the returned value with ServiceResult.OK.
     */
    protected ServiceResult saveObj(Object obj)
    {
        try
        {
            commonDao.saveObj(obj);
        }
        catch (Exception e)
        {

            logger.error("保存" + obj + "失败", e);
            return ExceptionHandler.handleServiceException(obj, e);
        }
        return ServiceResult.OK;
    }

    protected ServiceResult saveOrUpdateObj(Object obj)
    {
        try
        {
            commonDao.saveOrUpdateObj(obj);
        }
        catch (Exception e)
        {
        	logger.error("修改" + obj + "失败", e);
            return ExceptionHandler.handleServiceException(obj, e);
        }
        return ServiceResult.OK;
    }

    protected ServiceResult removeObj(Object obj)
    {
        try
        {
            commonDao.removeObj(obj);
        }
        catch (Exception e)
        {
        	logger.error("删除" + obj + "失败", e);
            return ExceptionHandler.handleServiceException(obj, e);
        }
        return ServiceResult.OK;
    }

    protected Form getForm()
    {
        return form;
    }

    protected void setForm(Form form)
    {
        this.form = form;
    }

    /**
     * Wiring runs again so that the new provider receives its services.
     */
    protected void setActionProvider(IActionProvider actionProvider)
    {
        this.actionProvider = actionProvider;
        initActionService();
    }

    /**
     * True when either list object exists, even if that list is empty.
     */
    protected boolean hasMessages(SearchResponse response){
        if(response.getMessages() == null && response.getErrors() == null){
            return false;
        }
        return true;
    }

    public void setImage(String image)
    {
        this.image = image;
    }

	public Object getEntity() {
		return entity;
	}

	public void setEntity(Object entity) {
		this.entity = entity;
	}

	public Form getSearchForm() {
		return searchForm;
	}

	public void setSearchForm(Form searchForm) {
		this.searchForm = searchForm;
	}

	public String getActionName() {
		return actionName;
	}

	public void setActionName(String actionName) {
		this.actionName = actionName;
	}
}
