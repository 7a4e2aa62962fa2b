// Stand-in for Realm's generated proxy interface of app.realm.DocumentRecord (the annotation processor's
// output for the project's own model; names as the model overrides them): its field accessors.
package io.realm;

public interface v1_2 {
    String q0();
    long d0();
    String b0();
    long h0();
    boolean n0();
    String E();
    String y();
    String t0();
    byte[] L();
    byte[] S();
    RealmList<app.realm.ImageRecord> n();
    RealmList<app.realm.ImageRecord> p0();
    String s();
    String o();
    void k0(long createdAt);
    void K(String number);
    void a0(boolean valid);
    void c0(long expiry);
    void l0(String note);
    void D(String status);
    void Z(String remark);
    void v0(String comment);
    void r0(RealmList<app.realm.ImageRecord> pages);
    void x(Boolean verified);
    void T(RealmList<app.realm.ImageRecord> attachments);
    Boolean j0();
    void q(String lastName);
    void J(byte[] photo);
    void F(byte[] signature);
}
