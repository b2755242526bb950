package stanford.facepamphlet;

/**
 * The store of profiles, friends and walls that FacePamphlet works through:
 * files on this machine (FPLocalRepository) or a repository server
 * (FPNetworkRepository).  Errors are thrown as <code>ErrorException</code>.
 */
public interface FPRepository {

/** Returns the ID of the user who owns this connection. */
	public String getHomeUserId();

/** Gets the value of a property such as "id.status", or null if it is unset. */
	public String getProperty(String property);

/** Sets the value of a property such as "id.status". */
	public void setProperty(String property, String value);

/** Writes a message, signed by the home user, at the top of the wall of id. */
	public void writeWallMessage(String msg, String id);

/** Asks id to become a friend of the home user. */
	public void requestFriend(String id);

/** Confirms the friend request from id. */
	public void confirmFriendRequest(String id);

/** Ignores the friend request from id. */
	public void ignoreFriendRequest(String id);

/** Returns the ID of every user. */
	public String[] getUsers();

/** Returns the IDs whose friend requests to the home user are pending. */
	public String[] getFriendRequests();

/** Returns the IDs of the home user's friends. */
	public String[] getMyFriends();

/** Returns <code>true</code> if id is a friend of the home user. */
	public boolean isMyFriend(String id);

/** Closes the repository. */
	public void close();
}
