package app.convert;

import android.content.Intent;

import app.error.Stringifier;

import dump.DumpUtil;

public class IntentConverter implements Stringifier {

	@Override
	public String convert(Object obj) {
		// Unchecked cast: a non-Intent argument throws ClassCastException.
		return convert((Intent) obj);
	}

	/**
	 * Intent转换为String
	 */
	public String convert(Intent intent) {
		return DumpUtil.intentToString(intent);
	}
}
