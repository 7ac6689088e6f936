/*
 * Declares all that a file task reaches outward through: the Android context, the downloader, the
 * executor, the task factory, the monitor and the session's service type. It also gives two ways
 * out: events for the pod go over the data channel as a DataEvent, and notices for the pod's app
 * go over the message channel as plain JSON. DataEvent, Carries and CloudStorage are plain beans
 * whose field names, underscores included, match the JSON keys. @Keep stops code shrinking from
 * removing or renaming them.
 */
package com.volcengine.cloudcore.service.filechannel.libfilechannelv2;

import android.content.Context;

import androidx.annotation.Keep;

import com.volcengine.common.innerapi.DownloadService;
import com.volcengine.common.innerapi.MonitorService;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;

import org.json.JSONObject;

/**
 * What file tasks reach through: the data channel to the pod, the message channel to the pod's
 * app, the downloader, the monitor and the executor.
 */
public interface TaskChannel {

    Context context();

    DownloadService downloader();

    ExecutorService executor();

    /**
     * TaskScheduler asks this factory to build the task for each entity it starts.
     */
    TaskFactory factory();

    MonitorService monitor();

    /**
     * @return the session's service type (1 cloud game, 2 cloud phone)
     */
    int getServiceType();

    /**
     * Goes to the pod itself; the pod's events come back as DataEvents, which
     * TaskScheduler.dispatchDataEvent routes by file name and folder.
     */
    void sendEventByDataChannel(DataEvent dataEvent);

    /**
     * Goes to the pod's app rather than the pod; SendFileTask and ReceiveFileTask send their
     * end-of-transfer notices here.
     */
    void sendEventByMessageChannel(JSONObject event);

    /**
     * One file-channel event between this client and the pod: an action and what it carries. As
     * JSON its fields keep these names.
     */
    @Keep
    class DataEvent {
        /**
         * Kind of event: action 0 is answered with cloud_storage filled in, and action 16
         * announces a file that the pod's app sends.
         */
        private int action;
        /**
         * Starts as an empty Carries, but setCarries may still store null, so
         * TaskScheduler.findTask checks for null before matching.
         */
        private Carries carries = new Carries();
        /**
         * Has no setter; code changes it through the object that getCloud_storage returns.
         */
        private CloudStorage cloud_storage = new CloudStorage();

        public int getAction() {
            return action;
        }

        public void setAction(int action) {
            this.action = action;
        }

        public Carries getCarries() {
            return carries;
        }

        public void setCarries(Carries carries) {
            this.carries = carries;
        }

        /**
         * @return where the pod lets a file be uploaded (answer to action 0)
         */
        public CloudStorage getCloud_storage() {
            return cloud_storage;
        }

        @Override
        public String toString() {
            // Storage credentials stay out of logs.
            return "DataEvent{action=" + action + (carries == null ? "" : ", name=" + carries.name
                    + ", result=" + carries.result + ", progress=" + carries.progress) + '}';
        }

        /**
         * The file an event is about and the outcome so far.
         */
        @Keep
        public static class Carries {
            /**
             * Outcome the pod reports: 0 is success, and any other value is a pod failure that
             * FileProtocol.convertPodResultCode maps to -100 - |r|, so 5 and -5 both become -105.
             */
            private int result;
            private int progress;
            /**
             * findTask compares this, as plain text, with both the entity's source directory and
             * its target directory path.
             */
            private String folder;
            /**
             * File name without directory; findTask matches it against the name of each running
             * entity's source file.
             */
            private String name;
            private String url;
            private String md5;
            /**
             * Seconds an upload URL stays valid, as text.
             */
            private String expires;
            /**
             * Starts empty rather than null; the caller's options travel with the file to the
             * pod's app.
             */
            private Map<String, String> options = new HashMap<>();

            public int getResult() {
                return result;
            }

            public void setResult(int result) {
                this.result = result;
            }

            public int getProgress() {
                return progress;
            }

            public void setProgress(int progress) {
                this.progress = progress;
            }

            public String getFolder() {
                return folder;
            }

            public void setFolder(String folder) {
                this.folder = folder;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public String getMd5() {
                return md5;
            }

            public void setMd5(String md5) {
                this.md5 = md5;
            }

            public String getExpires() {
                return expires;
            }

            public void setExpires(String expires) {
                this.expires = expires;
            }

            public Map<String, String> getOptions() {
                return options;
            }

            public void setOptions(Map<String, String> options) {
                this.options = options;
            }
        }

        /**
         * An object-storage bucket and the temporary credentials to upload one object to it.
         */
        @Keep
        public static class CloudStorage {
            private String ak;
            private String sk;
            private String bucket;
            private String region;
            private String endpoint;
            private String security_token;
            private String object;

            public String getAk() {
                return ak;
            }

            public void setAk(String ak) {
                this.ak = ak;
            }

            public String getSk() {
                return sk;
            }

            public void setSk(String sk) {
                this.sk = sk;
            }

            public String getBucket() {
                return bucket;
            }

            public void setBucket(String bucket) {
                this.bucket = bucket;
            }

            public String getRegion() {
                return region;
            }

            public void setRegion(String region) {
                this.region = region;
            }

            public String getEndpoint() {
                return endpoint;
            }

            public void setEndpoint(String endpoint) {
                this.endpoint = endpoint;
            }

            public String getSecurity_token() {
                return security_token;
            }

            public void setSecurity_token(String security_token) {
                this.security_token = security_token;
            }

            public String getObject() {
                return object;
            }

            public void setObject(String object) {
                this.object = object;
            }
        }
    }
}
