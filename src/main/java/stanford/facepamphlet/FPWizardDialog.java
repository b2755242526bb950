package stanford.facepamphlet;

import acm.gui.TableLayout;
import acm.util.ErrorException;
import acm.util.JTFTools;

import java.awt.Color;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;

/**
 * The administrator ("wizard") dialog, opened with Ctrl+Shift+W in the
 * program's window.  It lists the users and, for a repository server, the
 * connected clients, which it can stop, and can reboot the server.
 */
class FPWizardDialog extends JDialog implements ActionListener {

/**
 * Adds the key stroke that opens the dialog for this repository to the
 * program's window, once.  Does nothing where there is no window.
 */
	public static void addWizardDialog(final FPRepository repository) {
		final Frame frame = JTFTools.getEnclosingFrame(JTFTools.getApplet());
		if (!(frame instanceof JFrame)) return;
		JRootPane root = ((JFrame) frame).getRootPane();
		if (root.getActionForKeyStroke(WIZARD_KEY) != null) return;
		root.registerKeyboardAction(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				new FPWizardDialog(frame, repository).setVisible(true);
			}
		}, WIZARD_KEY, JComponent.WHEN_IN_FOCUSED_WINDOW);
	}

	private FPWizardDialog(Frame owner, FPRepository repository) {
		super(owner, DIALOG_TITLE, false);
		this.repository = repository;
		setLayout(new TableLayout(0, 1));
		statusLabel.setForeground(Color.RED);
		add(new JLabel("Users:"));
		add(new JScrollPane(usersList), "weightx=1 weighty=1");
		if (repository instanceof FPNetworkRepository) {
			add(new JLabel("Clients:"));
			add(new JScrollPane(clientsList), "weightx=1 weighty=1");
			add(stopButton);
			add(rebootButton);
			stopButton.addActionListener(this);
			rebootButton.addActionListener(this);
		}
		add(statusLabel);
		refresh();
		setSize(DIALOG_WIDTH, DIALOG_HEIGHT);
		setLocationRelativeTo(owner);
	}

/* ActionListener interface: the Stop client and Reboot server buttons */

	public void actionPerformed(ActionEvent e) {
		FPNetworkRepository server = (FPNetworkRepository) repository;
		try {
			if (e.getSource() == stopButton) {
				server.stopClient(clientsList.getSelectedValue());
			} else {
				server.rebootServer();
			}
		} catch (ErrorException ex) {
			statusLabel.setText(ex.getMessage());
			return;
		}
		refresh();
	}

/* Private methods */

	private void refresh() {
		try {
			statusLabel.setText(" ");
			usersList.setListData(repository.getUsers());
			if (repository instanceof FPNetworkRepository) {
				clientsList.setListData(((FPNetworkRepository) repository).getClients());
			}
		} catch (ErrorException ex) {
			statusLabel.setText(ex.getMessage());
		}
	}

/* Private constants */

	private static final KeyStroke WIZARD_KEY = KeyStroke.getKeyStroke("ctrl shift W");
	private static final String DIALOG_TITLE = "FacePamphlet Wizard";
	private static final int DIALOG_WIDTH = 300;
	private static final int DIALOG_HEIGHT = 400;

/* Private instance variables */

	private FPRepository repository;
	private JList<String> usersList = new JList<String>();
	private JList<String> clientsList = new JList<String>();
	private JButton stopButton = new JButton("Stop client");
	private JButton rebootButton = new JButton("Reboot server");
	private JLabel statusLabel = new JLabel(" ");
}
