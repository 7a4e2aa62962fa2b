package ca.sollanor.shadows;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stand-in for the native library's memory: the shadows keep each "native struct" as a Java
 * object here, and hand its handle to the wrappers as their pointer (0 stays null).
 */
final class NativeHeap {
    private static final Map<Long, Object> objects = new ConcurrentHashMap<>();
    private static final AtomicLong next = new AtomicLong(0x1000);

    static long put(Object o) {
        if (o == null) return 0;
        long handle = next.getAndAdd(8);
        objects.put(handle, o);
        return handle;
    }

    @SuppressWarnings("unchecked")
    static <T> T get(long handle) {
        return handle == 0 ? null : (T) objects.get(handle);
    }

    static void free(long handle) {
        objects.remove(handle);
    }

    private NativeHeap() {
    }
}
