package stanford.facepamphlet;

import acm.graphics.GImage;
import acm.util.ErrorException;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import javax.imageio.ImageIO;

/**
 * Static helpers for the values that the repositories store as text.
 */
public final class FPTools {

/** Separates the lines of a multi-line property value */
	public static final String LINE_SEPARATOR = System.lineSeparator();

/**
 * Splits a multi-line value into its lines; a null or empty value has none.
 */
	public static ArrayList<String> splitLines(String str) {
		ArrayList<String> lines = new ArrayList<String>();
		if (str != null && str.length() > 0) {
			lines.addAll(Arrays.asList(str.split("\r\n|\r|\n")));
		}
		return lines;
	}

/**
 * Joins lines into a multi-line value, the inverse of splitLines.
 */
	public static String combineLines(ArrayList<String> lines) {
		return String.join(LINE_SEPARATOR, lines);
	}

/**
 * Packs a value, which may have many lines or be null, into one line that
 * unpackIntoMultipleLines turns back into the same value.
 */
	public static String packIntoSingleLine(String str) {
		if (str == null) return NULL_LINE;
		return str.replace("\\", "\\\\").replace("\n", "\\n").replace("\r", "\\r");
	}

/**
 * Returns the value packed into a line by packIntoSingleLine; a missing
 * line gives null.
 */
	public static String unpackIntoMultipleLines(String line) {
		if (line == null || line.equals(NULL_LINE)) return null;
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < line.length(); i++) {
			char ch = line.charAt(i);
			if (ch == '\\' && i + 1 < line.length()) {
				ch = line.charAt(++i);
				if (ch == 'n') ch = '\n';
				if (ch == 'r') ch = '\r';
			}
			sb.append(ch);
		}
		return sb.toString();
	}

/**
 * Converts a picture into text (a PNG image in Base64) so that it can be
 * stored as a property.
 */
	public static String convertGImageToString(GImage image) {
		int[][] pixels = image.getPixelArray();
		BufferedImage bi = new BufferedImage(pixels[0].length, pixels.length,
											BufferedImage.TYPE_INT_ARGB);
		for (int row = 0; row < pixels.length; row++) {
			bi.setRGB(0, row, pixels[row].length, 1, pixels[row], 0, pixels[row].length);
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			ImageIO.write(bi, "png", out);
		} catch (IOException ex) {
			throw new ErrorException(ex);
		}
		return Base64.getEncoder().encodeToString(out.toByteArray());
	}

/**
 * Converts text made by convertGImageToString back into the picture.
 */
	public static GImage convertStringToGImage(String str) {
		try {
			byte[] png = Base64.getDecoder().decode(str.trim());
			BufferedImage bi = ImageIO.read(new ByteArrayInputStream(png));
			int[][] pixels = new int[bi.getHeight()][bi.getWidth()];
			for (int row = 0; row < pixels.length; row++) {
				bi.getRGB(0, row, pixels[row].length, 1, pixels[row], 0, pixels[row].length);
			}
			return new GImage(pixels);
		} catch (IOException ex) {
			throw new ErrorException(ex);
		}
	}

/* Private constants */

	private static final String NULL_LINE = "\\0";

	private FPTools() {
	}
}
