package com.briritix.ui;

import static com.briritix.TestSupport.certified;
import static com.briritix.TestSupport.push;
import static com.briritix.TestSupport.offline;
import static com.briritix.TestSupport.server;
import static com.briritix.TestSupport.settle;
import static com.briritix.TestSupport.toast;
import static com.briritix.TestSupport.waitForNext;
import static com.briritix.TestSupport.waitForToast;
import static com.briritix.TestSupport.waitUntil;
import static com.briritix.ui.CertificationTest.pickAddress;
import static com.briritix.ui.CertificationTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import backend.Account;
import backend.BackendServer;
import backend.Question;

import com.briritix.apiservice.ApiService;
import com.briritix.ui.wallet.AddBankCardActivity;
import com.briritix.ui.wallet.BankCardActivity;
import com.briritix.ui.wallet.BankListActivity;
import com.briritix.ui.wallet.ForgetPswActivity;
import com.briritix.ui.wallet.Insume;
import com.briritix.ui.wallet.InsumeDetail;
import com.briritix.ui.wallet.MyWalletActivity;
import com.briritix.ui.wallet.PswInput;
import com.briritix.ui.wallet.SetWallet;
import com.briritix.ui.wallet.SetWalletPsw;
import com.briritix.ui.wallet.WalletPop_upWindow;
import com.briritix.ui.wallet.WalletReadMine;
import com.briritix.ui.wallet.WithDrawDetail;
import com.briritix.ui.wallet.WithdrawActivity;
import com.briritix.ui.wallet.WithdrawResult;
import com.briritix.util.User;
import com.briritix.yysapp.R;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/** The wallet: overview, password, bank card, bills and withdrawal. */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {

	private static void type(Activity screen, String digits) {
		((EditText) screen.findViewById(R.id.edit)).setText(digits);
	}

	private static String className(Intent intent) {
		return intent.getComponent().getClassName();
	}

	/** A certified account with two incomes this month, and one last month when there is one. */
	private static Account earning() throws Exception {
		Account account = certified();
		BackendServer server = server();
		Calendar now = Calendar.getInstance();
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		server.creditIncome(account, 0, 200.0, format.format(now.getTime()), null);
		Question question = server.askQuestion("患者", "减重咨询", "减重", -1);
		question.takenBy = account;
		server.rate(question, 1);
		server.creditIncome(account, 1, 300.0, format.format(now.getTime()), question);
		if (now.get(Calendar.MONTH) > 0) {
			now.add(Calendar.MONTH, -1);
			server.creditIncome(account, 1, 100.0, format.format(now.getTime()), question);
		}
		return account;
	}

	private static Account withPassword(String digits) throws Exception {
		Account account = earning();
		account.walletPassword = User.MD5(digits);
		return account;
	}

	@Test
	public void overviewStepsMonthsAndOpensMenu() throws Exception {
		earning();
		int month = Calendar.getInstance().get(Calendar.MONTH) + 1;
		MyWalletActivity wallet = Robolectric.buildActivity(MyWalletActivity.class).setup().get();
		waitUntil(() -> !text(wallet, R.id.incomeHint).isEmpty());
		assertEquals(month + "月收入(元)", text(wallet, R.id.incomeHint));
		assertEquals("500.0", text(wallet, R.id.incomeMoneyTv));
		assertEquals(month > 1 ? "600.0" : "500.0", text(wallet, R.id.incomeYearNo));
		assertEquals(month > 1 ? "600.0" : "500.0", text(wallet, R.id.walletNo));
		assertEquals(View.GONE, wallet.findViewById(R.id.incomeMoneyNext).getVisibility());
		if (month > 1) {
			wallet.findViewById(R.id.incomeMoneylast).performClick();
			assertEquals((month - 1) + "月收入(元)", text(wallet, R.id.incomeHint));
			assertEquals("100.0", text(wallet, R.id.incomeMoneyTv));
			assertEquals(View.VISIBLE, wallet.findViewById(R.id.incomeMoneyNext).getVisibility());
		}

		int[] buttons = { R.id.btn_bill, R.id.btn_bankCard, R.id.btn_walletPWD };
		Class<?>[] screens = { Insume.class, BankCardActivity.class, SetWallet.class };
		for (int i = 0; i < 3; i++) {
			wallet.findViewById(R.id.rightbt).performClick();
			WalletPop_upWindow menu = Robolectric.buildActivity(WalletPop_upWindow.class,
					shadowOf(wallet).getNextStartedActivity()).setup().get();
			menu.findViewById(buttons[i]).performClick();
			assertEquals(screens[i].getName(), className(shadowOf(menu).getNextStartedActivity()));
			assertTrue(menu.isFinishing());
		}
	}

	@Test
	public void walletPasswordSetChangeVerifyAndReset() throws Exception {
		Account account = earning();
		SetWallet setWallet = Robolectric.buildActivity(SetWallet.class).setup().get();
		waitUntil(() -> setWallet.findViewById(R.id.swallet).getVisibility() == View.VISIBLE);
		assertEquals("设置钱包密码", text(setWallet, R.id.insume));
		setWallet.findViewById(R.id.forgetpswright1).performClick();
		SetWalletPsw set = Robolectric.buildActivity(SetWalletPsw.class, shadowOf(setWallet).getNextStartedActivity()).setup().get();
		type(set, "123456");
		assertEquals("再输一遍", text(set, R.id.textcontent));
		type(set, "654321");
		assertEquals("两次密码输入不一致！", toast());
		type(set, "123456");
		type(set, "123456");
		waitForToast("密码设置成功！");
		assertEquals(User.MD5("123456"), account.walletPassword);

		SetWallet change = Robolectric.buildActivity(SetWallet.class).setup().get();
		waitUntil(() -> change.findViewById(R.id.swallet).getVisibility() == View.VISIBLE);
		assertEquals(View.VISIBLE, change.findViewById(R.id.forgetpswright2).getVisibility());
		change.findViewById(R.id.forgetpswright1).performClick();
		SetWalletPsw modify = Robolectric.buildActivity(SetWalletPsw.class, shadowOf(change).getNextStartedActivity()).setup().get();
		type(modify, "111111");
		waitForToast("钱包密码错误");
		type(modify, "123456");
		waitUntil(() -> "设置新密码".equals(text(modify, R.id.textcontent)));
		type(modify, "222222");
		type(modify, "222222");
		waitUntil(() -> modify.isFinishing());
		assertEquals(User.MD5("222222"), account.walletPassword);

		Bundle plain = new Bundle();
		plain.putString("pwdContent", "0");
		PswInput verify = Robolectric.buildActivity(PswInput.class, new Intent().putExtras(plain)).setup().get();
		type(verify, "123456");
		waitForToast("钱包密码错误");
		assertTrue(!verify.isFinishing());

		change.findViewById(R.id.forgetpswright2).performClick();
		ForgetPswActivity forget = Robolectric.buildActivity(ForgetPswActivity.class, shadowOf(change).getNextStartedActivity()).setup().get();
		offline(() -> forget.findViewById(R.id.datarelay).performClick());
		forget.findViewById(R.id.datarelay).performClick();
		waitForToast("发送验证码成功");
		((EditText) forget.findViewById(R.id.regacc_getVerEt)).setText(server().lastCode(account.mobile));
		forget.findViewById(R.id.withdraw_bg).performClick();
		Intent reset = waitForNext(forget);
		assertEquals("3", reset.getStringExtra("type"));
		SetWalletPsw renew = Robolectric.buildActivity(SetWalletPsw.class, reset).setup().get();
		type(renew, "333333");
		offline(() -> type(renew, "333333"));
		assertEquals("网络链接异常", toast());
		assertTrue(!renew.isFinishing());
		type(renew, "333333");
		waitUntil(() -> User.MD5("333333").equals(account.walletPassword));
	}

	@Test
	public void bankCardAddShowDelete() throws Exception {
		Account account = withPassword("123456");
		BankCardActivity cards = Robolectric.buildActivity(BankCardActivity.class).setup().get();
		waitUntil(() -> cards.findViewById(R.id.add_card).getVisibility() == View.VISIBLE);
		cards.findViewById(R.id.add_card).performClick();
		Intent verify = waitForNext(cards);
		assertEquals("4", verify.getStringExtra("type"));
		SetWalletPsw check = Robolectric.buildActivity(SetWalletPsw.class, verify).setup().get();
		type(check, "123456");
		waitUntil(() -> check.isFinishing());
		shadowOf(cards).receiveResult(verify, shadowOf(check).getResultCode(), shadowOf(check).getResultIntent());
		Intent addIntent = shadowOf(cards).getNextStartedActivity();
		assertEquals(AddBankCardActivity.class.getName(), className(addIntent));

		offline(() -> {
			AddBankCardActivity unchecked = Robolectric.buildActivity(AddBankCardActivity.class, addIntent).setup().get();
			settle();
			unchecked.findViewById(R.id.isON).performClick();
			unchecked.findViewById(R.id.rightbt).performClick();
			assertEquals("请将银行卡信息填写完整！", toast());
		});
		AddBankCardActivity add = Robolectric.buildActivity(AddBankCardActivity.class, addIntent).setup().get();
		waitUntil(() -> add.findViewById(R.id.idCard).getVisibility() == View.VISIBLE);
		add.findViewById(R.id.agreement).performClick();
		assertEquals(WalletReadMine.class.getName(), className(shadowOf(add).getNextStartedActivity()));
		WalletReadMine terms = Robolectric.buildActivity(WalletReadMine.class).setup().get();
		assertEquals(ApiService.serverUrl + "terms/healthDietican.html",
				shadowOf((WebView) terms.findViewById(R.id.webview)).getLastLoadedUrl());
		add.findViewById(R.id.isON).performClick();
		assertEquals(View.VISIBLE, add.findViewById(R.id.rightbt).getVisibility());
		View submit = add.findViewById(R.id.rightbt);
		((EditText) add.findViewById(R.id.idCardinput)).setText("110105194912310021");
		submit.performClick();
		assertEquals("请检查身份证号是否正确！", toast());
		((EditText) add.findViewById(R.id.idCardinput)).setText("11010519491231002X");
		submit.performClick();
		assertEquals("请将银行卡信息填写完整！", toast());
		add.findViewById(R.id.bankName).performClick();
		Intent bankRequest = shadowOf(add).getNextStartedActivityForResult().intent;
		BankListActivity banks = Robolectric.buildActivity(BankListActivity.class, bankRequest).setup().get();
		ListView bankList = banks.findViewById(R.id.bankList);
		bankList.performItemClick(bankList.getAdapter().getView(5, null, bankList), 5, 5);
		shadowOf(add).receiveResult(bankRequest, shadowOf(banks).getResultCode(), shadowOf(banks).getResultIntent());
		assertEquals("招商银行", text(add, R.id.bankinput));
		((EditText) add.findViewById(R.id.cardNoinput)).setText("62258801234");
		submit.performClick();
		assertEquals("请检查银行卡号是否正确！", toast());
		((EditText) add.findViewById(R.id.cardNoinput)).setText("6225880123456789");
		submit.performClick();
		assertEquals("请选择开户地", toast());
		add.findViewById(R.id.bankAddress).performClick();
		Intent addressRequest = shadowOf(add).getNextStartedActivityForResult().intent;
		shadowOf(add).receiveResult(addressRequest, 6, pickAddress(addressRequest, 8, 0));
		submit.performClick();
		assertEquals("请输入开户行", toast());
		((EditText) add.findViewById(R.id.CardBankNameinput)).setText("上海分行营业部");
		submit.performClick();
		waitForToast("添加成功");
		assertEquals("11010519491231002X", account.identityCard);
		assertEquals("上海,上海", account.cards.get(0).get("cardLocation").getAsString());

		BankCardActivity shown = Robolectric.buildActivity(BankCardActivity.class).setup().get();
		waitUntil(() -> shown.findViewById(R.id.CardInfo).getVisibility() == View.VISIBLE);
		assertEquals("招商银行", text(shown, R.id.CardName));
		assertEquals("***************6789", text(shown, R.id.CardNo));
		shown.findViewById(R.id.CardDel).performClick();
		Intent password = shadowOf(shown).getNextStartedActivityForResult().intent;
		PswInput input = Robolectric.buildActivity(PswInput.class, password).setup().get();
		type(input, "123456");
		waitUntil(() -> input.isFinishing());
		shadowOf(shown).receiveResult(password, shadowOf(input).getResultCode(), shadowOf(input).getResultIntent());
		waitForToast("删除成功");
		assertTrue(account.cards.isEmpty());
		waitUntil(() -> shown.findViewById(R.id.add_card).getVisibility() == View.VISIBLE);
	}

	private static JsonObject card(Account account) {
		JsonObject card = new JsonObject();
		card.addProperty("cardId", 7);
		card.addProperty("cardName", "中国银行");
		card.addProperty("cardNum", "6216610100001234");
		card.addProperty("cardLocation", "北京,北京");
		card.addProperty("cardBank", "北京分行");
		account.cards.add(card);
		return card;
	}

	@Test
	public void billsAndDetails() throws Exception {
		Account account = withPassword("123456");
		card(account);
		JsonObject withdrawal = new JsonObject();
		withdrawal.addProperty("withdrawId", 55);
		withdrawal.addProperty("time", "2026-01-02 10:00:00");
		withdrawal.addProperty("incomeSum", 80);
		withdrawal.addProperty("incometype", 1);
		withdrawal.addProperty("money", "80");
		withdrawal.addProperty("advanceTime", "2026-01-02 10:00:00");
		withdrawal.addProperty("dealNum", "TX55");
		withdrawal.add("cardInfo", account.cards.get(0));
		account.withdrawals.add(withdrawal);
		Insume bills = Robolectric.buildActivity(Insume.class).setup().get();
		ListView list = bills.findViewById(R.id.die_patients_lvShowItem);
		waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == account.incomes.size());
		int consultation = -1;
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if ("300.0".equals(account.incomes.get(i).get("incomeSum").getAsString())) {
				consultation = i;
			}
		}
		list.performItemClick(list.getAdapter().getView(consultation, null, list), consultation, consultation);
		InsumeDetail income = Robolectric.buildActivity(InsumeDetail.class, shadowOf(bills).getNextStartedActivity()).setup().get();
		waitUntil(() -> "+300.0".equals(text(income, R.id.money)));
		assertEquals("减重", text(income, R.id.edntype));
		assertEquals("好评", text(income, R.id.evetext));
		// the withdrawals fail to load: the incomes stay, and a tap opens what they show
		offline(() -> bills.findViewById(R.id.withdraw).performClick());
		list.performItemClick(list.getAdapter().getView(consultation, null, list), consultation, consultation);
		assertEquals(InsumeDetail.class.getName(), className(shadowOf(bills).getNextStartedActivity()));

		bills.findViewById(R.id.withdraw).performClick();
		waitUntil(() -> list.getAdapter().getCount() == 1);
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		Intent detail = shadowOf(bills).getNextStartedActivity();
		assertEquals("1", detail.getStringExtra("withresult"));
		WithDrawDetail withdrawn = Robolectric.buildActivity(WithDrawDetail.class, detail).setup().get();
		waitUntil(() -> "TX55".equals(text(withdrawn, R.id.withdrawnum)));
		assertEquals("6216610100001234", text(withdrawn, R.id.cardnum));
		assertEquals("提现成功!", text(withdrawn, R.id.withdraw_type));
	}

	@Test
	public void withdrawToTheCard() throws Exception {
		Account account = withPassword("123456");
		card(account);
		double balance = account.remainSum;
		MyWalletActivity wallet = Robolectric.buildActivity(MyWalletActivity.class).setup().get();
		waitUntil(() -> !text(wallet, R.id.walletNo).isEmpty());
		wallet.findViewById(R.id.withdrawalBTN).performClick();
		Intent start = waitForNext(wallet);
		assertEquals(String.valueOf(balance), start.getStringExtra("remainSum"));
		WithdrawActivity withdraw = Robolectric.buildActivity(WithdrawActivity.class, start).setup().get();
		waitUntil(() -> text(withdraw, R.id.bank).endsWith("尾号1234"));
		for (String amount : new String[] { "30", "1500", String.valueOf((int) balance + 10), "88.5" }) {
			((EditText) withdraw.findViewById(R.id.money_edit)).setText(amount);
			withdraw.findViewById(R.id.withdraw_btn).performClick();
			assertEquals("请检查输入金额", toast());
		}
		((EditText) withdraw.findViewById(R.id.money_edit)).setText("100");
		withdraw.findViewById(R.id.withdraw_btn).performClick();
		Intent password = shadowOf(withdraw).getNextStartedActivityForResult().intent;
		PswInput input = Robolectric.buildActivity(PswInput.class, password).setup().get();
		assertEquals("￥100", text(input, R.id.pwdConC));
		type(input, "123456");
		waitUntil(() -> input.isFinishing());
		shadowOf(withdraw).clearNextStartedActivities();
		shadowOf(withdraw).receiveResult(password, shadowOf(input).getResultCode(), shadowOf(input).getResultIntent());
		assertEquals(WithdrawResult.class.getName(), className(waitForNext(withdraw)));
		assertEquals(balance - 100, account.remainSum, 0.001);
		JsonObject pending = account.withdrawals.get(0);
		assertEquals(0, pending.get("incometype").getAsInt());

		push(server().settleWithdrawal(account, pending, false, "银行卡信息有误"));
		assertEquals(balance, account.remainSum, 0.001);
		NotificationManager manager = (NotificationManager) withdraw.getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals("提现结果", shadowOf(shadowOf(manager).getAllNotifications().get(0)).getContentTitle().toString());
	}
}
