/*
 * Runs a paged search and returns its rows in a TableGrid. The handler set up in the constructor
 * reads the search form from each request and picks the page. It validates the form, then loads
 * rows from the action provider, falling back to the common DAO when the provider returns nothing.
 * searchForm is overwritten on every request and setActionProvider rewires services, so the
 * provider should be set before searches run. Subclasses adjust the flow through checkValues and
 * initSearchForm.
 */
package com.nordano.afc.editor;

import com.nordano.commons.collection.PageHolder;
import com.nordano.commons.framework.Action;
import com.nordano.commons.framework.ActionHandlerAdapter;
import com.nordano.commons.framework.Request;
import com.nordano.commons.framework.Response;
import com.nordano.commons.framework.function.form.Form;
import com.nordano.commons.framework.function.search.SearchRequest;
import com.nordano.commons.framework.function.search.SearchResponse;
import com.nordano.commons.framework.function.table.TableGrid;
import com.nordano.commons.lang.DateSpan;
import com.nordano.commons.reflect.BeanUtil;
import com.nordano.commons.service.ICommonDAO;
import com.nordano.commons.spring.Autowire;
import com.nordano.commons.spring.ServiceWireHelper;
import com.nordano.commons.ui.anotation.Validation;
import com.nordano.commons.ui.anotation.View;
import com.nordano.commons.util.lang.DateTimeUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public abstract class AbstractSearchAction extends Action {

    public enum SearchMode {

        SEARCH, PAGE
    }
    @Autowire
    private ICommonDAO commonDao;
    /**
     * null means the mode is chosen from the action text; SEARCH forces every request back to page
     * 1.
     */
    private SearchMode searchMode = null;
    protected IActionProvider actionProvider;
    protected Form searchForm;
    protected ServiceWireHelper actionServiceWire = new ServiceWireHelper();

    public AbstractSearchAction(String text) {
        super(text);
        this.initActionService();

        this.setActionHandler(new ActionHandlerAdapter() {

            @Override
            public Response perform(Request request) {
                SearchRequest searchRequest = (SearchRequest) request;
                SearchResponse response = new SearchResponse();
                response.setValue(request.getValue());

                searchForm = (Form) searchRequest.getForm();
                TableGrid grid = new TableGrid();
                int pageNum = 0;
                int pageSize = searchRequest.getPageSize();
                grid.setPageSize(searchRequest.getPageSize());
                // A request from the 查询 action, or any request in SEARCH mode, is validated and
                // restarts at page 1; other requests, such as paging, skip checkValues and use the
                // requested page.
                if (request.getAction().getText().equals("查询") || searchMode == SearchMode.SEARCH) {
                    if (!checkValues(response)) {
                        return response;
                    }
                    grid.setCurrentPage(1);
                    pageNum = 1;
                } else {
                    grid.setCurrentPage(searchRequest.getPage());
                    pageNum = searchRequest.getPage();
                }
                if (!initSearchForm(response)) {
                    return response;
                }
                @SuppressWarnings("rawtypes")
                List gridData = null;
                try {
                    if (actionProvider != null) {
                        // The provider gets a zero-based page index while the DAO below gets the
                        // one-based page, e.g. page 3 is index 2 here and 3 for fetchListByObject.
                        gridData = actionProvider.getGridData(pageNum - 1, pageSize, grid, searchForm, response);
                    } else {
                        gridData = null;
                    }
                    // 优先使用actionProvider的数据，没有时用通用DAO查询。
                    if (!hasMessages(response) && gridData == null) {
                        
                            PageHolder page = commonDao.fetchListByObject(searchForm, pageSize, pageNum);
                            if (page != null) {
								gridData = page.getDatas();
								if (pageNum > -1) {
									grid.setTotalSize(page.getTotalCount());
								}
							}
						
                    }
                } catch (Exception e) {
                    // Any exception, from the provider or the DAO, returns an empty-total grid
                    // with a database error.
                    grid.setTotalSize(0);
                    response.setData(grid);
                    response.addError("数据库连接异常。");
                    return response;
                }
                if (gridData == null) {
                    // A null result becomes an empty list so the grid always receives content.
                    gridData = new ArrayList<Object>();
                }
                grid.setContent(gridData);
                response.setData(grid);
                // When messages already exist the response returns without the extra empty-result
                // notice.
                if (hasMessages(response)) {
                    return response;
                }
                if (gridData.isEmpty()) {
                    response.addInformation("查询结果为空。");
                    return response;
                }
                return response;
            }
        });

    }

    protected boolean checkValues(SearchResponse response) {
        return true;
    }

    /**
     * Checks only the form class's own declared fields that carry both View and Validation with
     * nullable false; empty values are skipped. For a DateSpan field, the end date is rewritten in
     * place through DateTimeUtil.endDate before the comparison, so the changed form is what the
     * search then uses.
     */
    protected boolean initSearchForm(SearchResponse response) {
        if (this.searchForm != null) {
            Field[] fields = searchForm.getClass().getDeclaredFields();
            for (Field field : fields) {
                View view = field.getAnnotation(View.class);
                Validation validation = field.getAnnotation(Validation.class);
                if (view != null && validation != null && !validation.nullable()) {
                    Object value = BeanUtil.getValue(searchForm, field.getName());
                    if (value == null || value.equals("")) {
                        continue;
                    }
                    if (view.type().equals("DateSpan")) {
                        DateSpan dateSpan = (DateSpan) value;
                        if (dateSpan.getEndDate() != null) {
                            dateSpan.setEndDate(DateTimeUtil.endDate(dateSpan.getEndDate()));
                        }
                        if (dateSpan.getStartDate() != null && dateSpan.getEndDate() != null
                                && dateSpan.getEndDate().before(dateSpan.getStartDate())) {
                            // A reversed range is reported as information, not as an error, and
                            // stops the search.
                            response.addInformation(view.label() + "起始日期不能大于结束日期。");
                            return false;
                        }
                    }
                }
            }
        }
        return true;
    }

    private boolean hasMessages(SearchResponse response) {
        // Any non-null messages or errors collection counts as having messages, even if it is
        // empty.
        if (response.getMessages() == null && response.getErrors() == null) {
            return false;
        }
        return true;
    }

    private void initActionService() {
        // In the constructor only this object is wired, because actionProvider is still null;
        // later calls from setActionProvider skip this once commonDao has been injected.
        if(this.commonDao == null) {
            actionServiceWire.wire(this);
          
        }
         if (this.actionProvider != null) {
            actionServiceWire.wire(this.actionProvider);
        }

    }

    public void setActionProvider(IActionProvider actionProvider) {
        this.actionProvider = actionProvider;
        this.initActionService();
    }

    public void setSearchForm(Form searchForm) {
        this.searchForm = searchForm;
    }

    public SearchMode getSearchMode() {
        return searchMode;
    }

    public void setSearchMode(SearchMode searchMode) {
        this.searchMode = searchMode;
    }
}
