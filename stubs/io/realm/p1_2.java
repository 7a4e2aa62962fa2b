// Stand-in for Realm's generated proxy interface of claims.ClaimRecord (the annotation processor's
// output for the project's own model; names as the model overrides them): its field accessors.
package io.realm;

public interface p1_2 {
    void X(String identifier);
    int g();
    void d(int type);
    byte[] a();
    void b(byte[] value);
    void i0(String evidenceData);
    String C();
    void o0(String inputMethod);
    String m0();
    void w(String informationType);
    String c();
    void k(String jurisdiction);
    String i();
    void e(String document);
    String j();
    void Y(String evidenceSource);
    String V();
    String t();
    String e0();
    void m(Boolean hidden);
    Boolean f();
}
