/*
 * Starts crash reporting once per process. init, guarded by synchronized and the initialized flag,
 * runs the startup, starts the Java and native handlers, prepares and checks stored reports, and
 * registers handlers. Strategy updates that arrive later are forwarded to the current session's
 * crash, native and ANR handlers. initDepth is a static counter, raised before and lowered after
 * init's work and reported to the Tracker each time.
 */
package crash.module;

import android.content.Context;

import com.tencent.bugly.crashreport.common.strategy.StrategyBean;
import com.tencent.bugly.proguard.aq;

import crash.core.CrashEnv;
import crash.core.CrashModuleBase;
import crash.core.CrashSession;
import crash.core.KeyUtil;
import crash.core.Logger;
import crash.core.ModuleSetup;
import crash.core.Tracker;
import crash.startup.CrashInitializer;

public class CrashModule extends CrashModuleBase {

    public static CrashModule instance = new CrashModule();
     public static int initDepth = 0;

    public boolean initialized = false;

    /**
     * Sets moduleId to 1004 on every call before returning the shared object.
     */
    public static CrashModule getInstance() {
        CrashModule instance = CrashModule.instance;
        instance.moduleId = 1004;
        return instance;
    }

    @Override
    public synchronized void init(Context context, boolean isDebug, CrashConstants constants) {
        // A null context or a repeated call does nothing. initialized is set before the work, so
        // an exception partway leaves the module marked initialized and later calls do not retry.
        if (context != null && !initialized) {
            Logger.debug("Initializing crash module.");
            Tracker.getInstance().setInitDepth(++initDepth);
            initialized = true;
            CrashInitializer.initialize(context);
            setupModule(context, constants);
            CrashSession session = CrashSession.getOrCreate(context, isDebug, null);
            session.crashHandler.start();
            session.nativeHandler.prepare();
            // The main native start runs only when the environment key equals the key KeyUtil
            // derives from the session context.
            if (CrashEnv.getInstance().key.equals(KeyUtil.getKey(session.context))) {
                session.nativeHandler.startMain();
            }
            session.prepareReports();
            session.registerHandlers();
            session.checkReports(0L);
            session.nativeHandler.checkPending();
            ModuleSetup.setup(context);
            aq broadcastManager = aq.b();
            broadcastManager.d("android.net.conn.CONNECTIVITY_CHANGE");
            broadcastManager.c(context);
            Tracker.getInstance().setInitDepth(--initDepth);
        }
    }

    public final synchronized void setupModule(Context context, CrashConstants constants) {
        // Nothing to configure.
    }

    @Override
    public void onStrategyUpdate(StrategyBean strategyBean) {
        CrashSession session;
        // A null strategy or a null session leaves every handler unchanged.
        if (strategyBean != null && (session = CrashSession.getInstance()) != null) {
            session.crashHandler.onStrategyChanged(strategyBean);
            session.nativeHandler.onStrategyChanged(strategyBean);
            session.anrHandler.refresh();
        }
    }

    @Override
    public String[] getModuleNames() {
        return new String[] {"t_cr"};
    }
}
