/*
 * Stand-in for the acm.* library, which no registry serves here: only what
 * FacePamphlet calls. Finds the running program and its window.
 */
package acm.util;

import java.awt.Component;
import java.awt.Frame;

public class JTFTools {

/** Returns the running program, or null if there is none */
	public static Component getApplet() {
		return applet;
	}

/** Records the running program; called when a program starts */
	public static void setApplet(Component program) {
		applet = program;
	}

/** Returns the window that holds comp, or null if there is none */
	public static Frame getEnclosingFrame(Component comp) {
		while (comp != null && !(comp instanceof Frame)) {
			comp = comp.getParent();
		}
		return (Frame) comp;
	}

	private static Component applet;
}
