/*
 * Posts counter and timer metric events from a single background thread so that callers on the
 * main thread do not wait while an event is recorded. Each method first captures the application
 * context and its arguments, then queues a Runnable. That Runnable gets the metrics factory,
 * creates an event keyed by appName and source, adds one cleaned counter or timer name, and
 * records the event.
 */
package com.amazon.tv.metrics;

import android.content.Context;
import android.util.Log;

import com.amazon.client.metrics.AndroidMetricsFactoryImpl;
import com.amazon.client.metrics.MetricEvent;
import com.amazon.client.metrics.MetricsException;
import com.amazon.client.metrics.MetricsFactory;
import com.amazon.tv.util.NamedThreadFactory;

import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Metrics reporting class for posting metrics in background thread so they donot block execution on main/ui thread.
 */
public class MetricsReporter
{
	public static final String TAG = MetricsReporter.class.getSimpleName();

	/**
	 * One shared thread runs every queued command from both methods, so events are recorded one at
	 * a time in the order they were submitted.
	 */
	public static final Executor sMetricsExecutor = Executors.newSingleThreadExecutor(new NamedThreadFactory(TAG));

	public static void logCounterMetric(final String appName, Context context, final String counterName,
										final String source) {
		// The application context is captured instead of the caller's context, so the queued work
		// does not keep a short-lived context such as an Activity alive.
		final Context applicationContext = context.getApplicationContext();
		final List dataPoints = null;

		Runnable command =  new Runnable() {
			@Override
			public void run() {
				MetricsFactory metricsFactory =
						AndroidMetricsFactoryImpl.getInstance(applicationContext);

				MetricEvent metricEvent = metricsFactory.createMetricEvent(appName, source);
				// Each call adds exactly 1.0 to the counter. The name is cleaned first, for
				// example "My Counter!" becomes "MyCounter".
				metricEvent.addCounter(MetricsUtil.cleanStringForMetricName(counterName), 1.0);

				if (dataPoints != null)
				{
					try
					{
						metricEvent.addDataPoints(dataPoints);
					}
					catch (MetricsException me)
					{
						Log.w(TAG, "Error while adding data points", me);
					}
				}

				metricsFactory.record(metricEvent);
			}
		};

		sMetricsExecutor.execute(command);
	}

	public static void logTimerMetric(final String appName, Context context, final String counterName,
									  final double timeInMillis, final String source) {

		final Context applicationContext = context.getApplicationContext();
		final List dataPoints = null;

		Runnable command;

		command = new Runnable() {
			@Override
			public void run() {
				MetricsFactory metricsFactory =
						AndroidMetricsFactoryImpl.getInstance(applicationContext);
				MetricEvent metricEvent = metricsFactory.createMetricEvent(appName, source);

				// The duration is passed through unchanged in milliseconds under the cleaned name.
				metricEvent.addTimer(MetricsUtil.cleanStringForMetricName(counterName), timeInMillis);

				if (dataPoints != null) {
					try {
						metricEvent.addDataPoints(dataPoints);
					} catch (MetricsException me) {
						Log.w(TAG, "Error while adding data points", me);
					}
				}

				metricsFactory.record(metricEvent);
			}
		};

		sMetricsExecutor.execute(command);
	}
}
