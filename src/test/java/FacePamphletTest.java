/*
 * Drives FacePamphlet end to end through its own window. Each test lays out users as files under
 * repository/ and starts one or more programs with start, which runs the program on its own thread
 * and answers its modal login dialog through LoginAnswers. The test then types into, presses and
 * reads the program's private interactors by reflection, and checks both what is shown and what
 * was written to disk. freshRepository empties the repository before each test, and closeWindows
 * disposes every window after it, so dialog lookups find only the current test's windows. Presses
 * run through invokeAndWait, so their handlers have finished before the asserts read anything.
 */
import static org.junit.Assert.*;

import acm.graphics.GImage;
import acm.graphics.GLabel;

import java.awt.Color;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.ListModel;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import stanford.facepamphlet.FPTools;
import stanford.facepamphlet.LoginAnswers;

/**
 * Each job of FacePamphlet in local mode, run through its own window.
 */
public class FacePamphletTest {

	@Before
	public void freshRepository() throws Exception {
		// A relative path, so it resolves against the working directory, the same place the write
		// and read helpers use.
		File repository = new File("repository");
		if (repository.exists()) {
			// Reverse path order puts each file before the directory that holds it, because a
			// directory's path is a prefix of its children's and so sorts before them. Deleting in
			// that order empties every directory before deleting it, since File.delete does not
			// remove a non-empty directory.
			Files.walk(repository.toPath()).map(Path::toFile).sorted((a, b) -> b.compareTo(a)).forEach(File::delete);
		}
		// Recreated empty, so every test starts with no users, whatever earlier tests or runs left
		// behind.
		repository.mkdirs();
		// The image tests write their pictures here, and the program's missing-file message names
		// this folder.
		new File("images").mkdirs();
	}

	@After
	public void closeWindows() {
		// Disposed windows stop showing, so LoginAnswers and the wizard test, which search all
		// windows for a showing one, cannot pick up a window from an earlier test.
		for (Window window : Window.getWindows()) window.dispose();
	}

	@Test
	public void logInCreatesAccountsAndChecksPasswords() throws Exception {
		// The full name answers the dialog for a new id. cs106a is made first so that ann's new
		// account, made next, is linked to it; the next three lines check that link on screen and
		// in cs106a's friends file.
		start("cs106a", "Course Staff");
		FacePamphlet ann = start("ann", "Ann Lee");
		assertEquals("Ann Lee", ((AbstractButton) get(ann, "usersName")).getText());
		assertEquals(Arrays.asList("cs106a"), names(ann, "friendsList"));
		assertEquals("ann", read("cs106a/friends"));
		// Closing the windows mid-test keeps the files, so the second program logs in to the
		// account just made.
		closeWindows();
		FacePamphlet again = new FacePamphlet();
		Thread login = launch(again);
		// LoginAnswers reads the status before it presses the button, so the second answer reports
		// how the dialog responded to the wrong password.
		LoginAnswers.answer("ann", "wrong", null);
		assertEquals("Incorrect password", LoginAnswers.answer("ann", "pw-ann", null));
		// Waits for start to return after the right password, so the home page is built before it
		// is read.
		login.join();
		assertEquals("Ann Lee", label(again, "nameCentre"));
	}

	@Test
	public void statusChangesWithButtonOrEnterButNotWhenEmpty() throws Exception {
		user("ann");
		FacePamphlet ann = start("ann", null);
		enter(ann, "statusBox", "happy");
		assertEquals("ann is happy", label(ann, "statusCentre"));
		type(ann, "statusBox", "sleepy");
		click(ann, "changeStatus");
		assertEquals("ann is sleepy", label(ann, "statusCentre"));
		// An empty box leaves the stored status and the last action at "sleepy", as the two reads
		// below check.
		type(ann, "statusBox", "");
		click(ann, "changeStatus");
		assertEquals("sleepy", read("ann/status"));
		assertEquals("Status updated : sleepy", read("ann/lastaction"));
	}

	@Test
	public void imageIsStoredAndShownScaledOrMissingFileReported() throws Exception {
		user("ann");
		// A 1200 by 400 picture with one red pixel at column 5, row 7, so that both its size and
		// its content can be checked after it is stored.
		BufferedImage picture = new BufferedImage(1200, 400, BufferedImage.TYPE_INT_ARGB);
		picture.setRGB(5, 7, Color.RED.getRGB());
		ImageIO.write(picture, "png", new File("images/wide.png"));
		FacePamphlet ann = start("ann", null);
		enter(ann, "imageBox", "wide.png");
		GImage shown = (GImage) get(ann, "picCentre");
		// Shown at 450 by 150: 450/1200 gives a factor of 0.375, and 400 × 0.375 = 150, so the
		// aspect ratio is kept.
		assertEquals(450, shown.getWidth(), 0.01);
		assertEquals(150, shown.getHeight(), 0.01);
		// The stored value is the full 1200-pixel picture, not the scaled one. getPixelArray is
		// indexed [row][column], so the red pixel is at [7][5].
		GImage stored = FPTools.convertStringToGImage(read("ann/image"));
		assertEquals(1200, stored.getWidth(), 0);
		assertEquals(Color.RED.getRGB(), stored.getPixelArray()[7][5]);
		type(ann, "imageBox", "nope.png");
		click(ann, "changeImage");
		// A missing file shows a message, and the failed attempt is recorded as the last action.
		assertEquals("Cannot find picture in images/nope.png", label(ann, "infoMessage"));
		assertEquals("not able to open file : nope.png", read("ann/lastaction"));
	}

	@Test
	public void wallMessagesGoNewestFirstOnMyWallAndAFriendsWall() throws Exception {
		user("ann", "bob");
		user("bob", "ann");
		FacePamphlet ann = start("ann", null);
		enter(ann, "userWallText", "first");
		type(ann, "userWallText", "second");
		click(ann, "userWallSend");
		enter(ann, "userWallText", "");
		// Each entry takes four lines: the message, a signature with the name and id, five spaces
		// then the date and time, and a blank line. Two entries give 8 lines, and read's trim
		// drops the final blank, which leaves 7, with "first" at index 4. The empty message just
		// sent added nothing.
		String[] wall = read("ann/wall").split("\n");
		assertEquals("second", wall[0]);
		assertEquals("-- Name ann <ann>", wall[1]);
		assertTrue(wall[2].matches(" {5}\\d\\d-\\w{3}-\\d{4} \\d\\d:\\d\\d"));
		assertEquals("first", wall[4]);
		assertEquals(7, wall.length);
		// friendsList holds only bob here, so index 0 is bob and the message goes to his wall.
		select(ann, "friendsList", 0);
		click(ann, "visit");
		enter(ann, "userWallText", "hi bob");
		assertTrue(read("bob/wall").startsWith("hi bob\n-- Name ann <ann>"));
		assertTrue(wallShown(ann).startsWith("hi bob"));
		assertEquals("updated bob wall with message hi bob", read("ann/lastaction"));
	}

	@Test
	public void visitShowsTheFriendAndMyNameBringsMeHome() throws Exception {
		user("ann", "bob");
		user("bob", "ann");
		// bob's status, wall and picture are written straight to his files. The picture is stored
		// as text made by convertGImageToString, the form that is read back as an image.
		write("bob/status", "busy");
		write("bob/wall", "bob's news");
		ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_ARGB), "png", new File("images/bob.png"));
		write("bob/image", FPTools.convertGImageToString(new GImage("images/bob.png")));
		FacePamphlet ann = start("ann", null);
		select(ann, "friendsList", 0);
		click(ann, "visit");
		assertEquals("Name bob", label(ann, "nameCentre"));
		assertEquals("bob is busy", label(ann, "statusCentre"));
		assertEquals(40, ((GImage) get(ann, "picCentre")).getWidth(), 0);
		assertEquals("bob's wall", ((JLabel) get(ann, "userEastName")).getText());
		assertEquals("bob's news", wallShown(ann));
		// Clicking the user's own name goes back home. The double-click after it visits bob again
		// without using the visit button.
		click(ann, "usersName");
		assertEquals("Name ann", label(ann, "nameCentre"));
		assertEquals("back to home page", read("ann/lastaction"));
		doubleClick(ann, "friendsList", 0);
		assertEquals("Name bob", label(ann, "nameCentre"));
	}

	@Test
	public void friendRequestReachesTheOtherUserOrIsRefused() throws Exception {
		// ann and cs106a are already friends and bob is not, which sets up the three answers
		// below: request sent, unknown user, and already a friend.
		user("ann", "cs106a");
		user("cs106a", "ann");
		user("bob");
		FacePamphlet ann = start("ann", null);
		enter(ann, "friendRequest", "bob");
		assertEquals("Requested friend : bob", label(ann, "infoMessage"));
		enter(ann, "friendRequest", "zed");
		assertEquals("Not sure of name ? zed : error : No such user - zed", label(ann, "infoMessage"));
		type(ann, "friendRequest", "cs106a");
		click(ann, "friendRequestButton");
		assertEquals("cs106a is already your friend", label(ann, "infoMessage"));
		// The request refused for cs106a is still what lastaction records.
		assertEquals("Requested friend cs106a", read("ann/lastaction"));
		FacePamphlet bob = start("bob", null);
		// A program started for bob reads the request that ann sent from her own window.
		assertEquals(Arrays.asList("ann"), names(bob, "pendingFriendsList"));
	}

	@Test
	public void confirmMakesFriendsAndEmptiesThePendingList() throws Exception {
		user("ann");
		user("carl");
		user("bob");
		// Two pending requests, one per line; index 0 is ann.
		write("bob/requests", "ann\ncarl");
		FacePamphlet bob = start("bob", null);
		select(bob, "pendingFriendsList", 0);
		click(bob, "friendsPendingButton");
		assertEquals("Confirmed friend ann", label(bob, "infoMessage"));
		assertEquals(Arrays.asList("carl"), names(bob, "pendingFriendsList"));
		// Confirming writes the link on both sides: ann's friends file now names bob.
		assertEquals("bob", read("ann/friends"));
		// The double-click confirms carl, the one request left, which moves him into friendsList
		// after ann.
		doubleClick(bob, "pendingFriendsList", 0);
		assertEquals(Arrays.asList("ann", "carl"), names(bob, "friendsList"));
		assertEquals(new ArrayList<String>(), names(bob, "pendingFriendsList"));
	}

	@Test
	public void ignoreDropsTheRequestWithoutFriendship() throws Exception {
		user("ann");
		user("bob");
		write("bob/requests", "ann");
		FacePamphlet bob = start("bob", null);
		select(bob, "pendingFriendsList", 0);
		click(bob, "friendsIgnoreButton");
		assertEquals("Ignored friend ann", label(bob, "infoMessage"));
		assertEquals(new ArrayList<String>(), names(bob, "pendingFriendsList"));
		assertEquals(new ArrayList<String>(), names(bob, "friendsList"));
		// Ignoring writes no friends file for ann at all.
		assertFalse(new File("repository/ann/friends").exists());
	}

	@Test
	public void newFriendConfirmedElsewhereIsAnnounced() throws Exception {
		user("ann");
		user("bob");
		FacePamphlet ann = start("ann", null);
		enter(ann, "friendRequest", "bob");
		FacePamphlet bob = start("bob", null);
		// bob confirms in his own window. ann's window learns of it only when the click on her
		// name reloads her home page.
		doubleClick(bob, "pendingFriendsList", 0);
		click(ann, "usersName");
		assertEquals("You are now friends with bob", label(ann, "infoMessage"));
	}

	@Test
	public void wizardKeyOpensTheUserList() throws Exception {
		user("ann");
		user("bob");
		FacePamphlet ann = start("ann", null);
		JFrame frame = (JFrame) SwingUtilities.getWindowAncestor(ann);
		KeyStroke key = KeyStroke.getKeyStroke("ctrl shift W");
		// Runs the action registered for the key on the frame's root pane, on the Swing thread, as
		// a key press would. The dialog is not modal, so the call returns with it showing.
		SwingUtilities.invokeAndWait(() -> frame.getRootPane().getActionForKeyStroke(key).actionPerformed(null));
		JDialog wizard = null;
		for (Window window : Window.getWindows()) {
			if (window instanceof JDialog && window.isShowing()) wizard = (JDialog) window;
		}
		assertEquals("FacePamphlet Wizard", wizard.getTitle());
		// Component 0 is the "Users:" label, so component 1 is the scroll pane around the users
		// list.
		JList<?> users = (JList<?>) ((JScrollPane) wizard.getContentPane().getComponent(1)).getViewport().getView();
		List<String> names = names(users.getModel());
		// Sorted so that the check does not rely on the order in which getUsers returns the users.
		names.sort(null);
		assertEquals(Arrays.asList("ann", "bob"), names);
	}

	/* Helpers: users on disk, the program started and logged in, its interactors */

	private static void user(String id, String... friends) throws Exception {
		// Makes a user as files: the name "Name id", the password "pw-id" and, when given, the
		// friends one per line. No links are written on the friends' side.
		new File("repository/" + id).mkdirs();
		write(id + "/name", "Name " + id);
		write(id + "/password", "pw-" + id);
		if (friends.length > 0) write(id + "/friends", String.join("\n", friends));
	}

	private static void write(String file, String value) throws Exception {
		Files.writeString(Path.of("repository", file), value + "\n");
	}

	/**
	 * Trims, so comparisons ignore the newline that write adds.
	 */
	private static String read(String file) throws Exception {
		return Files.readString(Path.of("repository", file)).trim();
	}

	private static Thread launch(FacePamphlet program) {
		// The program's start blocks on the modal login dialog, so it runs on its own thread while
		// the test thread answers the dialog.
		Thread thread = new Thread(program::start);
		thread.start();
		return thread;
	}

/* Starts a program for id; fullName answers the dialog that creates a new id */
	private static FacePamphlet start(String id, String fullName) throws Exception {
		FacePamphlet program = new FacePamphlet();
		Thread login = launch(program);
		LoginAnswers.answer(id, "pw-" + id, null);
		// A second answer is needed only for a new id, whose account dialog asks for the full
		// name.
		if (fullName != null) LoginAnswers.answer(null, null, fullName);
		login.join();
		return program;
	}

	private static Object get(FacePamphlet program, String name) throws Exception {
		// Reads a private field of FacePamphlet by name; a renamed field makes this throw
		// NoSuchFieldException.
		Field field = FacePamphlet.class.getDeclaredField(name);
		field.setAccessible(true);
		return field.get(program);
	}

	private static String label(FacePamphlet program, String name) throws Exception {
		return ((GLabel) get(program, name)).getLabel();
	}

	/**
	 * Only sets the text; no event fires, so nothing happens until a button press or Enter.
	 */
	private static void type(FacePamphlet program, String box, String text) throws Exception {
		((JTextField) get(program, box)).setText(text);
	}

/* Types into a box and presses Enter */
	private static void enter(FacePamphlet program, String box, String text) throws Exception {
		type(program, box, text);
		// postActionEvent fires the box's action listeners as Enter would, and invokeAndWait
		// returns only after they have run.
		SwingUtilities.invokeAndWait(((JTextField) get(program, box))::postActionEvent);
	}

	private static void click(FacePamphlet program, String button) throws Exception {
		SwingUtilities.invokeAndWait(((AbstractButton) get(program, button))::doClick);
	}

	private static JList<?> list(FacePamphlet program, String name) throws Exception {
		// The field holds a scroll pane, and the list is the view inside it.
		return (JList<?>) ((JScrollPane) get(program, name)).getViewport().getView();
	}

	private static List<String> names(FacePamphlet program, String name) throws Exception {
		return names(list(program, name).getModel());
	}

	private static List<String> names(ListModel<?> model) {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < model.getSize(); i++) names.add((String) model.getElementAt(i));
		return names;
	}

	private static void select(FacePamphlet program, String name, int index) throws Exception {
		// Selects without clicking, so no action fires; a later button press acts on this
		// selection.
		list(program, name).setSelectedIndex(index);
	}

	private static void doubleClick(FacePamphlet program, String name, int index) throws Exception {
		JList<?> list = list(program, name);
		list.setSelectedIndex(index);
		java.awt.Point at = list.indexToLocation(index);
		// A MOUSE_CLICKED event with a click count of 2, two pixels inside the row's top-left
		// corner, which FPScrollableList turns into its action event. That event carries no row,
		// so the row is selected first.
		SwingUtilities.invokeAndWait(() -> list.dispatchEvent(new MouseEvent(list, MouseEvent.MOUSE_CLICKED,
				System.currentTimeMillis(), InputEvent.BUTTON1_DOWN_MASK, at.x + 2, at.y + 2, 2, false, MouseEvent.BUTTON1)));
	}

	private static String wallShown(FacePamphlet program) throws Exception {
		// The wall is a text area held inside the userWall scroll pane.
		return ((JTextArea) ((JScrollPane) get(program, "userWall")).getViewport().getView()).getText();
	}
}
