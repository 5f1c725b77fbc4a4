/*
 * Contract through which the editor actions hand off grid loading and form and entity conversion,
 * with E as the entity type and F as the form type.
 */
package com.nordano.afc.editor;

import com.nordano.commons.framework.Response;
import com.nordano.commons.framework.function.form.Form;
import com.nordano.commons.framework.function.table.TableGrid;

import java.util.List;

public interface IActionProvider<E,F extends com.nordano.commons.framework.function.form.Form> {
	/**
	 * pageIndex is zero-based as AbstractSearchAction passes it; a null return makes that action
	 * fall back to the common DAO.
	 */
	public abstract List<? extends Object> getGridData(int pageIndex, int pageSize, TableGrid grid, Form form, Response response) throws Exception;

    /**
     * A null return makes AbstractNewAction fall back to its default reflective conversion.
     */
    public E convertEntityFromForm(F form);
    
    public F convertFormFromEntity(E entity);
}
