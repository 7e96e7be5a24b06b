/*
 * Drives the My tab and the screens it opens through Robolectric against the test backend returned
 * by server(), checking both the views and the backend-side account state. Each test first sets up
 * a session with loggedIn() or certified(). It then builds the tab and follows each click into the
 * next activity by rebuilding that activity from the intent the shadow recorded. Results from
 * child screens are handed back by hand with receiveResult. Waits use waitUntil, because loads
 * finish asynchronously after setup().
 */
package com.briritix.ui;

import static com.briritix.TestSupport.certified;
import static com.briritix.TestSupport.loggedIn;
import static com.briritix.TestSupport.server;
import static com.briritix.TestSupport.toast;
import static com.briritix.TestSupport.waitForToast;
import static com.briritix.TestSupport.waitUntil;
import static com.briritix.ui.CertificationTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.animation.ScaleAnimation;
import android.view.animation.Transformation;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import backend.Account;
import backend.BackendServer;
import backend.Question;

import com.briritix.apiservice.ApiService;
import com.briritix.bean.TemplateVo;
import com.briritix.share.ShareWeiXin;
import com.briritix.ui.my.DieticianOfMyFMActivity;
import com.briritix.ui.my.EvalActivity;
import com.briritix.ui.my.MyNotice;
import com.briritix.ui.my.ReadWebInfo;
import com.briritix.ui.my.SetTemplateActivity;
import com.briritix.ui.my.TemplateActivity;
import com.briritix.ui.wallet.MyWalletActivity;
import com.briritix.yysapp.R;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.media.BaseShareContent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.URL;
import java.util.List;

/** The My tab: status, wallet entry, notices, evaluations, templates, sharing. */
@RunWith(RobolectricTestRunner.class)
public class MyTabTest {

	/**
	 * Reads the URL most recently loaded into the page's WebView through the Robolectric shadow.
	 * No page is rendered, so tests check the URL, or fetch it themselves.
	 */
	private static String loadedUrl(ReadWebInfo page) {
		return shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl();
	}

	/**
	 * Compares an uncertified session with a certified one that has four ratings, then follows the
	 * notice, evaluation and other-app entries.
	 */
	@Test
	public void statusNoticesEvaluationsAndOtherApp() throws Exception {
		// Only logged in and not certified, so the tab shows the uncertification hint and the
		// wallet entry is blocked with a toast instead of opening the wallet.
		loggedIn();
		DieticianOfMyFMActivity uncertified = Robolectric.buildActivity(DieticianOfMyFMActivity.class).setup().get();
		waitUntil(() -> "尚未进行临床营养师认证".equals(text(uncertified, R.id.hintText)));
		uncertified.findViewById(R.id.die_my_money).performClick();
		assertEquals("需要认证", toast());
		EvalActivity unrated = Robolectric.buildActivity(EvalActivity.class).setup().get();
		waitUntil(() -> "0".equals(text(unrated, R.id.sumLL)));
		// With zero evaluations the praise bar's animation is still initialised and sampled 2500
		// ms past its start. The X scale in matrix[0] must be a number and not NaN, which guards
		// the 0-of-0 case.
		ScaleAnimation bar = (ScaleAnimation) unrated.findViewById(R.id.highPraiseBar).getAnimation();
		bar.initialize(100, 10, 100, 10);
		Transformation shown = new Transformation();
		bar.getTransformation(bar.getStartTime() + 2500, shown);
		float[] matrix = new float[9];
		shown.getMatrix().getValues(matrix);
		assertFalse(Float.isNaN(matrix[0]));

		// certified() switches the session to a certified account. Every question below is marked
		// as taken by it before it is rated, so the ratings count toward this account's
		// evaluations.
		Account account = certified();
		BackendServer server = server();
		// Four ratings: the two 1s make the high group, so 2 of 4 gives "50.0%" and "2条". The
		// single 2 and single 3 account for the 25.0% medium share and the one low entry checked
		// later.
		int[] ratings = { 1, 1, 2, 3 };
		for (int rating : ratings) {
			Question question = server.askQuestion("患者", "咨询", "减重", -1);
			question.takenBy = account;
			server.rate(question, rating);
		}
		// A fresh tab is built so it loads the certified profile. The name and title shown come
		// from that account, and the wallet entry now starts the wallet activity.
		DieticianOfMyFMActivity my = Robolectric.buildActivity(DieticianOfMyFMActivity.class).setup().get();
		waitUntil(() -> "王芳".equals(text(my, R.id.myName)));
		assertEquals("中级", text(my, R.id.myInfo));
		assertEquals(View.VISIBLE, my.findViewById(R.id.my_info_NameOrInfo).getVisibility());
		my.findViewById(R.id.die_my_money).performClick();
		assertEquals(MyWalletActivity.class.getName(), shadowOf(my).getNextStartedActivity().getComponent().getClassName());

		// The notice is posted before the notice list is opened, so the list's first load includes
		// it.
		server.postNotice("系统维护通知", "今晚零点系统维护");
		my.findViewById(R.id.profile_notice).performClick();
		MyNotice notices = Robolectric.buildActivity(MyNotice.class, shadowOf(my).getNextStartedActivity()).setup().get();
		ListView list = notices.findViewById(R.id.die_patients_lvShowItem);
		// The adapter is set after an asynchronous load, so the wait checks for null before it
		// counts the rows.
		waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		ReadWebInfo page = Robolectric.buildActivity(ReadWebInfo.class, shadowOf(notices).getNextStartedActivity()).setup().get();
		// The notice opens as a page under serverUrl plus "notice/". Fetching that URL directly
		// proves the backend serves the posted notice text.
		String url = loadedUrl(page);
		assertTrue(url.startsWith(ApiService.serverUrl + "notice/"));
		try (InputStream in = new URL(url).openStream()) {
			assertTrue(new String(in.readAllBytes(), "UTF-8").contains("今晚零点系统维护"));
		}

		// The evaluation screen is opened from the tab's own click rather than built directly, so
		// the started intent is what gets tested.
		my.findViewById(R.id.die_my_eval).performClick();
		EvalActivity eval = Robolectric.buildActivity(EvalActivity.class, shadowOf(my).getNextStartedActivity()).setup().get();
		waitUntil(() -> "4".equals(text(eval, R.id.sumLL)));
		assertEquals("50.0%", text(eval, R.id.highPerc));
		assertEquals("2条", text(eval, R.id.highNo));
		assertEquals("25.0%", text(eval, R.id.mediumPerc));
		assertEquals("1条", text(eval, R.id.lowNo));

		// The other-app entry opens the web page on the download address held in string resource
		// ortherpackdown.
		my.findViewById(R.id.profile_other).performClick();
		ReadWebInfo download = Robolectric.buildActivity(ReadWebInfo.class, shadowOf(my).getNextStartedActivity()).setup().get();
		assertEquals(my.getString(R.string.ortherpackdown), loadedUrl(download));
	}

	/**
	 * Builds the template editor from the given request intent, fills title and content, and
	 * confirms. The activity is returned so the caller can read its result code and intent and
	 * pass them back to the list.
	 */
	private static SetTemplateActivity setTemplate(Intent request, String title, String content) {
		SetTemplateActivity set = Robolectric.buildActivity(SetTemplateActivity.class, request).setup().get();
		((EditText) set.findViewById(R.id.mytem_settitle)).setText(title);
		((EditText) set.findViewById(R.id.mytem_setccontent)).setText(content);
		set.findViewById(R.id.mytemplate_affirm).performClick();
		return set;
	}

	/**
	 * Adds a template, edits it and deletes it from the template list, checking the list and
	 * account.templates after each step.
	 */
	@Test
	public void templatesAddEditDelete() throws Exception {
		Account account = loggedIn();
		TemplateActivity screen = Robolectric.buildActivity(TemplateActivity.class).setup().get();
		ListView fixed = screen.findViewById(R.id.fixationList);
		ListView own = screen.findViewById(R.id.list);
		// The fixed list is filled from BackendServer.FIXED_TEMPLATES. Waiting on it also ensures
		// the own list's adapter exists before the assertion that the account has no templates
		// yet.
		waitUntil(() -> fixed.getAdapter() != null && fixed.getAdapter().getCount() == BackendServer.FIXED_TEMPLATES.length);
		assertEquals(0, own.getAdapter().getCount());

		// The add button starts the editor for a result. The same request intent serves both the
		// failed attempt and the successful one.
		screen.findViewById(R.id.rightbt).performClick();
		Intent add = shadowOf(screen).getNextStartedActivityForResult().intent;
		// An empty title is rejected locally with a toast. The editor stays open and nothing
		// reaches the account.
		SetTemplateActivity incomplete = setTemplate(add, "", "内容");
		assertEquals("添加失败，请您将模板信息补充完整！", toast());
		assertFalse(incomplete.isFinishing());
		assertTrue(account.templates.isEmpty());
		SetTemplateActivity set = setTemplate(add, "控糖", "少吃甜食");
		waitForToast("添加模板成功");
		// Separately built activities are not linked, so the editor's result is delivered by hand.
		// This is what makes the list reload and show the new row.
		shadowOf(screen).receiveResult(add, shadowOf(set).getResultCode(), shadowOf(set).getResultIntent());
		waitUntil(() -> own.getAdapter().getCount() == 1);

		// Clicking a row opens the editor in edit mode. The old title arrives in the upDateTitle
		// extra.
		own.performItemClick(own.getAdapter().getView(0, null, own), 0, 0);
		Intent edit = shadowOf(screen).getNextStartedActivityForResult().intent;
		assertEquals("控糖", edit.getStringExtra("upDateTitle"));
		// The edit keeps the title and changes only the content. The check on account.templates
		// confirms that the existing entry was updated in place.
		set = setTemplate(edit, "控糖", "少吃甜食，多吃粗粮");
		waitForToast("修改模板成功");
		assertEquals("少吃甜食，多吃粗粮", account.templates.get(0).get("content").getAsString());
		shadowOf(screen).receiveResult(edit, shadowOf(set).getResultCode(), shadowOf(set).getResultIntent());
		waitUntil(() -> own.getAdapter().getCount() == 1 && ((TemplateVo) own.getAdapter().getItem(0)).getcontent().endsWith("粗粮"));

		// The delete control is the second child of a freshly inflated row. Clicking it deletes
		// without going through the editor.
		ViewGroup row = (ViewGroup) own.getAdapter().getView(0, null, own);
		row.getChildAt(1).performClick();
		waitForToast("删除模板成功！");
		assertTrue(account.templates.isEmpty());
		assertEquals(0, own.getAdapter().getCount());
	}

	/**
	 * Checks that the invitation entry opens the share screen and that both share buttons hand the
	 * same content to the share service.
	 */
	@Test
	public void invitationIsShared() throws Exception {
		certified();
		DieticianOfMyFMActivity my = Robolectric.buildActivity(DieticianOfMyFMActivity.class).setup().get();
		// The invitation opens the share activity with type "1" in its intent.
		my.findViewById(R.id.profile_invitation).performClick();
		Intent invite = shadowOf(my).getNextStartedActivity();
		assertEquals("1", invite.getStringExtra("type"));
		// The service's sent list is read through the UMServiceFactory lookup and may already hold
		// entries. Only entries after the recorded size are examined.
		List<BaseShareContent> sent = UMServiceFactory.getUMSocialService("com.umeng.share").sent;
		int before = sent.size();
		// The first share button closes the screen, so a second share screen is built from the
		// same intent for the second button.
		ShareWeiXin share = Robolectric.buildActivity(ShareWeiXin.class, invite).setup().get();
		share.findViewById(R.id.share_wx).performClick();
		assertTrue(share.isFinishing());
		share = Robolectric.buildActivity(ShareWeiXin.class, invite).setup().get();
		share.findViewById(R.id.share_wxp).performClick();
		assertEquals("分享成功", toast());
		// Exactly two shares are appended, in click order: the first has platform WEIXIN and the
		// second has WEIXIN_CIRCLE.
		assertEquals(before + 2, sent.size());
		BaseShareContent friends = sent.get(before);
		BaseShareContent moments = sent.get(before + 1);
		assertEquals(SHARE_MEDIA.WEIXIN, friends.platform);
		assertEquals(SHARE_MEDIA.WEIXIN_CIRCLE, moments.platform);
		// Both shares must carry the same title and content strings, a target URL ending in the
		// download page, and the drawable mt as image.
		for (BaseShareContent content : new BaseShareContent[] { friends, moments }) {
			assertEquals(my.getString(R.string.sharetitle), content.title);
			assertEquals(my.getString(R.string.sharecontent), content.content);
			assertTrue(content.targetUrl.endsWith("appDieDownload.html"));
			assertEquals(R.drawable.mt, content.image.resId);
		}
	}
}
