/*
 * Part of the stand-in for the app's backend server, which cannot be had here: the wallet calls
 * (api/wallet/...), with the wallet password, ID card, bank cards, incomes and withdrawals that
 * the server keeps for each dietician.
 */
package backend;

import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

class Wallet {

	private final BackendServer server;
	private final AtomicInteger ids = new AtomicInteger(100);

	Wallet(BackendServer server) {
		this.server = server;
		Map<String, BackendServer.Route> routes = server.routes;
		server.signedIn("api/wallet/hasDieticanWalletPasswd", call -> BackendServer.sms(
				call.account.walletPassword == null ? 0 : 1, call.account.walletPassword == null ? "未设置钱包密码" : "已设置钱包密码"));
		server.signedIn("api/wallet/hasDieticanIdentityCard", call -> BackendServer.sms(
				call.account.identityCard != null ? 0 : 1, call.account.identityCard != null ? "已绑定身份证" : "未绑定身份证"));
		server.signedIn("api/wallet/setDieticanWalletPasswd", call -> {
			if (call.account.walletPassword != null) {
				return BackendServer.sms(2, "钱包密码已设置");
			}
			return setPassword(call.account, call.query.get("walletPassword"));
		});
		server.signedIn("api/wallet/checkWalletPasswd", call -> matches(call.account, call.query.get("walletPassword"))
				? BackendServer.sms(0, "密码正确")
				: BackendServer.sms(2, "钱包密码错误"));
		server.signedIn("api/wallet/modifyDieticanPasswd", call -> {
			if (!matches(call.account, call.query.get("oldPassword"))) {
				return BackendServer.sms(2, "原钱包密码错误");
			}
			return setPassword(call.account, call.query.get("newPassword"));
		});
		server.signedIn("api/wallet/findDieticanWalletPasswd", call -> {
			Map<String, Object> sent = server.sendCode(call.account.mobile);
			call.account.walletCode = server.lastCode(call.account.mobile);
			call.account.walletCodeChecked = false;
			return sent;
		});
		server.signedIn("api/wallet/validateCode", call -> {
			if (call.account.walletCode == null || !call.account.walletCode.equals(call.query.get("code"))) {
				return BackendServer.sms(2, "验证码错误");
			}
			call.account.walletCodeChecked = true;
			return BackendServer.sms(0, "验证成功");
		});
		server.signedIn("api/wallet/setForgetDieticanWalletPasswd", call -> {
			if (!call.account.walletCodeChecked) {
				return BackendServer.sms(2, "请先验证手机号");
			}
			call.account.walletCodeChecked = false;
			call.account.walletCode = null;
			return setPassword(call.account, call.query.get("walletPassword"));
		});
		server.signedIn("api/wallet/addDieticanBankcard", call -> {
			JsonObject card = call.body.getAsJsonObject();
			String id = BackendServer.text(card, "identityCard");
			if (call.account.identityCard == null && BackendServer.isEmpty(id)) {
				return BackendServer.sms(2, "请填写身份证号");
			}
			for (String field : new String[] { "cardName", "cardNum", "cardLocation", "cardBank" }) {
				if (BackendServer.isEmpty(BackendServer.text(card, field))) {
					return BackendServer.sms(3, "请将银行卡信息填写完整！");
				}
			}
			if (!BackendServer.text(card, "cardNum").matches("\\d{15}|\\d{16}|\\d{19}")) {
				return BackendServer.sms(4, "请检查银行卡号是否正确！");
			}
			if (call.account.identityCard == null) {
				call.account.identityCard = id;
			}
			card.addProperty("identityCard", call.account.identityCard);
			card.addProperty("cardId", ids.incrementAndGet());
			call.account.cards.add(card);
			return BackendServer.sms(0, "添加成功");
		});
		routes.put("api/wallet/getDieticanBankcardList", call -> call.account != null ? call.account.cards : new ArrayList<Object>());
		server.signedIn("api/wallet/delDieticanBankcard", call -> {
			if (!matches(call.account, call.query.get("walletPassword"))) {
				return BackendServer.sms(2, "钱包密码错误");
			}
			JsonObject card = card(call.account, call.query.get("bankCardId"));
			if (card == null) {
				return BackendServer.sms(3, "银行卡不存在");
			}
			call.account.cards.remove(card);
			return BackendServer.sms(0, "删除成功");
		});
		server.signedIn("api/wallet/getDieticanIncomeSum", call -> sums(call.account));
		routes.put("api/wallet/getDieticanIncomeList", call -> list(call.account != null ? call.account.incomes : null,
				"incomeId", "incomeSum", "incomeSumType", "time"));
		routes.put("api/wallet/getDieticanWithdrawList", call -> list(call.account != null ? call.account.withdrawals : null,
				"withdrawId", "time", "incomeSum", "incometype"));
		server.signedIn("api/wallet/getDieticanIncomeDetail", call -> {
			JsonObject income = find(call.account.incomes, "incomeId", call.query.get("incomeId"));
			return income == null ? refused() : income;
		});
		server.signedIn("api/wallet/getDieticanWithdrawDetail", call -> {
			JsonObject withdrawal = find(call.account.withdrawals, "withdrawId", call.query.get("dieticanWithdrawId"));
			return withdrawal == null ? refused() : withdrawal;
		});
		server.signedIn("api/wallet/addDieticanWithdraw", call -> {
			JsonObject body = call.body.getAsJsonObject();
			if (!matches(call.account, BackendServer.text(body, "password"))) {
				return BackendServer.sms(2, "钱包密码错误");
			}
			String money = BackendServer.text(body, "money");
			if (money == null || !money.matches("\\d{1,4}") || Integer.parseInt(money) < 50 || Integer.parseInt(money) > 1000) {
				return BackendServer.sms(3, "提现金额须为50至1000元的整数");
			}
			int amount = Integer.parseInt(money);
			JsonObject card = body.has("cardInfo") ? card(call.account, BackendServer.text(body.getAsJsonObject("cardInfo"), "cardId")) : null;
			if (card == null) {
				return BackendServer.sms(4, "请选择银行卡");
			}
			synchronized (call.account) {
				if (amount > call.account.remainSum) {
					return BackendServer.sms(5, "余额不足");
				}
				call.account.remainSum -= amount;
			}
			JsonObject withdrawal = new JsonObject();
			int id = ids.incrementAndGet();
			withdrawal.addProperty("withdrawId", id);
			withdrawal.addProperty("time", Question.now());
			withdrawal.addProperty("incomeSum", amount);
			withdrawal.addProperty("incometype", 0);
			withdrawal.addProperty("money", money);
			withdrawal.addProperty("advanceTime", Question.now());
			withdrawal.addProperty("dealNum", "TX" + System.currentTimeMillis() + id);
			withdrawal.add("cardInfo", card);
			call.account.withdrawals.add(0, withdrawal);
			return BackendServer.sms(0, "提现成功");
		});
		routes.put("terms/healthDietican.html", call -> BackendServer.page("健康营养师服务协议",
				"营养师的收入提现至本人名下的银行卡，提现金额须为50至1000元的整数。"));
	}

	JsonObject credit(Account account, int type, double sum, String time, Question question) {
		JsonObject income = new JsonObject();
		income.addProperty("incomeId", ids.incrementAndGet());
		income.addProperty("incomeSum", sum);
		income.addProperty("incomeSumType", type);
		income.addProperty("time", time);
		income.addProperty("accountedtime", time);
		income.addProperty("accepttime", question == null ? time : question.time);
		income.addProperty("continuetime", question == null ? "" : "30分钟");
		income.addProperty("oldtype", question == null ? "认证红包" : question.tag);
		income.addProperty("evaluate", String.valueOf(question == null ? 0 : question.evaluateType));
		account.incomes.add(0, income);
		synchronized (account) {
			account.remainSum += sum;
		}
		return income;
	}

	void settle(Account account, JsonObject withdrawal, boolean done, String comments) {
		withdrawal.addProperty("incometype", done ? 1 : 2);
		withdrawal.addProperty("comments", comments);
		if (!done) {
			synchronized (account) {
				account.remainSum += withdrawal.get("incomeSum").getAsDouble();
			}
		}
	}

	/** This year's and all income, the balance, and this year's sums by month, oldest first. */
	private static Map<String, Object> sums(Account account) {
		Calendar now = Calendar.getInstance();
		String year = new SimpleDateFormat("yyyy").format(now.getTime());
		double[] months = new double[now.get(Calendar.MONTH) + 1];
		double all = 0;
		double thisYear = 0;
		for (JsonObject income : account.incomes) {
			double sum = income.get("incomeSum").getAsDouble();
			String time = income.get("time").getAsString();
			all += sum;
			if (time.startsWith(year)) {
				thisYear += sum;
				int month = Integer.parseInt(time.substring(5, 7)) - 1;
				if (month < months.length) {
					months[month] += sum;
				}
			}
		}
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < months.length; i++) {
			Map<String, Object> month = new LinkedHashMap<String, Object>();
			month.put("month", (i + 1) + "月");
			month.put("income", months[i]);
			list.add(month);
		}
		Map<String, Object> result = new LinkedHashMap<String, Object>();
		result.put("incomeyear", thisYear);
		result.put("incomeall", all);
		result.put("remainSum", account.remainSum);
		result.put("incomeSumList", list);
		return result;
	}

	/** A bill list under the key the app reads, with the fields its rows show. */
	private static Map<String, Object> list(List<JsonObject> items, String... fields) {
		List<JsonObject> rows = new ArrayList<JsonObject>();
		if (items != null) {
			for (JsonObject item : items) {
				JsonObject row = new JsonObject();
				for (String field : fields) {
					row.add(field, item.get(field));
				}
				rows.add(row);
			}
		}
		Map<String, Object> result = new LinkedHashMap<String, Object>();
		result.put("dieticanWithdraws", rows);
		return result;
	}

	private static JsonObject find(List<JsonObject> items, String field, String value) {
		for (JsonObject item : items) {
			if (item.get(field).getAsString().equals(value)) {
				return item;
			}
		}
		return null;
	}

	private static JsonObject card(Account account, String cardId) {
		return find(account.cards, "cardId", String.valueOf(cardId));
	}

	private static Map<String, Object> setPassword(Account account, String md5) {
		if (md5 == null || !md5.matches("[0-9a-f]{32}")) {
			return BackendServer.sms(3, "钱包密码格式不正确");
		}
		account.walletPassword = md5;
		return BackendServer.sms(0, "钱包密码设置成功");
	}

	private static boolean matches(Account account, String md5) {
		return account.walletPassword != null && account.walletPassword.equals(md5);
	}

	private static Map<String, Object> refused() {
		return BackendServer.sms(1, "请重新登录");
	}
}
