// Stand-in for the outside log-collection library's source interface (no registry serves it);
// called members only.
package logsource;

import consumer.ConsumerResult;

import java.util.List;

import org.json.JSONObject;

/**
 * Something that holds log files and hands over those of a time window.
 */
public interface LogDataSource {
    /**
     * @return the paths of the files with logs between the two times (ms)
     */
    List<String> handleAlogData(long startTime, long endTime, JSONObject extraData);

    /**
     * @return whether the last {@link #handleAlogData} found logs
     */
    ConsumerResult getConsumerResult();
}
