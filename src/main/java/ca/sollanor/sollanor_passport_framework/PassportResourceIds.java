/*
 * Passport resource ids: one literal value and the camera overlay drawable reference.
 */
package ca.sollanor.sollanor_passport_framework;

public final class PassportResourceIds {
    public static final int ID = 2131231078;
    public static final int cameraOverlay = ca.sollanor.bluinkcameraview.R.drawable.passport_overlay;
}
