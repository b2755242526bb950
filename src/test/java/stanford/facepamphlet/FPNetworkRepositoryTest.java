/*
 * Runs FPServer.main on a daemon thread, logs two clients in through the login dialog, and checks
 * that properties, friend requests, walls and client control pass through the server between them.
 * The users are made directly on disk first, with old friends and requests files deleted, since
 * the repository is not cleared.
 */
package stanford.facepamphlet;

import static org.junit.Assert.*;

import acm.util.ErrorException;

import java.io.File;
import java.net.InetAddress;
import java.net.Socket;
import java.util.concurrent.FutureTask;

import org.junit.Test;

/**
 * FPNetworkRepository against the repository server stand-in on this machine.
 */
public class FPNetworkRepositoryTest {

	@Test
	public void networkRepositoryWorksThroughTheServer() throws Exception {
		new File("repository").mkdirs();
		FPPropertyManager props = new FPPropertyManager();
		for (String id : new String[] { "neta", "netb", "netc" }) {
			new File("repository/" + id + "/friends").delete();
			new File("repository/" + id + "/requests").delete();
			props.createUser(id, "pw-" + id, "Name " + id);
		}
		// A daemon thread, so the server does not keep the JVM running after the test.
		Thread server = new Thread(() -> {
			try {
				FPServer.main(new String[0]);
			} catch (Exception ex) {
				throw new RuntimeException(ex);
			}
		});
		server.setDaemon(true);
		server.start();
		waitForServer();

		// The constructor blocks on the login dialog, so it runs in a FutureTask on another
		// thread, and get waits for it.
		FutureTask<FPNetworkRepository> login = startLogin();
		LoginAnswers.answer("neta", "wrong", null);
		assertEquals("Incorrect password", LoginAnswers.answer("neta", "pw-neta", null));
		FPNetworkRepository a = login.get();
		FPNetworkRepository b = login("netb");

		// A backslash and a newline must survive the trip from a to b.
		a.setProperty("neta.interests", "back\\slash\nsecond line");
		assertEquals("back\\slash\nsecond line", b.getProperty("neta.interests"));
		assertNull(a.getProperty("neta.status"));

		a.requestFriend("netb");
		assertArrayEquals(new String[] { "neta" }, b.getFriendRequests());
		Thread.sleep(50); /* file times tick coarser than the clock the cache compares them with; a user clicks later too */
		b.confirmFriendRequest("neta");
		assertEquals(0, b.getFriendRequests().length);
		assertTrue(a.isMyFriend("netb"));

		a.writeWallMessage("hello", "netb");
		assertTrue(b.getProperty("netb.wall").startsWith("hello\n-- Name neta <neta>"));
		try {
			a.writeWallMessage("hello", "netc");
			fail();
		} catch (ErrorException ex) {
			assertEquals("No permission to write on this wall", ex.getMessage());
		}

		String[] clients = a.getClients();
		// One client each for neta and netb; netb's entry ends with " netb".
		assertEquals(2, clients.length);
		for (String client : clients) {
			if (client.endsWith(" netb")) a.stopClient(client);
		}
		try {
			b.getProperty("netb.name");
			fail();
		} catch (ErrorException ex) {
			/* b's connection has ended */
		}
	}

	private static FutureTask<FPNetworkRepository> startLogin() {
		FutureTask<FPNetworkRepository> login = new FutureTask<FPNetworkRepository>(FPNetworkRepository::new);
		new Thread(login).start();
		return login;
	}

	private static FPNetworkRepository login(String id) throws Exception {
		FutureTask<FPNetworkRepository> login = startLogin();
		LoginAnswers.answer(id, "pw-" + id, null);
		return login.get();
	}

	/**
	 * Tries to connect to port 1729 on this host up to 100 times, 50 ms apart, which is about 5
	 * seconds. If no attempt succeeds it returns without error.
	 */
	private static void waitForServer() throws Exception {
		for (int i = 0; i < 100; i++) {
			try {
				new Socket(InetAddress.getLocalHost(), 1729).close();
				return;
			} catch (Exception ex) {
				Thread.sleep(50);
			}
		}
	}
}
