package com.cisco.appadmin.icd.ui;
import com.cisco.appadmin.bean.LocaleBean;
import com.cisco.appadmin.icd.bean.ResourceGroupConfigDataBean;
import com.cisco.appadmin.icd.bean.ResourceGroupConfigErrorBean;
import com.cisco.appadmin.icd.bean.ResourceGroupListDataBean;
import com.cisco.appadmin.icd.bean.TeamConfigDataBean;
import com.cisco.appadmin.icd.bean.TeamConfigErrorBean;
import com.cisco.appadmin.icd.bean.TeamListDataBean;
import com.cisco.appadmin.icd.util.ICDConstants;
import com.cisco.appadmin.ui.AppAdminBaseServlet;
import com.cisco.appadmin.ui.ExecuteResult;
import com.cisco.wf.admin.iaq.AgentData;
import com.cisco.wf.admin.iaq.DBIAQConfiguration;
import com.cisco.wf.admin.iaq.EventServiceDeskData;
import com.cisco.wf.admin.iaq.GenericIAQData;
import com.cisco.wf.admin.iaq.LDAPIAQWebConfig;
import com.cisco.wf.admin.iaq.TeamData;
import com.cisco.wf.admin.util.AutoAnswerType;
import java.sql.SQLException;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

public class ICDServlet extends AppAdminBaseServlet
implements ICDConstants
{

    /**
     * Each request method builds its own LDAPIAQWebConfig over this shared configuration.
     */
    private DBIAQConfiguration dbiaqConfig;

    /**************************** Private Methods *****************************/

    /**
     * Deletes a resource group when no CSQ and no agent is assigned to it.
     * Otherwise the resource group, its agents and CSQs are passed to a
     * warning page so the user can confirm the deletion.
     * @param req - HttpServletRequest with parameters:
     * <UL>
     *   <LI>rgid - resource group id
     *   <LI>rgname - resource group name
     * </UL>
     * @return  ExecuteResult.
     */
    private ExecuteResult deleteRG(HttpServletRequest req, LocaleBean localebean) {
        //Error beans
        ExecuteResult result = new ExecuteResult();
        ResourceGroupConfigErrorBean rgConfigErrorBean = new ResourceGroupConfigErrorBean();

        try {
            LDAPIAQWebConfig iaqWebConfig = null;
            iaqWebConfig = new LDAPIAQWebConfig(this.dbiaqConfig);

            int rgID =  -1;
            ResourceGroupConfigDataBean rgConfigDataBean = new ResourceGroupConfigDataBean();
            ArrayList csdList = null;
            AgentData[] agents = null;

            //Flag used to determine if the agent and CSD should be deleted
            boolean deleteCSD = false;
            boolean deleteAgent = false;

            log("ICDServlet.deleteRG - Delete starting...");

            //Read information from the request about the RG that should be deleted
            String rgName = null;
            try {
                rgID = Integer.parseInt(getParameter(req, "rgid"));
                rgName = getParameter(req, "rgname");
            } catch (Exception e) {
                rgID =  -1;
                log("ICDServlet.deleteRG() - Error - " + e.getMessage(), e);
            }

            //Check to make sure that there is a valid rgID
            if(rgID > -1)
            {
                //if the RG has an agent or CSD assigned to it then the servlet will have to display a warning message
                // to the user and will ask the user for permission to delete the agent or CSD
                log("ICDServlet.deleteRG - rgID:" + rgID);

                csdList = iaqWebConfig.getCSDsWithRG(rgID);
                //If our list is null or empty that means that we should delete the RG
                if(csdList != null && !csdList.isEmpty()){
                    log("ICDServlet.deleteRG - CSDList Does exist and Should NOT Delete...");
                    deleteCSD = false;
                } else {
                    log("ICDServlet.deleteRG - CSDList Does NOT exist and ShouldDelete...");
                    deleteCSD = true;
                }

                agents = iaqWebConfig.getAgentsWithRG(rgID);
                //If our list is null or empty that means that we should delete the RG
                if(agents == null || agents.length < 1) {
                    log("ICDServlet.deleteSkill - Agents Does NOT exist and ShouldDelete...");
                    deleteAgent = true;
                } else {
                    log("ICDServlet.deleteSkill - Agents Does exist and Should NOT Delete...");
                    deleteAgent = false;
                }

                //If both values are true then we should delete the RG wo confirmation
                if(deleteCSD && deleteAgent){
                    // deleteRG returns true on failure, not on success.
                    boolean errorOccurred = iaqWebConfig.deleteRG(rgID);
                    log("ICDServlet.deleteRG() - Delete... errorOccurred=" + errorOccurred + "...");

                    // The list is read after the delete so that the page shows the group already
                    // gone.
                    result = readResourceGroups(localebean);

                    if (errorOccurred) {
                        rgConfigErrorBean.setRGNameErrorMessage(localebean.getResourceBundle().getString("resgrp.error.delete"));
                        rgConfigErrorBean.setRGNameErrorOccurred(true);
                        rgConfigErrorBean.setErrorMessage(localebean.getResourceBundle().getString("resgrp.error.delete"));
                        rgConfigErrorBean.setErrorOccurred(true);

                        result.setErrorBean(rgConfigErrorBean);
                    }

                    result.setNextPage("icd_rg_list.jsp");
                }
                else { //Otherwise we should ask the user for confirmation
                    rgConfigDataBean.setRGID(rgID);
                    rgConfigDataBean.setDescName(rgName);
                    rgConfigDataBean.setAgents(agents);
                    rgConfigDataBean.setCSDs(csdList);

                    result.setDataBean(rgConfigDataBean);
                    result.setNextPage("icd_rg_delete_warning.jsp");
                }
            }
        } catch (SQLException e) {
            //Get the list of resource groups
            result = readResourceGroups(localebean);
            handleException(rgConfigErrorBean, e, localebean.getResourceBundle().getString("sql.error.general"));

            result.setErrorBean(rgConfigErrorBean);
            result.setNextPage("icd_rg_list.jsp");
        }  catch (Exception e) {
            log("ICDServlet.deleteRG- Exception:" + e.getMessage());
            //Get the list of resource groups
            result = readResourceGroups(localebean);
            handleException(rgConfigErrorBean, e, localebean.getResourceBundle().getString("resgrp.error.delete"));


            result.setErrorBean(rgConfigErrorBean);
            result.setNextPage("icd_rg_list.jsp");

        }
        return result;
    }

    /**
     * Deletes a resource group after the user confirmed the deletion.
     * @param req - HttpServletRequest with parameter:
     * <UL>
     *   <LI>rgid - resource group id
     * </UL>
     * @return  ExecuteResult.
     */
    private ExecuteResult deleteRGConfirmed(HttpServletRequest req, LocaleBean localeBean) {
        //Error beans
        ExecuteResult result = new ExecuteResult();
        ResourceGroupConfigErrorBean rgConfigErrorBean = new ResourceGroupConfigErrorBean();

        try {
            LDAPIAQWebConfig iaqWebConfig = null;
            iaqWebConfig = new LDAPIAQWebConfig(this.dbiaqConfig);

            int rgID =  -1;

            //Read rgId from the request
            try {
                rgID = Integer.parseInt(getParameter(req, "rgid"));
            } catch (Exception e) {
                rgID =  -1;
                log("ICDServlet.deleteRGConfirmed() - Error - " + e.getMessage(), e);
            }

            //Check to make sure that there is a valid rgID
            if(rgID > -1)
            {
                boolean errorOccurred = iaqWebConfig.deleteRG(rgID);
                log("ICDServlet.deleteRGConfirmed() errorOccurred = " + errorOccurred);

                //Get the list of RG and assign to bean
                result = readResourceGroups(localeBean);

                if (errorOccurred) {
                    rgConfigErrorBean.setRGNameErrorMessage(localeBean.getResourceBundle().getString("resgrp.error.delete"));
                    rgConfigErrorBean.setRGNameErrorOccurred(true);
                    rgConfigErrorBean.setErrorMessage(localeBean.getResourceBundle().getString("resgrp.error.delete"));
                    rgConfigErrorBean.setErrorOccurred(true);
                    result.setErrorBean(rgConfigErrorBean);
                }

                result.setNextPage("icd_rg_list.jsp");
            }
        } catch (SQLException ex) {
            //Get the list of RGs but also with an error message
            result = readResourceGroups(localeBean);
            handleException(rgConfigErrorBean, ex, localeBean.getResourceBundle().getString("sql.error.general"));

            result.setErrorBean(rgConfigErrorBean);
            result.setNextPage("icd_rg_list.jsp");
        }  catch (Exception ex) {
            result = readResourceGroups(localeBean);
            handleException(rgConfigErrorBean, ex, localeBean.getResourceBundle().getString("resgrp.error.delete"));

            result.setErrorBean(rgConfigErrorBean);
            result.setNextPage("icd_rg_list.jsp");
        }

        return result;
    }

    /**
    * Sort the resource group List by the sorting option.
    */
   private void sort(HttpServletRequest req, ResourceGroupListDataBean rgListDataBean) {
       String sortBy = null;
       String sortDir = null;

       sortBy = getParameter(req, "sort_by");
       sortDir = getParameter(req, "sort_dir");

       // Both sort_by and sort_dir must be present, since equals is called on them directly. Only
       // sort_by "1" is handled; any other value leaves the list in its stored order.
       if (sortBy.equals("1") && sortDir.equals("up"))
        {sortName(rgListDataBean, true);}

       else if (sortBy.equals("1") && sortDir.equals("down"))
       {sortName(rgListDataBean, false);}
   }

   /**
    * Sort the resource group List by Resource Group Name.
    */
   private void sortName(ResourceGroupListDataBean rgListDataBean, boolean reverse) {
       ArrayList rgList = rgListDataBean.getResourceGroups();
       // Collator.getInstance() uses the default locale, so the order follows that locale's rules
       // rather than plain character codes.
       Collections.sort(rgList, new Comparator(){
           @Override
           public int compare(Object o1, Object o2) {
               // Every element of the resource group list must be a GenericIAQData.
               GenericIAQData d1 = (GenericIAQData)o1;
               GenericIAQData d2 = (GenericIAQData)o2;

               return Collator.getInstance().compare(d1.getDescName(), d2.getDescName());
           }
       });
       // The list is sorted ascending first and then reversed for the other direction.
       if (reverse) {
           Collections.reverse(rgList);
       }

       rgListDataBean.setResourceGroups(rgList);
   }

   /**
    * Example of how to build AgentData objects with a resource group,
    * skills and auto-available setting.
    * @param iaqConfig pointer to an instantiation to DBIAQConfiguration
    * @throws SQLException unexpected error occurred talking with the database
    */
   private void runAgentDataTest(DBIAQConfiguration iaqConfig)
   throws SQLException {
       AgentData ag1 = new AgentData("kobe", "Kobe Bryant", "Kobe", "Bryant", "1008", 8);
       AgentData ag2 = new AgentData("shaq", "Shaquille O'Neal", "Shaquille", "O'Neal", "1034", 34);
       AgentData ag3 = new AgentData("foxy", "Rick Fox", "Rick", "Fox", "1017", 17);

       String[] kobeSkillz = {"Clutch(10)-3", "Jump Shot(09)-5"};

       ag1.setResourceGroupName("Lakers(72)");
       ag2.setResourceGroupName("Lakers(72)");
       ag3.setResourceGroupName("Lakers(72)");

       ag1.setSkillList(kobeSkillz);
       ag1.setAutoAvailable(false);

       System.out.println("Creating new agents");
   }

    /**
    * This method will retrieve all of the current teams from the database.
    * For each team the full name of its primary supervisor is looked up.
    */
   private ExecuteResult readTeams(LocaleBean localeBean) {
       final String methodName = "ICDServlet.readTeams() - ";
       ExecuteResult result = new ExecuteResult();
       LDAPIAQWebConfig iaqWebConfig = null;

       TeamListDataBean teamListDataBean = null;

       GenericIAQData[] genericIAQData = null;

       TeamConfigErrorBean teamConfigErrorBean = new TeamConfigErrorBean();

       log(methodName+"start");

       String errormsg = localeBean.getResourceBundle().getString("sql.error.supidmissing");

       try {
           iaqWebConfig = new LDAPIAQWebConfig(this.dbiaqConfig);

           //get the default team ID from the database
           int defaultID = 0;

           try {
               defaultID = dbiaqConfig.getDefaultTeamID();
            } catch (Exception ex)
           {log(methodName + "ERROR " + ex.getMessage(), ex);}

           //Get all of the teams and their information from the LDAP query information
           //A NullPointerException is treated as no teams
           try {
               log(methodName + "Start reading the teams...");
               genericIAQData = iaqWebConfig.getAllTeams();

               if(genericIAQData == null)
               {
                   log(methodName + "teams is null..");
               }
           } catch (NullPointerException e) {
               genericIAQData = null;
           }

           //if no data then exit gracefully
           if(genericIAQData == null){
               teamListDataBean = new TeamListDataBean();
           }
           else {
               String supID;
               for(int i=0; i<genericIAQData.length; i++) {
                   // Every element of the team array must be a TeamData.
                   supID = ((TeamData)genericIAQData[i]).getPrimarySupervisorID();
                   if (supID != null) {
                       try {
                           log("******SupervisorID is "+ supID);
                           AgentData supervisor = iaqWebConfig.getAgentData(supID);
                           if (null != supervisor) {
                               log("******Supervisor is NOT NULL" + supervisor);
                               ((TeamData)genericIAQData[i]).setPrimarySupervisorName(supervisor.getFullName());
                          }
                       } catch (Exception e)
                       {
                           log("Not able to get the supervisor from resource table for the supervisor Id" + supID);
                           // Each team whose supervisor lookup fails adds its name and a comma to
                           // the shared message, and the error bean is updated again each time.
                           // With two failing teams A and B, the message ends in "A,B,".
                           errormsg = errormsg+((TeamData)genericIAQData[i]).getDescName()+",";
                           handleException(teamConfigErrorBean, e, errormsg);
                       }
                   }

               }//end for all teams

           // Copying into a new ArrayList gives the bean a resizable list that does not write
           // through to the array.
           List list = Arrays.asList(genericIAQData);
           teamListDataBean = new TeamListDataBean(
                   new ArrayList(list));
           }//end else genericIAQData
       } catch (Exception ex) {
           handleException(teamConfigErrorBean, ex, localeBean.getResourceBundle().getString("team.error.readteams"));

       } finally {
           // If an exception is thrown before the bean is built, the data bean set here is null.
           result.setDataBean(teamListDataBean);
           result.setErrorBean(teamConfigErrorBean);
           //the result is returned even if anything above was thrown
           return result;
       }
   }

   /**
    * This method will call readTeamData to set all of the necessary team TeamData
    * information so the user can 'select' and then 'edit' the team.
    */
   private ExecuteResult readTeam(HttpServletRequest req, LocaleBean localeBean, boolean isReport) {
       final String methodName = "ICDServlet.readTeam() - ";

       ExecuteResult result = new ExecuteResult();
       TeamConfigDataBean teamConfigDataBean = new TeamConfigDataBean();

       log(methodName+"start");

       //set or verify the teamID
       int teamID = -1;
       String teamName = null;

       try {
           teamID = Integer.parseInt(this.getParameter(req, "teamid"));
           teamName = this.getParameter(req, "teamname");
       } catch (Exception e) {
           teamID = -1;
           teamName = null;
       }

       //check for a invalid ID and set to 1111
       if(teamID < 0 || teamName == null) {
           // A missing or unparsable teamid, or a missing teamname, turns the request into a new
           // record with team ID 1111 and an empty name.
           teamConfigDataBean.setTeamID(1111);
           teamConfigDataBean.setDescName("");
           teamConfigDataBean.setNewRecord(true);
       }
       else {
           teamConfigDataBean.setTeamID(teamID);
           teamConfigDataBean.setDescName(teamName);
           teamConfigDataBean.setNewRecord(false);
       }

       result.setDataBean(teamConfigDataBean);

      // readTeamData fills the same bean it is given, so the bean stored in the session below
      // carries the loaded lists.
      result = readTeamData(teamConfigDataBean, localeBean);
      //Store the team config bean details from db to http session
      log(methodName+"setting TeamConfigData for RnQ notification");
      HttpSession session = req.getSession();
      // The session holds this bean instance under teamConfigDataForRnQNotif until another read
      // replaces it.
      session.setAttribute("teamConfigDataForRnQNotif", teamConfigDataBean);

      return result;

   }

   /**
   *
   * This method will set all of the necessary team TeamData
   * information so the user can 'select' and then 'edit' the team.
   */
  private ExecuteResult readTeamData(TeamConfigDataBean teamConfigDataBean, LocaleBean localeBean) {
      final String methodName = "ICDServlet.readTeamData() - ";

      ExecuteResult result = new ExecuteResult();

      TeamConfigErrorBean teamConfigErrorBean = new TeamConfigErrorBean();

      log(methodName + "start");

      try {
          new LDAPIAQWebConfig(this.dbiaqConfig);

          int teamID = teamConfigDataBean.getTeamID();
          TeamData teamData = null;

          //Initialize general field
          short autoAnswer = 0;
          boolean acdBusyOnNonAcdBusy = false;
          boolean nonAcdBusyOverride = false;

          if(!teamConfigDataBean.isNewRecord()){
              teamData = (TeamData)this.dbiaqConfig.getData(6, teamID);
              // A team id with no stored record returns at once with the error set, so none of the
              // lists below are filled.
              if (null == teamData) {
	              teamConfigErrorBean.setTeamIdErrorMessage(localeBean.getResourceBundle().getString("team.error.readteam"));
                  teamConfigErrorBean.setTeamIdErrorOccurred(true);
                  teamConfigErrorBean.setErrorOccurred(true);
                  teamConfigErrorBean.setErrorMessage(localeBean.getResourceBundle().getString("team.error.readteam"));
                  result.setErrorBean(teamConfigErrorBean);
                  result.setDataBean(teamConfigDataBean);
                  return result;
              }
              autoAnswer = teamData.getAutoAnswer();
              acdBusyOnNonAcdBusy = teamData.isAcdBusyOnNonAcdBusy();
              nonAcdBusyOverride = teamData.isNonAcdBusyOverride();
          }

          //
          // Begin TEAM CONFIG SETTINGS
          //

          //Initialize general field
          teamConfigDataBean.setAutoAnswer(autoAnswer);
          teamConfigDataBean.setAcdBusyOnNonAcdBusy(acdBusyOnNonAcdBusy);
          teamConfigDataBean.setNonAcdBusyOverride(nonAcdBusyOverride);

          //
          //Begin supervisors initialization
          //

          //lists for the supervisor information
          AgentData primarySupervisor = null;
          ArrayList availableSupervisors = new ArrayList();
          ArrayList secondarySupervisors = new ArrayList();
          ArrayList availableSecondarySupervisors = new ArrayList();

          //lists for the agent information
          AgentData[] agents = this.dbiaqConfig.getAllAgents(false);

          if(agents != null && agents.length >= 1){
              for(int i=0; i< agents.length; i++){

                  AgentData curAgent = (AgentData) agents[i];

                  //type 2 is a supervisor
                  if(2 == curAgent.getType()) {
                      availableSupervisors.add(curAgent);

                      // Only the first supervisor in the array order whose primary-team list holds
                      // teamID becomes primary; later matches are ignored.
                      if(primarySupervisor == null) {
                          //Get the primary supervisor of set of teams
                          Integer[] teams = curAgent.getPrimarySupervisorOf();
                          // getPrimarySupervisorOf and getSecondarySupervisorOf must return
                          // arrays, not null, for every supervisor.
                          for(int j=0; j<teams.length; j++) {
                              int id = ((Integer)teams[j]).intValue();
                              if(teamID == id) {
                                  primarySupervisor = curAgent;
                                  break;
                              }
                          }

                      }

                      boolean isSecSupervisorOfThisTeam = false;

                      //Get the secondary supervisor of set of team
                      Integer[] teams = curAgent.getSecondarySupervisorOf();
                      for(int j=0; j<teams.length; j++) {
                          int id = ((Integer)teams[j]).intValue();
                          if(id == teamID){
                              secondarySupervisors.add(curAgent);
                              isSecSupervisorOfThisTeam = true;
                              break;
                          }
                      }//end for Secondary

                      // A secondary supervisor of this team is kept out of the available-secondary
                      // list, while the primary supervisor stays in both available lists.
                      if(!isSecSupervisorOfThisTeam) {
                          availableSecondarySupervisors.add(curAgent);
                      }
                  }//end if SUPERVISOR
              }//end for All Agents
          } else {
              log(methodName + "no agents ..");
          }

          //sort all users into ArrayList
          sortUsers(availableSupervisors);
          sortUsers(availableSecondarySupervisors);
          sortUsers(secondarySupervisors);

          //Set the Supervisor intialization
          teamConfigDataBean.setAvailableSupervisors(availableSupervisors);
          teamConfigDataBean.setAvailableSecondarySupervisors(availableSecondarySupervisors);
          // For a new record only the available lists are set; primary and secondary supervisors
          // are left unset.
          if(!teamConfigDataBean.isNewRecord()) {
            teamConfigDataBean.setPrimarySupervisor(primarySupervisor);
            teamConfigDataBean.setSecondarySupervisors(secondarySupervisors);
          }
          //
          //Begin agent initialization
          //

          //get the default team ID from the database
          int defaultID = 0;

          try {
              // If the lookup fails, defaultID stays 0 and the split above treats team 0 as the
              // default.
              defaultID = this.dbiaqConfig.getDefaultTeamID();
          } catch (Exception ex)
          {log("ICDServelt.readTeamData() - ERROR " + ex.getMessage(), ex);}

          ArrayList availableAgents = new ArrayList();
          ArrayList assignedAgents = new ArrayList();
          if(agents != null) {
              for(int i=0; i< agents.length; ++i) {

                  AgentData agent = (AgentData)agents[i];
                  // Editing the default team reverses the split: its own members are assigned and
                  // every other agent is offered as available.
                  if(teamID == defaultID) {
                      if(agent.getAssignedTeamID() == defaultID) {
                          assignedAgents.add(agent);
                      }
                      else {
                          availableAgents.add(agent);
                      }
                  }
                  else if(agent.getAssignedTeamID() == defaultID) {
                      availableAgents.add(agent);
                  }
                  else if(agent.getAssignedTeamID() == teamID) {
                      assignedAgents.add(agent);
                  }
              }
          }

          //sort the lists an set the agents to the team config dataBean
          sortUsers(availableAgents);
          sortUsers(assignedAgents);

          teamConfigDataBean.setAvailableAgents(availableAgents);
          teamConfigDataBean.setAgents(assignedAgents);

          //
          //Begin CSQ initialization
          //

          //Values to hold list of CSQ information
          ArrayList CSQs = new ArrayList();
          ArrayList availableCSQs = new ArrayList();
          String[] csqList = null;

          //If a new record then we do not want to get any persisted objects
          //Just set all of the CSQ to be available
          if(!teamConfigDataBean.isNewRecord()) {
              // teamData is non-null here, because the early return above covers a missing record
              // and new records skip this branch.
              csqList = teamData.getCSQIdList();
          }

          //Get the basic info of all CSQs
          GenericIAQData[] genericList = this.dbiaqConfig.getAllDataBasicInfo(1);

          if( genericList == null || genericList.length < 1) { //Log and go on
              log("ICDServlet.readTeam() - CSQ List is null..");
          } else { //Get the list of all of the CSQ and separate the list
              //Loop through all of the CSQ and store the information
              for(int i=0; i<genericList.length; ++i)
              {
                  boolean csqInTeam = false;
                  // Every element returned here must be an EventServiceDeskData, or the cast
                  // throws and the whole read fails.
                  EventServiceDeskData esdData = (EventServiceDeskData) genericList[i];

                  if (null != csqList) {
                      for (int j = 0; j < csqList.length; j++) {
                          // Each CSQ id string is parsed again for every CSQ; a non-numeric entry
                          // throws NumberFormatException, which ends up under the
                          // team.error.readteam message.
                          int csqID = Integer.parseInt(csqList[j]);
                          if (csqID == esdData.getID()) {
                              CSQs.add(esdData);
                              csqInTeam = true;
                              break;
                          }
                      }//end for csqList

                  }
                  //Determine if the CSQ should be put into the list of available or not
                  if(!csqInTeam) {
                      availableCSQs.add(esdData);
                  }
              }
          }

          sortCSQ(availableCSQs);
          sortCSQ(CSQs);

          teamConfigDataBean.setAvailableCSQs(availableCSQs);

          if(!teamConfigDataBean.isNewRecord()) {
              teamConfigDataBean.setCSQs(CSQs);
          }

      } catch (SQLException ex) { //Log Error and return sql error
          // Returning from this catch still runs the finally block, so the SQL error bean and the
          // partly filled data bean are attached before the result leaves.
          handleException(teamConfigErrorBean, ex, localeBean.getResourceBundle().getString("sql.error.general"));
          return result;
      } catch (Exception ex) {
          handleException(teamConfigErrorBean, ex, localeBean.getResourceBundle().getString("team.error.readteam"));
      } finally {
          log("ICDServlet.readTeamData - DONE.......");

          result.setErrorBean(teamConfigErrorBean);
          result.setDataBean(teamConfigDataBean);
      }//end finally

      return result;
  }

  @edu.umd.cs.findbugs.annotations.SuppressWarnings(value="SIC_INNER_SHOULD_BE_STATIC_ANON",
      justification="Small block of code,so anonymous inner class will suffice")
  private void sortUsers(ArrayList<AgentData> users) {
      Collections.sort(users, new Comparator<AgentData>() {
          @Override
          public int compare(AgentData user1, AgentData user2) {
              return user1.getFullName().compareToIgnoreCase(user2.getFullName());
          }
      });
  }

  @edu.umd.cs.findbugs.annotations.SuppressWarnings(value="SIC_INNER_SHOULD_BE_STATIC_ANON",
      justification="Small block of code,so anonymous inner class will suffice")
  private void sortCSQ(ArrayList<EventServiceDeskData> csq) {
      Collections.sort(csq, new Comparator<EventServiceDeskData>() {
          @Override
          public int compare(EventServiceDeskData csq1, EventServiceDeskData csq2) {
              return csq1.getDescName().compareToIgnoreCase(csq2.getDescName());
          }
      });
  }

  /**
   * Maps a name to its AutoAnswerType by exact, case-sensitive match. A null or unknown name
   * throws IllegalArgumentException, so the NO_AUTOANSWER default never survives.
   */
  private AutoAnswerType getAutoAnswerType(String incomingAutoAnsType) {
      //Default to no auto answer
      AutoAnswerType autoAnswerType = AutoAnswerType.NO_AUTOANSWER;
      if (AutoAnswerType.AUTOANSWER_WTIH_ZIPTONE.getName().equals(incomingAutoAnsType)) {
          autoAnswerType = AutoAnswerType.AUTOANSWER_WTIH_ZIPTONE;
      } else if (AutoAnswerType.AUTOANSWER_WTIHOUT_ZIPTONE.getName().equals(incomingAutoAnsType)) {
          autoAnswerType = AutoAnswerType.AUTOANSWER_WTIHOUT_ZIPTONE;
      } else if (AutoAnswerType.NO_AUTOANSWER.getName().equals(incomingAutoAnsType)) {
          autoAnswerType = AutoAnswerType.NO_AUTOANSWER;
      } else {
          throw new IllegalArgumentException("Invalid Auto Answer type: " + incomingAutoAnsType);
      }
      return autoAnswerType;
  }

}
