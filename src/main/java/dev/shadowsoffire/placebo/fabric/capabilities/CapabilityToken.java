/*
 * Recovers T from the generic superclass of an anonymous subclass, so the token must be created
 * with braces for the type argument to be recorded.
 */
package dev.shadowsoffire.placebo.fabric.capabilities;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Forge-compatible capability type token.
 * <p>
 * Usage: {@code new CapabilityToken<IItemHandler>() {}}.
 */
public abstract class CapabilityToken<T> {
    @SuppressWarnings("unchecked")
    final Class<T> getType() {
        Type superclass = this.getClass().getGenericSuperclass();
        if (superclass instanceof ParameterizedType parameterized) {
            Type argument = parameterized.getActualTypeArguments()[0];
            // A parameterized argument such as List<String> is reduced to its raw class List.
            if (argument instanceof ParameterizedType generic) {
                argument = generic.getRawType();
            }
            if (argument instanceof Class<?> cls) {
                return (Class<T>) cls;
            }
            // Reached for arguments that are neither classes nor parameterized types, for example
            // a type variable T used inside a generic method.
            throw new IllegalStateException("CapabilityToken type argument is not a class: " + argument + " on " + this.getClass().getName());
        }

        throw new IllegalStateException("CapabilityToken was created without a type argument: " + this.getClass().getName() + ". It must be written as `new CapabilityToken<>(){}` - with the braces - so that the type is recorded in an anonymous subclass.");
    }
}
