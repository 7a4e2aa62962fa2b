/*
 * Deletes an entry from a native credential list and returns the remaining list as a non-owning
 * wrapper, or null when it is empty.
 */
package ca.sollanor.sollanor_image_understanding.Native;

public class items {
  public static credentialSetStruct deleteCredentialSet(credentialSetStruct what, credentialSetStruct linked_list) {
    long cPtr = itemsJNI.deleteCredentialSet(credentialSetStruct.getCPtr(what), what, credentialSetStruct.getCPtr(linked_list), linked_list);
    return (cPtr == 0) ? null : new credentialSetStruct(cPtr, false);
  }

}
