package com.volcengine.cloudcore.service.filechannel.libfilechannelv2;

/**
 * Kinds of file task; reports carry the ordinal.
 */
public enum TaskType {
    /** a local file sent to the pod's app, with options */
    SendFile,
    /** a file that the pod's app sends here */
    ReceiveFile,
    /** a local file pushed into a pod directory */
    PushFile,
    /** a pod file pulled, to a download URL or into a local directory */
    PullFile
}
