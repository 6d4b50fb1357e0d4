/*
 * Declares the operations for SocialMiner configuration: reading and saving settings carried in an
 * SmModel, filling in its status and CSQ fields, checking that services are reachable, and
 * deleting the configuration from SocialMiner and from the CCX configuration database. Several
 * methods declare checked exceptions that callers must handle.
 */
package com.cisco.appadmin.socialminer.service;

import com.cisco.appadmin.socialminer.model.SmModel;
import com.cisco.config.ConfigException;
import com.cisco.config.ConfigNotFoundException;
import com.cisco.crs.chat.ChannelParametersConfig;
import com.cisco.crs.chat.ChatSocialMinerConfig;
import com.cisco.uccx.rest.sm.exception.SmException;
import com.cisco.uccx.rest.sm.model.SmServiceablity;
import com.cisco.wf.admin.iaq.EventServiceDeskData;
import com.google.common.base.Optional;

import java.io.IOException;
import java.net.URISyntaxException;
import java.sql.SQLException;
import java.util.List;

public interface SmService {

	public SmModel getSmConfig();

	/**
	 * Returns a boolean and can also throw config, URI, database or I/O exceptions, so a caller
	 * has to handle both a false result and a thrown exception.
	 */
	public boolean saveSmConfig(SmModel smModel, boolean isResync) throws ConfigException, URISyntaxException,
			SQLException, IOException;

	public void setSmStatus(SmModel smModel) throws URISyntaxException, ConfigNotFoundException, SQLException;

	public void setSmStatusPending(SmModel smModel);

	public boolean isSmAdministrationAPIsAccessible();

	public boolean isSMXMPPServiceAccessible();

	public boolean isValidSMVersionForEmail(SmModel smModel);

	public boolean reinjectEmailContacts(SmModel smModel);

	/**
	 * Returns Guava's Optional, so callers test isPresent() before get(), which throws when the
	 * value is absent.
	 */
	public Optional<SmServiceablity> getSmServiceablity();

	public void deleteConfigInSocialMiner(SmModel smModel, ChatSocialMinerConfig config,
			List<EventServiceDeskData> afterSaveEventServiceDeskDataList) throws SmException, URISyntaxException, SQLException;

	/**
	 * These members leave out public but are public anyway, as all interface methods are.
	 */
	void deleteSmConfigInCcxConfigDB(ChatSocialMinerConfig config,
			List<EventServiceDeskData> afterSaveEventServiceDeskDataList, boolean allowDeletefromCRS, String ipAddr, String userId)
			throws SQLException, ConfigNotFoundException;

	void setNonVoiceCsqConfigureFlag(SmModel smModel) throws SQLException;

	SmModel getSmModel(ChatSocialMinerConfig chatConfig, ChannelParametersConfig channelParametersConfig);

	List<EventServiceDeskData> getAllNonVoiceCSQList() throws SQLException;
	
}
