package descriptors;

import kotlin.reflect.jvm.internal.impl.descriptors.a_2;

public final class DescriptorTypes {
    /**
     * One shared instance is built once and returned on every call.
     */
    private static final a_2.a_3<SimpleDescriptor> descriptorType = new a_2.a_3<SimpleDescriptor>() {};

    /**
     * Returns the same object each time, so identity comparisons between callers hold.
     */
    public static final a_2.a_3<SimpleDescriptor> getDescriptorType() {
        return descriptorType;
    }
}
