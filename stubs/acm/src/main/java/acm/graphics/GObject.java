/*
 * Stand-in for the acm.* library, which no registry serves here: only what
 * FacePamphlet calls. Something drawn on a program's canvas at a location.
 */
package acm.graphics;

import java.awt.Color;
import java.awt.Graphics;

public abstract class GObject {

	public void setLocation(double x, double y) {
		this.x = x;
		this.y = y;
	}

	public void setColor(Color color) {
		this.color = color;
	}

/** Draws this object */
	public abstract void paint(Graphics g);

	protected double x;
	protected double y;
	protected Color color = Color.BLACK;
}
