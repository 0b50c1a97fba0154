/*
 * Returns the calling-code labels with the entry whose key matches the location, ignoring case,
 * moved to the front and the rest kept in table order. For "sg", entry 1 comes first, then entries
 * 0, 2, 3 and onward. An unknown or null location matches nothing and leaves the table order as it
 * is.
 */
package com.beldelin.platform.android;

/**
 * The country calling codes offered by the phone number picker, the location's own first.
 */
public class BeldelinPhoneCodes {

	private static final BeldelinPhoneCodes INSTANCE = new BeldelinPhoneCodes();
	private static final String[][] CODES = {
		{"my", "🇲🇾+60"}, {"sg", "🇸🇬+65"}, {"th", "🇹🇭+66"}, {"id", "🇮🇩+62"}, {"ph", "🇵🇭+63"},
		{"vn", "🇻🇳+84"}, {"tw", "🇹🇼+886"}, {"hk", "🇭🇰+852"}, {"mo", "🇲🇴+853"}, {"kr", "🇰🇷+82"},
		{"jp", "🇯🇵+81"}, {"us", "🇺🇸+1"}
	};

	private BeldelinPhoneCodes() {}

	public static BeldelinPhoneCodes getInstance() {
		return INSTANCE;
	}

	public String[] getPhonecodes(String location) {
		String[] codes = new String[CODES.length];
		int first = 0;
		for (int i = 0; i < CODES.length; i++) {
			if (CODES[i][0].equalsIgnoreCase(location)) {
				first = i;
			}
		}
		codes[0] = CODES[first][1];
		for (int i = 0, j = 1; i < CODES.length; i++) {
			if (i != first) {
				codes[j++] = CODES[i][1];
			}
		}
		return codes;
	}
}
