package com.bytedance.llama.cllama.engine;

/**
 * Every method except onTokenWillExpire is abstract, so an implementation must supply all of them.
 * onTokenWillExpire has an empty default body and may be left out. Most state, reason and error
 * values are passed as plain ints rather than enum types, so their meaning comes from the LM*
 * classes named in each doc comment. In onNetworkDetectionResult, downLinkBandWidth is a double
 * while rtt, lossRate, upLinkBandWidth and the two jitter values are ints.
 */
public interface ILMEngineEventHandler {
    /**
     * 加入房间后回调
     *
     * @param streamKey 本地流信息
     * @param errorCode 加入房间错误码， 请参考枚举值 LMError.java
     * @param joinType 加房间的类型，请参考枚举值 LMJoinRoomReason.java
     */
    void onRoomStateChangedWithReason(LMLocalStreamKey streamKey, int errorCode, int joinType);

    /**
     * Connection state of the media link to a remote stream.
     *
     * @param state LMConstants.CONNECTION_STATE_* code
     * @param reason LMConstants.CONNECTION_STATE_CHANGE_REASON_* code
     */
    void onConnectionStateChanged(LMRemoteStreamKey streamKey, int state, int reason);

    /**
     * 离开房间后回调
     *
     * @param roomStats 房间通话统计信息
     */
    void onLeaveRoom(LMRoomStats roomStats);

    /**
     * 通话中房间内用户发布流
     *
     * @param streamKey 远端流信息
     * @param mediaSteamType 发布流类型，请参考枚举值 LMMediaStreamType.java
     * @param streamInfo 发布流信息，请参考数据结构 {@link LMMediaStreamInfo}
     */
    void onUserPublishStream(LMRemoteStreamKey streamKey, int mediaSteamType, LMMediaStreamInfo streamInfo);

    /**
     * 通话中房间内用户取消发布流
     *
     * @param streamKey 远端流信息
     * @param mediaStreamType 取消发布的流类型，请参考枚举值 LMMediaStreamType.java
     * @param reason 取消发布流原因，请参考枚举值 LMUnPublishReason.java
     */
    void onUserUnPublishStream(LMRemoteStreamKey streamKey, int mediaStreamType, int reason);

    /**
     * 有新用户加入
     *
     * @param streamKey 远端流信息
     * @param elapsed 从本地调用 JoinRoom 到新用户加入房间的延时
     */
    void onUserJoined(LMRemoteStreamKey streamKey, int elapsed);

    /**
     * 有用户离开
     *
     * @param streamKey 远端流信息
     * @param reason 用户离开房间的原因，请参考枚举值 LMUserOfflineReason.java
     */
    void onUserLeave(LMRemoteStreamKey streamKey, int reason);

    /**
     * 当用户订阅音视频时，此回调会触发表示对于房间内的订阅关系发生变化时触发通知
     *
     * @param streamKey 远端流信息
     * @param stateCode 订阅状态码，请参考枚举值 LMStreamSubscribeStateCode.java
     * @param lmSubscribeConfig 对应流的订阅配置信息，参考数据结构 {@link LMSubscribeConfig}
     */
    void onStreamSubscribed(LMRemoteStreamKey streamKey, int stateCode, LMSubscribeConfig lmSubscribeConfig);

    /**
     * 收到远端用户的文本消息回调
     *
     * @param streamKey 远端流信息
     * @param message 收到的文本消息内容，UTF-8 编码
     */
    void onUserMessageReceived(LMRemoteStreamKey streamKey, String message);

    /**
     * 收到远端用户的二进制消息回调
     *
     * @param streamKey 远端流信息
     * @param message 收到的二进制消息内容
     */
    void onUserBinaryMessageReceived(LMRemoteStreamKey streamKey, byte[] message);

    /**
     * 收到远端用户的SEI消息回调
     *
     * @param streamKey 远端流信息
     * @param message SEI数据，数据长度不能超过 {@value LMDefaultValue#LM_MAX_SEI_DATA_BINARY_LEN} 字节
     */
    void onSEIMessageReceived(LMRemoteStreamKey streamKey, byte[] message);

    /**
     * 房间相关事件回调，报告通话质量及数据统计信息
     *
     * @param roomStats 房间相关实时统计信息，请参考数据结构 {@link LMRoomStats}
     */
    void onRoomStats(LMRoomStats roomStats);

    /**
     * 房间相关事件回调，报告本地流的数据统计信息
     *
     * @param lmLocalStreamStats 本地流的实时统计信息
     *     请参考数据结构 {@link LocalStreamStats}
     */
    void onLocalStreamStats(LocalStreamStats lmLocalStreamStats);

    /**
     * 房间相关事件回调，报告远端流的数据统计信息
     *
     * @param streamKey 远端流信息
     *     <p>远端流信息，请参考数据结构 {@link LMRemoteStreamKey}
     * @param remoteStreamStats 远端流的实时统计信息
     *     <p>远端流的实时统计信息，请参考数据结构 {@link RemoteStreamStats}
     */
    void onRemoteStreamStats(LMRemoteStreamKey streamKey, RemoteStreamStats remoteStreamStats);

    /**
     * 房间相关事件回调，报告网络质量，上下行网络的吞吐率和延迟
     *
     * @param rtt 网络延迟，单位：毫秒
     * @param lossRate 丢包率
     * @param upLinkBandWidth 上行带宽，单位 Kbps
     * @param downLinkBandWidth 下行带宽，单位 Kbps
     */
    void onNetworkDetectionResult(int rtt, int lossRate, int upLinkBandWidth, double downLinkBandWidth,
                                  int probeUplinkJitter, int probeDownlinkJitter);

    /**
     * 远端流视频状态改变回调
     *
     * @param streamKey 远端流信息
     *     <p>请参考数据结构 {@link LMRemoteStreamKey}
     * @param remoteVideoState 远端视频状态
     *     <p>请参考枚举类型 {@link LMRemoteVideoState}
     * @param stateReason 远端视频状态改变原因
     *     <p>请参考枚举类型 {@link LMRemoteVideoStateReason} 了解视频状态改变原因
     */
    void onRemoteVideoStateChanged(
            LMRemoteStreamKey streamKey, int remoteVideoState, int stateReason);

    /**
     * 远端音频首帧接收解码回调
     *
     * @param streamKey 远端流信息
     *     <p>远端流信息，请参考数据结构 {@link LMRemoteStreamKey}
     * @param lmAudioFrameInfo 音频帧信息
     * <p>音频帧信息，请参考数据结构 {@link LMAudioFrameInfo}
     */
    void onFirstRemoteAudioFrame(LMRemoteStreamKey streamKey, LMAudioFrameInfo lmAudioFrameInfo);


    /**
     * 远端音频状态改变回调
     *
     * @param streamKey 远端流信息
     *     <p>远端流信息，请参考数据结构 {@link LMRemoteStreamKey}
     * @param state 远端音频状态
     *     <p>请参考枚举类型 {@link LMRemoteAudioState} 了解远端音频状态
     * @param stateReason 远端音频状态改变原因
     *     <p>请参考枚举类型 {@link LMRemoteAudioStateChangeReason} 了解远端音频状态改变原因
     */
    void onRemoteAudioStateChanged(LMRemoteStreamKey streamKey, int state, int stateReason);

    /**
     * 远端视频流分辨率发生变化
     *
     * @param streamKey 远端流信息
     *     <p>远端流信息，请参考结构体 {@link LMRemoteStreamKey}
     * @param lmVideoFrameInfo 视频帧信息，请参考数据结构 {@link LMVideoFrameInfo}
     */
    void onRemoteVideoSizeChanged(LMRemoteStreamKey streamKey, LMVideoFrameInfo lmVideoFrameInfo);

    /**
     * 远端首帧图像解码回调
     *
     * @param streamKey 远端流信息
     *     <p>远端流信息，请参考数据结构 {@link LMRemoteStreamKey}
     * @param lmVideoFrameInfo 视频帧信息，请参考数据结构 {@link LMVideoFrameInfo}
     */
    void onFirstRemoteVideoFrameDecoded(
            LMRemoteStreamKey streamKey, LMVideoFrameInfo lmVideoFrameInfo);

    /**
     * 远端首帧图像渲染回调
     *
     * @param streamKey 远端流信息
     *     <p>远端流信息，请参考数据结构 {@link LMRemoteStreamKey}
     * @param lmVideoFrameInfo 视频帧信息，请参考数据结构 {@link LMVideoFrameInfo}
     */
    void onFirstRemoteVideoFrameRendered(
            LMRemoteStreamKey streamKey, LMVideoFrameInfo lmVideoFrameInfo);

    /**
     * 本地视频首帧采集回调
     *
     * @param frameInfo 视频帧信息，请参考数据结构 {@link LMVideoFrameInfo}
     */
    void onFirstLocalVideoFrameCaptured(LMVideoFrameInfo frameInfo);

    /**
     * 本地音频首帧采集回调
     *
     * @param frameInfo 音频帧信息，请参考数据结构 {@link LMAudioFrameInfo}
     */
    void onFirstLocalAudioFrameCaptured(LMAudioFrameInfo frameInfo);

    /**
     * 发送端视频帧状态改变回调
     *
     * @param videoFrameSendState 视频帧发送状态，请参考数据结构 {@link LMVideoFrameSendState}
     */
    void onVideoFrameSendStateChanged(int videoFrameSendState);


    /**
     * 远端视频帧播放状态改变回调
     *
     * @param streamKey 视频帧来源的远端流信息，请参考数据结构 {@link LMRemoteStreamKey}
     * @param trackId 视频帧播放渲染的视频 TrackId，请参考数据结构 {@link LMVideoTrackId}
     * @param videoFrameSendState 远端视频帧播放状态，请参考数据结构 {@link LMVideoFramePlayState}
     */
    void onVideoFramePlayStateChanged(
            LMRemoteStreamKey streamKey, String trackId, int videoFrameSendState);

    /**
     * 房间内发送的文本消息的下行触达信息
     *
     * @param streamKey 本地流信息
     *     <p>本地流信息，请参考数据结构 {@link LMLocalStreamKey}
     * @param messageId 消息的ID
     * @param errorCode 消息的发送结果 {@link LMError}
     */
    void onUserMessageSendResult(LMLocalStreamKey streamKey, long messageId, int errorCode);

    /**
     * 远端流切换音频路由回调，听筒到扬声器，有线耳机到蓝牙耳机等
     *
     * @param audioRouteType
     */
    void onAudioRouteChanged(int audioRouteType);


    /**
     * 网络类型切换回调，wifi到4G，5G等
     *
     * @param networkType
     */
    void onNetworkTypeChanged(int networkType);


    /**
     * 本地音频音量回调， 测试麦克风是否可用
     *
     * @param volume [0-100] 音量大小
     */
    void onLocalAudioPropertiesReport(LMLocalAudioPropertiesInfo[] volume);

    /**
     * Like the next few callbacks, this has no doc comment. audioStatus and errorCode arrive as
     * raw ints with no enum named in this interface.
     */
    void onLocalAudioStateChanged(int audioStatus, int errorCode);

    /**
     * Video counterpart of onLocalAudioStateChanged, with the same pair of int arguments.
     */
    void onLocalVideoStateChanged(int videoStatus, int errorCode);

    /**
     * Carries a tag string alongside the code and type. Neither int is tied to a named enum here.
     */
    void onError(String tag, int errorCode, int errorType);

    /**
     * Reports only an error code when network detection stops. No bandwidth or jitter figures come
     * with it, unlike onNetworkDetectionResult.
     */
    void onNetworkDetectionStopped(int errorCode);

    /**
     * Log text is forwarded as a tag plus a message string.
     */
    void onLogReport(String tag, String logMsg);

    /**
     * 即将到达Token的失效时间
     * @param streamKey
     */
    default void onTokenWillExpire(LMLocalStreamKey streamKey) {}
}
