/*
 * Plain mutable carrier that PassportCallback.onSuccess receives. Every field starts null and
 * stays null until its setter runs. Each of the private fields has one getter and one setter that
 * read or assign it directly, with no trimming, parsing, validation or copying, so callers get
 * back exactly what they stored. The Base64 fields stay encoded here, and nothing is synchronized.
 */
package ca.sollanor.passport;

import android.graphics.Bitmap;

/**
 * What a passport read returns: the holder's data, the data groups as Base64, the Active
 * Authentication challenge and response, and the photo. Any field may be null.
 */
public class PassportData {
    /**
     * The name parts are separate strings and no member joins them, so a full name has to be built
     * from whichever parts are non-null.
     */
    private String firstName;
    private String lastName;
    private String middleName;
    /**
     * These are free text: no enum or date type constrains gender, nationality or issue date, so
     * their format is whatever the caller of the setters supplies.
     */
    private String gender;
    private String nationality;
    private String placeOfIssue;
    private String issueDate;
    private String issuingAuthority;
    /**
     * These are stored as given; the class gives them no meaning and does not relate them to each
     * other or to the name fields.
     */
    private String documentCode;
    private String personalData;
    private String option1;
    private String option2;
    /**
     * These are kept as Base64 text rather than bytes, so they pass through as strings, and each
     * is null when it was never set.
     */
    private String dg1_b64;
    private String dg2_b64;
    private String dg12_b64;
    private String dg14_b64;
    private String dg15_b64;
    private String sodFile_b64;
    /**
     * The challenge and response are Strings too, with no encoding enforced here.
     */
    private String signedChallenge;
    private String signedResponse;
    /**
     * This is the only field holding an Android object.
     */
    private Bitmap photo;

    public String getFirstName() {
        return firstName;
    }

    /**
     * Setters accept null, which puts a field back in its unset state, so the matching getter
     * returns null again.
     */
    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getMiddleName() {
        return middleName;
    }

    public void setMiddleName(String middleName) {
        this.middleName = middleName;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getNationality() {
        return nationality;
    }

    public void setNationality(String nationality) {
        this.nationality = nationality;
    }

    public String getPlaceOfIssue() {
        return placeOfIssue;
    }

    public void setPlaceOfIssue(String placeOfIssue) {
        this.placeOfIssue = placeOfIssue;
    }

    public String getIssueDate() {
        return issueDate;
    }

    public void setIssueDate(String issueDate) {
        this.issueDate = issueDate;
    }

    public String getIssuingAuthority() {
        return issuingAuthority;
    }

    public void setIssuingAuthority(String issuingAuthority) {
        this.issuingAuthority = issuingAuthority;
    }

    public String getDocumentCode() {
        return documentCode;
    }

    public void setDocumentCode(String documentCode) {
        this.documentCode = documentCode;
    }

    public String getPersonalData() {
        return personalData;
    }

    public void setPersonalData(String personalData) {
        this.personalData = personalData;
    }

    public String getOption1() {
        return option1;
    }

    public void setOption1(String option1) {
        this.option1 = option1;
    }

    public String getOption2() {
        return option2;
    }

    public void setOption2(String option2) {
        this.option2 = option2;
    }

    public String getDg1_b64() {
        return dg1_b64;
    }

    public void setDg1_b64(String dg1_b64) {
        this.dg1_b64 = dg1_b64;
    }

    public String getDg2_b64() {
        return dg2_b64;
    }

    public void setDg2_b64(String dg2_b64) {
        this.dg2_b64 = dg2_b64;
    }

    public String getDg12_b64() {
        return dg12_b64;
    }

    public void setDg12_b64(String dg12_b64) {
        this.dg12_b64 = dg12_b64;
    }

    public String getDg14_b64() {
        return dg14_b64;
    }

    public void setDg14_b64(String dg14_b64) {
        this.dg14_b64 = dg14_b64;
    }

    public String getDg15_b64() {
        return dg15_b64;
    }

    public void setDg15_b64(String dg15_b64) {
        this.dg15_b64 = dg15_b64;
    }

    public String getSodFile_b64() {
        return sodFile_b64;
    }

    public void setSodFile_b64(String sodFile_b64) {
        this.sodFile_b64 = sodFile_b64;
    }

    public String getSignedChallenge() {
        return signedChallenge;
    }

    public void setSignedChallenge(String signedChallenge) {
        this.signedChallenge = signedChallenge;
    }

    public String getSignedResponse() {
        return signedResponse;
    }

    public void setSignedResponse(String signedResponse) {
        this.signedResponse = signedResponse;
    }

    /**
     * This returns the same Bitmap reference that setPhoto stored, so recycling it through one
     * holder affects every other reference to it.
     */
    public Bitmap getPhoto() {
        return photo;
    }

    public void setPhoto(Bitmap photo) {
        this.photo = photo;
    }
}
