/*
 * Tests UMF purchases. Each purchase places an order on PlatformServer's /api/order, with an ext
 * JSON of merchant, paytype, amount and goods, and reports the outcome in a toast that says
 * whether the order is paid. UmfPay's private static paid flag decides that word and is switched
 * by reflection. Values in BeldelinProxy's meta-data override the merchant and the paytype
 * argument.
 */
package com.beldelin.platform.android.umfPay;

import static com.beldelin.platform.android.TestSupport.startSdk;
import static com.beldelin.platform.android.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;

import com.beldelin.platform.android.BeldelinProxy;
import com.beldelin.stub.PlatformServer;
import com.umf.pay.UmfPay;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UmfIAPTest {

	/**
	 * Notes the toast count first, so it waits for the toast this purchase shows and returns its
	 * text.
	 */
	private static String purchase(Activity activity, String paytype) throws InterruptedException {
		int before = ShadowToast.shownToastCount();
		UmfIAP.purchase(activity, "Gems", "30", paytype);
		waitFor(() -> ShadowToast.shownToastCount() > before);
		return ShadowToast.getTextOfLatestToast();
	}

	/**
	 * Reads ext from the newest order request the server recorded.
	 */
	private static String lastOrderExt() {
		List<Map<String, String>> orders = PlatformServer.requests("/api/order");
		return orders.get(orders.size() - 1).get("ext");
	}

	@Test
	public void aPurchaseIsOrderedAndAnswersUnpaidUnlessTheTestPays() throws Exception {
		Activity activity = startSdk();
		// The order id takes the form umf-<digits>-<digits>.
		assertTrue(purchase(activity, "alipay").matches("Order umf-\\d+-\\d+ unpaid"));
		assertEquals("{\"mer_id\":\"YOUR_UMF_MER_ID\",\"paytype\":\"alipay\",\"amount\":\"30\",\"goods_inf\":\"Gems\"}", lastOrderExt());
		assertEquals("umf", PlatformServer.requests("/api/order").get(0).get("platform"));

		// paid is a private static field; setting it true makes the next purchase report paid, and
		// the finally block turns it back off.
		Field paid = UmfPay.class.getDeclaredField("paid");
		paid.setAccessible(true);
		paid.set(null, true);
		try {
			assertTrue(purchase(activity, "alipay").endsWith(" paid"));
		} finally {
			paid.set(null, false);
		}
	}

	@Test
	public void theMetaDataSetsTheMerchantAndOverridesThePaytype() throws Exception {
		Activity activity = startSdk();
		Bundle metaData = BeldelinProxy.getInstance().getMetaData();
		// An int merId shows up as the string "8800" in ext, and the paytype meta-data replaces
		// the "alipay" argument.
		metaData.putInt("Beldelin.umf_merId", 8800);
		metaData.putString("Beldelin.umf_paytype", "wechat");
		purchase(activity, "alipay");
		assertEquals("wechat", UmfIAP.getChannel());
		assertTrue(lastOrderExt(), lastOrderExt().startsWith("{\"mer_id\":\"8800\",\"paytype\":\"wechat\""));

		// With merId "0", ext shows the default "YOUR_UMF_MER_ID"; with no paytype meta-data, the
		// argument "card" is used.
		metaData.putString("Beldelin.umf_merId", "0");
		metaData.remove("Beldelin.umf_paytype");
		purchase(activity, "card");
		assertEquals("card", UmfIAP.getChannel());
		assertTrue(lastOrderExt().startsWith("{\"mer_id\":\"YOUR_UMF_MER_ID\",\"paytype\":\"card\""));
	}
}
