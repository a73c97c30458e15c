// Stand-in for the maker's LAN device SDK: a search finds the simulated devices in reach, and a device given Wi-Fi settings joins that network and registers with the platform.
package com.zaldefen.lan;

import android.text.TextUtils;

import com.gos.sim.SimDevice;
import com.gos.sim.SimDevices;
import com.zaldefen.lan.contact.DevType;

import java.util.ArrayList;
import java.util.List;

public class LanConnection {
	private final String uid;

	LanConnection(String uid) {
		this.uid = uid;
	}

	/** In reach: a device waiting for Wi-Fi (its own hotspot) or one online on the network. */
	private static boolean inReach(SimDevice d) {
		return d != null && (!d.registered || d.online);
	}

	/** Blocks the calling thread; when no device answers it waits the whole timeout. */
	public static List<LanDevice> searchLanDevice(DevType type, int timeoutMs) {
		List<LanDevice> found = new ArrayList<LanDevice>();
		for (SimDevice d : SimDevices.all()) {
			if (inReach(d)) {
				found.add(new LanDevice(d));
			}
		}
		if (found.isEmpty()) {
			try {
				Thread.sleep(timeoutMs);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
		return found;
	}

	/** Hands the device the Wi-Fi settings; true when it took them. */
	public boolean setDeviceWifiSyn(String ssid, String psw, int mode) {
		SimDevice d = SimDevices.get(uid);
		if (TextUtils.isEmpty(ssid) || !inReach(d)) {
			return false;
		}
		d.joinWifi(ssid, psw);
		return true;
	}

	/** Ends the LAN session; the simulated link holds no socket, so there is nothing to close. */
	public void releaseSyn() {
	}
}
