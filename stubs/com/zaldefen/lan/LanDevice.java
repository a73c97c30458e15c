// Stand-in for the LAN device SDK's record of a device that answered a LAN search (a simulated device).
package com.zaldefen.lan;

import com.gos.sim.SimDevice;

public class LanDevice {
	public String szDevID;
	/** 1: the device has been reset and may be bound; 0: it still holds its binding */
	public int ybindFlag;
	private final LanConnection connection;

	LanDevice(SimDevice d) {
		szDevID = d.uid;
		ybindFlag = d.reset ? 1 : 0;
		connection = new LanConnection(d.uid);
	}

	public LanConnection getConnection() {
		return connection;
	}

	@Override
	public String toString() {
		return "LanDevice{szDevID=" + szDevID + ", ybindFlag=" + ybindFlag + "}";
	}
}
