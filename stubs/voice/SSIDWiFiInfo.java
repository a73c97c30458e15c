// Stand-in for the maker's sound-wave Wi-Fi SDK: Wi-Fi settings (network name and password) heard in a sound.
package voice;

public class SSIDWiFiInfo {
	public String ssid;
	public String pwd;
}
