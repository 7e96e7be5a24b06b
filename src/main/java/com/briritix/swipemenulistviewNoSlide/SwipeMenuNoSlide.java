/*
 * An ordered list of menu items for one row, plus the context they were made with.
 */
package com.briritix.swipemenulistviewNoSlide;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * The menu items that one list row carries.
 */
public class SwipeMenuNoSlide {

    private Context mContext;
    private List<SwipeMenuItemNoSlide> mItems = new ArrayList<SwipeMenuItemNoSlide>();

    public SwipeMenuNoSlide(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }

    public void addMenuItem(SwipeMenuItemNoSlide item) {
        mItems.add(item);
    }

    public List<SwipeMenuItemNoSlide> getMenuItems() {
        // Returns the list itself, so adding to it changes the menu.
        return mItems;
    }

    public SwipeMenuItemNoSlide getMenuItem(int index) {
        // The index is the one passed to onMenuItemClick.
        return mItems.get(index);
    }
}
