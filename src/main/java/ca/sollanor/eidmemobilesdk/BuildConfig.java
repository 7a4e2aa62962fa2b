package ca.sollanor.eidmemobilesdk;

public final class BuildConfig {
}
