/*
 * Builds a panel holding a titled group with an object tree for picking a node, and turns the data
 * of the first selected node into a Request. The constructor creates the tree, and its contents
 * come from a tree provider passed in later through setTreeProvider, so that setter only works
 * after construction. getRequest reads the tree's current selection each time it is called.
 */
package com.nordano.afc.parameter.view.dialog;

import com.nordano.commons.framework.IRequestGenerator;
import com.nordano.commons.framework.IViewComponent;
import com.nordano.commons.framework.Request;
import com.nordano.commons.ui.tree.ITreeProvider;
import com.nordano.commons.ui.tree.ObjectTree;
import com.nordano.commons.ui.widgets.EnhanceComposite;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.TreeItem;

public class ParameterExportComposite extends EnhanceComposite implements IViewComponent, IRequestGenerator {

    /**
     * Created in createContents, so it is non-null once the constructor returns.
     */
    private ObjectTree lineTree;

    /**
     * Kept only so the getter can return it; the tree gets its own reference in setTreeProvider.
     */
    private ITreeProvider treeProvider;

    /**
     * Create the composite.
     * 
     * @param parent
     * @param style
     */
    public ParameterExportComposite(Composite parent, int style) {
        super(parent, style);
        GridLayout layout = new GridLayout();
        setLayout(layout);
        // Must run before setTreeProvider, which calls into lineTree.
        createContents();
    }

    protected void createContents() {

        EnhanceComposite enhanceComposite = new EnhanceComposite(this, SWT.NONE);
        // Fills the width but does not take extra vertical space; the height comes from the
        // group's heightHint.
        GridData gd_enhanceComposite = new GridData(SWT.FILL, SWT.CENTER, true, false);
        enhanceComposite.setLayoutData(gd_enhanceComposite);
        GridLayout gridLayout_4 = new GridLayout();
        gridLayout_4.verticalSpacing = 0;
        enhanceComposite.setLayout(gridLayout_4);
        Group grpLine = new Group(enhanceComposite, SWT.NONE);
        GridLayout gridLayout = new GridLayout();
        gridLayout.marginTop = 5;
        gridLayout.verticalSpacing = 8;
        gridLayout.marginBottom = 5;
        gridLayout.marginHeight = 0;
        gridLayout.numColumns = 2;
        grpLine.setLayout(gridLayout);
        grpLine.setText("选择节点");
        GridData gridData = new GridData(GridData.FILL_BOTH);
        // Sets a preferred height of 270 pixels for the group that holds the tree.
        gridData.heightHint = 270;
        grpLine.setLayoutData(gridData);
        lineTree = new ObjectTree(grpLine, SWT.NONE);
        GridData gd_stationSelection = new GridData(GridData.FILL_BOTH);
        lineTree.setLayoutData(gd_stationSelection);
        lineTree.selectAll();
        lineTree.layout();
    }

    /**
     * Builds a request carrying the data of the first selected tree node, if any.
     */
    @Override
    public Request getRequest() {
        Request request = new Request();

        TreeItem[] item = lineTree.getSelection();

        // With nothing selected, the request goes back with no value set.
        if (item == null || item.length == 0) {

            return request;
        }

        // In a multiple selection only the first item counts; an item without data also gives an
        // empty request.
        Object select = item[0].getData();
        if (select == null) {

            return request;
        } else {
            request.setValue(select);
            return request;
        }
    }

    public ITreeProvider getTreeProvider() {
        return treeProvider;
    }

    public void setTreeProvider(ITreeProvider treeProvider) {
        this.treeProvider = treeProvider;
        // Hands the provider to the tree, which builds its items from it.
        lineTree.setTreeProvider(treeProvider);
    }

}
