package core;

import com.syravo.vephone.WaPhoneApp;

/**
 * The application's own identity, for code that has no Context at hand.
 */
public class AppContext {

    public static String getPackageName() {
        return WaPhoneApp.appContext.getPackageName();
    }
}
