/*
 * Records counter and timer metrics by name through an IMetricsClient, attaching optional
 * key/value pivots. The plain record methods pass an empty pivot array to their WithPivots forms,
 * which build the Metric with createMetricObject before handing it to the client.
 */
package com.amazon.tv.oobe.metrics;

import com.amazon.tv.oobe.annotations.JSModule;
import com.amazon.tv.oobe.metricsclient.IMetricsClient;
import com.amazon.tv.oobe.metricsclient.Metric;

@JSModule(exportType=JSModule.ExportType.PUBLIC)
public class JSMetricClient
{
  public final IMetricsClient mMetricClient;

  public JSMetricClient(IMetricsClient client)
  {
    mMetricClient = client;
  }

  // pivots are passed as a flat array of key/value pairs
  private Metric createMetricObject(String metricName, String[] pivots)
  {
    // metricName must be a key of METRIC_INFO_MAP; its entry supplies the base Metric that pivots
    // are added to.
    Metric metric = MetricInfo.METRIC_INFO_MAP.get(metricName).getMetric();
    int i = 0;
    // Walks pivots two at a time: {"screen","wifi","step","2"} puts screen=wifi, then step=2, and
    // stops at i=4. An odd length makes pivots[i + 1] throw ArrayIndexOutOfBoundsException, and an
    // empty array adds nothing.
    while (i < pivots.length) {
      String key = pivots[i];
      String value = pivots[(i + 1)];
      metric.mAdditionalPivots.put(key, value);
      i += 2;
    }
    return metric;
  }

  public void recordCounter(String metricName)
  {
    String[] pivots = new String[0];
    recordCounterWithPivots(metricName, pivots);
  }

  public void recordCounterWithPivots(String metricName, String[] pivots)
  {
    mMetricClient.recordCounter(createMetricObject(metricName, pivots));
  }

  public void recordTimer(String metricName, long value)
  {
    String[] pivots = new String[0];
    recordTimerWithPivots(metricName, value, pivots);
  }

  public void recordTimerWithPivots(String metricName, long value, String[] pivots)
  {
    mMetricClient.recordTimer(createMetricObject(metricName, pivots), value);
  }
}
