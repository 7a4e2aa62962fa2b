package ca.sollanor.eidmemobilesdk.databinding;

/**
 * With no members, code can only refer to this type by name.
 */
public final class ViewPagerOnboarding1Binding {
}
