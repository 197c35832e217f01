package cm.mediation.sdk;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the ad mediation SDK's entry point, which is not available here: it hands out one
 * instance per requested class.
 */
public final class MediationFactory {
    private static final MediationFactory INSTANCE = new MediationFactory();
    private final Map<Class<?>, Object> instances = new HashMap<>();

    public static MediationFactory getInstance() {
        return INSTANCE;
    }

    public synchronized <T> T createInstance(Class<T> type) {
        Object instance = instances.get(type);
        if (instance == null) {
            try {
                instance = type.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException(type.getName(), e);
            }
            instances.put(type, instance);
        }
        return type.cast(instance);
    }
}
