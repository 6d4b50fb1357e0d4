/*
 * Reads supervisor assignment data (teams, CSQs, campaigns, calendars, applications and capability
 * masks) for display, and saves an edited set of assignments for one supervisor. The read methods
 * get flat rows or beans from DAOs, which are looked up by name from Provider, and fold them into
 * maps keyed by a display name, merging repeated rows into one entry. saveSupervisorAssignedData
 * first validates the supervisor. It then runs the team, application, campaign, calendar and
 * capability updates in that order; each catches its own failures, adds message keys to the
 * caller's errorMsgMap and returns a flag that RequestStatus turns into one overall ResponseType.
 * The revoke methods, run when a campaign or application is deleted, clear a management bit from
 * each supervisor whose only mapping was the deleted item.
 */
package com.cisco.appadmin.asc.service;

import com.cisco.appadmin.asc.model.AdvancedSupervisorCapabilities;
import com.cisco.appadmin.asc.model.AdvancedSupervisorData;
import com.cisco.appadmin.asc.model.SupervisorApplicationData;
import com.cisco.appadmin.asc.model.SupervisorCalendarData;
import com.cisco.appadmin.asc.model.SupervisorCampaignData;
import com.cisco.appadmin.asc.model.SupervisorTeamData;
import com.cisco.appadmin.util.AppAdminUtil;
import com.cisco.config.ConfigNotFoundException;
import com.cisco.persistence.Provider;
import com.cisco.persistence.dao.AdvancedSupervisorDAO;
import com.cisco.persistence.dao.CampaignDAO;
import com.cisco.persistence.dao.CrsApplicationDAO;
import com.cisco.persistence.dao.ResourceDAO;
import com.cisco.persistence.dao.SupervisorApplicationMapDAO;
import com.cisco.persistence.dao.SupervisorCalendarMapDAO;
import com.cisco.persistence.dao.SupervisorCampaignMapDAO;
import com.cisco.persistence.dao.SupervisorDAO;
import com.cisco.persistence.dao.TeamDAO;
import com.cisco.persistence.entities.CrsApplicationEntity;
import com.cisco.persistence.entities.ResourceEntity;
import com.cisco.persistence.entities.SupervisorEntity;
import com.cisco.persistence.entities.TeamEntity;
import com.cisco.persistence.entitywrapper.AdvancedSupervisorBean;
import com.cisco.persistence.entitywrapper.SupervisorCampaignDataBean;
import com.cisco.persistence.util.ResourceType;
import com.cisco.persistence.util.SupervisorType;
import com.cisco.wf.admin.SupervisorCapabilityType;
import com.cisco.wf.admin.iaq.DBIAQConfiguration;
import com.cisco.wf.admin.iaq.util.NotifyRemoteRsrcMgr;
import com.cisco.wf.admin.iaq.util.jms.NotifyRoutingandQueuingTopic;
import com.cisco.wf.admin.iaq.util.jms.event.NotificationType;
import com.cisco.wf.calendar.beans.CCCalendarBean;
import com.cisco.wf.calendar.service.CCCalendarService;
import com.google.common.base.Optional;
import com.google.common.collect.ArrayListMultimap;
import com.google.common.collect.Multimap;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.persistence.NoResultException;

import org.springframework.stereotype.Service;

@Service("advancedSupervisorService")
public class AdvancedSupervisorServiceImpl implements AdvancedSupervisorService {
	private static final String EMPTY_STRING = "";
	/**
	 * Shared configuration singleton, set once in the constructor and used to announce new team
	 * assignments.
	 */
	private DBIAQConfiguration myDBIAQConfiguration;

	/**
	 * Because DBIAQConfiguration.getInstance can throw ConfigNotFoundException or SQLException,
	 * building this service fails when the configuration cannot be loaded.
	 */
	public AdvancedSupervisorServiceImpl() throws ConfigNotFoundException,
			SQLException {
		this.myDBIAQConfiguration = DBIAQConfiguration.getInstance();
	}

	/**
	 * Static pass-throughs to AppAdminUtil, so every message from this class goes to the same log.
	 */
	public static void log(String msg) {
		AppAdminUtil.log(msg);
	}

	public static void log(String msg, Exception e) {
		AppAdminUtil.log(msg, e);
	}

	@Override
	public Map<String, AdvancedSupervisorData> getSupervisorsMap() {
		AdvancedSupervisorDAO advancedSupervisorDAO = getAdvancedSupervisorDAO();
		List<AdvancedSupervisorBean> list = advancedSupervisorDAO
				.getSupervisors();

		Map<String, AdvancedSupervisorData> advancedSupervisorMap = new HashMap<String, AdvancedSupervisorData>(
				list.size());
		for (AdvancedSupervisorBean bean : list) {

			// The display name is first and last name joined by a space, and it is also the map
			// key. For example, "Ann" and "" give "Ann " and then "Ann" after the trim.
			String supervisorName = bean.getSupervisorFirstName() + " "
					+ bean.getSupervisorLastName();
			supervisorName = supervisorName.trim();
			AdvancedSupervisorData dataBean = advancedSupervisorMap
					.get(supervisorName);
			// Name, login id and capabilities are set only when the entry is first created. Later
			// rows with the same display name reuse that entry, so those three values come from
			// the first row for the name.
			if (dataBean == null) {
				dataBean = new AdvancedSupervisorData();
				dataBean.setSupervisorName(supervisorName);
				dataBean.setSupervisorLoginId(bean.getSupervisorLoginId());
				dataBean.setCapabilities(SupervisorCapabilityType
						.convertBitMaskToCapabilities(
								bean.getCapabilitiesMask(), supervisorName));
			}

			// A row whose type matches neither PRIMARY nor SECONDARY adds no team, but its team's
			// CSQs are still added below.
			if (bean.getSupervisorType() == SupervisorType.PRIMARY.getType()) {
				dataBean.addPrimarySupervisorTeam(bean.getTeamName());
				dataBean.addPrimarySupervisorAcdBusyOnNonAcdBusyListItem(bean
						.isAcdBusyOnNonAcdBusy());
			} else if (bean.getSupervisorType() == SupervisorType.SECONDARY
					.getType()) {
				dataBean.addSecondarySupervisorTeam(bean.getTeamName());
				dataBean.addSecondarySupervisorAcdBusyOnNonAcdBusyListItem(bean
						.isAcdBusyOnNonAcdBusy());

			}
			// This issues one DAO query per row, using that row's team id, so the number of
			// queries grows with the number of supervisor-team rows.
			dataBean.addCsqNames(advancedSupervisorDAO
					.getCsqsAssignedToTeam(bean.getTeamId()));
			advancedSupervisorMap.put(supervisorName, dataBean);
		}
		return advancedSupervisorMap;
	}

	/**
	 * Looked up from Provider on each call rather than held in a field; the other DAO getters in
	 * this class work the same way.
	 */
	private AdvancedSupervisorDAO getAdvancedSupervisorDAO() {
		return (AdvancedSupervisorDAO) Provider
				.getDAO("AdvancedSupervisorDAO");
	}

	@Override
	public Map<String, SupervisorTeamData> getSupervisorTeamDataMap(
			String resourceLoginId) {
		List<Object[]> supervisorTeamDataList = getAdvancedSupervisorDAO()
				.getSupervisorTeamData(resourceLoginId);
		Map<String, SupervisorTeamData> supervisorTeamDataMap = new HashMap<String, SupervisorTeamData>(
				supervisorTeamDataList.size());

		for (Object[] obj : supervisorTeamDataList) {
			String teamName = obj[0].toString();
			SupervisorTeamData teamData = supervisorTeamDataMap.get(teamName);
			if (teamData == null) {
				teamData = new SupervisorTeamData();
				teamData.setTeamName(teamName);
				// The role comes from the first row seen for a team, parsed from its text form
				// into a short. Later rows for the same team do not change it.
				teamData.setRole(SupervisorType.getSupervisorType(Short
						.valueOf(obj[1].toString())));
			}
			if (obj[2] != null) {
				String csq = obj[2].toString();
				// Each CSQ name is added once, so a team listed on several rows for the same CSQ
				// does not get duplicates.
				if (!teamData.getCsqs().contains(csq)) {
					teamData.getCsqs().add(csq);
				}
			}
			if (obj[3] != null) {
				// This must be a Boolean, or the cast throws. When several rows for one team carry
				// a value, the last non-null value wins.
				teamData.setAcdBusyOnNonAcdBusy((Boolean) obj[3]);
			}
			supervisorTeamDataMap.put(teamName, teamData);
		}
		return supervisorTeamDataMap;
	}

	@Override
	public Map<String, SupervisorCampaignData> getSupervisorCampaignDetails() {
		AdvancedSupervisorDAO advancedSupervisorDAO = getAdvancedSupervisorDAO();

		Map<String, SupervisorCampaignDataBean> campaignsDataBeanMap = advancedSupervisorDAO
				.getSupervisorCampaignData();
		AppAdminUtil
				.log("AdvancedSupervisorServiceImpl getSupervisorCampaignDetails  campaignsDataBeanMap: "
						+ campaignsDataBeanMap);
		Map<String, SupervisorCampaignData> supervisorCampaignDataMap = new HashMap<String, SupervisorCampaignData>(
				campaignsDataBeanMap.size());

		for (SupervisorCampaignDataBean campaignBean : campaignsDataBeanMap
				.values()) {
			SupervisorCampaignData campaignData = this
					.initializeSupervisorCampaignData(campaignBean);
			supervisorCampaignDataMap.put(campaignData.getCampaignName(),
					campaignData);
		}
		AppAdminUtil
				.log("AdvancedSupervisorServiceImpl getSupervisorCampaignDetails  supervisorCampaignDataMap: "
						+ supervisorCampaignDataMap);
		return supervisorCampaignDataMap;
	}

	private SupervisorCampaignData initializeSupervisorCampaignData(
			SupervisorCampaignDataBean campaignBean) {
		SupervisorCampaignData campaignData = new SupervisorCampaignData();
		campaignData.setCampaignName(campaignBean.getCampaignName());

		campaignData.setCampaignId(campaignBean.getCampaignId());
		// The stored value is used as an index into the enum's declared constants, so "1" selects
		// the second constant. A non-numeric string throws NumberFormatException, and an index
		// outside the constant count throws ArrayIndexOutOfBoundsException, which stops the whole
		// campaign listing.
		int campaignTypeInt = Integer.parseInt(campaignBean.getCampaignType());
		SupervisorCampaignData.CampaignType campaignTypeEnum = SupervisorCampaignData.CampaignType
				.values()[campaignTypeInt];
		campaignData.setCampaignType(campaignTypeEnum);
		int dialerTypeInt = Integer.parseInt(campaignBean.getDialerType());
		SupervisorCampaignData.DialerType dialerTypeEnum = SupervisorCampaignData.DialerType
				.values()[dialerTypeInt];
		campaignData.setDialerType(dialerTypeEnum);
		campaignData.addSupervisorNames(campaignBean.getSupervisorNames());
		campaignData.setSupervisorLoginIds(campaignBean
				.getSupervisorLoginIds());
		AppAdminUtil
				.log("AdvancedSupervisorServiceImpl initializeSupervisorCampaignData campaignData: "
						+ campaignData.toString());
		return campaignData;
	}

	@Override
	public List<String> getSupervisorCapabilities(String resourceLoginId) {
		// Reads the supervisor's stored capability mask as a short and decodes it into capability
		// names.
		short capabilitiesMask = getAdvancedSupervisorDAO()
				.getSupervisorCapabilities(resourceLoginId);

		List<String> capabilities = SupervisorCapabilityType
				.convertBitMaskToCapabilities(capabilitiesMask, resourceLoginId);
		return capabilities;
	}

	@Override
	public List<SupervisorTeamData> getAllTeamsDataList() {
		TeamDAO teamDAO = (TeamDAO) Provider.getDAO("TeamDAO");
		List<Object[]> supervisorTeamDataList = teamDAO
				.getAllTeamsAssociatedCsqs(teamDAO.getProfileID());
		Map<String, SupervisorTeamData> supervisorTeamDataMap = new HashMap<String, SupervisorTeamData>(
				supervisorTeamDataList.size());

		for (Object[] obj : supervisorTeamDataList) {
			String teamName = obj[0].toString();
			SupervisorTeamData teamData = supervisorTeamDataMap.get(teamName);
			if (teamData == null) {
				teamData = new SupervisorTeamData();
				teamData.setTeamName(obj[0].toString());
				teamData.setRole(SupervisorType
						.getSupervisorType(SupervisorType.SECONDARY.getType()));
			}
			// Unlike getSupervisorTeamDataMap, CSQ names are appended here without a duplicate
			// check. A null CSQ column means the team has no CSQ on that row.
			if (obj[1] != null) {
				teamData.getCsqs().add(obj[1].toString());
			}
			supervisorTeamDataMap.put(teamName, teamData);
		}
		List<SupervisorTeamData> allTeamsDataList = new ArrayList<SupervisorTeamData>(
				supervisorTeamDataMap.values());
		return allTeamsDataList;
	}

	@Override
	public Map<String, SupervisorCalendarData> getSupervisorCalendarDetailsMap() {
		List<Object[]> supervisorCalendarDetailsList = getAdvancedSupervisorDAO()
				.getSupervisorCalendarDetails();
		Map<String, SupervisorCalendarData> supervisorCalendarDetailsMap = new HashMap<String, SupervisorCalendarData>(
				supervisorCalendarDetailsList.size());

		for (Object[] obj : supervisorCalendarDetailsList) {
			// The cast unboxes, so the id column must arrive as an Integer.
			int calendarId = (isNotNull(obj[0])) ? (int) obj[0] : 0;
			String calendarName = isNotNull(obj[1]) ? obj[1].toString() : "";
			String firstName = isNotNull(obj[2]) ? obj[2].toString() : "";
			String lastName = isNotNull(obj[3]) ? obj[3].toString() : "";
			String loginId = isNotNull(obj[4]) ? obj[4].toString() : "";
			// For example, "Ann"/"Lee" gives "Ann Lee", ""/"Lee" gives "Lee", and ""/"" gives the
			// empty string.
			String supervisorName = (!firstName.isEmpty()) ? firstName + " "
					+ lastName : lastName;

			SupervisorCalendarData calendarData = supervisorCalendarDetailsMap
					.get(calendarName);
			if (calendarData == null) {
				calendarData = new SupervisorCalendarData();
				calendarData.setCalendarId(calendarId);
				calendarData.setCalendarName(calendarName);
			}
			// A row with no supervisor name still creates or keeps its calendar entry, so
			// calendars without supervisors appear with empty lists. The names and login ids are
			// appended together, so their positions correspond.
			if (!supervisorName.isEmpty()) {
				calendarData.getSupervisorNames().add(supervisorName);
				calendarData.getSupervisorLoginIds().add(loginId);
			}
			supervisorCalendarDetailsMap.put(calendarName, calendarData);
		}
		AppAdminUtil
				.log("AdvancedSupervisorServiceImpl getSupervisorCalendarDetailsMap: "
						+ supervisorCalendarDetailsMap);
		return supervisorCalendarDetailsMap;
	}

	@Override
	public Map<String, SupervisorApplicationData> getSupervisorApplicationDetailsMap() {
		List<Object[]> supervisorApplicationDetailsList = getAdvancedSupervisorDAO()
				.getSupervisorApplicationDetails();
		Map<String, SupervisorApplicationData> supervisorApplicationDetailsMap = new HashMap<String, SupervisorApplicationData>(
				supervisorApplicationDetailsList.size());

		for (Object[] obj : supervisorApplicationDetailsList) {

			int applicationId = (isNotNull(obj[0])) ? (int) obj[0] : 0;
			String applicationName = isNotNull(obj[1]) ? obj[1].toString() : "";
			String firstName = isNotNull(obj[2]) ? obj[2].toString() : "";
			String lastName = isNotNull(obj[3]) ? obj[3].toString() : "";
			String loginId = isNotNull(obj[4]) ? obj[4].toString() : "";
			String supervisorName = (!firstName.isEmpty()) ? firstName + " "
					+ lastName : lastName;

			SupervisorApplicationData applicationData = supervisorApplicationDetailsMap
					.get(applicationName);
			if (applicationData == null) {
				applicationData = new SupervisorApplicationData();
				applicationData.setApplicationId(applicationId);
				applicationData.setApplicationName(applicationName);
			}
			if (!supervisorName.isEmpty()) {
				applicationData.getSupervisorNames().add(supervisorName);
				applicationData.getSupervisorLoginIds().add(loginId);
			}
			supervisorApplicationDetailsMap.put(applicationName,
					applicationData);
		}
		return supervisorApplicationDetailsMap;
	}

	@Override
	public boolean isExistingTeam(String teamName) {
		// Returns false only when the name lookup, limited to the current profile, finds no team.
		boolean isTeamFound = true;
		TeamDAO teamDAO = (TeamDAO) Provider.getDAO("TeamDAO");
		if (teamDAO.readByName(teamName, teamDAO.getProfileID()).isEmpty()) {
			isTeamFound = false;
		}
		return isTeamFound;
	}

	@Override
	public ResponseType saveSupervisorAssignedData(
			AdvancedSupervisorCapabilities providedAdvancedSupCap,
			Map<String, List<String>> errorMsgMap) {
		String supervisorId = providedAdvancedSupCap.getSupervisorId();
		Set<String> providedTeams = providedAdvancedSupCap.getTeamNames();
		List<Integer> providedApplications = providedAdvancedSupCap
				.getApplications();
		List<Integer> providedCampaigns = providedAdvancedSupCap.getCampaigns();
		List<Integer> providedCalendars = providedAdvancedSupCap.getCalendars();
		List<String> providedCapabilities = providedAdvancedSupCap
				.getCapabilities();

		boolean isValidSupervisor = validateSupervisor(supervisorId, errorMsgMap);
		RequestStatus requestStatus = new RequestStatus();
		requestStatus.setSupervisorExists(isValidSupervisor);
		if (isValidSupervisor) {
			requestStatus
					.setTeamsAssigned(updateSupervisorAssignedTeams(
							supervisorId, providedTeams, errorMsgMap));
			requestStatus.setApplicationsAssigned(updateSupervisorApplications(
					supervisorId, providedApplications, errorMsgMap));
			requestStatus.setCampaignsAssigned(updateSupervisorCampaigns(
					supervisorId, providedCampaigns, errorMsgMap));
			requestStatus.setCalendarsAssigned(updateSupervisorCalendars(
					supervisorId, providedCalendars, errorMsgMap));
			// This step runs last because the capability mask is rebuilt from the campaign,
			// application and calendar mapping tables that the earlier steps have just replaced.
			requestStatus
					.setCapabilitiesAssigned(updateSupervisorMgmtCapabilities(
							supervisorId, providedCapabilities, errorMsgMap));
		}
		return requestStatus.classifyResponse();
	}

	private boolean updateSupervisorAssignedTeams(String supervisorId,
			Set<String> supervisorTeamList,
			Map<String, List<String>> errorMsgMap) {
		boolean isRequestSuccessful = true;
		try {
			TeamDAO teamDAO = (TeamDAO) Provider.getDAO("TeamDAO");
			for (String team : supervisorTeamList) {
				SupervisorEntity supervisorEntity = new SupervisorEntity();
				List<TeamEntity> listByName = teamDAO.readByName(team,
						teamDAO.getProfileID());
				// An unknown team name is reported under the shared validation key as "'name'
				// key", and the loop goes on with the remaining teams.
				if (listByName.isEmpty()) {
					isRequestSuccessful = false;
					log(String
							.format("AdvancedSupervisorService: updateSupervisorAssignedTeams - team '%s' %s",
									team,
									"asc.edit.save.validation.failure.msg"));
					addErrorMsgToList(
							String.format(
									"'%s' %s",
									team,
									"asc.edit.save.validation.failure.msg"),
							errorMsgMap,
							"asc.edit.save.validation.failure.msg");
				} else {
					// When several teams share the name within the profile, the first one returned
					// is used.
					int teamId = listByName.get(0).getTeamPK().getTeamid();
					supervisorEntity.setResourceloginid(supervisorId);
					supervisorEntity.setManagedteamid(teamId);
					supervisorEntity
							.setSupervisortype(SupervisorType.SECONDARY
									.getType());
					SupervisorDAO supervisorDAO = (SupervisorDAO) Provider
							.getDAO("SupervisorDAO");
					supervisorDAO.txCreateSupervisor(supervisorEntity);
					log(String
							.format("AdvancedSupervisorService: updateSupervisorAssignedTeams - supervisor %s is assigned to team '%s'",
									supervisorId, team));
					// After each row is created, three notifications go out for that team: to the
					// shared configuration, to the remote resource manager and to the routing
					// topic as an UPDATE.
					myDBIAQConfiguration.notifySupervisorAssignForTeam(
							Collections.singletonList(supervisorId), team);
					NotifyRemoteRsrcMgr
							.notifyAgentTeamChange(2,
									teamId);
					NotifyRoutingandQueuingTopic.notifyTeamChange(
							NotificationType.UPDATE, teamId, false, false,
							true, false, false, team);
				}
			}
		} catch (Exception e) {
			// An exception ends the loop, so teams after the failing one in the set are not
			// processed. Teams handled before it are not undone by this method.
			isRequestSuccessful = false;
			addErrorMsgToList("asc.assign.teams.error",
					errorMsgMap, "asc.assign.teams.error");
			log(String
					.format("AdvancedSupervisorService: updateSupervisorAssignedTeams - Exception occurred while assigning teams %s to supervisor %s",
							supervisorTeamList, supervisorId), e);
		}
		return isRequestSuccessful;
	}

	private boolean updateSupervisorMgmtCapabilities(String supervisorId,
			List<String> providedCapabilities,
			Map<String, List<String>> errorMsgMap) {
		boolean isRequestSuccessful = true;
		List<String> updatedCapabilities = new ArrayList<String>();
		try {
			// If the supervisor row cannot be read, the exception is caught below and the step
			// fails before any capability is changed.
			ResourceEntity resourceEntity = getResourceEntity(supervisorId);

			// Queue Mgmt capability is kept only if it was requested and the
			// supervisor is associated with at least one CSQ
			if (providedCapabilities.contains(SupervisorCapabilityType.QUEUE_MGMT
					.name())) {
				if (getResourceDAO().getCSQAssignedForSupervisor(supervisorId)
						.isEmpty()) {
					// A refused QUEUE_MGMT marks the step failed, but the other capabilities are
					// still computed and saved. For example, a supervisor with a campaign mapping
					// and no CSQ ends up with only CAMPAIGN_MGMT, and this method returns false.
					isRequestSuccessful = false;
					log(String
							.format("AdvancedSupervisorService: updateSupervisorMgmtCapabilities - Since supervisor %s is not associated with any CSQs, queue mgmt capability cannot be added",
									supervisorId));
					addErrorMsgToList(
							"asc.assign.queue.capabilities.error",
							errorMsgMap,
							"asc.assign.queue.capabilities.error");
				} else {
					updatedCapabilities
							.add(SupervisorCapabilityType.QUEUE_MGMT.name());
				}
			}

			// Assign Campaign Mgmt Capability
			if (!getSupervisorCampaignMapDAO().getSupervisorCampaignList(
					supervisorId).isEmpty()) {
				updatedCapabilities
						.add(SupervisorCapabilityType.CAMPAIGN_MGMT.name());
			}

			// Assign Application Mgmt Capability
			if (!getSupervisorApplicationMapDAO().readAll(supervisorId)
					.isEmpty()) {
				updatedCapabilities
						.add(SupervisorCapabilityType.APPLICATION_MGMT.name());
			}

			// Assign Calendar Mgmt Capability
			SupervisorCalendarMapDAO supervisorCalendarMapDAO = (SupervisorCalendarMapDAO) Provider
					.getDAO("SupervisorCalendarMapDAO");
			if (!supervisorCalendarMapDAO.getSupervisorCalendarList(
					supervisorId).isEmpty()) {
				updatedCapabilities
						.add(SupervisorCapabilityType.CALENDAR_MGMT.name());
			}

			// The cast keeps the low 16 bits so the result can be compared with the entity's short
			// capabilities value.
			short capabilityBitMask = (short) SupervisorCapabilityType
					.convertCapabilitiesToBitMask(updatedCapabilities,
							supervisorId);

			// The entity is written and the resource change is announced only when the mask
			// actually differs, so an unchanged mask causes no write or notification.
			if (resourceEntity.getCapabilities() != capabilityBitMask) {
				resourceEntity.setCapabilities(capabilityBitMask);
				getResourceDAO().txUpdateResourceEntity(resourceEntity);
				log("Notifying rmcm about advancedSupervisorMgmtCapabilities update");
				NotifyRemoteRsrcMgr.notifyResourceChange(
						2, supervisorId, false);
			}
			log(String
					.format("AdvancedSupervisorService: updateSupervisorMgmtCapabilities - supervisor %s is assigned with %s capabilities",
							supervisorId, updatedCapabilities));
		} catch (Exception e) {
			isRequestSuccessful = false;
			addErrorMsgToList(
					"asc.assign.capabilities.error",
					errorMsgMap,
					"asc.assign.capabilities.error");
			log(String
					.format("AdvancedSupervisorService: updateSupervisorMgmtCapabilities - Exception occurred while assigning capabilities %s to supervisor %s",
							providedCapabilities, supervisorId), e);
		}
		return isRequestSuccessful;
	}

	private boolean updateSupervisorApplications(String supervisorId,
			List<Integer> supervisorApplicationList,
			Map<String, List<String>> errorMsgMap) {
		boolean isRequestSuccessful = true;
		List<Integer> assignedApplications = new ArrayList<Integer>(
				supervisorApplicationList.size());
		try {
			CrsApplicationDAO crsApplicationDAO = (CrsApplicationDAO) Provider
					.getDAO("CrsApplicationDAO");

			List<CrsApplicationEntity> activeApplicationEntityList = crsApplicationDAO
					.readAllCrsApplication();

			Map<Integer, String> activeApplicationEntityMap = new HashMap<Integer, String>(
					activeApplicationEntityList.size());
			for (CrsApplicationEntity activeApplicationEntity : activeApplicationEntityList) {
				activeApplicationEntityMap.put(
						activeApplicationEntity.getApplicationID(),
						activeApplicationEntity.getApplicationName());
			}

			for (int applicationId : supervisorApplicationList) {
				// For example, a request for [3, 7] where only 3 exists saves [3], reports 7 by
				// its name and returns false. Valid ids are saved even when others are rejected.
				if (activeApplicationEntityMap.containsKey(applicationId)) {
					assignedApplications.add(applicationId);
				} else {
					isRequestSuccessful = false;
					String applicationName = crsApplicationDAO
							.getApplicationName(applicationId);
					addErrorMsgToList(
							String.format(
									"'%s' %s",
									applicationName,
									"asc.edit.save.validation.failure.msg"),
							errorMsgMap,
							"asc.edit.save.validation.failure.msg");
				}
			}
			AppAdminUtil
					.log("updateSupervisorApplications(): supervisorApplicationList : "
							+ assignedApplications);
			SupervisorApplicationMapDAO supervisorApplicationMapDAO = getSupervisorApplicationMapDAO();
			// Runs after the validation loop, so an exception during validation skips it and this
			// method leaves the mapping untouched.
			supervisorApplicationMapDAO.txUpdate(supervisorId,
					assignedApplications);

		} catch (Exception e) {
			isRequestSuccessful = false;
			addErrorMsgToList(
					"asc.assign.applications.error",
					errorMsgMap,
					"asc.assign.applications.error");
			log(String
					.format("AdvancedSupervisorService: supervisorApplicationList - Exception occurred while assigning applications %s to supervisor %s",
							supervisorApplicationList, supervisorId), e);
		}
		return isRequestSuccessful;
	}

	private boolean updateSupervisorCampaigns(String supervisorId,
			List<Integer> providedCampaigns,
			Map<String, List<String>> errorMsgMap) {
		boolean isRequestSuccessful = true;
		List<Integer> updatedCampaigns = new ArrayList<Integer>(
				providedCampaigns.size());
		try {
			Map<Integer, String> activeCampaigns = getCampaignDAO()
					.getActiveCampaigns();

			for (Integer providedCampaign : providedCampaigns) {
				if (activeCampaigns.containsKey(providedCampaign)) {
					updatedCampaigns.add(providedCampaign);
				} else {
					isRequestSuccessful = false;
					// An id that is not active is reported by the name CampaignDAO returns for it,
					// and the loop continues.
					String campaignName = getCampaignDAO().getCampaignName(
							providedCampaign);
					addErrorMsgToList(
							String.format(
									"'%s' %s",
									campaignName,
									"asc.edit.save.validation.failure.msg"),
							errorMsgMap,
							"asc.edit.save.validation.failure.msg");
				}
			}

			AppAdminUtil
					.log("AdvancedSupervisorServiceImpl updateSupervisorCampaigns providedCampaigns: "
							+ providedCampaigns);
			AppAdminUtil
					.log("AdvancedSupervisorServiceImpl updateSupervisorCampaigns updatedCampaigns: "
							+ updatedCampaigns);
			SupervisorCampaignMapDAO supervisorCampaignMapDAO = getSupervisorCampaignMapDAO();
			supervisorCampaignMapDAO.txReplace(supervisorId, updatedCampaigns);
		} catch (Exception e) {
			isRequestSuccessful = false;
			addErrorMsgToList("asc.assign.campaigns.error",
					errorMsgMap,
					"asc.assign.campaigns.error");
			log(String
					.format("AdvancedSupervisorService: updateSupervisorCampaigns - Exception occurred while assigning campaigns %s to supervisor %s",
							providedCampaigns, supervisorId), e);
		}
		return isRequestSuccessful;
	}

	private boolean updateSupervisorCalendars(String supervisorId,
			List<Integer> providedCalendars,
			Map<String, List<String>> errorMsgMap) {
		boolean isRequestSuccessful = true;
		List<Integer> updatedCalendars = new ArrayList<Integer>(
				providedCalendars.size());
		try {
			CCCalendarService calenderService = new CCCalendarService();
			Map<Integer, String> avaliableCalenders = calenderService
					.getCalendarIdNameMap();
			AppAdminUtil
					.log("AdvancedSupervisorServiceImpl updateSupervisorCalendars avaliableCalenders "
							+ avaliableCalenders);

			for (Integer providedCalendar : providedCalendars) {
				if (avaliableCalenders.containsKey(providedCalendar)) {
					updatedCalendars.add(providedCalendar);
				} else {
					isRequestSuccessful = false;
					Optional<CCCalendarBean> calendarBean = calenderService
							.getInactiveCalendarFromDB(providedCalendar);
					String calenderName;
					// An id that is neither available nor stored as inactive throws here. The
					// outer catch then adds the generic calendars error as well, and txReplace is
					// skipped, so the supervisor's calendar mapping is left as it was.
					if (!calendarBean.isPresent()) {
						log(String
								.format("AdvancedSupervisorServiceImpl: updateSupervisorCalendars - No calendar name with ID  %s",Integer.toString(providedCalendar)));
						throw new RuntimeException(String.format(
								"No calendar name with ID  %s",
								Integer.toString(providedCalendar)));
					}
					calenderName = calendarBean.get().getName();
					addErrorMsgToList(
							String.format(
									"'%s' %s",
									calenderName,
									"asc.edit.save.validation.failure.msg"),
							errorMsgMap,
							"asc.edit.save.validation.failure.msg");
				}
			}

			AppAdminUtil
					.log("AdvancedSupervisorServiceImpl updateSupervisorCalendars providedCalendars: "
							+ providedCalendars);
			AppAdminUtil
					.log("AdvancedSupervisorServiceImpl updateSupervisorCalendars updatedCalendars: "
							+ updatedCalendars);
			SupervisorCalendarMapDAO supervisorCalendarMapDAO = (SupervisorCalendarMapDAO) Provider
					.getDAO("SupervisorCalendarMapDAO");
			supervisorCalendarMapDAO.txReplace(supervisorId, updatedCalendars);
		} catch (Exception e) {
			isRequestSuccessful = false;
			addErrorMsgToList("asc.assign.calendars.error",
					errorMsgMap,
					"asc.assign.calendars.error");
			log(String
					.format("AdvancedSupervisorServiceImpl: updateSupervisorCalendars - Exception occurred while assigning calendars %s to supervisor %s",
							providedCalendars, supervisorId), e);
		}
		// These logs run on both the success and exception paths, after the flag and errorMsgMap
		// have reached their final state.
		AppAdminUtil
				.log("AdvancedSupervisorServiceImpl updateSupervisorCalendars isRequestSuccessful: "
						+ isRequestSuccessful);
		AppAdminUtil
				.log("AdvancedSupervisorServiceImpl updateSupervisorCalendars errorMsgMap: "
						+ errorMsgMap);
		return isRequestSuccessful;
	}

	private boolean validateSupervisor(String supervisorId,
			Map<String, List<String>> errorMsgMap) {
		boolean isValidSupervisor = true;
		try {
			ResourceEntity resourceEntity = getResourceEntity(supervisorId);
			if (resourceEntity.getResourcetype() != ResourceType.SUPERVISOR
					.getType()) {
				log(String
						.format("AdvancedSupervisorService: validateSupervisor - %s is no longer a supervisor",
								supervisorId));
				addErrorMsgToList(
						String.format(
								"'%s' %s",
								supervisorId,
								"asc.edit.save.not_supervisor.failure.msg"),
						errorMsgMap,
						"asc.edit.save.not_supervisor.failure.msg");
				isValidSupervisor = false;
			}
		} catch (NoResultException e) {
			log(String
					.format("AdvancedSupervisorService: validateSupervisor - supervisor %s does not exist",
							supervisorId));
			addErrorMsgToList(String.format(
					"'%s' %s",
					supervisorId,
					"asc.edit.save.validation.failure.msg"),
					errorMsgMap,
					"asc.edit.save.validation.failure.msg");
			isValidSupervisor = false;
		} catch (Exception e) {
			addErrorMsgToList("asc.validate.supervisor.error",
					errorMsgMap,
					"asc.validate.supervisor.error");
			log(String
					.format("AdvancedSupervisorService: validateSupervisor - An Exception occurred while fetching supervisor %s",
							supervisorId), e);
			isValidSupervisor = false;
		}
		return isValidSupervisor;
	}

	@Override
	public void revokeCampaignMgmtCapabilityFromAllSupervisorsOnCampaignDelete(
			String campaignName) {
		Map<String, SupervisorCampaignData> supervisorCampaignMap = getSupervisorCampaignDetails();
		log(String
				.format("AdvancedSupervisorService.revokeCampaignMgmtCapabilityFromAllSupervisorsOnCampaignDelete campaignName %s supervisorCampaignMap %s",
						campaignName, supervisorCampaignMap));
		List<String> supervisorsAssignedToAllCampaigns = new ArrayList<String>();
		Multimap<String, String> multimap = ArrayListMultimap.create();

		for (SupervisorCampaignData data : supervisorCampaignMap.values()) {
			Set<String> supervisorLoginIds = data.getSupervisorLoginIds();
			for (String supervisorLoginId : supervisorLoginIds) {
				multimap.put(supervisorLoginId, data.getCampaignName());
			}
			// A supervisor on several campaigns is added once per campaign. Such a supervisor has
			// more than one multimap entry, so the repeats never pass the size check and cause no
			// revoke.
			supervisorsAssignedToAllCampaigns.addAll(supervisorLoginIds);
		}

		log("AdvancedSupervisorService.revokeCampaignMgmtCapabilityFromAllSupervisorsOnCampaignDelete multiMap "
				+ multimap);
		checkAndRevokeSupervisorCapability(campaignName,
				supervisorsAssignedToAllCampaigns, multimap,
				SupervisorCapabilityType.CAMPAIGN_MGMT);
	}

	@Override
	public void revokeApplicatonMgmtCapabilityFromAllSupervisorsOnApplicationDelete(
			String appName) throws ConfigNotFoundException, SQLException {
		Map<String, SupervisorApplicationData> supervisorApplicationMap = getSupervisorApplicationDetailsMap();
		log(String
				.format("AdvancedSupervisorService.revokeApplicatonMgmtCapabilityFromAllSupervisorsOnApplicationDelete appName %s supervisorApplicationMap %s",
						appName, supervisorApplicationMap));
		List<String> supervisorsAssignedToAllApplications = new ArrayList<String>();
		Multimap<String, String> multimap = ArrayListMultimap.create();

		for (SupervisorApplicationData data : supervisorApplicationMap.values()) {
			List<String> supervisorLoginIds = data.getSupervisorLoginIds();
			for (String supervisorLoginId : supervisorLoginIds) {
				multimap.put(supervisorLoginId, data.getApplicationName());
			}
			supervisorsAssignedToAllApplications.addAll(supervisorLoginIds);
		}

		log("AdvancedSupervisorService.revokeApplicatonMgmtCapabilityFromAllSupervisorsOnApplicationDelete multiMap "
				+ multimap);
		checkAndRevokeSupervisorCapability(appName,
				supervisorsAssignedToAllApplications, multimap,
				SupervisorCapabilityType.APPLICATION_MGMT);
	}

	private void checkAndRevokeSupervisorCapability(String configName,
			List<String> supervisors,
			Multimap<String, String> multiMap,
			SupervisorCapabilityType capability) {
		// A capability is revoked only when the supervisor is mapped to the deleted item and to
		// nothing else. For example, a supervisor mapped to campaigns A and B keeps CAMPAIGN_MGMT
		// when A is deleted, because its entry count is 2.
		for (String supervisor : supervisors) {
			if (multiMap.containsEntry(supervisor, configName)
					&& multiMap.get(supervisor).size() == 1) {
				revokeCapability(capability, supervisor);
			}
		}
	}

	private void revokeCapability(SupervisorCapabilityType capability,
			String supervisor) {
		// When the login id has no resource row, the lookup's exception is not caught here and
		// propagates to the revoke caller.
		ResourceEntity resourceEntity = getResourceEntity(supervisor);
		short capabilities = resourceEntity.getCapabilities();
		// The bit for a capability is 2 raised to its capability number. For example, number 2
		// gives 4.
		short advancedSuperviorCapabilityValue = (short) Math.pow(2,
				capability.getCapability());
		// Subtraction clears the bit only because the bit is checked first. For example, mask 13
		// (binary 1101) minus 4 gives 9 (binary 1001). When the bit is already clear, nothing is
		// written.
		if ((capabilities & advancedSuperviorCapabilityValue) != 0) {
			resourceEntity.setCapabilities((short) (capabilities - advancedSuperviorCapabilityValue));
			getResourceDAO().txUpdateResourceEntity(resourceEntity);
			log(String
					.format("AdvancedSupervisorService.checkAndRevokeSuperviorCapability(): Revoked %s capability from supervisor %s",
							capability.name(), supervisor));
		}
	}

	/**
	 * Appends the message to the list stored under the key, creating the list on first use, so
	 * messages for one key keep their insertion order.
	 */
	private void addErrorMsgToList(String errorMsg,
			Map<String, List<String>> errorMsgsMap, String key) {
		List<String> errorMsgList = errorMsgsMap.get(key);
		if (errorMsgList == null) {
			errorMsgList = new ArrayList<String>();
		}
		errorMsgList.add(errorMsg);
		errorMsgsMap.put(key, errorMsgList);
	}

	/**
	 * A fresh ResourceDAO is fetched on each call and the row is read by login id.
	 */
	private ResourceEntity getResourceEntity(String supervisorId) {
		ResourceDAO resourceDAO = getResourceDAO();
		ResourceEntity resourceEntity = resourceDAO
				.readByResourceLoginId(supervisorId);
		return resourceEntity;
	}

	@Override
	public String getSupervisorName(String supervisorLoginId) {
		return getResourceEntity(supervisorLoginId).getResourcename();
	}

	private ResourceDAO getResourceDAO() {
		return (ResourceDAO) Provider.getDAO("ResourceDAO");
	}

	private CampaignDAO getCampaignDAO() {
		return (CampaignDAO) Provider.getDAO("CampaignDAO");
	}

	private SupervisorCampaignMapDAO getSupervisorCampaignMapDAO() {
		return (SupervisorCampaignMapDAO) Provider
				.getDAO("SupervisorCampaignMapDAO");
	}

	private SupervisorApplicationMapDAO getSupervisorApplicationMapDAO() {
		return (SupervisorApplicationMapDAO) Provider
				.getDAO("SupervisorApplicationMapDAO");
	}

	/**
	 * Used by the calendar and application row parsers to choose column defaults.
	 */
	private boolean isNotNull(Object obj) {
		return obj != null;
	}
	
	/**
	 * Classifies the overall status of the request based on the following,
	 * 
	 * 1) SUCCESS - if supervisor exists and all requested data are assigned successfully.
	 * 
	 * 2) PARTIAL_FAILURE - if supervisor exists, but some of the requested data are not assigned successfully.
	 * 
	 * 3) FULL_FAILURE -if supervisor does not exists or requested data cannot be assigned successfully.
	 *
	 */
	static class RequestStatus {
		/**
		 * Every flag starts false, so any step that does not run, such as all of them when
		 * validation fails, counts as not assigned.
		 */
		private boolean teamsAssigned = false;
		private boolean campaignsAssigned = false;
		private boolean applicationsAssigned = false;
		private boolean calendarsAssigned = false;
		private boolean capabilitiesAssigned = false;
		private boolean supervisorExists = false;

		public boolean isTeamsAssigned() {
			return teamsAssigned;
		}

		public void setTeamsAssigned(boolean teamsAssigned) {
			this.teamsAssigned = teamsAssigned;
		}

		public boolean isCampaignsAssigned() {
			return campaignsAssigned;
		}

		public void setCampaignsAssigned(boolean campaignsAssigned) {
			this.campaignsAssigned = campaignsAssigned;
		}

		public boolean isCalendarsAssigned() {
			return calendarsAssigned;
		}

		public void setCalendarsAssigned(boolean calendarsAssigned) {
			this.calendarsAssigned = calendarsAssigned;
		}

		public boolean isApplicationsAssigned() {
			return applicationsAssigned;
		}

		public void setApplicationsAssigned(boolean applicationsAssigned) {
			this.applicationsAssigned = applicationsAssigned;
		}

		public boolean isCapabilitiesAssigned() {
			return capabilitiesAssigned;
		}

		public void setCapabilitiesAssigned(boolean capabilitiesAssigned) {
			this.capabilitiesAssigned = capabilitiesAssigned;
		}

		public boolean isSupervisorExists() {
			return supervisorExists;
		}

		public void setSupervisorExists(boolean supervisorExists) {
			this.supervisorExists = supervisorExists;
		}

		/**
		 * For example, with the supervisor present, teams, applications, calendars and
		 * capabilities true and campaigns false, the first test fails and the second passes,
		 * giving PARTIAL_FAILURE. With the supervisor present and all five flags false, the result
		 * is FULL_FAILURE.
		 */
		public ResponseType classifyResponse() {
			if (isSupervisorExists() && isTeamsAssigned()
					&& isCampaignsAssigned() && isApplicationsAssigned()
					&& isCapabilitiesAssigned() && isCalendarsAssigned()) {
				return ResponseType.SUCCESS;
			} else if (isSupervisorExists()
					&& (isTeamsAssigned() || isCampaignsAssigned()
							|| isApplicationsAssigned()
							|| isCapabilitiesAssigned() || isCalendarsAssigned())) {
				return ResponseType.PARTIAL_FAILURE;
			}
			return ResponseType.FULL_FAILURE;
		}
	}
}
