// Stand-in for the LAN device SDK's device-type filter of a LAN search.
package com.zaldefen.lan.contact;

public enum DevType {
	ALL
}
