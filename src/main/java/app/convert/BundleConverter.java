/*
 * Formatter that renders a Bundle as text through xlog's ObjectToStringUtil, for use in logging.
 */
package app.convert;

import android.os.Bundle;

import com.elvishew.xlog.formatter.Formatter;

import com.elvishew.xlog.internal.util.ObjectToStringUtil;

public class BundleConverter implements Formatter<Object> {

	@Override
	public String format(Object obj) {
		// The cast is unchecked, so an object of another type fails with ClassCastException.
		return convert((Bundle) obj);
	}
	
    /**
     * bundle转换为String
     */
	public String convert(Bundle bundle) {
		return ObjectToStringUtil.bundleToString(bundle);
	}

}
