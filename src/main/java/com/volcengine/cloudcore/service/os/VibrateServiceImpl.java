/*
 * Plays device vibrations requested by the cloud side, arriving either as JSON events through
 * handleVibrateEvent or as BusinessVibrator protobuf messages through the data-channel
 * subscription set up in init. init must run first: it obtains the system Vibrator and reads the
 * initial enabled flag from the cloud config, which setEnable can change later. Both paths turn a
 * start request into a one-shot or waveform call and a cancel request into cancel. Every vibration
 * is dropped while disabled or when no vibrator exists. release cancels any running vibration and
 * drops the Vibrator, after which requests do nothing.
 */
package com.volcengine.cloudcore.service.os;

import android.content.Context;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.util.Log;

import cg.protocol.CgProtocolMsgBusiness;

import com.volcengine.androidcloud.common.log.AcLog;
import com.volcengine.cloudcore.engine.coreengine.ICoreEngine;
import com.volcengine.cloudcore.engine.coreengine.datachannel.DCCons;
import com.volcengine.cloudcore.service.AbsService;
import com.volcengine.cloudcore.service.CloudContext;

import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class VibrateServiceImpl extends AbsService {

    private final static String TAG = "VibrateManager";

    /**
     * Type codes used only by handleVibrate for JSON events; the data-channel messages use their
     * own numbering.
     */
    public static final int VIBRATE_TYPE_ONESHOT = 1;
    public static final int VIBRATE_TYPE_WAVE_FORM = 2;

    /**
     * Null when the device has no vibrator or after release; each vibrate method then does
     * nothing.
     */
    private Vibrator mService;
    /**
     * Checked again inside every vibrate method. While it is false, cancel requests from either
     * path are ignored as well.
     */
    private boolean mEnable = false;

    public void cancel() {
        if (mService != null) {
            mService.cancel();
        }
    }

    /**
     * Command 6 starts a vibration only while the core engine reports this pod as playing; command
     * 7 cancels it. Other commands are ignored. A missing or mistyped field ends in a logged
     * JSONException, with no vibration.
     */
    public void handleVibrateEvent(JSONObject object) {
        if (!mEnable) {
            return;
        }
        try {
            int command = object.getInt("command");
            if (command == 6) {
                ICoreEngine engine = getICoreEngine();
                if (engine == null || !engine.isPlaying(getPodUid()) || !isEnable()) {
                    return;
                }
                int type = object.getInt("type");
                JSONObject data = object.getJSONObject("data");
                handleVibrate(type, data);
            } else if (command == 7) {
                if (isEnable()) {
                    cancel();
                }
            }
        } catch (JSONException e) {
            AcLog.e(TAG, e.toString());
        }
    }

    /**
     * Any type other than the two constants does nothing.
     */
    private void handleVibrate(int type, JSONObject data) throws JSONException {
        if (type == VIBRATE_TYPE_ONESHOT) {
            long timing = data.getLong("timing");
            int amplitude = data.getInt("amplitude");
            // Amplitudes outside 1..255 fall back to the platform default: 0 or 300 becomes
            // DEFAULT_AMPLITUDE, while 128 is kept.
            amplitude = amplitude <= 0 || amplitude > 255 ? VibrationEffect.DEFAULT_AMPLITUDE : amplitude;
            vibrateOneShot(timing, amplitude);
        }
        if (type == VIBRATE_TYPE_WAVE_FORM) {
            // Timings arrive as a comma-separated string. An entry that fails to parse is logged
            // and left as 0, so the array keeps the input's length.
            String[] timings = data.getString("timing").split(",");
            long[] longTimings = new long[timings.length];
            for (int i = 0; i < timings.length; i++) {
                try {
                    longTimings[i] = Long.parseLong(timings[i]);
                } catch (Exception e) {
                    AcLog.w(TAG, "handleVibrate: " + Log.getStackTraceString(e));
                }
            }

            String[] amplitudes = data.getString("amplitude").split(",");
            int[] intAmplitudes = new int[amplitudes.length];
            for (int i = 0; i < amplitudes.length; i++) {
                try {
                    // Values with a decimal point are parsed as float and truncated, so "127.9"
                    // becomes 127. No range clamp is applied here; if VibrationEffect rejects a
                    // value, vibrateWaveform catches and logs the error.
                    intAmplitudes[i] = amplitudes[i].contains(".") ? (int) Float.parseFloat(amplitudes[i]) : Integer.parseInt(amplitudes[i]);
                } catch (Exception e) {
                    AcLog.w(TAG, "handleVibrate: " + Log.getStackTraceString(e));
                }
            }

            // The index in timings where the pattern restarts; -1 plays it once, as in the Android
            // API.
            int repeat = data.getInt("repeat");
            vibrateWaveform(longTimings, intAmplitudes, repeat);
        }
    }

    /**
     * Before Android 8 (O) there is no VibrationEffect, so only the duration is used and the
     * amplitude is dropped. Throwables, such as VibrationEffect rejecting a non-positive duration,
     * are logged instead of propagating.
     */
    private void vibrateOneShot(long miliseconds, int amplitude) {
        if (!mEnable) return;
        if (mService != null) {
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    final VibrationEffect effect = VibrationEffect.createOneShot(miliseconds,
                            amplitude);
                    if (effect != null) {
                        mService.vibrate(effect);
                    }
                } else {
                    mService.vibrate(miliseconds);
                }
            } catch (Throwable t) {
                AcLog.w(TAG, "vibrateOneShot: time:" + miliseconds + ", amplitude:" + amplitude + ", " + Log.getStackTraceString(t));
            }
        }
    }

    /**
     * Timing-only waveform used by the data-channel path; the timings alternate off and on
     * durations, starting with off.
     */
    private void vibrateWaveform(long[] timings, int repeat) {
        if (!mEnable) return;
        if (mService != null) {
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    final VibrationEffect effect = VibrationEffect.createWaveform(timings, repeat);
                    if (effect != null) {
                        mService.vibrate(effect);
                    }
                } else {
                    mService.vibrate(timings, repeat);
                }
            } catch (Throwable t) {
                AcLog.w(TAG, "vibrateWaveform: timings:" + Arrays.toString(timings) + ", repeat:" + repeat + ", " + Log.getStackTraceString(t));
            }
        }
    }

    /**
     * Amplitude waveform used by the JSON path; before O the amplitudes are discarded and only the
     * timings play. If timings and amplitudes differ in length, VibrationEffect throws, and the
     * error is caught and logged.
     */
    private void vibrateWaveform(long[] timings, int[] amplitudes, int repeat) {
        if (!mEnable) return;
        if (mService != null) {
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    final VibrationEffect effect = VibrationEffect.createWaveform(timings, amplitudes, repeat);
                    if (effect != null) {
                        mService.vibrate(effect);
                    }
                } else {
                    mService.vibrate(timings, repeat);
                }
            } catch (Throwable t) {
                AcLog.w(TAG, "vibrateWaveform: timings:" + Arrays.toString(timings) + ", amplitudes:" + Arrays.toString(amplitudes) + ", repeat:" + repeat + ", " + Log.getStackTraceString(t));
            }
        }
    }

    /**
     * Only flips the flag; a vibration already running continues until it ends or a cancel
     * arrives.
     */
    public void setEnable(boolean enable) {
        AcLog.i(TAG, "Vibrate enable:" + enable);
        mEnable = enable;
    }

    public boolean isEnable() {
        return mEnable;
    }

    @Override
    public void init(CloudContext context) {
        super.init(context);
        mService = (Vibrator) context.getContext().getSystemService(Context.VIBRATOR_SERVICE);
        if (mService == null) {
            AcLog.e(TAG, "this device is not support vibrator!");
        }
        mEnable = context.getCloudConfig().isEnableVibrator();
        // Unlike command 6 in handleVibrateEvent, this path does not check whether the engine is
        // playing.
        getDataChannel().subscribe(DCCons.ID_MsgBusinessVibrator, (CgProtocolMsgBusiness.BusinessVibrator vibrator, String s) -> {
            if (vibrator.getAction() == CgProtocolMsgBusiness.BusinessVibrator.VibratorAction.StartVibrator) {
                if (!mEnable) return;
                // type 0: one shot, type 1: waveform
                switch (vibrator.getType().getNumber()) {
                    case 0: {
                        // A one-shot needs at least one timing and one amplitude; only the first
                        // of each is used, and the amplitude is passed unclamped.
                        if (vibrator.getTimingList() == null || vibrator.getTimingList().size() == 0
                                || vibrator.getAmplitudeList() == null || vibrator.getAmplitudeList().size() == 0) {
                            return;
                        }
                        long timing = vibrator.getTiming(0);
                        int amplitude = vibrator.getAmplitude(0);
                        vibrateOneShot(timing, amplitude);
                        break;
                    }
                    case 1: {
                        // Amplitudes are ignored for waveforms here; the boxed timings are copied
                        // into the primitive array the platform API needs.
                        List<Long> Timings = vibrator.getTimingList();
                        long[] LongTimings = new long[vibrator.getTimingList().size()];
                        for (int i = 0; i < Timings.size(); i++) {
                            LongTimings[i] = Timings.get(i);
                        }
                        int repeat = vibrator.getRepeatIndex();
                        vibrateWaveform(LongTimings, repeat);
                        break;
                    }
                    default:
                        break;
                }
            } else if (vibrator.getAction() == CgProtocolMsgBusiness.BusinessVibrator.VibratorAction.CancelVibrator) {
                if (isEnable()) {
                    cancel();
                }
            }
        });
    }

    @Override
    public void release() {
        // After release mService is null, so later events from either path do nothing; mEnable is
        // left unchanged.
        super.release();
        cancel();
        mService = null;
    }

}
