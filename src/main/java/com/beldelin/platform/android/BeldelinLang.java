package com.beldelin.platform.android;

/**
 * The SDK's words in its language (the "lang" setting); English where a language has none.
 */
public class BeldelinLang {

	private static final BeldelinLang INSTANCE = new BeldelinLang();

	private BeldelinLang() {}

	public static BeldelinLang getInstance() {
		return INSTANCE;
	}

	private static boolean chinese() {
		return Beldelin.getLang().startsWith("zh");
	}

	public String loading() {
		return chinese() ? "加载中……" : "Loading...";
	}

	public String userCode() {
		return chinese() ? "请输入验证码" : "Verification code";
	}

	public String readed() {
		return chinese() ? "我已阅读并同意用户协议" : "I've read & agree to user agreement";
	}
}
