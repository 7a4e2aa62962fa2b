// Stand-in for Realm's generated proxy interface of app.realm.ImageRecord (the annotation processor's
// output for the project's own model; names as the model overrides them): its field accessors.
package io.realm;

public interface t1_2 {
    byte[] a();
    void b(byte[] data);
    Integer p();
    void R(Integer version);
}
