package stanford.facepamphlet;

import acm.util.ErrorException;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class FPLocalRepository implements FPRepository {
	
	/**
	 * Creates a new repository for local mode.
	 */
	public FPLocalRepository() {
		props = new FPPropertyManager();
		FPLoginDialog dlg = new FPLoginDialog();
		dlg.setTitle("FacePamphlet Login (local)");
		for (int i = 0; i < MAX_LOGIN_ATTEMPTS; i++) {
			boolean ok = dlg.popupLoginDialog();
			if (!ok) System.exit(0);
			homeId = dlg.getId();
			if (homeId.equals("")) System.exit(0);
			if (!props.userExists(homeId)) {
				ok = dlg.popupCreateDialog();
				if (ok) {
					props.createUser(homeId, dlg.getPassword(),
									dlg.getFullName());
					if (!homeId.equals("cs106a") && props.userExists("cs106a")){
						addFriendLink(homeId, "cs106a");
					}
				} else {
					homeId = null;
				}
			}
			if (homeId != null) {
				String password = dlg.getPassword();
				if (password.equals(props.getProperty(homeId + ".password"))) {
					return;
				}
				dlg.setStatus("Incorrect password");
				dlg.setPassword("");
			}
		}
		System.out.println("Too many attempts");
		System.exit(0);
	}
	
	/**
	 * After the database has been established, this method returns the
	 * ID of the person who owns this connection.  This ID is typically
	 * used to determine which values in a given profile can be changed.
	 */
	public String getHomeUserId() {
		return homeId;
	}
	
/**
 * Gets the property value associated with property.  If the home user
 * is not allowed to read the property, throws an <code>ErrorException</code>.
 */	
	public String getProperty(String property) {
		FPWizardDialog.addWizardDialog(this);
		if (!isReadableBy(property, homeId)) {
			throw new ErrorException("You don't have permission to read "
								+ property);
		}
		return props.getProperty(property);
	}

/**
 * Sets the property value associated with the specific property.  If the
 * home user is not allowed to write the property, throws an
 * <code>ErrorException</code>.
 */
	public void setProperty(String property, String value) {
		if (!isWritableBy(property, homeId)) {
		throw new ErrorException("You don't have permission to write "
							+ property);
		}
		props.setProperty(property, value);
	}
	
/**
 * Writes a wall message.  Signature goes at the end.
 */
	public void writeWallMessage(String msg, String id) {
		checkUser(id);
		if (!homeId.equals(id) && !areFriends(id, homeId)) {
			throw new ErrorException("No permission to write on this wall");
		}
		String key = id + ".wall";
		ArrayList<String> wall = FPTools.splitLines(props.getProperty(key));
		if (!wall.isEmpty()) wall.add(0, "");
		String date = new SimpleDateFormat("dd-MMM-yyyy HH:mm").format(new Date());
		String sig = homeId;
		String fname = props.getProperty(homeId + ".name");
		if (fname != null) {
			sig = fname + " <" + homeId + ">";
		}
		wall.add(0, "     " + date);
		wall.add(0, "-- " + sig);
		wall.add(0, msg);
		props.setProperty(key, FPTools.combineLines(wall));
	}
	
/**
 * Requests a friendship
 */
	public void requestFriend(String id) {
		checkUser(id);
		if (areFriends(homeId, id)) return;
		String key = id + ".requests";
		ArrayList<String> requests = FPTools.splitLines(props.getProperty(key));
		if (!requests.contains(homeId)) requests.add(homeId);
		props.setProperty(key, FPTools.combineLines(requests));
	}
	
/**
 * Confirms a friendship, which also ignores the request.
 */
	public void confirmFriendRequest(String id) {
		ignoreFriendRequest(id);
		addFriendLink(id, homeId);
	}
	
/**
 * Ignores a friendship request.
 */
	public void ignoreFriendRequest(String id) {
		checkUser(id);
		String key = homeId + ".requests";
		ArrayList<String> requests = FPTools.splitLines(props.getProperty(key));
		requests.remove(id);
		props.setProperty(key, FPTools.combineLines(requests));
	}

/* Gets the list of users */
	public String[] getUsers() {
		return props.getUsers();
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
/* Closes the database */
	public void close() {
		/* Does nothing for local database (because there's no server) */
	}
	
	/* Protected constructor */
	
	protected FPLocalRepository(String id, FPPropertyManager propTable) {
		homeId = id;
		props = propTable;
	}
	
/**
 * Returns <code>true</code> if user has permission to read property.
 */
	protected boolean isReadableBy(String property, String user) {
		int dot = property.indexOf(".");
		if (dot == -1) {
			throw new ErrorException("Invalid property: " + property);
		}
		String id = property.substring(0, dot);
		String key = property.substring(dot + 1);
		if (id.equals(user)) return true;
		if (key.equals("name")) return true;
		if (key.equals("friends")) return true;
		if (key.equals("interests")) return true;
		if (id.startsWith("$")) return true;
		if (key.equals("password")) return false;
		return areFriends(id, user);
	}
	
/**
 * Returns <code>true</code> if user has permission to write property.
 */
	protected boolean isWritableBy(String property, String user) {
		int dot = property.indexOf(".");
		if (dot == -1) {
			throw new ErrorException("Invalid property: " + property);
		}
		String id = property.substring(0, dot);
		String key = property.substring(dot + 1);
		if (id.equals(user)) return true;
		if (key.equals("password")) return false;
		return areFriends(id, user);
	}
	
	/**
	 * Returns <code>true</code> if the two IDs are linked.
	 */
	protected boolean areFriends(String id1, String id2) {
		String key = id1 + ".friends";
		ArrayList<String> friends = FPTools.splitLines(props.getProperty(key));
		return friends.contains(id2);
	}
	
/**
 * Adds a link between the two IDs in the friends database.
 */
	protected void addFriendLink(String id1, String id2) {
		addLink(id1, id2);
		addLink(id2, id1);
	}
	
	/* Private methods */
	
	private void addLink(String id1, String id2) {
		String key = id1 + ".friends";
		ArrayList<String> list = FPTools.splitLines(props.getProperty(key));
		if (!list.contains(id2)) list.add(id2);
		props.setProperty(key, FPTools.combineLines(list));
	}
	
	private void checkUser(String id) {
		if (!props.userExists(id)) {
			throw new ErrorException("No such user - " + id);
		}
	}

/* Private data */
	
	private static final int MAX_LOGIN_ATTEMPTS = 5;
	
	private String homeId;
	private FPPropertyManager props;
	
}
