/*
 * Checks that ResultParser, given the createWeixinOrder command's ordinal and a JSON reply, yields
 * a CreateWeixinOrderResult whose orderInfo still holds the nested JSON object.
 */
package app.platform.client;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.gos.platform.api.result.PlatResult.PlatCmd;
import com.zaldefen.ulifeplus.data.api.result.CreateWeixinOrderResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ResultParserTest {

	/** The order for the payment app keeps its JSON object as the platform sent it. */
	@Test
	public void weixinOrderKeepsItsJsonObject() throws Exception {
		// The cast succeeds only if parse turns this command ordinal into a
		// CreateWeixinOrderResult; any other result type fails the test here.
		CreateWeixinOrderResult order = (CreateWeixinOrderResult) ResultParser.parse(null, PlatCmd.createWeixinOrder.ordinal(), 0,
				"{\"responseCode\":0,\"orderInfo\":{\"prepayid\":\"P1\"}}", 0, null);
		// Reading prepayid back as P1 shows that the nested object kept its fields.
		assertEquals("P1", order.orderInfo.getString("prepayid"));
	}
}
