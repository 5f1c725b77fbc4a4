/*
 * Builds a publish request for one parameter level and a set of stations, shown on a white SWT
 * panel. createContents looks up the parameter service and an optional version format, then lays
 * out a "版本信息" group with two level radio buttons and two version labels, and puts a
 * StationSelection below it. Choosing a radio button stores the level in parameterType, loads that
 * level's EodParameter through setParameterVersion and writes the current and future version
 * numbers into the labels. getRequest later reads parameterType and the stations ticked in the
 * StationSelection, so those two pieces of state are all the request carries.
 */
package com.nordano.afc.parameter.publish.dialog;

import com.nordano.afc.parameter.config.ParameterEditorConfig;
import com.nordano.afc.parameter.define.ParameterLevel;
import com.nordano.afc.parameter.model.EodParameter;
import com.nordano.afc.parameter.publish.PublishRequest;
import com.nordano.afc.parameter.service.IParameterService;
import com.nordano.commons.application.Application;
import com.nordano.commons.application.exception.ServiceException;
import com.nordano.commons.framework.IRequestGenerator;
import com.nordano.commons.framework.IViewComponent;
import com.nordano.commons.framework.Request;
import com.nordano.commons.ui.MessageForm;
import com.nordano.commons.ui.widgets.Button;
import com.nordano.commons.ui.widgets.EnhanceComposite;
import com.nordano.commons.ui.widgets.Label;
import com.swtdesigner.SWTResourceManager;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;

/**
 * 参数发布--LCC级参数
 */
public class LCParameterPublishComposite extends Composite implements IViewComponent,
        IRequestGenerator {

    private Log logger = LogFactory.getLog(LCParameterPublishComposite.class);

    /**
     * Stays null when the lookup in createContents throws, and setParameterVersion then fails
     * inside the radio listeners, which catch the exception and show it in a message form.
     */
    private IParameterService paramService = null;

    private StationSelection stationSelection;
    /**
     * Written only by setParameterVersion; 0 stands for "no version" and is shown as "无" rather
     * than formatted.
     */
    private long currentVersion;
    private long futureVersion;
    /**
     * Defaults to LC to match the radio button that starts selected, so getRequest sends the line
     * level if the user never clicks a level.
     */
    private ParameterLevel parameterType = ParameterLevel.LC;
    private Label currentLabel;
    private Label futureLabel;


    public LCParameterPublishComposite(Composite parent, int style) {
        super(parent, style);
        this.setBackground(SWTResourceManager.getColor(SWT.COLOR_WHITE));

        // --- Layout ---
        GridLayout layout = new GridLayout();
        this.setLayout(layout);

        // Runs in the constructor, so the station list is loaded while the panel is built, and the
        // enclosing shell may be closed before the constructor returns.
        createContents();
    }
    /**
     * Field initializers run before the constructor body, so this default is in place before
     * createContents may replace it. For example, String.format("%04x", 26L) gives "001a".
     */
    String format = "%04x";

    protected void createContents() {
        try {
            // If this lookup throws, the config read below is skipped as well and format keeps its
            // default.
            paramService = (IParameterService) Application
                    .getService(IParameterService.class);
            ParameterEditorConfig editorConfig = Application
                    .getConfig(ParameterEditorConfig.class);
            // With no editor config, format keeps its default.
            if (null != editorConfig) {
                format = editorConfig.getVersionFormat();

            }
        } catch (ServiceException e) {
            logger.error("获取IParameterService失败。", e);
        }

        EnhanceComposite enhanceComposite = new EnhanceComposite(this, SWT.NONE);
        enhanceComposite.setBackground(getBackground());
        GridData gd_enhanceComposite = new GridData(SWT.FILL, SWT.CENTER, true,
                false);
        enhanceComposite.setLayoutData(gd_enhanceComposite);
        GridLayout enhanceLayout = new GridLayout();
        enhanceLayout.verticalSpacing = 0;
        enhanceComposite.setLayout(enhanceLayout);

        final Group grpStation = new Group(enhanceComposite, SWT.NONE);
        GridLayout gridLayout = new GridLayout();
        gridLayout.marginTop = 5;
        gridLayout.marginBottom = 5;
        gridLayout.marginHeight = 0;
        gridLayout.verticalSpacing = 8;
        gridLayout.numColumns = 3;
        grpStation.setText("版本信息");
        grpStation.setLayout(gridLayout);
        grpStation.setLayoutData(new GridData(SWT.FILL, SWT.FILL, false,
                false));

        Label label = new Label(grpStation, SWT.NONE);
        label.setText("参数类别      ：");

        final Button accButton = new Button(grpStation, SWT.RADIO);
        accButton.setText("清分中心级参数");
        accButton.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent e) {
                try {
                    // An SWT radio group also fires a selection event on the button that loses its
                    // selection, so this check lets only the newly chosen button reload the
                    // versions.
                    if (accButton.getSelection()) {
                        parameterType = ParameterLevel.ACC;
                        setParameterVersion(parameterType);
                        // Uses the fields that setParameterVersion has just filled, so the order
                        // of these two calls matters.
                        currentLabel.setText(currentVersion == 0 ? "无" : String.format(format, currentVersion));
                        futureLabel.setText(futureVersion == 0 ? "无" : String.format(format, futureVersion));
                    }
                } catch (Exception ex) {
                    logger.error("显示>>>CCHS级参数的当前将来版本号<<<异常", ex);
                    MessageForm.Message(ex);
                }
            }
        });

        final Button lcButton = new Button(grpStation, SWT.RADIO);

        lcButton.setSelection(true);//初始值

        lcButton.setText("线路级参数");
        lcButton.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent e) {
                try {
                    if (lcButton.getSelection()) {
                        parameterType = ParameterLevel.LC;
                        setParameterVersion(parameterType);
                        currentLabel.setText(currentVersion == 0 ? "无" : String
                                .format(format, currentVersion));
                        futureLabel.setText(futureVersion == 0 ? "无" : String
                                .format(format, futureVersion));
                    }
                } catch (Exception ex) {
                    logger.error("显示>>>LCC级参数的当前将来版本号<<<异常", ex);
                    MessageForm.Message(ex);
                }
            }
        });
        // 显示当前版本版本号和将来的版本号
        Label cLabel = new Label(grpStation, SWT.NONE);
        cLabel.setText("当前版本版本号：");

        currentLabel = new Label(grpStation, SWT.NONE);
        currentLabel.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false));
        currentLabel.setText("00000");
        // Empty filler for the third column of the three-column grid, so "将来版本版本号" starts its own
        // row instead of following the current version label.
        new Label(grpStation, SWT.NONE);

        Label fLabel = new Label(grpStation, SWT.NONE);
        fLabel.setLayoutData(new GridData());
        fLabel.setText("将来版本版本号：");

        futureLabel = new Label(grpStation, SWT.NONE);
        futureLabel.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false));
        futureLabel.setText("00000");

        stationSelection = new StationSelection(enhanceComposite, SWT.NONE);
        stationSelection.setBackground(getBackground());

        // A false value means the station list could not be loaded. The shell is closed, and the
        // layout data and default selection below are skipped.
        if (!stationSelection.isInitOk()) {
            this.getShell().close();
            return;
        }

        GridData gd_stationSelection = new GridData(SWT.FILL, SWT.CENTER, true,
                true);
        gd_stationSelection.heightHint = 250;
        stationSelection.setLayoutData(gd_stationSelection);
        // Every station starts ticked, so an untouched panel publishes to the whole line.
        stationSelection.selectAll();
        stationSelection.layout();
    }

    private void setParameterVersion(ParameterLevel parameterType) {
        // The level's ordinal, cast to short, is the key the service is asked for, and getRequest
        // sends the same value. If null is returned, both version fields keep their previous
        // values.
        EodParameter eodParameter = paramService.getEODParameter((short) parameterType.ordinal());
        if (eodParameter != null) {
            if (eodParameter.getCurrentVersion() != null)
                currentVersion = eodParameter.getCurrentVersion().getVersionNumber();
            else
                currentVersion = 0;
            if (eodParameter.getFutureVersion() != null)
                futureVersion = eodParameter.getFutureVersion().getVersionNumber();
            else
                futureVersion = 0;
        }
    }


    @Override
    public Request getRequest() {
        PublishRequest publishData = new PublishRequest();
        // Only one level is added, the one chosen by the radio buttons.
        publishData.parameterTypes.add((short) parameterType.ordinal());
        // Adds the MetroStation objects of the ticked boxes, in the order the stations were
        // listed.
        publishData.targetNodes.addAll(stationSelection.getSelectedlineList());
        return publishData;
    }
}
