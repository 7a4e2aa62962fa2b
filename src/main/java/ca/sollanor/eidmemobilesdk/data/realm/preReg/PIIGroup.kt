/*
 * Non-Realm group description used for display. It carries a priority, flags for expansion,
 * selection, hiding and mandatoriness, and it turns its document key into a localized title.
 * getDisplayName is the only method with logic; every other member reads or writes a single field.
 */
package ca.sollanor.eidmemobilesdk.data.realm.preReg

import android.content.Context
import android.util.Log
import ca.sollanor.eidmemobilesdk.R
import ca.sollanor.eidmemobilesdk.helpers.Utils
import ca.sollanor.eidmeprotobuf.Protobufs.EidMe.ClaimUtils
import java.util.Locale
import kotlin.text.capitalize

open class PIIGroup {
    @JvmField var groupId: Int = 0
    @JvmField var document: String? = null
    @JvmField var priority: Float = 0f
    @JvmField var name: String? = null
    @JvmField var title: String? = null
    @JvmField var expanded: Boolean = false
    @JvmField var selectable: Boolean = false
    private var hidden: Boolean = false
    private var mandatory: Boolean = false

    fun isExpanded(): Boolean = expanded

    /**
     * Falls back in order. Without a document or context it returns name, or "" when name is null.
     * The document "phone_information" always maps to the mobile-phone label. Otherwise ClaimUtils
     * supplies a resource name; if there is none, name (or "") is returned.
     */
    fun getDisplayName(context: Context?): String {
        if (document == null || context == null) {
            Log.d(
                "PIIGroup",
                "doc null ${document == null}, ctx null ${context == null}"
            )
            return name ?: ""
        } else if (document == "phone_information") {
            return context.getString(R.string.lbl_phone_number_mobile)
        }

        // document is a mutable property, so the null check above can't smart-cast it; that check
        // is what the !! relies on.
        val displayStringID = ClaimUtils.getGroupStringID(document!!) ?: return name ?: ""
        // The looked-up text is capitalized with the default locale, so a resource reading
        // "address" becomes "Address".
        return Utils.getStringResourceByName(context, displayStringID)
            .capitalize(Locale.getDefault())
    }

    fun getDocument(): String? = document

    fun getGroupId(): Int = groupId

    fun isMandatory(): Boolean = mandatory

    fun getTitle(): String? = title

    fun getName(): String? = name

    fun getPriority(): Float = priority

    fun isSelectable(): Boolean = selectable

    fun isHidden(): Boolean = hidden

    fun setExpanded(expanded: Boolean) {
        this.expanded = expanded
    }

    fun setDocument(document: String?) {
        this.document = document
    }

    fun setGroupId(groupId: Int) {
        this.groupId = groupId
    }

    fun setMandatory(mandatory: Boolean) {
        this.mandatory = mandatory
    }

    fun setSelectable(selectable: Boolean) {
        this.selectable = selectable
    }

    fun setTitle(title: String?) {
        this.title = title
    }

    fun setName(name: String?) {
        this.name = name
    }

    fun setPriority(priority: Float) {
        this.priority = priority
    }

    fun setHidden(hidden: Boolean) {
        this.hidden = hidden
    }

    override fun toString(): String = "id: $groupId\n" +
            "document: ${document}\n" +
            "priority: ${priority}\n" +
            "name: $name"
}
