package com.volcengine.cloudcore.common.net.tasks;

import java.util.List;
import java.util.Map;

/**
 * What a network task requests: the hosts to try in order, the path, query, headers, cookies,
 * method and body.
 */
public interface TaskDescriptor {

    List<String> hosts();

    List<String> pathSegments();

    Map<String, String> queryParameters();

    Map<String, String> headers();

    Map<String, String> cookies();

    String method();

    String body();
}
