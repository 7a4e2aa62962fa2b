/*
 * Integer resource ids for the camera view: three literal values and one generated layout
 * reference.
 */
package ca.sollanor.bluinkcameraview;

public final class CameraViewResourceIds {
	public static final int ID1 = 2131558634;
	public static final int ID2 = 2131558651;
	public static final int ID3 = 2131558652;
	public static final int autoFitTextureLayout = R.layout.auto_fit_texture_view;
}
