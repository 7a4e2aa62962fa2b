/*
 * Realm-stored pre-registration group keyed by an integer group id. Public getters and setters
 * forward to short-named overrides over the backing fields, and setGroupId goes one step further
 * through the open assignGroupId. Construction only sets hidden to false; every other field keeps
 * its declaration default until a setter runs.
 */
package ca.sollanor.eidmemobilesdk.data.realm.preReg

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import io.realm.annotations.RealmField
import io.realm.f2_2

/**
 * Realm data object.
 */
open class SDKPreregGroup(

) : RealmObject(), f2_2 {

    /**
     * Takes no constructor arguments and has no mandatory field, unlike PIIGroup. Everything is
     * filled through setters. The names in the file, which queries ("added") and the initial
     * groups' JSON (ClaimUtils.getInitPiiGroups) use, are given by @RealmField.
     */
    @PrimaryKey @RealmField("groupUUID") @JvmField var groupId: Int = 0
    @JvmField var document: String? = null
    @JvmField var priority: Float = 0f
    @JvmField var name: String? = null
    /**
     * Stored as "jurisdiction", though it is read and written here as title through c, k, getTitle
     * and setTitle.
     */
    @RealmField("jurisdiction") @JvmField var title: String? = null
    /**
     * Stored as "added"; setExpanded and isExpanded reach it through P and u.
     */
    @RealmField("added") private var expanded: Boolean = false
    private var selectable: Boolean = false
    @RealmField("isHidden") @JvmField var hidden: Boolean? = null

    override fun A(d: String?){ this.name = d}
    override fun c(): String? = title
    override fun j(): String? = document
    override fun v(priority: Float) {
        this.priority = priority
    }

    override fun G(): Float = priority


    override fun P(expanded: Boolean) {
        this.expanded = expanded
    }

    override fun U(hidden: Boolean?) {
        this.hidden = hidden
    }

    override fun I(): Boolean? = hidden

    override fun u(): Boolean = expanded

    override fun s0(): String? = name

    override fun h(): Int = groupId

    override fun f(): Boolean = selectable

    override fun k(title: String?) {
        this.title = title
    }

    override fun r(selectable: Boolean) {

            this.selectable = selectable

    }

    override fun e( document: String?) {
        this.document = document
    }

    // Writes the group id field directly
    open fun assignGroupId(groupId: Int) {
        this.groupId = groupId
    }

    fun isExpanded(): Boolean = u()

    fun getDocument(): String? = j()

    fun getGroupId(): Int = h()

    fun getTitle(): String? = c()

    fun getName(): String? = s0()

    fun getPriority(): Float = G()

    fun isSelectable(): Boolean = f()

    fun getHidden(): Boolean? = I()

    fun setExpanded(expanded: Boolean) {
        P(expanded)
    }

    fun setDocument(document: String?) {
        e(document)
    }

    /**
     * Goes through the open assignGroupId, so a subclass override of that method also governs this
     * setter.
     */
    fun setGroupId(groupId: Int) {
        assignGroupId(groupId)
    }

    fun setSelectable(selectable: Boolean) {
        r(selectable)
    }

    fun setTitle(title: String?) {
        k(title)
    }

    fun setName(name: String?) {
        A(name)
    }

    fun setPriority(priority: Float) {
        v(priority)
    }

    fun setHidden(hidden: Boolean?) {
        U(hidden)
    }

    init {
        // hidden is declared null, so this makes new groups report false; setHidden(null) can
        // still bring back null.
        U(false)
    }
}
