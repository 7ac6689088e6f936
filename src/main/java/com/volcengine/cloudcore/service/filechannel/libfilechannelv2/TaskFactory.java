package com.volcengine.cloudcore.service.filechannel.libfilechannelv2;

/**
 * Makes the task that carries out an entity.
 */
public interface TaskFactory {
    FileTask createTask(FileEntity entity, TaskChannel channel, TaskConfig config, TaskCallback callback);
}
