package app.platform.client.core.model;

/**
 * 功能描述：gateway 上报的子设备（子设备 id 与通道号）
 */
public class ReportedSubDevice {
	public String subId;
	public int chnNum;
}
