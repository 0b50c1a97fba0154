/*
 * Builds the sign-in and registration widgets in code: labelled input rows, a phone-code row, a
 * captcha row, one- and two-button bars, titles, notices and a read-agreement row with a
 * countdown. Every dp size is turned into pixels through dip2px, and backgrounds come from
 * getGradientDrawable and the pressed-state selector. Child views are tagged with the public *_TAG
 * constants so that callers and helpers can find them again with findViewWithTag. One instance
 * holds the Context and the countdown, code-sent and lock flags, and passes itself to the tasks
 * and listeners it creates.
 */
package com.beldelin.platform.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Handler;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinLang;
import com.beldelin.platform.android.BeldelinPhoneCodes;

public class BeldelinViewUtils {
    public static final String TEXTVIEW_TAG = "textView";
    public static final String IMAGEVIEW_TAG = "imageView";
    public static final String EDITTEXT_TAG = "editText";
    public static final String BUTTON_TAG = "button";
    public static final String CHA_TAG = "cha";
    /**
     * Used for every view it builds and, through dip2px, for the screen density.
     */
    Context context;
    private final int count = 0;
    /**
     * Set to true only by markCodeSent.
     */
    boolean codeSent = false;
    /**
     * Replaced by each crateCountDownTV call, so it refers to the most recent countdown view.
     */
    TextView countDownView = null;
    boolean counting = false;
    Handler handler = new ViewUtilsHandler(this);
    public static final String BUTTON1_TAG = "btn1Tag";
    public static final String BUTTON2_TAG = "btn2Tag";
    /**
     * Set to true by refreshCode just before its RefreshCodeTask starts.
     */
    public boolean lock = false;
    /**
     * Taken from the BeldelinLang singleton when the instance is built, and used for the captcha
     * hint and the read-agreement label.
     */
    private BeldelinLang lang;


    public BeldelinViewUtils(Context context) {
        this.lang = BeldelinLang.getInstance();
        this.context = context;
    }

    /**
     * The corner radius and the stroke are applied only when they are above zero. A bgColor of 0
     * is fully transparent ARGB, so passing (0, 1, Color.GRAY, 0) gives a one-pixel gray outline
     * with a see-through interior.
     */
    public static GradientDrawable getGradientDrawable(int radius, int strokeWidth, int strokeColor, int bgColor) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(bgColor);
        if (radius > 0) {
            drawable.setCornerRadius(radius);
        }
        if (strokeWidth > 0) {
            drawable.setStroke(strokeWidth, strokeColor);
        }
        return drawable;
    }

    /**
     * The normal entry is keyed on the negated pressed state, so it matches only while the view is
     * not pressed, and the pressed entry covers the remaining case.
     */
    public Drawable CreatPressedSelector(Drawable normalDrawable, Drawable pressedDrawable) {
        StateListDrawable stateListDrawable = new StateListDrawable();
        stateListDrawable.addState(new int[]{-android.R.attr.state_pressed}, normalDrawable);
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, pressedDrawable);
        return stateListDrawable;
    }

    public interface CountFinishedListener {
        public void onCountFinish();
    }

    public LinearLayout createInputLayout(String tag, String hint) {
        // Delegates with isPhone false, so the label never gets the country-code handling.
        return createInputLayout(tag, hint, false);

    }

    /**
     * The text size is passed in raw pixels after the dp conversion, so at density 2.0 a size of
     * 20 becomes 40px. The fixed width of 130dp keeps the first button of the double-button bar at
     * a constant size.
     */
    private TextView createTextView() {
        TextView textView = new TextView(context);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, dip2px(20));
        textView.setPadding(0, dip2px(8), 0, dip2px(8));
        textView.setGravity(Gravity.CENTER);
        textView.setWidth(dip2px(130));
        return textView;
    }

    /**
     * Shows a dialog listing the phone codes of the current location, unless the location is "cn".
     */
    static void showPhoneCodeDialog(BeldelinViewUtils utils, LocationSelectListener listener) {
        // For location "cn" nothing is shown and the listener is never called.
        if (!Beldelin.getLocation().equals("cn")) {
            String[] phonecodes = BeldelinPhoneCodes.getInstance().getPhonecodes(Beldelin.getLocation());
            ListView listView = new ListView(utils.context);
            listView.setLayoutParams(new LinearLayout.LayoutParams(utils.dip2px(268), utils.dip2px(388)));
            listView.setAdapter(new ArrayAdapter<String>(utils.context, android.R.layout.simple_list_item_1, phonecodes));
            BeldelinDialog dialog = new BeldelinDialog(utils.context);
            // The window is made 288dp wide and 388dp tall, while the list is 268dp by 388dp.
            dialog.getWindow().getAttributes().height = utils.dip2px(388);
            dialog.getWindow().getAttributes().width = utils.dip2px(288);
            // The item listener receives the same phonecodes array that backs the adapter, plus
            // the dialog, so it can map a clicked position to its code and act on the dialog.
            listView.setOnItemClickListener(new PhoneCodeItemClickListener(utils, listener, phonecodes, dialog));
            dialog.setContentView(listView);
            if (!dialog.isShowing()) {
                dialog.show();
            }
        }
    }

    /**
     * Always returns true after setting the flag.
     */
    static boolean markCodeSent(BeldelinViewUtils utils) {
        utils.codeSent = true;
        return true;
    }

    /**
     * Each call makes a new view, stores it in countDownView and starts a CountDownTask for
     * countDownCount with the listener. The view returned is the one stored at the time of the
     * call.
     */
    public TextView crateCountDownTV(int countDownCount, CountFinishedListener listener) {
        countDownView = new TextView(context);
        CountDownTask countFinish = new CountDownTask(this, countDownCount, listener);
        countFinish.start();
        return countDownView;
    }

    public TextView createButton(String tag, int textColor) {
        TextView btn = new TextView(context);
        btn.setGravity(Gravity.CENTER);
        btn.setTextColor(textColor);
        btn.setTextSize(TypedValue.COMPLEX_UNIT_PX, dip2px(20));
        btn.setPadding(0, dip2px(8), 0, dip2px(8));
        btn.setText(tag);
        return btn;
    }

    /**
     * Lays out, left to right, a label tagged TEXTVIEW_TAG, a number-only input tagged
     * EDITTEXT_TAG and a code button tagged BUTTON_TAG. The input takes the spare width through
     * weight 1.
     */
    public LinearLayout createMobileCodeLayout(String buttonTag, String hint, String tag) {
        LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        llp.setMargins(dip2px(2), dip2px(5), dip2px(2), dip2px(5));
        LinearLayout imageText = new LinearLayout(context);
        imageText.setOrientation(LinearLayout.HORIZONTAL);
        imageText.setBackgroundDrawable(getGradientDrawable(0,1,Color.GRAY,0));
        imageText.setGravity(Gravity.CENTER);
        imageText.setLayoutParams(llp);
        imageText.setPadding(dip2px(10), 0, dip2px(5), 0);

        TextView userName = new TextView(context);
        userName.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        userName.setGravity(Gravity.CENTER);
        userName.setTextColor(Color.parseColor("#537fa8"));
        userName.setTextSize(TypedValue.COMPLEX_UNIT_PX, dip2px(20));
        userName.setTag(TEXTVIEW_TAG);
        userName.setText(buttonTag);
        imageText.addView(userName);

        LinearLayout.LayoutParams box2params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        box2params.setMargins(0, 0, 0, 0);
        EditText editText = new EditText(context);
        editText.setHint(hint);
        editText.setLayoutParams(box2params);
        editText.setPadding(dip2px(4), dip2px(9), 0, dip2px(9));
        editText.setBackgroundDrawable(null);
        editText.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        editText.setInputType(EditorInfo.TYPE_CLASS_NUMBER);
        // Input is capped at 8 characters, and TYPE_CLASS_NUMBER brings up the numeric keyboard.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(8)});
        editText.setSingleLine();
        editText.setTextColor(Color.BLACK);
        editText.clearFocus();
        editText.setTag(EDITTEXT_TAG);
        imageText.addView(editText);

        TextView codeViewBtn = new TextView(context);
        codeViewBtn.setTag(BUTTON_TAG);
        // The button is added before it is styled, so its place in the row is fixed here.
        imageText.addView(codeViewBtn);
        codeViewBtn.setTextColor(Color.parseColor("#5d86b2"));
        codeViewBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, dip2px(14));
        codeViewBtn.setBackgroundDrawable(getGradientDrawable(dip2px(1), dip2px(1), Color.LTGRAY, Color.parseColor("#30D8D8D8")));
        codeViewBtn.setPadding(dip2px(2), dip2px(5), dip2px(2), dip2px(5));
        codeViewBtn.setGravity(Gravity.CENTER);
        codeViewBtn.setWidth(dip2px(90));
        codeViewBtn.setText(tag);
        return imageText;

    }

    /**
     * Lays out a label, an input that fills the spare width and a clear button tagged CHA_TAG.
     * Callers locate the parts through these tags.
     */
    public LinearLayout createInputLayout(String tag, String hint, boolean isPhone) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(dip2px(2), 0, dip2px(2), dip2px(8));
        LinearLayout imageText = new LinearLayout(context);
        imageText.setOrientation(LinearLayout.HORIZONTAL);
        imageText.setBackgroundDrawable(getGradientDrawable(0,1, Color.GRAY,0));
        imageText.setGravity(Gravity.CENTER);
        imageText.setPadding(dip2px(10), 0, dip2px(10), 0);


        TextView userName = new TextView(context);
        userName.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        userName.setGravity(Gravity.CENTER);
        userName.setTextColor(Color.parseColor("#537fa8"));
        userName.setTextSize(TypedValue.COMPLEX_UNIT_PX, dip2px(20));
        userName.setTag(TEXTVIEW_TAG);
        userName.setText(tag);
        imageText.addView(userName);


        LinearLayout.LayoutParams box2params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        box2params.setMargins(0, 0, 0, 0);
        EditText editText = new EditText(context);
        editText.setHint(hint);
        editText.setLayoutParams(box2params);
        int p4 = dip2px(4);
        int p9 = dip2px(9);

        editText.setPadding(p4, p9, 0, p9);
        editText.setBackgroundDrawable(null);
        editText.setSingleLine();
        editText.setTextColor(Color.BLACK);
        editText.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        editText.setTag(EDITTEXT_TAG);
        // For language "ar" the input text is aligned to the right.
        if(Beldelin.getLang().equals("ar")){
            editText.setGravity(Gravity.RIGHT);
        }
        editText.clearFocus();
        imageText.addView(editText);

        // These calls replace the gravity and padding set at the top, so the row ends up
        // vertically centred with a left padding of 4dp, a top padding of 1dp and no right
        // padding.
        imageText.setLayoutParams(params);
        imageText.setGravity(Gravity.CENTER_VERTICAL);
        imageText.setPadding(p4, dip2px(1), 0, 0);
        // Tag lookups return the first match in the tree; each tag occurs once in this row, so
        // they return the input and label just added.
        final EditText editTextTemp = (EditText) imageText
                .findViewWithTag(EDITTEXT_TAG);
        final TextView textViewTempCountry = (TextView) imageText.findViewWithTag(TEXTVIEW_TAG);
        if (isPhone) {
            // With isPhone true and a location other than "cn" or "cn-supercell" and not
            // containing "test-v7", the label shows a fixed default code and a click on it opens
            // the country-code handling. Otherwise the label keeps its tag text.
            if (!Beldelin.getLocation().equals("cn") &&
                    !Beldelin.getLocation().equals("cn-supercell") && !Beldelin.getLocation().contains("test-v7")) {
                textViewTempCountry.setText("🇲🇾+60");
                textViewTempCountry.setOnClickListener(new CountryCodeClickListener(this, textViewTempCountry));
            }
        }
        // The 30dp container around the 25dp icon gives a larger touch area than the icon itself.
        LinearLayout chaBtn = new LinearLayout(context);
        chaBtn.setLayoutParams(new LinearLayout.LayoutParams(dip2px(30), dip2px(30)));
        chaBtn.setGravity(Gravity.CENTER);
        ImageView close = new ImageView(context);
        close.setImageResource(android.R.drawable.ic_delete);
        close.setScaleType(ScaleType.FIT_CENTER);
        close.setLayoutParams(new ViewGroup.LayoutParams(dip2px(25), dip2px(25)));
        close.setColorFilter(Color.parseColor("#6D6D6F"));
        chaBtn.addView(close);
        // The watcher gets chaBtn so it can change the button's visibility as the text changes,
        // and the click listener gets the input it acts on.
        editTextTemp.addTextChangedListener(new ClearButtonTextWatcher(this, chaBtn));
        chaBtn.setOnClickListener(new ClearTextClickListener(this, editTextTemp));
        // A fresh EditText is empty, so the clear button starts out hidden.
        if (TextUtils.isEmpty(editTextTemp.getText().toString())) {
            chaBtn.setVisibility(View.GONE);
        }
        chaBtn.setTag(CHA_TAG);
        imageText.addView(chaBtn);
        return imageText;

    }


    /**
     * One full-width button: white text on a blue background with 2dp rounded corners and no
     * stroke, tagged BUTTON_TAG, with press feedback handled by ButtonTouchListener.
     */
    public LinearLayout createSingleBtnLayout(String buttonTag) {

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        LinearLayout btnBox = new LinearLayout(context);
        btnBox.setLayoutParams(params);
        btnBox.setOrientation(LinearLayout.HORIZONTAL);
        btnBox.setPadding(dip2px(1), 0, dip2px(1), 0);
        TextView button = createButton(buttonTag, Color.WHITE);
        button.setLayoutParams(params);
        button.setTag(BUTTON_TAG);
        button.setBackgroundDrawable(getGradientDrawable(dip2px(2), 0, 0, Color.parseColor("#5d86b2")));
        button.setOnTouchListener(new ButtonTouchListener(this, button));

        btnBox.addView(button);
        return btnBox;
    }

    /**
     * The title text is fixed at 35dp high and centred in a full-width box.
     */
    public LinearLayout createTitleLayout(String buttonTag) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        LinearLayout btnBox = new LinearLayout(context);
        btnBox.setLayoutParams(params);
        btnBox.setGravity(Gravity.CENTER);
        TextView button = new TextView(context);
        button.setText(buttonTag);
        button.setHeight(dip2px(35));
        button.setTextColor(Color.parseColor("#537fa8"));
        button.setTextSize(TypedValue.COMPLEX_UNIT_PX, dip2px(20));
        btnBox.addView(button);
        return btnBox;
    }

    /**
     * Lays out a captcha input hinted with lang.userCode() and an 80dp-wide gray image tagged
     * IMAGEVIEW_TAG, with a 12dp gap between them. The one-pixel padding together with
     * cropToPadding keeps the image inside a one-pixel gray border formed by the background.
     */
    public LinearLayout createCodeLayout() {

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(dip2px(2), 0, dip2px(2), dip2px(8));
        LinearLayout imageText = new LinearLayout(context);
        imageText.setLayoutParams(params);
        imageText.setGravity(Gravity.CENTER_VERTICAL);
        LinearLayout.LayoutParams box2params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        EditText editText = new EditText(context);
        editText.setTag(EDITTEXT_TAG);
        editText.setHint(lang.userCode());
        editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, dip2px(14));
        editText.setPadding(dip2px(8), dip2px(9), 0, dip2px(9));
        editText.setLayoutParams(box2params);
        editText.setSingleLine();
        editText.setTextColor(Color.BLACK);
        editText.setImeOptions(EditorInfo.IME_ACTION_DONE);
        editText.setInputType(EditorInfo.TYPE_CLASS_TEXT);


        editText.setBackgroundDrawable(getGradientDrawable(0,1,Color.GRAY,0));

        imageText.addView(editText);
        ImageView imageView = new ImageView(context);
        imageView.setBackgroundColor(Color.GRAY);
        imageView.setTag(IMAGEVIEW_TAG);
        LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(dip2px(80), ViewGroup.LayoutParams.MATCH_PARENT);
        imageParams.setMargins(dip2px(12), 0, 0, 0);
        imageView.setLayoutParams(imageParams);
        imageView.setCropToPadding(true);
        imageView.setPadding(1, 1, 1, 1);
        imageText.addView(imageView);

        return imageText;
    }

    /**
     * The first button keeps the 130dp width from createTextView with a 2dp outline. The second
     * takes the rest of the row through weight 1, with a 10dp left margin. Both turn gray while
     * pressed.
     */
    public LinearLayout createDoubleBtnsLayout(String btn1Tag, String btn2Tag) {
        LinearLayout llp = new LinearLayout(context);
        llp.setOrientation(LinearLayout.HORIZONTAL);
        llp.setPadding(dip2px(1), 0, dip2px(1), 0);
        TextView button = createTextView();
        button.setTextColor(Color.parseColor("#5d86b2"));
        int radius = dip2px(2);
        int width = dip2px(2);
        button.setBackgroundDrawable(CreatPressedSelector(
                getGradientDrawable(radius, width, Color.parseColor("#92acc9"), 0),

                getGradientDrawable(radius, 0, 0, Color.parseColor("#949494"))));
        button.setTag(BUTTON1_TAG);
        button.setText(btn1Tag);
        llp.addView(button);

        LinearLayout.LayoutParams box3params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        box3params.setMargins(dip2px(10), 0, 0, 0);
        TextView button2 = createTextView();
        button2.setLayoutParams(box3params);
        button2.setTextColor(Color.WHITE);
        button2.setBackgroundDrawable(CreatPressedSelector(
                getGradientDrawable(radius, 0, 0, Color.parseColor("#ffbb34")),

                getGradientDrawable(radius, 0, 0, Color.parseColor("#949494"))));
        button2.setTag(BUTTON2_TAG);
        button2.setText(btn2Tag);
        llp.addView(button2);
        return llp;
    }

    /**
     * The top argument sets, in dp, the space above the divider; the space below it is always
     * 15dp.
     */
    public LinearLayout createNoticeView(String noticeText, int top) {
        LinearLayout noticeBox = new LinearLayout(context);
        noticeBox.setOrientation(LinearLayout.VERTICAL);
        noticeBox.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
        View line = new View(context);
        LinearLayout.LayoutParams lineLPs = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT,1);
        lineLPs.setMargins(0,dip2px(top),0,dip2px(15));
        // The divider is made 1dp high by overriding the WRAP_CONTENT height given in the
        // constructor.
        lineLPs.height=dip2px(1);line.setLayoutParams(lineLPs);
        line.setBackgroundColor(Color.LTGRAY);
        noticeBox.addView(line);

        TextView textView = new TextView(context);
        textView.setTextColor(Color.parseColor("#DC6D6D"));
        textView.setText(noticeText);
        textView.setGravity(Gravity.CENTER);
        noticeBox.addView(textView);

        return noticeBox;
    }

    public interface LocationSelectListener {
        public void onSelect(String text);
    }

    public interface StateChangeLintener {
        public void onStateChanged(boolean state);
    }

    /**
     * Rounds by adding 0.5 before truncating: at density 1.5, 20dp gives 20 * 1.5 + 0.5 = 30.5,
     * which becomes 30px; at density 2.625, 9dp gives 24.125, which becomes 24px.
     */
    public int dip2px(int dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);

    }

    /**
     * Sets lock and makes the button non-clickable before the RefreshCodeTask starts, so no second
     * tap reaches the button while the task runs.
     */
    public void refreshCode(TextView codeBtn, String tag) {
        lock = true;
        RefreshCodeTask count = new RefreshCodeTask(this, codeBtn, tag);
        codeBtn.setClickable(false);
        count.start();
    }

    public LinearLayout createReadLayout(StateChangeLintener listener) {
        LinearLayout readParent = new LinearLayout(context);
        CheckBox cb = new CheckBox(context);
        // The listener is attached before setChecked(true), so the change from unchecked to
        // checked already calls it once while the row is being built.
        cb.setOnCheckedChangeListener(new ReadCheckedChangeListener(this, listener));
        cb.setChecked(true);
        cb.setScaleX(0.8f);
        cb.setScaleY(0.8f);
        readParent.addView(cb);
        readParent.addView(ViewUtil.getTextView(context, lang.readed(), "#000000", 15));
        // Starts a 10-count countdown and replaces countDownView with this row's countdown text.
        readParent.addView(crateCountDownTV(10, new ReadCountFinishedListener(this, listener)));
        return readParent;
    }


}
