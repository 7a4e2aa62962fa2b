// Stand-in for Realm's generated proxy interface of ca.sollanor.eidmemobilesdk.data.realm.postReg.SDKClaimGroup (the annotation processor's
// output for the project's own model; names as the model overrides them): its field accessors.
package io.realm;

public interface z1_2 {
    void W(String type);
    String O();
    String l();
}
