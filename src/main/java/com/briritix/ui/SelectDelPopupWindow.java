/*
 * Dialog-styled activity that offers camera capture, a gallery pick and a third action whose label
 * depends on the "type" extra, and reports the choice back through setResult. Camera and gallery
 * are started for result with request codes 1 and 2. When either returns OK, onActivityResult puts
 * the image Uri into the Intent this activity was started with and returns it. The third button
 * returns that Intent with null data, except for type "4", which sets
 * AnswerPatientsActivity.issetover instead. captureUri is kept in the saved state so a camera
 * result can still be matched after the activity is recreated.
 */
package com.briritix.ui;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.briritix.yysapp.R;

import java.io.File;

/**
 * 选择更改弹窗
 *
 */
public class SelectDelPopupWindow extends Activity implements View.OnClickListener {
    private Button btn_pick_photo;
    private Button btn_take_photo;
    private Button btn_write;
    private LinearLayout layout;
    /**
     * The launching Intent is reused as the result Intent, so any extras the caller sent come back
     * with the chosen data.
     */
    private Intent intent;
    /**
     * String.valueOf turns a missing extra into the text "null", so type is never null and the
     * equals checks cannot throw.
     */
    private String type = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aaert_select_del_dialog);
        intent = getIntent();
        type = String.valueOf(intent.getStringExtra("type"));
        // Restored here because the activity may be recreated while the camera app is in front,
        // before onActivityResult arrives.
        captureUri = savedInstanceState == null ? null : (Uri) savedInstanceState.getParcelable("captureUri");
        btn_take_photo = (Button) this
                .findViewById(R.id.btn_take_photo);
        btn_pick_photo = (Button) this
                .findViewById(R.id.btn_pick_photo);
        btn_write = (Button) this
                .findViewById(R.id.btn_pick_write);
        // "3" and "4" relabel the third button; any other value, including "2", keeps the layout's
        // text.
        if (type.equals("3")){
            btn_write.setText("取消关联");
        }else if(type.equals("2")){
            // 类型2保持按钮默认文字
        }else if(type.equals("4")){
            btn_write.setText("结束会话");
        }

        layout = (LinearLayout) this.findViewById(R.id.pop_layout);
        // Clicks inside the panel are consumed here, so only touches outside it reach onTouchEvent
        // and close the window.
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(getApplicationContext(), "提示：点击窗口外部关闭窗口！",
                        Toast.LENGTH_SHORT).show();
            }
        });
        // 添加按钮监听
        btn_write.setOnClickListener(this);
        btn_pick_photo.setOnClickListener(this);
        btn_take_photo.setOnClickListener(this);
        findViewById(R.id.btn_cancel).setOnClickListener(this);
    }

    // 实现onTouchEvent触屏函数但点击屏幕时销毁本Activity
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Closes without calling setResult, so the caller sees a canceled result with no data.
        finish();
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        // 处理结果
        if (resultCode == Activity.RESULT_OK) {
            // If the result is not OK, the window stays open so the user can choose again.
            switch (requestCode) {
                case 1:
                    // A camera image is saved to the file chosen in takePhoto, not returned in
                    // data. If captureUri was lost, the intent's data is left as it was.
                    if (captureUri != null)
                        intent.setData(captureUri);
                    break;
                case 2:
                    Uri uriFromGallery = data.getData();
                    intent.setData(uriFromGallery);
                    break;
            }
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }

    /**
     * Set to null on every button press, so a path from an earlier capture is never returned for a
     * later choice.
     */
    private Uri captureUri;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("captureUri", captureUri);
    }

    // 按钮点击处理
    @Override
    public void onClick(View v) {
        captureUri = null;
        switch (v.getId()) {
            case R.id.btn_take_photo:
                try {
                    takePhoto();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.btn_pick_photo:
                try {
                    pickPhoto();
                } catch (ActivityNotFoundException e) {

                }
                break;
            case R.id.btn_pick_write:
                // Null data tells the caller that the third action was chosen rather than an
                // image.
                if (!type.equals("4")) {
                    intent.setData(null);
                    setResult(RESULT_OK, intent);
                }else {
                    // For type "4" the activity finishes without setResult and signals through
                    // this static flag instead.
                    AnswerPatientsActivity.issetover = true;
                }
                finish();
                break;
            case R.id.btn_cancel:
                setResult(RESULT_CANCELED, intent);
                finish();
            default:
                break;
        }
    }

    private void takePhoto() {
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            Intent getImageByCamera = new Intent(
                    MediaStore.ACTION_IMAGE_CAPTURE);
            // Fixed file name in the DCIM folder, so each capture overwrites the previous one.
            captureUri = Uri.fromFile(new File(Environment
                    .getExternalStorageDirectory()
                    + File.separator
                    + Environment.DIRECTORY_DCIM, "faceCamTempImage.jpg"));
            getImageByCamera.putExtra(MediaStore.EXTRA_OUTPUT, captureUri);
            startActivityForResult(getImageByCamera,
                    1);
        } else {
            // With no mounted external storage there is nowhere to write the capture, so the
            // camera is not started.
            Toast.makeText(this, "内存卡不存在", Toast.LENGTH_LONG).show();
        }

    }

    private void pickPhoto() {
        Intent getImage = new Intent();
        // Accepts any image MIME type. The chosen content Uri comes back through data.getData().
        getImage.setType("image/*");
        getImage.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(getImage, 2);
    }
}
