/*
 * Tests Twitter login along three paths. With the Twitter app installed, the SDK asks the app for
 * a token and the app's result is passed into onActivityResult; without the app, a dialog with a
 * WebView loads PlatformServer's weblogin page. A user whose status is 8 must confirm a read row
 * in a further dialog before the answer comes. Answers are recorded as "code|uid", with uid null
 * when no entity is given. @After resets the server's user status so that other tests get ordinary
 * users.
 */
package com.beldelin.platform.android.twitter;

import static com.beldelin.platform.android.TestSupport.startSdk;
import static com.beldelin.platform.android.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.beldelin.platform.android.BeldelinEntity;
import com.beldelin.platform.widget.BeldelinViewUtils;
import com.beldelin.stub.PlatformServer;

import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class TwitterSdkTest {

	private final AtomicReference<String> answer = new AtomicReference<String>();
	private Activity activity;
	private TwitterSdk sdk;

	@Before
	public void start() throws Exception {
		activity = startSdk();
		sdk = TwitterSdk.getInstance(activity);
	}

	@After
	public void restore() {
		PlatformServer.settings.setProperty("login.user_status", "0");
	}

	/**
	 * Records the answer as "code|uid", using null when the entity is missing.
	 */
	private void login() {
		sdk.login(activity, (code, msg, entity) -> answer.set(code + "|" + (entity == null ? null : entity.getUid())));
	}

	/** Plays the Twitter app: it was installed, asked, and answers. */
	private void appAnswers(int result, String token) {
		// Installing a package with this name makes login ask the app instead of opening the web
		// page.
		PackageInfo twitter = new PackageInfo();
		twitter.packageName = "com.twitter.android";
		shadowOf(activity.getPackageManager()).installPackage(twitter);
		login();
		Intent asked = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals("com.twitter.android", asked.getPackage());
		assertEquals("YOUR_TWITTER_CONSUMER_KEY", asked.getStringExtra("consumer_key"));
		// Hands the app's result to the SDK with the token and secret extras, the way the app
		// would answer.
		sdk.onActivityResult(3140, result, new Intent().putExtra("token", token).putExtra("secret", "s3cret"));
	}

	@Test
	public void theTwitterAppsTokenLogsTheUserIn() throws Exception {
		appAnswers(Activity.RESULT_OK, "tok42");
		waitFor(() -> answer.get() != null);
		assertEquals("0|twitter-tok42", answer.get());
		// The server login request's token field must carry the secret that the app returned as
		// oauth_token_secret.
		assertTrue(PlatformServer.requests("/api/login").stream().anyMatch(r -> r.get("token").contains("\"oauth_token_secret\":\"s3cret\"")));
	}

	@Test
	public void aFailedAuthorizationAnswersMinusOne() {
		appAnswers(Activity.RESULT_CANCELED, null);
		// A cancelled authorization answers -1 at once, without waiting.
		assertTrue(answer.get(), answer.get().startsWith("-1|"));
	}

	@Test
	public void withoutTheAppTheWebPageLogsTheUserIn() throws Exception {
		login();
		// Runs the posted UI work so that the login dialog is showing.
		shadowOf(Looper.getMainLooper()).idle();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The WebView is the first child of the dialog's content view.
		WebView page = (WebView) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
		String address = shadowOf(page).getLastLoadedUrl();
		assertEquals(PlatformServer.base() + "/twitter/weblogin?lang=en&pid=1001", address);

		// Robolectric's WebView renders nothing, so the page is fetched directly and its first
		// href is taken as the link a user would follow.
		InputStream is = new URL(address).openStream();
		Matcher link = Pattern.compile("href=\"([^\"]+)\"").matcher(new String(is.readAllBytes(), "UTF-8"));
		is.close();
		assertTrue(link.find());
		// The href comes from HTML, so &amp; is turned back into &; the link is then passed to the
		// client as if the user had navigated to it.
		shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, link.group(1).replace("&amp;", "&"));
		waitFor(() -> answer.get() != null);
		assertTrue(answer.get(), answer.get().startsWith("0|twitter-web-"));
	}

	@Test
	public void closingTheWebPageCancels() {
		login();
		shadowOf(Looper.getMainLooper()).idle();
		// Dismissing the login dialog answers -3 with no entity, hence "-3|null".
		ShadowDialog.getLatestDialog().dismiss();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("-3|null", answer.get());
	}

	@Test
	public void aUserWithStatusEightConfirmsInAFurtherStep() throws Exception {
		// Status 8 makes the login show a confirmation dialog with a read checkbox and a button
		// before answering.
		PlatformServer.settings.setProperty("login.user_status", "8");
		appAnswers(Activity.RESULT_OK, "tok8");
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		LinearLayout content = (LinearLayout) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
		// The checkbox is the first child of the layout's second child.
		CheckBox read = (CheckBox) ((ViewGroup) content.getChildAt(1)).getChildAt(0);
		read.setChecked(false);
		content.findViewWithTag(BeldelinViewUtils.BUTTON_TAG).performClick();
		// With the box unchecked, the button gives no answer.
		assertNull(answer.get());

		read.setChecked(true);
		// Lets ten seconds of main-looper time pass, the length of the read row's countdown,
		// before the button is clicked.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		content.findViewWithTag(BeldelinViewUtils.BUTTON_TAG).performClick();
		assertEquals("0|twitter-tok8", answer.get());
	}
}
