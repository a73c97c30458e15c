package com.zaldefen.ulifeplus.ui.cloud;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gos.sim.SimDevice;
import com.zaldefen.ulifeplus.AppTest;
import com.zaldefen.ulifeplus.base.mvp.BaseActivity;
import com.zaldefen.ulifeplus.data.AppSettings;
import com.zaldefen.ulifeplus.manager.DeviceManager;
import com.zaldefen.ulifeplus.ui.main.MainActivityCM;
import com.mobimax.mobicam.R;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/** Base of the cloud and back-play tests: a logged-in user with a device whose capability text is given. */
public abstract class CloudTest extends AppTest {
	/** 10:00 yesterday (epoch seconds): recordings from here on lie on one past day. */
	public static final long DAY;
	private static final Map<Activity, ActivityController<?>> screens = new HashMap<>();

	static {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DATE, -1);
		c.set(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DATE), 10, 0, 0);
		DAY = c.getTimeInMillis() / 1000;
	}

	/** Logs in and binds the door D1 with capability cap. */
	public static SimDevice door(String cap) {
		login("u@x.com", "pw123456");
		return device("D1", "Door", cap);
	}

	/** A bound device with capability cap ("10001": TF card slot and cloud storage), known to the app with it. */
	public static SimDevice device(String uid, String name, String cap) {
		SimDevice d = bound(uid, 1, name);
		d.capability = cap;
		AppSettings.getInstance().refresh();
		waitFor(() -> cap.equals(DeviceManager.getInstance().getDevice(uid).sDevCap));
		return d;
	}

	@Before
	public void forgetScreens() {
		screens.clear();
	}

	/** The screen the activity started last, created and shown as Android would. */
	@SuppressWarnings("unchecked")
	public static <A extends Activity> A next(Activity from) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		try {
			ActivityController<A> screen = Robolectric.buildActivity((Class<A>) Class.forName(intent.getComponent().getClassName()), intent);
			screens.put(screen.get(), screen);
			return screen.setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** Closes a screen that next() opened, as Android does when it is left. */
	public static void destroy(Activity screen) {
		screens.remove(screen).pause().stop().destroy();
	}

	@SuppressWarnings("unchecked")
	public static <P> P presenter(Activity activity) {
		try {
			Field field = BaseActivity.class.getDeclaredField("presenter");
			field.setAccessible(true);
			return (P) field.get(activity);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/** Lays the view out on a phone-sized screen, so that lists make their rows. */
	public static <V extends View> V laidOut(V view) {
		view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
		view.layout(0, 0, 1080, 1920);
		return view;
	}

	/** A plain screen to start others from. */
	public static Activity host() {
		return Robolectric.buildActivity(Activity.class).setup().get();
	}

	/** The message of the dialog shown last. */
	public static String dialogText() {
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
	}

	/** Presses a button (DialogInterface.BUTTON_…) of the alert dialog shown last. */
	public static void press(int which) {
		Dialog d = ShadowDialog.getLatestDialog();
		(d instanceof android.app.AlertDialog ? ((android.app.AlertDialog) d).getButton(which)
				: ((android.support.v7.app.AlertDialog) d).getButton(which)).performClick();
		ShadowLooper.idleMainLooper();
	}

	/** Clicks the view and runs what the click posted (a bound click lets the next through only after a looper turn). */
	public static void click(View view) {
		view.performClick();
		ShadowLooper.idleMainLooper();
	}

	/** Opens the device list, as after log-in, and clicks the button viewId of its first row: the screen that opens. */
	public static <A extends Activity> A fromList(int viewId) {
		MainActivityCM main = Robolectric.buildActivity(MainActivityCM.class).setup().get();
		ViewGroup rows = main.findViewById(R.id.recycler_view);
		waitFor(() -> laidOut(rows).getChildCount() > 0);
		click(rows.getChildAt(0).findViewById(viewId));
		return next(main);
	}
}
