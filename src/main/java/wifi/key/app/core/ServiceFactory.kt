package wifi.key.app.core

/**
 * Hands out one instance per class, made on first request with its no-argument constructor.
 */
class ServiceFactory private constructor() {
    private val instances = HashMap<Class<*>, Any>()

    @Synchronized
    fun <T : Any> createInstance(type: Class<T>): T =
        type.cast(instances.getOrPut(type) { type.getDeclaredConstructor().newInstance() })

    companion object {
        private val instance = ServiceFactory()

        @JvmStatic
        fun getInstance() = instance
    }
}
