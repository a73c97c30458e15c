package com.zaldefen.ulifeplus.ui.cloud.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import com.gos.platform.api.result.PlatResult.PlatCmd;
import com.gos.sim.SimPlatform;
import com.mobimax.mobicam.R;
import com.zaldefen.ulifeplus.AppHost;
import com.zaldefen.ulifeplus.data.AppSettings;
import com.zaldefen.ulifeplus.data.api.result.QueryOrderResult;
import com.zaldefen.ulifeplus.ui.cloud.CloudTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.platform.client.view.PlayView;

public class PackageOrderTest extends CloudTest {
	private final List<String> answers = new ArrayList<>();
	/** kept here: the app holds its platform listeners weakly */
	private final PlayView queries = result -> {
		if (result.getPlatCmd() == PlatCmd.queryOrder) answers.add(((QueryOrderResult) result).status);
	};

	/** The order screen of the user's door, its order made: the order's id. */
	private String order(PackageOrderActivity screen) {
		AppSettings.getInstance().addListener(queries);
		click(screen.findViewById(R.id.btn_order));
		waitFor(() -> answers.size() == 1);
		return ((PayPresenter) presenter(screen)).orderId;
	}

	private PackageOrderActivity screen() {
		door("10001");
		Activity host = host();
		PackageOrderActivity.start(host, "D1");
		return next(host);
	}

	/** The order is made unpaid; the payment is asked for again three times, 2 s apart, and the order stays shown as waiting. */
	@Test
	public void unpaidOrderIsAskedForThreeTimesMoreAndStaysWaiting() throws Exception {
		PackageOrderActivity screen = screen();
		String orderId = order(screen);
		TextView status = screen.findViewById(R.id.tv_order_status);
		assertEquals(screen.getString(R.string.cloud_order_waiting_payment, orderId), status.getText().toString());
		for (int retry = 2; retry <= 5; retry++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
			int expected = retry;
			if (retry <= 4) waitFor(() -> answers.size() == expected);
		}
		AppHost.run(300);
		assertEquals("[0, 0, 0, 0]", answers.toString());
		assertEquals(screen.getString(R.string.cloud_order_waiting_payment, orderId), status.getText().toString());
		assertTrue(!screen.isFinishing());
	}

	/** Once the billing side has the order paid, the next answer ends the screen with success. */
	@Test
	public void paidOrderEndsTheScreenWithSuccess() {
		PackageOrderActivity screen = screen();
		SimPlatform.get().payOrder(order(screen));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
		waitFor(screen::isFinishing);
		assertEquals("[0, 1]", answers.toString());
		assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
		assertEquals(screen.getString(R.string.cloud_order_paid), ShadowToast.getTextOfLatestToast());
	}
}
