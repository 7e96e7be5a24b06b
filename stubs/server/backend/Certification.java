/*
 * Part of the stand-in for the app's backend server, which cannot be had here: the calls of the
 * certification and the profile, the good-at fields and companies they offer (plain data), and
 * the back office's verdict on a certification.
 */
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

class Certification {

	static final String[] FIELDS = { "减重", "孕产", "慢病", "儿童", "老年", "运动", "糖尿病", "高血压", "肠胃", "美容" };
	static final List<String> TITLES = Arrays.asList("正高", "副高", "中级", "初级");
	/** What a profile or certification sends and getBaseInfo answers, besides tagType. */
	static final String[] PROFILE = { "realName", "sex", "clinicalExperience", "jobTitle", "location", "city", "company" };

	private final BackendServer server;

	Certification(BackendServer server) {
		this.server = server;
	}

	void register() {
		Map<String, BackendServer.Route> routes = server.routes;
		server.signedIn("api/dietican/saveAuthInfo", call -> {
			JsonObject body = call.body.getAsJsonObject();
			if (BackendServer.isEmpty(BackendServer.text(body, "realName")) || !TITLES.contains(BackendServer.text(body, "jobTitle"))) {
				return BackendServer.sms(2, "请您将认证资料补充完整！");
			}
			save(call.account, body);
			if (call.account.attestType < 0) {
				call.account.attestType = 0;
			}
			return BackendServer.sms(0, "保存成功");
		});
		server.signedIn("api/dietican/updateAuth", call -> {
			JsonObject body = call.body.getAsJsonObject();
			String title = BackendServer.text(body, "jobTitle");
			String old = BackendServer.text(call.account.profile, "jobTitle");
			if (old != null && title != null && TITLES.indexOf(title) > TITLES.indexOf(old)) {
				return BackendServer.sms(2, "职称更新只能上升不能下降");
			}
			save(call.account, body);
			return BackendServer.sms(0, "保存成功");
		});
		server.signedIn("api/dietican/updateBaseInfo", call -> {
			save(call.account, call.body.getAsJsonObject());
			return BackendServer.sms(0, "保存成功");
		});
		server.signedIn("api/dietican/saveAuthImg", call -> {
			List<String> names = new ArrayList<String>();
			for (Map.Entry<String, BackendServer.Part> part : BackendServer.parts(call).entrySet()) {
				if (part.getKey().startsWith("file") && part.getValue().bytes.length > 0) {
					names.add(server.storeFile(part.getValue().bytes, ".jpg"));
				}
			}
			if (names.isEmpty()) {
				return BackendServer.sms(2, "请选择照片");
			}
			call.account.profile.addProperty("images", String.join(",", names));
			call.account.attestType = 1;
			return BackendServer.sms(0, "上传成功");
		});
		server.signedIn("api/dietican/getUpdateAuthInfo", call -> {
			JsonObject info = BackendServer.copy(call.account.profile);
			if (call.account.tagIds != null) {
				info.addProperty("tagType", BackendServer.text(info, "tagType") + "-" + call.account.tagIds);
			}
			info.addProperty("attestType", call.account.attestType);
			return info;
		});
		routes.put("api/dietican/getGoodAtField", call -> {
			List<JsonObject> fields = new ArrayList<JsonObject>();
			for (int i = 0; i < FIELDS.length; i++) {
				JsonObject field = new JsonObject();
				field.addProperty("tagTypeId", i + 1);
				field.addProperty("tagTypeName", FIELDS[i]);
				fields.add(field);
			}
			return fields;
		});
		routes.put("api/dietican/getCompany", call -> {
			JsonObject body = call.body.getAsJsonObject();
			String city = BackendServer.text(body, "city");
			String search = BackendServer.text(body, "workUnitName");
			List<String> companies = new ArrayList<String>();
			if (city == null) {
				return companies;
			}
			for (String name : new String[] { "市人民医院", "市第一人民医院", "市中医院", "市妇幼保健院", "大学附属医院" }) {
				if (search == null || (city + name).contains(search)) {
					companies.add(city + name);
				}
			}
			return companies;
		});
		routes.put("index/uploadPhoto", call -> {
			BackendServer.Part photo = BackendServer.parts(call).get("file");
			if (call.account == null || photo == null || photo.bytes.length == 0) {
				return BackendServer.sms(1, "上传失败");
			}
			call.account.profile.addProperty("img", server.storeFile(photo.bytes, ".jpg"));
			return BackendServer.sms(0, "上传成功");
		});
		server.signedIn("api/dietican/getIntroduce", call -> BackendServer.sms(0, call.account.introduce));
		server.signedIn("api/dietican/updateIntroduce", call -> {
			call.account.introduce = String.valueOf(call.query.get("introduce"));
			return BackendServer.sms(0, "修改成功");
		});
	}

	/** Keeps what the app sent of the profile; the field ids become their names. */
	private static void save(Account account, JsonObject body) {
		for (String name : PROFILE) {
			JsonElement value = body.get(name);
			if (value != null && !value.isJsonNull()) {
				account.profile.add(name, value);
			}
		}
		String ids = BackendServer.text(body, "tagType");
		if (ids != null && ids.matches("\\d+(,\\d+)*")) {
			List<String> names = new ArrayList<String>();
			for (String id : ids.split(",")) {
				int index = Integer.parseInt(id) - 1;
				if (index >= 0 && index < FIELDS.length) {
					names.add(FIELDS[index]);
				}
			}
			account.tagIds = ids;
			account.profile.addProperty("tagType", String.join(",", names));
		}
	}
}
