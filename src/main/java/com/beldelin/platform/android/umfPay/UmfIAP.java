/*
 * Starts a purchase on the umf channel. It fills in the merchant id and pay type from app metadata
 * and attaches them with amount and goods info as extra order fields. It then requests an order
 * whose callback gets the merchant id, a goods description and the sandbox flag.
 */
package com.beldelin.platform.android.umfPay;

import android.content.Context;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinProxy;
import com.beldelin.platform.android.BeldelinToastUtil;
import com.beldelin.platform.android.BeldelinUtil;

import java.util.ArrayList;
import java.util.List;

public class UmfIAP {

    private static String channel = "";

    static void setChannel(String channel) {
        UmfIAP.channel = channel;
    }

    public static String getChannel() {
        return channel;
    }

    public static void purchase(final Context context, String goodsInfo, String amount, String paytype) {
        BeldelinToastUtil.showProgressDialog(context, "", "加载中……");
        // Goods info and amount joined with a slash, e.g. "Gem" and "6" give "Gem/6".
        String goodsDesc = goodsInfo + "/" + amount;
        int merIdInt = BeldelinUtil.parseInt(BeldelinProxy.getInstance().getMetaData().get(
                "Beldelin.umf_merId"));
        String merId = "YOUR_UMF_MER_ID";
        // A parsed value of 0 keeps the default merchant id string; any other number, say 10086,
        // replaces it as "10086".
        if (merIdInt != 0) {
            merId = String.valueOf(merIdInt);
        }

        // Sandbox follows Beldelin.debugMode; Bundle.getBoolean gives false when the key is absent.
        boolean sandbox = BeldelinProxy.getInstance().getMetaData().getBoolean(
                "Beldelin.debugMode");
        // A pay type in metadata overrides the argument, and that final value becomes the channel
        // returned by getChannel.
        if (BeldelinProxy.getInstance().getMetaData().containsKey("Beldelin.umf_paytype"))
            paytype = BeldelinProxy.getInstance().getMetaData().getString(
                    "Beldelin.umf_paytype");
        channel = paytype;
        List<String> list = new ArrayList<String>();
        list.add("mer_id\":\""+String.valueOf(merId));
        list.add("paytype\":\""+String.valueOf(paytype));
        list.add("amount\":\""+String.valueOf(amount));
        list.add("goods_inf\":\""+String.valueOf(goodsInfo));
        // The extra fields are set before getOrder, so they are in place when the order request
        // starts.
        Beldelin.setPayOrderExt(list);

        Beldelin.getOrder("umf", new UmfOrderCallback(context, merId, goodsDesc, amount, sandbox));
    }


}
