/*
 * Native entry points taking raw addresses, each paired with its wrapper object.
 */
package ca.sollanor.sollanor_image_understanding.Native;

public class itemsJNI {

  public final static native void delete_credentialSetStruct(long jarg1);
  public final static native long deleteCredentialSet(long jarg1, credentialSetStruct jarg1_, long jarg2, credentialSetStruct jarg2_);
}
