package com.zaldefen.ulifeplus.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.gos.sim.SimDevice;
import com.gos.sim.SimDevices;
import com.gos.sim.SimPlatform;
import com.mobimax.mobicam.R;
import com.sun.net.httpserver.HttpServer;
import com.zaldefen.ulifeplus.AppHost;
import com.zaldefen.ulifeplus.AppTest;
import com.zaldefen.ulifeplus.UlifeplusApp;
import com.zaldefen.ulifeplus.common.adapter.DeviceListAdapter;
import com.zaldefen.ulifeplus.data.AppSettings;
import com.zaldefen.ulifeplus.entity.Device;
import com.zaldefen.ulifeplus.entity.UpdateInfo;
import com.zaldefen.ulifeplus.ui.about.AboutActivityCM;
import com.zaldefen.ulifeplus.manager.DeviceManager;
import com.zaldefen.ulifeplus.util.PrefsUtil;
import com.zaldefen.ulifeplus.views.SlideMenu;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.Collections;
import java.util.TreeMap;

/** A tall screen, so that every row is laid out. */
@Config(qualifiers = "h2000dp")
public class MainActivityCMTest extends AppTest {
	static final String USER = "ann@x.com", PWD = "pw1234";

	static MainActivityCM main() throws Exception {
		return shown(Robolectric.buildActivity(MainActivityCM.class).setup());
	}

	/** The screen once the list it asked for is shown. */
	static MainActivityCM shown(ActivityController<MainActivityCM> c) throws Exception {
		SwipeRefreshLayout refresh = c.get().findViewById(R.id.refresh_view);
		waitFor(() -> !refresh.isRefreshing());
		AppHost.run(50);
		return c.get();
	}

	static String rows(Activity a) {
		return rows((RecyclerView) a.findViewById(R.id.recycler_view));
	}

	/** Row names in screen order, " off" after a row whose offline tag shows. */
	static String rows(RecyclerView rv) {
		StringBuilder s = new StringBuilder();
		for (int i = 0; rv != null && i < rv.getChildCount(); i++) {
			View row = rv.getChildAt(i), off = row.findViewById(R.id.img_dev_view_offline_tag);
			s.append(((TextView) row.findViewById(R.id.tv_device_name)).getText());
			s.append(off != null && off.getVisibility() == View.VISIBLE ? " off;" : ";");
		}
		return s.toString();
	}

	/** The screen the activity started last: its class and extras. */
	static String opened(Activity a) {
		Intent i = shadowOf(a).getNextStartedActivity();
		if (i == null) return null;
		TreeMap<String, Object> extras = new TreeMap<>();
		Bundle b = i.getExtras();
		if (b != null) for (String k : b.keySet()) extras.put(k, b.get(k));
		return i.getComponent().getClassName().replaceAll(".*\\.", "") + extras;
	}

	static void pull(MainActivityCM a) throws Exception {
		java.lang.reflect.Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
		f.setAccessible(true);
		((SwipeRefreshLayout.OnRefreshListener) f.get(a.findViewById(R.id.refresh_view))).onRefresh();
	}

	/** Logs in (again) as USER, as the log-in screen does. */
	static void relogin() {
		UlifeplusApp.instance.userInfo = null;
		AppSettings.getInstance().loginCms(USER, PWD, "", true);
		waitFor(() -> UlifeplusApp.instance.userInfo != null);
	}

	/** Lets the drawer's slide run to its end (the frames that would draw it). */
	static void settle(SlideMenu menu) {
		for (int i = 0; i < 100; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
			menu.computeScroll();
		}
	}

	/** A tap; the looper then runs, so that the click guard of the bound views lets the next tap through. */
	static void click(Activity a, int id) {
		a.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** After log-in the screen shows the account's devices from the platform, owned first, by name, with their state. */
	@Test
	public void listShowsAccountDevices() throws Exception {
		login("bob@x.com", PWD);
		bound("S1", 1, "Shed");
		SimPlatform.get().addAccount(USER, PWD);
		relogin();
		AppSettings.getInstance().bindSmartDevice("S1", false, null, 1);
		bound("B2", 1, "Back door").online = false;
		bound("A1", 1, "Front door");
		MainActivityCM a = main();
		assertEquals("Back door off;Front door;Shed(shared);", rows(a));
		assertEquals(USER, ((TextView) a.findViewById(R.id.tv_user_tag)).getText().toString());
		assertEquals("My devices", ((TextView) a.findViewById(R.id.text_title)).getText().toString());
		assertNull(opened(a));
	}

	/** An account without devices opens the add-device flow, and a failed refresh then shows the refresh tag; no user: log-in. */
	@Test
	public void emptyListOpensAddDeviceAndNoUserLogsIn() throws Exception {
		login(USER, PWD);
		MainActivityCM a = main();
		assertEquals("AddDoorbellStartNewActivity{}", opened(a));
		AppSettings.getInstance().stop();
		pull(a);
		View tag = a.findViewById(R.id.tv_refresh_tag);
		waitFor(() -> tag.getVisibility() == View.VISIBLE);
		assertNull(opened(a));

		UlifeplusApp.instance.userInfo = null;
		MainActivityCM b = Robolectric.buildActivity(MainActivityCM.class).setup().get();
		assertEquals("LoginActivityCM{}", opened(b));
		assertTrue(b.isFinishing());
	}

	/** Cached devices show at once; pull to refresh, "my camera" (not while a refresh runs) and a bind (1001) or unbind (1002) elsewhere reload the list. */
	@Test
	public void refreshes() throws Exception {
		login(USER, PWD);
		SimDevice d = bound("A1", 1, "Front door");
		ActivityController<MainActivityCM> c = Robolectric.buildActivity(MainActivityCM.class).setup();
		MainActivityCM a = shown(c);
		d.online = false;
		pull(a);
		waitFor(() -> rows(a).equals("Front door off;"));
		d.online = true;
		click(a, R.id.tv_my_camera);
		waitFor(() -> rows(a).equals("Front door;"));
		d.online = false;
		((SwipeRefreshLayout) a.findViewById(R.id.refresh_view)).setRefreshing(true);
		click(a, R.id.tv_my_camera);
		c.newIntent(new Intent());
		AppHost.run(800);
		assertEquals("Front door;", rows(a));
		c.newIntent(new Intent().putExtra("EXTRA_NEW_INTENT_TYPE", 1001));
		waitFor(() -> rows(a).equals("Front door off;"));
		d.online = true;
		c.newIntent(new Intent().putExtra("EXTRA_NEW_INTENT_TYPE", 1002));
		waitFor(() -> rows(a).equals("Front door;"));
		// a new screen shows the cached devices, though its own refresh fails
		AppSettings.getInstance().stop();
		assertEquals("Front door;", rows(shown(Robolectric.buildActivity(MainActivityCM.class).setup())));
	}

	/** A refresh that fails while the phone has no network marks the devices offline. */
	@Test
	public void failedRefreshMarksOffline() throws Exception {
		login(USER, PWD);
		bound("A1", 1, "Front door");
		MainActivityCM a = main();
		shadowOf((ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		AppSettings.getInstance().stop();
		pull(a);
		waitFor(() -> rows(a).equals("Front door off;"));
		assertEquals(View.INVISIBLE, a.findViewById(R.id.tv_refresh_tag).getVisibility());
	}

	/** Each button of a single-device row, and the row itself, opens its screen for that device; a non-doorbell only toasts. */
	@Test
	public void singleDeviceRowButtons() throws Exception {
		login(USER, PWD);
		bound("A1", 1, "Front door");
		MainActivityCM a = main();
		View row = ((RecyclerView) a.findViewById(R.id.recycler_view)).getChildAt(0);
		String cloud = "CloudPlayActivityCM{EXTRA_BACK_PLAY_MODE=%d, EXTRA_DEC_CHN=0, EXTRA_DEVICE_ID=A1, EXTRA_IGNORE_SD_CARD=false, "
				+ "EXTRA_KEEP_MODE=true, EXTRA_PLAY_MODE=2, EXTRA_START_TIME=-1}";
		int[] ids = {R.id.iv_dev_setting, R.id.tv_main_setting, R.id.iv_center_msg, R.id.iv_play_start, R.id.iv_backplay_cloud, R.id.iv_backplay_tf};
		String[] screens = {"DevSettingActivityCM{DEV_TYPE=2, EXTRA_DEVICE_ID=A1}", "DevSettingActivityCM{DEV_TYPE=1, EXTRA_DEVICE_ID=A1}",
				"MessageCenterActivity{EXTRA_DEC_CHN=0, EXTRA_DEVICE_ID=A1}", "PlayActivityCM{EXTRA_DEC_CHN=0, EXTRA_DEVICE_ID=A1}",
				String.format(cloud, 0), String.format(cloud, 1)};
		for (int i = 0; i < ids.length; i++) {
			row.findViewById(ids[i]).performClick();
			assertEquals(screens[i], opened(a));
		}
		row.performClick();
		assertEquals("PlayActivityCM{EXTRA_DEC_CHN=0, EXTRA_DEVICE_ID=A1}", opened(a));

		((Device) ((DeviceListAdapter) ((RecyclerView) a.findViewById(R.id.recycler_view)).getAdapter()).getData().get(0)).productType = 1;
		row.findViewById(R.id.iv_play_start).performClick();
		row.performClick();
		assertNull(opened(a));
		assertEquals("This device is not a doorbell", toast());
	}

	/** A gateway with sub-devices SUB1 (channel 1) and SUB2 (channel 2); only SUB1 is on the account, named "Garden". */
	static SimDevice gateway() {
		SimDevice gw = bound("GW1", 1, "Gate");
		gw.capability = "00010";
		for (int ch = 1; ch <= 2; ch++) {
			SimDevice sub = new SimDevice("SUB" + ch, 1, "");
			sub.chn = ch;
			sub.online = ch == 1;
			gw.subDevices.add(sub);
		}
		AppSettings.getInstance().addSubDevice("GW1", "SUB1", "Garden", 1);
		return gw;
	}

	static RecyclerView subRows(Activity a) {
		return ((RecyclerView) a.findViewById(R.id.recycler_view)).getChildAt(0).findViewById(R.id.child_device_list_RecyclerView);
	}

	/** A multi-split row lists its sub-devices from the platform; each sub-row button opens its screen for that channel. */
	@Test
	public void multiSplitRows() throws Exception {
		login(USER, PWD);
		gateway();
		MainActivityCM a = main();
		waitFor(() -> rows(subRows(a)).equals("Garden;"));
		assertEquals("Gate", ((TextView) ((RecyclerView) a.findViewById(R.id.recycler_view)).getChildAt(0).findViewById(R.id.tv_device_name)).getText().toString());
		a.findViewById(R.id.tv_main_setting).performClick();
		assertEquals("DevSettingNewActivityCM{EXTRA_DEVICE_ID=GW1}", opened(a));
		View sub = subRows(a).getChildAt(0);
		String cloud = "CloudPlayActivityCM{EXTRA_BACK_PLAY_MODE=%d, EXTRA_DEC_CHN=1, EXTRA_DEVICE_ID=GW1, EXTRA_IGNORE_SD_CARD=false, "
				+ "EXTRA_KEEP_MODE=true, EXTRA_PLAY_MODE=2, EXTRA_START_TIME=-1}";
		int[] ids = {R.id.iv_play_start, R.id.iv_center_msg, R.id.iv_backplay_cloud, R.id.iv_backplay_tf, R.id.iv_dev_setting};
		String[] screens = {"PlayActivityCM{EXTRA_DEC_CHN=1, EXTRA_DEVICE_ID=GW1}", "MessageCenterActivity{EXTRA_DEC_CHN=1, EXTRA_DEVICE_ID=GW1}",
				String.format(cloud, 0), String.format(cloud, 1), "DevChildSettingActivity{EXTRA_DEC_CHN=1, EXTRA_DEVICE_ID=GW1}"};
		for (int i = 0; i < ids.length; i++) {
			sub.findViewById(ids[i]).performClick();
			assertEquals(screens[i], opened(a));
		}
		sub.performClick();
		assertEquals("PlayActivityCM{EXTRA_DEC_CHN=1, EXTRA_DEVICE_ID=GW1}", opened(a));
		((RecyclerView) a.findViewById(R.id.recycler_view)).getChildAt(0).performClick();
		assertNull(opened(a));
	}

	/** Sub-devices a gateway reports and the account lacks are added to it as "DB" + channel; known ones keep their names. */
	@Test
	public void reportedSubDevicesAdded() throws Exception {
		login(USER, PWD);
		gateway();
		MainActivityCM a = main();
		waitFor(() -> rows(subRows(a)).equals("Garden;"));
		AppSettings.getInstance().querySubDevReport("GW1");
		AppHost.run(300);
		pull(a);
		waitFor(() -> rows(subRows(a)).equals("Garden;DB2 off;"));

		// a gateway just bound reports before the list holds it: this screen adds nothing for it
		SimDevice porch = SimDevices.add(new SimDevice("GW2", 1, "Porch"));
		porch.registered = porch.online = true;
		porch.subDevices.add(new SimDevice("SUB3", 1, ""));
		AppSettings.getInstance().bindSmartDevice("GW2", true, "Porch", 1);
		AppSettings.getInstance().querySubDevReport("GW2");
		waitFor(() -> DeviceManager.getInstance().getDevice("GW2") != null);
	}

	/** A multi-split row bound again to a gateway the device list does not hold yet shows it and opens its screens. */
	@Test
	public void reboundMultiSplitRowOpensItsGateway() throws Exception {
		login(USER, PWD);
		gateway();
		MainActivityCM a = main();
		waitFor(() -> rows(subRows(a)).equals("Garden;"));
		Device porch = new Device("GW2", "00010", "Porch");
		Device.SubDevice yard = new Device.SubDevice();
		yard.devId = "GW2";
		yard.subDevName = "Yard";
		yard.chnNum = 2;
		porch.subDevList = Collections.singletonList(yard);
		a.appendDevices(Collections.singletonList(porch));
		waitFor(() -> rows(subRows(a)).equals("Yard off;"));
		subRows(a).getChildAt(0).findViewById(R.id.iv_dev_setting).performClick();
		assertEquals("DevChildSettingActivity{EXTRA_DEC_CHN=2, EXTRA_DEVICE_ID=GW2}", opened(a));
		subRows(a).getChildAt(0).performClick();
		assertEquals("PlayActivityCM{EXTRA_DEC_CHN=2, EXTRA_DEVICE_ID=GW2}", opened(a));
	}

	/** A device status notice marks the row at once, with no row repeated; from the second on, the list is reloaded 5 s later. */
	@Test
	public void deviceStatusNotices() throws Exception {
		login(USER, PWD);
		SimDevice d = bound("A1", 1, "Front door");
		MainActivityCM a = main();
		d.online = false;
		SimPlatform.get().deviceStatusChanged("A1");
		AppHost.run(300);
		assertEquals("Front door off;", rows(a));
		SimPlatform.get().deviceStatusChanged("A1");
		AppHost.run(300);
		assertEquals("Front door off;", rows(a));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		waitFor(() -> rows(a).equals("Front door off;"));
	}

	/** Online devices listed without capabilities are asked for them; on flavors 9/26 the first device's channels are set up. */
	@Test
	public void capabilityAndChannelRequests() throws Exception {
		UlifeplusApp.oemType = 9;
		login(USER, PWD);
		SimDevice nvr = bound("N1", 2, "A recorder");
		nvr.chnNum = 9;
		bound("C1", 1, "Camera").capability = "10000";
		bound("C2", 1, "Cellar");
		MainActivityCM a = main();
		waitFor(() -> DeviceManager.getInstance().getDevice("C2").getDevCap() != null && DeviceManager.getInstance().getDevice("N1").createChn == 9);
		assertNull(DeviceManager.getInstance().getDevice("C1").getDevCap());
		assertEquals(3, rows(a).split(";").length);
		nvr.chnNum = 4;
		pull(a);
		AppHost.run(500);
		assertEquals(0, DeviceManager.getInstance().getDevice("N1").createChn);
	}

	/**
	 * The first list after a log-in checks the app version: a newer one whose APK has an MD5 opens the update screen,
	 * as "check for update" then does; without an MD5, or at the app's own version code, "check for update" says it is up to date.
	 */
	@Test
	public void versionCheckOffersUpdate() throws Exception {
		HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		http.createContext("/", ex -> {
			if (ex.getRequestURI().getPath().equals("/signed.apk")) ex.getResponseHeaders().add("Content-MD5", "9e107d9d");
			ex.sendResponseHeaders(200, -1);
			ex.close();
		});
		http.start();
		try {
			String apk = "http://127.0.0.1:" + http.getAddress().getPort();
			String pkg = RuntimeEnvironment.getApplication().getPackageName();
			login(USER, PWD);
			bound("A1", 1, "Front door");
			SimPlatform.get().publishApp(pkg, 100, "9.9", apk + "/plain.apk", "fixes");
			relogin();
			MainActivityCM a = main();
			waitFor(() -> UpdateInfo.getInstance().getMd5() != null);
			AppHost.run(200);
			assertNull(opened(a));
			click(a, R.id.tv_check_update);
			assertEquals("You already have the latest version", toast());
			assertNull(opened(a));

			SimPlatform.get().publishApp(pkg, 100, "9.9", apk + "/signed.apk", "fixes");
			relogin();
			pull(a);
			waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
			UpdateInfo offered = (UpdateInfo) shadowOf(a).getNextStartedActivity().getSerializableExtra("EXTRA_UPDATE_INFO");
			assertEquals(100, offered.getNewVersionCode());
			assertEquals("9E107D9D", offered.getMd5());
			click(a, R.id.tv_check_update);
			assertEquals("UpdateActivity", opened(a).replaceAll("\\{.*", ""));

			SimPlatform.get().publishApp(pkg, 1, "1.0", apk + "/signed.apk", "fixes");
			relogin();
			pull(a);
			waitFor(() -> UpdateInfo.getInstance().getNewVersionCode() == 1);
			click(a, R.id.tv_check_update);
			assertEquals("You already have the latest version", toast());
		} finally {
			http.stop(0);
		}
	}

	/** The drawer's rows: each opens its screen; the banner hides; log out asks first. */
	@Test
	public void drawer() throws Exception {
		login(USER, PWD);
		bound("A1", 1, "Front door");
		MainActivityCM a = main();
		SlideMenu menu = a.findViewById(R.id.dl_maim);
		click(a, R.id.back_img);
		settle(menu);
		assertTrue(menu.isDrawerOpen(Gravity.START));
		int[] ids = {R.id.btn_add_dev, R.id.tv_msg_center, R.id.tv_modify_psw, R.id.tv_about, R.id.tv_cloud_service_subscription, R.id.tv_faq};
		String[] screens = {"AddDoorbellStartNewActivity{}", "MessageCenterActivityCM{}", "ModifyPswActivityCM{}", "AboutActivityCM{}",
				"CloudStatusListActivityCM{}", "WebPageActivity{EXTRA_TITLE=FAQ, EXTRA_URL=http://127.0.0.1/faq.html}"};
		for (int i = 0; i < ids.length; i++) {
			click(a, ids[i]);
			assertEquals(screens[i], opened(a));
		}
		assertEquals(a.getString(R.string.version) + "1.0", ((TextView) Robolectric.buildActivity(AboutActivityCM.class).setup().get().findViewById(R.id.tv_version)).getText().toString());
		click(a, R.id.clean_img);
		assertFalse(PrefsUtil.get("isShow", true));
		assertEquals(View.GONE, a.findViewById(R.id.experience_btn).getVisibility());

		click(a, R.id.tv_zhu_xiao);
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(USER, UlifeplusApp.instance.userInfo.userName);
		click(a, R.id.tv_zhu_xiao);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(UlifeplusApp.instance.userInfo);
		assertTrue(PrefsUtil.get("isShow", false));
	}

	/** Back closes an open drawer; otherwise the first press warns and a second within 2 s leaves the app. */
	@Test
	public void backTwiceExits() throws Exception {
		login(USER, PWD);
		bound("A1", 1, "Front door");
		MainActivityCM a = main();
		SlideMenu menu = a.findViewById(R.id.dl_maim);
		click(a, R.id.back_img);
		settle(menu);
		a.onBackPressed();
		settle(menu);
		assertFalse(menu.isDrawerOpen(Gravity.START));
		assertNull(toast());
		a.onBackPressed();
		assertEquals("Press back again to exit", toast());
		AppHost.run(2100);
		a.onBackPressed();
		assertFalse(a.isFinishing());
		a.onBackPressed();
		assertTrue(a.isFinishing());
	}
}
