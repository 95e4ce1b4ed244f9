/*
 * Keeps the logged-in parent's registration id, name, children list and selected child index in
 * static fields. Every part of the app therefore reads and overwrites one shared copy, and no
 * instance is ever involved.
 */
package com.sellanex.abclittlepreschool.dlogic;

import java.util.ArrayList;

public class ParentDetails {

    private static String parent_reg_id;
    private static String parent_name;
    private static ArrayList<ChildData> childDatas;
    /**
     * Defaults to 0 and is stored as given, without any check against the size of childDatas.
     */
    private static int selected_child_index;

    public static void setParent_reg_id(String parent_reg_id) {
        ParentDetails.parent_reg_id = parent_reg_id;
    }

    public static void setParent_name(String parent_name) {
        ParentDetails.parent_name = parent_name;
    }

    public static ArrayList<ChildData> getChildDatas() {
        return childDatas;
    }

    public static void setChildDatas(ArrayList<ChildData> childDatas) {
        ParentDetails.childDatas = childDatas;
    }

    public static int getSelected_child_index() {
        return selected_child_index;
    }

    public static void setSelected_child_index(int selected_child_index) {
        ParentDetails.selected_child_index = selected_child_index;
    }
}
