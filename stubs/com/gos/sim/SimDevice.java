// Stand-in for a real doorbell/camera/gateway reached through the maker's SDKs: one simulated device.
package com.gos.sim;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

public class SimDevice {
	public String uid;
	public int devType;
	public String name;
	/** set once the device has been given Wi-Fi settings and has reported to the platform */
	public volatile boolean registered;
	public volatile boolean online;
	public String capability = "";
	/** firmware versions: software, hardware, kernel, app (as the platform's version query sends them) */
	public String swVersion = "1.0.0.0", hwVersion = "1.0", kernelVersion = "", appVersion = "";
	/** channel number of a sub-device on its gateway */
	public int chn;
	/** gateway sub-devices, by their ids */
	public final List<SimDevice> subDevices = new ArrayList<SimDevice>();
	/** true while the device holds no binding (new or factory reset): a LAN search reports it as ybindFlag 1 */
	public volatile boolean reset = true;
	/** the Wi-Fi it was given (LAN setDeviceWifiSyn, sound wave or QR code) */
	public String ssid, wifiPsw;
	public String model = "";
	/** channels a gateway/NVR opens (getDevChnNum) */
	public int chnNum = 1;
	/** parameters, read back by the device commands (switches: 1 on, 0 off) */
	public int camSwitch, pirSwitch, micSwitch, recordSwitch, ledSwitch, ledRemind, ringRemind, doorbellLed, videoMode, volume;
	public int dayNight, nightAuto, recordDuration, battery = 100, doorCamStatus;
	public int pirSensitivity, pirDelay, pirOnOff, pirAlarmRing;
	/** firmware version a finished update leaves (empty: the version does not change) */
	public String updateVersion = "";
	/** firmware update requests (startUpdate) the device received */
	public int updateRequests;
	public boolean sdCard = true;
	/** TF-card recordings by day ("yyyyMMdd", local time): {start, end (epoch seconds), type (0: plain, else alarm)} */
	public final Map<String, List<long[]>> recordsByDay = new TreeMap<String, List<long[]>>();

	public SimDevice(String uid, int devType, String name) {
		this.uid = uid;
		this.devType = devType;
		this.name = name;
	}

	/** Takes the Wi-Fi settings, joins that network, registers with the platform and comes online. */
	public synchronized void joinWifi(String ssid, String psw) {
		this.ssid = ssid;
		this.wifiPsw = psw;
		registered = true;
		online = true;
		SimPlatform.get().deviceStatusChanged(uid);
	}

	public synchronized void addRecord(long start, long end, int type) {
		String day = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date(start * 1000));
		List<long[]> list = recordsByDay.get(day);
		if (list == null) {
			recordsByDay.put(day, list = new ArrayList<long[]>());
		}
		list.add(new long[]{start, end, type});
	}

	/** The sub-device on channel ch, or this device when no sub-device uses it. */
	public synchronized SimDevice channel(int ch) {
		for (SimDevice d : subDevices) {
			if (d.chn == ch) {
				return d;
			}
		}
		return this;
	}
}
