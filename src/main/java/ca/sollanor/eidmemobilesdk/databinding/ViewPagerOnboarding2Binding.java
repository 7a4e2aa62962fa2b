package ca.sollanor.eidmemobilesdk.databinding;

/**
 * The class body is empty; it adds no state or behaviour.
 */
public final class ViewPagerOnboarding2Binding {
}
