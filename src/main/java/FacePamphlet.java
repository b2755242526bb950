import acm.graphics.GImage;
import acm.graphics.GLabel;
import acm.program.GraphicsProgram;
import acm.util.ErrorException;

import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import stanford.facepamphlet.FPConstants;
import stanford.facepamphlet.FPLocalRepository;
import stanford.facepamphlet.FPNetworkRepository;
import stanford.facepamphlet.FPRepository;
import stanford.facepamphlet.FPScrollableList;
import stanford.facepamphlet.FPScrollableTextArea;
import stanford.facepamphlet.FPTools;

/**
 * Graphical social network client: profiles, friends, friend requests and walls,
 * stored in a local repository.
 */
public class FacePamphlet extends GraphicsProgram implements FPConstants
{
	
	/**
	 * var FILE_NAME : the file to users name
	 */
	private static final String FILE_NAME = ".name" ;
	
	/**
	 * var FILE_IMAGE : the file to users image
	 */
	private static final String FILE_IMAGE = ".image" ;
	
	/**
	 * var FILE_STATUS : the file to users status
	 */
	private static final String FILE_STATUS = ".status" ;
	
	/**
	 * var FILE_FRIENDS : the file to users friends
	 */
	private static final String FILE_FRIENDS = ".friends" ;
	
	/**
	 * var FILE_REQUESTS : the file to users friend requests
	 */
	private static final String FILE_REQUESTS = ".requests" ;
	
	/**
	 * String FILE_WALL : the file to And the users wall
	 */
	private static final String FILE_WALL = ".wall" ;
	
	/**
	 * String FILE_LOG : the file to And the last log for a user
	 */
	private static final String FILE_LOG = ".lastaction" ;
	
	/**
	 * String STATUSSTRING : the command string for a status update
	 */
	private static final String STATUSSTRING = "STATUSUPDATE" ;
	
	/**
	 * String VISIT : the command string for visiting a user
	 */
	private static final String VISIT = "VISIT" ;
	
	/**
	 * String IMAGEBOX : the command string for user changing their image
	 */
	private static final String IMAGEBOX = "IMAGEBOX" ;
	
	/**
	 * String FRIENDREQUEST : the command string for a user requesting to be a friend
	 */
	private static final String FRIENDREQUEST = "FRIENDREQUEST" ;
	
	/**
	 * String PENDINGFRIENDS : the command string for a user confirming pending friends
	 */
	private static final String PENDINGFRIENDS = "PENDINGFRIENDS" ;
	
	/**
	 * String USERWALL : the command string for writing to the user centre wall
	 */
	private static final String USERWALL = "USERWALL" ;
	
	/**
	 * var CENTERWIDTH : width in pixels of the center panel
	 */
	private static final int CENTERWIDTH = 450; 
	
	/**
	 * var network : true when started with the argument network, to use the repository server
	 */
	private static boolean network ;
	
	/*
	 * the repository object
	 */
	private FPRepository repository ;
	
	/**
	 * The userID of the user who is logged in
	 */
	private String homeUserID ;
	
	/**
	 * the JButton that has the user's name on it
	 */
	private JButton usersName ;
	
	/**
	 * the button for visiting a friend user
	 */
	private JButton visit ;
	
	/**
	 * The button for a friend request
	 */
	private JButton friendRequestButton ;
	
	/**
	 * the button to confirm a pending friend request
	 */
	private JButton friendsPendingButton ;
	
	/**
	 * the button to ignore a firend pending request
	 */
	private JButton friendsIgnoreButton ;
	
	/**
	 * Button for changing the status/mood of a user
	 */
	private JButton changeStatus ;
	
	/**
	 * button for changing an image
	 */
	private JButton changeImage ;
	
	/**
	 * the scrollable list for friends
	 */
	private FPScrollableList friendsList ;
	
	/**
	 * the scrollable list for pending friends
	 */
	private FPScrollableList pendingFriendsList ;
	
	/**
	 * The text box for friend request
	 */
	private JTextField friendRequest ;
	
	/**
	 * the status box
	 */
	private JTextField statusBox ;
	
	/**
	 * box for the file name of the image to change
	 */
	private JTextField imageBox ;
	
	/**
	 * the send button for the wall of the center user
	 */
	private JButton userWallSend ;
	
	/**
	 * the message to write to a given users wall
	 */
	private JTextField userWallText ;
	
	/**
	 * The scrollable text area for user wall
	 */
	private FPScrollableTextArea userWall ;
	
	/**
	 * the name of the user highlighted in the east box
	 */
	private JLabel userEastName ;
	
	/**
	 * the text in the east panel asking for a message
	 */
	private JLabel userEastWallName ;
	
	/**
	 * the label for the name to be located in the center of screen
	 */
	private GLabel nameCentre ;
	
	/**
	 * the label for the status to be located in the center of the screen
	 */
	private GLabel statusCentre ;
	
	/**
	 * The image for the user center profile
	 */
	private GImage picCentre ;
	
	/**
	 * The userID the logged in user is currently linked to
	 */
	private String linkingUserID ;
	
	/**
	 * the list of my friends at the start of a loop (for comparison with new friends)
	 */
	private String[] myFriends ;
	
	/**
	 * The error message to present to a user at any stage
	 */
	private GLabel infoMessage ;
	
	/**
	 * Starts the program; the argument network makes it use the repository server
	 */
	public static void main(String[] args)
	{
		network = java.util.Arrays.asList(args).contains("network") ;
		new FacePamphlet().start() ;
	}//end main()
	
	
	
	/**
	 * This method has the responsibility for initializing 
	 * the interactors in the application, and taking care of 
	 * any other initialization that needs to be performed.
	 */
	public void init() 
	{
		// instantiates the repository
		repository = network ? new FPNetworkRepository() : new FPLocalRepository() ;
		
		// set the size of the initial screen
		this.setBounds(0,0,APPLICATION_WIDTH,APPLICATION_HEIGHT);

		// get the home user id
		homeUserID = repository.getHomeUserId() ;
		
		// set the linking ID to home
		linkingUserID = homeUserID ;
				
		// Set up the west panel
		initWestPanel(homeUserID) ;
		
		// Set up the east panel
		initEastPanel(homeUserID);
		
		// Set the up the centre panel
		initCenter(homeUserID) ;
		
		// add action listeners
		addActionListeners() ;
	}//end init
	
	
	
	
		
	/**
	 * activities for actions
	 */
	@Override
	public void actionPerformed(ActionEvent e) 
	{
		// Empty means no message. update() then falls back to the west panel's new-friend notice.
		String Message = new String() ;
		
		/************** Actions for changing status ******************/
		if(e.getSource() == changeStatus || e.getActionCommand().equals(STATUSSTRING))
		{
			// An empty status is not saved, but the box is still cleared and the view returns
			// home.
			if(statusBox.getText().length() > 0)
			{
				try
				{
					repository.setProperty( homeUserID + FILE_STATUS, statusBox.getText() ) ;
					
					repository.setProperty( homeUserID + FILE_LOG, "Status updated : " + statusBox.getText() ) ;
				}
				catch(ErrorException ex)
				{
					Message = "Error updating the status : " + ex.getMessage() ;
				}
			}
			
			statusBox.setText("") ;
			
			// Returns to the home profile so the new status is visible.
			linkingUserID = homeUserID ;
		}
		
		
		/************** Actions for changing or adding an image ******************/
		if(e.getSource() == changeImage || e.getActionCommand().equals(IMAGEBOX))
		{
			// need to read in the file, and if it works save it to the repository
			try
			{
				// The path is relative to the images folder. An unreadable file throws
				// ErrorException, handled below.
				GImage thePic = new GImage( "images/" + imageBox.getText() ) ;
				
				if(thePic != null)
				{
					// The picture is stored as a string so it can live in the repository like any
					// other property.
					repository.setProperty( homeUserID + FILE_IMAGE, FPTools.convertGImageToString(thePic) ) ;
					
					// update the user log
					repository.setProperty( homeUserID + FILE_LOG, "Saved image : " + imageBox.getText() + " Image Height = " + thePic.getHeight() +" Max height = " + MAX_IMAGE_HEIGHT) ;
				}
				else
				{
					// update the user log
					repository.setProperty( homeUserID + FILE_LOG, "not able to open file : " + imageBox.getText()) ;
				}
			}
			catch(ErrorException ex)
			{
				// update the user log
				repository.setProperty( homeUserID + FILE_LOG, "not able to open file : " + imageBox.getText()) ;
				// The log records the failure as well as the on-screen message.
				Message = "Cannot find picture in images/" + imageBox.getText() ;
			}
			
			imageBox.setText("") ;
			// Returns to the home profile so the new picture is visible.
			linkingUserID = homeUserID ;
		}
		
		
		/************** Actions for writing a message on any wall ******************/
		if(e.getSource() == userWallSend || e.getActionCommand().equals(USERWALL))
		{
			String theMessage = userWallText.getText() ;
			// An empty message is neither written nor logged.
			if(theMessage.length() > 0) 
			{
				// The message goes to the wall currently shown, which may be a friend's rather
				// than the home user's.
				try
				{
					//  write wall message to given user
					repository.writeWallMessage( theMessage, linkingUserID ) ;
				}
				catch( ErrorException ex)
				{
					Message = "Error updating wall messages : " + ex.getMessage() ;
				}
				
				//  update the user log
				repository.setProperty( homeUserID + FILE_LOG, "updated " + linkingUserID + " wall with message " + theMessage ) ;
			}
			
			// clear text box
			userWallText.setText("") ;
		}
		
		
		/************** Back to home user ******************/
		if(e.getSource() == usersName)
		{
			linkingUserID = homeUserID ;
			
			// update the users logs
			repository.setProperty( homeUserID + FILE_LOG, "back to home page" ) ;
		}
		
		
		/************** Visit another user ******************/
		if(e.getActionCommand().equals(VISIT) || e.getSource() == visit)
		{
			String selectedName = new String() ;
			try
			{
				// An empty selection returns to the home profile. On ErrorException, linkingUserID
				// keeps its previous value.
				selectedName = friendsList.getSelectedName() ;
				
				if(selectedName.length() > 0) linkingUserID = selectedName ;
				else
				{
					linkingUserID = homeUserID ;
				}
				
			}
			catch(ErrorException ex)
			{
				Message = "No user selected ? Error updating " + ex.getMessage() ;
			}
		}
		
		/************** Request a friend ******************/
		if(e.getSource() == friendRequestButton || e.getActionCommand().equals(FRIENDREQUEST))
		{
			String requested = friendRequest.getText() ;
			if(requested.length() > 0) 
			{
				try
				{
					// An existing friend is not requested again, but the attempt is still logged
					// below.
					if(repository.isMyFriend( requested ))
					{
						Message = requested + " is already your friend" ;
					}
					else
					{
						// request user
						repository.requestFriend( requested ) ;
						
						Message = "Requested friend : " + requested ;
					}	
					
					// update the users logs
					repository.setProperty( homeUserID + FILE_LOG, "Requested friend " + requested) ;
				}
				catch(java.lang.NullPointerException ex)
				{
					// Both exception types produce the same message.
					Message = "Not sure of name ? " + requested + " : error : " + ex.getMessage() ;
				}
				catch(ErrorException ex)
				{
					Message = "Not sure of name ? " + requested + " : error : " + ex.getMessage() ;
				}
			}
				
			friendRequest.setText("") ;
		}
		
		/************** Friend request are pending ******************/
		if(e.getActionCommand().equals(PENDINGFRIENDS) || e.getSource() == friendsPendingButton)
		{
			// get the highlighted name and insert into friends
			try
			{
				String requested = pendingFriendsList.getSelectedName() ;
				// Only a non-empty selection is passed to the repository.
				if(requested.length() > 0) repository.confirmFriendRequest( requested ) ;
				
				// update the users logs
				repository.setProperty( homeUserID + FILE_LOG, "Confirmed friend " + requested) ;
				
				Message = "Confirmed friend " + requested ;
			}
			catch(java.lang.NullPointerException ex)
			{
				Message = "No user selected ? Error : " + ex.getMessage() ;
			}
		}
		
		/************** Ignoring a friend pending list ******************/
		if(e.getSource() == friendsIgnoreButton)
		{
			// get the highlighted name and ignore its request
			try
			{
				String requested = pendingFriendsList.getSelectedName() ;
				// Only a non-empty selection is passed to the repository.
				if(requested.length() > 0) repository.ignoreFriendRequest( requested ) ;
				
				// update the users logs
				repository.setProperty( homeUserID + FILE_LOG, "Ignore friend " + requested) ;
				Message = "Ignored friend " + requested ;
			}
			catch(java.lang.NullPointerException ex)
			{
				Message = "No user selected ? error : " + ex.getMessage() ;
			}
		}
		
		// Runs after every action, whichever branches matched, so the display always reflects the
		// repository.
		update(Message) ;
		
	}//end actionPerformed()
	
	
	
	
	
	//##########################################################################
	//#################################### UPDATE ROUTINE  ######################
	//##########################################################################
	/**
	 * update the display
	 * 
	 * @param message error message to share to user
	 */
	private void update(String message)
	{
		// Every action redraws the centre and east panels for linkingUserID. The west panel always
		// shows the home user's lists.
		initCenter(linkingUserID) ;
		
		updateEastPanel(linkingUserID) ;
		
		String newMessage = updateWestPanel() ;
		
		// A message set by the action takes priority. The new-friend notice is shown only when the
		// action produced none.
		if(message.equals("")) message = newMessage ;
		
		updateErrorMessage(message) ;
		
		return ;
	}//end update()
	
	
	
	/**
	 * update the west panel
	 */
	private String updateWestPanel()
	{
		String message = new String() ;

		// add in the friends list from the repository
		friendsList.clear() ;
		// myFriends still holds the list from the previous refresh. Entries at or beyond its old
		// length count as new, so with 3 old and 5 new friends, entries 3 and 4 are reported.
		String[] myFriendsNew = repository.getMyFriends() ;
		// Set by initWestPanel, so this must not run before it.
		int myFriendsLength = myFriends.length ;
		
		// populate the friends list
		for(int i=0 ; i<myFriendsNew.length ; i++)
		{
			// add in the new list
			friendsList.add(myFriendsNew[i]) ;
			
			// check if a new friend
			if(myFriendsLength <= i) message += myFriendsNew[i] + "," ;
		}
		
		// check if a friend added
		if(myFriendsLength < myFriendsNew.length) message = "You are now friends with " + message.substring(0,message.length()-1) ;
		
		// update friends list
		myFriends = myFriendsNew  ;
		
		// add in friend requests pending
		pendingFriendsList.clear() ;
		// The pending list is rebuilt from the repository on every refresh.
		String[] friendsRequest = repository.getFriendRequests() ;
		for(int i=0 ; i<friendsRequest.length ; i++)
			pendingFriendsList.add(friendsRequest[i]) ;
		
		return message ;
	}//end updateWestPanel()
	
	
	
	/**
	 * initialise the central panel
	 */
	private void initCenter(String usersID)
	{
		// get the users name
		String userName = repository.getProperty( usersID + FILE_NAME ) ;
		
		// A user with no name property leaves the centre display untouched, including the previous
		// user's labels.
		if(userName != null)
		{
			// update the users name display
			if(nameCentre != null) remove(nameCentre) ;
			nameCentre = new GLabel( userName ) ;
			nameCentre.setFont("Dialog-24") ;
			nameCentre.setLocation(LEFT_MARGIN,TOP_MARGIN) ;
			add(nameCentre) ;
			
			// update the users pic display
			if(picCentre != null) remove(picCentre) ;
			// The old picture is removed before the lookup, so a user with no stored image shows
			// none.
			String thePicString = repository.getProperty( usersID + FILE_IMAGE ) ;
			if(thePicString != null)
			{
				picCentre = FPTools.convertStringToGImage( thePicString ) ;
			
				// Height is capped at 200 first, then width at CENTERWIDTH. Scaling is uniform, so
				// the second step only shrinks further: 400x300 becomes 267x200, and 900x200
				// becomes 450x100.
				if(picCentre.getHeight() > MAX_IMAGE_HEIGHT)
				{
					picCentre.scale(MAX_IMAGE_HEIGHT/picCentre.getHeight()) ;
				}
				
				if(picCentre.getWidth() > CENTERWIDTH)
				{
					picCentre.scale(CENTERWIDTH/picCentre.getWidth()) ;
				}
				// At most 200 high from y=50, the picture ends by y=250, above the status label at
				// y=270.
				picCentre.setLocation(LEFT_MARGIN,IMAGE_TOP) ;
				add(picCentre) ;
			}
			
			// update the users status display
			if(statusCentre != null) remove(statusCentre) ;
			String theStatus = repository.getProperty(  usersID + FILE_STATUS ) ;
			if(theStatus != null)
			{
				// Shows the user ID, not the display name.
				statusCentre = new GLabel(usersID + " is " + theStatus) ;
				statusCentre.setLocation(LEFT_MARGIN,STATUS_TOP) ;
				statusCentre.setFont("Dialog-bold-16") ;
				add(statusCentre) ;
			}
		}
		
		return ;
	}//end initCenter()
	
	
	
	/**
	 * update the east panel 
	 * 
	 * @param userID the user to connect with in this panel
	 */
	private void updateEastPanel(String userID)
	{
		userEastName.setText(userID + "'s wall") ;
		userWall.setText( repository.getProperty( userID + FILE_WALL ) ) ;
		userWallText.setText("") ;
		userEastWallName.setText("Write on " + userID + "'s wall") ;
		
	}//end updateEastPanel()
	
	
	
	/**
	 * display error or info message to user on the bottom of the screen
	 * @param message the message to display
	 */
	private void updateErrorMessage(String message)
	{
		// The previous label is removed so messages replace rather than overlap each other.
		if(infoMessage != null) remove(infoMessage) ;
		this.infoMessage = new GLabel(message) ;
		infoMessage.setFont("Dialog-14") ;
		infoMessage.setColor( INFO_MESSAGE_COLOR ) ;
		// Just above the bottom of the 680-pixel-high window set in init.
		infoMessage.setLocation(LEFT_MARGIN,660) ;
		add(infoMessage) ;
		return ;
	}//end updateErrorMessage()
	
	
	
	
	/**
	 * initialise the east panel
	 */
	private void initEastPanel(String userID) 
	{
		userEastName = new JLabel(userID + "'s wall",SwingConstants.CENTER) ;
		add(userEastName, "East") ;
		
		// Null on the first call, when no wall exists yet.
		if(userWall != null) remove(userWall) ;
		userWall = new FPScrollableTextArea() ;
		String wallMessages = repository.getProperty( userID + FILE_WALL ) ;
		if(wallMessages != null) userWall.setText(wallMessages) ;
		// weighty=1 gives the wall the spare vertical space in the east column.
		add(userWall, "East", "weighty=1") ;
		
		userEastWallName = new JLabel("Write on " + userID + "'s wall",SwingConstants.CENTER) ;
		add(userEastWallName, "East") ;
		
		userWallText = new JTextField() ;
		// Pressing Enter here fires USERWALL, handled the same as the Send button.
		userWallText.addActionListener(this) ;
		userWallText.setActionCommand(USERWALL) ;
		add(userWallText, "East") ;
		
		userWallSend = new JButton("Send") ;
		// No listener is added here. The Send button gets one from addActionListeners at the end
		// of init, which must run after the panels are built.
		add(userWallSend, "East") ;
		
	}//end initEastPanel()
	
	

	/**
	 * initialise the west panel
	 */
	private void initWestPanel(String userID)
	{
		// The button shows the home user's name and returns the view to the home profile.
		usersName = new JButton(repository.getProperty(userID + FILE_NAME)) ;
		add(usersName,"West") ;
		
		friendsList = new FPScrollableList() ;
		// Kept as the baseline that updateWestPanel compares against to spot new friends.
		myFriends = repository.getMyFriends() ;
		for(int i=0 ; i<myFriends.length ; i++)
			friendsList.add(myFriends[i]) ;
		
		// add friends box to panel
		add(new JLabel("Friends:"),"West") ;
		add(friendsList,"West") ;
		visit = new JButton("Visit") ;
		add(visit,"West") ;
		friendsList.addActionListener(this) ;
		// Actions from the list carry VISIT, handled the same as the Visit button.
		friendsList.setActionCommand(VISIT) ;


		// add friend request box to panel
		add(new JLabel("Send a friend request:"),"West") ;
		friendRequest = new JTextField() ;
		add(friendRequest,"West") ;
		friendRequest.addActionListener(this) ;
		// Enter in this box sends the request like the Request button.
		friendRequest.setActionCommand(FRIENDREQUEST) ;
		friendRequestButton = new JButton("Request") ;
		add(friendRequestButton,"West") ;

		// add firend requests pending now
		add(new JLabel("Pending friend requests:"),"West") ;
		pendingFriendsList = new FPScrollableList() ;
		String[] friendsRequest = repository.getFriendRequests() ;
		for(int i=0 ; i<friendsRequest.length ; i++)
			pendingFriendsList.add(friendsRequest[i]) ;
		
		// add the listners to the pending friends
		pendingFriendsList.addActionListener(this) ;
		// Actions from this list confirm the selected request, the same as the Confirm button.
		pendingFriendsList.setActionCommand(PENDINGFRIENDS) ;
		add(pendingFriendsList,"West") ;
		
		friendsPendingButton = new JButton("Confirm") ;
		add(friendsPendingButton,"West") ;
		
		friendsIgnoreButton = new JButton("Ignore") ;
		add(friendsIgnoreButton,"West") ;
		
			// add status box to panel
		add(new JLabel("Status:"),"West") ;
		statusBox = new JTextField() ;
		add(statusBox,"West") ;
		statusBox.addActionListener(this) ;
		// Enter in this box changes the status like the button.
		statusBox.setActionCommand(STATUSSTRING) ;
		changeStatus = new JButton("Change my status") ;
		add(changeStatus,"West") ;
		
			// add image box to panel
		add(new JLabel("Image:"),"West") ;
		imageBox = new JTextField() ;
		add(imageBox,"West") ;
		imageBox.addActionListener(this) ;
		// Enter in this box loads the image like the button.
		imageBox.setActionCommand(IMAGEBOX) ;
		changeImage = new JButton("Change My Image") ;
		add(changeImage,"West") ;
	}//end initWestPanel

	
	
}
