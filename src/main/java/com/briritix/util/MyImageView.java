/*
 * Adds nothing to ImageView beyond the attribute constructor that layout inflation calls.
 */
package com.briritix.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/** The picture viewers' image view. */
public class MyImageView extends ImageView {

	public MyImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
