/*
 * Wraps a Completable so that each subscription starts profiling under the given source name.
 * Normal completion records SUCCESS and an error records FAILURE. The recorder is obtained once,
 * in the constructor, for the source and session id, so every Completable passed through one
 * instance reports to the same recorder.
 */
package com.amazon.whisperjoin.provisionableSDK.metrics;

import com.amazon.whisperjoin.common.sharedtypes.utility.WJLog;
import com.amazon.whisperjoin.metrics.MetricsRecorder;
import com.amazon.whisperjoin.metrics.MetricsRecorderProvider;
import com.amazon.whisperjoin.metrics.WhisperJoinMetricName;
import com.amazon.whisperjoin.metrics.WhisperJoinMetricSourceName;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.CompletableSource;
import io.reactivex.rxjava3.core.CompletableTransformer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Action;
import io.reactivex.rxjava3.functions.Consumer;

/**
 * A Completable Transformer used to profile WhisperJoin Operations and Report Success / Failure.
 */
public class MetricsManagerCompletableTransformer implements CompletableTransformer {
    public static final String TAG = "MetricsManagerCompletableTransformer";

    /**
     * Shared by every Completable this transformer is applied to, because it is created once per
     * instance.
     */
    public final MetricsRecorder mMetricsRecorder;
    public final WhisperJoinMetricSourceName mSourceName;

    public MetricsManagerCompletableTransformer(MetricsRecorderProvider metricsRecorderProvider,
                                                WhisperJoinMetricSourceName sourceName,
                                                String sessionId) {
        mMetricsRecorder = metricsRecorderProvider.getMetricsRecorderForProvisionable(sourceName, sessionId);
        mSourceName = sourceName;
    }

    @Override
    public CompletableSource apply(Completable upstream) {
        // The hooks run per subscription, not when apply is called, so profiling begins only when
        // the operation actually starts. A disposed subscription fires neither the completion nor
        // the error hook, so it records a start with no stop.
        return upstream.doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        WJLog.d(TAG, "Metrics Start Profiling for " + mSourceName.toString());
                        mMetricsRecorder.startProfiling(mSourceName.toString());
                    }})
                .doOnComplete(new Action() {
                    @Override
                    public void run() throws Exception {
                        WJLog.d(TAG, "Success Metrics - Stop Profiling for " + mSourceName.toString());
                        mMetricsRecorder.stopProfiling(WhisperJoinMetricName.SUCCESS, mSourceName.toString());
                    }
                })
                .doOnError(new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        WJLog.d(TAG, "Failure Metrics - Stop Profiling for " + mSourceName.toString());
                        mMetricsRecorder.stopProfiling(WhisperJoinMetricName.FAILURE, mSourceName.toString());
                    }
                });
    }
}
