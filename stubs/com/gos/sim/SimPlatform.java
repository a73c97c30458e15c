// Stand-in for the maker's cloud platform (BS, session, push and upgrade servers): all simulated cloud state, answering requests in process.
package com.gos.sim;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.gos.platform.api.jni.PlatformSession;
import com.gos.platform.api.result.PlatResult.PlatCmd;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The platform as the app reaches it. Requests arrive as JSON (a "cmd" plus the request's fields) and are answered
 * on a background thread through PlatformSession.dispatch: cmdType is the PlatCmd ordinal, msgBody a JSON object
 * holding "responseCode" (0 = success, else one of the ERR_ codes) and the reply's fields.
 * Servers: 0 (BS) always answers; 3 answers once connectNet reached this machine's host/port; 4 (upgrade) at port + 1.
 * The cloud file store (OSS) that holds the recordings is a loopback HTTP server on host (ossEndPoint).
 */
public final class SimPlatform {
	public static final int ERR_NET = -101;               // server not reachable / not connected
	public static final int ERR_NO_USER = -10001;
	public static final int ERR_PASSWORD = -10002;
	public static final int ERR_USER_EXISTS = -10003;
	public static final int ERR_VERIFY_CODE = -10004;
	public static final int ERR_SESSION = -10005;         // not logged in, or a request for another user
	public static final int ERR_PUSH_UNREGISTERED = -10006;
	public static final int ERR_NOT_FOUND = -10010;       // no such sub-device, scene task, device or app
	public static final int ERR_NOT_REGISTERED = -10090;  // the device has not registered with the platform
	public static final int ERR_BOUND_BY_OTHER = -10091;
	public static final int ERR_NOT_OWNER = -10092;
	public static final int ERR_NOT_BOUND = -10093;
	public static final int ERR_NO_CLOUD = 1200;          // the device has no cloud plan
	public static final int ERR_CLOUD_EXPIRED = 1204;     // its plan has run out
	/** the cloud file store's bucket of recordings */
	public static final String BUCKET = "records";
	public static final String ENC_PREFIX = "ENC:";

	private static final SimPlatform instance = new SimPlatform();
	private static volatile String appKey;
	private final Gson gson = new Gson();
	private final Random random = new Random();
	private final ExecutorService worker = Executors.newSingleThreadExecutor(r -> {
		Thread t = new Thread(r, "sim-platform");
		t.setDaemon(true);
		return t;
	});
	/** where the BS reply points the session (type 3) and upgrade (type 4, port + 1) servers */
	public final String host = System.getProperty("sim.platform.host", "127.0.0.1");
	public final int port = Integer.getInteger("sim.platform.port", 6001);

	private static final class Account { String pwd; int areaNo; }
	private static final class Binding {
		String owner, name, streamUser, streamPsw;
		int devType;
		final Set<String> shares = new LinkedHashSet<>(), pushOff = new HashSet<>();
		boolean has(String user) { return user.equals(owner) || shares.contains(user); }
	}
	private static final class SubRecord { String subId, name; int chn; boolean deleted; }
	private static final class PushReg { String deviceToken, status = "1"; }
	private static final class Msg { String user; JsonObject info; }
	/** A device's cloud plan, bought by owner; times in epoch seconds. */
	private static final class Plan { String owner, name, cap; int dateLife; long start, end; }
	private static final class Order { String devId, user; boolean paid; }
	private static final class Fail extends RuntimeException {
		final int code;
		Fail(int code) { super(null, null, false, false); this.code = code; }
	}

	private final Map<String, Account> accounts = new HashMap<>();
	private final Map<String, String> verifyCodes = new HashMap<>();
	private final Map<String, Binding> bindings = new LinkedHashMap<>();
	private final Map<String, List<SubRecord>> subRecords = new HashMap<>();
	private final Map<String, PushReg> pushRegs = new HashMap<>();
	private final List<Msg> messages = new ArrayList<>();
	private final Map<String, Map<Integer, List<String>>> scenes = new HashMap<>();
	private final Map<String, JsonObject> apps = new HashMap<>();
	private final Map<String, JsonObject> firmwares = new HashMap<>();
	private final Map<String, Plan> plans = new HashMap<>();
	/** cloud recordings by device id ("uid" or "uid/subId"): {start, end} */
	private final Map<String, List<long[]>> cloudRecords = new HashMap<>();
	private final Map<String, Order> orders = new HashMap<>();
	private ServerSocket oss;
	private int nextId;
	private String cryptKey, sessionKey, heartbeat, sessionUser, sessionEx;
	private boolean connected;
	/** the phone has no network: no server answers (for tests) */
	public volatile boolean offline;

	private SimPlatform() { reset(); }

	public static SimPlatform get() { return instance; }

	/** Forgets every account, binding, message and connection (for tests). */
	public synchronized void reset() {
		accounts.clear(); verifyCodes.clear(); bindings.clear(); subRecords.clear(); pushRegs.clear();
		messages.clear(); scenes.clear(); apps.clear(); firmwares.clear(); plans.clear(); cloudRecords.clear(); orders.clear();
		nextId = 0;
		cryptKey = Long.toHexString(random.nextLong());
		sessionKey = heartbeat = sessionUser = sessionEx = null;
		connected = offline = false;
	}

	// ---- native layer -------------------------------------------------------------------------------------------

	public void setAppKey(String key) { appKey = key; }

	/** XOR with the app key given to NativeNetInit: encrypts and decrypts alike. */
	public static byte[] crypt(byte[] data) {
		String key = appKey;
		if (key != null && !key.isEmpty()) {
			byte[] k = key.getBytes(StandardCharsets.UTF_8);
			for (int i = 0; i < data.length; i++) data[i] ^= k[i % k.length];
		}
		return data;
	}

	private static String plain(String pwd) {
		if (pwd == null || !pwd.startsWith(ENC_PREFIX)) return pwd;
		return new String(crypt(Base64.getDecoder().decode(pwd.substring(ENC_PREFIX.length()))), StandardCharsets.UTF_8);
	}

	public synchronized void setSessionKey(String key) { sessionKey = key; }

	public synchronized void heartbeat(String json) { heartbeat = json; }

	public void connect(final String ip, final int port, final int netId) {
		worker.execute(() -> {
			JsonObject r = new JsonObject();
			synchronized (this) {
				connected = netId == 3 && host.equals(ip) && this.port == port;
				sessionUser = sessionEx = null;
				r.addProperty("connectStatus", connected ? 0 : 1);
				r.addProperty("responseCode", connected ? 0 : ERR_NET);
			}
			deliver(PlatCmd.netConnect, 0, r, 0);
		});
	}

	public void close(int netId) {
		worker.execute(() -> {
			synchronized (this) {
				connected = false;
				sessionUser = sessionEx = sessionKey = heartbeat = null;
			}
			JsonObject r = new JsonObject();
			r.addProperty("connectStatus", 2);
			deliver(PlatCmd.netConnect, 0, r, 0);
		});
	}

	public void send(final int netType, final String ip, final int port, final String json, final int flag, final int passParam) {
		worker.execute(() -> {
			JsonObject q = JsonParser.parseString(json).getAsJsonObject();
			PlatCmd cmd = PlatCmd.valueOf(q.get("cmd").getAsString());
			JsonObject r = new JsonObject();
			int code;
			synchronized (this) {
				boolean reachable = !offline && (netType == 0 || (netType == 3 && connected)
						|| (netType == 4 && host.equals(ip) && this.port + 1 == port));
				try {
					code = reachable ? handle(cmd, q, r) : ERR_NET;
				} catch (Fail f) {
					code = f.code;
				}
			}
			r.addProperty("responseCode", code);
			// a plan in force answers the menu request with the file store's credentials
			deliver(cmd == PlatCmd.getCloudSetMenuInfo && code == 0 ? PlatCmd.getCloudOssInfo : cmd, flag, r, passParam);
		});
	}

	private void deliver(PlatCmd cmd, int flag, JsonObject body, int passParam) {
		PlatformSession.getSession().dispatch(cmd.ordinal(), flag, body.toString(), passParam);
	}

	// ---- servers ------------------------------------------------------------------------------------------------

	private int handle(PlatCmd cmd, JsonObject q, JsonObject r) {
		String u;
		Binding b;
		switch (cmd) {
		case appGetBSAddress: {
			JsonArray infos = new JsonArray();
			for (JsonElement t : q.getAsJsonArray("serverTypes")) {
				int type = t.getAsInt();
				if (type == 3 || type == 4) infos.add(obj("type", type, "address", host, "port", type == 3 ? port : port + 1));
			}
			r.add("serverInfos", infos);
			r.addProperty("cryptKey", cryptKey);
			return 0;
		}
		case getVerifyCode:
			// No mail or text message goes out here: the six-digit code is only kept in
			// verifyCodes, where a test reads it through verifyCode(acct).
			verifyCodes.put(s(q, "acct"), String.format("%06d", random.nextInt(1000000)));
			return 0;
		case regist: {
			String acct = s(q, "acct");
			if (acct == null || acct.isEmpty()) return ERR_NO_USER;
			if (accounts.containsKey(acct)) return ERR_USER_EXISTS;
			useCode(acct, s(q, "verifyCode"));
			Account a = new Account();
			a.pwd = plain(s(q, "pwd"));
			a.areaNo = q.get("areaNo").getAsInt();
			accounts.put(acct, a);
			return 0;
		}
		case modifyPasswordByVerify: {
			Account a = account(s(q, "acct"));
			useCode(s(q, "acct"), s(q, "verifyCode"));
			a.pwd = plain(s(q, "password"));
			return 0;
		}
		case login: {
			String acct = s(q, "userName");
			Account a = account(acct);
			if (!a.pwd.equals(plain(s(q, "password")))) return ERR_PASSWORD;
			sessionUser = acct;
			sessionEx = Long.toHexString(random.nextLong());
			put(r, "sessionId", "S" + (++nextId) + Long.toHexString(random.nextLong()), "sessionIdEx", sessionEx,
					"accessToken", Long.toHexString(random.nextLong()), "token", Long.toHexString(random.nextLong()),
					"userName", acct, "areaId", a.areaNo);
			return 0;
		}
		case modifyUserPassword: {
			Account a = account(user(q, "userId"));
			if (!a.pwd.equals(plain(s(q, "oldPassword")))) return ERR_PASSWORD;
			a.pwd = plain(s(q, "newPassword"));
			return 0;
		}
		case getDeviceList: {
			u = user(q, "userId");
			JsonArray list = new JsonArray();
			for (Map.Entry<String, Binding> e : bindings.entrySet()) {
				b = e.getValue();
				if (!b.has(u)) continue;
				SimDevice d = SimDevices.get(e.getKey());
				list.add(obj("deviceId", e.getKey(), "deviceName", b.name, "deviceType", d == null ? b.devType : d.devType,
						"deviceCap", d == null ? "" : d.capability, "isOwner", u.equals(b.owner),
						"isOnline", d != null && d.online, "streamUser", b.streamUser, "streamPsw", b.streamPsw));
			}
			r.add("deviceEntityList", list);
			return 0;
		}
		case getUserForceDev: {
			u = user(q, "userId");
			JsonArray ids = new JsonArray();
			for (Map.Entry<String, Binding> e : bindings.entrySet()) if (u.equals(e.getValue().owner)) ids.add(e.getKey());
			r.add("deviceIds", ids);
			return 0;
		}
		case bindSmartDevice: {
			u = user(q, "userName");
			String id = s(q, "deviceId");
			SimDevice d = SimDevices.get(id);
			if (d == null || !d.registered) return ERR_NOT_REGISTERED;
			b = bindings.get(id);
			if (q.get("isShared").getAsBoolean()) {
				if (b == null) return ERR_NOT_BOUND;
				if (!b.has(u)) b.shares.add(u);
			} else if (b == null) {
				b = new Binding();
				b.owner = u;
				b.name = d.name;
				b.devType = q.get("deviceType").getAsInt();
				bindings.put(id, b);
				d.reset = false; // the device holds this binding now (a LAN search reports ybindFlag 0)
			} else if (!u.equals(b.owner)) {
				return ERR_BOUND_BY_OTHER;
			}
			r.addProperty("deviceId", id);
			return 0;
		}
		case unbindSmartDevice: {
			u = user(q, "userId");
			String id = s(q, "deviceId");
			b = bindings.get(id);
			if (b == null || !b.has(u)) return ERR_NOT_BOUND;
			if (q.get("isShare").getAsBoolean()) {
				if (!b.shares.remove(u)) return ERR_NOT_BOUND;
			} else {
				if (!u.equals(b.owner)) return ERR_NOT_OWNER;
				bindings.remove(id);
			}
			r.addProperty("unbindDeviceId", id);
			return 0;
		}
		case forceUnbindDevice:
			user();
			return bindings.remove(s(q, "deviceId")) == null ? ERR_NOT_BOUND : 0;
		case checkDevcieBindStatus: {
			u = user(q, "userId");
			b = bindings.get(s(q, "deviceId"));
			int status = b == null ? 0 : u.equals(b.owner) ? 1 : b.shares.contains(u) ? 2 : 3;
			r.add("bindStatusInfo", obj("status", status));
			return 0;
		}
		case checkDeviceRegister: {
			user();
			SimDevice d = SimDevices.get(s(q, "deviceId"));
			put(r, "deviceId", s(q, "deviceId"), "isOnline", d != null && d.registered);
			return 0;
		}
		case modifyDeviceAttr:
			b = owned(s(q, "deviceId"));
			if (s(q, "deviceName") != null) b.name = s(q, "deviceName");
			if (s(q, "streamUser") != null) b.streamUser = s(q, "streamUser");
			if (s(q, "streamPassword") != null) b.streamPsw = s(q, "streamPassword");
			return 0;
		case getShareUserList:
			r.add("shareUsers", gson.toJsonTree(owned(s(q, "deviceId")).shares));
			return 0;
		case getDevSensorList: {
			u = user(q, "userId");
			JsonArray list = new JsonArray();
			for (Map.Entry<String, Binding> e : bindings.entrySet()) {
				SimDevice d = SimDevices.get(e.getKey());
				if (!e.getValue().has(u) || d == null) continue;
				for (SimDevice s : d.subDevices) list.add(obj("deviceId", e.getKey(), "subId", s.uid, "devType", s.devType, "isOnline", s.online));
			}
			r.add("sensors", list);
			return 0;
		}
		case appGetSubDeviceList: {
			String gw = s(q, "deviceId");
			bound(gw);
			r.addProperty("deviceId", gw);
			r.add("subDevList", records(gw, null, false));
			return 0;
		}
		case addSubDevice: {
			String gw = s(q, "gatewayId"), subId = s(q, "deviceId");
			owned(gw);
			SimDevice d = SimDevices.get(gw);
			if (d == null || sub(d, subId) == null) return ERR_NOT_FOUND;
			SubRecord rec = record(gw, subId, -1, true);
			if (rec == null) {
				rec = new SubRecord();
				rec.subId = subId;
				subRecords.computeIfAbsent(gw, k -> new ArrayList<>()).add(rec);
			}
			rec.deleted = false;
			rec.name = s(q, "deviceTokenCode");
			rec.chn = q.get("deviceType").getAsInt();
			put(r, "deviceId", gw, "subId", subId);
			return 0;
		}
		case modifySubDeviceName: {
			String gw = s(q, "deviceId");
			owned(gw);
			SubRecord rec = record(gw, null, q.get("chnNum").getAsInt(), false);
			if (rec == null) return ERR_NOT_FOUND;
			rec.name = s(q, "name");
			put(r, "deviceId", gw, "chnNum", rec.chn);
			return 0;
		}
		case deleteSubDevice: {
			String gw = s(q, "gatewayId");
			owned(gw);
			SubRecord rec = record(gw, s(q, "deviceTokenCode"), -1, false);
			if (rec == null) return ERR_NOT_FOUND;
			rec.deleted = true;
			put(r, "deviceId", gw, "subId", rec.subId);
			return 0;
		}
		case querySubDevReport: {
			String gw = s(q, "deviceId");
			bound(gw);
			SimDevice d = SimDevices.get(gw);
			JsonArray list = new JsonArray();
			if (d != null) for (SimDevice s : d.subDevices) list.add(obj("subId", s.uid, "chnNum", s.chn));
			r.addProperty("deviceId", gw);
			r.add("subDevList", list);
			return 0;
		}
		case getSubDevListRecord:
			user();
			r.add("subDevList", records(s(q, "deviceId"), s(q, "subDevId"), true));
			return 0;
		case getSceneTaskList: {
			u = user(q, "userId");
			String id = s(q, "deviceId");
			b = bindings.get(id);
			if (b == null || !b.has(u)) return ERR_NOT_BOUND;
			Map<Integer, List<String>> tasks = scenes.get(id);
			r.add("taskIds", gson.toJsonTree(tasks == null ? new ArrayList<Integer>() : new ArrayList<>(tasks.keySet())));
			return 0;
		}
		case getSceneIfExeList: {
			u = user();
			int task = q.get("cmdTaskId").getAsInt();
			for (Map.Entry<String, Map<Integer, List<String>>> e : scenes.entrySet()) {
				b = bindings.get(e.getKey());
				if (b != null && b.has(u) && e.getValue().containsKey(task)) {
					r.add("conditions", gson.toJsonTree(e.getValue().get(task)));
					return 0;
				}
			}
			return ERR_NOT_FOUND;
		}
		case getPinPortStatus: {
			u = user();
			JsonArray list = new JsonArray();
			for (JsonElement id : q.getAsJsonArray("deviceIds")) {
				b = bindings.get(id.getAsString());
				if (b == null || !b.has(u)) return ERR_NOT_BOUND;
				list.add(obj("deviceId", id.getAsString(), "status", !b.pushOff.contains(u)));
			}
			r.add("statusList", list);
			return 0;
		}
		case registPush: {
			PushReg reg = new PushReg();
			reg.deviceToken = s(q, "deviceToken");
			pushRegs.put(user(q, "userId"), reg);
			return 0;
		}
		case getDevPushStatus: {
			u = user(q, "userId");
			PushReg reg = pushReg(u);
			JsonArray list = new JsonArray();
			for (Map.Entry<String, Binding> e : bindings.entrySet())
				if (e.getValue().has(u)) list.add(obj("deviceId", e.getKey(), "status", !e.getValue().pushOff.contains(u)));
			r.addProperty("status", reg.status);
			r.add("statusList", list);
			return 0;
		}
		case setDevPushStatus: {
			u = user(q, "userId");
			PushReg reg = pushReg(u);
			JsonArray ids = q.getAsJsonArray("deviceIds"), on = q.getAsJsonArray("deviceStatus");
			for (int i = 0; ids != null && i < ids.size(); i++) {
				b = bindings.get(ids.get(i).getAsString());
				if (b == null || !b.has(u)) return ERR_NOT_BOUND;
			}
			for (int i = 0; ids != null && i < ids.size(); i++) {
				b = bindings.get(ids.get(i).getAsString());
				if (on.get(i).getAsBoolean()) b.pushOff.remove(u); else b.pushOff.add(u);
			}
			if (s(q, "status") != null) reg.status = s(q, "status");
			return 0;
		}
		case unRegistPush:
			u = user(q, "userId");
			if (sessionEx == null || !sessionEx.equals(s(q, "sessionEx"))) return ERR_SESSION;
			return pushRegs.remove(u) == null ? ERR_PUSH_UNREGISTERED : 0;
		case getMsg: {
			u = user(q, "userId");
			int beg = q.get("begMsgId").getAsInt(), from = q.get("begUtc").getAsInt(), to = q.get("endUtc").getAsInt(), type = q.get("type").getAsInt();
			JsonArray list = new JsonArray();
			for (int i = messages.size() - 1; i >= 0 && list.size() < 20; i--) {
				Msg m = messages.get(i);
				JsonObject o = m.info;
				int utc = o.get("c").getAsInt();
				if (u.equals(m.user) && (beg <= 0 || o.get("a").getAsInt() < beg) && (to <= 0 || (utc >= from && utc <= to))
						&& (type == 0 || o.get("d").getAsInt() == type)) list.add(o);
			}
			r.add("msgInfos", list);
			return 0;
		}
		case checkAppVersion: {
			JsonObject app = apps.get(s(q, "appName"));
			if (app == null) return ERR_NOT_FOUND;
			r.add("appVersion", app);
			return 0;
		}
		case queryNewerVersion:
			r.add("queryVersionInfo", update(s(q, "deviceId"), s(q, "hardwareVersion"),
					s(q, "v1") + "." + s(q, "v2") + "." + s(q, "v3") + "." + s(q, "v4")));
			return 0;
		case checkNewerVer: {
			SimDevice d = SimDevices.get(s(q, "deviceId"));
			if (d == null) return ERR_NOT_FOUND;
			r.add("queryVersionInfo", update(d.uid, d.hwVersion, d.swVersion));
			return 0;
		}
		case getCloudstoreService: {
			String id = s(q, "deviceId");
			Plan p = plan(id);
			Binding bd = bindings.get(id);
			SimDevice d = SimDevices.get(id);
			JsonObject menu = p == null ? null : menu(id, p);
			r.add("serviceInfo", obj("deviceId", id, "deviceName", bd != null ? bd.name : p.name,
					"devCap", d != null ? d.capability : p.cap, "cloudSetMenuInfo", menu));
			JsonArray list = new JsonArray();
			if (menu != null) list.add(menu);
			r.add("menuInfoList", list);
			return 0;
		}
		case getCloudCurrentService: {
			String id = s(q, "deviceId");
			Plan p = plan(id);
			if (p != null) r.add("menuInfo", menu(id, p));
			return 0;
		}
		case transferCloudService: {
			String id = s(q, "deviceId"), target = s(q, "targetDeviceId");
			Plan p = plan(id);
			if (p == null) return ERR_NO_CLOUD;
			if (target != null) {
				b = owned(target);
				SimDevice t = SimDevices.get(target);
				p.name = b.name;
				p.cap = t == null ? "" : t.capability;
				plans.put(target, p);
			}
			plans.remove(id);
			return 0;
		}
		case getCloudSetMenuInfo:
			activePlan(s(q, "deviceId"));
			// The key, secret and token are random hex strings made fresh on each call. The file
			// server in serve never checks them, unlike the credentials a real object store issues
			// and verifies.
			r.add("ossInfo", obj("key", Long.toHexString(random.nextLong()), "secret", Long.toHexString(random.nextLong()),
					"token", Long.toHexString(random.nextLong()), "endPoint", ossEndPoint()));
			return 0;
		case getCloudStreamUrlList: {
			String id = s(q, "deviceId");
			activePlan(id);
			JsonArray list = new JsonArray();
			long offset = 0;
			for (long[] rec : cloudRecords(id, q)) {
				String key = id + "/" + rec[0];
				list.add(obj("startTime", String.valueOf(rec[0]), "bucket", BUCKET, "key", key + ".mp4", "picKey", key + ".jpg"));
				offset = rec[1];
			}
			r.add("playInfoList", list);
			r.addProperty("totalCount", list.size());
			r.addProperty("offset", offset);
			return 0;
		}
		case getAllCloudAlarmVideoList: {
			String id = s(q, "deviceId");
			activePlan(id);
			JsonArray list = new JsonArray();
			for (long[] rec : cloudRecords(id, q)) list.add(obj("startTime", rec[0], "endTime", rec[1]));
			r.add("items", list);
			return 0;
		}
		case createOrder: {
			String id = s(q, "deviceId");
			owned(id);
			Order o = new Order();
			o.devId = id;
			o.user = user();
			String orderId = "O" + (++nextId);
			orders.put(orderId, o);
			r.addProperty("orderId", orderId);
			return 0;
		}
		case queryOrder: {
			Order o = orders.get(s(q, "orderId"));
			if (o == null || !o.user.equals(user())) return ERR_NOT_FOUND;
			r.addProperty("status", o.paid ? "1" : "0");
			return 0;
		}
		default:
			return ERR_NOT_FOUND;
		}
	}

	// ---- cloud storage --------------------------------------------------------------------------------------------

	private static long now() {
		return System.currentTimeMillis() / 1000;
	}

	/** The plan of devId (or null): the user owns the device, or owned it when it left the account with its plan. */
	private Plan plan(String devId) {
		Binding b = bindings.get(devId);
		Plan p = plans.get(devId);
		if (b == null && (p == null || !p.owner.equals(user()))) throw new Fail(ERR_NOT_BOUND);
		if (b != null && !user().equals(b.owner)) throw new Fail(ERR_NOT_OWNER);
		return p;
	}

	/** The plan in force for the recordings of devId ("uid" or "uid/subId"). */
	private void activePlan(String devId) {
		Plan p = plan(devId.split("/")[0]);
		if (p == null) throw new Fail(ERR_NO_CLOUD);
		if (p.end < now()) throw new Fail(ERR_CLOUD_EXPIRED);
	}

	/** status "1" in force, "0" run out, "7" the device left the account */
	private JsonObject menu(String devId, Plan p) {
		return obj("status", !bindings.containsKey(devId) ? "7" : p.end < now() ? "0" : "1", "dateLife", p.dateLife,
				"startTime", String.valueOf(p.start), "preinvalidTime", String.valueOf(p.end));
	}

	/** The recordings of devId that overlap the request's startTime..endTime; all of them when it names no range. */
	private List<long[]> cloudRecords(String devId, JsonObject q) {
		long from = q.has("startTime") ? q.get("startTime").getAsLong() : 0, to = q.has("endTime") ? q.get("endTime").getAsLong() : 0;
		List<long[]> found = new ArrayList<>();
		for (long[] rec : cloudRecords.getOrDefault(devId, new ArrayList<>()))
			if (from == 0 && to == 0 || rec[1] > from && rec[0] < to) found.add(rec);
		return found;
	}

	/** The file store (the OSS endpoint): a loopback HTTP server on host, serving the recordings at /<bucket>/<key>. */
	private String ossEndPoint() {
		if (oss == null) {
			try {
				oss = new ServerSocket(0, 16, InetAddress.getByName(host));
			} catch (IOException e) {
				throw new Fail(ERR_NET);
			}
			Thread t = new Thread(() -> {
				while (true) {
					try (Socket c = oss.accept()) {
						serve(c);
					} catch (IOException | RuntimeException e) {
						if (oss.isClosed()) return;
					}
				}
			}, "sim-oss");
			t.setDaemon(true);
			t.start();
			// The OSS client signs its URLs without the endpoint's port: plain http requests to host reach this
			// server as their proxy.
			final ProxySelector next = ProxySelector.getDefault();
			final Proxy self = new Proxy(Proxy.Type.HTTP, oss.getLocalSocketAddress());
			ProxySelector.setDefault(new ProxySelector() {
				@Override
				public List<Proxy> select(URI uri) {
					return "http".equals(uri.getScheme()) && host.equals(uri.getHost()) && uri.getPort() == -1
							? Collections.singletonList(self) : next.select(uri);
				}

				@Override
				public void connectFailed(URI uri, SocketAddress sa, IOException e) {
				}
			});
		}
		return "http://" + host + ":" + oss.getLocalPort();
	}

	/**
	 * Unlike a real object store, this server checks no signature or credential. It reads only the
	 * request line, skips the headers unread, ignores the HTTP method and answers one request per
	 * connection.
	 */
	private void serve(Socket c) throws IOException {
		BufferedReader in = new BufferedReader(new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8));
		String path = URI.create(in.readLine().split(" ")[1]).getPath();
		for (String l = in.readLine(); l != null && !l.isEmpty(); l = in.readLine()) { }
		// the client names the bucket in the host or, for an address like this one, in the path or nowhere
		String key = path.substring(1);
		byte[] body = file(key.startsWith(BUCKET + "/") ? key.substring(BUCKET.length() + 1) : key);
		OutputStream out = c.getOutputStream();
		// Only 200 or 404 is ever sent, with Connection: close. A 200 body is a short text naming
		// the key, not stored media bytes.
		out.write(((body == null ? "HTTP/1.1 404 Not Found" : "HTTP/1.1 200 OK") + "\r\nContent-Length: "
				+ (body == null ? 0 : body.length) + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.UTF_8));
		if (body != null) out.write(body);
		out.flush();
	}

	/** The content of a stored clip ("<devId>/<start>.mp4") or its picture (".jpg"); null when no such recording. */
	private synchronized byte[] file(String key) {
		int slash = key.lastIndexOf('/'), dot = key.lastIndexOf('.');
		if (slash < 0 || dot < slash) return null;
		for (long[] rec : cloudRecords.getOrDefault(key.substring(0, slash), new ArrayList<>()))
			if (key.substring(slash + 1, dot).equals(String.valueOf(rec[0])))
				return (key.endsWith(".jpg") ? "picture " : "clip ").concat(key).getBytes(StandardCharsets.UTF_8);
		return null;
	}

	// ---- helpers ------------------------------------------------------------------------------------------------

	private static String s(JsonObject q, String key) {
		JsonElement e = q.get(key);
		return e == null || e.isJsonNull() ? null : e.getAsString();
	}

	private JsonObject obj(Object... kv) {
		return put(new JsonObject(), kv);
	}

	private JsonObject put(JsonObject o, Object... kv) {
		for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], gson.toJsonTree(kv[i + 1]));
		return o;
	}

	private Account account(String acct) {
		Account a = acct == null ? null : accounts.get(acct);
		if (a == null) throw new Fail(ERR_NO_USER);
		return a;
	}

	private void useCode(String acct, String code) {
		String issued = verifyCodes.get(acct);
		if (issued == null || !issued.equals(code)) throw new Fail(ERR_VERIFY_CODE);
		verifyCodes.remove(acct);
	}

	/** The logged-in user of the session. */
	private String user() {
		if (sessionUser == null) throw new Fail(ERR_SESSION);
		return sessionUser;
	}

	/** The logged-in user, who must be the one the request names (when it names one). */
	private String user(JsonObject q, String key) {
		String named = s(q, key), u = user();
		if (named != null && !named.isEmpty() && !named.equals(u)) throw new Fail(ERR_SESSION);
		return u;
	}

	private Binding bound(String devId) {
		String u = user();
		Binding b = bindings.get(devId);
		if (b == null || !b.has(u)) throw new Fail(ERR_NOT_BOUND);
		return b;
	}

	private Binding owned(String devId) {
		Binding b = bound(devId);
		if (!user().equals(b.owner)) throw new Fail(ERR_NOT_OWNER);
		return b;
	}

	private PushReg pushReg(String user) {
		PushReg reg = pushRegs.get(user);
		if (reg == null) throw new Fail(ERR_PUSH_UNREGISTERED);
		return reg;
	}

	private static SimDevice sub(SimDevice gateway, String subId) {
		for (SimDevice s : gateway.subDevices) if (s.uid.equals(subId)) return s;
		return null;
	}

	/** The gateway's sub-device record by sub id, or else by channel. */
	private SubRecord record(String gw, String subId, int chn, boolean withDeleted) {
		List<SubRecord> list = subRecords.get(gw);
		if (list != null) for (SubRecord rec : list)
			if ((withDeleted || !rec.deleted) && (subId != null ? subId.equals(rec.subId) : rec.chn == chn)) return rec;
		return null;
	}

	private JsonArray records(String gw, String subId, boolean withDeleted) {
		JsonArray list = new JsonArray();
		SimDevice d = SimDevices.get(gw);
		List<SubRecord> recs = subRecords.get(gw);
		if (recs != null) for (SubRecord rec : recs) {
			if ((rec.deleted && !withDeleted) || (subId != null && !subId.isEmpty() && !subId.equals(rec.subId))) continue;
			SimDevice s = d == null ? null : sub(d, rec.subId);
			list.add(obj("subDevName", rec.name, "chnNum", rec.chn, "devId", gw, "subId", rec.subId, "onlineStatus", s != null && s.online ? 1 : 0));
		}
		return list;
	}

	private JsonObject update(String devId, String hardware, String current) {
		JsonObject fw = firmwares.get(hardware), info = obj("deviceId", devId, "hasNewer", fw != null && newer(fw.get("versionName").getAsString(), current));
		if (fw != null) for (Map.Entry<String, JsonElement> e : fw.entrySet()) info.add(e.getKey(), e.getValue());
		return info;
	}

	/** Compares dotted versions part by part, as numbers where they are numbers. */
	private static boolean newer(String candidate, String current) {
		String[] a = candidate.split("\\."), b = (current == null ? "" : current).split("\\.");
		for (int i = 0; i < Math.max(a.length, b.length); i++) {
			long x = i < a.length ? num(a[i]) : 0, y = i < b.length ? num(b[i]) : 0;
			if (x != y) return x > y;
		}
		return false;
	}

	private static long num(String s) {
		try { return Long.parseLong(s.trim()); } catch (NumberFormatException e) { return 0; }
	}

	// ---- what happens outside the app: mail, devices, scene and release management --------------------------------

	/** An account made earlier (as regist makes it), for tests that start logged out with an existing account. */
	public synchronized void addAccount(String user, String pwd) {
		Account a = new Account();
		a.pwd = pwd;
		accounts.put(user, a);
	}

	/** The verification code last sent to the account's mailbox/phone, or null. */
	public synchronized String verifyCode(String acct) { return verifyCodes.get(acct); }

	/** The key the client installed on the connected session, or null. */
	public synchronized String sessionKey() { return sessionKey; }

	/** The running heartbeat's JSON, or null when none runs. */
	public synchronized String heartbeat() { return heartbeat; }

	/** A device raises an alarm: every user bound to it gets a message. */
	public synchronized void alarm(String devId, int alarmType) {
		Binding b = bindings.get(devId);
		if (b == null) return;
		List<String> users = new ArrayList<>(b.shares);
		users.add(b.owner);
		for (String u : users) {
			Msg m = new Msg();
			m.user = u;
			m.info = obj("a", ++nextId, "b", devId, "c", (int) (System.currentTimeMillis() / 1000), "d", alarmType);
			messages.add(m);
		}
	}

	/** A device went on or off line: the connected session hears of it when its user has the device. */
	public void deviceStatusChanged(final String devId) {
		worker.execute(() -> {
			JsonObject r;
			synchronized (this) {
				Binding b = bindings.get(devId);
				SimDevice d = SimDevices.get(devId);
				if (!connected || sessionUser == null || b == null || !b.has(sessionUser)) return;
				r = obj("deviceId", devId, "isOnline", d != null && d.online, "responseCode", 0);
			}
			deliver(PlatCmd.NotifyDeviceStatus, 0, r, 0);
		});
	}

	public synchronized void addSceneTask(String devId, int taskId, String... conditions) {
		scenes.computeIfAbsent(devId, k -> new LinkedHashMap<>()).put(taskId, new ArrayList<>(Arrays.asList(conditions)));
	}

	/** The owner of devId buys a plan keeping dateLife days of recordings, in force from start to end (epoch seconds). */
	public synchronized void addCloudService(String devId, int dateLife, long start, long end) {
		Binding b = bindings.get(devId);
		SimDevice d = SimDevices.get(devId);
		Plan p = new Plan();
		p.owner = b.owner;
		p.name = b.name;
		p.cap = d == null ? "" : d.capability;
		p.dateLife = dateLife;
		p.start = start;
		p.end = end;
		plans.put(devId, p);
	}

	/** The device ("uid" or "uid/subId") uploaded a recording from start to end (epoch seconds). */
	public synchronized void addCloudRecord(String devId, long start, long end) {
		cloudRecords.computeIfAbsent(devId, k -> new ArrayList<>()).add(new long[]{start, end});
	}

	/** The billing side confirms the order paid (only a test does this): its device gets a 7-day plan for 30 days. */
	public synchronized void payOrder(String orderId) {
		Order o = orders.get(orderId);
		o.paid = true;
		addCloudService(o.devId, 7, now(), now() + 30 * 86400L);
	}

	public synchronized void publishApp(String appName, int versionCode, String versionName, String apkUrl, String content) {
		apps.put(appName, obj("versionCode", versionCode, "versionName", versionName, "apkUrl", apkUrl, "updateContent", content));
	}

	public synchronized void publishFirmware(String hardware, String versionName, String fileUrl, String fileMd5, String description) {
		firmwares.put(hardware, obj("versionName", versionName, "fileUrl", fileUrl, "fileMd5", fileMd5, "description", description));
	}
}
