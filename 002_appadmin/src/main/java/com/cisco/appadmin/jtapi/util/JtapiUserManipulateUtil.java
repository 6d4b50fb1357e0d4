package com.cisco.appadmin.jtapi.util;

import com.cisco.appadmin.util.AppAdminUtil;
import com.cisco.config.axl.AXLException;
import com.cisco.config.axl.CCMUserSOAPAdmin;
import com.cisco.config.axl.DuplicateValueAXLException;

import java.util.List;

import org.w3c.dom.Element;

/** contains utility methods which are used by jtapi users
 */
public class JtapiUserManipulateUtil implements JTAPICallConstants
{
  /** creates jtapi users in callmanager with the given password
   *
   *  @param  userAdmin       - admin object used to manipulate the user
   *  @param  jtapiUser       - user which is to be added
   *  @param  currentJtapiPwd - user password to use when logging on to UCM.
   *  @throws DuplicateValueAXLException,AXLException
   */
  public static boolean createUser (CCMUserSOAPAdmin userAdmin, String jtapiUser, String currentJtapiPwd) throws DuplicateValueAXLException, AXLException 
  {
      // This returns whatever addUser reports. A false result means the user was not added even
      // though no exception was thrown.
      boolean isUserCreated = false;
      try
      {
         // jtapiUser is passed in three positions. The name, email and PIN come from the shared
         // defaults, so every user created here gets the same values for them.
         isUserCreated = userAdmin.addUser (DEFAULT_CCM_FIRSTNAME,
                                            DEFAULT_CCM_LASTNAME,
                                            jtapiUser,    // Userid
                                            jtapiUser,
                                            DEFAULT_CCM_EMAIL, // Email
                                            jtapiUser,
                                            currentJtapiPwd, // Password
                                            DEFAULT_CCM_PIN,   // PIN
                                            true);
        return isUserCreated;
      } //end of try
              
      catch (DuplicateValueAXLException dupAXLEx)
      {
         // This is caught before the general AXLException so that a duplicate user gets its own
         // log line. Both exceptions are rethrown unchanged, so callers can still tell them apart.
         AppAdminUtil.log ("JtapiUserManipulateUtil.createUser() - user " + jtapiUser + " already there in CallManager"+dupAXLEx.getMessage()
           ,dupAXLEx);
         throw dupAXLEx;
      } //end of catch

      catch (AXLException axlEX)
      {
         AppAdminUtil.log ("JtapiUserManipulateUtil.createUser() - AXL Exception occured"+axlEX.getMessage(),axlEX);
         throw axlEX;
      } //end of catch

  } //end of createUser

  /** updates jtapi user in callmanager with the given password
     *
     *  @param  userAdmin       - admin object used to manipulate the user
     *  @param  jtapiUser       - user which is to be updated
     *  @param  currentJtapiPwd - user password to use when logging on to UCM.
     *  @throws AXLException
     */
    public static boolean updateUser (CCMUserSOAPAdmin userAdmin, String jtapiUser, String currentJtapiPwd) throws AXLException 
    {
        boolean isUserUpdated = false;
        try
        {
           // Only the user id, the password and the trailing flag carry values. The first name,
           // last name, directory number and PIN are passed as null.
           isUserUpdated = userAdmin.updateUser ((String) null,    // Firstname
                                              (String) null,    // Lastname
                                              jtapiUser,        // Userid
                                              (String) null,    // Directory Number
                                              currentJtapiPwd,  // Password
                                              (String) null,    // Pin
                                              true);            // AutoConsult
          return isUserUpdated;
        }
                 
        catch (AXLException axlEx)
        {
           AppAdminUtil.log ("JtapiUserManipulateUtil.updateUser() - AXL Exception occured "+ axlEx.getMessage(), axlEx);
           throw axlEx;
        } //end of catch
    } //end of updateUser

    /** updates jtapi user in callmanager with the given password
     *
     *  @param  userAdmin         - admin object used to manipulate the user
     *  @param  jtapiUser         - user which is to be updated
     *  @param  currentJtapiPwd   - user password to use when logging on to UCM.
     *  @param  associatedDevices - devices to associate with the user
     *  @throws AXLException
     */
    public static boolean updateUser (CCMUserSOAPAdmin userAdmin, String jtapiUser, String currentJtapiPwd, List associatedDevices) throws AXLException 
    {
        boolean isUserUpdated = false;
        try
        {
           // This is the same call as the three-argument overload, with the device list passed as
           // well.
           isUserUpdated = userAdmin.updateUser ((String) null,    // Firstname
                                              (String) null,    // Lastname
                                              jtapiUser,        // Userid
                                              (String) null,    // Directory Number
                                              currentJtapiPwd,  // Password
                                              (String) null,    // Pin
                                              true,             // AutoConsult
                                              associatedDevices);
          return isUserUpdated;
        }
                 
        catch (AXLException axlEx)
        {
           AppAdminUtil.log ("JtapiUserManipulateUtil.updateUser() - AXL Exception occured "+ axlEx.getMessage(), axlEx);
           throw axlEx;
        } //end of catch
    } //end of updateUser


  /** removes jtapi user from callmanager
    *
    *  @param  userAdmin   - admin object used to manipulate the user
    *  @param  PrevjtapiUser - user which is to be removed
    */
  public static boolean removeUser (CCMUserSOAPAdmin userAdmin, String PrevjtapiUser) 
  {
      // This method catches every Exception, logs it and returns false, so it never throws one. A
      // false result covers both a refusal and a failure.
      boolean isUserDeleted=false;
      //delete previous jtapi user.
      try
      {
          isUserDeleted = userAdmin.removeUser (PrevjtapiUser);
      }
      catch(Exception ex)
      {
          AppAdminUtil.log("JtapiUserManipulateUtil.removeUser() - could not remove user - "+PrevjtapiUser+ex.getMessage(),ex);
      }
     return isUserDeleted;
  }

  /**
   * This logs and rethrows any AXLException. It returns the element exactly as the admin returns
   * it.
   */
  public static Element getUser (CCMUserSOAPAdmin userAdmin, String jtapiUser) throws AXLException
  {
    Element UserXML=null;
    try
    {
      UserXML= userAdmin.getUser (jtapiUser); 
      return UserXML;
    }
    catch(AXLException axlEX)
    {
         AppAdminUtil.log("JtapiUserManipulateUtil.doesUserExist() - AXL Exception occured"+axlEX.getMessage(),axlEX);
         throw axlEX;
    }
  }
} //end of class JtapiUserManipulateUtil
