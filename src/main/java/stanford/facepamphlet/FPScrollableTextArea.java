package stanford.facepamphlet;

import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * A scrolling, read-only text area.
 */
public class FPScrollableTextArea extends JScrollPane {

	public FPScrollableTextArea() {
		textArea.setEditable(false);
		setViewportView(textArea);
	}

/** Shows the text from its first line; null shows nothing */
	public void setText(String text) {
		textArea.setText(text);
		textArea.setCaretPosition(0);
	}

/* Private instance variables */

	private JTextArea textArea = new JTextArea(10, 25);
}
