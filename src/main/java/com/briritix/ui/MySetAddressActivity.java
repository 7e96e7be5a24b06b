/*
 * Loads the province names, binds their wheel and reloads the city wheel whenever the province
 * changes; the province wheel's value is the shared index into provinces and CITY_ARRAYS, and the
 * city wheel's value indexes cities. Confirm builds the result from both values and finishes.
 */
package com.briritix.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.NumberPicker;

import com.briritix.baseui.BaseActivity;
import com.briritix.yysapp.R;
import com.umeng.analytics.MobclickAgent;

/**
 * 选择省市: a province wheel and its cities' wheel; the choice goes back as
 * "province,city" under ADDRESS_REQUEST_COE with result code 6.
 */
public class MySetAddressActivity extends BaseActivity implements View.OnClickListener {

	/** Each province's city array, in the order of R.array.province_item. */
	private static final int[] CITY_ARRAYS = { R.array.beijin_province_item, R.array.tianjin_province_item,
			R.array.heibei_province_item, R.array.shanxi1_province_item, R.array.neimenggu_province_item,
			R.array.liaoning_province_item, R.array.jilin_province_item, R.array.heilongjiang_province_item,
			R.array.shanghai_province_item, R.array.jiangsu_province_item, R.array.zhejiang_province_item,
			R.array.anhui_province_item, R.array.fujian_province_item, R.array.jiangxi_province_item,
			R.array.shandong_province_item, R.array.henan_province_item, R.array.hubei_province_item,
			R.array.hunan_province_item, R.array.guangdong_province_item, R.array.guangxi_province_item,
			R.array.hainan_province_item, R.array.chongqing_province_item, R.array.sichuan_province_item,
			R.array.guizhou_province_item, R.array.yunnan_province_item, R.array.xizang_province_item,
			R.array.shanxi2_province_item, R.array.gansu_province_item, R.array.qinghai_province_item,
			R.array.linxia_province_item, R.array.xinjiang_province_item, R.array.hongkong_province_item,
			R.array.aomen_province_item, R.array.taiwan_province_item };

	private NumberPicker mProvince;
	private NumberPicker mCity;
	private String[] provinces;
	/**
	 * Holds the current province's cities, so onClick reads the same array the wheel shows.
	 */
	private String[] cities;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_info_address);
		provinces = getResources().getStringArray(R.array.province_item);
		mProvince = (NumberPicker) findViewById(R.id.id_province);
		mCity = (NumberPicker) findViewById(R.id.id_city);
		mProvince.setDisplayedValues(provinces);
		mProvince.setMinValue(0);
		// The range must match the array, because the value is used as an index into both
		// provinces and CITY_ARRAYS.
		mProvince.setMaxValue(provinces.length - 1);
		mProvince.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				updateCities();
			}
		});
		// Fills the city wheel once for the starting province; the listener only fires on later
		// changes.
		updateCities();
		((Button) findViewById(R.id.btn_confirm)).setOnClickListener(this);
	}

	private void updateCities() {
		cities = getResources().getStringArray(CITY_ARRAYS[mProvince.getValue()]);
		// Cleared before the range changes so the old names never have to cover the new range;
		// moving from a 3-city to a 20-city province would otherwise pair a 3-name array with 20
		// values.
		mCity.setDisplayedValues(null);
		mCity.setMinValue(0);
		mCity.setMaxValue(cities.length - 1);
		mCity.setDisplayedValues(cities);
		// Always starts at the first city, since the old index may not exist in the new array.
		mCity.setValue(0);
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		// Example: province value 2 and city value 0 give provinces[2] + "," + cities[0] as the
		// extra.
		intent.putExtra("ADDRESS_REQUEST_COE", provinces[mProvince.getValue()] + "," + cities[mCity.getValue()]);
		setResult(6, intent);
		finish();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Paired with onPause so the analytics library can time this page.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
