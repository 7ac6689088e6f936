/*
 * Compile-time feature switches and the SDK version string. Every member is a static final
 * constant, so javac inlines each value into the code that reads it, and code guarded by a false
 * boolean is dropped. Changing a value therefore needs a rebuild of the classes that read it, not
 * only of this one.
 */
package com.bytedance.llama.cllama;

public class LlamaConfig {

    public static final boolean LLAMA_ENABLE_LOG = true;// 是否打开log

    /**
     * Of the two engine-type flags, only the cllama one is true.
     */
    public static final boolean LLAMA_ENGINE_TYPE_SLLAMA = false;
    public static final boolean LLAMA_ENGINE_TYPE_CLLAMA = true;


    public static final boolean LLAMA_ENABLE_STATIC_REALX = true;
    public static final boolean LLAMA_ENABLE_SEND_VIDEO = true; // 是否发送本地视频到远端
    public static final boolean LLAMA_ENABLE_SEND_AUDIO = true; // 是否发送本地音频到远端
    public static final boolean LLAMA_ENABLE_RENDER_LOCAL_VIDEO = true; // 是否本地渲染本地视频
    public static final boolean LLAMA_ENABLE_CALLBACK_MEDIA_IN_REALX_THREAD = true; //媒体回调是否在realx线程调用
    public static final boolean LLAMA_ENABLE_DUMP_MEDIA = true; // 是否保存原始视频或音频数据

    /**
     * Of the statistics flags in this group, only upstream video and upstream audio are on.
     */
    public static final boolean LLAMA_ENABLE_REALX_MEDIA_STAT_UP_VIDEO = true; //视频上行统计
    public static final boolean LLAMA_ENABLE_REALX_MEDIA_STAT_UP_AUDIO = true; //音频上行统计
    public static final boolean LLAMA_ENABLE_REALX_MIC_STATS = false; //本地录音设备统计信息
    public static final boolean LLAMA_ENABLE_REALX_NETWORK_STAT = false; //realx网络统计
    public static final boolean LLAMA_ENABLE_REALX_MULTILINK_STATS = false; //传输链路统计
    public static final boolean REALX_UNUSED_STATS = false; // 是否上报unused的统计数据


    /**
     * Each capture source flag is on: camera, microphone, screen video and screen audio.
     */
    public static final boolean LLAMA_ENABLE_TRACEROUTE = false; //是否启用traceroute
    public static final boolean LLAMA_ENABLE_CAMERA_CAPTURE = true; // 是否启动camera采集
    public static final boolean LLAMA_ENABLE_MICROPHONE_CAPTURE = true; // 是否开启麦克风采集
    public static final boolean LLAMA_ENABLE_SCREEN_VIDEO_CAPTURE = true; // 是否启动屏幕视频采集
    public static final boolean LLAMA_ENABLE_SCREEN_AUDIO_CAPTURE = true; // 是否开启屏幕音频采集

    public static final boolean LLAMA_ENABLE_TCP = true;

    public static final boolean LLAMA_AUTO_TEST_ENABLE = false; // 是否开启自动化测试功能
    public static final boolean LLAMA_ENABLE_EXTERNAL_HTTP_SERVICE = false; // 是否开启外部http请求

    /**
     * Of the four scene flags, only the cloud phone scene is enabled.
     */
    public static final boolean LLAMA_SCENE_DEFAULT = false;
    public static final boolean LLAMA_SCENE_SCREEN_MIRROR = false;//投屏
    public static final boolean LLAMA_SCENE_CLOUD_PHONE = true; //cloud phone
    public static final boolean LLAMA_SCENE_DOUYIN = false; // 是否是抖音场景

    public static final boolean LLAMA_ENABLE_UPDATE_TOKEN = true; // 是否开启更新token;

    public static final boolean LLAMA_ENABLE_MIN_SIZE = false; // 极简包

    public static final boolean LLAMA_ENABLE_ANDROID_EXT_ASYNC_RENDER = false; // 是否开启异步渲染功能


    public static final boolean LLAMA_ENABLE_CLIENT_LICENSE = false; // 是否开启客户端鉴权功能

    /**
     * Being a compile-time constant, this string is copied into each class that reads it.
     */
    public static final String LLAMA_SDK_VERSION = "2.28.10.0";
}
