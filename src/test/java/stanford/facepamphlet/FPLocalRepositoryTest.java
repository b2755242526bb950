/*
 * Checks FPLocalRepository's permission rules directly, with an FPPropertyManager working on the
 * same files. makeUsers creates ann, bob and zoe and links ann with bob only, so in each test bob
 * stands for a friend and zoe for a stranger.
 */
package stanford.facepamphlet;

import static org.junit.Assert.*;

import acm.util.ErrorException;

import java.io.File;

import org.junit.Before;
import org.junit.Test;

/**
 * The rules of the local repository that the window offers no way to break.
 */
public class FPLocalRepositoryTest {

	@Before
	public void makeUsers() {
		new File("repository").mkdirs();
		props = new FPPropertyManager();
		for (String id : new String[] { "ann", "bob", "zoe" }) {
			// The repository is not cleared here, so an old friends file is deleted before the
			// users are created again.
			new File("repository/" + id + "/friends").delete();
			props.createUser(id, "pw-" + id, "Name " + id);
		}
		ann = new FPLocalRepository("ann", props);
		ann.addFriendLink("ann", "bob");
	}

	@Test
	public void onlyMyWallAndMyFriendsWallsTakeMessages() {
		ann.writeWallMessage("to bob", "bob");
		assertTrue(props.getProperty("bob.wall").startsWith("to bob"));
		try {
			ann.writeWallMessage("to zoe", "zoe");
			fail();
		} catch (ErrorException ex) {
			assertEquals("No permission to write on this wall", ex.getMessage());
		}
	}

	@Test
	public void othersPropertiesNeedFriendshipAndPasswordsStayPrivate() {
		props.setProperty("zoe.status", "away");
		// A name is readable without friendship, but the status on the next line is not, even
		// though it was set above.
		assertEquals("Name zoe", ann.getProperty("zoe.name"));
		assertRefused(() -> ann.getProperty("zoe.status"));
		assertRefused(() -> ann.setProperty("zoe.status", "gone"));
		assertRefused(() -> ann.getProperty("bob.password"));
		assertRefused(() -> ann.setProperty("bob.password", "x"));
		// Friendship lets ann write and read bob's status, though not his password.
		ann.setProperty("bob.status", "set by ann");
		assertEquals("set by ann", ann.getProperty("bob.status"));
	}

	private static void assertRefused(Runnable access) {
		try {
			access.run();
			fail();
		} catch (ErrorException ex) {
			assertTrue(ex.getMessage().startsWith("You don't have permission"));
		}
	}

	private FPPropertyManager props;
	private FPLocalRepository ann;
}
