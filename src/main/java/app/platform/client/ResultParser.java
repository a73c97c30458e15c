/*
 * Turns a received platform message into a typed result object. parse checks that cmdType is a
 * valid PlatCmd ordinal, parses msgBody as a JSON object, stamps the command name into it and lets
 * the shared Gson instance build the class that types maps that command to, or PlatResult when
 * none is mapped. The Gson instance carries one custom adapter, for fields declared as org.json
 * JSONObject. Any failure in parsing or mapping yields null rather than an exception, so callers
 * need a null check.
 */
package app.platform.client;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.gos.platform.api.response.BaseResponse;
import com.gos.platform.api.result.AddSubDeviceResult;
import com.gos.platform.api.result.AppGetBsAddressResult;
import com.gos.platform.api.result.AppGetSubDeviceListResult;
import com.gos.platform.api.result.NotifyDeviceStatusResult;
import com.gos.platform.api.result.CheckAppVersionResult;
import com.gos.platform.api.result.CheckDevcieBindStatusResult;
import com.gos.platform.api.result.CheckDeviceRegisterResult;
import com.gos.platform.api.result.GetDeviceListResult;
import com.gos.platform.api.result.GetMsgResult;
import com.gos.platform.api.result.GetSubDevListRecordResult;
import com.gos.platform.api.result.LoginResult;
import com.gos.platform.api.result.ModifySubDeviceNameResult;
import com.gos.platform.api.result.NetConnectResult;
import com.gos.platform.api.result.PlatResult;
import com.gos.platform.api.result.PlatResult.PlatCmd;
import com.gos.platform.api.result.QueryNewerVersionResult;
import com.gos.platform.api.result.QuerySubDevReportResult;
import com.gos.platform.api.result.GetShareUserListResult;
import com.gos.platform.api.result.UnbindSmartDeviceResult;
import com.zaldefen.ulifeplus.api.cloud.result.CloudMenuResult;
import com.zaldefen.ulifeplus.api.cloud.result.CloudPlayInfoResult;
import com.zaldefen.ulifeplus.api.cloud.result.OssInfoResult;
import com.zaldefen.ulifeplus.api.cloud.result.RecordListResult;
import com.zaldefen.ulifeplus.cloud.api.result.CloudServiceResult;
import com.zaldefen.ulifeplus.core.net.result.CloudstoreServiceResult;
import com.zaldefen.ulifeplus.data.api.result.AliOrderInfoResult;
import com.zaldefen.ulifeplus.data.api.result.CreateOrderResult;
import com.zaldefen.ulifeplus.data.api.result.CreateWeixinOrderResult;
import com.zaldefen.ulifeplus.data.api.result.FreeOrderResult;
import com.zaldefen.ulifeplus.data.api.result.PaypalTokenResult;
import com.zaldefen.ulifeplus.data.api.result.QueryOrderResult;
import com.zaldefen.ulifeplus.data.api.result.VerifyAliOrderResult;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.EnumMap;
import java.util.Map;

/**
 * 功能描述：把收到的消息解析为结果对象。cmdType 是 PlatCmd 的序号，msgBody 是 JSON，
 * 其键为结果类的字段名（responseCode 为应答码）；没有专门结果类的命令解析为 PlatResult。
 */
final class ResultParser {
	/** JSON objects the result classes hold as org.json objects (an order for the payment app) are copied over as they are. */
	private static final Gson gson = new GsonBuilder().registerTypeAdapter(JSONObject.class, (JsonDeserializer<JSONObject>) (json, type, context) -> {
		// Gson's tree is written back to JSON text and reparsed by org.json, so the field gets a
		// new org.json object built from that subtree.
		try {
			return new JSONObject(json.toString());
		} catch (JSONException e) {
			// Text that org.json cannot read as an object, such as an array, a number or a JSON
			// null (whose text is null), leaves the field null instead of failing the whole
			// result.
			return null;
		}
	}).create();
	/**
	 * Keyed by the enum itself; a command with no entry falls back to PlatResult in parse, and two
	 * commands may share one class, as checkNewerVer does with queryNewerVersion.
	 */
	private static final Map<PlatCmd, Class<? extends PlatResult>> types = new EnumMap<PlatCmd, Class<? extends PlatResult>>(PlatCmd.class);

	static {
		types.put(PlatCmd.netConnect, NetConnectResult.class);
		types.put(PlatCmd.login, LoginResult.class);
		types.put(PlatCmd.appGetBSAddress, AppGetBsAddressResult.class);
		types.put(PlatCmd.getDeviceList, GetDeviceListResult.class);
		types.put(PlatCmd.unbindSmartDevice, UnbindSmartDeviceResult.class);
		types.put(PlatCmd.checkDevcieBindStatus, CheckDevcieBindStatusResult.class);
		types.put(PlatCmd.checkDeviceRegister, CheckDeviceRegisterResult.class);
		types.put(PlatCmd.addSubDevice, AddSubDeviceResult.class);
		types.put(PlatCmd.modifySubDeviceName, ModifySubDeviceNameResult.class);
		types.put(PlatCmd.appGetSubDeviceList, AppGetSubDeviceListResult.class);
		types.put(PlatCmd.NotifyDeviceStatus, NotifyDeviceStatusResult.class);
		types.put(PlatCmd.querySubDevReport, QuerySubDevReportResult.class);
		types.put(PlatCmd.getSubDevListRecord, GetSubDevListRecordResult.class);
		types.put(PlatCmd.getMsg, GetMsgResult.class);
		types.put(PlatCmd.getShareUserList, GetShareUserListResult.class);
		types.put(PlatCmd.checkAppVersion, CheckAppVersionResult.class);
		types.put(PlatCmd.queryNewerVersion, QueryNewerVersionResult.class);
		types.put(PlatCmd.checkNewerVer, QueryNewerVersionResult.class);
		types.put(PlatCmd.getCloudSetMenuInfo, CloudMenuResult.class);
		types.put(PlatCmd.getCloudOssInfo, OssInfoResult.class);
		types.put(PlatCmd.getAllCloudAlarmVideoList, RecordListResult.class);
		types.put(PlatCmd.getCloudStreamUrlList, CloudPlayInfoResult.class);
		types.put(PlatCmd.getCloudCurrentService, CloudServiceResult.class);
		types.put(PlatCmd.getCloudstoreService, CloudstoreServiceResult.class);
		types.put(PlatCmd.createOrder, CreateOrderResult.class);
		types.put(PlatCmd.createWeixinOrder, CreateWeixinOrderResult.class);
		types.put(PlatCmd.getPaypalToken, PaypalTokenResult.class);
		types.put(PlatCmd.getAliOrderInfo, AliOrderInfoResult.class);
		types.put(PlatCmd.verifyAliOrder, VerifyAliOrderResult.class);
		types.put(PlatCmd.queryOrder, QueryOrderResult.class);
		types.put(PlatCmd.freeOrderCreate, FreeOrderResult.class);
	}

	private ResultParser(){}

	/** Returns null for an unknown command or a body that is not a JSON object. */
	public static PlatResult parse(Context context, int cmdType, int flag, String msgBody, int passParam, BaseResponse response){
		// values() is indexed by ordinal, so cmdType must lie in 0 to length minus 1; for example
		// a cmdType of -1, or one equal to the number of commands, returns null here.
		PlatCmd[] cmds = PlatCmd.values();
		if(cmdType < 0 || cmdType >= cmds.length || msgBody == null){
			return null;
		}
		try {
			// A body that is valid JSON but not an object, such as [], makes getAsJsonObject throw
			// IllegalStateException, and malformed text makes parseString throw; both are
			// RuntimeExceptions caught below.
			JsonObject body = JsonParser.parseString(msgBody).getAsJsonObject();
			// Added after parsing, so it overwrites any platCmd key the body already had; Gson
			// fills a field of that name only if the target class declares one and ignores the
			// property otherwise.
			body.addProperty("platCmd", cmds[cmdType].name());
			Class<? extends PlatResult> type = types.get(cmds[cmdType]);
			// Unmapped commands still get a PlatResult built from the same body.
			return gson.fromJson(body, type == null ? PlatResult.class : type);
		} catch (RuntimeException e) {
			return null;
		}
	}
}
