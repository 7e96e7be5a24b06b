/*
 * Lets the user pick up to three certification photos, shows them in three image slots and uploads
 * them; types "3" and "4" instead show the already submitted photos read-only. Picked bitmaps live
 * in the static Config.imagemap under keys "1" to "3", and imgNum counts the filled slots. The
 * preview screen's result compacts those keys after a slot is opened. Submitting either uploads
 * the chosen photos through moreimages, or first sends Config.mydieticanAuthVo through senddata,
 * which then chains into moreimages when is_sendimage is set. The is_send flag and
 * isFastDoubleClick keep a second submit from starting while one is running.
 */
package com.briritix.ui.recourt;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.briritix.apiservice.ApiService;
import com.briritix.apiservice.WinAsyncTask;
import com.briritix.baseui.BaseActivity;
import com.briritix.bean.Config;
import com.briritix.bean.SmsVo;
import com.briritix.ui.HomeNewActivity;
import com.briritix.ui.PhotoPriViewerActivity;
import com.briritix.ui.PhotoPriViewerSmallActivity;
import com.briritix.ui.SelectDelPopupWindow;
import com.briritix.util.FileUtil;
import com.briritix.yysapp.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit.mime.TypedFile;

/**
 * 认证资料图片的选择、预览与上传 UpImgeActivity
 */
public class UpImgeActivity extends BaseActivity implements View.OnClickListener {
	public static final int REQUEST_CODE_CAM = 1;
	public static final int REQUEST_CODE_LOCAL = 2;
	private ImageView die_queInfoGv_imgIv1;
	private ImageView die_queInfoGv_imgIv2;
	private ImageView die_queInfoGv_imgIv3;
	private ImageView die_queInfoGv_addImgIv;
	/**
	 * Number of filled slots, 0 to 3; it is also the index of the next slot to fill, so the key
	 * written is imgNum + 1.
	 */
	private int imgNum = 0;
	private Bitmap image = null;
	/**
	 * Target length in pixels for the longer side of a picked image, passed to both thumbnail
	 * helpers.
	 */
	private int mWidth = 960;// 缩略图宽度
	/**
	 * Slot (1 to 3) last opened in the preview, read back in onActivityResult to know which slot
	 * the result refers to.
	 */
	private int pictype = 0;
	private TextView title_evatv, image_exple;
	private LinearLayout leftbt, right_evabt;
	private LinearLayout l1_text, lin3, lin4, text2;
	/**
	 * Keys of Config.imagemap to upload, rebuilt in slot order on submit; the upload names each
	 * part by its index in this list.
	 */
	List<String> imageStrings = new ArrayList<>();
	/**
	 * Set by the submit button and cleared by no_acc; after senddata succeeds, images are uploaded
	 * only when it is true.
	 */
	boolean is_sendimage = false;// 是否传图片判断
	private TextView no_acc;
	private TextView text4;
	private String type = "";
	private String imageString = "";
	/**
	 * Server file names of submitted images for types "3" and "4", split from a comma-separated
	 * string; the slot clicks index into it.
	 */
	private String[] imgeurl;
	/**
	 * True from the start of a request until it fails or the screen closes; submit clicks are
	 * ignored while it is set.
	 */
	private boolean is_send = false;// 是否正在提交数据
	/**
	 * Time of the last click that isFastDoubleClick let through; it starts at 0, so the first
	 * click always passes.
	 */
	private long lastClickTime;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dietican_queinfor);
		// findView must run first because it reads the "type" extra that init and every click
		// branch compare against; a launch without that extra leaves type null and the equals
		// calls throw.
		findView();
		init();
		onClick();
		// Each visit starts with an empty slot map, so keys from an earlier visit do not count as
		// filled slots here.
		Config.imagemap = new HashMap<String, Bitmap>();
	}
	private void findView() {
		die_queInfoGv_imgIv1 = (ImageView) findViewById(R.id.die_queInfoGv_imgIv1);
		die_queInfoGv_imgIv2 = (ImageView) findViewById(R.id.die_queInfoGv_imgIv2);
		die_queInfoGv_imgIv3 = (ImageView) findViewById(R.id.die_queInfoGv_imgIv3);
		die_queInfoGv_addImgIv = (ImageView) findViewById(R.id.die_queInfoGv_addImgIv);
		lin3 = (LinearLayout) findViewById(R.id.lin3);
		lin4 = (LinearLayout) findViewById(R.id.lin4);
		title_evatv = (TextView) findViewById(R.id.title_evatv);
		image_exple = (TextView) findViewById(R.id.image_exple);
		l1_text = (LinearLayout) findViewById(R.id.l1_text);
		text2 = (LinearLayout) findViewById(R.id.text2);
		no_acc = (TextView) findViewById(R.id.no_acc);
		text4 = (TextView) findViewById(R.id.text4);
		right_evabt = (LinearLayout) findViewById(R.id.right_evabt);
		leftbt = (LinearLayout) findViewById(R.id.leftbt);
		right_evabt.setOnClickListener(this);
		leftbt.setOnClickListener(this);
		image_exple.setOnClickListener(this);
		type = getIntent().getStringExtra("type");
	}

	private void init() {
		// Type "2" hides only the skip button; types "3" and "4" switch to a read-only view with
		// the editing controls hidden and the stored images loaded, and "4" is also labelled as
		// already certified; other types keep the full editing layout.
		if (type.equals("2")) {
			no_acc.setVisibility(View.GONE);
		} else if (type.equals("3") || type.equals("4")) {
			no_acc.setVisibility(View.GONE);
			lin4.setVisibility(View.GONE);
			right_evabt.setVisibility(View.GONE);
			l1_text.setVisibility(View.GONE);
			text2.setVisibility(View.GONE);
			lin3.setVisibility(View.VISIBLE);
			die_queInfoGv_addImgIv.setVisibility(View.GONE);
			title_evatv.setText("认证资料");
			if (type.equals("4")) {
				text4.setText("已认证");
			}
			imageString = Config.mydieticanAuthVo.getImages();
			// A null image string leaves the slots as laid out; one, two or three names are shown,
			// each loaded from the server's download path with the name as the file parameter.
			if (imageString != null) {
				imgeurl = imageString.split(",");
				if (imgeurl.length == 1) {
					die_queInfoGv_imgIv1.setVisibility(View.VISIBLE);
					die_queInfoGv_imgIv2.setVisibility(View.GONE);
					die_queInfoGv_imgIv3.setVisibility(View.GONE);
					ImageLoader.getInstance().displayImage(ApiService.serverUrl + "index/processDownload?file=" + imgeurl[0], die_queInfoGv_imgIv1);
				} else if (imgeurl.length == 2) {
					die_queInfoGv_imgIv1.setVisibility(View.VISIBLE);
					die_queInfoGv_imgIv2.setVisibility(View.VISIBLE);
					die_queInfoGv_imgIv3.setVisibility(View.GONE);
					ImageLoader.getInstance().displayImage(ApiService.serverUrl + "index/processDownload?file=" + imgeurl[0],die_queInfoGv_imgIv1);
					ImageLoader.getInstance().displayImage(ApiService.serverUrl + "index/processDownload?file=" + imgeurl[1],die_queInfoGv_imgIv2);
				}else if(imgeurl.length == 3){
					die_queInfoGv_imgIv1.setVisibility(View.VISIBLE);
					die_queInfoGv_imgIv2.setVisibility(View.VISIBLE);
					die_queInfoGv_imgIv3.setVisibility(View.VISIBLE);
					ImageLoader.getInstance().displayImage(ApiService.serverUrl + "index/processDownload?file=" + imgeurl[0], die_queInfoGv_imgIv1);
					ImageLoader.getInstance().displayImage(ApiService.serverUrl + "index/processDownload?file=" + imgeurl[1], die_queInfoGv_imgIv2);
					ImageLoader.getInstance().displayImage(ApiService.serverUrl + "index/processDownload?file=" + imgeurl[2],die_queInfoGv_imgIv3);
				}
				
			}
		}
	}

	/**
	 * Returns true when this click comes within 1000 ms of the last accepted one; a rejected click
	 * does not move lastClickTime, so tapping every 600 ms is accepted at 0 ms, rejected at 600
	 * and accepted again at 1200. A negative difference, as after a clock change, is accepted.
	 */
	public boolean isFastDoubleClick() {
		long time = System.currentTimeMillis();
		long timeD = time - lastClickTime;
		if (0 <= timeD && timeD <= 1000) {
			return true;
		} else {
			lastClickTime = time;
			return false;
		}
	}

	/**
	 * 监听事件添加
	 */
	private void onClick() {
		die_queInfoGv_imgIv1.setOnClickListener(this);
		die_queInfoGv_imgIv2.setOnClickListener(this);
		die_queInfoGv_imgIv3.setOnClickListener(this);
		die_queInfoGv_addImgIv.setOnClickListener(this);
		no_acc.setOnClickListener(this);
	}

	/**
	 * 有参数的点击事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.leftbt:
			finish();
			break;
		case R.id.right_evabt:
			// For types other than "1", "2" and "5" the submit uploads straight away, guarded only
			// by is_send.
			if (!type.equals("5") && !type.equals("2") && !type.equals("1")) {
				is_sendimage = true;
				if (!is_send) {
					if (type.equals("1")) {
						senddata();
					} else {
						moreimages();
					}
				}
			} else {
				// Collects the filled slot keys in order; for example, slots 1 and 3 filled gives
				// ["1", "3"], uploaded as file[0] and file[1].
				imageStrings.clear();
				if (Config.imagemap.containsKey("1")) {
					imageStrings.add("1");
				}
				if (Config.imagemap.containsKey("2")) {
					imageStrings.add("2");
				}
				if (Config.imagemap.containsKey("3")) {
					imageStrings.add("3");
				}
				if (imageStrings.size() == 0) {
					Toast.makeText(UpImgeActivity.this, "请选择照片", Toast.LENGTH_SHORT).show();
				}else {
					is_sendimage = true;
					if (!is_send && !isFastDoubleClick()) {
						// Type "1" sends the profile data first; since is_sendimage is now true,
						// senddata's success then starts the image upload.
						if (type.equals("1")) {
							senddata();
						} else {
							moreimages();
						}
					}
				}
			}
			break;
		case R.id.die_queInfoGv_imgIv1:
			// 图片预览的实现方法
			pictype = 1;
			Intent intent = new Intent(this, PhotoPriViewerActivity.class);
			// Types "3" and "4" pass "5" followed by the server file name so the preview shows
			// that stored image; otherwise the slot number is passed.
			if (type.equals("3") || type.equals("4")) {
				intent.putExtra("type", "5" + imgeurl[0]);
			} else {
				intent.putExtra("type", "1");
			}
			// Request code 5 routes the result to the slot compaction in onActivityResult.
			startActivityForResult(intent, 5);
			break;
		case R.id.die_queInfoGv_imgIv2:
			pictype = 2;
			Intent intent1 = new Intent(this, PhotoPriViewerActivity.class);
			if (type.equals("3") || type.equals("4")) {
				intent1.putExtra("type", "5" + imgeurl[1]);
			} else {
				intent1.putExtra("type", "2");
			}
			startActivityForResult(intent1, 5);
			break;
		case R.id.die_queInfoGv_imgIv3:
			pictype = 3;
			Intent intent2 = new Intent(this, PhotoPriViewerActivity.class);
			if (type.equals("3") || type.equals("4")) {
				intent2.putExtra("type", "5" + imgeurl[2]);
			} else {
				intent2.putExtra("type", "3");
			}
			startActivityForResult(intent2, 5);
			break;
		case R.id.die_queInfoGv_addImgIv:
			// 跳转到选择照片的popop中
			if (imgNum == 0) {
				Intent mIntent = new Intent(UpImgeActivity.this, SelectDelPopupWindow.class);
				startActivityForResult(mIntent, 1);
			}
			if (imgNum == 1) {
				Intent mIntent = new Intent(UpImgeActivity.this, SelectDelPopupWindow.class);
				startActivityForResult(mIntent, 1);
			}
			if (imgNum == 2) {
				Intent mIntent = new Intent(UpImgeActivity.this, SelectDelPopupWindow.class);
				startActivityForResult(mIntent, 1);
			}
			break;
		case R.id.image_exple:
			// 图片示例
			Intent intent6 = new Intent(this, PhotoPriViewerSmallActivity.class);
			intent6.putExtra("type", "6");
			startActivity(intent6);
			break;
		case R.id.no_acc:
			// Skipping photos still sends the profile data; with is_sendimage false, senddata
			// closes the screen without an upload.
			is_sendimage = false;
			// 不上传照片
			if (!is_send && !isFastDoubleClick()) {
				senddata();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 图片删除（预览返回）与图片添加的处理
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK is handled, so a cancelled picker or preview leaves the slots unchanged.
		switch (resultCode) {
		case RESULT_OK:
			switch (requestCode) {
			case 5:
				// Shifts whatever keys remain above the opened slot down by one. Example: all
				// three filled and slot 1 opened, so "2" moves to "1", "3" moves to "2", key "3"
				// is removed and imgNum becomes 2. With only "2" left, it moves to "1" and imgNum
				// becomes 1.
				switch (pictype) {
				case 1:
					if (Config.imagemap.containsKey("2") && !Config.imagemap.containsKey("3")) {
						die_queInfoGv_imgIv2.setVisibility(View.GONE);
						die_queInfoGv_imgIv3.setVisibility(View.GONE);
						die_queInfoGv_addImgIv.setVisibility(View.VISIBLE);
						Config.imagemap.put("1", Config.imagemap.get("2"));
						die_queInfoGv_imgIv1.setImageBitmap(Config.imagemap.get("1"));
						Config.imagemap.remove("2");
						imgNum = 1;
					} else if (Config.imagemap.containsKey("2") && Config.imagemap.containsKey("3")) {
						die_queInfoGv_imgIv3.setVisibility(View.GONE);
						die_queInfoGv_addImgIv.setVisibility(View.VISIBLE);
						Config.imagemap.put("1", Config.imagemap.get("2"));
						Config.imagemap.put("2", Config.imagemap.get("3"));
						die_queInfoGv_imgIv1.setImageBitmap(Config.imagemap.get("1"));
						die_queInfoGv_imgIv2.setImageBitmap(Config.imagemap.get("2"));
						Config.imagemap.remove("3");
						imgNum = 2;
					} else if (!Config.imagemap.containsKey("2") && !Config.imagemap.containsKey("3")) {
						die_queInfoGv_imgIv1.setVisibility(View.GONE);
						die_queInfoGv_imgIv2.setVisibility(View.GONE);
						die_queInfoGv_imgIv3.setVisibility(View.GONE);
						die_queInfoGv_addImgIv.setVisibility(View.VISIBLE);
						imgNum = 0;
					}
					break;
				case 2:
					if (Config.imagemap.containsKey("3")) {
						die_queInfoGv_imgIv3.setVisibility(View.GONE);
						die_queInfoGv_addImgIv.setVisibility(View.VISIBLE);
						Config.imagemap.put("2", Config.imagemap.get("3"));
						die_queInfoGv_imgIv2.setImageBitmap(Config.imagemap.get("2"));
						Config.imagemap.remove("3");
						imgNum = 2;
					} else {
						die_queInfoGv_imgIv2.setVisibility(View.GONE);
						imgNum = 1;
					}
					break;
				case 3:
					die_queInfoGv_imgIv3.setVisibility(View.GONE);
					die_queInfoGv_addImgIv.setVisibility(View.VISIBLE);
					imgNum = 2;
					break;

				}
				break;
			default:
				// Any request code other than 5 is treated as the picker's result.
				displayImg(data);
				break;
			}
			break;
		}
	}

	// 保存选择的Image
	private void displayImg(Intent data) {
		if (data != null) {
			// 1、相册或者相机返回的图片的处理:
			Uri mImgUri = data.getData();
			System.out.println("uri____:" + mImgUri);
			// A content URI is decoded with downsampling; otherwise the camera's "data" extra
			// bitmap is used. Each path fills the slot at imgNum and increments it, and once
			// imgNum is 3 further images are dropped.
			if (mImgUri != null) {
				try {
					image = getThumbnail(mImgUri, mWidth);
					if (image != null && imgNum == 0) {
						die_queInfoGv_imgIv1.setImageBitmap(image);
						die_queInfoGv_imgIv1.setVisibility(View.VISIBLE);
						Config.imagemap.put("1", image);
						imgNum = imgNum + 1;
					} else if (image != null && imgNum == 1) {
						die_queInfoGv_imgIv2.setImageBitmap(image);
						die_queInfoGv_imgIv2.setVisibility(View.VISIBLE);
						Config.imagemap.put("2", image);
						imgNum = imgNum + 1;
					} else if (image != null && imgNum == 2) {
						die_queInfoGv_imgIv3.setImageBitmap(image);
						die_queInfoGv_imgIv3.setVisibility(View.VISIBLE);
						die_queInfoGv_addImgIv.setVisibility(View.GONE);
						Config.imagemap.put("3", image);
						imgNum = imgNum + 1;
					}

				} catch (Exception e) {
					// Decode or I/O failures are printed and the slots stay as they were.
					e.printStackTrace();
				}
			} else {
				// 2、有些情况下照相机返回的不是uri而是bitmap:
				if (data.getExtras() != null) {
					Bundle extras = data.getExtras();
					if (extras != null) {
						Bitmap camImage = (Bitmap) extras.getParcelable("data");
						image = getImgThumbnail(camImage, mWidth);
						image = camImage;

						if (image != null && imgNum == 0) {
							die_queInfoGv_imgIv1.setImageBitmap(image);
							die_queInfoGv_imgIv1.setVisibility(View.VISIBLE);
							Config.imagemap.put("1", image);
							imgNum = imgNum + 1;
						} else if (image != null && imgNum == 1) {
							die_queInfoGv_imgIv2.setImageBitmap(image);
							die_queInfoGv_imgIv2.setVisibility(View.VISIBLE);
							Config.imagemap.put("2", image);
							imgNum = imgNum + 1;
						} else if (image != null && imgNum == 2) {
							die_queInfoGv_imgIv3.setImageBitmap(image);
							die_queInfoGv_imgIv3.setVisibility(View.VISIBLE);
							Config.imagemap.put("3", image);
							imgNum = imgNum + 1;
						}
					}
				}
			}
		}
	}

	/**
	 * 通过uri获取压缩图
	 *
	 * @param uri
	 * @param size
	 * @return
	 * @throws FileNotFoundException
	 * @throws IOException
	 */
	private Bitmap getThumbnail(Uri uri, int size) throws FileNotFoundException, IOException {
		// Decodes twice: first only the bounds, to find the longer side, then the full image with
		// an inSampleSize from getPowerOfTwoForSampleRatio. Example with size 960: a 3000x2000
		// image gives 3000 / 960 = 3, so inSampleSize is 2 and about 1500x1000 is decoded.
		Bitmap resizeBitmap = null;
		InputStream input = this.getContentResolver().openInputStream(uri);
		BitmapFactory.Options onlyBoundsOptions = new BitmapFactory.Options();
		onlyBoundsOptions.inJustDecodeBounds = true;
		onlyBoundsOptions.inDither = true;// optional
		onlyBoundsOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;// optional
		BitmapFactory.decodeStream(input, null, onlyBoundsOptions);
		// The stream is closed and reopened because the bounds pass has consumed it.
		input.close();

		// Bounds of -1 mean the stream could not be decoded as an image, so null is returned and
		// displayImg adds nothing.
		if ((onlyBoundsOptions.outWidth == -1) || (onlyBoundsOptions.outHeight == -1)) {
			return null;
		}

		int originalSize = (onlyBoundsOptions.outHeight > onlyBoundsOptions.outWidth) ? onlyBoundsOptions.outHeight
				: onlyBoundsOptions.outWidth;

		// This is integer division, so the ratio is whole: a longer side of 1900 gives 1900 / 960
		// = 1 and no downsampling.
		double ratio = (originalSize > size) ? (originalSize / size) : 1.0;

		BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
		bitmapOptions.inSampleSize = getPowerOfTwoForSampleRatio(ratio);
		bitmapOptions.inDither = true;// optional
		bitmapOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;// optional
		input = this.getContentResolver().openInputStream(uri);
		resizeBitmap = BitmapFactory.decodeStream(input, null, bitmapOptions);
		input.close();

		return resizeBitmap;
	}

	/**
	 * Scales by 1 over a whole-number ratio; a 2400x1200 bitmap with size 960 gives ratio 2 and a
	 * 1200x600 result. A null input returns null.
	 */
	private Bitmap getImgThumbnail(Bitmap b, int size) {
		if (b == null) {
			return null;
		}
		int bmpWidth = b.getWidth();
		int bmpHeight = b.getHeight();
		int originalSize = (bmpHeight > bmpWidth) ? bmpHeight : bmpWidth;
		float ratio = (originalSize > size) ? (originalSize / size) : 1.0f;
		// 创建操作图片用的matrix对象
		Matrix matrix = new Matrix();
		// 缩放图片动作
		matrix.postScale(1 / ratio, 1 / ratio);
		b = Bitmap.createBitmap(b, 0, 0, bmpWidth, bmpHeight, matrix, true);
		return b;
	}

	/**
	 * Returns the largest power of two not above floor(ratio), the form inSampleSize uses: 3.0
	 * gives 2 and 7.0 gives 4, while anything below 1 gives 1 because highestOneBit(0) is 0.
	 */
	private int getPowerOfTwoForSampleRatio(double ratio) {
		int k = Integer.highestOneBit((int) Math.floor(ratio));
		if (k == 0)
			return 1;
		else
			return k;
	}

	/**
	 * 上传已选择的图片
	 */
	private void moreimages() {
		// Set before the task starts so another submit cannot begin a second upload.
		is_send = true;
		new WinAsyncTask<Object, Integer, SmsVo>() {

			@Override
			protected SmsVo doInBackgroundTask(Object... arg0) throws Exception {
				Map<String, TypedFile> files = new HashMap<String, TypedFile>();
				// Each non-null bitmap is saved to a temporary file; one whose save fails is left
				// out, so the part names can skip an index.
				for (int i = 0; i < imageStrings.size(); i++) {
					if (Config.imagemap.get(imageStrings.get(i)) != null) {
						String tempFileName = FileUtil.getFileName();
						if (FileUtil.saveImgFile(Config.imagemap.get(imageStrings.get(i)), tempFileName)) {
							String tempFilePath = tempFileName;
							TypedFile imgFile = new TypedFile("application/octet-stream", new File(tempFilePath));
							files.put("file[" + i + "]", imgFile);
						}
					}
				}

				// Sends all parts in one multipart request, with 0 as the second argument.
				return ApiService.getHttpService().uploadFiles(files, 0);
			}

			@Override
			protected void onPostExecuted(SmsVo result) {
				// A null result counts as a network failure: the submit button is shown again and
				// is_send is cleared so the user can retry.
				if (result == null) {
					is_send = false;
					Toast.makeText(UpImgeActivity.this, "网络链接异常", Toast.LENGTH_SHORT).show();
					right_evabt.setVisibility(View.VISIBLE);
				} else if (result.getCode() == 0) {
					// Type "1" goes on to the home screen; other types broadcast
					// "com.task.recevie.baseinfo" to any listening receivers, then close. For type
					// "1", is_send stays set as the screen finishes.
					if (type.equals("1")) {
						Intent intent = new Intent(UpImgeActivity.this, HomeNewActivity.class);
						startActivity(intent);
						finish();
					} else {
						is_send = false;
						Intent intent1 = new Intent();
						intent1.setAction("com.task.recevie.baseinfo");
						sendBroadcast(intent1);
						finish();
					}
				} else {
					is_send = false;
					right_evabt.setVisibility(View.VISIBLE);
					Toast.makeText(UpImgeActivity.this, result.getInfo(), Toast.LENGTH_SHORT).show();
				}

			}

		}.execute();
	}

	/**
	 * 提交认证资料给后台
	 */

	private void senddata() {
		is_send = true;
		new AsyncTask<Object, Integer, SmsVo>() {

			@Override
			protected SmsVo doInBackground(Object... arg0) {
				SmsVo vo = null;
				try {
					// Exceptions are printed and become a null result, which onPostExecute reports
					// as a network failure.
					vo = ApiService.getHttpService().upAuthentication(Config.mydieticanAuthVo);

				} catch (Exception e) {
					e.printStackTrace();
				}
				return vo;
			}

			@Override
			protected void onPostExecute(SmsVo result) {
				if (result == null) {
					is_send = false;
					Toast.makeText(UpImgeActivity.this, "网络链接异常", Toast.LENGTH_SHORT).show();
					right_evabt.setVisibility(View.VISIBLE);
				} else if (result.getCode() == 0) {
					// Success with images chosen chains straight into moreimages, which sets
					// is_send again and handles navigation after the upload.
					if (is_sendimage) {
						moreimages();
					} else {
						// Without images, type "1" goes to the home screen unless Config.myUi is
						// set; every other case broadcasts the base-info action and closes.
						if (type.equals("1") && !Config.myUi) {
							Intent intent = new Intent(UpImgeActivity.this, HomeNewActivity.class);
							startActivity(intent);
							finish();
						} else if (type.equals("1") && Config.myUi) {
							is_send = false;
							Intent intent1 = new Intent();
							intent1.setAction("com.task.recevie.baseinfo");
							sendBroadcast(intent1);
							finish();
						} else {
							is_send = false;
							Intent intent1 = new Intent();
							intent1.setAction("com.task.recevie.baseinfo");
							sendBroadcast(intent1);
							finish();
						}
					}
				} else {
					// A non-zero code shows the server's message and enables submitting again.
					is_send = false;
					right_evabt.setVisibility(View.VISIBLE);
					Toast.makeText(UpImgeActivity.this, result.getInfo(), Toast.LENGTH_SHORT).show();
				}

			}

		}.execute();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

}
