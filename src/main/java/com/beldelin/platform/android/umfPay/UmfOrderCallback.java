/*
 * Hides the progress dialog, logs the answer and posts the rest to BeldelinToastUtil.handler.
 * There, a non-zero retcode shows retmsg as a long toast. Code 0 passes the order with the
 * merchant id, description, amount and sandbox flag to UmfPay.pay. The payment result's message is
 * then shown the same way, whether paid is true or false.
 */
package com.beldelin.platform.android.umfPay;

import android.content.Context;
import android.widget.Toast;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinToastUtil;
import com.beldelin.platform.android.BeldelinUtil;
import com.umf.pay.UmfPay;

/**
 * Takes the platform's order: a refused order shows its message; an order starts the UMF
 * payment, whose outcome is shown.
 */
final class UmfOrderCallback implements Beldelin.OrderCallback {

    private final Context context;
    private final String merId;
    private final String goodsDesc;
    private final String amount;
    private final boolean sandbox;

    UmfOrderCallback(Context context, String merId, String goodsDesc, String amount, boolean sandbox) {
        this.context = context;
        this.merId = merId;
        this.goodsDesc = goodsDesc;
        this.amount = amount;
        this.sandbox = sandbox;
    }

    @Override
    public void onComplete(int retcode, final String retmsg, final String order) {
        BeldelinToastUtil.hideProgressDialog();
        BeldelinUtil.logd("UmfIAP", "order:" + retcode + ":" + retmsg + ":" + order);
        BeldelinToastUtil.handler.post(new Runnable() {
            @Override
            public void run() {
                // Only 0 counts as an order; any other code, negative ones included, shows retmsg
                // and never starts a payment.
                if (retcode != 0) {
                    show(retmsg);
                    return;
                }
                UmfPay.pay(context, merId, order, goodsDesc, amount, sandbox, new UmfPay.Listener() {
                    @Override
                    public void onPayResult(boolean paid, String message) {
                        show(message);
                    }
                });
            }
        });
    }

    private void show(String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }
}
