/*
 * Holds four ordered lists of monitoring endpoints, for settings, collected data, traces and
 * exceptions, filled once when the class loads.
 */
package monitor.config;

import java.util.ArrayList;
import java.util.List;

public class MonitorUrls {

    /**
     * appmonitor config url
     */
    public static final List<String> settingsUrls = new ArrayList<>();

    /**
     * apm data url
     */
    public static final List<String> collectUrls;


    /**
     * final only fixes each reference; the ArrayLists stay modifiable, so any caller can add or
     * remove endpoints at runtime.
     */
    public static final List<String> traceUrls;

    public static final List<String> exceptionUrls;

    static {
        // settingsUrls already exists from its declaration, which runs before this block; the
        // other three lists are created here before their first add.
        settingsUrls.add("https://mon.apm-primary.example/monitor/appmonitor/v3/settings");
        settingsUrls.add("https://monsetting.apm-secondary.example/monitor/appmonitor/v3/settings");

        collectUrls = new ArrayList<>();
        collectUrls.add("https://mon.apm-primary.example/monitor/collect/");
        collectUrls.add("https://mon.apm-secondary.example/monitor/collect/");

        traceUrls = new ArrayList<>();
        traceUrls.add("https://mon.apm-primary.example/monitor/collect/c/trace_collect");

        exceptionUrls = new ArrayList<>();
        exceptionUrls.add("https://log.apm-primary.example/monitor/collect/c/exception");
        exceptionUrls.add("https://log.apm-primary.example/monitor/collect/c/exception");
    }
}
