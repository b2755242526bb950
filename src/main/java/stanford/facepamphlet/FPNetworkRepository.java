package stanford.facepamphlet;

import acm.util.ErrorException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.Socket;
import java.util.HashMap;

public class FPNetworkRepository implements FPRepository {
	
	
//Constructor - creates a repository object in network mode.

	public FPNetworkRepository() {
		FPLoginDialog dlg = new FPLoginDialog();
		for (int i = 0; i < MAX_LOGIN_ATTEMPTS; i++) {
			boolean ok = dlg.popupLoginDialog();
			if (!ok){
				System.exit(0);
			}
			homeId = dlg.getId();
			String password = dlg.getPassword();
			String status = initConnectionToServer(homeId, password);
			if (status == null) {
				status = "Unexpected null response from server";
			}
			if (status.equals("OK")) {
				return;
			}
			dlg.setPassword("");
			dlg.setStatus(status);
			if(!status.equals("Incorrect password")){
				dlg.setPassword("");
			}
			try{
				Thread.sleep(500);
			}catch(InterruptedException ie){
				
			}
		}
		System.out.println("Too many attempts");
		System.exit(0);
	}
	
	/* Returns the user id of the currently logged-in user's account. */
	public String getHomeUserId() {
		return homeId;
	}
	
	/* Gets the property value associated with property. */
	public String getProperty(String property) {
		FPWizardDialog.addWizardDialog(this);
		String value = null;
		CacheRecord cr = localCache.get(property);
		if(cr != null){
			long lmt = getLastModifiedTime(property);
			if(cr.timestamp > lmt){
				return cr.value;
			}
		}
		putLine("getProperty " + property);
		value = FPTools.unpackIntoMultipleLines(getLine());
		checkResponse();
		if(value != null){
			if(cr == null){
				cr = new CacheRecord();
				localCache.put(property, cr);
			}
			cr.value = value;
			cr.timestamp = getSystemTime();
		}
		return value;
	}
	
/*
 * Sets the property value associated with the specific property. 
 */
	public void setProperty(String property, String value) {
		putLine("setProperty " + property);
		putLine(FPTools.packIntoSingleLine(value));
		checkResponse();
	}
	
/* Writes a wall message. */
	public void writeWallMessage(String msg, String id) {
		putLine("writeWall " + id);
		putLine(FPTools.packIntoSingleLine(msg));
		checkResponse();
	}
	
/* Requests a friendship */
	public void requestFriend(String id) {
		putLine("requestFriend " + id);
		checkResponse();
	}
	
/* Confirms a friendship, which also ignores the request. */
	public void confirmFriendRequest(String id) {
		putLine("confirmFriend " + id);
		checkResponse();
	}
	
/* Ignores a friendship request.  */
	public void ignoreFriendRequest(String id) {
		putLine("ignoreFriend " + id);
		checkResponse();
	}
	
/* Returns a one-dimensional array containing the name of every user in the database. */
	public String[] getUsers() {
		putLine("getUsers");
		String userlist = FPTools.unpackIntoMultipleLines(getLine());
		checkResponse();
		if (userlist == null) {
			throw new ErrorException("Null user list");
		}
		return userlist.split("\r\n|\r|\n");
	}

	public String[] getFriendRequests(){
		String requestsPropName = getHomeUserId() + ".requests";
		String requestsPropValue = this.getProperty(requestsPropName);
		if(requestsPropValue == null || requestsPropValue.isEmpty()) return new String[0];
		return requestsPropValue.split("\r\n|\r|\n");
	}
	
	public String[] getMyFriends(){
		String friendsPropName = getHomeUserId() + ".friends";
		String friendsPropValue = this.getProperty(friendsPropName);
		if(friendsPropValue == null) return new String[0];
		return friendsPropValue.split("\r\n|\r|\n");
	}
	
	public boolean isMyFriend(String id){
		for(String myFriendId: this.getMyFriends()){
			if(id.equals(myFriendId)) return true;
		}
		return false;
	}
	
	/* Closes the current connection */
	public void close() {
		try {
			putLine("closeConnection");
			netWriter.close();
			netReader.close();
		} catch (IOException ex) {
			/* Empty */
		}
	}
	
	/* Protected methods */
	
	/* Returns the system time on the server, which is the basis for timestamps */
	protected long getSystemTime() {
		putLine("getSystemTime");
		return Long.parseLong(getLine());
	}
	
	/* Returns the last modification time associated with the specified property */
	protected long getLastModifiedTime(String property) {
		putLine("getModifiedTime " + property);
		String result = getLine();
		if (result == null) {
			return 0;
		}
		return Long.parseLong(result);
	}
	
	
//Returns the server's list of client entries, split on the separator character.

	protected String[] getClients() {
		putLine("getClients");
		String result = getLine();
		if (result == null) {
			return new String[0];
		}
		String[] values = result.split("\u0001");
		checkResponse();
		return values;
	}

/* Stops the specified client */
	protected void stopClient(String id) {
		putLine("stopClient " + id);
		checkResponse();
	}

/* Restarts the server */
	protected void rebootServer() {
		putLine("rebootServer");
	}

/* Private methods */
	
	private String initConnectionToServer(String id, String password) {
		String result = null;
		for (int pass = 1; pass <= 2; pass++) {
			try {
				String hostname = (pass == 1) ? InetAddress.getLocalHost().getHostName()
						: "repository-server.example";
				socket = new Socket(hostname, 1729);
				netReader = new BufferedReader(new InputStreamReader(socket.getInputStream()));
				netWriter = new PrintWriter(socket.getOutputStream());
				netWriter.println(id);
				netWriter.println(password);
				netWriter.flush();
				String status = netReader.readLine();
				if (!"OK".equals(status)) {
					socket.close();
				}
				return status;
			} catch (IOException ex) {
				if (pass == 2) {
					homeId = null;
					result = ex.getMessage();
				}
			}
		}
		return result;
	}
	
//Writes a line to the server.
	private void putLine(String line) {
		netWriter.println(line);
		netWriter.flush();
	}

//Reads a line, which is returned.
	private String getLine() {
		try {
			return netReader.readLine();
		} catch (IOException ex) {
			throw new ErrorException(ex);
		}
	}

	/*
	 * Gets a response from the server and throws an ErrorException if it returns
	 * anything other than "OK".
	 */
	private void checkResponse() {
		String msg = getLine();
		if (msg == null) {
			msg = "Unexpected null response from server";
		}
		if (!msg.equals("OK")) {
			throw new ErrorException(msg);
		}
	}

	/* Private constants */
	private static final int MAX_LOGIN_ATTEMPTS = 5;

	/* Private state */
	private HashMap<String, CacheRecord> localCache = new HashMap<String, CacheRecord>();
	private Socket socket;
	private BufferedReader netReader;
	private PrintWriter netWriter;
	private String homeId;

}
