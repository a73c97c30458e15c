package com.zaldefen.ulifeplus.ui.cloud.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;

import com.gos.sim.SimDevice;
import com.gos.sim.SimPlatform;
import com.mobimax.mobicam.R;
import com.zaldefen.ulifeplus.data.AppSettings;
import com.zaldefen.ulifeplus.ui.cloud.CloudTest;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

public class TFPlayTest extends CloudTest {
	private SimDevice door;

	@Before
	public void bindDoor() {
		door = door("10001");
		door.addRecord(DAY, DAY + 3, 1);
	}

	/** The card recording from start, as the events list opens it (messageType 0) or an alarm does (1). */
	private TFPlayActivityCM open(long start, int messageType) {
		Activity host = host();
		if (messageType == 1) TFPlayActivityCM.start(host, "D1", 0, start, 1);
		else TFPlayActivityCM.launchForRange(host, "D1", 0, start, start + 3, 1);
		return next(host);
	}

	/** The content of the file the screen plays, once it plays one in video_view. */
	static String played(TFPlayActivityCM clip) throws Exception {
		waitFor(() -> clip.videoPath != null);
		assertEquals(clip.videoPath, shadowOf(clip.video_view).getVideoPath());
		return new String(Files.readAllBytes(Paths.get(clip.videoPath)));
	}

	/** The recording is fetched from the card into a file and played; the file is kept only when downloaded. */
	@Test
	public void cardRecordingIsFetchedAndPlayedAndKeptOnlyWhenDownloaded() throws Exception {
		TFPlayActivityCM clip = open(DAY, 0);
		assertEquals("D1/0/" + DAY + "\nD1/0/" + (DAY + 1) + "\nD1/0/" + (DAY + 2) + "\n", played(clip));
		click(clip.findViewById(R.id.iv_download));
		assertEquals(clip.getString(R.string.download_success), ShadowToast.getTextOfLatestToast());
		destroy(clip);
		assertTrue(new File(clip.videoPath).exists());
		TFPlayActivityCM other = open(DAY, 0);
		played(other);
		destroy(other);
		assertFalse(new File(other.videoPath).exists());
	}

	/** An alarm opens the card recording starting nearest its time within 180 s, whatever the cloud holds. */
	@Test
	public void alarmOpensTheCardRecordingNearestItsTime() throws Exception {
		door.addRecord(DAY + 30, DAY + 32, 4);
		SimPlatform.get().addCloudService("D1", 7, DAY, DAY + 30 * 86400);
		SimPlatform.get().addCloudRecord("D1", DAY + 30, DAY + 32);
		assertEquals("D1/0/" + (DAY + 30) + "\nD1/0/" + (DAY + 31) + "\n", played(open(DAY + 20, 1)));
	}

	/** Opened by launch, without an end time, the recording plays its first 20 s. */
	@Test
	public void recordingOpenedWithoutAnEndTimePlaysItsFirstTwentySeconds() throws Exception {
		door.addRecord(DAY + 100, DAY + 130, 1);
		Activity host = host();
		TFPlayActivityCM.launch(host, "D1", 0, DAY + 100, 0);
		StringBuilder first = new StringBuilder();
		for (long t = DAY + 100; t < DAY + 120; t++) first.append("D1/0/").append(t).append('\n');
		assertEquals(first.toString(), played(next(host)));
	}

	/** In cloud mode each cloud alarm list that the platform reports makes its own first recording the range to download. */
	@Test
	public void eachCloudAlarmListMakesItsOwnFirstRecordingTheRange() throws Exception {
		SimPlatform.get().addCloudService("D1", 7, DAY - 86400, DAY + 30 * 86400);
		SimPlatform.get().addCloudRecord("D1", DAY, DAY + 10);
		SimPlatform.get().addCloudRecord("D1", DAY + 600, DAY + 610);
		Activity host = host();
		TFPlayActivityCM.launchForRange(host, "D1", 0, DAY, DAY + 10, 0);
		TFPlayActivityCM clip = next(host);
		played(clip);
		TFPlayPresenter presenter = presenter(clip);
		AppSettings.getInstance().getAllCloudAlarmVideoList("D1", DAY + 600, DAY + 610);
		waitFor(() -> presenter.rangeStart == DAY + 600);
		AppSettings.getInstance().getAllCloudAlarmVideoList("D1", DAY, DAY + 10);
		waitFor(() -> presenter.rangeStart == DAY);
	}

	/** Delete fails while the device is away (the spinner ends); then it removes the recording and returns OK. */
	@Test
	public void deleteRemovesTheRecordingFromTheCardAndReturnsOk() throws Exception {
		TFPlayActivityCM clip = open(DAY, 0);
		played(clip);
		door.online = false;
		click(clip.findViewById(R.id.iv_delete));
		press(DialogInterface.BUTTON_POSITIVE);
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertFalse(clip.isFinishing());
		door.online = true;
		click(clip.findViewById(R.id.iv_delete));
		press(DialogInterface.BUTTON_POSITIVE);
		waitFor(clip::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(clip).getResultCode());
		assertTrue(door.recordsByDay.values().iterator().next().isEmpty());
	}

	/** No recording at the time, or no card: a notice whose button closes the screen. */
	@Test
	public void noRecordingAndNoCardAreToldAndClose() {
		for (long start : new long[]{DAY + 600, DAY}) {
			TFPlayActivityCM clip = open(start, 0);
			waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tv_no_sd_sure_btn) != null);
			click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_no_sd_sure_btn));
			assertTrue(clip.isFinishing());
			destroy(clip);
			ShadowDialog.reset();
			door.sdCard = false;
		}
	}
}
