package ca.sollanor.eidmemobilesdk.databinding;

/**
 * Offers no inflate or bind method, so callers cannot get views through it.
 */
public final class ListItemPiiDocumentBinding {
}
