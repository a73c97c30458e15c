// Stand-in for the device SDK's link to one camera, doorbell or gateway: commands act on the simulated device (com.gos.sim), replies reach the listeners on the main thread.
package sdk.platform.core.device.connection;

import android.os.Handler;
import android.os.Looper;

import com.gos.platform.device.result.CheckDoorCamStatusResult;
import com.gos.platform.device.result.ConnectResult;
import com.gos.platform.device.result.DevResult;
import com.gos.platform.device.result.DevResult.DevCmd;
import com.gos.platform.device.result.GetAllAlarmListResult;
import com.gos.platform.device.result.GetAllRecordListResult;
import com.gos.platform.device.result.GetBatteryLevelResult;
import com.gos.platform.device.result.GetChannelPirDetectResult;
import com.gos.platform.device.result.GetDevCapabilityResult;
import com.gos.platform.device.result.GetDevChnNumResult;
import com.gos.platform.device.result.GetDevInfoResult;
import com.gos.platform.device.result.GetDevNightSwitchResult;
import com.gos.platform.device.result.GetDevParamInfoResult;
import com.gos.platform.device.result.GetDevRecordDurationResult;
import com.gos.platform.device.result.GetPirDetectResult;
import com.gos.platform.device.result.GetSubDeviceInfoResult;
import com.gos.platform.device.result.SetUpdateResult;
import com.gos.sim.SimDevice;
import com.gos.sim.SimDevices;
import com.sdk.device.connection.listener.DeviceListener;
import com.zaldefen.media.player.MediaPlayerCore;
import com.zaldefen.media.player.type.TFRecStream;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import sdk.media.cloud.api.entity.RecordInfo;
import sdk.platform.core.device.entity.DevInfo;
import sdk.platform.core.device.entity.DevParamInfo;
import sdk.platform.core.device.entity.SubDeviceInfo;

public class CloudConnection {
	/** reply code when the device cannot be reached (unknown or offline) */
	public static final int ERR_OFFLINE = -1;
	private static final Handler MAIN = new Handler(Looper.getMainLooper());

	public final String uid;
	private volatile DeviceListener listener;
	private final List<DeviceListener> listeners = new CopyOnWriteArrayList<DeviceListener>();
	/** players receiving a stream, by channel */
	private final Map<Integer, MediaPlayerCore> players = new ConcurrentHashMap<Integer, MediaPlayerCore>();
	private volatile boolean connected;
	private Runnable update;

	public CloudConnection(String uid) {
		this.uid = uid;
	}

	/** setListener replaces the one main listener; addListener adds further ones. */
	public void setListener(DeviceListener l) {
		listener = l;
	}

	public void addListener(DeviceListener l) {
		if (l != null && !listeners.contains(l)) {
			listeners.add(l);
		}
	}

	public void removeListener(DeviceListener l) {
		listeners.remove(l);
		if (listener == l) {
			listener = null;
		}
	}

	private void post(final DevResult r) {
		MAIN.post(() -> {
			DeviceListener main = listener;
			if (main != null) {
				main.onDevResult(uid, r);
			}
			for (DeviceListener l : listeners) {
				if (l != main) {
					l.onDevResult(uid, r);
				}
			}
		});
	}

	/** The device (or its sub-device on channel ch) when it is online, else null. */
	private SimDevice dev(int ch) {
		SimDevice d = SimDevices.get(uid);
		return d != null && d.online ? d.channel(ch) : null;
	}

	private static int code(SimDevice d) {
		return d == null ? ERR_OFFLINE : 0;
	}

	public boolean isConnected() {
		return connected && dev(0) != null;
	}

	public void connect() {
		connect(0);
	}

	/** An open link gives no new result; otherwise the result tells whether the device answered. */
	public void connect(int ch) {
		if (isConnected()) {
			return;
		}
		connected = dev(0) != null;
		post(new ConnectResult(connected ? 0 : ERR_OFFLINE));
	}

	/** Opens the link for live view; the device then reports its information, battery and camera status. */
	public void openConnection(String devUid) {
		connect(0);
		SimDevice d = dev(0);
		if (d != null) {
			DevInfo info = new DevInfo();
			info.softwareVersion = d.swVersion;
			info.hardwareVersion = d.hwVersion;
			info.typeName = d.model;
			post(new GetDevInfoResult(0, info));
			post(new GetBatteryLevelResult(0, d.battery));
			post(new CheckDoorCamStatusResult(0, d.doorCamStatus));
		}
	}

	public void disconnect(int ch) {
		connected = false;
		players.clear();
	}

	/**
	 * The device streams channel ch to the player, opening the link first when needed. A live stream
	 * (TFRecStream.LiveStream) brings its first frame; a TF-record stream waits for requestPlayback.
	 */
	public void startPlay(int ch, int stream, String psw, int utcSec, int tz, final MediaPlayerCore player) {
		if (player == null) {
			return;
		}
		connect(ch);
		final SimDevice d = dev(ch);
		if (d == null) {
			MAIN.post(() -> player.inputError(ERR_OFFLINE));
			return;
		}
		players.put(ch, player);
		if (stream == TFRecStream.LiveStream.getValue()) {
			MAIN.post(() -> {
				if (players.get(ch) == player) {
					// 5M video mode (3) streams 2560x1920, the others 1920x1080
					player.inputFrame((uid + "/" + ch).getBytes(), d.videoMode == 3 ? 2560 : 1920, d.videoMode == 3 ? 1920 : 1080);
				}
			});
		}
	}

	public void stopPlay(int ch, MediaPlayerCore player) {
		if (player != null) {
			players.remove(ch, player);
		}
	}

	public void removePlayer(MediaPlayerCore player) {
		players.values().removeIf(p -> p == player);
	}

	public void getDevCapability(int ch) {
		SimDevice d = dev(ch);
		post(new GetDevCapabilityResult(code(d), d == null ? null : d.capability));
	}

	public void requestChannelNum(int ch) {
		SimDevice d = dev(ch);
		post(new GetDevChnNumResult(code(d), d == null ? 0 : d.chnNum));
	}

	/** The device opens num channels and answers with the number it opened. */
	public void createChannel(int num) {
		SimDevice d = dev(0);
		if (d != null) {
			d.chnNum = num;
		}
		post(new DevResult(DevCmd.createDevChn, d == null ? ERR_OFFLINE : num));
	}

	/** The device's state: its battery. */
	public void queryDevState(int ch) {
		SimDevice d = dev(ch);
		post(new GetBatteryLevelResult(code(d), d == null ? 0 : d.battery));
	}

	/** The device's configuration: its night mode. */
	public void queryDevConfig(int ch) {
		getDevNightSwitch(ch);
	}

	public void getDevNightSwitch(int ch) {
		SimDevice d = dev(ch);
		post(new GetDevNightSwitchResult(code(d), d == null ? 0 : d.dayNight, d == null ? 0 : d.nightAuto));
	}

	public void getDevParamInfo(int ch) {
		SimDevice d = dev(ch);
		DevParamInfo p = null;
		if (d != null) {
			p = new DevParamInfo();
			p.camSwitch = d.camSwitch;
			p.pirSwitch = d.pirSwitch;
			p.micSwitch = d.micSwitch;
			p.recordSwitch = d.recordSwitch;
			p.ledRemind = d.ledRemind;
			p.ringRemind = d.ringRemind;
			p.ledSwitch = d.ledSwitch;
			p.videoMode = d.videoMode;
			p.battery = d.battery;
		}
		post(new GetDevParamInfoResult(code(d), p));
	}

	public void getSubDeviceInfo(int ch) {
		SimDevice d = dev(ch);
		SubDeviceInfo s = null;
		if (d != null) {
			s = new SubDeviceInfo();
			s.battery = d.battery;
			s.xtSoft = d.swVersion;
			s.yySoft = d.appVersion;
			s.model = d.model;
		}
		post(new GetSubDeviceInfoResult(code(d), s));
	}

	public void getPirDetect(int ch) {
		SimDevice d = dev(ch);
		post(new GetPirDetectResult(code(d), d == null ? 0 : d.pirSwitch));
	}

	public void getDevRecordDuration(int ch) {
		SimDevice d = dev(ch);
		post(new GetDevRecordDurationResult(code(d), d == null ? 0 : d.recordDuration));
	}

	public void getChannelPirDetect(int ch) {
		SimDevice d = dev(ch);
		post(d == null ? new GetChannelPirDetectResult(ERR_OFFLINE, 0, 0, 0, 0)
				: new GetChannelPirDetectResult(0, d.pirSensitivity, d.pirDelay, d.pirOnOff, d.pirAlarmRing));
	}

	/** Applies a setting to the device on channel ch and answers with cmd. */
	private void set(DevCmd cmd, int ch, Consumer<SimDevice> change) {
		SimDevice d = dev(ch);
		if (d != null) {
			change.accept(d);
		}
		post(new DevResult(cmd, code(d)));
	}

	public void setChannelPirDetect(int ch, int sensitivity, int delay, int onOff, int alarmRing) {
		set(DevCmd.setChannelPirdetect, ch, d -> {
			d.pirSensitivity = sensitivity;
			d.pirDelay = delay;
			d.pirOnOff = onOff;
			d.pirAlarmRing = alarmRing;
		});
	}

	public void setDevNightSwitch(int ch, int auto, int night) {
		set(DevCmd.setDevNightSwitch, ch, d -> {
			d.nightAuto = auto;
			d.dayNight = night;
		});
	}

	public void setPirDetect(int ch, int on, int level) {
		set(DevCmd.setPirDetect, ch, d -> d.pirSwitch = on);
	}

	public void setDevSwitch(int ch, int on) {
		set(DevCmd.setDevSwitch, ch, d -> d.camSwitch = on);
	}

	public void setDevMicSwitch(int ch, int on) {
		set(DevCmd.setDevMicSwitch, ch, d -> d.micSwitch = on);
	}

	public void setDevRecord(int ch, int on) {
		set(DevCmd.setDevRecord, ch, d -> d.recordSwitch = on);
	}

	public void setDevLedSwitch(int ch, int on) {
		set(DevCmd.setDevLedSwitch, ch, d -> d.ledSwitch = on);
	}

	public void setDoorbellLedRemind(int ch, int on) {
		set(DevCmd.setDoorbellLedRemind, ch, d -> d.ledRemind = on);
	}

	public void setDoorbellRingRemind(int ch, int on) {
		set(DevCmd.setDoorbellRingRemind, ch, d -> d.ringRemind = on);
	}

	public void setDoorbellLed(int ch, int on) {
		set(DevCmd.setDoorbellLed, ch, d -> d.doorbellLed = on);
	}

	public void setVideoMode(int ch, int mode) {
		set(DevCmd.setVideoMode, ch, d -> d.videoMode = mode);
	}

	/** The device takes the volume; this command has no reply. */
	public void setDoorbellVolume(int volume) {
		SimDevice d = dev(0);
		if (d != null) {
			d.volume = volume;
		}
	}

	/** The gateway forgets the sub-device on channel ch; this command has no reply. */
	public void removeSubDevice(int ch) {
		SimDevice d = dev(0);
		SimDevice sub = d == null ? null : d.channel(ch);
		if (sub != null && sub != d) {
			synchronized (d) {
				d.subDevices.remove(sub);
			}
		}
	}

	/**
	 * Firmware update: progress comes back as setUpdate results 100..200 (100 + percent), then 4 when
	 * the device runs the new firmware. A repeat while it runs starts nothing new.
	 */
	public void startUpdate(String devUid, String url, String md5) {
		final SimDevice d = dev(0);
		if (d == null) {
			post(new SetUpdateResult(ERR_OFFLINE, 0));
			return;
		}
		d.updateRequests++;
		MAIN.post(() -> {
			if (update != null) {
				return;
			}
			update = new Runnable() {
				int value = 100;

				@Override
				public void run() {
					if (update != this) {
						return;
					}
					if (value > 200) {
						update = null;
						if (!d.updateVersion.isEmpty()) {
							d.swVersion = d.updateVersion;
						}
						post(new SetUpdateResult(0, 4));
						return;
					}
					post(new SetUpdateResult(0, value));
					value += 10;
					MAIN.postDelayed(this, 300);
				}
			};
			update.run();
		});
	}

	public void cancelUpdate(String devUid, String url, String md5) {
		final SimDevice d = dev(0);
		MAIN.post(() -> update = null);
		post(new DevResult(DevCmd.cancelUpdate, code(d)));
	}

	/**
	 * TF-card recordings of channel ch between start and end (epoch seconds): plain ones as
	 * getAllRecordList, alarm ones as getAllAlarmList, ended by an empty getAllAlarmList page.
	 * getFileForMonth 3 tells of a missing card, 2 of no recording in the range.
	 */
	public void getRecordList(int ch, String start, String end, String subId) {
		SimDevice d = dev(ch);
		if (d == null) {
			post(new GetAllAlarmListResult(ERR_OFFLINE, new ArrayList<RecordInfo>()));
			return;
		}
		if (!d.sdCard) {
			post(new DevResult(DevCmd.getFileForMonth, 3));
			return;
		}
		long from = Long.parseLong(start), to = Long.parseLong(end);
		List<RecordInfo> plain = new ArrayList<RecordInfo>(), alarm = new ArrayList<RecordInfo>();
		synchronized (d) {
			for (List<long[]> day : d.recordsByDay.values()) {
				for (long[] r : day) {
					if (r[1] > from && r[0] < to) {
						RecordInfo info = new RecordInfo();
						info.startTime = String.valueOf(r[0]);
						info.endTime = String.valueOf(r[1]);
						info.type = (int) r[2];
						(r[2] == 0 ? plain : alarm).add(info);
					}
				}
			}
		}
		if (plain.isEmpty() && alarm.isEmpty()) {
			post(new DevResult(DevCmd.getFileForMonth, 2));
			return;
		}
		if (!plain.isEmpty()) {
			post(new GetAllRecordListResult(0, plain));
		}
		if (!alarm.isEmpty()) {
			post(new GetAllAlarmListResult(0, alarm));
		}
		post(new GetAllAlarmListResult(0, new ArrayList<RecordInfo>()));
	}

	/** Deletes the recordings of channel ch that overlap one of the spans time[0]..time[1], time[2]..time[3]… (epoch seconds). */
	public void deleteRecordFiles(int ch, long[] time) {
		SimDevice d = dev(ch);
		if (d != null) {
			synchronized (d) {
				for (List<long[]> day : d.recordsByDay.values()) {
					for (int i = 0; i + 1 < time.length; i += 2) {
						final int from = i;
						day.removeIf(r -> r[1] > time[from] && r[0] < time[from + 1]);
					}
				}
			}
		}
		post(new DevResult(DevCmd.deleteDeviceRecordFileByTime, code(d)));
	}

	/**
	 * Sends len seconds of the recording at start to the player of channel ch (attached by startPlay
	 * on the TF-record stream); the player writes it to its open file and reports the end.
	 */
	public void requestPlayback(int ch, int start, int type, int len, String subId) {
		final SimDevice d = dev(ch);
		final MediaPlayerCore player = players.get(ch);
		if (d == null || player == null) {
			if (player != null) {
				MAIN.post(() -> player.inputError(ERR_OFFLINE));
			}
			return;
		}
		long[] rec = null;
		synchronized (d) {
			for (List<long[]> day : d.recordsByDay.values()) {
				for (long[] r : day) {
					if (r[0] <= start && start < r[1]) {
						rec = r;
					}
				}
			}
		}
		if (!d.sdCard || rec == null) {
			post(new DevResult(DevCmd.getFileForMonth, d.sdCard ? 2 : 3));
			return;
		}
		final long stop = Math.min(rec[1], (long) start + len);
		MAIN.post(() -> {
			for (long t = start; t < stop; t++) {
				player.inputRecordData((uid + "/" + ch + "/" + t + "\n").getBytes());
			}
			player.endRecord();
		});
	}
}
