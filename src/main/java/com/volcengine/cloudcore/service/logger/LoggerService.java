/*
 * Sets up on-device log capture and performance monitoring once per process, then serves as the
 * SDK's local-storage log sink and as a source of log files. install() builds the single instance.
 * The constructor checks AcLogConfig and, on an IO thread, starts LogEngine and the collector,
 * then starts APM when the main thread next goes idle. The onXxx methods forward each log line to
 * LogEngine. handleAlogData fills mALogList, which getConsumerResult reads to report success or
 * the engine's last error.
 */
package com.volcengine.cloudcore.service.logger;

import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;

import com.volcengine.androidcloud.common.log.AcLog;
import com.volcengine.androidcloud.common.log.AcLogConfig;
import com.volcengine.androidcloud.common.log.AcTargetType;
import com.volcengine.common.SDKContext;

import alog.LogConfig;
import alog.LogEngine;

import apm.ApmManager;

import apmconfig.ApmConfig;
import apmconfig.MonitorManager;

import apmparams.CommonParamsProvider;

import consumer.ConsumerResult;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import logsource.LogDataSource;

import org.json.JSONObject;

import runtime.AppRuntime;
import runtime.MonitorDataProcessor;

public class LoggerService implements AcLog.ILogger, LogDataSource {

	private static final String TAG = "LoggerService";

	/**
	 * Files from the last handleAlogData call with a valid time range; it stays null until then,
	 * which getConsumerResult reports as failure.
	 */
	private List<String> mALogList;

	/**
	 * Private, so instances come only from install(); when ALog is off in config, nothing is
	 * initialized and this object is never registered as a logger.
	 */
	private LoggerService() {
		Context context = SDKContext.getContext();
		if (!AcLogConfig.alog(context)) {
			AcLog.d(TAG, "LoggerService: disabled");
			return;
		}
		SDKContext.getExecutorsService().submitIO(() -> {
			initAlog(context);

			com.bytedance.monitor.collector.CollectorManager.getInstance().init(context);

			// APM is set up once the main thread becomes idle.
			Looper.getMainLooper().getQueue().addIdleHandler(() -> {
				initAndStartApm(context);
				// Returning false removes the idle handler after its first run, so APM is
				// initialized and started once.
				return false;
			});
		});
	}

	private void initAlog(Context context) {
		try {
			// Each log file is capped at 20 * 1024 * 1024 bytes (20 MiB) and compressed.
			LogEngine.init(new LogConfig.Builder(context)
					.setMaxFileSize(20 * 1024 * 1024)
					.setCompressEnabled(true)
					.build());
			// Console output is off and the level is VERBOSE, so every level forwarded by the
			// onXxx methods goes to file rather than to logcat.
			LogEngine.setConsoleEnabled(false);
			LogEngine.setLogLevel(Log.VERBOSE);
			AcLog.setLogger(AcTargetType.LocalStorageTarget, this);
			// Register as a logger only when salvage enabled.
			if (AcLogConfig.salvage(context)) {
				AppRuntime.registerLogger(this);
			}
		} catch (Throwable th) {
			AcLog.e(TAG, "init ALog error: \n" + Log.getStackTraceString(th));
		}
	}

	private void initApm(Context context) {
		try {
			ApmConfig config = ApmConfig.create()
					.setAppId(1100)
					.setMode(1)
					.setReportIntervalMs(30 * 1000)
					.setEnableNetwork(true)
					.setCollectIntervalMs(1000)
					.build();
			ApmManager.getInstance().init(context, config);
		} catch (Throwable th) {
			AcLog.e(TAG, "initApm: error\n" + Log.getStackTraceString(th));
		}
	}

	private void initAndStartApm(Context context) {
		// initApm configures the ApmManager singleton before startApm starts it; each catches its
		// own errors, so startApm is still attempted if initApm fails.
		initApm(context);
		startApm(context);
	}

	private void startApm(Context context) {
		try {
			MonitorManager.Builder monitorBuilder = MonitorManager.builder();
			monitorBuilder.setAppId(101);
			monitorBuilder.setDid(SDKContext.getDid());
			monitorBuilder.setSdkVersion(SDKContext.getSdkVersion());
			monitorBuilder.setAccountId(SDKContext.getAccountId());
			monitorBuilder.setDataProcessor(new MonitorDataProcessor());
			// Each call rebuilds the map from the monitor service's current extras, converting
			// values with String.valueOf, so a null value becomes "null".
			monitorBuilder.setCommonParamsProvider(new CommonParamsProvider() {
				@Override
				public Map<String, String> getCommonParams() {
					Map<String, String> commonParams = new HashMap<>();
					for (Map.Entry<String, Object> entry : SDKContext.getMonitorService().getCommonExtra()
							.entrySet()) {
						commonParams.put(entry.getKey(), String.valueOf(entry.getValue()));
					}
					return commonParams;
				}

				@Override
				public String getSessionId() {
					String sessionId = SDKContext.getMonitorService().getCurrentSessionId();
					// A missing session id is reported as an empty string rather than null.
					return sessionId == null ? "" : sessionId;
				}

				@Override
				public long getUid() {
					return 0;
				}
			});
			ApmManager.getInstance().start(monitorBuilder.build());
		} catch (Throwable th) {
			AcLog.e(TAG, "startApm: error\n" + Log.getStackTraceString(th));
		}
	}

	/**
	 * Set before the instance is built, so a later install() call returns at once.
	 */
	private static volatile boolean sHasInited;

	public static void install() {
		if (sHasInited) {
			return;
		}
		sHasInited = true;
		new LoggerService();
	}

	@Override
	public void onVerbose(String tag, String msg) {
		LogEngine.verbose(tag, msg);
	}

	@Override
	public void onDebug(String tag, String msg) {
		LogEngine.debug(tag, msg);
	}

	@Override
	public void onInfo(String tag, String msg) {
		LogEngine.info(tag, msg);
	}

	@Override
	public void onWarn(String tag, String msg) {
		LogEngine.warn(tag, msg);
	}

	@Override
	public void onError(String tag, String msg) {
		LogEngine.error(tag, msg);
	}

	@Override
	public void onError(String tag, String msg, Throwable th) {
		LogEngine.error(tag, msg, th);
	}

	/**
	 * Flushes buffered log data on an IO thread and writes the elapsed milliseconds to logcat
	 * directly through android.util.Log.
	 */
	public static void flushLogCache() {
		SDKContext.getExecutorsService().executeIO(() -> {
			try {
				long startTime = SystemClock.uptimeMillis();
				LogEngine.flush();
				Log.d(TAG, "flushLogCache: elapse=" + (SystemClock.uptimeMillis() - startTime));
			} catch (Throwable th) {
				Log.w(TAG, "flushLogCache: " + Log.getStackTraceString(th));
			}
		});
	}

	@Override
	public ConsumerResult getConsumerResult() {
		// Success needs a non-empty file list; a null or empty list yields the message "ALog file
		// not get" with LogEngine's last error attached.
		final boolean success = mALogList != null && mALogList.size() > 0;
		return ConsumerResult.of(success, success ? "" : "ALog file not get", success ? null : LogEngine.getLastError());
	}

	@Override
	public List<String> handleAlogData(long startTime, long endTime, JSONObject extraData) {
		// When startTime >= endTime, nothing is collected and the previous list, possibly null, is
		// returned unchanged.
		if (startTime < endTime) {
			// Only logs; the flush and lookup still run when the engine is not initialized.
			if (!LogEngine.isInitialized()) {
				AcLog.d("ALog", "ALog has not been initialized");
			}
			// Flushes buffered entries, then blocks the calling thread for one second before
			// listing files in the range; an interrupt is printed and the lookup proceeds early.
			LogEngine.flush();
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			mALogList = LogEngine.getLogFiles(startTime, endTime);
		}
		return mALogList;
	}
}
