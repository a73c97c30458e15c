// Stand-in for the maker's sound-wave Wi-Fi SDK: Wi-Fi settings (router MAC and password) heard in a sound.
package voice;

public class WiFiInfo {
	public String mac;
	public String pwd;
}
