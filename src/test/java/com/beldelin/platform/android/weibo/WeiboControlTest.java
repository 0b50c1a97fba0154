/*
 * Tests Weibo login. The game activity starts a BeldelinActivity host, which asks the Weibo app
 * with its appKey, receives the app's result and then finishes. Answers are recorded as "code|uid"
 * when there is an entity and "code|msg" otherwise. The codes are 0 for a login, -100 for a
 * cancel, -101 for an error extra and -102 for a result that carries a code extra.
 */
package com.beldelin.platform.android.weibo;

import static com.beldelin.platform.android.TestSupport.startSdk;
import static com.beldelin.platform.android.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.beldelin.platform.android.common.BeldelinActivity;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WeiboControlTest {

	private final AtomicReference<String> answer = new AtomicReference<String>();

	/** Starts the login and plays the Weibo app's answer; returns the host activity. */
	private Activity weiboAnswers(int result, Intent data) throws Exception {
		Activity game = startSdk();
		// Records the uid on success and the message otherwise, so the error tests can check the
		// message text.
		WeiboControl.login(game, (code, msg, entity) -> answer.set(code + "|" + (entity == null ? msg : entity.getUid())));
		// The host is built from the intent that login made the game start, and its setup sends
		// the request to Weibo.
		Activity host = Robolectric.buildActivity(BeldelinActivity.class, shadowOf(game).getNextStartedActivity()).setup().get();
		Intent asked = shadowOf(host).getNextStartedActivityForResult().intent;
		assertEquals("YOUR_WEIBO_APP_KEY", asked.getStringExtra("appKey"));
		shadowOf(host).receiveResult(asked, result, data);
		// The host finishes once it has passed on any result.
		assertTrue(host.isFinishing());
		return host;
	}

	@Test
	public void theWeiboUserLogsIn() throws Exception {
		weiboAnswers(Activity.RESULT_OK, new Intent().putExtra("uid", "5501").putExtra("access_token", "at").putExtra("expires_in", "3600"));
		waitFor(() -> answer.get() != null);
		assertEquals("0|sinaweibo-5501", answer.get());
	}

	@Test
	public void cancelErrorAndAnInvalidSessionAnswerTheirCodes() throws Exception {
		// Each weiboAnswers call starts the SDK again and overwrites answer, so the three cases
		// are checked one after another.
		weiboAnswers(Activity.RESULT_CANCELED, null);
		assertTrue(answer.get().startsWith("-100|"));
		weiboAnswers(Activity.RESULT_OK, new Intent().putExtra("error", "app not registered"));
		// An error extra gives -101, and the message contains the error text.
		assertTrue(answer.get(), answer.get().startsWith("-101|") && answer.get().contains("app not registered"));
		weiboAnswers(Activity.RESULT_OK, new Intent().putExtra("uid", "5501").putExtra("code", "21327"));
		// A code extra gives -102 even when a uid is present, and the message ends with that code.
		assertTrue(answer.get(), answer.get().startsWith("-102|") && answer.get().endsWith("21327"));
	}
}
