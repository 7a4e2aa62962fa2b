// Stand-in for Realm's generated proxy interface of ca.sollanor.eidmemobilesdk.data.realm.preReg.SDKPreregGroup (the annotation processor's
// output for the project's own model; names as the model overrides them): its field accessors.
package io.realm;

public interface f2_2 {
    void A(String name);
    String c();
    String j();
    void v(float priority);
    float G();
    void P(boolean expanded);
    void U(Boolean hidden);
    Boolean I();
    boolean u();
    String s0();
    int h();
    boolean f();
    void k(String title);
    void r(boolean selectable);
    void e(String document);
}
