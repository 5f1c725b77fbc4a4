/*
 * Holds the string keys that name each kind of input widget a form can show. Widget providers
 * return one of these keys from getName, as the two providers here return the equipment-type and
 * object-tree keys, so each provider is found under one of these names.
 */
package com.nordano.afc.ui.widgets;

public interface ViewConstants {
    /**
     * Fields of an interface are implicitly public, static and final, so each of these is a
     * constant even without the final keyword.
     */
    public static String VIEW_TYPE_TEXT = "Text";
    public static String VIEW_TYPE_DATE = "Date";
    public static String VIEW_TYPE_BUTTON = "Button";
    public static String VIEW_TYPE_BITGROUP = "BitGroup";
    public static String VIEW_TYPE_CHECKBOX = "CheckBox";
    public static String VIEW_TYPE_COMBO = "Combo";
    public static String VIEW_TYPE_FILE = "File";
    public static String VIEW_TYPE_RADIOBOX = "RadioBox";
    public static String VIEW_TYPE_SPINNER = "Spinner";
    public static String VIEW_TYPE_TIME = "Time";
    public static String VIEW_TYPE_DATETIME = "DateTime";
    public static String VIEW_TYPE_DATESPAN = "DateSpan";
    public static String VIEW_TYPE_DATETIMESPAN = "DateTimeSpan";
    public static String VIEW_TYPE_BUTTONGROUP = "ButtonGroup";
    public static String VIEW_TYPE_TREECOMBO = "TreeCombo";
    public static String VIEW_TYPE_MULTICOMBO = "MultiCombo";
    public static String VIEW_TYPE_TIMESECTION = "TimeSection";
    public static String VIEW_TYPE_BYTEARRAYTEXT = "ByteArrayText";
    public static String VIEW_TYPE_OBJECTTREE = "ObjectTree";
    //子系统下设备类型选择
    public static String VIEW_TYPE_EQUTYPE = "EquType";
    /**
     * Unlike the others, this key has no VIEW_TYPE_ prefix, so a search by that prefix will miss
     * it.
     */
    public static String VIEW_COMBO_GROUP="ComboGroup";
}
