package com.cisco.appadmin.chat.service;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;

/**
 * Service layer interface for Canned Response related functionalities
 */
public interface CannedResponseService {

    /**
     * Lists all available CSQs for given list of queue type and route types.
     * 
     * @param queueTypes
     * @param routeTypes
     * @return Maps a hash map of available CSQs
     */
	HashMap<Integer, String> listCsqsByCategory(List<Integer> queueTypes, List<String> routeTypes) 
	throws SQLException;

}
