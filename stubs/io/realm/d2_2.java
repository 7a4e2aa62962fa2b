// Stand-in for Realm's generated proxy interface of ca.sollanor.eidmemobilesdk.data.realm.preReg.SDKPreregClaim (the annotation processor's
// output for the project's own model; names as the model overrides them): its field accessors.
package io.realm;

public interface d2_2 {
    String e0();
    int g();
    byte[] a();
    void Y(String evidenceSource);
    void w(String informationType);
    String i();
    String j();
    String V();
    String c();
    void k(String document);
    String t();
    void i0(String evidenceData);
    Boolean f();
    void X(String identifier);
    void d(int claimType);
    void e(String jurisdiction);
    String m0();
    String C();
    void o0(String inputMethod);
    void m(Boolean hidden);
    void b(byte[] value);
}
