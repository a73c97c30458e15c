// Stand-in for the device SDK's parameter block of a getDevParamInfo reply (switches and modes, 1 = on).
package sdk.platform.core.device.entity;

public class DevParamInfo {
	public int camSwitch;
	public int pirSwitch;
	public int micSwitch;
	public int recordSwitch;
	public int ledRemind;
	public int ringRemind;
	public int ledSwitch;
	public int videoMode;
	public int battery;

	@Override
	public String toString() {
		return "DevParamInfo{camSwitch=" + camSwitch + ", pirSwitch=" + pirSwitch + ", micSwitch=" + micSwitch + ", recordSwitch="
				+ recordSwitch + ", ledRemind=" + ledRemind + ", ringRemind=" + ringRemind + ", ledSwitch=" + ledSwitch
				+ ", videoMode=" + videoMode + ", battery=" + battery + "}";
	}
}
