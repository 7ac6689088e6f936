/*
 * Formatter that renders an Intent as text through xlog's ObjectToStringUtil.
 */
package app.convert;

import android.content.Intent;

import com.elvishew.xlog.formatter.Formatter;

import com.elvishew.xlog.internal.util.ObjectToStringUtil;

public class IntentConverter implements Formatter<Object> {

	@Override
	public String format(Object obj) {
		// Passing anything other than an Intent fails with ClassCastException.
		return convert((Intent) obj);
	}

	/**
	 * Intent转换为String
	 */
	public String convert(Intent intent) {
		return ObjectToStringUtil.intentToString(intent);
	}
}
