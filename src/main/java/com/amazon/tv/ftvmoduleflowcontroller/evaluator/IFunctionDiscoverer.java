package com.amazon.tv.ftvmoduleflowcontroller.evaluator;

import java.lang.reflect.Method;
import java.util.List;

import lombok.NonNull;

/**
 * <p>An interface that represents a function discoverer.
 * </p>
 * <p>Implementers of this interface should be able to parse the provided class and extract out
 * methods contained in the provided class.
 * </p>
 * <p>The exact method discovery logic is left to the implementor, they could choose to either return
 * a list of all methods included on the class, or a sub-set of them.
 * </p>
 */
public interface IFunctionDiscoverer {
    /**
     * Returns the methods of clazz to expose to JavaScript. The evaluator binds each one to an
     * instance of clazz.
     */
    List<Method> discoverMethods(@NonNull Class<?> clazz);
}
