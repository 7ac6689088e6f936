/*
 * Holds static helpers that check for and list Android cameras through the legacy Camera API and
 * configure one opened camera for preview. initCameraParams is the main entry: it takes the
 * requested size and fps from a CameraCaptureConfig and applies format, fps, size, display
 * rotation and focus mode in that order. It writes the chosen preview size and touch-focus state
 * back into the shared CameraCaptureDeviceInfo. Most setters catch and log their own exceptions,
 * so a failed step does not stop the later ones.
 */
package com.bytedance.llama.cllama.engine.camera;

import android.app.admin.DevicePolicyManager;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.util.Log;

import com.bytedance.llama.cllama.engine.LMConstants;

import java.util.ArrayList;
import java.util.List;

public class CameraCaptureUtils {
  public static final String TAG = "Llama: [CameraCaptureUtils]";

  /**
   * Picks a supported fps range in the camera's thousandths unit. It starts from the first range
   * and only switches to a range that contains the target with a smaller summed distance to it.
   * For a target of 15 and ranges [7000,30000] and [15000,15000], the first scores
   * 8000+15000=23000 and the second contains 15000 and scores 0, so the second is returned. If no
   * range contains the target, the first range is returned. The list must hold at least one range.
   */
  private static int[] adjustPreviewFps(int expectedFps, List<int[]> fpsRanges) {
    expectedFps *= 1000; // convert to android camera fps
    int[] closestRange = fpsRanges.get(0);
    int measure = Math.abs(closestRange[0] - expectedFps) + Math.abs(closestRange[1] - expectedFps);
    for (int[] range : fpsRanges) {
      if (range[0] <= expectedFps && range[1] >= expectedFps) {
        int curMeasure = Math.abs(range[0] - expectedFps) + Math.abs(range[1] - expectedFps);
        if (curMeasure < measure) {
          closestRange = range;
          measure = curMeasure;
        }
      }
    }
    return closestRange;
  }

  /**
   * Returns 0 when a camera is usable, otherwise an LMConstants error code. The policy check runs
   * before the device count, so a disabled camera reports no-permission even when no camera
   * exists.
   */
  public static int checkCameraDevice(Context context) {
    int error = 0;
    DevicePolicyManager dpm =
        (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
    if (dpm.getCameraDisabled(null)) {
      Log.w(TAG, "error: camera disabled");
      error = LMConstants.LOCAL_VIDEO_STREAM_ERROR_DEVICE_NO_PERMISSION;
    } else if (getAllCamerasData(false).size() == 0) {
      Log.w(TAG, "error: no camera device");
      error = LMConstants.LOCAL_VIDEO_STREAM_ERROR_DEVICE_NOT_FOUND;
    }

    return error;
  }

  /**
   * Returns true at the first camera whose facing matches. Any exception from the camera service
   * is logged and gives false.
   */
  public static boolean checkCameraFacingIsExist(int cameraFacing) {
    boolean isExist = false;
    try {
      Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
      int numberOfCameras = Camera.getNumberOfCameras();
      for (int i = 0; i < numberOfCameras; i++) {
        Camera.getCameraInfo(i, cameraInfo);
        if (cameraInfo.facing == cameraFacing) {
          return true;
        }
      }
    } catch (Exception e) {
      Log.i(TAG, "checkCameraFacingIsExist, exception: " + e.toString());
    }
    return isExist;
  }

  /**
   * Both branches give the sensor's mounting angle reduced into 0..359; setOrientation adjusts it
   * further for portrait.
   */
  public static int getDisplayOrientation(int cameraId) {
    Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
    Camera.getCameraInfo(cameraId, cameraInfo);

    int result;
    if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
      result = (cameraInfo.orientation % 360);
    } else { // back-facing
      result = (cameraInfo.orientation + 360) % 360;
    }
    return result;
  }

  /**
   * Chooses a size in two passes: first the smallest width difference, then, among sizes with
   * exactly that difference, the smallest height difference. The earliest size in the list wins
   * ties. For 1280x720 and sizes 1280x960, 1280x720, 1920x1080, the width difference is 0 and
   * 1280x720 wins with height difference 0. Returns null if the supported list is null or empty.
   */
  public static Camera.Size getExpectedPreviewSize(Camera camera, int expectedWidth, int expectedHeight) {
    Camera.Parameters parameters = camera.getParameters();
    List<Camera.Size> sizes =  parameters.getSupportedPreviewSizes ();

    if (null == sizes) {
      return null;
    }

    Camera.Size expectedSize = null;

    double minWidthDiff = Double.MAX_VALUE;
    for (Camera.Size size : sizes) {
      if (Math.abs(size.width - expectedWidth) < minWidthDiff) {
        minWidthDiff = Math.abs(size.width - expectedWidth);
      }
    }

    double minHeightDiff = Double.MAX_VALUE;
    for (Camera.Size size : sizes) {
      if (Math.abs(size.width - expectedWidth) == minWidthDiff) {
        if (Math.abs(size.height - expectedHeight) < minHeightDiff) {
          minHeightDiff = Math.abs(size.height - expectedHeight);
          expectedSize = size;
        }
      }
    }

    return expectedSize;
  }

  public static void initCameraParams(Context context, Camera mCamera,
                                      CameraCaptureDeviceInfo cameraDeviceInfo,
                                      boolean needTouchFocusMode, CameraCaptureConfig config) {
    // Orientation is read before the camera is touched because setOrientation needs it.
    boolean isCurrentLandspace = isCurrentOrientationLandscape(context);
    // The preview is requested with the longer side as width, so a 720x1280 config asks for
    // 1280x720, the form in which the sensor lists its sizes.
    int expectedPreviewWidth = Math.max(config.height, config.width);
    int expectedPreviewHeight = Math.min(config.height, config.width);

    // One Parameters object is shared by the first three setters, and each calls setParameters
    // with it, so each later call re-applies the earlier changes too.
    Camera.Parameters parameters = mCamera.getParameters();
    setPreviewFormat(mCamera, parameters);
    setPreviewFps(mCamera, config.fps, parameters);
    setPreviewSize(mCamera, cameraDeviceInfo, expectedPreviewWidth,
        expectedPreviewHeight, parameters);
    setOrientation(cameraDeviceInfo, isCurrentLandspace, mCamera);
    setFocusMode(mCamera, cameraDeviceInfo, needTouchFocusMode);
  }

  public static boolean isCurrentOrientationLandscape(Context context) {
    // Defaults to landscape, so any orientation value other than portrait, or an exception, counts
    // as landscape.
    boolean isCurrentLandspace = true;
    try {
      int orientation = context.getResources().getConfiguration().orientation;
      if (Configuration.ORIENTATION_LANDSCAPE == orientation) {
        isCurrentLandspace = true;
      } else if (Configuration.ORIENTATION_PORTRAIT == orientation) {
        isCurrentLandspace = false;
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return isCurrentLandspace;
  }

  public static void setAutoFocusMode(Camera mCamera) {
    try {
      Camera.Parameters mParam = mCamera.getParameters();
      List<String> listFocusMode = mParam.getSupportedFocusModes();

      // Continuous-picture focus is preferred. Otherwise the first supported mode is used. An
      // empty list changes nothing, and a null list throws and is caught below.
      if (listFocusMode.size() > 0 &&
          listFocusMode.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
        mParam.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
        mCamera.setParameters(mParam);
      } else if (listFocusMode.size() > 0) {
        mParam.setFocusMode(listFocusMode.get(0));
        mCamera.setParameters(mParam);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  private static void setFocusMode(Camera mCamera,
                                   CameraCaptureDeviceInfo cameraDeviceInfo, boolean needTouchFocusMode) {

    // Stores touch-focus support in the device info. touchFocusMode becomes true only when it is
    // supported and requested, and then this method leaves the focus mode unchanged. In every
    // other case it falls back to setAutoFocusMode.
    cameraDeviceInfo.supportTouchFocus = supportTouchFocus(mCamera);
    if (cameraDeviceInfo.supportTouchFocus) {
      if (needTouchFocusMode) {
        cameraDeviceInfo.touchFocusMode = true;
      } else {
        cameraDeviceInfo.touchFocusMode = false;
        setAutoFocusMode(mCamera);
      }
    } else {
      setAutoFocusMode(mCamera);
    }
  }

  private static void setOrientation(CameraCaptureDeviceInfo cameraDeviceInfo,
                                     boolean isLandscape, Camera mCamera) {
    int displayOrientationDegree = getDisplayOrientation(cameraDeviceInfo.cameraID);
    // Landscape always uses 0 degrees. Portrait subtracts 90 from the mounting angle, so 90 gives
    // 0 and 270 gives 180.
    if (isLandscape) {
      displayOrientationDegree = 0;
    } else {
      displayOrientationDegree = (displayOrientationDegree - 90 + 360) % 360;
    }
    Log.i(TAG, "setOrientation: " + displayOrientationDegree
        + ", isLandscape: " + isLandscape);
    mCamera.setDisplayOrientation(displayOrientationDegree);
  }

  public static void setPreviewFormat(Camera camera, Camera.Parameters parameters) {
    try {
      // Preview frames are requested in NV21.
      parameters.setPreviewFormat(ImageFormat.NV21);
      camera.setParameters(parameters);
    } catch (Exception e) {
      Log.e(TAG, "error: setPreviewFormat, exception: " + e.getMessage());
    }
  }

  public static void setPreviewFps(Camera camera, int expectedFps, Camera.Parameters parameters) {
    try {
      // The single frame-rate value is applied first and its failure is only logged. A range is
      // still chosen and applied afterwards.
      parameters.setPreviewFrameRate(expectedFps);
      camera.setParameters(parameters);
    } catch (Exception e) {
      e.printStackTrace();
      Log.e(TAG, "error: setPreviewFps, exception: " + e.getMessage());
    }

    int[] adjustedFpsRange = adjustPreviewFps(expectedFps, parameters.getSupportedPreviewFpsRange());
    try {
      parameters.setPreviewFpsRange(adjustedFpsRange[0], adjustedFpsRange[1]);
      camera.setParameters(parameters);
    } catch (Exception e) {
      e.printStackTrace();
      Log.e(TAG, "error: adjustPreviewFps, exception: " + e.getMessage());
    }
  }

  public static void setPreviewSize(Camera camera, CameraCaptureDeviceInfo cameraDeviceInfo, int width, int height, Camera.Parameters parameters) {
    Camera.Size size = getExpectedPreviewSize(camera, width, height);

    // When no size is found, the values already held in the device info are logged and applied
    // unchanged.
    if (size == null) {
      Log.e(TAG, "error: setPreviewSize, but size is null");
    } else {
      cameraDeviceInfo.cameraWidth = size.width;
      cameraDeviceInfo.cameraHeight = size.height;
    }
    Log.i(TAG, "width: " + cameraDeviceInfo.cameraWidth + ", height: " + cameraDeviceInfo.cameraHeight);
    try {
      parameters.setPreviewSize(cameraDeviceInfo.cameraWidth, cameraDeviceInfo.cameraHeight);
      camera.setParameters(parameters);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public static void setTouchFocusMode(Camera mCamera) {
    try {
      Camera.Parameters mParam = mCamera.getParameters();
      List<String> listFocusMode = mParam.getSupportedFocusModes();

      // Prefers FOCUS_MODE_AUTO, otherwise the first supported mode. An empty list changes
      // nothing.
      if (listFocusMode.size() > 0 &&
          listFocusMode.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
        mParam.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
        mCamera.setParameters(mParam);
      } else if (listFocusMode.size() > 0) {
        mParam.setFocusMode(listFocusMode.get(0));
        mCamera.setParameters(mParam);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Lists cameras in id order, passing 0 for front-facing and 1 for back-facing. Cameras with any
   * other facing are skipped.
   */
  public static List<CameraCaptureDeviceInfo> getAllCamerasData() {

    List<CameraCaptureDeviceInfo> dataLists = new ArrayList<>();

    Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
    int cameraCount = Camera.getNumberOfCameras();

    for (int i = 0; i < cameraCount; i++) {
      Camera.getCameraInfo(i, cameraInfo);
      if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
        CameraCaptureDeviceInfo frontCameraInfo = new CameraCaptureDeviceInfo(i, 0);
        dataLists.add(frontCameraInfo);
      } else if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
        CameraCaptureDeviceInfo backCameraInfo = new CameraCaptureDeviceInfo(i, 1);
        dataLists.add(backCameraInfo);
      }
    }
    return dataLists;
  }

  /**
   * Front and back cameras are ordered by inserting one kind at the head of the list. With back
   * first and cameras back0, front1, back2, the list grows as [b0], then [b0,f1], then [b2,b0,f1].
   * The preferred kind therefore comes first in reverse id order, and the other kind follows in id
   * order.
   */
  public static List<CameraCaptureDeviceInfo> getAllCamerasData(boolean useBackCameraFirst) {
    List<CameraCaptureDeviceInfo> dataLists = new ArrayList<>();

    // get all cameras' info
    Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
    int cameraCount = Camera.getNumberOfCameras();

    for (int i = 0; i < cameraCount; i++) {
      Camera.getCameraInfo(i, cameraInfo);
      if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
        CameraCaptureDeviceInfo frontCameraInfo = new CameraCaptureDeviceInfo(i, 0);
        if (useBackCameraFirst) {
          dataLists.add(frontCameraInfo);
        } else {
          dataLists.add(0, frontCameraInfo);
        }
      } else if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
        CameraCaptureDeviceInfo backCameraInfo = new CameraCaptureDeviceInfo(i, 1);
        if (useBackCameraFirst) {
          dataLists.add(0, backCameraInfo);
        } else {
          dataLists.add(backCameraInfo);
        }
      }
    }

    return dataLists;
  }

  public static int getNumberOfCameras() {
    return Camera.getNumberOfCameras();
  }

  /**
   * A null camera reports no support. Otherwise support means the camera accepts at least one
   * focus area.
   */
  public static boolean supportTouchFocus(Camera mCamera){
    if (mCamera != null) {
      Camera.Parameters mParam = mCamera.getParameters();
      if (mParam.getMaxNumFocusAreas() != 0) {
        return true;
      }
    }
    return false;
  }
}
