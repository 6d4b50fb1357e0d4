/*
 * Declares the supervisor operations behind the advanced supervisor pages. It offers lookups, five
 * of them returning maps keyed by String, for supervisors, teams, campaigns, applications and
 * calendars, plus a team-name existence check. It also offers a save of assigned capabilities and
 * two revocations that run when an application or a campaign is deleted. Saving reports its
 * outcome as a ResponseType, so callers branch on success, partial failure or full failure rather
 * than on a boolean.
 */
package com.cisco.appadmin.asc.service;

import com.cisco.appadmin.asc.model.AdvancedSupervisorCapabilities;
import com.cisco.appadmin.asc.model.AdvancedSupervisorData;
import com.cisco.appadmin.asc.model.SupervisorApplicationData;
import com.cisco.appadmin.asc.model.SupervisorCalendarData;
import com.cisco.appadmin.asc.model.SupervisorCampaignData;
import com.cisco.appadmin.asc.model.SupervisorTeamData;
import com.cisco.config.ConfigNotFoundException;

import java.sql.SQLException;
import java.util.List;
import java.util.Map;

public interface AdvancedSupervisorService {

    public Map<String,AdvancedSupervisorData> getSupervisorsMap();

	public Map<String,SupervisorTeamData> getSupervisorTeamDataMap(String supervisorId);

	public Map<String,SupervisorCampaignData> getSupervisorCampaignDetails();

	public List<String> getSupervisorCapabilities(String superId);

	public Map<String, SupervisorApplicationData> getSupervisorApplicationDetailsMap();

	public Map<String, SupervisorCalendarData> getSupervisorCalendarDetailsMap();

	public List<SupervisorTeamData> getAllTeamsDataList();

	public boolean isExistingTeam(String newName);

	/**
	 * Returns one of three ResponseType outcomes and may also throw, so callers must handle both
	 * paths.
	 */
	public ResponseType saveSupervisorAssignedData(AdvancedSupervisorCapabilities submittedContainerBean,
			Map<String, List<String>> advaSupervisorSelectedObjUUID)throws Exception;

	public String getSupervisorName(String userId);

	public void revokeApplicatonMgmtCapabilityFromAllSupervisorsOnApplicationDelete(String applicationName) throws ConfigNotFoundException, SQLException;

	public void revokeCampaignMgmtCapabilityFromAllSupervisorsOnCampaignDelete(String campaignUUID);
	
}
