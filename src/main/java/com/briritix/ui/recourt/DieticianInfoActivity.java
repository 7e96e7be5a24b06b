/*
 * Shows the signed-in dietitian's profile from the shared Config.mydieticanAuthVo, and lets each
 * row change one part of it. loadBaseInfo fetches the profile into Config, and show() copies it
 * into the views. Edits arrive through onActivityResult or a broadcast and are written into that
 * same shared object. Each edit is shown at once and sent whole by saveBaseInfo, and saved() then
 * reloads, so the screen ends on the server's copy. The static key holds the certification state
 * and decides which rows and actions are offered.
 */
package com.briritix.ui.recourt;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.briritix.apiservice.ApiService;
import com.briritix.apiservice.WinAsyncTask;
import com.briritix.baseui.BaseActivity;
import com.briritix.bean.Config;
import com.briritix.bean.DieticanAuthVo;
import com.briritix.bean.SmsVo;
import com.briritix.ui.MySetAddressActivity;
import com.briritix.ui.my.HeadImgActivity;
import com.briritix.ui.my.IntroduceActivity;
import com.briritix.util.FileUtil;
import com.briritix.yysapp.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.InputStream;

import retrofit.mime.TypedFile;

/**
 * 个人资料: the profile and its certification status; each row opens the screen that changes it,
 * and what they change is saved with upBaseInfo.
 */
public class DieticianInfoActivity extends BaseActivity implements View.OnClickListener {

	/** 认证状态: -1 none, 0 no photos, 1 under review, 2 refused, 3 certified */
	public static int key = -1;

	/**
	 * Request codes for startActivityForResult; onActivityResult switches on them to decide how
	 * the returned extras are stored.
	 */
	private static final int REQUEST_HEAD = 1;
	private static final int REQUEST_EXPER = 2;
	private static final int REQUEST_SEX = 3;
	private static final int REQUEST_TITLE = 4;
	private static final int REQUEST_FIELD = 5;
	private static final int REQUEST_ADDRESS = 6;

	private ImageView headImg;
	private TextView name, exper, hint, profession, field, address, employer, cert, update, acc, noAcc;

	/**
	 * A selcompany broadcast means the shared profile was changed elsewhere and must be saved; any
	 * other action this filter admits (baseinfo) only reloads from the server.
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if ("com.task.recevie.selcompany".equals(intent.getAction())) {
				saveBaseInfo();
			} else {
				loadBaseInfo();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_info);
		// The launching intent has to carry a mIntent1 bundle holding keyStory; loadBaseInfo later
		// replaces key with the server's attestType whenever that is present.
		key = getIntent().getBundleExtra("mIntent1").getInt("keyStory");
		Config.myUi = true;
		headImg = (ImageView) findViewById(R.id.my_info_img);
		name = (TextView) findViewById(R.id.name);
		exper = (TextView) findViewById(R.id.exper);
		hint = (TextView) findViewById(R.id.die_my_hint);
		profession = (TextView) findViewById(R.id.die_my_profession);
		field = (TextView) findViewById(R.id.field);
		address = (TextView) findViewById(R.id.die_my_address);
		employer = (TextView) findViewById(R.id.die_my_employer);
		cert = (TextView) findViewById(R.id.cert);
		update = (TextView) findViewById(R.id.update);
		acc = (TextView) findViewById(R.id.acc);
		noAcc = (TextView) findViewById(R.id.no_accurt);
		// Every row listed here is routed to onClick; a row left out of this array does nothing
		// when tapped.
		int[] rows = { R.id.leftbt, R.id.my_info_img, R.id.die_my_introduce, R.id.die_my_name, R.id.die_my_exper,
				R.id.die_my_hint, R.id.die_my_profession, R.id.die_my_field, R.id.die_my_address,
				R.id.die_my_employer, R.id.die_my_cert, R.id.die_my_update };
		for (int row : rows) {
			findViewById(row).setOnClickListener(this);
		}
		IntentFilter filter = new IntentFilter("com.task.recevie.selcompany");
		filter.addAction("com.task.recevie.baseinfo");
		// Registered once per activity and released in onDestroy, so the two calls must stay
		// paired.
		registerReceiver(receiver, filter);
		loadBaseInfo();
	}

	@Override
	protected void onDestroy() {
		// Unregisters the receiver added in onCreate; without it the finished activity would keep
		// receiving these broadcasts.
		unregisterReceiver(receiver);
		super.onDestroy();
	}

	private void show() {
		// Reads the shared object, so it shows server data and unsaved local edits alike.
		DieticanAuthVo vo = Config.mydieticanAuthVo;
		if (vo.getImg() != null) {
			ImageLoader.getInstance().displayImage(ApiService.serverUrl + "index/processDownload?file=" + vo.getImg(),
					headImg);
		}
		name.setText(text(vo.getRealName()));
		// A null sex shows blank, 0 shows 女 and any other number shows 男, matching REQUEST_SEX,
		// which stores 0 or 1.
		hint.setText(vo.getSex() == null ? "" : vo.getSex() == 0 ? "女" : "男");
		exper.setText(text(vo.getClinicalExperience()));
		profession.setText(text(vo.getJobTitle()));
		field.setText(text(vo.getTagType()));
		// Location and city are joined with no separator, and each null counts as empty.
		address.setText(text(vo.getLocation()) + text(vo.getCity()));
		employer.setText(text(vo.getCompany()));
		String[] states = { "尚未认证", "尚未上传认证资料", "认证审核中", "审核不通过", "已认证" };
		// Clamps key into -1..3 and adds one to index states. For example, key 1 gives index 2
		// (认证审核中), an out-of-range 7 clamps to 3 and shows 已认证, and -5 shows 尚未认证.
		cert.setText(states[Math.max(-1, Math.min(key, 3)) + 1]);
		// Only a certified account (key 3) gets the update row and the acc label; every other
		// state shows noAcc instead.
		update.setVisibility(key == 3 ? View.VISIBLE : View.GONE);
		findViewById(R.id.die_my_update).setVisibility(key == 3 ? View.VISIBLE : View.GONE);
		acc.setVisibility(key == 3 ? View.VISIBLE : View.GONE);
		noAcc.setVisibility(key == 3 ? View.GONE : View.VISIBLE);
	}

	private static String text(String s) {
		return s == null ? "" : s;
	}

	private void loadBaseInfo() {
		new WinAsyncTask<Object, Integer, DieticanAuthVo>() {
			@Override
			protected DieticanAuthVo doInBackgroundTask(Object... params) throws Exception {
				return ApiService.getHttpService().getBaseInfo();
			}

			@Override
			protected void onPostExecuted(DieticanAuthVo result) {
				// On a failed fetch the previous Config values and views stay as they were.
				if (result == null) {
					Toast.makeText(DieticianInfoActivity.this, "网络链接异常", Toast.LENGTH_SHORT).show();
					return;
				}
				Config.mydieticanAuthVo = result;
				// Config.jobtitle mirrors the title, with null turned into empty text.
				Config.jobtitle = text(result.getJobTitle());
				// A null attestType leaves key unchanged, so the value from the intent or an
				// earlier fetch survives.
				if (result.getAttestType() != null) {
					key = result.getAttestType();
				}
				show();
			}
		}.execute();
	}

	private void saveBaseInfo() {
		// Shows the edit before the request, so the user sees it while the save is pending.
		show();
		new WinAsyncTask<Object, Integer, SmsVo>() {
			@Override
			protected SmsVo doInBackgroundTask(Object... params) throws Exception {
				// Sends the whole shared profile, not just the field that changed.
				return ApiService.getHttpService().upBaseInfo(Config.mydieticanAuthVo);
			}

			@Override
			protected void onPostExecuted(SmsVo result) {
				saved(result);
			}
		}.execute();
	}

	/** Tells a refused or failed save, and shows what the server holds now. */
	private void saved(SmsVo result) {
		if (result == null) {
			Toast.makeText(this, "网络链接异常", Toast.LENGTH_SHORT).show();
		} else if (result.getCode() != 0) {
			Toast.makeText(this, result.getInfo(), Toast.LENGTH_SHORT).show();
		}
		// Runs on every outcome, success included, so the views and key always end on a fresh
		// fetch rather than on local edits.
		loadBaseInfo();
	}

	private void uploadPhoto(final String path) {
		new WinAsyncTask<Object, Integer, SmsVo>() {
			@Override
			protected SmsVo doInBackgroundTask(Object... params) throws Exception {
				// Sends the file that onActivityResult just wrote as raw bytes; the answer goes
				// through saved() like a profile save and ends in a reload.
				return ApiService.getHttpService().uploadPhoto(new TypedFile("application/octet-stream", new File(path)));
			}

			@Override
			protected void onPostExecuted(SmsVo result) {
				saved(result);
			}
		}.execute();
	}

	private void pick(String type, int requestCode) {
		// HeadImgActivity chooses what to offer by the type extra, and its result returns to
		// onActivityResult under requestCode.
		startActivityForResult(new Intent(this, HeadImgActivity.class).putExtra("type", type), requestCode);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.leftbt:
			finish();
			break;
		case R.id.my_info_img:
			pick("头像", REQUEST_HEAD);
			break;
		case R.id.die_my_introduce:
			startActivity(new Intent(this, IntroduceActivity.class));
			break;
		case R.id.die_my_name:
			startActivity(new Intent(this, RegAertNameSexActivity.class));
			break;
		case R.id.die_my_exper:
			pick("年限", REQUEST_EXPER);
			break;
		case R.id.die_my_hint:
			pick("性别", REQUEST_SEX);
			break;
		case R.id.die_my_profession:
			// 认证后职称只能通过更新认证修改
			if (key != 3) {
				pick("职称", REQUEST_TITLE);
			}
			break;
		case R.id.die_my_field:
			startActivityForResult(new Intent(this, SelTagTypeActivity.class).putExtra("type", "2"), REQUEST_FIELD);
			break;
		case R.id.die_my_address:
			startActivityForResult(new Intent(this, MySetAddressActivity.class), REQUEST_ADDRESS);
			break;
		case R.id.die_my_employer:
			// The employer picker needs a location first; only null blocks it, so an empty
			// location still passes.
			if (Config.mydieticanAuthVo.getLocation() == null) {
				Toast.makeText(this, "请选择所在地", Toast.LENGTH_SHORT).show();
			} else {
				startActivity(new Intent(this, SelectEmployerActivity.class).putExtra("type", "3"));
			}
			break;
		case R.id.die_my_cert:
			// UpImgeActivity gets type 4 when certified, 3 while under review and 2 for every
			// other state, including none and refused.
			startActivity(new Intent(this, UpImgeActivity.class).putExtra("type",
					key == 3 ? "4" : key == 1 ? "3" : "2"));
			break;
		case R.id.die_my_update:
			// Fetches the record to update into Config.dieticanAuthVo, kept apart from the profile
			// object, before opening the update screen; a failed fetch shows a toast and opens
			// nothing.
			new WinAsyncTask<Object, Integer, DieticanAuthVo>() {
				@Override
				protected DieticanAuthVo doInBackgroundTask(Object... params) throws Exception {
					return ApiService.getHttpService().getUpdate();
				}

				@Override
				protected void onPostExecuted(DieticanAuthVo result) {
					if (result == null) {
						Toast.makeText(DieticianInfoActivity.this, "网络链接异常", Toast.LENGTH_SHORT).show();
					} else {
						Config.dieticanAuthVo = result;
						startActivity(new Intent(DieticianInfoActivity.this, UpDateImgeActivity.class).putExtra("type", "2"));
					}
				}
			}.execute();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Without data nothing can be read. Otherwise the result must be RESULT_OK, except from
		// the address picker, whose data is used whatever its result code.
		if (data == null || (resultCode != RESULT_OK && requestCode != REQUEST_ADDRESS)) {
			return;
		}
		DieticanAuthVo vo = Config.mydieticanAuthVo;
		switch (requestCode) {
		case REQUEST_HEAD:
			try {
				// The chosen picture is decoded, written to a new file from FileUtil and uploaded.
				// It returns without saveBaseInfo because the upload's own answer reloads the
				// profile.
				InputStream in = getContentResolver().openInputStream(data.getData());
				Bitmap bitmap = BitmapFactory.decodeStream(in);
				in.close();
				String path = FileUtil.getFileName();
				if (bitmap != null && FileUtil.saveImgFile(bitmap, path)) {
					headImg.setImageBitmap(bitmap);
					uploadPhoto(path);
				}
			} catch (Exception e) {
				// Any failure while reading or saving the picture ends here with a toast and no
				// upload.
				Toast.makeText(this, "图片读取失败", Toast.LENGTH_SHORT).show();
			}
			return;
		case REQUEST_EXPER:
			vo.setClinicalExperience(data.getStringExtra("exper"));
			break;
		case REQUEST_SEX:
			// The sex screen also answers in the exper extra; 女 stores 0 and anything else, null
			// included, stores 1.
			vo.setSex("女".equals(data.getStringExtra("exper")) ? 0 : 1);
			break;
		case REQUEST_TITLE:
			vo.setJobTitle(data.getStringExtra("exper"));
			Config.jobtitle = vo.getJobTitle();
			break;
		case REQUEST_FIELD:
			vo.setTagType(data.getStringExtra("fieldid"));
			break;
		case REQUEST_ADDRESS:
			// The extra must be location and city joined by a comma; for example, A,B gives
			// location A and city B.
			String[] addresses = data.getStringExtra("ADDRESS_REQUEST_COE").split(",");
			vo.setLocation(addresses[0]);
			vo.setCity(addresses[1]);
			break;
		default:
			// Unknown request codes return here, before any save.
			return;
		}
		// Each handled field is saved at once, one request per edit.
		saveBaseInfo();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Pairs with the onPause call for the analytics session, so the two must stay balanced.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
