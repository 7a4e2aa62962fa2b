// Stand-in for Realm's generated proxy interface of claims.DocumentRecord (the annotation processor's
// output for the project's own model; names as the model overrides them): its field accessors.
package io.realm;

public interface r1_2 {
    int h();
    void e(String document);
    String j();
    void v(float priority);
    float G();
    void A(String name);
    String s0();
    void k(String label);
    String c();
    void P(boolean verified);
    boolean u();
    boolean f();
    void r(boolean pending);
    void U(Boolean archived);
    Boolean I();
}
