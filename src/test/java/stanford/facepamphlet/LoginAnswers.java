package stanford.facepamphlet;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.lang.reflect.Field;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;

/**
 * Test helper: answers the modal login dialog as a user would.
 */
public class LoginAnswers {

/**
 * Waits for the login dialog to show, fills in the fields that are not null
 * and presses its button.  Returns the status the dialog showed.
 */
	public static String answer(String id, String password, String fullName) throws Exception {
		FPLoginDialog dlg = null;
		for (int i = 0; dlg == null && i < 200; i++) {
			Thread.sleep(50);
			for (Window window : Window.getWindows()) {
				if (window instanceof FPLoginDialog && window.isShowing()) dlg = (FPLoginDialog) window;
			}
		}
		Field status = FPLoginDialog.class.getDeclaredField("statusLabel");
		status.setAccessible(true);
		String shown = ((JLabel) status.get(dlg)).getText();
		final FPLoginDialog dialog = dlg;
		SwingUtilities.invokeAndWait(() -> {
			if (id != null) dialog.setId(id);
			if (password != null) dialog.setPassword(password);
			if (fullName != null) dialog.setFullName(fullName);
			dialog.actionPerformed(new ActionEvent(dialog, ActionEvent.ACTION_PERFORMED, "Login"));
		});
		return shown;
	}
}
