package ca.sollanor.shadows;

import ca.sollanor.sollanor_image_understanding.Native.credentialSetStruct;
import ca.sollanor.sollanor_image_understanding.Native.itemsJNI;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the credential-list part of the native library MobileCrypto: removes a credential
 * from the linked list kept by {@link ShadowFIDO2JNI} and returns the list's new head.
 */
@Implements(itemsJNI.class)
public class ShadowItemsJNI {
    @Implementation
    protected static long deleteCredentialSet(long what, credentialSetStruct what_, long list, credentialSetStruct list_) {
        ShadowFIDO2JNI.Credential target = NativeHeap.get(what);
        ShadowFIDO2JNI.Credential head = NativeHeap.get(list);
        if (target == null || head == null) return list;
        if (head == target) {
            head = head.next;
        } else {
            for (ShadowFIDO2JNI.Credential c = head; c.next != null; c = c.next) {
                if (c.next == target) {
                    c.next = target.next;
                    break;
                }
            }
        }
        target.next = null;
        NativeHeap.free(what);
        return head == null ? 0 : head.handle;
    }

    @Implementation
    protected static void delete_credentialSetStruct(long p) {
        NativeHeap.free(p);
    }
}
