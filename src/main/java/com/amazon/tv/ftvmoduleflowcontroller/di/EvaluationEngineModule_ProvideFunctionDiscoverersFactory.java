/*
 * Supplies the expression evaluator's function discoverers, keyed by JSModule export type: PUBLIC
 * maps to a PublicFunctionDiscoverer and ANNOTATED to an AnnotatedFunctionDiscoverer.
 */
package com.amazon.tv.ftvmoduleflowcontroller.di;

import com.amazon.tv.ftvmoduleflowcontroller.evaluator.AnnotatedFunctionDiscoverer;
import com.amazon.tv.ftvmoduleflowcontroller.evaluator.IFunctionDiscoverer;
import com.amazon.tv.ftvmoduleflowcontroller.evaluator.PublicFunctionDiscoverer;
import com.amazon.tv.oobe.annotations.JSModule;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.HashMap;
import java.util.Map;

public final class EvaluationEngineModule_ProvideFunctionDiscoverersFactory implements Factory<Map<JSModule.ExportType, IFunctionDiscoverer>> {

    /**
     * The factory holds no state, so this one shared instance serves every component.
     */
    public static final class InstanceHolder {

        public static final EvaluationEngineModule_ProvideFunctionDiscoverersFactory INSTANCE =
                new EvaluationEngineModule_ProvideFunctionDiscoverersFactory();
    }

    @Override
    public Map<JSModule.ExportType, IFunctionDiscoverer> get() {
        // Each get() builds a new mutable HashMap; the component memoizes this provider, so in
        // practice one map is shared.
        Map<JSModule.ExportType, IFunctionDiscoverer> map = new HashMap<>();
        map.put(JSModule.ExportType.PUBLIC, new PublicFunctionDiscoverer());
        map.put(JSModule.ExportType.ANNOTATED, new AnnotatedFunctionDiscoverer());
        Preconditions.checkNotNullFromProvides(map);
        return map;
    }
}
