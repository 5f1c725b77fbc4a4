/*
 * Shows the stations of the current line as a checkable tree and converts the checks to and from
 * station records, station ids and formatted deployment ids. initDeploymentTree must run first. It
 * builds one title root whose children are a line-centre entry and one entry per station. Each
 * entry carries a formatted string id under the "Id" key and a MetroStation under the "Info" key.
 * The read methods walk these items, and setValue and setTreeItemsChecked mark them from saved
 * data.
 */
package com.nordano.afc.authority.tree;

import com.nordano.afc.application.AFCApplication;
import com.nordano.afc.topology.MetroStation;
import com.nordano.afc.topology.MetroStationId;
import com.nordano.commons.application.Application;
import com.nordano.commons.authority.IDeploymentProvider;
import com.nordano.commons.authority.entity.TapUserToDeploy;
import com.nordano.commons.authority.utils.XMLTreeUtils;
import com.nordano.commons.ui.widgets.Tree;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.TreeItem;

/**
 * 权限站点配置
 */
public class AuthorityStationTreeProvider extends Tree implements IDeploymentProvider {
    /**
     * Key under which each item stores its formatted string id; setValue matches its list entries
     * against this value.
     */
    private final String DEPLOY_POINT_DATA_ID = "Id";
    /**
     * Key under which station entries store their MetroStation; items without it, such as the
     * title root, act only as containers.
     */
    private final String DEPLOY_POINT_DATA = "Info";


    public AuthorityStationTreeProvider(Composite parent, int style) {
        super(parent, style);
    }

    public void deChecked() {
        clearCheck();
    }

    /**
     * Clears all checks, then checks every item at any depth whose "Id" data equals an element of
     * the list; a null or non-List value leaves the tree fully unchecked.
     */
    public void setValue(Object value) {

        clearCheck();

        if (null != value && value instanceof List) {
            List<String> list = (List<String>) value;
            for (TreeItem item : this.getItems()) {
                setCheckedItem(list, item);
            }
        }
    }

    /**
     * Collects the MetroStation of every checked item at any depth, in tree order; the line-centre
     * entry is included when it is checked.
     */
    public Object getValue() {
        List<MetroStation> result = new ArrayList<MetroStation>();
        for (TreeItem item : this.getItems()) {
            getSubValues(result, item);
        }
        return result;
    }


    /**
     * Returns how many items in this subtree were checked; setValue ignores the count.
     */
    private int setCheckedItem(List<String> valueList, TreeItem item) {
        int i = 0;
        Object dId = item.getData(this.DEPLOY_POINT_DATA_ID);
        if (valueList.contains(dId)) {
            item.setChecked(true);
            i++;
        }

        TreeItem[] subItems = item.getItems();
        if (null != subItems) {
            for (TreeItem element : subItems) {
                i += setCheckedItem(valueList, element);
            }
        }

        return i;
    }

    private void getSubValues(List<MetroStation> valueList, TreeItem item) {

        //当前节点
        Object dId = item.getData(this.DEPLOY_POINT_DATA);
        if (null != dId && !"".equals(dId)) {
            if (item.getChecked()) {
                valueList.add((MetroStation) dId);
            }
        }

        TreeItem[] subItems = item.getItems();
        if (null != subItems) {
            for (TreeItem element : subItems) {
                getSubValues(valueList, element);
            }
        }
    }


    /**
     * Expects an empty tree; each call adds another title root with its own entries.
     */
    public void initDeploymentTree() {

        TreeItem titleItem = new TreeItem(this, SWT.NONE);
        titleItem.setText("站点信息");
        titleItem.setData(DEPLOY_POINT_DATA_ID, "0");
        titleItem.setExpanded(true);//让根节点展开

        // Without a map here, the tree holds only the title root and gets no line-centre entry.
        Object obj = Application.getData(102000);
        TreeItem lcSystemItem = null;
        if (obj!=null&&obj instanceof Map) {
            Map<Integer, MetroStation> stationMap = (Map<Integer, MetroStation>) obj;
            Object[] keys = stationMap.keySet().toArray();
            // Sorting the keys gives a stable station order; the keys must be mutually comparable
            // or the sort throws.
            Arrays.sort(keys);

            lcSystemItem = new TreeItem(titleItem, SWT.NONE);
            lcSystemItem.setText("线路中心");
            lcSystemItem.setData(DEPLOY_POINT_DATA_ID, "0");

            //设置线路中心的id和name
            MetroStation metrostation = new MetroStation();
            MetroStationId metroStationId = new MetroStationId();
            metroStationId.setLineId(AFCApplication.getLineId());
            metroStationId.setStationId((int) AFCApplication.getLineId());
            metrostation.setStationName("线路中心");
            metrostation.setId(metroStationId);
            lcSystemItem.setData(DEPLOY_POINT_DATA, metrostation);

            for (Object key : keys) {
                MetroStation station = stationMap.get(key);
                // Null entries and stations of other lines are skipped.
                if (null != station && station.getId().getLineId().shortValue() == AFCApplication.getLineId()) {//只显示本线路的数据
                    TreeItem item = new TreeItem(titleItem, SWT.NONE);
                    item.setText(station.getStationName());
                    item.setData(DEPLOY_POINT_DATA_ID, String.format(Application.getStationlineIdFormat(), station.getId().getStationId()));
                    item.setData(DEPLOY_POINT_DATA, station);
                }
            }
        }
    }

    /**
     * 获取所有被选中的 节点Id
     */
    public List<Long> getSelectedDeploymentIds() {

        List<Long> deploymentIdList = new ArrayList<>();
        for (TreeItem item : this.getItems()) {
            getSelectedDeploymentIdsFromSubItem(deploymentIdList, item);
        }

        //去重
        HashSet<Long> set = new HashSet<Long>(deploymentIdList);
        deploymentIdList.clear();
        deploymentIdList.addAll(set);

        return deploymentIdList;
    }

    /**
     * A checked item with station data contributes its station id, and a checked item without it
     * is descended into. An unchecked item is skipped along with its whole subtree.
     */
    private void getSelectedDeploymentIdsFromSubItem(List<Long> deploymentIdList, TreeItem item) {

        for (TreeItem subItem : item.getItems()) {

            if (subItem.getChecked()) {
                if (null != subItem.getData(DEPLOY_POINT_DATA)) {

                    MetroStation station = (MetroStation) subItem.getData(DEPLOY_POINT_DATA);

                    deploymentIdList.add((long) station.getId().getStationId());
                } else {
                    getSelectedDeploymentIdsFromSubItem(deploymentIdList, subItem);
                }
            }
        }
    }

    /**
     * 选中相应的子节点
     * @param deployList 拥有权限的设备列表
     */
    public void setTreeItemsChecked(List<TapUserToDeploy> deployList) {

        for (TreeItem item : this.getItems()) {
            setSubItemsChecked(deployList, item);
        }

    }

    /**
     * Items without station data are always descended into, whether they are checked or not.
     */
    private void setSubItemsChecked(List<TapUserToDeploy> deployList, TreeItem item) {
        for (TreeItem subItem : item.getItems()) {

            if (null != subItem.getData(DEPLOY_POINT_DATA)) {

                MetroStation station = (MetroStation) subItem.getData(DEPLOY_POINT_DATA);

                int stationId = station.getId().getStationId();

                for (TapUserToDeploy tapUserToDeploy : deployList) {
                    // The int station id is widened to long before it is compared with the deploy
                    // id.
                    if (tapUserToDeploy.getDeployId() == (long) stationId) {
                        subItem.setChecked(true);
                        // After the match is checked and selected, the break stops the search of
                        // the remaining deploy entries for this item.
                        setItemSelected(subItem);
                        break;
                    }
                }
            } else {
                setSubItemsChecked(deployList, subItem);
            }
        }
    }

    /**
     * 被选中的站点Id（按站点格式），无选中时为null
     */
    @Override
    public Map<String, List<String>> getDeploymentPoints() {
        List<String> ids = new ArrayList<String>();
        for (Long id : getSelectedDeploymentIds()) {
            ids.add(String.format(Application.getStationlineIdFormat(), id));
        }
        return ids.isEmpty() ? null : Collections.singletonMap(XMLTreeUtils.STATION_TYPE_NAME, ids);
    }
}
