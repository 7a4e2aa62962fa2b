package ca.sollanor.eidmemobilesdk.databinding;

/**
 * Declares no fields or methods, so it binds and inflates no views.
 */
public final class FragmentEidDetailsBinding {
}
