package com.amazon.tv.ftvmoduleflowcontroller.evaluator;

import android.support.v4.app.BundleCompat$BundleCompatBaseImpl;

import com.amazon.tv.ftvmoduleflowcontroller.utils.ALog;
import com.amazon.tv.oobe.annotations.JSMethod;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import lombok.NonNull;

/**
 * <p>An implementation of the Function Discoverer that parses the provided class and only allows methods with {@link JSMethod}
 * annotations to be included in the list of extracted methods.
 * </p>
 */
public class AnnotatedFunctionDiscoverer implements IFunctionDiscoverer {
    public static final String TAG = BundleCompat$BundleCompatBaseImpl.getSafeTag(AnnotatedFunctionDiscoverer.class);

    /**
     * Keeps only methods carrying JSMethod; methods without it are logged and left out of
     * JavaScript.
     */
    @Override
    public List<Method> discoverMethods(@NonNull Class<?> clazz) {
        // Only methods declared on this class, of any visibility, are scanned. Inherited methods
        // are never considered, and the order is not defined.
        Method[] allMethods = clazz.getDeclaredMethods();
        List<Method> filteredMethods = new ArrayList<>();

        for (Method method : allMethods) {
            JSMethod annotation = method.getAnnotation(JSMethod.class);
            if (annotation == null) {
                ALog.d(TAG, "Method name :" + method.getName() + " skipped");
                continue;
            }
            ALog.d(TAG, "Adding Method name :" + method.getName());
            filteredMethods.add(method);
        }
        // A class with no annotated methods yields an empty list, not null.
        return filteredMethods;
    }
}
