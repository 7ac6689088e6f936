/*
 * Immutable holder pairing a flag that says whether a restart is required with an optional
 * Configuration.
 */
package app.compat;

import android.content.res.Configuration;

public final class ConfigUpdate {

    public final boolean restartRequired;

    public final Configuration configuration;

    /**
     * Leaves configuration null, so readers of this object must handle a missing configuration.
     */
    public ConfigUpdate(boolean restartRequired) {
        this.restartRequired = restartRequired;
        this.configuration = null;
    }

    public ConfigUpdate(boolean restartRequired, Configuration configuration) {
        this.restartRequired = restartRequired;
        this.configuration = configuration;
    }
}
