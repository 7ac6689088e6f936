package app.convert;

import android.os.Bundle;

import app.error.Stringifier;

import dump.DumpUtil;

public class BundleConverter implements Stringifier {

	@Override
	public String convert(Object obj) {
		// Unchecked cast: a non-Bundle argument throws ClassCastException.
		return convert((Bundle) obj);
	}
	
    /**
     * bundle转换为String
     */
	public String convert(Bundle bundle) {
		return DumpUtil.bundleToString(bundle);
	}

}
