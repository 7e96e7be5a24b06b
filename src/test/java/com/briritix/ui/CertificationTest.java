/*
 * Drives account certification from start to finish under Robolectric. The form, RegAertActivity,
 * is filled through its dialogs and the screens it launches. Robolectric does not run the activity
 * stack, so each child screen is built by hand from the intent the previous screen started, and
 * its result is handed back with receiveResult. The choose, pickAddress and addPhoto helpers wrap
 * those round trips. The tests then read back what the test backend's Account received: its
 * profile fields and attestType, first after a full submission and then after the photos are
 * skipped. Static state in Config, namely mydieticanAuthVo and imagemap, is shared across the
 * screens, and the tests set it and read it back.
 */
package com.briritix.ui;

import static com.briritix.TestSupport.loggedIn;
import static com.briritix.TestSupport.offline;
import static com.briritix.TestSupport.push;
import static com.briritix.TestSupport.settle;
import static com.briritix.TestSupport.toast;
import static com.briritix.TestSupport.waitForNext;
import static com.briritix.TestSupport.waitForToast;
import static com.briritix.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import backend.Account;

import com.briritix.bean.Config;
import com.briritix.ui.recourt.RegAertActivity;
import com.briritix.ui.recourt.SelTagTypeActivity;
import com.briritix.ui.recourt.SelectEmployerActivity;
import com.briritix.ui.recourt.UpImgeActivity;
import com.briritix.ui.recourt.WriteEmployerActivity;
import com.briritix.yysapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;

/** Certifying a new account. */
@RunWith(RobolectricTestRunner.class)
public class CertificationTest {

	/** Picks an item of the single-choice dialog that the row opened. */
	static void choose(View row, int item) {
		row.performClick();
		// The dialog is looked up after the click, so it is the one this row just showed. A row
		// that opens no dialog would leave an older dialog or null here.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		shadowOf(dialog).clickOnItem(item);
		// Clicking an item only marks it; the positive button commits the choice. Idling the main
		// looper then runs any work the click posted, so the row's text is updated before the
		// caller asserts on it.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Reads the current text of a view by id. A view that is not a TextView fails the cast.
	 */
	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * Runs the address picker as its own activity with the form's request intent, sets a province
	 * and a city by NumberPicker value, confirms, and returns the picker's result intent for the
	 * caller to pass back to the form.
	 */
	static Intent pickAddress(Intent request, int province, int city) {
		MySetAddressActivity picker = Robolectric.buildActivity(MySetAddressActivity.class, request).setup().get();
		NumberPicker provinces = picker.findViewById(R.id.id_province);
		provinces.setValue(province);
		// NumberPicker.setValue does not notify listeners, so the province listener is called by
		// hand. The picker then reacts to the province as it would to a scroll, before the city
		// value is set.
		shadowOf(provinces).getOnValueChangeListener().onValueChange(provinces, 0, province);
		((NumberPicker) picker.findViewById(R.id.id_city)).setValue(city);
		picker.findViewById(R.id.btn_confirm).performClick();
		// The picker must answer with result code 6, and the form is later given that same code. A
		// change on either side breaks the round trip.
		assertEquals(6, shadowOf(picker).getResultCode());
		return shadowOf(picker).getResultIntent();
	}

	/** Adds a picture to the upload screen through the photo picker and the gallery. */
	static void addPhoto(Activity upload, int color) throws Exception {
		// Two launched screens stand between the add button and the image: the popup picker and
		// the gallery. Each is answered by hand, and the picker's own result is forwarded
		// unchanged to the upload screen.
		upload.findViewById(R.id.die_queInfoGv_addImgIv).performClick();
		Intent pickerIntent = shadowOf(upload).getNextStartedActivityForResult().intent;
		SelectDelPopupWindow picker = Robolectric.buildActivity(SelectDelPopupWindow.class, new Intent(pickerIntent)).setup().get();
		picker.findViewById(R.id.btn_pick_photo).performClick();
		Intent gallery = shadowOf(picker).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
		// A real PNG file is written so that the returned file URI points at a readable image. The
		// colour argument only makes the two photos differ.
		File file = File.createTempFile("photo", ".png");
		Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		shadowOf(picker).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
		// The picker finishes itself once it gets the gallery result, and its result code and
		// intent are forwarded as they stand.
		assertTrue(picker.isFinishing());
		shadowOf(upload).receiveResult(pickerIntent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
	}

	/**
	 * Walks the form's checks in the order they fire. Submitting with no name, and then with only
	 * a name, gives two different toasts, and the unit row refuses until an address is set. The
	 * unit is first picked from a searched list and then replaced by a typed one, so the last
	 * value wins.
	 */
	@Test
	public void newAccountCertifies() throws Exception {
		Account account = loggedIn();
		// Type 1 is carried through every screen; the upload intent is later checked for it.
		ActivityController<RegAertActivity> controller = Robolectric
				.buildActivity(RegAertActivity.class, new Intent().putExtra("type", "1")).setup();
		RegAertActivity form = controller.get();
		form.findViewById(R.id.right_evabt).performClick();
		assertEquals("姓名字数请输入2至15个", toast());
		((EditText) form.findViewById(R.id.cert_rega_realNameIn)).setText("王芳");
		form.findViewById(R.id.right_evabt).performClick();
		assertEquals("请您将认证资料补充完整！", toast());
		// Item 0 of the gender dialog; the profile later records sex as 0.
		choose(form.findViewById(R.id.cert_rega_gender), 0);
		assertEquals("女", text(form, R.id.cert_rega_genderIn));

		form.findViewById(R.id.cert_rega_unit).performClick();
		// The unit row depends on the address: before one is chosen it only toasts and starts
		// nothing.
		assertEquals("请选择所在地", toast());
		form.findViewById(R.id.cert_rega_address).performClick();
		Intent addressRequest = shadowOf(form).getNextStartedActivityForResult().intent;
		// Province 18 and city 2 in the picker give the place shown. The form shows province and
		// city joined, while the profile later keeps only the city.
		shadowOf(form).receiveResult(addressRequest, 6, pickAddress(addressRequest, 18, 2));
		assertEquals("广东深圳", text(form, R.id.cert_rega_addressIn));

		form.findViewById(R.id.cert_rega_unit).performClick();
		Intent unit = shadowOf(form).getNextStartedActivity();
		SelectEmployerActivity employers = Robolectric.buildActivity(SelectEmployerActivity.class, unit).setup().get();
		ListView list = employers.findViewById(R.id.selectAnswer);
		// The employer list loads asynchronously. Unfiltered, it has five entries, and the search
		// below narrows it to one.
		waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 5);
		((EditText) employers.findViewById(R.id.employerTv)).setText("中医");
		employers.findViewById(R.id.select).performClick();
		waitUntil(() -> list.getAdapter().getCount() == 1);
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		// The employer screens are started without a result request, so the form reads the choice
		// only when it resumes. Pausing and resuming it plays that return.
		controller.pause().resume();
		assertEquals("深圳市中医院", text(form, R.id.cert_rega_unitIn));
		form.findViewById(R.id.cert_rega_unit).performClick();
		employers = Robolectric.buildActivity(SelectEmployerActivity.class, shadowOf(form).getNextStartedActivity()).setup().get();
		// The write button lets the user type a unit that is not in the list. Its value overwrites
		// the one picked before.
		employers.findViewById(R.id.writeBtn).performClick();
		WriteEmployerActivity write = Robolectric.buildActivity(WriteEmployerActivity.class,
				shadowOf(employers).getNextStartedActivity()).setup().get();
		((EditText) write.findViewById(R.id.writeInput)).setText("深圳营养研究所");
		write.findViewById(R.id.rightbt).performClick();
		controller.pause().resume();
		assertEquals("深圳营养研究所", text(form, R.id.cert_rega_unitIn));

		// Experience item 2 becomes the profile's clinicalExperience, and profession item 2 shows
		// the title checked next.
		choose(form.findViewById(R.id.cert_rega_exper), 2);
		choose(form.findViewById(R.id.cert_rega_profession), 2);
		assertEquals("中级", text(form, R.id.cert_rega_professionIn));
		// With every field filled, submitting now starts the expertise screen instead of toasting.
		form.findViewById(R.id.right_evabt).performClick();
		Intent tagsIntent = shadowOf(form).getNextStartedActivity();
		SelTagTypeActivity tags = Robolectric.buildActivity(SelTagTypeActivity.class, tagsIntent).setup().get();
		ListView fields = tags.findViewById(R.id.die_ask_lv1);
		waitUntil(() -> fields.getAdapter() != null);
		// Six taps on the first six fields: the sixth is refused with the at-most-five toast. The
		// first five stay chosen and reach the profile as tagType, joined by commas.
		for (int i = 0; i < 6; i++) {
			fields.performItemClick(fields.getAdapter().getView(i, null, fields), i, i);
		}
		assertEquals("您最多只能选择5个擅长领域！", toast());
		tags.findViewById(R.id.right_evabt).performClick();
		Intent uploadIntent = shadowOf(tags).getNextStartedActivity();
		// The certification type from the form's intent reaches the upload screen unchanged.
		assertEquals("1", uploadIntent.getStringExtra("type"));
		// back to the fields: those chosen are still chosen; before the fields load, a choice is asked for
		SelTagTypeActivity again = Robolectric.buildActivity(SelTagTypeActivity.class, tagsIntent).setup().get();
		ListView fieldsAgain = again.findViewById(R.id.die_ask_lv1);
		waitUntil(() -> fieldsAgain.getAdapter() != null);
		again.findViewById(R.id.right_evabt).performClick();
		assertEquals("1", shadowOf(again).getNextStartedActivity().getStringExtra("type"));
		// Offline, the field list cannot load, so a submit right after setup finds nothing chosen
		// and only toasts.
		offline(() -> {
			SelTagTypeActivity unloaded = Robolectric.buildActivity(SelTagTypeActivity.class, tagsIntent).setup().get();
			settle();
			unloaded.findViewById(R.id.right_evabt).performClick();
			assertEquals("请选择", toast());
		});

		UpImgeActivity upload = Robolectric.buildActivity(UpImgeActivity.class, uploadIntent).setup().get();
		// The upload screen refuses to submit with no photo.
		upload.findViewById(R.id.right_evabt).performClick();
		assertEquals("请选择照片", toast());
		addPhoto(upload, 0xff2e9e5b);
		addPhoto(upload, 0xff3b7dd8);
		// After two photos the second thumbnail slot is visible. Tapping it opens the viewer, and
		// the viewer's delete result removes that photo, leaving one entry in Config.imagemap.
		assertEquals(View.VISIBLE, upload.findViewById(R.id.die_queInfoGv_imgIv2).getVisibility());
		upload.findViewById(R.id.die_queInfoGv_imgIv2).performClick();
		Intent view = shadowOf(upload).getNextStartedActivityForResult().intent;
		PhotoPriViewerActivity viewer = Robolectric.buildActivity(PhotoPriViewerActivity.class, view).setup().get();
		viewer.findViewById(R.id.delete_photo).performClick();
		shadowOf(upload).receiveResult(view, shadowOf(viewer).getResultCode(), shadowOf(viewer).getResultIntent());
		assertEquals(View.GONE, upload.findViewById(R.id.die_queInfoGv_imgIv2).getVisibility());
		assertEquals(1, Config.imagemap.size());

		// Earlier starts are cleared, so the next started activity can only come from this
		// submission.
		shadowOf(upload).clearNextStartedActivities();
		upload.findViewById(R.id.right_evabt).performClick();
		assertEquals(HomeNewActivity.class.getName(), waitForNext(upload).getComponent().getClassName());
		// attestType becomes 1 after a submission with photos; it stays 0 when the photos are
		// skipped in the other test. The profile fields below are what each earlier step chose.
		assertEquals(1, account.attestType);
		assertEquals("王芳", account.profile.get("realName").getAsString());
		assertEquals(0, account.profile.get("sex").getAsInt());
		assertEquals("深圳", account.profile.get("city").getAsString());
		assertEquals("深圳营养研究所", account.profile.get("company").getAsString());
		assertEquals("5-10年", account.profile.get("clinicalExperience").getAsString());
		assertEquals("减重,孕产,慢病,儿童,老年", account.profile.get("tagType").getAsString());
		// Only one image name is sent because one of the two photos was deleted, and the backend
		// holds non-empty bytes under that name.
		String[] images = account.profile.get("images").getAsString().split(",");
		assertEquals(1, images.length);
		assertTrue(backend().file(images[0]).length > 0);

		// A pushed verdict of false moves attestType to 2 and finishes the form that has been open
		// since the start of the test.
		push(backend().verdict(account, false));
		assertEquals(2, account.attestType);
		assertTrue(form.isFinishing());
	}

	/**
	 * Shortcut to the shared test backend, used for its stored files and for building verdict
	 * pushes.
	 */
	private static backend.BackendServer backend() throws Exception {
		return com.briritix.TestSupport.server();
	}

	/**
	 * Skipping the photos sends the profile already held in Config.mydieticanAuthVo. attestType
	 * stays 0, tag code 3 reaches the backend as its name, and no images key is sent.
	 */
	@Test
	public void certificationWithoutPhotos() throws Exception {
		Account account = loggedIn();
		Config.mydieticanAuthVo.setRealName("李明");
		Config.mydieticanAuthVo.setSex(1);
		Config.mydieticanAuthVo.setJobTitle("初级");
		Config.mydieticanAuthVo.setTagType("3");
		UpImgeActivity upload = Robolectric.buildActivity(UpImgeActivity.class, new Intent().putExtra("type", "1")).setup().get();
		upload.findViewById(R.id.no_acc).performClick();
		assertEquals(HomeNewActivity.class.getName(), waitForNext(upload).getComponent().getClassName());
		assertEquals(0, account.attestType);
		assertEquals("慢病", account.profile.get("tagType").getAsString());
		assertTrue(!account.profile.has("images"));
	}
}
