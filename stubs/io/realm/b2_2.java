// Stand-in for Realm's generated proxy interface of ca.sollanor.eidmemobilesdk.data.realm.postReg.SDKPostregClaim (the annotation processor's
// output for the project's own model; names as the model overrides them): its field accessors.
package io.realm;

public interface b2_2 {
    boolean Q();
    void z(boolean selfManaged);
    void u0(String label);
    void H(boolean flagged);
    boolean f0();
    int g();
    void d(int type);
    byte[] a();
    void b(byte[] value);
    void M(byte[] saltValue);
    byte[] N();
    String i();
    String g0();
    String h();
    void B(String groupUUID);
}
