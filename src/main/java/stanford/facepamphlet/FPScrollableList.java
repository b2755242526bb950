package stanford.facepamphlet;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JScrollPane;

/**
 * A scrolling list of names.  A double-click on a name sends an ActionEvent
 * with the list's action command to its listeners.
 */
public class FPScrollableList extends JScrollPane {

	public FPScrollableList() {
		list.setVisibleRowCount(VISIBLE_ROWS);
		list.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				if (e.getClickCount() == 2) {
					ActionEvent action = new ActionEvent(FPScrollableList.this,
											ActionEvent.ACTION_PERFORMED, actionCommand);
					for (ActionListener listener : listeners) {
						listener.actionPerformed(action);
					}
				}
			}
		});
		setViewportView(list);
	}

/** Adds a name at the end of the list */
	public void add(String name) {
		model.addElement(name);
	}

/** Removes every name */
	public void clear() {
		model.clear();
	}

/** Returns the selected name, or "" if none is selected */
	public String getSelectedName() {
		String name = list.getSelectedValue();
		return (name == null) ? "" : name;
	}

	public void addActionListener(ActionListener listener) {
		listeners.add(listener);
	}

	public void setActionCommand(String command) {
		actionCommand = command;
	}

/* Private constants */

	private static final int VISIBLE_ROWS = 5;

/* Private instance variables */

	private DefaultListModel<String> model = new DefaultListModel<String>();
	private JList<String> list = new JList<String>(model);
	private ArrayList<ActionListener> listeners = new ArrayList<ActionListener>();
	private String actionCommand;
}
