/*
 * Builds centred toasts whose view is a TextView inflated from R.layout.toast_contant_view. Every
 * overload funnels into the last one, and the overloads without a drawable pass -1 to mean no
 * icon.
 */
package com.briritix.util;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.TextView;
import android.widget.Toast;

import com.briritix.yysapp.R;

public class ToastHelper {
	private ToastHelper() {
	};

	public static Toast makeText(Context context, CharSequence text, int duration) {
		return ToastHelper.makeText(context,-1,text,duration);
	}

	public static Toast makeText(Context context, int resId, int duration) {
		return ToastHelper.makeText(context, -1, context.getText(resId), duration);
	}
	
	public static Toast makeText(Context context, int drawableId,int textId,int duration){
		return ToastHelper.makeText(context, drawableId, context.getText(textId), duration);
	}
	
	public static Toast makeText(Context context, int drawableId,CharSequence text,int duration){
		Toast result = new Toast(context);
		
		TextView tv = (TextView) LayoutInflater.from(context).inflate(R.layout.toast_contant_view, null);
		tv.setText(text);
		// Negative ids skip the icon. Otherwise the drawable is drawn above the text, because the
		// second argument of setCompoundDrawablesWithIntrinsicBounds is the top slot.
		if (drawableId >= 0) {
			tv.setCompoundDrawablesWithIntrinsicBounds(0, drawableId, 0, 0);
		}
		
		result.setView(tv);
		result.setGravity(Gravity.CENTER, 0, 0);
		result.setDuration(duration);
		
		return result;
	}

}
