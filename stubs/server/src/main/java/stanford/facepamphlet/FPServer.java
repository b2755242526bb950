/*
 * Stand-in for the FacePamphlet repository server, which cannot be had here.
 * It serves the repository/ folder found from its working directory on port
 * 1729 of this machine, one thread and one FPLocalRepository per client, in
 * the protocol that FPNetworkRepository speaks, and logs to server.log.
 */
package stanford.facepamphlet;

import acm.util.ErrorException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FPServer implements Runnable {

/** Serves clients until the process ends */
	public static void main(String[] args) throws IOException {
		FPPropertyManager props = new FPPropertyManager();
		ServerSocket server = new ServerSocket(PORT, 0, InetAddress.getLocalHost());
		log.println("Server started on " + server.getLocalSocketAddress());
		for (int number = 1; true; number++) {
			new Thread(new FPServer(server.accept(), props, number)).start();
		}
	}

	private FPServer(Socket socket, FPPropertyManager props, int number) {
		this.socket = socket;
		this.props = props;
		this.number = number;
	}

/* Runnable interface: logs the client in, then serves its requests */

	public void run() {
		try {
			BufferedReader rd = new BufferedReader(new InputStreamReader(socket.getInputStream()));
			wr = new PrintWriter(socket.getOutputStream(), true);
			String id = rd.readLine();
			String password = rd.readLine();
			String status = "OK";
			if (id == null || !props.userExists(id)) {
				status = "No such user - " + id;
			} else if (password == null || !password.equals(props.getProperty(id + ".password"))) {
				status = "Incorrect password";
			}
			log.println("Login " + id + ": " + status);
			wr.println(status);
			if (!status.equals("OK")) return;
			entry = number + " " + id;
			repository = new FPLocalRepository(id, props);
			synchronized (clients) {
				clients.add(this);
			}
			while (true) {
				String line = rd.readLine();
				if (line == null || line.equals("closeConnection")) break;
				int space = line.indexOf(' ');
				if (space == -1) {
					serve(line, "", rd);
				} else {
					serve(line.substring(0, space), line.substring(space + 1), rd);
				}
			}
		} catch (IOException ex) {
			/* The connection was stopped or dropped */
		} finally {
			synchronized (clients) {
				clients.remove(this);
			}
			close();
		}
	}

/* Private methods */

	private void serve(String command, String arg, BufferedReader rd) throws IOException {
		if (command.equals("getSystemTime")) {
			wr.println(System.currentTimeMillis());
			return;
		}
		if (command.equals("getModifiedTime")) {
			wr.println(props.getLastModifiedTime(arg));
			return;
		}
		if (command.equals("rebootServer")) {
			log.println("Reboot by " + entry);
			for (FPServer client : clientList()) client.close();
			return;
		}
		String value = null;
		String status = "OK";
		FPServer stopped = null;
		try {
			if (command.equals("getProperty")) {
				value = repository.getProperty(arg);
			} else if (command.equals("setProperty")) {
				repository.setProperty(arg, FPTools.unpackIntoMultipleLines(rd.readLine()));
			} else if (command.equals("writeWall")) {
				repository.writeWallMessage(FPTools.unpackIntoMultipleLines(rd.readLine()), arg);
			} else if (command.equals("requestFriend")) {
				repository.requestFriend(arg);
			} else if (command.equals("confirmFriend")) {
				repository.confirmFriendRequest(arg);
			} else if (command.equals("ignoreFriend")) {
				repository.ignoreFriendRequest(arg);
			} else if (command.equals("getUsers")) {
				value = String.join(FPTools.LINE_SEPARATOR, repository.getUsers());
			} else if (command.equals("getClients")) {
				ArrayList<String> entries = new ArrayList<String>();
				for (FPServer client : clientList()) entries.add(client.entry);
				value = String.join("\u0001", entries);
			} else if (command.equals("stopClient")) {
				for (FPServer client : clientList()) {
					if (client.entry.equals(arg)) stopped = client;
				}
				if (stopped == null) throw new ErrorException("No such client - " + arg);
				log.println("Stop " + arg + " by " + entry);
			} else {
				throw new ErrorException("Unknown command - " + command);
			}
		} catch (ErrorException ex) {
			status = ex.getMessage();
		}
		if (stopped != null) stopped.close();
		if (VALUE_COMMANDS.contains(command)) wr.println(FPTools.packIntoSingleLine(value));
		wr.println(status);
	}

	private static List<FPServer> clientList() {
		synchronized (clients) {
			return new ArrayList<FPServer>(clients);
		}
	}

	private void close() {
		try {
			socket.close();
		} catch (IOException ex) {
			/* Already closed */
		}
	}

/* Private constants */

	private static final int PORT = 1729;
	private static final List<String> VALUE_COMMANDS = Arrays.asList("getProperty", "getUsers", "getClients");

/* Private static variables */

	private static FPLogFile log = new FPLogFile("server.log");
	private static List<FPServer> clients = new ArrayList<FPServer>();

/* Private instance variables */

	private Socket socket;
	private FPPropertyManager props;
	private int number;
	private PrintWriter wr;
	private String entry;
	private FPLocalRepository repository;
}
