/*
 * Shows each row as a horizontal strip: the wrapped adapter's view on the left, then one button
 * per item of a menu that the creator fills anew for that row. The creator is read each time a row
 * is built and the listener each time a button is tapped.
 */
package com.briritix.swipemenulistviewNoSlide;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A list whose rows each show, beside the row, the menu that the creator builds; the menu stands
 * open without a swipe. A tap on a menu item calls the OnMenuItemClickListener; a tap on the row
 * still reaches the OnItemClickListener.
 */
public class SwipeMenuListViewNoSlide extends ListView {

    private SwipeMenuCreatorNoSlide mMenuCreator;
    private OnMenuItemClickListener mOnMenuItemClickListener;

    public SwipeMenuListViewNoSlide(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMenuCreator(SwipeMenuCreatorNoSlide menuCreator) {
        mMenuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener onMenuItemClickListener) {
        mOnMenuItemClickListener = onMenuItemClickListener;
    }

    @Override
    public void setAdapter(final ListAdapter adapter) {
        // A null adapter passes straight through; otherwise the wrapper forwards count, items and
        // ids and only changes the views.
        super.setAdapter(adapter == null ? null : new BaseAdapter() {
            @Override
            public int getCount() {
                return adapter.getCount();
            }

            @Override
            public Object getItem(int position) {
                return adapter.getItem(position);
            }

            @Override
            public long getItemId(int position) {
                return adapter.getItemId(position);
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Passes null as convertView, so the wrapped adapter builds a new view for every
                // row and no row view is reused.
                return menuRow(position, adapter.getView(position, null, parent));
            }
        });
    }

    private View menuRow(final int position, View content) {
        LinearLayout row = new LinearLayout(getContext());
        row.setOrientation(LinearLayout.HORIZONTAL);
        // Width 0 with weight 1 lets the content take whatever width the buttons leave.
        row.addView(content, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        final SwipeMenuNoSlide menu = new SwipeMenuNoSlide(getContext());
        if (mMenuCreator != null) {
            // Without a creator the menu stays empty and the row is just the content.
            mMenuCreator.create(menu);
        }
        for (int i = 0; i < menu.getMenuItems().size(); i++) {
            // Captured per button so the listener learns which item was tapped, while position
            // names the row.
            final int index = i;
            SwipeMenuItemNoSlide item = menu.getMenuItem(i);
            TextView button = new TextView(getContext());
            button.setText(item.getTitle());
            button.setTextSize(item.getTitleSize());
            button.setTextColor(item.getTitleColor());
            button.setGravity(Gravity.CENTER);
            button.setBackground(item.getBackground());
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnMenuItemClickListener != null) {
                        mOnMenuItemClickListener.onMenuItemClick(position, menu, index);
                    }
                }
            });
            // Buttons are added left to right in menu order, at their item width and the row's
            // full height.
            row.addView(button, new LinearLayout.LayoutParams(item.getWidth(), LayoutParams.MATCH_PARENT));
        }
        return row;
    }

    public interface OnMenuItemClickListener {
        /**
         * The boolean result is not read by the list view.
         */
        boolean onMenuItemClick(int position, SwipeMenuNoSlide menu, int index);
    }
}
