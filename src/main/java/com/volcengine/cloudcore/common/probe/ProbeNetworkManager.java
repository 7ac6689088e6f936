/*
 * Measures TCP connect times to the probe targets and keeps them for the next start. start() bumps
 * a generation counter and clears the results under the list's lock, then requests the targets. On
 * success, one IO task connects to each target in turn and appends a NetworkStats only while its
 * generation is still current. cancel() stops that loop between targets, and getResult() returns a
 * copy taken under the same lock. The listener hears only failures of the target request.
 */
package com.volcengine.cloudcore.common.probe;

import android.content.Context;
import android.os.SystemClock;

import com.bytedance.networkProbeEngine.NetworkStats;
import com.volcengine.androidcloud.common.log.AcLog;
import com.volcengine.cloudcore.common.net.NetService;
import com.volcengine.cloudcore.common.utils.Pair;
import com.volcengine.cloudphone.apiservice.IProbeNetworkListener;
import com.volcengine.cloudphone.base.CloudConfig;
import com.volcengine.common.SDKContext;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Measures the way to the data centres before a start: asks for the probe targets, times a TCP
 * connection to each, and keeps the results, which the next PodStart sends along.
 */
public class ProbeNetworkManager {

    private static final String TAG = "ProbeNetwork";
    private static final int CONNECT_TIMEOUT_MS = 2000;

    /**
     * The list is also locked explicitly, because clear-with-increment and check-then-add must
     * each be atomic against the other.
     */
    private final List<NetworkStats> mResult = Collections.synchronizedList(new ArrayList<>());
    private volatile IProbeNetworkListener mListener;
    private volatile boolean mCancelled;
    /**
     * Changed only inside synchronized(mResult). It is volatile so the probe loop can read it
     * between targets without the lock.
     */
    private volatile int mGeneration;
    private Context mContext;

    public void init(Context context) {
        mContext = context;
    }

    public void setProbeNetworkListener(IProbeNetworkListener listener) {
        mListener = listener;
    }

    /**
     * Starts a probe; the results of an earlier one are dropped.
     */
    public void start(NetService netService, CloudConfig config) {
        // Reset so that a start after cancel() measures again. A loop from an earlier start is
        // stopped by the generation check instead.
        mCancelled = false;
        final int generation;
        synchronized (mResult) {
            // For example, the first start gets 1 and a second start gets 2. The loop tagged 1
            // then quits before its next target and never adds its in-flight result.
            generation = ++mGeneration;
            mResult.clear();
        }
        netService.getProbeDeviceList(config, new NetService.NetCallBack() {
            @Override
            public void onSuccess(String result, String requestId) {
                ProbeTargetResult targets = NetService.convertProbeTarget(result);
                if (targets == null || targets.TargetList == null) {
                    AcLog.w(TAG, "no probe targets: " + result);
                    return;
                }
                // Each connect can block for up to CONNECT_TIMEOUT_MS, so probing runs off the
                // callback on the IO executor.
                SDKContext.getExecutorsService().executeIO(() -> probe(targets.TargetList, generation));
            }

            @Override
            public void onFail(Pair<Integer, String> httpError, Pair<Integer, String> codeError) {
                IProbeNetworkListener listener = mListener;
                // Reading the field once guards against a release() nulling it between the check
                // and the call. The code error is not passed on.
                if (listener != null && !mCancelled) {
                    listener.onError(httpError.first, httpError.second);
                }
            }
        });
    }

    /**
     * @return the results measured so far.
     */
    public List<NetworkStats> getResult() {
        synchronized (mResult) {
            return new ArrayList<>(mResult);
        }
    }

    /**
     * Stops measuring; the results so far are kept.
     */
    public void cancel() {
        mCancelled = true;
    }

    public void release() {
        cancel();
        mListener = null;
        mContext = null;
    }

    private void probe(List<ProbeTargetResult.Target> targets, int generation) {
        for (ProbeTargetResult.Target target : targets) {
            // Checked before each target, so a cancel or restart takes effect after at most one
            // more connect.
            if (mCancelled || generation != mGeneration) {
                return;
            }
            NetworkStats stats = new NetworkStats();
            stats.peerAddr.ip = target.Ip;
            stats.peerAddr.port = target.Port;
            stats.peerAddr.dc_name = target.DcName;
            // elapsedRealtime is monotonic, so a wall-clock change cannot skew the timing.
            long start = SystemClock.elapsedRealtime();
            try (Socket socket = new Socket()) {
                socket.connect(new InetSocketAddress(target.Ip, target.Port), CONNECT_TIMEOUT_MS);
                stats.rttMs = (int) (SystemClock.elapsedRealtime() - start);
                stats.state = 0;
            } catch (IOException | IllegalArgumentException e) {
                stats.state = 1;
            }
            // Also set for failures, so a timed-out target shows roughly 2000 and rttMs stays
            // unset.
            stats.durationMs = (int) (SystemClock.elapsedRealtime() - start);
            synchronized (mResult) {
                // Checked again under the lock so a start() that ran during the connect doesn't
                // receive a stale entry in its cleared list.
                if (generation != mGeneration) {
                    return;
                }
                mResult.add(stats);
            }
        }
    }
}
