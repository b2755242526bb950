package stanford.facepamphlet;

import acm.gui.TableLayout;
import acm.util.JTFTools;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

/**
 * This class implements the login dialog.  Like all dialogs, the constructor
 * is called only once, but the dialog itself may be invoked and displayed
 * many times.
 */
class FPLoginDialog extends JDialog
						implements ActionListener, MouseListener, KeyListener {
	
/* Constants */
	
	private static final String DIALOG_TITLE = "FacePamphlet Login";
	private static final int DIALOG_WIDTH = 350;
	private static final int DIALOG_HEIGHT = 145;
	private static final int DIALOG_CREATE_USER_HEIGHT = 160;

/* Constructor: FPLoginDialog() */
/**
 * Constructs a new dialog.
 */	
	public FPLoginDialog() {
		super(JTFTools.getEnclosingFrame(JTFTools.getApplet()),
									DIALOG_TITLE, true);
		Container content = getContentPane();
		content.setLayout(new BorderLayout());
		JPanel labelPanel = new JPanel();
		labelPanel.setLayout(new TableLayout(4, 3));
		JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout(new FlowLayout());
		statusLabel = new JLabel(" ", JLabel.CENTER);
		statusLabel.setForeground(Color.RED);
		idField = new JTextField();
		passwordField = new JPasswordField();
		fullNameField = new JTextField();
		fullNameLabel = new JLabel(" Full name: ", JLabel.RIGHT);
		cancelButton = new JButton("Cancel");
		loginButton = new JButton("Login");
		labelPanel.add(statusLabel, "gridwidth=3");
		labelPanel.add(new JLabel("Id: ", JLabel.RIGHT));
		labelPanel.add(idField, "weightx=1");
		labelPanel.add(new JLabel(" "));
		labelPanel.add(new JLabel("  Password: ", JLabel.RIGHT));
		labelPanel.add(passwordField, "weightx=1");
		labelPanel.add(new JLabel(" "));
		labelPanel.add(fullNameLabel);
		labelPanel.add(fullNameField);
		labelPanel.add(new JLabel(" "));
		buttonPanel.add(cancelButton);
		buttonPanel.add(loginButton);
		cancelButton.addActionListener(this);
		loginButton.addActionListener(this);
		idField.addActionListener(this);
		idField.addMouseListener(this);
		idField.addKeyListener(this);
		passwordField.addActionListener(this);
		passwordField.addMouseListener(this);
		passwordField.addKeyListener(this);
		content.add(buttonPanel, BorderLayout.SOUTH);
		content.add(labelPanel, BorderLayout.CENTER);
		setSize(DIALOG_WIDTH, DIALOG_HEIGHT);
		setLocationRelativeTo(getOwner());
	}
	
/**
 * Displays a message in the error display area of the dialog.
 */
	public void setStatus(String status) {
		if (status == null || status.equals(" ")) status = " ";
		statusLabel.setText(status);
	}
	
/**
 * Queries the ID field
 */
	public String getId() {
		return idField.getText();
	}
	
/**
 * Sets the ID field
 */
	public void setId(String id) {
		idField.setText(id);
	}
	
/**
 * Queries the password field
 */
	public String getPassword() {
		return new String(passwordField.getPassword());
	}
	
/**
 * Sets the password field
 */
	public void setPassword(String password) {
		passwordField.setText(password);
	}
	
/**
 * Queries the name field
 */
	public String getFullName() {
		return  fullNameField.getText();
	}
	
	/**
	 * Sets the full name field
	 */
	public void setFullName(String name) {
		fullNameField.setText(name);
	}
	
/**
 * Displays the dialog in response to a user request to log in.  If the
 * user cancels the dialog, this method returns <code>false</code>.
 */
	public boolean popupLoginDialog() {
		idField.setEditable(true);
		fullNameLabel.setVisible(false);
		fullNameField.setVisible(false);
		loginButton.setText("Login");
		ok = false;
		setVisible(true);
		return ok;
	}
	
/**
 * Displays the dialog in response to a user request to create
 * a new account.  If the user cancels the dialog, this method
 * returns <code>false</code>.
 */
	public boolean popupCreateDialog() {
		idField.setEditable(false);
		statusLabel.setText("That id doesn't exist.  Create it?");
		fullNameLabel.setVisible(true);
		fullNameField.setVisible(true);
		loginButton.setText("Create");
		setSize(DIALOG_WIDTH, DIALOG_CREATE_USER_HEIGHT);
		validate();
		ok = false;
		setVisible(true);
		return ok;
	}
	
/* Private instance variables */
	
	private JTextField idField;
	private JPasswordField passwordField;
	private JTextField fullNameField;
	private JLabel fullNameLabel;
	private JLabel statusLabel;
	private JButton cancelButton;
	private JButton loginButton;
	
/* Whether the dialog was confirmed rather than cancelled */
	
	private boolean ok;

/* ActionListener interface */
	
	public void actionPerformed(ActionEvent e) {
		ok = true;
		if (e.getSource() == cancelButton) {
			idField.setText("");
			passwordField.setText("");
			fullNameField.setText("");
			ok = false;
		}
		setVisible(false);
	}
	
/* MouseListener interface */
	
	public void mouseClicked(MouseEvent e) { }
	public void mouseEntered(MouseEvent e) { }
	public void mouseExited(MouseEvent e) { }
	public void mouseReleased(MouseEvent e) { }
	
	public void mousePressed(MouseEvent e) {
		setStatus(" ");
	}
	
/* KeyListener interface */
	
	public void keyPressed(KeyEvent e) {
		setStatus(" ");
	}
	
	public void keyReleased(KeyEvent e) { }
	
	public void keyTyped(KeyEvent e) { }
	
}
