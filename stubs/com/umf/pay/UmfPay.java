package com.umf.pay;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the UMF payment (billing): no payment can be made here, so every order answers
 * unpaid. Only code among the tests sets paid.
 */
public class UmfPay {

	private static boolean paid = false;

	public interface Listener {
		void onPayResult(boolean paid, String message);
	}

	/** Answers on the main thread. */
	public static void pay(Context context, String merId, final String orderId, String goodsDesc, String amount, boolean sandbox, final Listener listener) {
		final boolean result = paid;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onPayResult(result, "Order " + orderId + (result ? " paid" : " unpaid"));
			}
		});
	}
}
