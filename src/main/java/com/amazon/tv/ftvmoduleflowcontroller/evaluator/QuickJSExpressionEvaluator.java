/*
 * Exposes Java predicate modules to an embedded QuickJS context and evaluates JavaScript
 * expressions against them. The constructor registers each module once. It reads the class's
 * JSModule annotation, picks a function discoverer by the export type, and wraps every discovered
 * method as a JS function on a per-class JS object. It then publishes that object as a global
 * named after the class's simple name. Both evaluate methods run scripts in that same shared
 * context and record an execution-time metric for each call.
 */
package com.amazon.tv.ftvmoduleflowcontroller.evaluator;

import android.support.v4.app.BundleCompat$BundleCompatBaseImpl;

import com.amazon.tv.ftvmoduleflowcontroller.metrics.MetricInfo;
import com.amazon.tv.ftvmoduleflowcontroller.utils.ALog;
import com.amazon.tv.oobe.annotations.JSModule;
import com.amazon.tv.oobe.metricsclient.IMetricsClient;
import com.amazon.tv.oobe.metricsclient.Metric;
import com.hippo.quickjs.android.JSContext;
import com.hippo.quickjs.android.JSFunction;
import com.hippo.quickjs.android.JSObject;

import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;

/**
 * <p>An implementation of the {@link IExpressionEvaluator} that makes use of an embedded
 * QuickJS engine in order to provide JavaScript expression evaluation capabilities for
 * applications.
 * </p>
 * <p>
 * There is a map passed into the constructor that maps module export types to the relevant
 * {@link IFunctionDiscoverer} that should be used to detect the exposed modules from a predicate module class
 * that was created by consumers of this library.
 * </p>
 */
public class QuickJSExpressionEvaluator implements IExpressionEvaluator {
    public static final String TAG = BundleCompat$BundleCompatBaseImpl.getSafeTag(QuickJSExpressionEvaluator.class);
    /**
     * Keyed by export type; a module whose export type has no entry here is logged and left
     * unregistered.
     */
    public final Map<JSModule.ExportType, IFunctionDiscoverer> mFunctionDiscovererMap;
    public final JSContext mJSContext;
    public final IMetricsClient mMetricsClient;

    public QuickJSExpressionEvaluator(JSContext jsContext,
                                      Map<JSModule.ExportType, IFunctionDiscoverer> functionDiscovererMap,
                                      List<Object> list,
                                      IMetricsClient metricsClient) {
        mFunctionDiscovererMap = functionDiscovererMap;
        mJSContext = jsContext;
        mMetricsClient = metricsClient;

        // This performs the main global JS initialization
        ALog.i(TAG, "Starting initialization of Quick JS Engine");
        long quickJSInitStartTime = System.currentTimeMillis();
        for (Object predicatesModule : list) {
            // A fresh JS object for each module keeps methods of different classes under separate
            // globals; for example, a class Foo with method bar is reached as Foo.bar in scripts.
            JSObject module = mJSContext.createJSObject();
            Class<?> aClass = predicatesModule.getClass();

            JSModule annotation = aClass.getAnnotation(JSModule.class);
            if (annotation == null) {
                // Unannotated modules are logged and skipped rather than aborting construction.
                ALog.wtf(TAG, "Predicate module found without any annotation. class name: " + aClass);
                continue;
            }

            IFunctionDiscoverer functionDiscoverer = mFunctionDiscovererMap.get(annotation.exportType());
            if (functionDiscoverer == null) {
                ALog.wtf(TAG, "No function discoverer found for class. class name: " + aClass);
                continue;
            }

            List<Method> exportedMethods = functionDiscoverer.discoverMethods(aClass);
            for (Method method : exportedMethods) {
                JSFunction jsFunction = mJSContext.createJSFunction(predicatesModule,
                        com.hippo.quickjs.android.Method.create(method.getReturnType(), method));
                module.setProperty(method.getName(), jsFunction);
                // Set inside the method loop, so a class with zero discovered methods never gets a
                // global. Two classes sharing a simple name overwrite each other, and the last one
                // registered wins.
                mJSContext.getGlobalObject().setProperty(aClass.getSimpleName(), module);
            }
        }

        // The timer spans registration of all modules, from the start time captured before the
        // loop.
        mMetricsClient.recordTimer(MetricInfo.QUICK_JS_INIT_TIME.getMetric(), quickJSInitStartTime);

        ALog.i(TAG, "Initialization completed successfully");
    }


    public boolean evaluateToBoolean(String expressionToEvaluate, String jsScriptName) {
        long jsScriptExecStartTime = System.currentTimeMillis();
        // The source name passed to QuickJS is fixed; jsScriptName only labels the metric, through
        // the pivot set below.
        Object evaluationResult = mJSContext.evaluate(expressionToEvaluate, "predicate.js", Boolean.class);
        Metric jsScriptExecMetric = MetricInfo.JS_SCRIPT_EXEC_TIME.getMetric();
        jsScriptExecMetric.mAdditionalPivots.put("jsScriptName", jsScriptName);
        mMetricsClient.recordTimer(jsScriptExecMetric, jsScriptExecStartTime);
        return (Boolean) evaluationResult;
    }

    public String evaluateToString(String expressionToEvaluate, String jsScriptName) {
        long jsScriptExecStartTime = System.currentTimeMillis();
        // Same as the boolean path, but asks QuickJS for a String result.
        Object evaluationResult = mJSContext.evaluate(expressionToEvaluate, "predicate.js", String.class);
        Metric jsScriptExecMetric = MetricInfo.JS_SCRIPT_EXEC_TIME.getMetric();
        jsScriptExecMetric.mAdditionalPivots.put("jsScriptName", jsScriptName);
        mMetricsClient.recordTimer(jsScriptExecMetric, jsScriptExecStartTime);
        return (String) evaluationResult;
    }
}
