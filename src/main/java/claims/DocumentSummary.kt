/*
 * Non-persisted snapshot of a document with non-null flags and an extra hidden flag.
 */
package claims

open class DocumentSummary {
  var id = 0
  var document: String? = null
  var priority = 0f
  var name: String? = null
  var label: String? = null
  var verified = false
  var pending = false
  var archived = false
  var hidden = false

  /**
   * Prints only id, document, priority and name; the flags and label are left out.
   */
  override fun toString(): String {
    return (
      "id: $id\n" +
        "document: $document\n" +
        "priority: $priority\n" +
        "name: $name"
      )
  }
}
