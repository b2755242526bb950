/*
 * Stand-in for the acm.* library, which no registry serves here: only what
 * FacePamphlet calls. A picture, drawn at its location in its (scaled) size.
 */
package acm.graphics;

import acm.util.ErrorException;

import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import javax.imageio.ImageIO;

public class GImage extends GObject {

/** Reads the picture in the named file; throws ErrorException when it cannot */
	public GImage(String name) {
		try {
			image = ImageIO.read(new File(name));
		} catch (IOException ex) {
			image = null;
		}
		if (image == null) throw new ErrorException("Cannot open image file " + name);
		width = image.getWidth();
		height = image.getHeight();
	}

/** Makes a picture from ARGB pixels, indexed [row][column] */
	public GImage(int[][] pixels) {
		height = pixels.length;
		width = pixels[0].length;
		image = new BufferedImage((int) width, (int) height, BufferedImage.TYPE_INT_ARGB);
		for (int row = 0; row < height; row++) {
			image.setRGB(0, row, (int) width, 1, pixels[row], 0, (int) width);
		}
	}

/** Returns the picture's ARGB pixels, indexed [row][column] */
	public int[][] getPixelArray() {
		int[][] pixels = new int[image.getHeight()][image.getWidth()];
		for (int row = 0; row < pixels.length; row++) {
			image.getRGB(0, row, pixels[row].length, 1, pixels[row], 0, pixels[row].length);
		}
		return pixels;
	}

	public double getWidth() {
		return width;
	}

	public double getHeight() {
		return height;
	}

	public void scale(double factor) {
		width *= factor;
		height *= factor;
	}

	@Override
	public void paint(Graphics g) {
		g.drawImage(image, (int) Math.round(x), (int) Math.round(y),
				(int) Math.round(width), (int) Math.round(height), null);
	}

	private BufferedImage image;
	private double width;
	private double height;
}
