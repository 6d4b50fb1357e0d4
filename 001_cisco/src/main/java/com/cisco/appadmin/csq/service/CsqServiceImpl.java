/*
 * Runs create, read, update and delete operations on contact service queues by getting the
 * DBIAQConfiguration singleton at the start of each call and closing its connections before
 * returning. Saves and deletes go through an LDAPIAQWebConfig that carries the invoking user and
 * role. Each saved CSQ is paired with a chat trigger point row, which is created after the CSQ and
 * removed with it. The shared dao field is reassigned by each public method, and the private
 * channel provider helper reads it, so it depends on being called while that field is open.
 */
package com.cisco.appadmin.csq.service;

import com.cisco.appadmin.csq.model.CsqModel;
import com.cisco.appadmin.csq.util.CsqUtil;
import com.cisco.config.ConfigNotFoundException;
import com.cisco.persistence.Provider;
import com.cisco.persistence.dao.ChatTriggerPointDAO;
import com.cisco.persistence.dao.ContactServiceQueueDAO;
import com.cisco.persistence.entities.ChannelProviderEntity;
import com.cisco.persistence.entities.ChatTriggerPointEntity;
import com.cisco.persistence.entities.ChatTriggerPointEntityPK;
import com.cisco.wf.admin.iaq.DBIAQConfiguration;
import com.cisco.wf.admin.iaq.EventServiceDeskData;
import com.cisco.wf.admin.iaq.GenericIAQData;
import com.cisco.wf.admin.iaq.LDAPIAQWebConfig;
import com.cisco.wf.admin.iaq.SkillData;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Service;

/**
 * This class is responsible to all the basic CRUD operations on CSQ's.
 *
 */
@Service("csqService")
public class CsqServiceImpl implements CsqService {
	/**
	 * Provider ids must be strictly greater than this to count as set, so zero and negative ids
	 * are both skipped.
	 */
	private static final int INVALID_CHANNEL_PROVIDER_ID = 0;
	/**
	 * Record type code passed to dao.getData to ask for a CSQ record.
	 */
	public static final int CSQ_DATA_TYPE = 1;

	/**
	 * Read by updateChannelproviderData, so it must be assigned and not yet closed whenever that
	 * helper runs.
	 */
	DBIAQConfiguration dao = null;

	@Override
	public List<CsqModel> listCsqsByCategory(List<Integer> queueTypes, List<String> routingTypes)
			throws ConfigNotFoundException, SQLException {
		// Both lists must be non-null because toString is called on them before any query.
		CsqUtil.log("listCsqsByType() fetching CSQ list for types::: " + queueTypes.toString() + " RouteTypes: " + routingTypes.toString());

		dao = DBIAQConfiguration.getInstance();
		// Five is only the starting capacity; convertDataToCSqModel adds every converted row to
		// this list.
		List<CsqModel> csqs = new ArrayList<CsqModel>(5);
		List<EventServiceDeskData> csqData = dao.getAllCSQDataByCategory(queueTypes, routingTypes);
		CsqUtil.log("listCsqsByCategory() - fetched data ::: " + csqData);
		CsqUtil.convertDataToCSqModel(csqData, csqs, null, dao, true);

		dao.closeConnections();

		return csqs;
	}
	
	@Override
	public List<ChannelProviderEntity> getChannelProviderByType(final String providerType) throws SQLException,
			ConfigNotFoundException {

		final DBIAQConfiguration dao = DBIAQConfiguration.getInstance();
		List<ChannelProviderEntity> providerList = dao.getChannelProviderByType(providerType);
		CsqUtil.log("updateCsqModelWithChannelProvider() - providerSize=" + providerList.size());

		dao.closeConnections();
		return providerList;
	}

	@Override
	public List<CsqModel> getCsqById(int csqId) throws ConfigNotFoundException, SQLException {
		CsqUtil.log("getCsqsById() fetching CSQ for id:::: " + csqId);
		dao = DBIAQConfiguration.getInstance();
		CsqUtil.log("getCsqsById() - init dao done.");
		// A one-element array so the loop below can cast the single record; the cast throws
		// ClassCastException if getData returns another GenericIAQData subtype.
		GenericIAQData[] csqData = new GenericIAQData[1];
		List<CsqModel> csqs = new ArrayList<CsqModel>(1);

		csqData[0] = dao.getData(CSQ_DATA_TYPE, csqId);

		List<EventServiceDeskData> data = new ArrayList<EventServiceDeskData>();
		for (GenericIAQData iaqdata : csqData) {
			data.add((EventServiceDeskData) iaqdata);
		}
		// Uses the six-argument overload, unlike the call in listCsqsByCategory.
		CsqUtil.convertDataToCSqModel(data, csqs, null, dao, true, true);
		
		// Must come before closeConnections because the helper queries through the dao field.
		updateChannelproviderData(csqs);
		dao.closeConnections();
		return csqs;
	}

	/**
	 * For example, a model with provider id 0 keeps its mail fields unchanged, while one with id 3
	 * gets the server FQDN and mail server type of provider 3.
	 */
	private void updateChannelproviderData(List<CsqModel> csqs) {
		int channelProviderId = INVALID_CHANNEL_PROVIDER_ID;
		for (CsqModel csqModel : csqs) {
			channelProviderId = csqModel.getChannelProviderId();
			if (hasValidChannelProviderId(csqModel)) {

				ChannelProviderEntity channelProviderEntity = dao.getChannelProviderEntity(channelProviderId);
				csqModel.setMailServer(channelProviderEntity.getReceiveServerFQDN());
				csqModel.setMailServerType(channelProviderEntity.getMailservertype());

			}
		}
	}

	private boolean hasValidChannelProviderId(CsqModel csqModel) {
		return csqModel.getChannelProviderId() > INVALID_CHANNEL_PROVIDER_ID;
	}

	@Override
	public boolean saveCsq(CsqModel csq) throws ConfigNotFoundException, SQLException {
		CsqUtil.log("CsqServiceImpl.saveCsq() - Saving CSQ data");

		dao = DBIAQConfiguration.getInstance();
		LDAPIAQWebConfig iaqConfig = new LDAPIAQWebConfig(dao);
		iaqConfig.setInvokingUser(csq.getInvokingUser());
		iaqConfig.setUserRole(csq.getUserRole());
		boolean successFlag = false;

		/* convert model object to data model object */
		EventServiceDeskData esd = new EventServiceDeskData();
		CsqUtil.convertCsqModelToEsdData(csq, esd);
		CsqUtil.log("CsqServiceImpl.saveCsq() : queueTypeName"+ esd.getQueueTypeName());
		
		/* save the data to database */
		try {
			// Passes true here and false in updateCsq; any exception is logged and treated as a
			// failed save.
			successFlag = iaqConfig.saveData(esd, true);
		} catch (Exception e) {
			CsqUtil.log("CsqServiceImpl.saveCsq() - Could not save CSQ. Exception: " + e);
			successFlag = false;
		}
		CsqUtil.log("saveCsq() - Is CSQ saved? - " + successFlag);
		if (!successFlag) {
			dao.closeConnections();
			return false;
		}
		// If the trigger point cannot be stored, the CSQ just saved is found again by name and
		// deleted so it is not kept without one; errors from that delete are only logged and false
		// is still returned.
		if (!saveTag(esd)) {
			try {
				int CSQ_ID = CsqUtil.getChatCsqId(esd.getDescName());
				iaqConfig.deleteESDConfig(CSQ_ID);
			} catch (Exception e) {
				CsqUtil.log("CsqServiceImpl.saveCsq() - Could not save the tag/delete CSQ. Exception: " + e);
			}

			dao.closeConnections();
			return false;
		}
		dao.closeConnections();
		return true;
	}

	/**
	 * This method is responsible to save the trigger point data
	 *
	 */
	private boolean saveTag(EventServiceDeskData esd) {
		ChatTriggerPointDAO chatTriggerdao = ((ChatTriggerPointDAO) Provider.getDAO("ChatTriggerPointDAO"));
		// The CSQ is looked up by its description name, and -1 means no match, which counts as
		// failure.
		int CSQ_ID = CsqUtil.getChatCsqId(esd.getDescName());
		if (CSQ_ID == -1) {
			return false;
		}

		try {
			ChatTriggerPointEntity entity = null;
			entity = chatTriggerdao.readById(CSQ_ID);

			// An existing row is treated as success, so saving again does not add a duplicate
			// trigger point.
			if (entity != null) {
				return true;
			} else {
				entity = new ChatTriggerPointEntity();
				ChatTriggerPointEntityPK entityPk = new ChatTriggerPointEntityPK(CSQ_ID);
				entity.setChatTriggerPointEntityPK(entityPk);
				entity.setActive(true);
				// The trigger name is built from the CSQ id, so each CSQ gets its own name.
				String triggerName = CsqUtil.generateChatTrigger(CSQ_ID);
				entity.setChatTriggerPointName(triggerName);
				chatTriggerdao.txAdd(entity);
				return true;
			}
		} catch (Exception e) {
			CsqUtil.log("saveCsq() - exception while saving csq tag mapping: " + e);
		}
		// Reached only when reading or adding the trigger point threw.
		return false;
	}

	@Override
	public boolean updateCsq(CsqModel csq) throws ConfigNotFoundException, SQLException {
		CsqUtil.log("updateCsq() started ");
		dao = DBIAQConfiguration.getInstance();
		LDAPIAQWebConfig iaqConfig = new LDAPIAQWebConfig(dao);
		iaqConfig.setInvokingUser(csq.getInvokingUser());
		iaqConfig.setUserRole(csq.getUserRole());
		CsqUtil.log("updateCsq() - init dao done.");

		boolean successFlag = false;

		EventServiceDeskData esd = new EventServiceDeskData();
		CsqUtil.convertCsqModelToEsdData(csq, esd);
		CsqUtil.log("updateCsq() - esd id" + esd.getID());
		CsqUtil.log("updateCsq() - esd autowork" + esd.getAutoWork());
		CsqUtil.log("updateCsq() - esd " + esd.toString());

		try {
			// Passing false is the only difference from the save call in saveCsq.
			successFlag = iaqConfig.saveData(esd, false);
			// Runs whenever saveData returns, whatever its result; an exception from either call
			// makes the method return false.
			dao.notifyCSQChangeToCuic(esd.getID());
		} catch (Exception e) {
			CsqUtil.log("updateCsq() - Exception " + e);
			successFlag = false;
		}

		CsqUtil.log("updateCsq() - csq data is saved " + successFlag);
		dao.closeConnections();

		return successFlag;
	}

	@Override
	public List<SkillData> getSkills() throws ConfigNotFoundException, SQLException {
		CsqUtil.log("getSkills() fetching all the skills");
		// Stays null if getting the dao or the skills throws, and null is then returned to the
		// caller.
		List<SkillData> skills = null;

		try {
			dao = DBIAQConfiguration.getInstance();
			LDAPIAQWebConfig ldapiaq = new LDAPIAQWebConfig(dao);
			CsqUtil.log("getSkills() - init dao done.");
			skills = ldapiaq.getAllSkillsAsItem();

		} catch (Exception e) {
			CsqUtil.log("getSkills() - exception " + e);
		}
		if (skills != null)
			CsqUtil.log("getSkills() - No of skills =" + skills.size());
		dao.closeConnections();
		return skills;
	}

	@Override
	public boolean deleteCSQ(int CSQ_ID, String invokingUser, String userRole)
			throws ConfigNotFoundException, SQLException {
		CsqUtil.log("deleteChatCSQ ID= " + CSQ_ID);
		boolean successFlag = false;

		try {
			dao = DBIAQConfiguration.getInstance();
			LDAPIAQWebConfig iaqConfig = new LDAPIAQWebConfig(dao);
			iaqConfig.setInvokingUser(invokingUser);
			iaqConfig.setUserRole(userRole);
			CsqUtil.log("deleteCSQ() - init dao done.");

			// successFlag becomes true only when deleteESDConfig returns false.
			if (!iaqConfig.deleteESDConfig(CSQ_ID)) {
				successFlag = true;
			}
			// The trigger point row is deleted whatever deleteESDConfig returned; an exception
			// here or above makes the method return false.
			ChatTriggerPointDAO chatTriggerdao = ((ChatTriggerPointDAO) Provider.getDAO("ChatTriggerPointDAO"));
			chatTriggerdao.txDelete(CSQ_ID);
			CsqUtil.log("deleteCSQ() - AFTER chatTriggerdao delete: " + successFlag);
		} catch (Exception e) {
			CsqUtil.log("deleteCSQ() - exception occurred " + e);
			return false;
		} finally {
			// Closes connections on the normal path and on the exception path; the null check
			// covers a dao that was never assigned.
			if (dao != null) {
				dao.closeConnections();
			}
		}

		return successFlag;
	}

	@Override
	public int getChatCsqId(String csqName) {
		// The -1 start value is overwritten; -1 is also the value saveTag treats as no match.
		int CSQ_ID = -1;
		CSQ_ID = CsqUtil.getChatCsqId(csqName);

		return CSQ_ID;
	}

	/**
	 * This method is used to notify max number of allowed email CSQS.
	 *	
	 * @return true if the number of active email CSQs has reached the allowed maximum
	 */
	@Override
	public boolean isMaxEmailCSQs() {
		ContactServiceQueueDAO csqdao = ((ContactServiceQueueDAO) Provider.getDAO("ContactServiceQueueDAO"));
		// Queue type 1 with routing type NonInteractive is the combination counted here as email
		// CSQs.
		int queueType = 1;
		String routingType = "NonInteractive";
		int activeEmailCSQs = csqdao.getNumberOfActiveCSQsByType(queueType, routingType);
		int maxEmailCSQs = 0;
		CsqUtil.log("isMaxEmailCSQs - Number of Active Email CSQs present: " + activeEmailCSQs);
		
		maxEmailCSQs = CsqUtil.getMaxEmailCSQs();
		CsqUtil.log("isMaxEmailCSQs - Maximum Number of Email CSQs allowed: " + maxEmailCSQs);
		// Reaching the limit exactly counts as full: 10 active with a maximum of 10 returns true,
		// and a maximum of 0 returns true for any count.
		return activeEmailCSQs >= maxEmailCSQs;
	}
}
