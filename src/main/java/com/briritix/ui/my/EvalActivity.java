/*
 * Shows the user's evaluation statistics as three animated horizontal bars for good, normal and
 * bad ratings. onCreate binds the views, then init reads the display metrics and starts a
 * background fetch of the counts. When the counts arrive, each bar is scaled in proportion to its
 * share of the total, its label slides sideways, and percentage and count texts are filled in.
 * Tapping the title's back area finishes the screen.
 */
package com.briritix.ui.my;

import android.app.Activity;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.briritix.apiservice.ApiService;
import com.briritix.bean.DieticanEvaluateVo;
import com.briritix.yysapp.R;

/**
 * 评价管理
 */
public class EvalActivity extends Activity {
	private ImageView highPraiseBar, mediumPraiseBar, lowPraiseBar;
	private TextView highPerc, mediumPerc, lowPerc;
	private TextView highNo, mediumNo, lowNo;
	private TextView sumLL;
	private LinearLayout leftbt;
	private RelativeLayout hightv, mediumtv, lowtv;
	private RelativeLayout relativeLayout1;

	/**
	 * Rating counts are held as floats so the share and length arithmetic stays in floating point;
	 * lenth is overwritten for each of the three bars in turn.
	 */
	private float lenth, highPraises, med, low, sum = 0;
	DisplayMetrics dm = null;
	int widthPixels = 0;
	int heightPixels = 0;

	// 像素密度
	float density = 0.0f;
	int screenWidth = 0;
	int screenHeight = 0;
	Paint paint = null;
	DieticanEvaluateVo mEvaluateVo = new DieticanEvaluateVo();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_eval);
		findView();
		init();
		onclick();
	}
	private void findView(){
		relativeLayout1 = (RelativeLayout) findViewById(R.id.RelativeLayout1);
		highPraiseBar = (ImageView) findViewById(R.id.highPraiseBar);
		highPerc = (TextView) findViewById(R.id.highPerc);
		highNo = (TextView) findViewById(R.id.highNo);
		leftbt = (LinearLayout) findViewById(R.id.leftbt);
		hightv = (RelativeLayout) findViewById(R.id.hightv);
		mediumPraiseBar = (ImageView) findViewById(R.id.mediumPraiseBar);
		mediumtv = (RelativeLayout) findViewById(R.id.mediumtv);
		mediumPerc = (TextView) findViewById(R.id.mediumPerc);
		mediumNo = (TextView) findViewById(R.id.mediumNo);
		lowPraiseBar = (ImageView) findViewById(R.id.lowPraiseBar);
		lowtv = (RelativeLayout) findViewById(R.id.lowtv);
		lowPerc = (TextView) findViewById(R.id.lowPerc);
		lowNo = (TextView) findViewById(R.id.lowNo);
		sumLL = (TextView) findViewById(R.id.sumLL);
	}

	private void init() {
		/**
		 * 这个是直接已知宽度的
		 */
		dm = new DisplayMetrics();
		// getMetrics fills dm with the current display's pixel size and density factor, which the
		// bar length and label offset both use.
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		widthPixels = dm.widthPixels;
		heightPixels = dm.heightPixels;

		density = dm.density;

		// Physical pixels times density, for example 1080 × 3.0 = 3240; this value is written to
		// the log.
		screenWidth = (int) (widthPixels * density);
		screenHeight = (int) (heightPixels * density);

		Log.i("screenWidth", screenWidth + "");
		paint = new Paint();

		new AsyncTask<Object, Integer, DieticanEvaluateVo>() {

			@Override
			protected DieticanEvaluateVo doInBackground(Object... arg0) {
				DieticanEvaluateVo DieticanEvaluateById = null;
				try {
					DieticanEvaluateById = ApiService.getHttpService()
							.getDieticanEvaluateById();
				} catch (Exception e) {
					e.printStackTrace();
				}
				return DieticanEvaluateById;
			}

			@Override
			protected void onPostExecute(DieticanEvaluateVo result) {
				// A failed fetch returns null from doInBackground, so the bars and texts keep
				// their layout defaults and only a toast is shown.
				if (result == null) {
					Toast.makeText(EvalActivity.this, "网络链接异常",
							Toast.LENGTH_SHORT).show();
				} else {
					mEvaluateVo = result;
					sum = mEvaluateVo.getTotal();
					highPraises = mEvaluateVo.getGood();
					med = mEvaluateVo.getNormal();
					low = mEvaluateVo.getBad();
					// The arithmetic runs left to right in float, so no integer truncation occurs.
					// With 3 good out of 4 and widthPixels 1080, the result is 0.75 × 1080 × 19 /
					// 100 = 153.9. With no evaluations every count is 0, so each bar's length is 0.
					lenth = (highPraises / Math.max(sum, 1)) * widthPixels *  19/ 100;
					Log.i("aa", lenth + "" + widthPixels);
					Animation animation = scaleAnimation(lenth);
					highPraiseBar.setAnimation(animation);
					animation.startNow();
					Animation animations = translateAnimation(lenth);
					// The share is rounded to two decimals. For 3 good of 4, 0.75 × 100 × 100 =
					// 7500, and 7500 / 100.0 gives "75.0%". With a total of 0 the float division
					// gives NaN, Math.round(NaN) returns 0, and the text reads "0.0%".
					highPerc.setText(Math.round((highPraises / sum) * 100 * 100)
							/ 100.0f + "%");
					// The cast drops any fraction, so the count shows as a whole number followed
					// by "条".
					highNo.setText((int) highPraises + "条");
					hightv.startAnimation(animations);

					lenth = (med / Math.max(sum, 1)) * widthPixels *  19/ 100;
					Animation animationMed = scaleAnimation(lenth);
					mediumPraiseBar.setAnimation(animationMed);
					animationMed.startNow();
					Animation animationsMed = translateAnimation(lenth);
					mediumtv.startAnimation(animationsMed);
					mediumPerc.setText(Math.round((med / sum) * 100 * 100)
							/ 100.0f + "%");
					mediumNo.setText((int) med + "条");

					lenth = (low / Math.max(sum, 1)) * widthPixels *  19/ 100;
					Animation animationLow = scaleAnimation(lenth);
					lowPraiseBar.setAnimation(animationLow);
					animationLow.startNow();
					Animation animationsLow = translateAnimation(lenth);
					lowtv.startAnimation(animationsLow);
					lowPerc.setText(Math.round((low / sum) * 100 * 100) / 100.0f
							+ "%");
					lowNo.setText((int) low + "条");

					sumLL.setText((int) sum + "");
					// Forces the container to redraw once all three bars and labels have been
					// updated.
					relativeLayout1.invalidate();
				}
			}
		}.execute();
	}

	/* 缩放动画 */
	private Animation scaleAnimation(float move) {
		// The X scale grows from 0 to move while Y stays 1, with the pivot at the view's left
		// edge. The bar's drawn width therefore becomes its laid-out width times move, not move
		// pixels.
		ScaleAnimation animation = new ScaleAnimation(0f, move, 1f, 1f);
		animation.setDuration(2000);
		// Without fillAfter the bar would snap back to its layout size when the 2000 ms animation
		// ends.
		animation.setFillAfter(true);
		return animation;
	}

	/* 位移动画 */
	private Animation translateAnimation(float move) {
		Animation animations;
		// The label's slide distance is move times the density when density is above 2, otherwise
		// move times 2. For example, move 153.9 at density 3 gives 461.7 px, and at density 1.5 it
		// gives 307.8 px.
		if (density > 2) {
			animations = new TranslateAnimation(0, density * move, 0, 0);
		} else {
			animations = new TranslateAnimation(0, 2 * move, 0, 0);
		}
		// The duration matches the scale animation's 2000 ms, so the label and its bar finish
		// moving together.
		animations.setDuration(2000);
		animations.setFillAfter(true);
		return animations;
	}
	private void onclick(){
		//标题处返回
		leftbt.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}
}
