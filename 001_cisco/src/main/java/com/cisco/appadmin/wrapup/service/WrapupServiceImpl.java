/*
 * Spring service, registered as "wrapupService", that builds a WrapupCategoryBean from form input
 * and stores it through a WrapupCategoryDAO. Each call looks up its DAO by name from Provider, so
 * the service keeps no state of its own. Create, replace and delete each end by passing the
 * category id, a global flag and the affected CSQ ids to a new WrapupController. All other methods
 * delegate reads straight to the DAOs.
 */
package com.cisco.appadmin.wrapup.service;

import com.cisco.appadmin.util.AppAdminUtil;
import com.cisco.persistence.Provider;
import com.cisco.persistence.dao.ContactServiceQueueDAO;
import com.cisco.persistence.dao.WrapupCategoryDAO;
import com.cisco.persistence.entities.ContactServiceQueueEntity;
import com.cisco.persistence.entities.CsqNameIdMap;
import com.cisco.persistence.entitywrapper.WrapupCategoryBean;
import com.cisco.persistence.entitywrapper.WrapupReasonBean;
import com.cisco.wf.admin.iaq.util.jms.event.NotificationType;
import com.cisco.wf.admin.wrapupcategory.WrapupController;
import com.google.common.collect.ImmutableSet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.springframework.stereotype.Service;

@Service("wrapupService")
public class WrapupServiceImpl implements WrapupService {
    private static final String NON_VOICE = "nonvoice";
    private static final String WRAPUP_CATEGORY_DAO_NAME = "WrapupCategoryDAO";
    private static final String CONTACTSERVICEQUEUE_DAO_NAME = "ContactServiceQueueDAO";
    
	/**
	 * Wraps each reason string in a WrapupReasonBean in list order and always sets the type to
	 * "nonvoice". A null category_id creates a new category. Any other value must parse as an int,
	 * or Integer.parseInt throws NumberFormatException before anything is stored.
	 */
	@Override
	public void persistWrapupReasons(String category_id, String wrapupCtaegoryName, List<String> wrapupReasons, boolean isGlobalCSQ, Set<Integer> selectedCsqIDs) {

		WrapupCategoryBean wrapupBean = new WrapupCategoryBean();
		wrapupBean.setName(wrapupCtaegoryName);
		List<WrapupReasonBean> reasonsList = new ArrayList<WrapupReasonBean>(
				wrapupReasons.size());
		for (String reason : wrapupReasons) {
			reasonsList.add(new WrapupReasonBean(reason));
		}
		wrapupBean.setReasonList(reasonsList);
		wrapupBean.setGlobal(isGlobalCSQ);
		wrapupBean.setCsqIds(selectedCsqIDs);
		wrapupBean.setType(NON_VOICE);
		if (category_id != null) {
			wrapupBean.setCategoryId(Integer.parseInt(category_id));
			txReplace(wrapupBean);
		} else {
			txCreate(wrapupBean);
		}
	}

    /**
     * The id passed in the ADD notification is the one returned by the DAO's create call, not a
     * value read from the bean.
     */
    private void txCreate(WrapupCategoryBean wrapupBean) { 
        int categoryID = ((WrapupCategoryDAO) Provider.getDAO(WRAPUP_CATEGORY_DAO_NAME)).txCreate(wrapupBean);
        notifyRouteAndQueue(NotificationType.ADD, categoryID, wrapupBean.isGlobal(), wrapupBean.getCsqIds());
    }

    private void txReplace(WrapupCategoryBean newWrapupBean) {
        // The old bean must be read before the DAO overwrites it, so the notification can cover
        // CSQs that this update removes.
        WrapupCategoryBean oldWrapupBean = readByCategoryId(newWrapupBean.getCategoryId());
        ((WrapupCategoryDAO) Provider.getDAO(WRAPUP_CATEGORY_DAO_NAME)).txReplace(newWrapupBean);
        // Example: old category not global with CSQs {1,2}, new category global with {2,3}:
        // globalImpacted is true and impactedCsqIDs is {1,2,3}, because the set builder drops the
        // repeated 2.
        boolean globalImpacted = newWrapupBean.isGlobal() || oldWrapupBean.isGlobal();
        Set<Integer> impactedCsqIDs = ImmutableSet.<Integer> builder().addAll(newWrapupBean.getCsqIds()).addAll(
            oldWrapupBean.getCsqIds()).build();
        notifyRouteAndQueue(NotificationType.UPDATE, newWrapupBean.getCategoryId(), globalImpacted, impactedCsqIDs);
    }

    @Override
    public int getGlobalWrapupCategorySize() {
    	// The size is computed from the full list the DAO returns.
    	return ((WrapupCategoryDAO) Provider.getDAO(WRAPUP_CATEGORY_DAO_NAME)).readGlobalWrapupCategories().size();
    }

    @Override
    public Map<String, Integer> getCsqNameIdMap() {
        Map<String, Integer> csqNameIdMap = new HashMap<String, Integer>();
        List<CsqNameIdMap> csqIdMap = ((ContactServiceQueueDAO) Provider.getDAO(CONTACTSERVICEQUEUE_DAO_NAME)).readAvailableCSQs(10);
        // When two entries share a CSQ name, the later one replaces the earlier one in the
        // HashMap.
        for (CsqNameIdMap csqMap : csqIdMap) {
        	csqNameIdMap.put(csqMap.getCSQName(), csqMap.getContactServiceQueueID());
        }
        return csqNameIdMap;
    }

	@Override
	public boolean isCategoryExists(String categoryName) {
		return ((WrapupCategoryDAO) Provider.getDAO(WRAPUP_CATEGORY_DAO_NAME)).isCategoryExists(categoryName);
	}

    /**
     * A new WrapupController is created for every notification.
     */
    private void notifyRouteAndQueue(NotificationType type, int categoryId, boolean globalImpacted, Set<Integer> impactedCsqIDs) {
        // notify about the changed global category and impacted CSQs.
        WrapupController wc = new WrapupController();
        wc.notifyChange(type, categoryId, globalImpacted,impactedCsqIDs);

    }

	@Override
	public List<WrapupCategoryBean> listWrapupCategories() {
		return getWrapupCategoryDAO().readAll();
	}
	
	@Override
	public String getCsqName(int csqId) {
		ContactServiceQueueEntity contactServiceQueueEntity = getContactServiceQueueDAO().readById(csqId);
		return contactServiceQueueEntity.getCsqname();
	}
	
    @Override
    public boolean deleteWrapupCategory(int categoryId) {
        AppAdminUtil.log("delete WrapupCategory " + categoryId);
        
        boolean isDeleteSuccess = false;
        try{
        	WrapupCategoryBean wrapupCategoryBean = getWrapupCategoryDAO().readByCategoryId(categoryId);
        	getWrapupCategoryDAO().txDelete(categoryId);
        	// The flag is set before notifying, so the method returns true even if the
        	// notification then throws. Any exception from the read or the delete is logged and
        	// gives false.
        	isDeleteSuccess = true;
        	notifyRouteAndQueue(NotificationType.DELETE, categoryId, wrapupCategoryBean.isGlobal() , wrapupCategoryBean.getCsqIds());
        }catch (Exception e) {
        	AppAdminUtil.log("delete WrapupCategory  - exception occurred ",e);
		}
        return isDeleteSuccess;
    }

    @Override
    public WrapupCategoryBean readByCategoryId(int categoryId) {
        return getWrapupCategoryDAO().readByCategoryId(categoryId);
    }
    
    private WrapupCategoryDAO getWrapupCategoryDAO(){
    	return ((WrapupCategoryDAO) Provider.getDAO(WRAPUP_CATEGORY_DAO_NAME));
    }

    private ContactServiceQueueDAO getContactServiceQueueDAO(){
    	return ((ContactServiceQueueDAO) Provider.getDAO(CONTACTSERVICEQUEUE_DAO_NAME));
    }
}
