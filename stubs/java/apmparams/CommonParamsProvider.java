// Stand-in for the outside performance monitor's parameter provider (no registry serves it);
// called members only.
package apmparams;

import java.util.Map;

/**
 * Gives the parameters stamped on every performance report.
 */
public interface CommonParamsProvider {
    Map<String, String> getCommonParams();

    String getSessionId();

    long getUid();
}
