/*
 * Stand-in for the acm.* library, which no registry serves here: only what
 * FacePamphlet calls. A line of text; its location is the start of its baseline.
 */
package acm.graphics;

import java.awt.Font;
import java.awt.Graphics;

public class GLabel extends GObject {

	public GLabel(String label) {
		this.label = label;
	}

	public String getLabel() {
		return label;
	}

/** Sets the font from a name such as "Dialog-bold-16" */
	public void setFont(String name) {
		font = Font.decode(name);
	}

	@Override
	public void paint(Graphics g) {
		g.setColor(color);
		g.setFont(font);
		g.drawString(label, (int) Math.round(x), (int) Math.round(y));
	}

	private String label;
	private Font font = Font.decode("Dialog-12");
}
