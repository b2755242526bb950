/*
 * Stand-in for the acm.* library, which no registry serves here: only what
 * FacePamphlet calls. A grid that components fill row by row, left to right;
 * a constraint string such as "gridwidth=3 weightx=1" shapes each cell.
 */
package acm.gui;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

public class TableLayout extends GridBagLayout {

	public TableLayout(int rows, int columns) {
		this.columns = columns;
	}

	@Override
	public void addLayoutComponent(Component comp, Object constraints) {
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.fill = GridBagConstraints.BOTH;
		if (constraints != null) {
			for (String pair : constraints.toString().trim().split("\\s+")) {
				String[] keyValue = pair.split("=");
				if (keyValue[0].equals("gridwidth")) gbc.gridwidth = Integer.parseInt(keyValue[1]);
				if (keyValue[0].equals("weightx")) gbc.weightx = Double.parseDouble(keyValue[1]);
				if (keyValue[0].equals("weighty")) gbc.weighty = Double.parseDouble(keyValue[1]);
			}
		}
		gbc.gridx = cell % columns;
		gbc.gridy = cell / columns;
		cell += gbc.gridwidth;
		super.addLayoutComponent(comp, gbc);
	}

	private int columns;
	private int cell;
}
