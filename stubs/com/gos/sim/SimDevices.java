// Stand-in for the physical devices on the user's network: the registry of simulated devices, by uid.
package com.gos.sim;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class SimDevices {
	private static final Map<String, SimDevice> devices = new LinkedHashMap<String, SimDevice>();

	private SimDevices() {}

	public static synchronized SimDevice add(SimDevice d) {
		devices.put(d.uid, d);
		return d;
	}

	public static synchronized SimDevice get(String uid) {
		return uid == null ? null : devices.get(uid);
	}

	public static synchronized List<SimDevice> all() {
		return new ArrayList<SimDevice>(devices.values());
	}

	public static synchronized void clear() {
		devices.clear();
	}

	/**
	 * Wi-Fi settings sent by sound wave or shown as a QR code: every device waiting for them (not yet
	 * registered) hears them and joins. Returns how many did.
	 */
	public static synchronized int broadcastWifi(String ssid, String psw) {
		int n = 0;
		for (SimDevice d : devices.values()) {
			if (!d.registered) {
				d.joinWifi(ssid, psw);
				n++;
			}
		}
		return n;
	}
}
