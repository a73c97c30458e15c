package com.zaldefen.ulifeplus.ui.cloud.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.google.gson.Gson;
import com.gos.platform.device.result.GetDevCapabilityResult;
import com.gos.sim.SimPlatform;
import com.mobimax.mobicam.R;
import com.zaldefen.media.player.MediaPlayerView;
import com.zaldefen.ulifeplus.AppHost;
import com.zaldefen.ulifeplus.data.cloud.entity.CloudPlayInfo;
import com.zaldefen.ulifeplus.manager.DeviceManager;
import com.zaldefen.ulifeplus.ui.cloud.CloudTest;
import com.zaldefen.ulifeplus.ui.cloud.pay.PackageOrderActivity;
import com.zaldefen.ulifeplus.util.DevCapParser;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;


import sdk.media.cloud.api.entity.RecordInfo;

public class CloudPlayTest extends CloudTest {

	/**
	 * The list's cloud icon opens cloud back-play: its events list the cloud's recordings of the day, newest
	 * first, and a row downloads its clip from the file store on this machine and plays it.
	 */
	@Test
	public void cloudIconListsTheCloudsRecordingsAndARowPlaysItsDownloadedClip() throws Exception {
		door("10001");
		SimPlatform.get().addCloudService("D1", 7, DAY - 86400, DAY + 30 * 86400);
		SimPlatform.get().addCloudRecord("D1", DAY, DAY + 10);
		SimPlatform.get().addCloudRecord("D1", DAY + 600, DAY + 610);
		CloudPlayActivityCM play = fromList(R.id.iv_backplay_cloud);
		assertEquals("Door-Cloud playback", play.mTextTitle.getText().toString());
		TFMessageActivityCM events = next(play);
		waitFor(() -> events.adapter != null);
		assertEquals(2, events.adapter.getCount());
		assertEquals(String.valueOf(DAY + 600), ((RecordInfo) events.adapter.getItem(0)).startTime);
		events.lv_record.performItemClick(null, 0, 0);
		AppHost.run(300);
		TFPlayActivityCM clip = next(events);
		assertEquals("clip D1/" + (DAY + 600) + ".mp4", TFPlayTest.played(clip));
		assertEquals(View.VISIBLE, clip.video_view.getVisibility());
	}

	/** A controller built for a view has no callback: a downloaded first file is still taken, without failing. */
	@Test
	public void viewControllerTakesADownloadedFirstFile() throws Exception {
		File dir = Files.createTempDirectory("cloud").toFile();
		Files.write(new File(dir, "100.mp4").toPath(), "clip".getBytes());
		CloudPlayController controller = new CloudPlayController(null, null, dir.getPath());
		controller.addPlayInfoList(Collections.singletonList(new Gson().fromJson(
				"{startTime: '100', bucket: 'b', key: '100.mp4', picKey: '100.jpg'}", CloudPlayInfo.class)), 1, 0);
		assertTrue(controller.playNext(0));
		controller.release();
	}

	/** The TF icon opens the card's events; the mode button switches to the cloud's. Nothing streams here, so nothing records. */
	@Test
	public void tfIconOpensTheCardsEventsAndTheModeButtonSwitchesToTheClouds() {
		door("10001");
		CloudPlayActivityCM play = fromList(R.id.iv_backplay_tf);
		assertEquals("Door-TF card playback", play.mTextTitle.getText().toString());
		assertEquals(1, shadowOf(play).getNextStartedActivity().getIntExtra("EXTRA_BACK_PLAY_MODE", -1));
		play.mSbBcakplay.performClick();
		Intent events = shadowOf(play).getNextStartedActivity();
		assertEquals(TFMessageActivityCM.class.getName(), events.getComponent().getClassName());
		assertEquals(0, events.getIntExtra("EXTRA_BACK_PLAY_MODE", -1));
		assertEquals("Door-Cloud playback", play.mTextTitle.getText().toString());
		play.mSbRecord.performClick();
		assertEquals(MediaPlayerView.RECORD_OFF, play.mMultiViewPlayView.getSingleView().getRecordStatus());
		assertFalse(play.mSbRecord.isEnabled());
	}

	/**
	 * Refusals: a device known to have no card stays in cloud mode (the switch to TF loads nothing); a device with
	 * neither cloud nor card gets a notice whose only button closes the page; cloud mode of a device without cloud
	 * offers its owner the order screen.
	 */
	@Test
	public void noCardNoCloudAndNeitherAreRefused() {
		door("00001");
		DeviceManager.getInstance().getDevice("D1").saveDevCap(DevCapParser.parse("D1", new GetDevCapabilityResult(0, "00001")));
		device("D2", "Bell", "00000");
		device("D3", "Gate", "10000");
		Activity host = host();
		CloudPlayActivity.start(host, "D1", 0, 2, 0, false, false, -1L);
		CloudPlayActivityCM play = next(host);
		shadowOf(play).getNextStartedActivity();
		play.mSbBcakplay.performClick();
		assertNull(shadowOf(play).getNextStartedActivity());
		assertEquals(0, ((CloudPlayPresenter) presenter(play)).getBackPlayMode());
		assertTrue(AppHost.screen(play.mSbBcakplay).contains("Cloud"));

		CloudPlayActivity.start(host, "D2", 0, 2, 1, false, true, -1L);
		play = next(host);
		assertEquals(play.getString(R.string.no_cloud_and_sdcard_notice), dialogText());
		press(DialogInterface.BUTTON_POSITIVE);
		assertTrue(play.isFinishing());

		CloudPlayActivity.start(host, "D3", 0, 2, 0, false, true, -1L);
		play = next(host);
		assertEquals(play.getString(R.string.cloud_disable), dialogText());
		press(DialogInterface.BUTTON_POSITIVE);
		assertEquals(PackageOrderActivity.class.getName(), shadowOf(play).getNextStartedActivity().getComponent().getClassName());
		assertTrue(play.isFinishing());
	}
}
