/*
 * Holds the look of one menu button: background, width, title text, size and color, each read back
 * by the list view when it builds a row.
 */
package com.briritix.swipemenulistviewNoSlide;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * One button of a row's menu.
 */
public class SwipeMenuItemNoSlide {

    private Context mContext;
    private Drawable background;
    private int width;
    private String title;
    private int titleSize;
    private int titleColor;

    public SwipeMenuItemNoSlide(Context context) {
        mContext = context;
    }

    public void setBackground(int resId) {
        // Resolves the drawable now from the stored context's resources.
        background = mContext.getResources().getDrawable(resId);
    }

    public Drawable getBackground() {
        return background;
    }

    /**
     * Used as the button's layout width in pixels; left at 0, the button gets no room.
     */
    public void setWidth(int width) {
        this.width = width;
    }

    public int getWidth() {
        return width;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setTitleSize(int titleSize) {
        this.titleSize = titleSize;
    }

    public int getTitleSize() {
        return titleSize;
    }

    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
    }

    public int getTitleColor() {
        return titleColor;
    }
}
