/*
 * Holds shared window sizes, fonts, a message color and layout offsets as interface fields, which
 * Java makes public static final, so implementing classes can use them unqualified.
 */
package stanford.facepamphlet;

import java.awt.Color;

public interface FPConstants {

/* Layout parameters */
	
	public int APPLICATION_WIDTH = 1000;
	public int APPLICATION_HEIGHT = 680;
	
	/**
	 * Font strings use the family-style-size form, so "Dialog-bold-16" means bold 16-point Dialog.
	 */
	public String NAME_FONT = "Dialog-24";
	public String IMAGE_FONT = "Dialog-24";
	public String STATUS_FONT = "Dialog-bold-16";
	public String INFO_MESSAGE_FONT = "Dialog-14";
	public Color INFO_MESSAGE_COLOR = Color.RED;
	
	public double MAX_IMAGE_HEIGHT = 200;
	public double LEFT_MARGIN = 20;
	public double RIGHT_MARGIN = 20;
	public double TOP_MARGIN = 20;
	public double BOTTOM_MARGIN = 20;
	public double IMAGE_TOP = 50;
	public double STATUS_TOP = 270;
}
