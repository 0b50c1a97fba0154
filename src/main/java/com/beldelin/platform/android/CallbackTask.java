package com.beldelin.platform.android;

/**
 * Hands the code and message to the update callback once, on the UI thread.
 */
final class CallbackTask implements Runnable {

	private final BeldelinUpdater updater;
	private final int code;
	private final String retMsg;

	CallbackTask(BeldelinUpdater updater, int code, String retMsg) {
		this.updater = updater;
		this.code = code;
		this.retMsg = retMsg;
	}

	@Override
	public void run() {
		BeldelinToastUtil.hideProgressDialog();
		BeldelinUpdater.Callback callback = updater.callback;
		BeldelinUpdater.clearCallback(updater);
		if (callback != null) {
			callback.onComplete(code, retMsg);
		}
	}
}
