package com.amazon.tv.ftvmoduleflowcontroller.evaluator;

import android.support.v4.app.BundleCompat$BundleCompatBaseImpl;

import com.amazon.tv.ftvmoduleflowcontroller.utils.ALog;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

import lombok.NonNull;

/**
 * <p>An implementation of the Function Discoverer that parses the provided class and by default allows
 * all public non-static methods within the provided class.
 * </p>
 */
public class PublicFunctionDiscoverer implements IFunctionDiscoverer {
    public static final String TAG = BundleCompat$BundleCompatBaseImpl.getSafeTag(PublicFunctionDiscoverer.class);

    @Override
    public List<Method> discoverMethods(@NonNull Class<?> clazz) {
        Method[] allMethods = clazz.getDeclaredMethods();
        List<Method> filteredMethods = new ArrayList<>();

        // Declared methods only, so inherited public methods, including those of Object, are never
        // exported.
        for (Method method : allMethods) {
            // Public non-static methods only
            if (!Modifier.isPublic(method.getModifiers()) || Modifier.isStatic(method.getModifiers())) {
                continue;
            }
            ALog.d(TAG, "Adding Method name :" + method.getName());
            filteredMethods.add(method);
        }
        return filteredMethods;
    }
}
