/*
 * Realm-stored document entry, keyed by an Int id, with display fields and status flags. Public
 * getters read through the single-letter accessor overrides, and each override touches one field.
 * It also classifies the stored document type as a photo identity.
 */
package claims

import ca.sollanor.eidmeprotobuf.Protobufs.EidMe.ClaimUtils.DocumentType
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import io.realm.annotations.RealmField
import io.realm.internal.RealmObjectProxy
import io.realm.r1_2

open class DocumentRecord : RealmObject(), r1_2 {

  /**
   * Int primary key held in the "groupUUID" column; among the shown overrides only h() reads it
   * and none writes it.
   */
  @PrimaryKey @RealmField("groupUUID") @JvmField var id = 0
  @JvmField var document: String? = null
  @JvmField var priority = 0f
  @JvmField var name: String? = null
  @JvmField var label: String? = null
  /**
   * The verified and pending flags are private, so outside code sees them only through P/u and
   * r/f.
   */
  private var verified = false
  private var pending = false
  @JvmField var archived: Boolean? = null

  init {
    // Managed Realm proxies need their object context before any field access
    if (this is RealmObjectProxy) {
      (this as RealmObjectProxy).`realm$injectObjectContext`()
    }
    // A new record starts with archived set to false, not null.
    U(false)
  }

  fun isVerified(): Boolean {
    return u()
  }

  fun getDocument(): String? {
    return j()
  }

  fun getId(): Int {
    return h()
  }

  fun getLabel(): String? {
    return c()
  }

  fun getName(): String? {
    return s0()
  }

  fun getPriority(): Float {
    return G()
  }

  /**
   * Returns true when the stored document string equals any of the five DocumentType names. j() is
   * read again for each comparison. Nothing here returns null, despite the nullable return type.
   */
  fun isPhotoIdentity(): Boolean? {
    return j() == DocumentType.DRIVERS_LICENCE.getName() ||
      j() == DocumentType.PHOTO_CARD.getName() ||
      j() ==
      DocumentType.SERVICES_PHOTO_CARD.name ||
      j() ==
      DocumentType.SERVICES_COMBINED_CARD.name ||
      j() == DocumentType.SERVICES_CARD.name
  }

  fun isPending(): Boolean {
    return f()
  }

  fun getArchived(): Boolean? {
    return I()
  }

  override fun h(): Int {
    return id
  }

  override fun e(value: String?) {
    document = value
  }

  override fun j(): String? {
    return document
  }

  override fun v(value: Float) {
    priority = value
  }

  override fun G(): Float {
    return priority
  }

  override fun A(value: String?) {
    name = value
  }

  override fun s0(): String? {
    return name
  }

  override fun k(value: String?) {
    label = value
  }

  override fun c(): String? {
    return label
  }

  override fun P(value: Boolean) {
    verified = value
  }

  override fun u(): Boolean {
    return verified
  }

  override fun f(): Boolean {
    return pending
  }

  override fun r(value: Boolean) {
    pending = value
  }

  override fun U(value: Boolean?) {
    archived = value
  }

  override fun I(): Boolean? {
    return archived
  }
}
