/*
 * Exercises the profile screen, DieticianInfoActivity, against the test backend. Each field editor
 * it opens is driven and then checked against Account.profile on the server side. The screen takes
 * its status as an int keyStory inside a Bundle under the extra mIntent1. Child screens started
 * for a result are built from the recorded intents, and their results are fed back with
 * receiveResult so the profile screen can save. Saves are asynchronous, so checks wait on the
 * account's profile rather than on the views.
 */
package com.briritix.ui;

import static com.briritix.TestSupport.certified;
import static com.briritix.TestSupport.loggedIn;
import static com.briritix.TestSupport.offline;
import static com.briritix.TestSupport.server;
import static com.briritix.TestSupport.toast;
import static com.briritix.TestSupport.waitForToast;
import static com.briritix.TestSupport.waitUntil;
import static com.briritix.ui.CertificationTest.addPhoto;
import static com.briritix.ui.CertificationTest.choose;
import static com.briritix.ui.CertificationTest.pickAddress;
import static com.briritix.ui.CertificationTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import backend.Account;

import com.briritix.bean.Config;
import com.briritix.bean.DieticanAuthVo;
import com.briritix.ui.my.HeadImgActivity;
import com.briritix.ui.my.IntroduceActivity;
import com.briritix.ui.recourt.DieticianInfoActivity;
import com.briritix.ui.recourt.RegAertNameSexActivity;
import com.briritix.ui.recourt.SelTagTypeActivity;
import com.briritix.ui.recourt.SelectEmployerActivity;
import com.briritix.ui.recourt.UpDateImgeActivity;
import com.briritix.ui.recourt.UpImgeActivity;
import com.briritix.yysapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

/** The profile screen and what it opens. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

	/**
	 * Reads one string property from the account's server-side profile object. The property must
	 * exist, so callers that wait for a new value check has() first.
	 */
	private static String profile(Account account, String name) {
		return account.profile.get(name).getAsString();
	}

	/**
	 * Loads a certified profile and then changes each editable field in turn: introduction, name
	 * and gender, field, address, employer, head image. It ends on the certification materials.
	 */
	@Test
	public void profileIsShownAndSaved() throws Exception {
		// A job title and a stored one-byte image are added to the certified profile before the
		// screen loads, so the screen must show them.
		Account account = certified();
		account.profile.addProperty("jobTitle", "副高");
		account.profile.addProperty("images", server().storeFile(new byte[] { 9 }, ".jpg"));
		// keyStory 3 is used here with a certified account. The blank-account test passes -1.
		Bundle status = new Bundle();
		status.putInt("keyStory", 3);
		DieticianInfoActivity info = Robolectric.buildActivity(DieticianInfoActivity.class,
				new Intent().putExtra("mIntent1", status)).setup().get();
		waitUntil(() -> "王芳".equals(text(info, R.id.name)));
		assertEquals("副高", text(info, R.id.die_my_profession));
		assertEquals("女", text(info, R.id.die_my_hint));
		assertEquals(View.VISIBLE, info.findViewById(R.id.acc).getVisibility());

		// The introduction is first saved while offline. That shows the network-error toast, and
		// the editor stays open so the same text can be saved again once online.
		info.findViewById(R.id.die_my_introduce).performClick();
		IntroduceActivity intro = Robolectric.buildActivity(IntroduceActivity.class, shadowOf(info).getNextStartedActivity()).setup().get();
		((EditText) intro.findViewById(R.id.introduce)).setText("十年临床营养工作经验");
		offline(() -> intro.findViewById(R.id.rightbt).performClick());
		assertEquals("网络链接异常", toast());
		assertTrue(!intro.isFinishing());
		intro.findViewById(R.id.rightbt).performClick();
		waitUntil(() -> "十年临床营养工作经验".equals(account.introduce));

		// The name editor preloads the current gender. Choosing spinner position 1 is stored on
		// the server as sex "1".
		info.findViewById(R.id.die_my_name).performClick();
		RegAertNameSexActivity nameSex = Robolectric.buildActivity(RegAertNameSexActivity.class,
				shadowOf(info).getNextStartedActivity()).setup().get();
		assertEquals("女", text(nameSex, R.id.cert_rega_genderIn));
		((EditText) nameSex.findViewById(R.id.cert_rega_realNameIn)).setText("王芳芳");
		choose(nameSex.findViewById(R.id.cert_rega_gender), 1);
		nameSex.findViewById(R.id.right_evabt).performClick();
		// Both the server profile and the already open profile screen must show the new name, so
		// the screen refreshes after the save.
		waitUntil(() -> "王芳芳".equals(profile(account, "realName")) && "王芳芳".equals(text(info, R.id.name)));
		assertEquals("1", profile(account, "sex"));

		// The field picker is started for a result. Its result must be forwarded to the profile
		// screen before the tag is saved.
		info.findViewById(R.id.die_my_field).performClick();
		Intent fieldRequest = shadowOf(info).getNextStartedActivityForResult().intent;
		SelTagTypeActivity tags = Robolectric.buildActivity(SelTagTypeActivity.class, fieldRequest).setup().get();
		ListView fields = tags.findViewById(R.id.die_ask_lv1);
		waitUntil(() -> fields.getAdapter() != null);
		// Row 6 of the field list is the tag the check below expects.
		fields.performItemClick(fields.getAdapter().getView(6, null, fields), 6, 6);
		tags.findViewById(R.id.right_evabt).performClick();
		shadowOf(info).receiveResult(fieldRequest, shadowOf(tags).getResultCode(), shadowOf(tags).getResultIntent());
		waitUntil(() -> account.profile.has("tagType") && "糖尿病".equals(profile(account, "tagType")));

		// The address screen itself is not built. Its result is produced by pickAddress with the
		// first province and city, delivered with result code 6.
		info.findViewById(R.id.die_my_address).performClick();
		Intent addressRequest = shadowOf(info).getNextStartedActivityForResult().intent;
		shadowOf(info).receiveResult(addressRequest, 6, pickAddress(addressRequest, 0, 0));
		waitUntil(() -> account.profile.has("city") && "北京".equals(profile(account, "city")));

		// The employer list is plain started, not for a result. Clicking its second row saves the
		// company directly.
		info.findViewById(R.id.die_my_employer).performClick();
		SelectEmployerActivity employers = Robolectric.buildActivity(SelectEmployerActivity.class,
				shadowOf(info).getNextStartedActivity()).setup().get();
		ListView list = employers.findViewById(R.id.selectAnswer);
		waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1);
		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
		waitUntil(() -> account.profile.has("company") && "北京市第一人民医院".equals(profile(account, "company")));

		// The head image request is copied into a new Intent before the picker is built from it.
		// The original request object is then used unchanged as the key for the result passed
		// back.
		info.findViewById(R.id.my_info_img).performClick();
		Intent headRequest = shadowOf(info).getNextStartedActivityForResult().intent;
		HeadImgActivity head = Robolectric.buildActivity(HeadImgActivity.class, new Intent(headRequest)).setup().get();
		head.findViewById(R.id.localimage).performClick();
		Intent gallery = shadowOf(head).getNextStartedActivityForResult().intent;
		// A real 20 by 20 PNG is written to a temp file and returned as the gallery pick. The
		// upload therefore has content, and the stored file must be non-empty.
		File file = File.createTempFile("avatar", ".png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// Results are fed inward first: the gallery result to the head image screen, then that
		// screen's result to the profile screen, which uploads and saves img.
		shadowOf(head).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
		shadowOf(info).receiveResult(headRequest, shadowOf(head).getResultCode(), shadowOf(head).getResultIntent());
		waitUntil(() -> account.profile.has("img"));
		assertTrue(server().file(profile(account, "img")).length > 0);

		// For a certified account the materials screen is read-only: the stored photo is shown,
		// and the add-image and submit buttons are hidden.
		info.findViewById(R.id.die_my_cert).performClick();
		UpImgeActivity materials = Robolectric.buildActivity(UpImgeActivity.class, shadowOf(info).getNextStartedActivity()).setup().get();
		assertEquals("已认证", text(materials, R.id.text4));
		assertEquals(View.VISIBLE, materials.findViewById(R.id.die_queInfoGv_imgIv1).getVisibility());
		assertEquals(View.GONE, materials.findViewById(R.id.die_queInfoGv_addImgIv).getVisibility());
		assertEquals(View.GONE, materials.findViewById(R.id.right_evabt).getVisibility());
	}

	/**
	 * A fresh account has no gender, so the name editor must refuse to save a name alone.
	 */
	@Test
	public void newAccountPicksAGenderBeforeTheNameIsSaved() throws Exception {
		Account account = loggedIn();
		// Holds the shared Config auth object from before the screen loads. A new reference means
		// the screen has replaced it with the loaded profile.
		DieticanAuthVo blank = Config.mydieticanAuthVo;
		Bundle status = new Bundle();
		status.putInt("keyStory", -1);
		DieticianInfoActivity info = Robolectric.buildActivity(DieticianInfoActivity.class,
				new Intent().putExtra("mIntent1", status)).setup().get();
		waitUntil(() -> Config.mydieticanAuthVo != blank);
		info.findViewById(R.id.die_my_name).performClick();
		RegAertNameSexActivity nameSex = Robolectric.buildActivity(RegAertNameSexActivity.class,
				shadowOf(info).getNextStartedActivity()).setup().get();
		// With no gender saved, the gender field starts empty.
		assertEquals("", text(nameSex, R.id.cert_rega_genderIn));
		((EditText) nameSex.findViewById(R.id.cert_rega_realNameIn)).setText("李明");
		// The name alone is rejected with a toast and nothing is saved. After gender position 1 is
		// chosen, the same click saves both name and sex.
		nameSex.findViewById(R.id.right_evabt).performClick();
		waitForToast("请输入完整");
		choose(nameSex.findViewById(R.id.cert_rega_gender), 1);
		nameSex.findViewById(R.id.right_evabt).performClick();
		waitUntil(() -> account.profile.has("realName") && "李明".equals(profile(account, "realName")));
		assertEquals("1", profile(account, "sex"));
	}

	/**
	 * Checks that the update screen refuses a lower title, needs a photo, saves one, and does not
	 * keep that photo for a new screen.
	 */
	@Test
	public void certificationUpdateOnlyRaisesTheTitle() throws Exception {
		Account account = certified();
		Bundle status = new Bundle();
		status.putInt("keyStory", 3);
		DieticianInfoActivity info = Robolectric.buildActivity(DieticianInfoActivity.class,
				new Intent().putExtra("mIntent1", status)).setup().get();
		// Waiting for the loaded title means the profile is there before the update button is
		// pressed.
		waitUntil(() -> "中级".equals(text(info, R.id.die_my_profession)));
		info.findViewById(R.id.die_my_update).performClick();
		// The update screen starts only after an asynchronous step. The intent is captured through
		// a one-element array because a lambda can only assign through an effectively final
		// reference.
		Intent[] next = new Intent[1];
		waitUntil(() -> (next[0] = shadowOf(info).getNextStartedActivity()) != null);
		assertEquals(UpDateImgeActivity.class.getName(), next[0].getComponent().getClassName());
		UpDateImgeActivity update = Robolectric.buildActivity(UpDateImgeActivity.class, next[0]).setup().get();
		assertEquals("中级", text(update, R.id.profession));
		// Spinner position 3 is a lower title than the current one. It is refused with a toast and
		// the shown title stays unchanged. Position 0 is accepted as a higher title.
		choose(update.findViewById(R.id.die_up_profession), 3);
		assertEquals("职称更新只能上升不能下降", com.briritix.TestSupport.toast());
		assertEquals("中级", text(update, R.id.profession));
		choose(update.findViewById(R.id.die_up_profession), 0);
		assertEquals("正高", text(update, R.id.profession));
		// Submitting with no new photo is stopped locally with a toast before any upload.
		update.findViewById(R.id.right_evabt).performClick();
		assertEquals("请选择图片", toast());
		addPhoto(update, 0xffd0021b);
		update.findViewById(R.id.right_evabt).performClick();
		waitForToast("成功");
		assertEquals("正高", profile(account, "jobTitle"));
		// After the update the profile's comma-separated images hold exactly one entry.
		assertEquals(1, profile(account, "images").split(",").length);

		// A second screen built from the same intent starts with no photo, so submitting it gets
		// the same toast.
		UpDateImgeActivity again = Robolectric.buildActivity(UpDateImgeActivity.class, next[0]).setup().get();
		again.findViewById(R.id.right_evabt).performClick();
		assertEquals("请选择图片", toast());
	}
}
