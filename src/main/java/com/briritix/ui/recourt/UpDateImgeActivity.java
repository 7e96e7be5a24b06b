/*
 * Screen for editing a profile record held in the shared Config.dieticanAuthVo (job title,
 * location, employer, tag) and attaching up to three photos, or, when the "type" extra is "4",
 * showing already-uploaded photos read-only. The "type" extra decides which rows are visible,
 * which rows respond to taps and which server call saves the profile. Chosen photos are kept in
 * the static Config.imagemap under keys "1" to "3", with imgNum counting filled slots. displayImg
 * fills the next free slot, and onActivityResult shifts the remaining slots down after the photo
 * viewer returns. Submitting runs senddata, which on a zero result code chains into moreimages to
 * upload the photos, then broadcasts and closes the screen.
 */
package com.briritix.ui.recourt;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.briritix.apiservice.ApiService;
import com.briritix.apiservice.WinAsyncTask;
import com.briritix.baseui.BaseActivity;
import com.briritix.bean.Config;
import com.briritix.bean.SmsVo;
import com.briritix.ui.MySetAddressActivity;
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
 * 更新营养师资料包括照片上传
 */
public class UpDateImgeActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Value 6 is the request code passed when the address picker is opened; onActivityResult
     * matches this same value against the result code to take the address branch.
     */
    private static final int ADDRESS_REQUEST_COE = 6;
    // 拍照
    public static final int REQUEST_CODE_CAM = 1;
    // 相册
    public static final int REQUEST_CODE_LOCAL = 2;

    /**
     * The three photo slots, filled in order 1, 2, 3; the add button opens the picture chooser and
     * is hidden once slot 3 is filled from a gallery pick.
     */
    private ImageView die_queInfoGv_imgIv1;
    private ImageView die_queInfoGv_imgIv2;
    private ImageView die_queInfoGv_imgIv3;
    private ImageView die_queInfoGv_addImgIv;

    private RelativeLayout die_up_tag;
    private TextView mytag;

    private LinearLayout right_evabt;
    private LinearLayout leftbt;

    private TextView image_exple;

    private LinearLayout l1_text, lin4, lintext;
    private TextView next1, next2, next3, next4;

    private Context mContext;
    /**
     * Number of filled photo slots, from 0 to 3; it selects which slot displayImg fills next and
     * is reset by the compaction in onActivityResult.
     */
    private int imgNum = 0;
    private Bitmap image = null;
    /**
     * Longest-edge limit in pixels used when shrinking picked pictures.
     */
    private int mWidth = 960;

    /**
     * Slot (1 to 3) that was last opened in the photo viewer, read when the viewer returns with
     * request code 5.
     */
    private int pictype = 0;
    /**
     * Server file names of existing photos, split from a comma-separated string; only filled in
     * mode "4".
     */
    String[] imgeurl;
    /**
     * Keys of Config.imagemap that moreimages uploads, rebuilt in ascending key order before each
     * upload.
     */
    List<String> imageStrings = new ArrayList<String>();
    /**
     * Set when submit is pressed, so a successful profile save is followed by the photo upload.
     */
    boolean is_sendimage = false;
    private RelativeLayout die_up_profession;
    private RelativeLayout die_up_address;
    private RelativeLayout die_up_employer;
    private TextView profession;
    private TextView address;
    private TextView employer;
    /**
     * Index into professionItem of the title picked in the dialog; lower index means higher rank.
     */
    private int idProfession;

    private String[] professionItem = new String[]{"正高", "副高", "中级", "初级"};
    private String type = "";

    /**
     * Index of the title shown when the dialog opened, used as the floor for the "only upward"
     * rule.
     */
    int oldsel = 0;

    private long lastClickTime;
    /**
     * True while a save or upload is running; blocks a second submit until a result handler clears
     * it.
     */
    private boolean is_send = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dietican_updateinfor);
        mContext = this;
        findView();
        onClick();
        // The static map is replaced on every creation, so photos chosen on an earlier visit are
        // not counted or uploaded.
        Config.imagemap = new HashMap<String, Bitmap>();
    }

    private void findView() {

        die_queInfoGv_imgIv1 = (ImageView) this
                .findViewById(R.id.die_queInfoGv_imgIv1);
        die_queInfoGv_imgIv2 = (ImageView) this
                .findViewById(R.id.die_queInfoGv_imgIv2);
        die_queInfoGv_imgIv3 = (ImageView) this
                .findViewById(R.id.die_queInfoGv_imgIv3);
        die_queInfoGv_addImgIv = (ImageView) this
                .findViewById(R.id.die_queInfoGv_addImgIv);
        right_evabt = (LinearLayout) findViewById(R.id.right_evabt);
        leftbt = (LinearLayout) findViewById(R.id.leftbt);

        l1_text = (LinearLayout) findViewById(R.id.l1_text);
        lin4 = (LinearLayout) findViewById(R.id.lin4);
        lintext = (LinearLayout) findViewById(R.id.lintext);

        next1 = (TextView) findViewById(R.id.next1);
        next2 = (TextView) findViewById(R.id.next2);
        next3 = (TextView) findViewById(R.id.next3);
        next4 = (TextView) findViewById(R.id.next4);

        image_exple = (TextView) findViewById(R.id.image_exple);

        right_evabt.setOnClickListener(this);
        leftbt.setOnClickListener(this);
        image_exple.setOnClickListener(this);

        die_up_profession = (RelativeLayout) findViewById(R.id.die_up_profession);
        die_up_address = (RelativeLayout) findViewById(R.id.die_up_address);
        die_up_employer = (RelativeLayout) findViewById(R.id.die_up_employer);

        profession = (TextView) findViewById(R.id.profession);
        address = (TextView) findViewById(R.id.address);
        employer = (TextView) findViewById(R.id.employer);
        mytag = (TextView) findViewById(R.id.mytag);
        die_up_tag = (RelativeLayout) findViewById(R.id.die_up_tag);

        // The caller must supply a "type" extra: "1" keeps every row, "2" hides the tag row and
        // marks the record's update type as 1, "3" hides lin4 and the tag row, "4" is the
        // read-only photo view.
        type = this.getIntent().getStringExtra("type");
        if (type.equals("2")) {
            die_up_tag.setVisibility(View.GONE);
            Config.dieticanAuthVo.setUpdateType(1);
        } else if (type.equals("1")) {
            // type 1 keeps every view visible
        } else if (type.equals("3")) {
            lin4.setVisibility(View.GONE);
            die_up_tag.setVisibility(View.GONE);
        } else if (type.equals("4")) {
            lin4.setVisibility(View.GONE);
            die_up_tag.setVisibility(View.GONE);
            right_evabt.setVisibility(View.GONE);
            die_queInfoGv_addImgIv.setVisibility(View.GONE);
            l1_text.setVisibility(View.GONE);
            lintext.setVisibility(View.GONE);
            next1.setBackgroundResource(getResources().getColor(
                    R.color.transparen));
            next2.setBackgroundResource(getResources().getColor(
                    R.color.transparen));
            next3.setBackgroundResource(getResources().getColor(
                    R.color.transparen));
            next4.setBackgroundResource(getResources().getColor(
                    R.color.transparen));
            // Each name is appended to the server download URL; only one, two or three names are
            // handled, e.g. "a,b" shows slots 1 and 2 and hides slot 3.
            imgeurl = Config.dieticanAuthVo.getImages().split(",");
            if (imgeurl.length == 1) {// 一张图片
                die_queInfoGv_imgIv1.setVisibility(View.VISIBLE);
                die_queInfoGv_imgIv2.setVisibility(View.GONE);
                die_queInfoGv_imgIv3.setVisibility(View.GONE);
                ImageLoader.getInstance().displayImage(
                        ApiService.serverUrl + "index/processDownload?file="
                                + imgeurl[0], die_queInfoGv_imgIv1);
            } else if (imgeurl.length == 2) {
                die_queInfoGv_imgIv1.setVisibility(View.VISIBLE);
                die_queInfoGv_imgIv2.setVisibility(View.VISIBLE);
                die_queInfoGv_imgIv3.setVisibility(View.GONE);

                ImageLoader.getInstance().displayImage(
                        ApiService.serverUrl + "index/processDownload?file="
                                + imgeurl[0], die_queInfoGv_imgIv1);
                ImageLoader.getInstance().displayImage(
                        ApiService.serverUrl + "index/processDownload?file="
                                + imgeurl[1], die_queInfoGv_imgIv2);
            } else if (imgeurl.length == 3) {
                die_queInfoGv_imgIv1.setVisibility(View.VISIBLE);
                die_queInfoGv_imgIv2.setVisibility(View.VISIBLE);
                die_queInfoGv_imgIv3.setVisibility(View.VISIBLE);

                ImageLoader.getInstance().displayImage(
                        ApiService.serverUrl + "index/processDownload?file="
                                + imgeurl[0], die_queInfoGv_imgIv1);
                ImageLoader.getInstance().displayImage(
                        ApiService.serverUrl + "index/processDownload?file="
                                + imgeurl[1], die_queInfoGv_imgIv2);
                ImageLoader.getInstance().displayImage(
                        ApiService.serverUrl + "index/processDownload?file="
                                + imgeurl[2], die_queInfoGv_imgIv3);
            }
        }
    }

    private void onClick() {

        // All rows share this activity as listener; onClick(View) dispatches on the view id.
        die_queInfoGv_imgIv1.setOnClickListener(this);
        die_queInfoGv_imgIv2.setOnClickListener(this);
        die_queInfoGv_imgIv3.setOnClickListener(this);
        die_up_tag.setOnClickListener(this);
        die_queInfoGv_addImgIv.setOnClickListener(this);
        die_up_profession.setOnClickListener(this);
        die_up_address.setOnClickListener(this);
        die_up_employer.setOnClickListener(this);

    }

    /**
     * Treats a click within 1000 ms of the last accepted click as a double click. lastClickTime
     * moves only when a click is accepted, e.g. accepted at 0 ms, rejected at 500 ms, accepted at
     * 1200 ms because the gap is measured from 0.
     */
    public boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        if (0 <= timeD && timeD <= 1000) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.leftbt:
                finish();
                break;
            case R.id.right_evabt:
                // Marking is_sendimage before the checks means any later profile save from this
                // button is followed by an upload.
                is_sendimage = true;
                // At least one photo slot must hold a picture before anything is sent.
                if (Config.imagemap.containsKey("1")
                        || Config.imagemap.containsKey("2")
                        || Config.imagemap.containsKey("3")) {
                    // Both the in-flight flag and the double-click window must pass before the
                    // save starts.
                    if (!is_send && !isFastDoubleClick()) {
                        senddata();
                    }
                } else {
                    Toast.makeText(this, "请选择图片", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.die_queInfoGv_imgIv1:
                // pictype tells onActivityResult which slot the viewer was opened for; every slot
                // opens the viewer with request code 5.
                pictype = 1;
                intent = new Intent(this, PhotoPriViewerActivity.class);
                if (type.equals("4")) {
                    // In read-only mode the viewer gets "5" followed by the server file name of
                    // this slot; otherwise it gets the slot number as text.
                    intent.putExtra("type", "5" + imgeurl[0]);
                } else {
                    intent.putExtra("type", "1");
                }
                startActivityForResult(intent, 5);
                break;
            case R.id.die_queInfoGv_imgIv2:
                pictype = 2;
                intent = new Intent(this, PhotoPriViewerActivity.class);
                if (type.equals("4")) {
                    intent.putExtra("type", "5" + imgeurl[1]);
                } else {
                    intent.putExtra("type", "2");
                }
                startActivityForResult(intent, 5);
                break;
            case R.id.die_queInfoGv_imgIv3:
                pictype = 3;
                intent = new Intent(this, PhotoPriViewerActivity.class);
                if (type.equals("4")) {
                    intent.putExtra("type", "5" + imgeurl[2]);
                } else {
                    intent.putExtra("type", "3");
                }
                startActivityForResult(intent, 5);
                break;
            case R.id.die_queInfoGv_addImgIv:
                // Slot counts 0, 1 and 2 all open the same chooser with request code 1; with 3
                // filled slots the tap does nothing.
                if (imgNum == 0) {
                    Intent mIntent = new Intent(UpDateImgeActivity.this,
                            SelectDelPopupWindow.class);
                    startActivityForResult(mIntent, 1);
                }
                if (imgNum == 1) {
                    Intent mIntent = new Intent(UpDateImgeActivity.this,
                            SelectDelPopupWindow.class);
                    startActivityForResult(mIntent, 1);
                }
                if (imgNum == 2) {
                    Intent mIntent = new Intent(UpDateImgeActivity.this,
                            SelectDelPopupWindow.class);
                    startActivityForResult(mIntent, 1);
                }

                break;

            case R.id.image_exple:
                Intent intent6 = new Intent(this,
                        PhotoPriViewerSmallActivity.class);
                intent6.putExtra("type", "6");
                startActivity(intent6);
                break;
            // Saves the profile without the photo upload, since is_sendimage is cleared first.
            case R.id.no_acc:
                is_sendimage = false;
                if (!is_send) {
                    senddata();
                }
                break;
            case R.id.die_up_profession:
                // Finds the index of the title currently shown; if none matches, sel and oldsel
                // stay 0 and idProfession keeps its earlier value.
                oldsel = 0;
                if (!type.equals("4")) {
                    int sel = 0;
                    for (int i = 0; i < professionItem.length; i++) {
                        if (professionItem[i]
                                .equals(profession.getText().toString())) {
                            sel = i;
                            idProfession = sel;
                            oldsel = sel;
                        }
                    }
                    new AlertDialog.Builder(mContext)
                            .setTitle("设置职称")
                            .setSingleChoiceItems(professionItem, sel,
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(
                                                DialogInterface dialog,
                                                int which) {
                                            // Only records the tapped row; the title is applied on
                                            // confirm.
                                            idProfession = which;
                                        }
                                    })
                            .setPositiveButton("确定",
                                    new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(
                                                DialogInterface arg0, int arg1) {
                                            // Rank may only rise, which means the index may only
                                            // fall: from 中级 (index 2), picking 副高 (1) is accepted,
                                            // while picking 初级 (3) gives 2 < 3 and shows the
                                            // warning.
                                            if (oldsel < idProfession) {
                                                Toast.makeText(
                                                        UpDateImgeActivity.this,
                                                        "职称更新只能上升不能下降",
                                                        Toast.LENGTH_SHORT)
                                                        .show();
                                            } else {
                                                profession
                                                        .setText(professionItem[idProfession]);
                                                // The picked title is written both to the shared
                                                // Config.jobtitle and to the record that senddata
                                                // submits.
                                                Config.jobtitle = professionItem[idProfession];
                                                Config.dieticanAuthVo
                                                        .setJobTitle(professionItem[idProfession]);
                                            }

                                        }
                                    })
                            .setNegativeButton("取消",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(
                                                DialogInterface dialog,
                                                int which) {
                                        }
                                    }).show();
                }
                break;
            case R.id.die_up_tag:
                // The tag, address and employer rows are inert in read-only mode.
                if (!type.equals("4")) {
                    Intent mIntent = new Intent(this, SelTagTypeActivity.class);
                    mIntent.putExtra("type", "3");
                    startActivity(mIntent);
                }
                break;
            case R.id.die_up_address:
                if (!type.equals("4")) {
                    Intent mIntent = new Intent(UpDateImgeActivity.this,
                            MySetAddressActivity.class);
                    // Request code 6 matches ADDRESS_REQUEST_COE, which onActivityResult checks.
                    startActivityForResult(mIntent, 6);
                }
                break;
            case R.id.die_up_employer:
                if (!type.equals("4")) {
                    // An employer can only be picked after a location is set, since the location
                    // is stored first by the address result.
                    if (Config.dieticanAuthVo.getLocation() == null) {
                        Toast.makeText(this, "请选择所在地", Toast.LENGTH_SHORT).show();
                    } else {
                        Intent mIntent = new Intent(this,
                                SelectEmployerActivity.class);
                        mIntent.putExtra("type", "2");
                        startActivity(mIntent);
                    }
                }
                break;
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // Rows are refreshed from the shared record on every resume, so values set by the tag and
        // employer screens appear when this screen returns to the front.
        if (Config.dieticanAuthVo.getLocation() != null) {
            address.setText(Config.dieticanAuthVo.getLocation()
                    + Config.dieticanAuthVo.getCity());
        }
        if (Config.dieticanAuthVo.getTagType() != null) {
            // A tag value of the form "label-id" shows the label and keeps only the id in the
            // record, e.g. "A-7" shows "A" and stores "7"; a value without "-" is shown unchanged
            // and left as is.
            mytag.setText(Config.dieticanAuthVo.getTagType().split("-")[0]);
            if (Config.dieticanAuthVo.getTagType().split("-").length > 1) {
                Config.dieticanAuthVo.setTagType(Config.dieticanAuthVo
                        .getTagType().split("-")[1]);
            }
        }
        if (Config.dieticanAuthVo.getJobTitle() != null) {
            profession.setText(Config.dieticanAuthVo.getJobTitle());
            Config.jobtitle = Config.dieticanAuthVo.getJobTitle();
        }
        if (Config.dieticanAuthVo.getCompany() != null
                && !Config.dieticanAuthVo.getCompany().equals("")) {
            employer.setText(Config.dieticanAuthVo.getCompany());
        }
        // Sex, real name and clinical experience are copied from Config.mydieticanAuthVo into the
        // record each resume, so senddata submits them with the edited fields.
        Config.dieticanAuthVo.setSex(Config.mydieticanAuthVo.getSex());
        Config.dieticanAuthVo.setRealName(Config.mydieticanAuthVo
                .getRealName());
        Config.dieticanAuthVo.setClinicalExperience(Config.mydieticanAuthVo
                .getClinicalExperience());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The outer switch is on the result code; the request code only separates the viewer (5)
        // from picture picks.
        switch (resultCode) {
            case RESULT_OK:
                if (requestCode == 5) {
                    // After the viewer returns, the remaining pictures are shifted down so they
                    // stay contiguous from slot 1, and imgNum is set to the new count.
                    switch (pictype) {
                        case 1:
                            // Only slots 1 and 2 were filled: picture 2 moves to key "1", key "2"
                            // is removed, and one slot remains.
                            if (Config.imagemap.containsKey("2")
                                    && !Config.imagemap.containsKey("3")) {
                                die_queInfoGv_imgIv2.setVisibility(View.GONE);
                                die_queInfoGv_imgIv3.setVisibility(View.GONE);
                                die_queInfoGv_addImgIv.setVisibility(View.VISIBLE);
                                Config.imagemap.put("1", Config.imagemap.get("2"));
                                die_queInfoGv_imgIv1.setImageBitmap(Config.imagemap
                                        .get("1"));
                                Config.imagemap.remove("2");
                                imgNum = 1;
                            } else if (Config.imagemap.containsKey("2")
                                    && Config.imagemap.containsKey("3")) {
                                // All three were filled: "2" moves to "1" and "3" moves to "2",
                                // key "3" is removed, and two slots remain with the add button
                                // shown again.
                                die_queInfoGv_imgIv3.setVisibility(View.GONE);
                                die_queInfoGv_addImgIv.setVisibility(View.VISIBLE);
                                Config.imagemap.put("1", Config.imagemap.get("2"));
                                Config.imagemap.put("2", Config.imagemap.get("3"));
                                die_queInfoGv_imgIv1.setImageBitmap(Config.imagemap
                                        .get("1"));
                                die_queInfoGv_imgIv2.setImageBitmap(Config.imagemap
                                        .get("2"));
                                Config.imagemap.remove("3");
                                imgNum = 2;

                            } else if (!Config.imagemap.containsKey("2")
                                    && !Config.imagemap.containsKey("3")) {
                                // Slot 1 was the only filled slot, so every slot is hidden and the
                                // count returns to 0.
                                die_queInfoGv_imgIv1.setVisibility(View.GONE);
                                die_queInfoGv_imgIv2.setVisibility(View.GONE);
                                die_queInfoGv_imgIv3.setVisibility(View.GONE);
                                die_queInfoGv_addImgIv.setVisibility(View.VISIBLE);
                                imgNum = 0;
                            }
                            break;
                        case 2:
                            // With slot 3 filled, picture 3 moves to key "2" and the count becomes
                            // 2; otherwise slot 2 is simply hidden and the count becomes 1.
                            if (Config.imagemap.containsKey("3")) {
                                die_queInfoGv_imgIv3.setVisibility(View.GONE);
                                die_queInfoGv_addImgIv.setVisibility(View.VISIBLE);
                                Config.imagemap.put("2", Config.imagemap.get("3"));
                                die_queInfoGv_imgIv2.setImageBitmap(Config.imagemap
                                        .get("2"));
                                Config.imagemap.remove("3");
                                imgNum = 2;

                            } else {
                                die_queInfoGv_imgIv2.setVisibility(View.GONE);
                                imgNum = 1;
                            }
                            break;
                        case 3:
                            // Slot 3 is the last slot, so nothing shifts; the add button is shown
                            // again.
                            die_queInfoGv_imgIv3.setVisibility(View.GONE);
                            die_queInfoGv_addImgIv.setVisibility(View.VISIBLE);
                            imgNum = 2;
                            break;
                    }
                } else {
                    // Any other successful request is a camera or gallery pick handled by
                    // displayImg.
                    displayImg(data);
                }
                break;

            // The address comes back as "region,city": commas are stripped for display, and parts
            // 0 and 1 are stored as location and city.
            case ADDRESS_REQUEST_COE:
                if (data != null) {
                    addresses = data.getExtras().getString(
                            "ADDRESS_REQUEST_COE");
                    address.setText(addresses.replace(",", ""));
                    Config.dieticanAuthVo.setLocation(addresses.split(",")[0]);
                    Config.dieticanAuthVo.setCity(addresses.split(",")[1]);
                }
                break;
        }
    }

    private void displayImg(Intent intent) {
        // A cancelled pick can deliver no intent, in which case nothing changes.
        if (intent == null) {
            return;
        }

        // A content URI means a gallery pick, decoded and shrunk from the stream; without one, the
        // camera result is read from the "data" extra as a bitmap.
        Uri mImgUri = intent.getData();
        System.out.println("uri____:" + mImgUri);
        if (mImgUri != null) {
            try {
                image = getThumbnail(mImgUri, mWidth);
                // The picture goes into the slot after the last filled one, and imgNum rises only
                // when a bitmap was produced; with 3 slots filled, no branch matches and the pick
                // is dropped.
                if (image != null && imgNum == 0) {
                    die_queInfoGv_imgIv1.setImageBitmap(image);
                    die_queInfoGv_imgIv1.setVisibility(View.VISIBLE);
                    Config.imagemap.put("1", image);
                    imgNum++;
                } else if (image != null && imgNum == 1) {
                    die_queInfoGv_imgIv2.setImageBitmap(image);
                    die_queInfoGv_imgIv2.setVisibility(View.VISIBLE);
                    Config.imagemap.put("2", image);
                    imgNum++;
                } else if (image != null && imgNum == 2) {
                    die_queInfoGv_imgIv3.setImageBitmap(image);
                    die_queInfoGv_imgIv3.setVisibility(View.VISIBLE);
                    // Filling slot 3 from a gallery pick hides the add button.
                    die_queInfoGv_addImgIv.setVisibility(View.GONE);
                    Config.imagemap.put("3", image);
                    imgNum++;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Bundle extras = intent.getExtras();
            if (extras != null) {
                // The camera path fills slots in the same order as the gallery path.
                Bitmap camImage = (Bitmap) extras.getParcelable("data");
                image = getImgThumbnail(camImage, mWidth);
                image = camImage;
                if (image != null && imgNum == 0) {
                    die_queInfoGv_imgIv1.setImageBitmap(image);
                    die_queInfoGv_imgIv1.setVisibility(View.VISIBLE);
                    Config.imagemap.put("1", image);
                    imgNum++;
                } else if (image != null && imgNum == 1) {
                    die_queInfoGv_imgIv2.setImageBitmap(image);
                    die_queInfoGv_imgIv2.setVisibility(View.VISIBLE);
                    Config.imagemap.put("2", image);
                    imgNum++;
                } else if (image != null && imgNum == 2) {
                    die_queInfoGv_imgIv3.setImageBitmap(image);
                    die_queInfoGv_imgIv3.setVisibility(View.VISIBLE);
                    Config.imagemap.put("3", image);
                    imgNum++;
                }
            }
        }
    }

    private Bitmap getThumbnail(Uri uri, int size)
            throws FileNotFoundException, IOException {
        // Decodes in two passes: first only the dimensions, then the pixels with a subsampling
        // factor.
        InputStream input = this.getContentResolver().openInputStream(uri);

        BitmapFactory.Options onlyBoundsOptions = new BitmapFactory.Options();
        // inJustDecodeBounds fills outWidth and outHeight without allocating pixels; a value of -1
        // means the stream could not be decoded, and null is returned.
        onlyBoundsOptions.inJustDecodeBounds = true;
        onlyBoundsOptions.inDither = true;// optional
        onlyBoundsOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;// optional
        BitmapFactory.decodeStream(input, null, onlyBoundsOptions);
        input.close();
        if ((onlyBoundsOptions.outWidth == -1)
                || (onlyBoundsOptions.outHeight == -1))
            return null;

        // The longer edge decides the scale, so portrait and landscape pictures are limited the
        // same way.
        int originalSize = (onlyBoundsOptions.outHeight > onlyBoundsOptions.outWidth) ? onlyBoundsOptions.outHeight
                : onlyBoundsOptions.outWidth;

        // The division is done on ints before widening, e.g. a 4000x3000 picture with size 960
        // gives 4000/960 = 4, so ratio 4.0; 3000 gives 3.0.
        double ratio = (originalSize > size) ? (originalSize / size) : 1.0;

        BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
        // The ratio is rounded down to a power of two, e.g. 4.0 gives inSampleSize 4 and a picture
        // of about 1000x750, while 3.0 gives 2.
        bitmapOptions.inSampleSize = getPowerOfTwoForSampleRatio(ratio);
        bitmapOptions.inDither = true;// optional
        bitmapOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;// optional
        // The first pass consumed the stream, so it is opened again for the real decode.
        input = this.getContentResolver().openInputStream(uri);
        Bitmap bitmap = BitmapFactory.decodeStream(input, null, bitmapOptions);
        input.close();
        return bitmap;
    }

    /**
     * 按大小等比例缩放图片
     */
    private Bitmap getImgThumbnail(Bitmap bit, int size) {
        // A null bitmap gives a null result.
        if (bit == null) {
            return null;
        }
        int w = bit.getWidth();
        int h = bit.getHeight();
        int originalSize = (h > w) ? h : w;
        // Integer division again: 2000x1000 with size 960 gives 2000/960 = 2, so a scale of 1/2
        // and a 1000x500 result; pictures within the limit keep ratio 1.
        float ratio = (originalSize > size) ? (originalSize / size) : 1.0f;

        Matrix matrix = new Matrix();
        matrix.postScale(1 / ratio, 1 / ratio);
        // createBitmap with the matrix returns a scaled copy; the final true enables filtering
        // while scaling.
        Bitmap result = Bitmap.createBitmap(bit, 0, 0, w, h, matrix, true);
        return result;
    }

    private int getPowerOfTwoForSampleRatio(double ratio) {
        // highestOneBit of the floored ratio keeps only its top bit, e.g. 6.0 gives 4 and 3.0
        // gives 2; a ratio below 1 floors to 0, and 1 is returned for it.
        int k = Integer.highestOneBit((int) Math.floor(ratio));
        if (k == 0)
            return 1;
        else
            return k;
    }

    private void moreimages() {
        // Keys are collected in order "1", "2", "3", so part numbering follows slot order.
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
        new WinAsyncTask<Object, Integer, SmsVo>() {
            @Override
            protected SmsVo doInBackgroundTask(Object... params)
                    throws Exception {
                Map<String, TypedFile> files = new HashMap<String, TypedFile>();
                // Each bitmap is written to a new file named by FileUtil.getFileName and sent as
                // an octet-stream part.
                for (int i = 0; i < imageStrings.size(); i++) {
                    if (Config.imagemap.get(imageStrings.get(i)) != null) {
                        File picture = null;
                        String tempFileName = FileUtil.getFileName();
                        if (FileUtil.saveImgFile(
                                Config.imagemap.get(imageStrings.get(i)),
                                tempFileName)) {
                            String tempFilePath = tempFileName;
                            picture = new File(tempFilePath);
                            TypedFile imgFile = new TypedFile(
                                    "application/octet-stream", picture);
                            // The part index is the position in imageStrings, not the slot key,
                            // e.g. keys "1" and "3" become file[0] and file[1]; a picture whose
                            // save fails leaves its index unused.
                            files.put("file[" + i + "]", imgFile);
                        }

                    }

                }
                // All parts go out in one request, with the second argument 0.
                return ApiService.getHttpService().uploadFiles(files, 0);
            }

            @Override
            protected void onPostExecuted(SmsVo result) {
                // Every outcome clears is_send so submit can be pressed again; only a zero code
                // broadcasts a fixed action and closes the screen.
                if (result == null) {
                    is_send = false;
                    Toast.makeText(UpDateImgeActivity.this, "网络链接异常",
                            Toast.LENGTH_SHORT).show();
                } else if (result.getCode() == 0) {
                    is_send = false;
                    Toast.makeText(UpDateImgeActivity.this, "成功",
                            Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent();
                    intent.setAction("com.task.recevie.baseinfo");
                    sendBroadcast(intent);
                    finish();
                } else {
                    is_send = false;
                    Toast.makeText(UpDateImgeActivity.this, result.getInfo(),
                            Toast.LENGTH_SHORT).show();
                }
            }
        }.execute();
    }

    /**
     * Last "region,city" string returned by the address picker.
     */
    private String addresses;

    private void senddata() {
        // Set before the task starts so taps during the request are ignored; it is cleared when
        // the save fails or when the chained upload finishes.
        is_send = true;
        new AsyncTask<Object, Integer, SmsVo>() {
            @Override
            protected SmsVo doInBackground(Object... params) {
                SmsVo result = null;
                try {
                    // Mode "1" submits the record with upAuthentication; every other mode uses
                    // saveupAuthentication.
                    if (type.equals("1")) {
                        result = ApiService.getHttpService()
                                .upAuthentication(Config.dieticanAuthVo);
                    } else {
                        result = ApiService.getHttpService()
                                .saveupAuthentication(Config.dieticanAuthVo);
                    }
                } catch (Exception e) {
                    // Any exception leaves result null, which onPostExecute reports as a network
                    // error.
                    e.printStackTrace();
                }
                return result;
            }

            @Override
            protected void onPostExecute(SmsVo result) {
                if (result == null) {
                    is_send = false;
                    Toast.makeText(UpDateImgeActivity.this, "网络链接异常",
                            Toast.LENGTH_SHORT).show();
                } else if (result.getCode() == 0) {
                    // On success the photo upload follows only when submit was pressed; in that
                    // case is_send stays set until moreimages reports back.
                    if (is_sendimage) {
                        moreimages();
                    }
                } else {
                    is_send = false;
                    Toast.makeText(UpDateImgeActivity.this, result.getInfo(),
                            Toast.LENGTH_SHORT).show();
                }
            }

        }.execute();

    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the MobclickAgent.onResume call in onResume, as the analytics SDK expects
        // both calls per screen.
        MobclickAgent.onPause(this);
    }

}
