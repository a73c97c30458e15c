/*
 * Robolectric tests of the cloud subscription list reached from the main screen's drawer entry,
 * its per-device detail screen, and the cloud play started from that detail. services() sets up
 * Door with a plan and Gate without one, and detail() opens Door's row and waits for its single
 * purchase record. Transfer and unbind finish the detail screen with result code 1. The test
 * passes that result back to the list itself, and the list then reloads from the simulated
 * platform.
 */
package com.zaldefen.ulifeplus.ui.cloud.subscription;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.gos.sim.SimPlatform;
import com.mobimax.mobicam.R;
import com.zaldefen.ulifeplus.constant.IntentExtras;
import com.zaldefen.ulifeplus.ui.cloud.CloudTest;
import com.zaldefen.ulifeplus.entity.Device;
import com.zaldefen.ulifeplus.manager.DeviceManager;
import com.zaldefen.ulifeplus.ui.cloud.play.CloudPlayActivityCM;
import com.zaldefen.ulifeplus.ui.cloud.play.TFMessageActivityCM;
import com.zaldefen.ulifeplus.ui.cloud.subscription.detail.CloudDetailActivity;
import com.zaldefen.ulifeplus.ui.main.MainActivityCM;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import sdk.media.cloud.api.entity.RecordInfo;

import java.util.ArrayList;

public class CloudSubscriptionTest extends CloudTest {

	/** The drawer's cloud subscription list: Door (capability doorCap) with a plan, and Gate without one when it has cloud storage. */
	private CloudStatusListActivityCM services(String doorCap, String gateCap) {
		// Only D1 gets a cloud service, running from DAY to DAY + 30 days.
		door(doorCap);
		device("D2", "Gate", gateCap);
		SimPlatform.get().addCloudService("D1", 7, DAY, DAY + 30 * 86400);
		MainActivityCM main = Robolectric.buildActivity(MainActivityCM.class).setup().get();
		click(main.findViewById(R.id.tv_cloud_service_subscription));
		CloudStatusListActivityCM list = next(main);
		// Gate is expected in the list only when its capability string ends in 1: "10001" gives
		// two rows, "10000" gives one.
		waitFor(() -> rows(list).getCount() == (gateCap.endsWith("1") ? 2 : 1));
		return list;
	}

	private static ListAdapter rows(CloudStatusListActivityCM list) {
		return ((ListView) list.findViewById(R.id.lv_cloud_status)).getAdapter();
	}

	/** Door's detail screen, its plan shown. */
	private static CloudDetailActivity detail(CloudStatusListActivityCM list) {
		((ListView) list.findViewById(R.id.lv_cloud_status)).performItemClick(null, 0, 0);
		CloudDetailActivity detail = next(list);
		// The plan list loads asynchronously; one purchase record means Door's plan is shown.
		waitFor(() -> ((RecyclerView) detail.findViewById(R.id.rv_cloud_purchase_record)).getAdapter().getItemCount() == 1);
		return detail;
	}

	/** Picks the entry of the list dialog shown last. */
	private static void choose(int position) {
		((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, position, position);
	}

	/**
	 * The drawer lists each own cloud device with its plan; a row shows the plan's days; transfer moves
	 * the plan to the chosen device, and the list, reloaded, shows it there.
	 */
	@Test
	public void drawerListsThePlansAndTheDetailTransfersOneToAnotherDevice() {
		CloudStatusListActivityCM list = services("10001", "10001");
		// A row is the name, two spaces and the plan's days; Gate has no plan, so nothing follows
		// the spaces.
		assertEquals("Door  7 days", rows(list).getItem(0));
		assertEquals("Gate  ", rows(list).getItem(1));
		CloudDetailActivity detail = detail(list);
		RecyclerView plans = laidOut(detail.findViewById(R.id.rv_cloud_purchase_record));
		assertEquals("7" + detail.getString(R.string.loop_record_notice),
				((TextView) plans.getChildAt(0).findViewById(R.id.tv_cloud_service_set_menu)).getText().toString());

		// Transfer offers the other devices in a list dialog; entry 0 is Gate (D2), and a
		// confirmation follows.
		click(detail.findViewById(R.id.btn_transfer_service));
		choose(0);
		assertEquals(detail.getString(R.string.transfer_cloud_service_notice), dialogText());
		press(DialogInterface.BUTTON_POSITIVE);
		waitFor(detail::isFinishing);
		// The detail screen finishes with result code 1 and the chosen device id.
		assertEquals(1, shadowOf(detail).getResultCode());
		assertEquals("D2", shadowOf(detail).getResultIntent().getStringExtra("EXTRA_CLOUD_DEVICE_ID"));
		// The result is handed to the list as its activity result, and that makes the list reload.
		shadowOf(list).receiveResult(detail.getIntent(), 1, shadowOf(detail).getResultIntent());
		// After the reload the plan is on Gate, shown last, and Door has none.
		waitFor(() -> "Gate  7 days".equals(rows(list).getItem(rows(list).getCount() - 1)));
		assertEquals("Door  ", rows(list).getItem(0));
	}

	/** Unbind gives the plan up; a transfer is refused when no other device could take the plan. */
	@Test
	public void unbindGivesThePlanUpAndTransferNeedsAnotherDevice() {
		// Gate's capability "10000" keeps it out of the list, so no device can take the plan.
		CloudStatusListActivityCM list = services("10001", "10000");
		CloudDetailActivity detail = detail(list);
		click(detail.findViewById(R.id.btn_transfer_service));
		assertEquals(detail.getString(R.string.nothing_to_choose), ShadowToast.getTextOfLatestToast());
		// Unbind needs no choice; the detail screen finishes with result code 1, and the reloaded
		// list shows Door without a plan.
		click(detail.findViewById(R.id.btn_unbind_service));
		waitFor(detail::isFinishing);
		assertEquals(1, shadowOf(detail).getResultCode());
		shadowOf(list).receiveResult(detail.getIntent(), 1, shadowOf(detail).getResultIntent());
		waitFor(() -> "Door  ".equals(rows(list).getItem(0)));
	}

	/** Cloud play of a multi-split device picks a sub-device, whose cloud recordings its back-play lists. */
	@Test
	public void cloudPlayOfAMultiSplitDeviceListsTheChosenSubDevicesRecordings() {
		CloudStatusListActivityCM list = services("10011", "10000");
		// Door is given two sub-devices: Front on channel 1 and Back on channel 2.
		Device door = DeviceManager.getInstance().getDevice("D1");
		door.subDevList = new ArrayList<>();
		for (int chn = 1; chn <= 2; chn++) {
			Device.SubDevice sub = new Device.SubDevice();
			sub.devId = "D1";
			sub.subId = "S" + chn;
			sub.subDevName = chn == 1 ? "Front" : "Back";
			sub.chnNum = chn;
			door.subDevList.add(sub);
		}
		// One recording is stored under D1/S2 and another under D1 alone; the events list must
		// show only the chosen sub-device's recording.
		SimPlatform.get().addCloudRecord("D1/S2", DAY, DAY + 10);
		SimPlatform.get().addCloudRecord("D1", DAY + 60, DAY + 70);
		CloudDetailActivity detail = detail(list);
		click(detail.findViewById(R.id.btn_cloud_play));
		// Entry 1 is Back, so the play screen is started for channel 2.
		choose(1);
		CloudPlayActivityCM play = next(detail);
		assertEquals(2, play.getIntent().getIntExtra(IntentExtras.EXTRA_DEC_CHN, -1));
		TFMessageActivityCM events = next(play);
		ListView records = events.findViewById(R.id.lv_record);
		waitFor(() -> records.getAdapter() != null);
		assertEquals(1, records.getCount());
		assertEquals(String.valueOf(DAY), ((RecordInfo) records.getItemAtPosition(0)).startTime);
	}
}
