package ca.sollanor.eidmemobilesdk.databinding;

/**
 * Empty body: only Java's implicit constructor exists, and it holds no views.
 */
public final class ListItemMoreDocumentsBinding {
}
