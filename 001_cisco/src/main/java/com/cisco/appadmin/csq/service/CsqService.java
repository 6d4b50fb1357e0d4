package com.cisco.appadmin.csq.service;

import com.cisco.appadmin.csq.model.CsqModel;
import com.cisco.config.ConfigNotFoundException;
import com.cisco.persistence.entities.ChannelProviderEntity;
import com.cisco.wf.admin.iaq.SkillData;

import java.sql.SQLException;
import java.util.List;

public interface CsqService {
	
	/**
	 * This method will return the list of CSQ id, name and description.
	 * 
	 * @param queueTypes the type of queues
	 * @param routingTypes the type of Routing scheme
	 * @return the list of CSQs
	 * @throws ConfigNotFoundException 
	 * @throws SQLException 
	 */
	List<CsqModel> listCsqsByCategory(List<Integer> queueTypes, List<String> routingTypes)throws ConfigNotFoundException, SQLException;

	/**
	 * This method will return the list of CSQ based on Id.
	 * 
	 * @param CsqId the cisco queue id
	 * @return the CSQ matching the id
	 * @throws ConfigNotFoundException 
	 * @throws SQLException 
	 */
	List<CsqModel> getCsqById(int CsqId)throws ConfigNotFoundException, SQLException;

	/**
	 * This method will saves the CSQ into UCCX
	 * 
	 * @param csq The details of the CSQ
	 * @return true if created successfully, false otherwise
	 * @throws SQLException 
	 * @throws ConfigNotFoundException 
	 */
	boolean saveCsq(CsqModel csq)throws ConfigNotFoundException, SQLException;

	/**
	 * This method will returns all the skills from the system.
	 * 
	 * @return The list of skills available in machine
	 * @throws SQLException 
	 * @throws ConfigNotFoundException 
	 */
	List<SkillData> getSkills()throws ConfigNotFoundException, SQLException;

	/**
	 * This method will save the updated details of the CSQ
	 * 
	 * @param csq The details of the CSQ which are updated
	 * @return true if it got updated
	 * @throws SQLException 
	 * @throws ConfigNotFoundException 
	 */
	boolean updateCsq(CsqModel csq)throws ConfigNotFoundException, SQLException;

	/**
	 * Deletes the CSQ and its chat trigger point, both keyed by the same queue id. The invoking
	 * user and role are handed to the configuration layer that performs the delete.
	 */
	boolean deleteCSQ(int queueId, String invokingUser, String userRole)throws ConfigNotFoundException, SQLException;

	/**
	 * The service treats -1 as "no id for this name", so callers should check for it before using
	 * the result as a key.
	 */
	int getChatCsqId(String csqName);

	/**
	 * Returns the channel providers of the given type exactly as the configuration layer lists
	 * them.
	 */
	public List<ChannelProviderEntity> getChannelProviderByType(final String providerType) throws SQLException,
			ConfigNotFoundException;

	/**
	 * This method is used to notify max number of allowed email CSQS.
	 * 
	 * @return true if the number of active email CSQs has reached the allowed maximum
	 */
	boolean isMaxEmailCSQs();
}
