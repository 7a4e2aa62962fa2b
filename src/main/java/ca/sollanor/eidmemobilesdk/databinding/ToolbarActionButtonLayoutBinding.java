package ca.sollanor.eidmemobilesdk.databinding;

/**
 * This class declares no fields or methods, so nothing here can be called.
 */
public final class ToolbarActionButtonLayoutBinding {
}
