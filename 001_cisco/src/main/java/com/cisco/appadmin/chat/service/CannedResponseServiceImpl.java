package com.cisco.appadmin.chat.service;

import com.cisco.appadmin.util.AppAdminUtil;
import com.cisco.persistence.Provider;
import com.cisco.persistence.dao.ContactServiceQueueDAO;
import com.cisco.persistence.entities.ContactServiceQueueEntity;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;

/**
 * Service layer implementation for CustomCannedResponse related functionalities
 */
public class CannedResponseServiceImpl implements CannedResponseService {

	/**
	 * List all the csqs given for provided 
	 * categories are available and returns them.
	 * 
	 * @param queueTypes
	 * @param routeTypes
	 * @return HashMap<CsqId, CsqName>
	 * @throws SQLException
	 */
	@Override
	public HashMap<Integer, String> listCsqsByCategory(List<Integer> queueTypes, List<String> routeTypes) 
	throws SQLException {
		// Calling toString on both lists means a null list throws NullPointerException before any
		// query runs.
		log("CannedResponseServiceImpl :: listCsqsByType() " +
		"fetching CSQ list for types::: " + queueTypes.toString() + " RouteTypes: " + routeTypes.toString());
		
		HashMap<Integer, String> csqMap = new HashMap<Integer, String>();
		
		// The DAO is looked up by name, so CONTACT_SERVICE_QUEUE_DAO must match the name the
		// Provider knows it by.
		ContactServiceQueueDAO csqDao = (ContactServiceQueueDAO) Provider.getDAO(CONTACT_SERVICE_QUEUE_DAO);
		List<ContactServiceQueueEntity> csqList = csqDao.readByCsqCategory(queueTypes, routeTypes);
		
		// Create name and Id pair of CSQs based on the queue type and 
		// routeTypes passed in the service call
		for(ContactServiceQueueEntity csq : csqList) {
			// Keyed by CSQ id, so a repeated id keeps the last name. No matching CSQs gives an
			// empty map, never null.
			csqMap.put(csq.getContactservicequeueid(), csq.getCsqname());
		}
		
		return csqMap;
	}

    public static final String CONTACT_SERVICE_QUEUE_DAO = "ContactServiceQueueDAO";

    private static void log(String msg) {
        AppAdminUtil.log("CannedResponseServiceImpl" + "." + msg);
    }
}
