/*
 * Lists the stations of the current line, or one given station, as check boxes in a vertically
 * scrolling area below a "全部车站" master check box. The constructor looks up the metro node service
 * and calls initStationList. That method fills three index-aligned structures (btnCheck,
 * stationNo, stationList) plus a map from station id to name. selectedNum counts ticked boxes. The
 * master box listener, selectAll, deSelectAll, setSelectedStation and each box's
 * BtnSelectionAdapter update it against totalNum to decide whether the master box is ticked.
 * Callers check isInitOk after construction and read the choice through getSelectedStationNo or
 * getSelectedlineList.
 */
package com.nordano.afc.parameter.publish.dialog;

import com.nordano.afc.application.AFCApplication;
import com.nordano.afc.topology.MetroStation;
import com.nordano.afc.topology.service.IMetroNodeService;
import com.nordano.commons.application.Application;
import com.nordano.commons.application.exception.ServiceException;
import com.nordano.commons.ui.MessageForm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;

/**
 * 车站选择组件
 */
public class StationSelection extends Composite {

    private Log logger = LogFactory.getLog(StationSelection.class);

    private IMetroNodeService metroNodeService = null;

    /**
     * Index i of btnCheck, stationNo and stationList all describe the same station. The arrays
     * stay null when loading fails.
     */
    private Button[] btnCheck;
    private Integer[] stationNo;

    /**
     * Running count of ticked station boxes, compared with totalNum to drive the master box.
     */
    private int selectedNum = 0;
    private int totalNum;
    private List<MetroStation> stationList = new ArrayList<MetroStation>();
    private final Composite grpline;
    private final Button chkAllStation;
    /**
     * False when initStationList could not load the stations; the owner checks it through
     * isInitOk.
     */
    private boolean initOk = false;
    /**
     * Keyed by station id widened to Long, with the trimmed station name as value.
     */
    private Map<Long, String> stationNameMap = null;

    protected void checkSubclass() {
        // Disable the check that prevents subclassing of SWT components
    }

    /**
     * @param parent
     * @param style
     * @param vstation 车站
     */
    public StationSelection(Composite parent, int style, final MetroStation vstation) {
        // A null vstation loads every station of the application's current line, and a non-null
        // one shows only that station.
        super(parent, style);

        GridLayout layout = new GridLayout();
        layout.verticalSpacing = 0;
        layout.marginWidth = 0;
        layout.marginHeight = 0;
        layout.horizontalSpacing = 0;
        this.setLayout(layout);

        try {
            // If this fails, metroNodeService stays null. The service call in initStationList then
            // throws inside its try block, so construction ends with initOk false.
            metroNodeService = (IMetroNodeService) Application.getService(IMetroNodeService.class);
        } catch (ServiceException e) {
            logger.error("IParameterService加载失败。", e);
        }

        chkAllStation = new Button(this, SWT.CHECK);
        chkAllStation.setText("全部车站");
        chkAllStation.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent event) {
                // Ticking the master box ticks every station, and clearing it clears every station
                // and resets the counter to zero.
                if (chkAllStation.getSelection()) {
                    selectAll();
                } else {
                    selectedNum = 0;
                    if (btnCheck == null) {
                        return;
                    }

                    for (Button value : btnCheck) {
                        value.setSelection(false);
                    }
                }
            }
        });

        // Only vertical scrolling is enabled; the four-column grid of boxes is stretched to the
        // viewport width.
        final ScrolledComposite stationCompsite = new ScrolledComposite(this, SWT.BORDER | SWT.V_SCROLL);
        stationCompsite.setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, true));
        stationCompsite.setExpandHorizontal(true);
        stationCompsite.setExpandVertical(true);

        grpline = new Composite(stationCompsite, SWT.NONE);
        GridLayout grpLayout = new GridLayout();
        grpLayout.numColumns = 4;
        grpline.setLayout(grpLayout);
        // Must run before setContent and setMinSize, so that computeSize measures the grid with
        // all check boxes in it and the scroll range covers them.
        initOk = initStationList(vstation);

        stationCompsite.setContent(grpline);
        stationCompsite.setMinSize(grpline.computeSize(SWT.DEFAULT, SWT.DEFAULT));
    }

    /**
     * Replaces the whole grid layout, so other layout settings return to GridLayout defaults.
     */
    public void reSetGroupLoaout(int horizontalSpacing, int numColumns) {

        GridLayout gridLayout = new GridLayout();
        gridLayout.horizontalSpacing = horizontalSpacing;
        gridLayout.numColumns = numColumns;
        grpline.setLayout(gridLayout);
        grpline.layout();
    }

    public StationSelection(Composite parent, int style) {
        this(parent, style, null);
    }

    public void selectAll() {
        // When loading failed, totalNum is 0, so the counter becomes 0 and only the master box is
        // ticked.
        selectedNum = totalNum;
        chkAllStation.setSelection(true);
        if (btnCheck == null) {
            return;
        }

        for (Button value : btnCheck) {
            value.setSelection(true);
        }
    }

    public void deSelectAll() {
        selectedNum = 0;
        chkAllStation.setSelection(false);
        if (btnCheck == null) {
            return;
        }

        for (Button value : btnCheck) {
            value.setSelection(false);
        }
    }

    @Override
    public void dispose() {
        super.dispose();
    }

    /**
     * Clears every box, then ticks each box whose station number appears in the argument. For
     * example, with stations [101, 102, 103] and input [103, 999], only the third box is ticked,
     * selectedNum becomes 1 and the master box is cleared. A null argument changes nothing.
     */
    public void setSelectedStation(Integer[] stationNo) {
        if (stationNo == null || btnCheck == null) {
            return;
        }

        for (Button value : btnCheck) {
            value.setSelection(false);
        }

        int realNum = 0;
        for (Integer station : stationNo) {
            int i = 0;
            for (Integer stationNum : this.stationNo) {
                if (stationNum.intValue() == station.intValue()) {
                    btnCheck[i].setSelection(true);
                    realNum++;
                    break;
                }
                i++;
            }
        }
        selectedNum = realNum;

        if (selectedNum == totalNum) {
            chkAllStation.setSelection(true);
        } else {
            chkAllStation.setSelection(false);
        }
    }

    /**
     * Walks the boxes by index. With stations [101, 102, 103] and the first and third ticked, it
     * returns [101, 103]. When nothing is ticked it returns null rather than an empty array.
     */
    public Integer[] getSelectedStationNo() {
        if (stationList == null) {
            return null;
        }

        ArrayList<Integer> selectedStationNoList = new ArrayList<Integer>();
        int i = 0;
        for (Button btn : btnCheck) {
            if (btn.getSelection()) {
                selectedStationNoList.add(stationNo[i]);
            }

            i++;
        }

        Integer[] no = null;
        if (selectedStationNoList.size() > 0) {
            no = new Integer[selectedStationNoList.size()];
            no = selectedStationNoList.toArray(no);
        }
        return no;
    }

    /**
     * Unlike getSelectedStationNo, this returns an empty list when nothing is ticked.
     */
    public List<MetroStation> getSelectedlineList() {
        if (stationList == null) {
            return null;
        }

        List<MetroStation> selectedlineList = new ArrayList<>();
        int i = 0;
        for (Button btn : btnCheck) {
            if (btn.getSelection()) {
                selectedlineList.add(stationList.get(i));
            }
            i++;
        }
        return selectedlineList;
    }

    /**
     * 初始化车站列表
     *
     * @param vline
     * @return 是否初始化成功
     */
    private boolean initStationList(MetroStation vline) {
        // The single-element array limits the service query to the application's own line.
        if (vline == null) {
            try {
                Short[] lineIDs = new Short[1];
                lineIDs[0] = AFCApplication.getLineId();
                stationList = metroNodeService.getMetroStation(lineIDs, null); // 只加载当前线路的车站
            } catch (Exception e) {
                // Any failure, including a null service, shows an error dialog and returns before
                // the arrays are created, which leaves btnCheck null.
                MessageForm.Message("错误信息",
                        "获取车站列表失败, 请检查数据库连接或网络是否异常。", SWT.ICON_ERROR);
                return false;
            }
        } else {
            stationList = new ArrayList<MetroStation>();
            stationList.add(vline);
        }

        btnCheck = new Button[stationList.size()];
        stationNo = new Integer[stationList.size()];
        int i = 0;
        stationNameMap = new HashMap<Long, String>();
        for (MetroStation value : stationList) {
            btnCheck[i] = new Button(grpline, SWT.CHECK);
            btnCheck[i].setText(value.getStationName().trim());
            // The station number comes from the station's id object and is stored at the same
            // index as its box.
            stationNo[i] = value.getId().getStationId().intValue();
            // Parses the number's decimal text into a Long, so station 101 becomes key 101L.
            stationNameMap.put(Long.parseLong(stationNo[i].toString()), value.getStationName().trim());

            i++;
        }

        // 附加响应
        for (Button botton : btnCheck) {
            // Each box gets its own adapter holding that box, so a click updates the shared
            // counter.
            botton.addSelectionListener(new BtnSelectionAdapter(botton));
        }

        // Equals the number of boxes created, which is the target that selectedNum must reach for
        // the master box to be ticked.
        totalNum = i;
        grpline.layout();
        return true;
    }




    /**
     * Raises selectedNum on a tick and ticks the master box once every station is ticked. On an
     * untick it lowers the count and always clears the master box.
     */
    class BtnSelectionAdapter extends SelectionAdapter {
        private Button botton;

        public BtnSelectionAdapter(Button botton) {
            this.botton = botton;
        }

        @Override
        public void widgetSelected(SelectionEvent event) {
            if (botton.getSelection()) {
                selectedNum++;
                if (selectedNum == totalNum) {
                    chkAllStation.setSelection(true);
                }
            } else {
                selectedNum--;
                chkAllStation.setSelection(false);
            }
        }
    }

    public boolean isInitOk() {
        return initOk;
    }

    /**
     * Null until initStationList succeeds, and it stays null if loading the stations failed.
     */
    public Map<Long, String> getStationMap() {
        return stationNameMap;
    }
}
