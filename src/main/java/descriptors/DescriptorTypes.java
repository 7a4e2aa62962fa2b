/*
 * Provides one shared user-data key, typed to SimpleDescriptor, for attaching data to callable
 * descriptors.
 */
package descriptors;

import kotlin.reflect.jvm.internal.impl.descriptors.CallableDescriptor;

public final class DescriptorTypes {
    /**
     * Built once, so every getter call returns this same key instance.
     */
    private static final CallableDescriptor.UserDataKey<SimpleDescriptor> descriptorType = new CallableDescriptor.UserDataKey<SimpleDescriptor>() {};

    public static final CallableDescriptor.UserDataKey<SimpleDescriptor> getDescriptorType() {
        return descriptorType;
    }
}
