/*
 * Contract for managing wrapup categories: saving one with its reasons and CSQ scope, checking
 * whether a name exists, listing, reading and deleting categories, and resolving CSQ names and
 * ids.
 */
package com.cisco.appadmin.wrapup.service;

import com.cisco.persistence.entitywrapper.WrapupCategoryBean;

import java.util.List;
import java.util.Map;
import java.util.Set;

public interface WrapupService {
    void persistWrapupReasons(String category_id, String wrapupCtaegoryName, List<String> wrapupReasons,
        boolean isGlobalCSQ, Set<Integer> selectedCsqIDs);

    int getGlobalWrapupCategorySize();
    
    Map<String, Integer> getCsqNameIdMap();

	boolean isCategoryExists(String categoryName);
	
	List<WrapupCategoryBean> listWrapupCategories();

	String getCsqName(int csqId);
	boolean deleteWrapupCategory(int categoryId);

    WrapupCategoryBean readByCategoryId(int categoryId);
}
