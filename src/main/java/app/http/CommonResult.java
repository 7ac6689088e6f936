package app.http;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;

/**
 * The answer envelope of the app's server:
 * {@code {"status":{"code":0,"message":"ok"},"data":[...],"property":{"k":"v"},"page":{"total":n}}}.
 * Code 0 is success, 2 a refusal with a message, 3 no (more) data, 99 a missing or expired login.
 */
public class CommonResult {

    /**
     * Status of an answer.
     */
    public static class Status {
        public int code;
        public String message;

        @Override
        public String toString() {
            return message + " (" + code + ")";
        }
    }

    /**
     * Paging information of a list answer.
     */
    public static class Page {
        public int total;
    }

    private final Status status = new Status();
    private final JSONArray data;
    private final HashMap<String, String> property = new HashMap<>();
    private final Page page;

    /**
     * Reads an answer envelope.
     */
    public CommonResult(JSONObject json) {
        JSONObject s = json.optJSONObject("status");
        status.code = s == null ? -1 : s.optInt("code", -1);
        status.message = s == null ? "" : s.optString("message");
        JSONArray array = json.optJSONArray("data");
        data = array == null ? new JSONArray() : array;
        JSONObject props = json.optJSONObject("property");
        if (props != null) {
            for (Iterator<String> keys = props.keys(); keys.hasNext(); ) {
                String key = keys.next();
                property.put(key, props.optString(key));
            }
        }
        JSONObject p = json.optJSONObject("page");
        if (p != null) {
            page = new Page();
            page.total = p.optInt("total");
        } else {
            page = null;
        }
    }

    /**
     * A result made on this side, for an answer that did not come or could not be read.
     */
    public CommonResult(int code, String message) {
        status.code = code;
        status.message = message;
        data = new JSONArray();
        page = null;
    }

    public Status getStatus() {
        return status;
    }

    public boolean isSuccess() {
        return status.code == 0;
    }

    public boolean hasData() {
        return data.length() > 0;
    }

    /**
     * The data array, empty when the answer has none.
     */
    public JSONArray getData() {
        return data;
    }

    public JSONArray getDataArray() {
        return data;
    }

    /**
     * The property map; every value is a string.
     */
    public HashMap<String, String> getProperty() {
        return property;
    }

    public HashMap<String, String> getDataMap() {
        return property;
    }

    /**
     * The paging information, or null when the answer has none.
     */
    public Page getPage() {
        return page;
    }

    @Override
    public String toString() {
        return status.toString();
    }
}
