// Stand-in for the outside performance monitor's data processor (no registry serves it); called
// members only.
package runtime;

import java.util.Map;

/**
 * Prepares one performance sample for its report: adds the common parameters to it.
 */
public class MonitorDataProcessor {
    public Map<String, Object> process(Map<String, Object> sample, Map<String, String> commonParams) {
        sample.putAll(commonParams);
        return sample;
    }
}
