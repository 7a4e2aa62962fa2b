package app.realm

import io.realm.RealmList
import io.realm.RealmObject
import io.realm.internal.RealmObjectProxy
import io.realm.v1_2

/**
 * Realm model of a document kept in the history.
 * Properties:
 * [title] the title of the document
 * [createdAt] when the record was created
 * [number] the document number
 * [lastName] the holder's last name
 * [verified] whether the document is verified
 * [valid] whether the document is valid
 * [expiry] the document's expiry date
 * [photo] the photograph as bytes
 * [signature] the signature as bytes
 * [note] an optional note
 * [status] the status of the document
 * [pages] images of the document's pages
 * [attachments] any attached images
 */
open class DocumentRecord : RealmObject(), v1_2 {

    /**
     * Only runs for Realm proxy instances; plain unmanaged objects skip it.
     */
    init {
        if (this is RealmObjectProxy) {
            (this as RealmObjectProxy).`realm$injectObjectContext`()
        }
    }

    /**
     * title, number and status default to empty strings, while lastName, note, remark and comment
     * default to null, so readers must handle both.
     */
    var title: String? = ""
    /**
     * createdAt and expiry default to 0 and have no null state.
     */
    var createdAt: Long = 0
    var number: String? = ""
    var lastName: String? = null
    /**
     * verified is nullable, unlike valid, so it can stay undecided; it is read through j0 and set
     * through x.
     */
    var verified: Boolean? = null
    var valid: Boolean = false
    var expiry: Long = 0
    /**
     * Raw bytes, stored as given with no format check here.
     */
    var photo: ByteArray? = null
    var signature: ByteArray? = null
    var note: String? = null
    var status: String? = ""
    /**
     * Both lists start null rather than empty, so code reading n or p0 must handle null.
     */
    var pages: RealmList<ImageRecord>? = null
    var attachments: RealmList<ImageRecord>? = null
    var remark: String? = null
    var comment: String? = null


    /**
     * Get the title
     */
    override fun q0(): String? {
        return title
    }

    /**
     * Get time of document's creation
     */
    override fun d0(): Long {
        return createdAt
    }

    /**
     * Get document number
     */
    override fun b0(): String? {
        return number
    }

    /**
     * Get document expiry
     */
    override fun h0(): Long {
        return expiry
    }

    /**
     * Returns whether the document is valid
     */
    override fun n0(): Boolean {
        return valid
    }

    /**
     * Returns the note (if any)
     */
    override fun E(): String? {
        return note
    }

    /**
     * Returns the status (if any)
     */
    override fun y(): String? {
        return status
    }

    override fun t0(): String? {
        return lastName
    }

    override fun L(): ByteArray? {
        return photo
    }

    override fun S(): ByteArray? {
        return signature
    }

    override fun n(): RealmList<ImageRecord>? {
        return pages
    }

    override fun p0(): RealmList<ImageRecord>? {
        return attachments
    }

    override fun s(): String? {
        return remark
    }

    override fun o(): String? {
        return comment
    }

    override fun k0(createdAt: Long) {
        this.createdAt = createdAt
    }

    override fun K(number: String?) {
        this.number = number
    }

    override fun a0(valid: Boolean) {
        this.valid = valid
    }

    override fun c0(expiry: Long) {
        this.expiry = expiry
    }

    override fun l0(note: String?) {
        this.note = note
    }

    override fun D(status: String?) {
        this.status = status
    }

    override fun Z(remark: String?) {
        this.remark = remark
    }

    override fun v0(comment: String?) {
        this.comment = comment
    }

    override fun r0(pages: RealmList<ImageRecord>?) {
        this.pages = pages
    }

    override fun x(verified: Boolean?) {
        this.verified = verified
    }

    override fun T(attachments: RealmList<ImageRecord>?) {
        this.attachments = attachments
    }

    override fun j0(): Boolean? {
        return this.verified
    }

    /**
     * Set the last name
     */
    override fun q(lastName: String?) {
        this.lastName = lastName
    }

    override fun J(photo: ByteArray?) {
        this.photo = photo
    }

    override fun F(signature: ByteArray?) {
        this.signature = signature
    }

}
