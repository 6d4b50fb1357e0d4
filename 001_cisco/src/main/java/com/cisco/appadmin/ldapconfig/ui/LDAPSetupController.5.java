package com.cisco.appadmin.ldapconfig.ui;

import com.cisco.appadmin.icd.util.ICDUtil;
import com.cisco.appadmin.ui.AppAdminController;
import com.cisco.cluster.Cluster;
import com.cisco.cluster.License;
import com.cisco.crs.cluster.config.PropertiesConfig;
import com.cisco.user.AdministratorCapability;
import com.cisco.user.AgentCapability;
import com.cisco.user.CapabilityNotFoundException;
import com.cisco.user.HistoricalCapability;
import com.cisco.user.SupervisorCapability;
import com.cisco.user.User;
import com.cisco.user.UserException;
import com.cisco.user.UserIOException;
import com.cisco.user.UserIterator;
import com.cisco.user.UserNotFoundException;
import com.cisco.util.Properties;
import com.cisco.wf.admin.iaq.AgentData;
import com.cisco.wf.admin.iaq.DBIAQConfiguration;
import java.net.URLDecoder;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

public class LDAPSetupController extends AppAdminController
{
   //Search Overflow
  private boolean searchOverflow=false;
  private boolean updateUserErrorOccurred=false;
  private String updateUserErrorMessage=null;
  /**
   * This holds the pattern search results from readCMUsers and keeps growing across calls.
   */
  private ArrayList cmUsers = new ArrayList();
  private ArrayList adminUsersList = new ArrayList();
  private ArrayList superUsersList = new ArrayList();
  private ArrayList historicalUsersList = new ArrayList();
  private ArrayList agentUsersList = new ArrayList();
  public int count=0;

  /**
   * Function to Revoke Supervisor Privileges from a User.
   *
   * @return true if a selected supervisor is the primary supervisor of a team and nothing was revoked
   */

  public boolean revokeSupervisorProvision(String selectedUsers) throws UserIOException, UserException, SQLException
  {
    /** do not remove the supervisor role from a user who is the primary supervisor of a team **/
    Integer[] teamsSupervised = null;    
    // The primary-supervisor check runs only for deployment type 1. Other deployment types go
    // straight to the removal loop.
    License license = Cluster.getCluster().getLicense();
    int typeOfLicense = license.getDeploymentType();
    try {
   		if(typeOfLicense == 1){
   			// Every unselected supervisor is checked before any capability is removed. If any one
   			// of them is a team's primary supervisor, nothing is revoked at all.
   			Iterator iterator = superUsersList.iterator();
   			while(iterator.hasNext()){
   				User user = (User)iterator.next();
   				if (user != null && user.getId().length() > 0){
   					boolean isUserSelected = checkUserId(user.getId(), selectedUsers);
   					if(!isUserSelected){
   						teamsSupervised = getTeamsSupervised( user.getId() );
   						if(teamsSupervised != null && teamsSupervised.length>0){
   							log("LDAPSetupController.revokeSupervisorProvision() - Cannot remove Primary Supervisor of a team "+ user + ". Teams supervised: " + teamsSupervised.length);
   							// The error flag and message stay set on this controller. Nothing in
   							// this class clears them.
   							updateUserErrorOccurred = true;
   							updateUserErrorMessage = getResourceBundle().getString("usermaintenance.error.supervisors")+" "+ user.getId();
   							log("LDAPSetupController revokeSupervisorProvision : Cannot remove Supervisor role Is a TEAM SUPERVISOR : " +user);
   							return true;
   						}
   					}
   				}
   			}   			
   		}    		
    }catch(Exception e){
    	// A failure during the check is only logged. The removal loop below then runs as if no
    	// team supervisor had been found.
    	log("in revokeSupervisorProvision - exception.. "+e.getMessage());
    }
    try
    {
      // superUsersList must already be filled by readSuperUsers. If it is empty, nothing is
      // revoked and the method returns false.
      Iterator iterator = superUsersList.iterator();
      while(iterator.hasNext())
      {
    	  User user = (User)iterator.next();
        if (user != null && user.getId().length() > 0)
        {
        	  boolean isUserSelected = checkUserId(user.getId(), selectedUsers);
        	  // Supervisors missing from selectedUsers lose the capability. The selection is the
        	  // set to keep, not the set to remove.
        	  if(!isUserSelected) {
        		  user.removeCapability(SupervisorCapability.class);
        		  log("LDAPSetupController.revokeSupervisorProvision() - user: " + user.getId());
        	  }      
        }
      }

    } catch(UserNotFoundException unfe) {
    	log("LDAPSetupController.revokeSupervisorProvision()  Exception -  user: " + unfe.getMessage() + " " +  unfe );
    	
    } catch(UserIOException exio) {
        log("LDAPSetupController.revokeSupervisorProvision() - user:UserIOException is:" + exio.getMessage() + " " +  exio );
    } catch(UserException ex) {
        log("LDAPSetupController.revokeSupervisorProvision() - Exception user: exception is:" + ex.getMessage() + " " + ex );
    } catch(Exception e){
        log("LDAPSetupController.revokeSupervisorProvision() - Exception "  + e.getMessage() + " " + e);
    }
    return false;
  }

  /**
   * Function to Revoke History capablities provision  from a set of users.
   *
   * @param deletedUsersFromUi ids of the users to revoke the capability from
   */

  public void revokeHistoricalProvision( List<String> deletedUsersFromUi) throws UserIOException, UserException
  {
	  log("LDAPSetupController.revokeHistoricalProvision() - userIds: " + deletedUsersFromUi.toString());
	  
	  try
	    {
		// Each id in the list loses the historical capability. Its session is invalidated right
		// after, so the change takes effect on the next login. An exception stops the loop for the
		// ids that follow.
		for(String user : deletedUsersFromUi) {
			User selectedUser = User.getUserById(user);
			log("LDAPSetupController.revokeHistoricalProvision() - remove hr cap for user: " + selectedUser);
			if (selectedUser != null && selectedUser.getId().length() > 0) {
				selectedUser.removeCapability(HistoricalCapability.class);

				log("LDAPSetupController.revokeHistoricalProvision() - invalidating the session for user: " + user);
				invalidateSessionOnCapabilityModification(user);
			}
		}
    } catch(UserNotFoundException unfe) {
        log("LDAPSetupController.revokeHistoricalProvision()  Exception -  user: " + unfe.getMessage() + " " , unfe );
    } catch(UserIOException exio) {
        log("LDAPSetupController.revokeHistoricalProvision() - user:UserIOException is:" + exio.getMessage() + " " , exio );
    } catch(UserException ex) {
    	log("LDAPSetupController.revokeHistoricalProvision() - Exception user: exception is:" + ex.getMessage() + " " , ex );
    } catch(Exception e){
	    log("LDAPSetupController.revokeHistoricalProvision() - Exception "  + e.getMessage() + " " , e);
    }
  }

  /**
   * Function to Revoke Agent Privileges from a User.
   */

  public void revokeAgentProvision(String selectedUsers) throws UserIOException, UserException
  {
	  try
	  {
		  // Same keep-list rule as supervisors: agents not named in selectedUsers lose the agent
		  // capability and have their session invalidated. agentUsersList must be read first with
		  // readAgentUsers.
		  Iterator iterator = agentUsersList.iterator();
		  while(iterator.hasNext())
		  {
			  User user = (User)iterator.next();
			  if (user != null && user.getId().length() > 0)
			  {
				  boolean isUserSelected = checkUserId(user.getId(), selectedUsers);
				  if(!isUserSelected) {
					  user.removeCapability(AgentCapability.class);
					  log("LDAPSetupController.revokeAgentProvision() - user: " + user);
					  log("LDAPSetupController.revokeAgentProvision() - invalidating the session for Agent for user: " + user.getId());
		        	  invalidateSessionOnCapabilityModification(user.getId());
				  }          
			  }
		  }
	  }
	  catch(UserNotFoundException unfe)
	  {
		  log("LDAPSetupController.revokeAgentProvision()  Exception -  user: " + unfe.getMessage() + " " + unfe  );

	  } catch(UserIOException exio)
	  {
		  log("LDAPSetupController.revokeAgentProvision() - user:UserIOException is:" + exio.getMessage() + " " +  exio );
	  } catch(UserException ex)
	  {
		  log("LDAPSetupController.revokeAgentProvision() - Exception user: exception is:" + ex.getMessage() + " " + ex );
	  } catch(Exception e){
		  log("LDAPSetupController.revokeAgentProvision() - Exception "  + e.getMessage() + " " + e);
	  }
  }
  
  /**
   * get Teams Supervised by a user
   *
   * @param userID userID of supervisor
   * @return Integer[] array of teamID's
   */

   private Integer[] getTeamsSupervised(String userID) throws SQLException {
       log("LDAPSetupController.getTeamsSupervised() - userID: " + userID);
       /** getAgentData for supervisor user and fetch teams he/she is primary supervisor of **/
       DBIAQConfiguration iaqConfig=null;
      // A failure to get the configuration is only logged. The lookup below then fails too, and
      // the method returns null.
      try {
          iaqConfig = ICDUtil.getDbConfig();
      } catch (Exception e) {
          log("LDAPSetupController.getTeamsSupervised()- DBIAQConfiguration caught exception: "+e);
      }
      // Stays null on any failure. The caller treats null the same as supervising no teams.
      Integer[] teamsSupervised = null;
      try {
          AgentData superAgent = iaqConfig.getAgentData(userID,false);
          log("LDAPSetupController.getTeamsSupervised()- agent: "+superAgent.getUserID());
          if(superAgent != null){
              teamsSupervised = superAgent.getPrimarySupervisorOf();
          }
      } catch (Exception e) {
          log("LDAPSetupController.getTeamsSupervised()- caught exception: "+e);
      }
      return teamsSupervised;
}
  /**
   * Function to Parse the User string separated by ";"
   *
   * @param unparsedUsers String in the format of UserId ; UserId...
   * @return Array of Users
   */

  private String[] makeArrayOfUsers(String unparsedUsers)
{
	String[] users = null;
	String userGroup = null;

	// If No users in the list return null
	if (unparsedUsers == null || unparsedUsers.trim().length() < 1)
		return null;

	// StringTokenizer skips empty tokens, so "a;;b" gives two entries. A token of only spaces
	// becomes "". Example: "a; b" becomes {"a", "b"}.
	StringTokenizer tokens = new StringTokenizer(unparsedUsers, ";");
	int count = 0;

	if (tokens != null)
	{
		// One entry per token
		users = new String[tokens.countTokens()];
		log("LDAPSetupController.makeArrayOfUsers() - Tokens:" + tokens.countTokens());

		while (tokens.hasMoreTokens())
		{
			userGroup = tokens.nextToken();
			users[count] = userGroup.trim();
			log("LDAPSetupController.makeArrayOfUsers() - User:" + users[count]);
			count++;
		}
		return users;
	}else {
		return null;
	}
}
  
  /**
   * Function to Parse the User string separated by ";"
   *
   * @param unparsedUsers String in the format of UserId(1,3) ; UserId(3,2)... where 2 and 3 are the group #s
   * @return Array of Users from a given group #
   */

  private String[] parseUsers(String unparsedUsers, int group)
{
	String[] users = null;
	String user = null;
	String userGroup = null;
	String grp = null;
	String roleId = null;

	// If No users in the list return null
	if (unparsedUsers == null || unparsedUsers.trim().length() < 1)
		return null;

	log("unParsed Users:" +unparsedUsers);
	StringTokenizer tokens = new StringTokenizer(unparsedUsers, ";");
	int count = 0;

	if (tokens != null)
	{
		// Initialize the array to twice the number of tokens;
		// only the matching users are filled in.
		users = new String[tokens.countTokens() * 2];
		log("LDAPSetupController.parseUsers() - Tokens:" + tokens.countTokens());
		log("LDAPSetupController.parseUsers() - users.length:" + users.length);

		while (tokens.hasMoreTokens())
		{
			userGroup = tokens.nextToken();
			log("Value of userGroup" + userGroup);
			if (userGroup != null && userGroup.trim().length() > 0)
			{
				// So, the user name has an additional property of group which is stored within brackets.
				// So, get Index of the item within braces
				int idx1 = userGroup.indexOf("(");

				// User does not have association to a given group, ignore the user
				if(idx1 < 0)
				{
					log("Error processing user" + userGroup + " ignoring the user");
					continue;
				}
				// Strip the part of User Name prior to brackets
				user = userGroup.substring(0, idx1);

				// now get the value within brackets
				int idx2 = userGroup.indexOf(")");
				grp = userGroup.substring(idx1 + 1, idx2);
				log("LDAPSetupController.parseUsers() -- grp : " + grp);
				log("LDAPSetupController.parseUsers() -- grp index: " + grp.indexOf(','));

				// If Group has multiple roles attached to it, e.g. Admin & Super Visor
				if(grp.indexOf(',') != -1)
				{
					// Role ids are compared without trimming, so "bob(1, 3)" does not match group
					// 3. A repeated role, as in "bob(3,3)", adds the user twice.
					StringTokenizer tokenizer = new StringTokenizer(grp, ",");
					log("LDAPSetupController.parseUsers() -- tokenizer : " + tokenizer.hasMoreTokens());
					while (tokenizer.hasMoreTokens())
					{
						roleId = tokenizer.nextToken();
						log("LDAPSetupController.parseUsers() -- roleId : " + roleId);
						log("LDAPSetupController.parseUsers() -- group : " + group);
						log("LDAPSetupController.parseUsers() -- count : " + count);

						if(roleId.equals(String.valueOf(group)))
						{
							users[count] = user.trim();
							count++;
						}
					}
				}
				else if(grp.equals(String.valueOf(group)))
				{
					users[count] = user.trim();
					count++;
				}
				log("LDAPSetupController.parseUsers() - group:"+ group + ", user:" + user + ",grp:" + grp);
			}
		}
		return users;
	}
	else
	{
		return null;
	}
}
  


  /**
   * Function to read all the users(Agents) from CM
   *
   * @param search Search criteria
   * @param check  not used
   */
   private void readCMUsers(String search, boolean check) throws UserIOException, UserException, Exception
   {
       String userOU = "";
       String userCN = "";
       int countUsers = 0;
       // The display limit comes from setup.maxusers in appadmin.properties. If the file or the
       // value is missing or not a number, it falls back to 75.
       int nbrOfUsersToDisplay = 75; /* Defaulting it to 75*/
       try {
	  PropertiesConfig propConfig =
		   PropertiesConfig.getPropertiesConfig("appadmin.properties");
	  log("LDAPSetupController.readCMUsers(appadmin.properties ) - retrieved property file using PropertiesConfig.");
	  Properties prop = propConfig.getProperties();
	  nbrOfUsersToDisplay =
		   Integer.parseInt(prop.getProperty("setup.maxusers"));
       } catch(Exception e) {
	  nbrOfUsersToDisplay = 75; /* property unavailable or invalid, default to 75 */
       }
       try
       {
           log("LDAPSetupController.readCMUsers() - Search criteria is:" +search);
           // A search without any "*" is wrapped as a contains-match, e.g. "smi" becomes "*smi*".
           // A search that already has "*" is used as given. A null search throws here, and that
           // error is only logged.
           String filter = search;

           // If the beginning and end of string have no wildcard then add it
           if (search.indexOf("*") == -1)
               filter = "*" + search + "*";
		   UserIterator userIterator = User.getUsersByPattern(filter);
		   if(userIterator != null) {
		       // Stop once more than the display limit has been read
		       while (userIterator.hasNext())
		       {
			  User userObj = (User)userIterator.next();
			  // cmUsers is never cleared here, so results from earlier calls stay. The user is
			  // added before the count check, so an overflow leaves limit + 1 users, e.g. 76 with
			  // the default, and sets searchOverflow.
			  cmUsers.add(userObj);
			  if (++countUsers > nbrOfUsersToDisplay) {
				  searchOverflow = true;
				  break;
			  }
		       }
		   }

         log("LDAPSetupController.readCMUsers() - List done...");
         log(" Call Manager users list" + cmUsers.toString());
       } catch(UserIOException uio) { 
         log("LDAPSetupController.readCMUsers() - user:UserIOException is:" + uio.getMessage() + " " +  uio );
       } catch(UserException userexcep) { 
         log("LDAPSetupController.readCMUsers() - userException:" + userexcep.getMessage() , userexcep );
       } catch(Exception e) { 
         log("LDAPSetupController.readCMUsers() - Error:" + e.getMessage() , e );
       } 
   }

   /**
    * Function to read all the users(Agents) having Admin caps, and store in
    * global list for further use.
    *
    * @exception Exception on a problem while accessing CM, reading user
			  properties
    */
    private void readAdminUsers() throws UserIOException, UserException, Exception
    {
        try
        {
            log("LDAPSetupController.readAdminUsers() ");

            // Clearing first makes the list show only this read.
            adminUsersList.clear();

            UserIterator userIterator =
                 User.getUsers(AdministratorCapability.class);

            while (userIterator.hasNext())
            {
               User userObj = (User)userIterator.next();
               adminUsersList.add(userObj);
            }
            log("LDAPSetupController.readAdminUsers() - List done...");
            log("readAdminUsers users list" + adminUsersList.toString());
        } catch(UserIOException uio) {
            log("LDAPSetupController.readAdminUsers() - user:UserIOException is:" + uio.getMessage() + " " +  uio );
            throw uio;
        } catch(UserNotFoundException unfe) {
            log("LDAPSetupController.readAdminUsers() - UserIOException:" + unfe.getMessage() , unfe );
        } catch(UserException userexcep) {
            log("LDAPSetupController.readAdminUsers() - userException:" + userexcep.getMessage() , userexcep );
            throw userexcep;
        } catch(Exception e) {
            log("LDAPSetupController.readAdminUsers() - Error:" + e.getMessage() , e );
            throw e;
        }
    }

    /**
     * Fucntion to read all of the Super Visor users in CM and store in global
     * list, for later use.
     *
     * @exception Exception on a problem while accessing CM, reading user
				  properties
     */

    private void readSuperUsers() throws UserIOException, UserException, Exception
    {
        try
        {
            log("LDAPSetupController.readSuperUsers()... ");
            // Clearing first makes the list show only this read. Not-found is logged and
            // swallowed, while other failures are rethrown.
            superUsersList.clear();

            UserIterator userIterator =
                  User.getUsers(SupervisorCapability.class);

            while (userIterator.hasNext())
            {
               User userObj = (User)userIterator.next();
               superUsersList.add(userObj);
            }
            log("LDAPSetupController.readSuperUsers() - List done...");
            log("LDAPSetupController.readSuperUsers() users list" + superUsersList.toString());
        } catch(UserIOException uio) {
            log("LDAPSetupController.readSuperUsers() - UserIOException:" + uio.getMessage() , uio );
            throw uio;
        } catch(UserNotFoundException unfe) {
            log("LDAPSetupController.readSuperUsers() - UserIOException:" + unfe.getMessage() , unfe );
        } catch(UserException userexcep) {
            log("LDAPSetupController.readSuperUsers() - userException:" + userexcep.getMessage() , userexcep );
            throw userexcep;
        } catch(Exception e) {
            log("LDAPSetupController.readSuperUsers() - Error:" + e.getMessage() , e );
            throw e;
        }
     }

     /**
      * Read all of the users in CM with Historical capabilities.
      *
      * @exception Exception on a problem while accessing CM, reading user
			 properties
      */

     private void readHistoricalUsers() throws UserIOException, UserException, Exception
     {
           try
           {
               log("LDAPSetupController.readHistoricalUsers()....... ");
               // Clearing first makes the list show only this read. Not-found is logged and
               // swallowed, while other failures are rethrown.
               historicalUsersList.clear();

               UserIterator userIterator =
                    User.getUsers(HistoricalCapability.class);

               while (userIterator.hasNext())
               {
                  User userObj = (User)userIterator.next();
                  historicalUsersList.add(userObj);
               }
               log("LDAPSetupController.readHistoricalUsers() - List done...");
               log("LDAPSetupController.readHistoricalUsers users list" + historicalUsersList.toString());
           } catch(UserIOException uio) { 
              log("LDAPSetupController.readHistoricalUsers() - UserIOException:" + uio.getMessage() , uio );
              throw uio;
           } catch(UserNotFoundException unfe) { 
              log("LDAPSetupController.readHistoricalUsers() - UserIOException:" + unfe.getMessage() , unfe );
           } catch(UserException userexcep) { 
               log("LDAPSetupController.readHistoricalUsers() - userException:" + userexcep.getMessage() , userexcep );
               throw userexcep;
           } catch(Exception e) { 
               log("LDAPSetupController.readHistoricalUsers() - Error:" + e.getMessage() , e );
               throw e;
           }
       }

       /**
        * Read all of the users in CM with Agent capabilities.
        *
        * @exception Exception on a problem while accessing CM, reading user
			   properties
        */
        private void readAgentUsers() throws UserIOException, UserException, Exception
        {
            try
            {
                log("LDAPSetupController.readAgentUsers()....... ");
                // Clearing first makes the list show only this read. Not-found is logged and
                // swallowed, while other failures are rethrown.
                agentUsersList.clear();

                UserIterator userIt = User.getUsers(AgentCapability.class);

                while (userIt.hasNext())
                {
                   User userObj = (User)userIt.next();
                   agentUsersList.add(userObj);
                }

                log("LDAPSetupController.readAgentUsers() - List done...");
                log("LDAPSetupController.readAgentUsers users list" + agentUsersList.toString());
            } catch(UserIOException uio) { 
                log("LDAPSetupController.readAgentUsers() - UserIOException:" + uio.getMessage() , uio );
                throw uio;
            } catch(UserNotFoundException unfe) { 
                log("LDAPSetupController.readAgentUsers() - UserIOException:" + unfe.getMessage() , unfe );
            } catch(UserException userexcep) { 
                log("LDAPSetupController.readAgentUsers() - userException:" + userexcep.getMessage() , userexcep );
                throw userexcep;
            } catch(Exception e) { 
                log("LDAPSetupController.readAgentUsers() - Error:" + e.getMessage() , e );
                throw e;
            }
        }

     /**
       * Function to compare the two set of users and return the set of users
       * which is common to both.
       *  Used to know if Admin Users are Super Visors
       *
       * @param adminUsersArry Set1 of Users with Admin Capabilities
       * @param supervisorUsers Set2 of Users with SuperVisor Capabilities
       * @return User Iterator of common users between Set1 & Set 2.
       */
   private Iterator getAdminSuperUsers(ArrayList adminUsersArry , ArrayList supervisorUsers)
    {
        // Users in both lists are found with User.equals and kept in admin-list order. Each admin
        // is added at most once, even if the supervisor list has duplicates. An exception returns
        // what was gathered so far.
        ArrayList  adminsuperUsers = new ArrayList();

        User adminUsr = null;
        boolean flag = false;

        try
        {
            for(Iterator adminUsers = adminUsersArry.iterator(); adminUsers.hasNext();)
            {
              adminUsr = (User)adminUsers.next();

              for(Iterator supervisorUsersTemp = supervisorUsers.iterator(); supervisorUsersTemp.hasNext();)
              {
                User superUsr = (User)supervisorUsersTemp.next();
                if(adminUsr.equals(superUsr)) {
                  flag = true;
                }
              }

              if(flag)
              {
                    adminsuperUsers.add(adminUsr);
                    flag = false;
              }
            }
        } catch(Exception e) {
            log("LDAPSetupController.getAdminSuperUsers() - Error:" + e.getMessage() , e );
        }
        log("return LDAPSetupController.getAdminSuperUsers() " + adminsuperUsers.toString());
        return adminsuperUsers.iterator();
    }

    /**
      * Function to check if the user is Admin Super Visor
      * @param adminSuperUsers Set of Admin Users who are SuperVisors
      * @param user Individual user which we need to check
      * @return true if Admin SuperVisor, else false
      *
      */
    private boolean isAdminSupervisor(Iterator adminSuperUsers, String user)
    {
        // This uses up the iterator, so each check needs a fresh one from getAdminSuperUsers. Ids
        // are compared exactly, with case, unlike checkUserId.
        boolean isSuperVisor = false;
        try
        {
            while (adminSuperUsers.hasNext())
            {
              User userObj = (User)adminSuperUsers.next();

              if(userObj.getId().equals(user))
                isSuperVisor = true;
            }

        } catch(Exception e) {
            log("LDAPSetupController.isAdminSupervisor() - Error:" + e.getMessage() , e );
        }
        return isSuperVisor;
    }

    /**
         * Function to check if a user is historical user
         *
         * @param user user to check
         * @return true if it is historical user, else false.
         */
    private boolean isHistoricalUser(User user)
    {
        // The capability counts as present when getCapability does not throw. Any other
        // UserException also gives false.
        boolean isHistuser = false;
         String userId = user.getId();
         try {
           HistoricalCapability ap = (HistoricalCapability)user.getCapability(HistoricalCapability.class);

           // User has Historical Capablities
           isHistuser = true;
         } catch(CapabilityNotFoundException CNF) {
           log("LDAPSetupController.isHistuser():: !Historical User " + userId + " CapabilityNotFoundException : " + CNF.getMessage());
         } catch(UserException unfe) {
           log("LDAPSetupController.isHistuser() - user Exception:" + userId + " " + unfe.getMessage() );
         }
        return isHistuser;
    }

    /**
     * Function to check if a user is agent user.
     *
     * @param user user to check
     * @return true if it is agent, else false
     */
    private boolean isAgentUser(User user)
    {
        // The capability counts as present when getCapability does not throw. Any other
        // UserException also gives false.
        boolean isAgentuser = false;
         String userId = user.getId();
         try {
          AgentCapability ap =(AgentCapability)user.getCapability(AgentCapability.class);

          // User has Agent Capabilities
          isAgentuser = true;
         } catch(CapabilityNotFoundException CNF) {
           log("LDAPSetupController.isAgentuser():: CapabilityNotFoundException : " + CNF.getMessage());
         } catch(UserException unfe) {
           log("LDAPSetupController.isAgentuser() - user Exception:" + userId + " " + unfe.getMessage() );
         }
         return isAgentuser;
     }

     /**
      * Function to check if a user is admin user.
      *
      * @param user user to check
      * @return true if it is admin user, else false
      */
     private boolean isAdminUser(User user)
     {
         // The capability counts as present when getCapability does not throw. Any other
         // UserException also gives false.
         boolean isAdminUser = false;
         String userId = user.getId();
         try {
            AdministratorCapability ap = (AdministratorCapability)user.getCapability(AdministratorCapability.class);

            // User has Administrator Capabilities
             isAdminUser = true;
         } catch(CapabilityNotFoundException CNF) {
            log("LDAPSetupController.isAdminUser()::  CapabilityNotFoundException : " + CNF.getMessage());
         } catch(UserException unfe) {
               log("LDAPSetupController.isAdminUser() - user Exception:" + userId + " " + unfe.getMessage() );
         }

         return isAdminUser;
     }

     /**
      * Function to check if a user is supervisor user.
      *
      * @param user user to check
      * @return true if it is supervisor user, else false
      */
     private boolean isSuperUser(User user)
     {
         // The capability counts as present when getCapability does not throw. Any other
         // UserException also gives false.
         boolean isSuperUser = false;
         String userId = user.getId();
          try {
           SupervisorCapability ap = (SupervisorCapability)user.getCapability(SupervisorCapability.class);

          // User has Supervisor Capabilities
          isSuperUser = true;
          } catch(CapabilityNotFoundException CNF) {
           log("LDAPSetupController.isSuperUser():: CapabilityNotFoundException : " + CNF.getMessage());
          } catch(UserException unfe) {
           log("LDAPSetupController.isSuperUser() - user Exception:" + userId + " " + unfe.getMessage() );
          }

          return isSuperUser;
     }

     /**
      * Returns true when X occurs anywhere inside the URL-decoded Y, ignoring case. The callers
      * pass one user id as X and the encoded selection string as Y. For example, X "ann" and Y
      * "bob;ann" give limit 7 - 3 + 1 = 5, and the match is found at i = 4. When X is longer than
      * Y, limit is zero or less and the result is false. An empty X matches at i = 0, so callers
      * check for a non-empty id first.
      */
     public boolean checkUserId(String X, String Y) throws Exception
      {
		  log("checkuserid X "+X);
		  log("checkuserid Y "+Y);
		  Y = URLDecoder.decode(Y, "UTF-8");
		  log("checkuserid Y... "+Y);
      	//here try and test for substr of a string
    	boolean found = false;
    	int i=0;
    	int limit = Y.length()- X.length() +1;
    	System.out.println("limit -- >"+limit);
    	if (limit > 0) {
		  	while (i < limit&& found == false)  {
			  	if (Y.regionMatches(true,i,X,0,X.length()))
			  	{
		    		found = true;
		  		} else {
		    		i++;
		  		}
			 }//end of while looop.
		}//end of if limit.
		return found;
	}//end of method.
}
