/*
 * Process-wide static holder for two Item lists, the photo items and the sorted selection. The
 * setters clear and refill the same list objects instead of replacing them, so lists handed out
 * earlier by the getters see later updates. The getters return these live lists, not copies.
 */
package com.dranevo.gifdazzle.helper;

import com.zhihu.matisse.internal.entity.Item;

import java.util.ArrayList;
import java.util.List;

public class PhotoSelectHelper {


    private static ArrayList<Item> photoItems = new ArrayList<>();
    private static ArrayList<Item> selectSortItems = new ArrayList<>();


    public static void setPhotoItems(List<Item> items) {
        photoItems.clear();
        // A null argument makes addAll throw after the list has already been cleared.
        photoItems.addAll(items);
    }


    public static void setSelectSortItems(List<Item> items) {
        selectSortItems.clear();
        selectSortItems.addAll(items);
    }

    public static void clearSelecteSortItems() {
        selectSortItems.clear();
    }

    public static ArrayList<Item> getSelectSortItems() {
        return selectSortItems;
    }

    public static ArrayList<Item> getPhotoItems() {
        return photoItems;
    }

    public static void clearPhotoItems() {
        photoItems.clear();
    }


}
