/*
 * Realm-stored form of a claim, keyed by claimUuid. Public getters and the constructor go through
 * the single-letter accessor overrides rather than the fields themselves. Each override reads or
 * writes exactly one backing field. Only the claim UUID has a named public setter; the other
 * fields are written through the overrides.
 */
package claims

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import io.realm.annotations.RealmField
import io.realm.internal.RealmObjectProxy
import io.realm.p1_2

open class ClaimRecord(
  identifier: String = "",
  _type: Int = 0,
  value: ByteArray? = null,
  claimUUID: String = ""
) :
    RealmObject(), p1_2 {

  @JvmField var identifier: String? = null
  /**
   * Stored in the "claimType" column; the constructor's _type argument arrives here through d().
   */
  @RealmField("claimType") @JvmField var type: Int = 0
  @JvmField var value: ByteArray? = null
  /**
   * Primary key, stored under the column name "claimUUID", so two records with the same UUID refer
   * to the same stored row.
   */
  @PrimaryKey @RealmField("claimUUID") @JvmField var claimUuid: String? = null
  @JvmField var document: String? = null
  @JvmField var jurisdiction: String? = null
  @JvmField var evidenceSource: String? = null
  @JvmField var inputMethod: String? = null
  @JvmField var informationType: String? = null
  @JvmField var evidenceData: String? = null
  /**
   * Declared null, but the init block sets it to false, so a newly built record reports false
   * rather than null.
   */
  @JvmField var hidden: Boolean? = null

  init {
    // Managed Realm proxies need their object context before any field access
    if (this is RealmObjectProxy) {
      (this as RealmObjectProxy).`realm$injectObjectContext`()
    }
    // Constructor arguments are applied through the accessor overrides only after the context
    // injection above, so a managed proxy sees them in its own storage.
    X(identifier)
    d(_type)
    b(value)
    setClaimUuid(claimUUID)
    // The hidden flag always starts false; callers cannot set it at construction.
    m(false)
  }

  open fun getType(): Int {
    return g()
  }

  /**
   * Writes the field directly, unlike the other writes in init, which go through an override.
   */
  open fun setClaimUuid(value: String?) {
    claimUuid = value
  }

  open fun getClaimUuid(): String? {
    return i()
  }

  /**
   * The getters from here to getHidden are thin wrappers; each one calls the override that returns
   * the matching field.
   */
  fun getDocument(): String? {
    return j()
  }

  fun getEvidenceData(): String? {
    return t()
  }

  fun getEvidenceSource(): String? {
    return V()
  }

  fun getIdentifier(): String? {
    return e0()
  }

  fun getInformationType(): String? {
    return m0()
  }

  fun getInputMethod(): String? {
    return C()
  }

  fun getJurisdiction(): String? {
    return c()
  }

  open fun getValue(): ByteArray? {
    return a()
  }

  fun getHidden(): Boolean? {
    return f()
  }

  override fun X(value: String?) {
    identifier = value
  }

  override fun g(): Int {
    return type
  }

  override fun d(value: Int) {
    type = value
  }

  override fun a(): ByteArray? {
    return value
  }

  override fun b(value: ByteArray?) {
    this.value = value
  }

  override fun i0(value: String?) {
    evidenceData = value
  }

  override fun C(): String? {
    return inputMethod
  }

  override fun o0(value: String?) {
    inputMethod = value
  }

  override fun m0(): String? {
    return informationType
  }

  override fun w(value: String?) {
    informationType = value
  }

  override fun c(): String? {
    return jurisdiction
  }

  override fun k(value: String?) {
    jurisdiction = value
  }

  override fun i(): String? {
    return claimUuid
  }

  override fun e(value: String?) {
    document = value
  }

  override fun j(): String? {
    return document
  }

  override fun Y(value: String?) {
    evidenceSource = value
  }

  override fun V(): String? {
    return evidenceSource
  }

  override fun t(): String? {
    return evidenceData
  }

  override fun e0(): String? {
    return identifier
  }

  override fun m(value: Boolean?) {
    hidden = value
  }

  override fun f(): Boolean? {
    return hidden
  }
}
