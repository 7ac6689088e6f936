/*
 * Connects the cloud side's camera requests with the local video pipeline. Requests arrive as
 * protobuf DeviceControl messages on the data channel subscribed in init, or as JSON passed to
 * handMessage. Both end in requestStart/requestStop, which notify the V1 and V2 remote-request
 * listeners. The public stream methods drive the ICoreEngine and apply a default encoder list,
 * built only by the JSON start command, until setVideoEncoderConfig is called. DataBus events go
 * to the CameraManagerListener, injection replies go to the VideoInjectionListener, and release
 * clears listeners and config.
 */
package com.volcengine.cloudcore.service.media;

import android.Manifest;
import android.app.Activity;
import android.util.Log;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.view.WindowManager;

import cg.protocol.CgProtocolMsgCommon;

import com.google.protobuf.InvalidProtocolBufferException;
import com.volcengine.androidcloud.common.log.AcLog;
import com.volcengine.cloudcore.common.databus.DataBus;
import com.volcengine.cloudcore.common.databus.event.LocalVideoCapture;
import com.volcengine.cloudcore.common.databus.event.LocalVideoStreamEvent;
import com.volcengine.cloudcore.common.mode.CameraId;
import com.volcengine.cloudcore.common.mode.LocalVideoStreamDescription;
import com.volcengine.cloudcore.common.mode.MirrorMode;
import com.volcengine.cloudcore.common.mode.RenderMode;
import com.volcengine.cloudcore.common.mode.StreamIndex;
import com.volcengine.cloudcore.common.mode.StreamType;
import com.volcengine.cloudcore.common.mode.VideoSourceType;
import com.volcengine.cloudcore.common.mode.VideoStreamRequestOption;
import com.volcengine.cloudcore.common.utils.MapUtil;
import com.volcengine.cloudcore.common.utils.Pair;
import com.volcengine.cloudcore.common.utils.WindowUtil;
import com.volcengine.cloudcore.engine.coreengine.DataChannel;
import com.volcengine.cloudcore.engine.coreengine.ICoreEngine;
import com.volcengine.cloudcore.engine.coreengine.datachannel.DCCons;
import com.volcengine.cloudcore.service.AbsService;
import com.volcengine.cloudcore.service.CloudContext;
import com.volcengine.cloudphone.apiservice.CameraManager;
import com.volcengine.cloudphone.apiservice.outinterface.CameraManagerListener;
import com.volcengine.cloudphone.apiservice.outinterface.RemoteCameraRequestListener;
import com.volcengine.cloudphone.apiservice.outinterface.RemoteCameraRequestListenerV2;
import com.volcengine.cloudphone.base.VeVideoFrame;
import com.volcengine.common.SDKContext;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CameraServiceImpl extends AbsService implements CameraManager {

	private static final String TAG = "CameraManager";

	/**
	 * Values of the subcmd field read by handMessage; they are also sent as the command argument
	 * of stream-injection messages.
	 */
	public static final int COMMAND_STOP = 0;
	public static final int COMMAND_START = 1;

	/**
	 * Type value for video in stream-injection messages; handleCameraInjection acts only on
	 * replies whose type is 0.
	 */
	private static final int DC_TYPE_VIDEO = 0;

	private RemoteCameraRequestListener mRemoteCameraRequestListener;

	private RemoteCameraRequestListenerV2 mRemoteCameraRequestListenerV2;

	/**
	 * 视频注入监听
	 */
	private VideoInjectionListener mVideoInjectionListener;

	/**
	 * 是否支持当使用前置相机时，屏幕自动增加亮度的功能。
	 */
	private boolean mEnableAutoMaxScreenBrightness = true;

	/**
	 * If both listener versions are set, both are called; V1 gets only the camera, while V2 also
	 * gets the requested maximum size.
	 */
	private void requestStart(int id, int maxWidth, int maxHeight) {
		if (mRemoteCameraRequestListener != null) {
			mRemoteCameraRequestListener.onVideoStreamStartRequested(CameraId.fromId(id));
		}
		if (mRemoteCameraRequestListenerV2 != null) {
			mRemoteCameraRequestListenerV2.onVideoStreamStartRequested(
					new VideoStreamRequestOption(CameraId.fromId(id), maxWidth, maxHeight)
			);
		}
		SDKContext.getMonitorService().reportOnlyEvent("event_onVideoStreamStartRequested");
	}

	private void requestStop() {
		if (mRemoteCameraRequestListener != null) {
			mRemoteCameraRequestListener.onVideoStreamStopRequested();
		}
		if (mRemoteCameraRequestListenerV2 != null) {
			mRemoteCameraRequestListenerV2.onVideoStreamStopRequested();
		}
		SDKContext.getMonitorService().reportOnlyEvent("event_onVideoStreamStopRequested");
	}

	private CameraManagerListener mCameraManagerListener;

	private final List<LocalVideoStreamDescription> mDefaultVideoEncoderConfigList = new ArrayList<>();
	/**
	 * True until the app sets its own encoder config; while true, startVideoStream and
	 * publishLocalVideo push mDefaultVideoEncoderConfigList to the engine when it is non-empty,
	 * and release resets it to true.
	 */
	private boolean mUseDefaultVideoEncoderConfig = true;

	/**
	 * Picks one description from the requested size, in either orientation: 1080x1920 or 1920x1080
	 * gives 1920x1080, and 720x1280 or 1280x720 gives 1280x720. Any other size, including 0x0 when
	 * the message had no width or height, falls back to 640x480. For example, a portrait 720x1280
	 * request still gets the landscape 1280x720 entry.
	 */
	private void setDefaultVideoEncoderConfig(int width, int height) {
		mDefaultVideoEncoderConfigList.clear();
		// 16:9
		if ((width == 1080 && height == 1920) || (width == 1920 && height == 1080)) {
			mDefaultVideoEncoderConfigList.add(
					new LocalVideoStreamDescription(1920, 1080, 30, 6000, 5000));
		}
		// 16:9
		else if ((width == 720 && height == 1280) || (width == 1280 && height == 720)) {
			mDefaultVideoEncoderConfigList.add(
					new LocalVideoStreamDescription(1280, 720, 30, 5000, 4000));
		} else {
			mDefaultVideoEncoderConfigList.add(
					new LocalVideoStreamDescription(640, 480, 30, 4000, 3000));
		}
	}

	// 调整屏幕亮度
	private void setScreenBrightness(boolean increase) {
		// Each missing link (config, container, activity) only logs a warning and leaves
		// brightness unchanged.
		if (getCloudConfig() == null) {
			AcLog.w(TAG, "setScreenBrightness: cloudConfig is null");
			return;
		}
		ViewGroup container = getCloudConfig().requireContainer();
		if (container == null) {
			AcLog.w(TAG, "setScreenBrightness: container is null");
			return;
		}
		Activity activity = WindowUtil.getActivity(container);
		if (activity == null) {
			AcLog.w(TAG, "setScreenBrightness: activity is null");
			return;
		}
		WindowManager.LayoutParams attributes = activity.getWindow().getAttributes();
		// 1 is full brightness, and -1 hands control back to the system setting, per
		// WindowManager.LayoutParams.
		attributes.screenBrightness = increase ? 1 : -1;
		// The attributes are applied through runOnUiThread because window changes must happen on
		// the UI thread.
		activity.runOnUiThread(() -> activity.getWindow().setAttributes(attributes));
	}

	@Override
	public void init(CloudContext cloudContext) {
		super.init(cloudContext);
		// DataBus events are forwarded only while a CameraManagerListener is set; events that
		// arrive before setCameraManagerListener are dropped.
		DataBus.SubscriberHelper subscriberHelper = requireSubscriber();
		subscriberHelper.subscribe("localVideoStreamEvent",
				(LocalVideoStreamEvent event) -> {
					if (mCameraManagerListener != null) {
						mCameraManagerListener.onLocalVideoStateChanged(event.localVideoStreamState, event.error);
					}
				});
		subscriberHelper.subscribe("localVideoCapture",
				(LocalVideoCapture event) -> {
					if (mCameraManagerListener != null) {
						mCameraManagerListener.onFirstCapture();
					}
				});

		DataChannel dataChannel = getDataChannel();
		dataChannel.subscribe(DCCons.ID_MsgDeviceControl,
				(CgProtocolMsgCommon.DeviceControl deviceControl, String channel) -> {
					// Only camera device messages are handled; the camera parameters are a nested
					// protobuf parsed from getParams, and a parse failure is printed and the
					// message ignored. Unlike handMessage, this path leaves the default encoder
					// list untouched.
					if (deviceControl.getType() == CgProtocolMsgCommon.DeviceType.DeviceCamera) {
						try {
							CgProtocolMsgCommon.DeviceControlCamera deviceControlCamera =
									CgProtocolMsgCommon.DeviceControlCamera.parseFrom(deviceControl.getParams());
							if (deviceControl.getEnable()) {
								requestStart(deviceControlCamera.getId(),
										deviceControlCamera.getWidth(),
										deviceControlCamera.getHeight());
							} else {
								requestStop();
							}
						} catch (InvalidProtocolBufferException exception) {
							exception.printStackTrace();
						}
					}
				});
	}

	@Override
	public void release() {
		super.release();
		mRemoteCameraRequestListener = null;
		mRemoteCameraRequestListenerV2 = null;
		mCameraManagerListener = null;
		mVideoInjectionListener = null;
		// Resetting means the next session applies defaults again until the app sets its own
		// config.
		mUseDefaultVideoEncoderConfig = true;
		mDefaultVideoEncoderConfigList.clear();
	}

	@Override
	public void setLocalVideoCanvas(SurfaceView view) {
		setLocalVideoCanvas(view, RenderMode.RENDER_MODE_HIDE);
	}

	@Override
	public void setLocalVideoMirrorMode(MirrorMode mirrorMode) {
		SDKContext.getMonitorService().reportCategory("event_setMirrorMode",
				Collections.singletonMap("mode", mirrorMode.id));
		ICoreEngine iCoreEngine = getICoreEngine();
		if (iCoreEngine != null) {
			iCoreEngine.setLocalMirrorMode(mirrorMode);
		}
	}

	@Override
	public void setVideoEncoderConfig(List<LocalVideoStreamDescription> descriptions) {
		SDKContext.getMonitorService().reportCategory("event_setVideoEncoderConfig",
				Collections.singletonMap("config", descriptions.toString()));
		// Any explicit call, even before an engine exists, stops startVideoStream and
		// publishLocalVideo from applying the default list until release.
		mUseDefaultVideoEncoderConfig = false;
		ICoreEngine iCoreEngine = getICoreEngine();
		if (iCoreEngine != null) {
			iCoreEngine.setVideoEncoderConfig(descriptions);
		}
	}

	@Override
	public int getVideoInjectionState() {
		DataChannel dataChannel = getDataChannel();
		if (dataChannel == null) {
			// Returns -1 without a data channel; 0 only means the message was sent, and the
			// injection state itself is not returned here.
			return -1;
		}
		dataChannel.sendMsgBusinessStreamInjection(getPodUid(), COMMAND_START, DC_TYPE_VIDEO, false);
		SDKContext.getMonitorService().reportOnlyEvent("event_getVideoInjectionState");
		AcLog.v(TAG, "getVideoInjectionState");
		return 0;
	}

	@Override
	public boolean isAutoMaxScreenBrightnessEnabled() {
		return mEnableAutoMaxScreenBrightness;
	}

	@Override
	public int pushExternalVideoFrame(@StreamIndex int index, VeVideoFrame videoFrame) {
		// The -1 here and in the other engine-backed methods means no ICoreEngine is available
		// yet; otherwise the engine's own result is passed through.
		ICoreEngine iCoreEngine = getICoreEngine();
		return iCoreEngine == null ? -1 : iCoreEngine.pushExternalVideoFrame(index, videoFrame);
	}

	@Override
	public void setCameraManagerListener(CameraManagerListener cameraListener) {
		mCameraManagerListener = cameraListener;
	}

	@Override
	public void setRemoteRequestListener(RemoteCameraRequestListener listener) {
		mRemoteCameraRequestListener = listener;
	}

	@Override
	public void setRemoteRequestListenerV2(RemoteCameraRequestListenerV2 listener) {
		mRemoteCameraRequestListenerV2 = listener;
	}

	@Override
	public void setVideoInjectionListener(VideoInjectionListener listener) {
		mVideoInjectionListener = listener;
	}

	@Override
	public int setVideoInjectionState(boolean state) {
		DataChannel dataChannel = getDataChannel();
		if (dataChannel == null) {
			return -1;
		}
		dataChannel.sendMsgBusinessStreamInjection(getPodUid(), COMMAND_STOP, DC_TYPE_VIDEO, state);
		SDKContext.getMonitorService().reportCategory("event_setVideoInjectionState",
				Collections.singletonMap("state", state));
		AcLog.d(TAG, "setVideoInjectionState: state:" + state);
		return 0;
	}

	@Override
	public int setVideoSourceType(@StreamIndex int streamIndex, @VideoSourceType int videoSourceType) {
		Map<String, Object> map = new HashMap<>(2);
		map.put("index", streamIndex);
		map.put("type", videoSourceType);
		SDKContext.getMonitorService().reportCategory("event_setVideoSourceType", map);
		ICoreEngine iCoreEngine = getICoreEngine();
		return iCoreEngine == null ? -1 : iCoreEngine.setVideoSourceType(streamIndex, videoSourceType);
	}

	@Override
	public int startVideoStream(CameraId cameraId) {
		// Camera permission is only recorded in the report; the stream is started whether or not
		// it was granted.
		boolean permission = SDKContext.hasPermission(SDKContext.getContext(), Manifest.permission.CAMERA);
		int returnValue;
		ICoreEngine iCoreEngine = getICoreEngine();
		if (iCoreEngine != null) {
			// Brightness is raised only for the front camera with auto-brightness on; a null
			// cameraId skips this and the camera switch, so the engine keeps its current camera.
			if (mEnableAutoMaxScreenBrightness && cameraId == CameraId.FRONT) {
				// Turn up brightness to max when open front camera.
				setScreenBrightness(true);
			}
			if (mUseDefaultVideoEncoderConfig && !mDefaultVideoEncoderConfigList.isEmpty()) {
				iCoreEngine.setVideoEncoderConfig(mDefaultVideoEncoderConfigList);
			}
			if (cameraId != null) {
				iCoreEngine.switchCamera(cameraId);
			}
			// Whatever the outcome, the attempt is reported with the camera name ("null" if
			// absent), the permission and the return value.
			returnValue = iCoreEngine.enableLocalVideo(true);
		} else {
			returnValue = -1;
		}
		Map<String, Object> map = new HashMap<>(4);
		map.put("key_camera_id", cameraId == null ? "null" : cameraId.name());
		map.put("permission", permission);
		map.put("return_value", returnValue);
		SDKContext.getMonitorService().reportCategory("event_startVideoStream", map);
		return returnValue;
	}

	@Override
	public int stopVideoStream() {
		SDKContext.getMonitorService().reportOnlyEvent("event_stopVideoStream");
		// Brightness is reset whichever camera was used and whether or not it was raised.
		setScreenBrightness(false);
		ICoreEngine iCoreEngine = getICoreEngine();
		return iCoreEngine == null ? -1 : iCoreEngine.enableLocalVideo(false);
	}

	@Override
	public int switchCamera(CameraId cameraId) {
		SDKContext.getMonitorService().reportCategory("event_switchCamera",
				Collections.singletonMap("key_camera_id", cameraId == null ? "null" : cameraId.name()));
		ICoreEngine iCoreEngine = getICoreEngine();
		final int ret;
		// -1 means no engine and -2 means a null camera id; the engine is checked first, so when
		// both are missing the result is -1.
		if (iCoreEngine == null) {
			ret = -1;
		} else if (cameraId == null) {
			ret = -2;
		} else {
			ret = iCoreEngine.switchCamera(cameraId);
		}
		AcLog.d(TAG, "switchCamera: " + cameraId + ", ret = " + ret);
		return ret;
	}

	@Override
	public int publishLocalVideo() {
		SDKContext.getMonitorService().reportOnlyEvent("event_publishLocalVideo");
		ICoreEngine iCoreEngine = getICoreEngine();
		// Applies the same default list as startVideoStream, so publishing without a prior start
		// still uses the size the cloud requested.
		if (iCoreEngine != null && mUseDefaultVideoEncoderConfig && !mDefaultVideoEncoderConfigList.isEmpty()) {
			iCoreEngine.setVideoEncoderConfig(mDefaultVideoEncoderConfigList);
		}
		return iCoreEngine == null ? -1 : iCoreEngine.publishStream(StreamType.VIDEO);
	}

	@Override
	public int unpublishLocalVideo() {
		SDKContext.getMonitorService().reportOnlyEvent("event_unpublishLocalVideo");
		ICoreEngine iCoreEngine = getICoreEngine();
		return iCoreEngine == null ? -1 : iCoreEngine.unpublishStream(StreamType.VIDEO);
	}

	@Override
	public void setLocalVideoCanvas(SurfaceView view, RenderMode mode) {
		SDKContext.getMonitorService().reportOnlyEvent("event_setLocalVideoView");
		ICoreEngine iCoreEngine = getICoreEngine();
		if (iCoreEngine != null) {
			iCoreEngine.setLocalVideoView(view, mode);
		}
	}

	@Override
	public void enableAutoMaxScreenBrightness(boolean enable) {
		mEnableAutoMaxScreenBrightness = enable;
		SDKContext.getMonitorService().reportCategory("event_enableAutoMaxScreenBrightness",
				Collections.singletonMap("enable", enable));
	}

	/**
	 * subcmd 1 reads id and the optional width and height (optInt gives 0 when absent), rebuilds
	 * the default list, then notifies start; for example, width 1280 and height 720 select the
	 * 1280x720 entry. subcmd 0 clears the list and notifies stop, and other values are ignored. A
	 * missing data, subcmd, args or id throws JSONException, which is only logged.
	 */
	public void handMessage(JSONObject jsonObject) {
		int subcmd;
		try {
			JSONObject data = jsonObject.getJSONObject("data");
			subcmd = data.getInt("subcmd");
			if (subcmd == COMMAND_START) {
				JSONObject args = data.getJSONObject("args");
				int id = args.getInt("id");
				int maxWidth = args.optInt("width");
				int maxHeight = args.optInt("height");
				setDefaultVideoEncoderConfig(maxWidth, maxHeight);
				requestStart(id, maxWidth, maxHeight);
			} else if (subcmd == COMMAND_STOP) {
				mDefaultVideoEncoderConfigList.clear();
				requestStop();
			}
		} catch (JSONException e) {
			AcLog.w(TAG, "handMessage: "+ Log.getStackTraceString(e));
		}
	}

	/**
	 * Only type 0 is handled: action 0 reports a state change by callUserId, and action 1 answers
	 * a state query. code is required via getInt, while the other fields fall back to 0, "" or
	 * false.
	 */
	public void handleCameraInjection(String path, JSONObject jsonRes) {
		try {
			// The listener is read once into a local, so a concurrent setVideoInjectionListener or
			// release cannot null it between the check and the call.
			VideoInjectionListener videoInjectionListener = mVideoInjectionListener;
			JSONObject data = jsonRes.getJSONObject("data");
			int action = data.optInt("action");
			String callUserId = data.optString("callUserId");
			int type = data.optInt("type");
			boolean state = data.optBoolean("enable");
			int code = data.getInt("code");
			String message = data.optString("msg");
			if (type == 0 && action == 0) {
				if (videoInjectionListener != null) {
					videoInjectionListener.onVideoInjectionStateChanged(callUserId, state, code, message);
				}
				SDKContext.getMonitorService().reportCategory("event_onVideoInjectionStateChanged",
						MapUtil.createMap(Pair.create("callerUid", callUserId),
								Pair.create("enable", state),
								Pair.create("code", code),
								Pair.create("msg", message)));
			} else if (type == 0 && action == 1) {
				if (videoInjectionListener != null) {
					videoInjectionListener.onGetVideoInjectionState(state, code, message);
				}
				SDKContext.getMonitorService().reportCategory("event_onGetVideoInjectionState",
						MapUtil.createMap(Pair.create("enable", state),
								Pair.create("code", code),
								Pair.create("msg", message)));
			}
		} catch (JSONException e) {
			AcLog.w(TAG, "handleAudioInjection: "+Log.getStackTraceString(e));
		}
	}
}
