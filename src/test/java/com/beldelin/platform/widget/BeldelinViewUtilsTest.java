/*
 * Tests the widget builders: the phone input row with its clear button and country-code picker,
 * the mobile-code row with its resend countdown, the read row's countdown, the pressed look of the
 * single button, and text justification. Countdowns run on the main looper, so seconds() moves
 * Robolectric's clock forward to fire them. Tagged views are found with findViewWithTag using
 * BeldelinViewUtils' tags.
 */
package com.beldelin.platform.widget;

import static com.beldelin.platform.android.TestSupport.startSdk;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class BeldelinViewUtilsTest {

    private Activity activity;
    private BeldelinViewUtils utils;

    @Before
    public void start() throws Exception {
        activity = startSdk();
        utils = new BeldelinViewUtils(activity);
    }

    /**
     * seconds(0) runs only the work that is already due, without moving the clock.
     */
    private static void seconds(int n) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(n));
    }

    @Test
    public void thePhoneRowClearsItsFieldAndPicksACountryCode() {
        LinearLayout row = utils.createInputLayout("Phone", "number", true);
        EditText field = (EditText) row.findViewWithTag(BeldelinViewUtils.EDITTEXT_TAG);
        View clear = row.findViewWithTag(BeldelinViewUtils.CHA_TAG);
        TextView label = (TextView) row.findViewWithTag(BeldelinViewUtils.TEXTVIEW_TAG);
        // The clear button is hidden while the field is empty, shown once it has text, and hidden
        // again after clearing.
        assertEquals(View.GONE, clear.getVisibility());
        field.setText("0123");
        assertEquals(View.VISIBLE, clear.getVisibility());
        clear.performClick();
        assertEquals("", field.getText().toString());
        assertEquals(View.GONE, clear.getVisibility());

        // The default label is +60. Clicking it opens a list dialog, and picking item 1 sets +65
        // and closes the picker.
        assertEquals("🇲🇾+60", label.getText().toString());
        label.performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        ListView codes = (ListView) ((android.view.ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        shadowOf(codes).performItemClick(1);
        assertEquals("🇸🇬+65", label.getText().toString());
        assertFalse(picker.isShowing());
    }

    @Test
    public void theMobileCodeRowTagsItsFieldAndItsButton() {
        LinearLayout row = utils.createMobileCodeLayout("+60", "code", "Send");
        assertTrue(row.findViewWithTag(BeldelinViewUtils.EDITTEXT_TAG) instanceof EditText);
        TextView button = (TextView) row.findViewWithTag(BeldelinViewUtils.BUTTON_TAG);
        // The button must not be an EditText, so that BUTTON_TAG and EDITTEXT_TAG lead to
        // different views.
        assertFalse(button instanceof EditText);
        assertEquals("Send", button.getText().toString());

        // refreshCode sets lock, makes the button unclickable and shows "60s"; after 60 seconds
        // the text, clickability and lock are restored.
        utils.refreshCode(button, "Send");
        seconds(0);
        assertTrue(utils.lock);
        assertFalse(button.isClickable());
        assertEquals("60s", button.getText().toString());
        seconds(60);
        assertEquals("Send", button.getText().toString());
        assertTrue(button.isClickable());
        assertFalse(utils.lock);
    }

    @Test
    public void theReadRowCountsDownAndTellsItsState() {
        List<Boolean> states = new ArrayList<Boolean>();
        // The listener fires once at creation with true, so the checkbox starts checked. Child 0
        // is the checkbox and child 2 is the countdown text.
        LinearLayout row = utils.createReadLayout(states::add);
        TextView countDown = (TextView) row.getChildAt(2);
        assertEquals("[true]", states.toString());
        seconds(0);
        assertTrue(utils.counting);
        assertEquals("10s", countDown.getText().toString());
        ((CheckBox) row.getChildAt(0)).setChecked(false);
        seconds(10);
        assertFalse(utils.counting);
        assertEquals(View.GONE, countDown.getVisibility());
        assertEquals("[true, false, false]", states.toString());
    }

    @Test
    public void theSingleButtonLooksPressedWhileTouched() {
        View button = utils.createSingleBtnLayout("OK").findViewWithTag(BeldelinViewUtils.BUTTON_TAG);
        long now = SystemClock.uptimeMillis();
        // The button's alpha drops to 0.6 on ACTION_DOWN and returns to 1 on ACTION_UP.
        button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertEquals(0.6f, button.getAlpha(), 0.01f);
        button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
        assertEquals(1f, button.getAlpha(), 0.01f);
    }

    @Test
    public void justifySpreadsEachParagraphsLinesToTheWidth() {
        TextView text = new TextView(activity);
        text.setText("aaa bbb ccc ddd eee fff\n\n\nggg hhh");
        // The width is fourteen "a" widths. The first paragraph's line gains spaces between its
        // words, the blank lines are dropped, "ggg hhh" as a last line is left as it is, and every
        // line ends with a newline.
        TextJustification.justify(text, 14f * text.getPaint().measureText("a"));
        assertEquals("aaa   bbb  ccc   ddd eee fff\nggg hhh\n", text.getText().toString());
    }
}
