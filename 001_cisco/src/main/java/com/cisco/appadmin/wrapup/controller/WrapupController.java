/*
 * Serves the admin screens for wrapup categories and their reasons. The list action turns service
 * beans into display rows: reasons and CSQ names are joined into strings, and the rows are sorted
 * by name. The addNew and edit actions prepare a WrapupReasonsModel for the edit view. The save
 * action validates the posted model and persists it, and delete removes a category by id. Every
 * model passes through the one-argument updateWrapupReasonsModel, which loads the available CSQ
 * names and the global-category count that validation later reads. Failures become message keys
 * passed with the request to saveErrorKey, and a successful save or delete redirects to list.do.
 */
package com.cisco.appadmin.wrapup.controller;

import com.cisco.appadmin.framework.controller.BaseController;
import com.cisco.appadmin.wrapup.model.WrapupCategoryDetails;
import com.cisco.appadmin.wrapup.model.WrapupReasonsModel;
import com.cisco.appadmin.wrapup.service.WrapupService;
import com.cisco.config.ConfigNotFoundException;
import com.cisco.persistence.entitywrapper.WrapupCategoryBean;
import com.cisco.persistence.entitywrapper.WrapupReasonBean;

import java.sql.SQLException;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.persistence.NoResultException;
import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.web.bind.annotation.ModelAttribute;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.support.SessionStatus;

/*
 *  Handles list, add, edit, save and delete requests for wrapup categories.
 */
@Controller
@RequestMapping("/wrapup/*.do")
public class WrapupController extends BaseController {

	public static final String WRAPUP_REASONS_LIST_JSP = "/wrapup/wrapup_reasons_list";

	public static final String WRAPUP_REASONS_EDIT_JSP = "/wrapup/wrapup_reasons_edit";
	
	/**
	 * The "redirect:" prefix makes Spring send the browser a fresh GET of list.do, so the list is
	 * rebuilt from the service after each change.
	 */
	public static final String REDIRECT_TO_LIST_CONTROLLER = "redirect:/wrapup/list.do";

	private static final String WRAPUP_REASONS_MODEL = "wrapupReasonsModel";

	private static final String SAVE_ERROR_KEY = "wrapup.save.error";

	private static final String LOAD_ERROR_KEY = "wrapup.load.error";

	private static final String DUPLICATE_ERROR_KEY = "wrapup.categoryexists.error";

	private static final String INVALID_CSQ_ERROR_KEY = "wrapup.invalidcsq.error";

	private static final String CATEGORY_MAX_GLOBAL_ERROR_KEY = "wrapup.maxglobal.error";

	private static final String CATEGORY_NOT_FOUND_ERROR_KEY = "wrapup.noresult.error";

	private static final String WRAPUP_CATEGORIES = "wrapupcategories";

	private static final String MAX_CATEGORIES = "maximumcategories";

	public static final String CATEGORY_ID = "categoryId";

	private static final String DELETE_ERROR_KEY = "wrapup.delete.error";

	private static final String LIST_ERROR_KEY = "wrapup.list.error";

	/**
	 * Cap on the total number of categories. It is checked when listing, when opening the add form
	 * and when saving an add; at 25 the list page gets the maximumcategories flag instead of a
	 * record count.
	 */
	private static final int MAX_NO_CATEGORIES = 25;

	/**
	 * Cap on global categories. It is compared against getGobalCategorySize only when a category
	 * would become global.
	 */
	private static final int MAX_NO_GLOBALCATEGORIES = 10;

	@Autowired
	private WrapupService wrapupService = null;
	
	/**
	 * This method is responsible for the lifecycle of list.do request.
	 * This method is responsible for filter out attributes from the request and delegate the work to service layer.
	 * For any handling Exception It will add an error code into the request and redirect to List page.
	 * @param HttpServletRequest
	 * @param Model
	 * @return String (next view name)
	 */
	@RequestMapping(value = "/wrapup/list.do", method = RequestMethod.GET)
	public String listWrapupReasons(HttpServletRequest request, Model model) {
		 
		log("WrapupController.listWrapupReasons() - request_type: list.do");

		List<WrapupCategoryBean> wrapupCategoryBeans;
		// Any exception not caught inside the loop, from the service or elsewhere, skips the rest
		// of this block, so the page may render without the categories attribute, showing only
		// LIST_ERROR_KEY.
		try {
			wrapupCategoryBeans = wrapupService.listWrapupCategories();
			List<WrapupCategoryDetails> wrapupCategories = new ArrayList<>(wrapupCategoryBeans.size());
			for (WrapupCategoryBean wrapupCategoryBean : wrapupCategoryBeans) {
				WrapupCategoryDetails wrapupCategory = new WrapupCategoryDetails();
				wrapupCategory.setCategoryID(wrapupCategoryBean.getCategoryId());
				wrapupCategory.setName(wrapupCategoryBean.getName());
				List<WrapupReasonBean> reasonLists = wrapupCategoryBean.getReasonList();
				String reasons = this.createSortedCommaSeparatedReasonsList(
						reasonLists);
				wrapupCategory.setReasons(reasons);
				// A global category shows the literal text "Global" in the CSQ column in place of
				// a name list.
				if (wrapupCategoryBean.isGlobal()) {
					wrapupCategory.setGlobalCsqs("Global");
				} else {
					Set<Integer> csqIds = wrapupCategoryBean.getCsqIds();
					List<String> csqs = new ArrayList<>(csqIds.size());
					for (Integer csqId : csqIds) {
						// An id whose lookup throws NoResultException is treated as an inactive
						// CSQ and left out, so the row lists only names that resolve. Any other
						// exception aborts the whole list.
						try {
							csqs.add(wrapupService.getCsqName(csqId));
						} catch (NoResultException e) {
							log("listWrapupReasons: [csqId: " + csqId + " is inactive]");
						}
					}
					String csqNames = createCommaSeparatedValues(csqs);
					wrapupCategory.setGlobalCsqs(csqNames);
				}
				wrapupCategories.add(wrapupCategory);
			}
			log("wrapupcategoryList is " + wrapupCategories);
			sortWrapupCategories(wrapupCategories);
			log("Sorted wrapupcategoryList is " + wrapupCategories);
			model.addAttribute(WRAPUP_CATEGORIES, wrapupCategories);
			// With 25 or more rows the view gets the max flag and no count message; with 3 rows
			// the message reads "3 record(s) found".
			if (wrapupCategories.size() >= MAX_NO_CATEGORIES) {
				model.addAttribute(MAX_CATEGORIES, "true");
			} else {
				this.saveMessage(request, wrapupCategories.size() + " record(s) found");
			}

		} catch (Exception e) {
			log("Exception caught inside listWrapupReasons", e);
			this.saveErrorKey(request, LIST_ERROR_KEY);
		}
		return WRAPUP_REASONS_LIST_JSP;
	}

	/**
	 * This method is responsible to identify the respective CSQ name for a given CSQ Id.
	 * @param Integer CSQ Id
	 * @return String CSQ name
	 */
	private String getCsqName(Integer csqId) {
		// Falls back to the empty string when the service call throws any exception, after logging
		// it.
		String csqName = "";
		try {
		csqName = wrapupService.getCsqName(csqId);
		} catch (Exception e) {
			log("Exception caught inside setCsqName", e);
		}
		return csqName;
	}

	/**
	 * Sorts the rows in place by name using the default-locale Collator, so ordering follows
	 * locale rules rather than raw character codes. Any exception, such as a null name reaching
	 * the collator, is logged, and the page renders with the list in whatever order it is left.
	 */
	private void sortWrapupCategories(
			List<WrapupCategoryDetails> wrapupCategories) {
		try {
			Collections.sort(wrapupCategories,
					new Comparator<WrapupCategoryDetails>() {
						@Override
						public int compare(WrapupCategoryDetails m1,
								WrapupCategoryDetails m2) {
							Collator collator = Collator
									.getInstance();
							return collator.compare(m1.getName(),
									m2.getName());
						}
					});
		} catch (Exception e) {
			log("WrapupController sort - Exception: ", e);
		}
	}

	/**
	 * This method is responsible to convert WrapupReasonBean List to sorted Comma separated String.
	 * @param List<WrapupReasonBean> -> reasons list
	 * @return String -> sorted comma separated reasons list
	 */
	private String createSortedCommaSeparatedReasonsList(List<WrapupReasonBean> reasonLists) {
		// Reason texts are sorted by plain String natural order, which is case-sensitive and
		// unlike the collator used for category names: ["b", "A", "a"] gives "A, a, b".
		List<String> reasonTextList = new ArrayList<>(reasonLists.size());
		for (WrapupReasonBean reasonList : reasonLists) {
			reasonTextList.add(reasonList.getReasonText());
		}
		Collections.sort(reasonTextList);
		return createCommaSeparatedValues(reasonTextList);
	}

	/**
	 * This method is responsible to convert comma separated String.
	 * @param List<String> list
	 * @return String comma separated list
	 */
	private String createCommaSeparatedValues(List<String> listValue) {
		StringBuilder commaSeparatedValues = new StringBuilder();
		for (String value : listValue) {
			// The separator is added only once the builder holds text: ["a", "b", "c"] gives "a,
			// b, c", and an empty list gives "".
			if (commaSeparatedValues.toString().isEmpty()) {
				commaSeparatedValues.append(value);
			} else {
				commaSeparatedValues.append(", ").append(value);
			}
		}
		return commaSeparatedValues.toString();
	}

	/**
	 * This method is responsible for the lifecycle of delete.do request.
	 * This method is responsible for filter out attributes from the request and delegate the work to service layer for deleting wrapupCategory from Database.
	 * If the deletion fails It will add an error code into the request. It always redirects to List page.
	 * @param HttpServletRequest
	 * @param categoryId - an int representing categoryId for which user requested to delete a wrapupCategory.
	 * @return String (next view name) - Redirect type String
	 */
	@RequestMapping(value = "/wrapup/delete.do", method = RequestMethod.GET)
	public String deleteWrapupCategory(HttpServletRequest request, @RequestParam(value = CATEGORY_ID, required = true) int categoryId) {
		log("WrapupController.deleteWrapupCategory()");

		// A false result from the service only adds an error key; the redirect to the list happens
		// either way.
		boolean deleteResult = wrapupService.deleteWrapupCategory(categoryId);
		if (!deleteResult) {
			log("WrapupController.deleteWrapupCategory() Failed");
			this.saveErrorKey(request, DELETE_ERROR_KEY);
		}

		return REDIRECT_TO_LIST_CONTROLLER;
	}

	/**
	 * This method is responsible for the lifecycle of addNew.do request.
	 * This method is responsible to set attributes from the request and delegate the work to service layer.
	 * If the maximum number of categories is reached it redirects to List page.
	 * For any handling Exception It will add an error code into the request and stay on the edit page.
	 * @param HttpServletRequest
	 * @param Model
	 * @return String (next view name)
	 */
	@RequestMapping(value = "/wrapup/addNew.do", method = RequestMethod.GET)
	public String addNewWrapup(HttpServletRequest request, Model model) {
		log("WrapupController.addNewWrapup() - request_type: addNew.do");
		String redirectPage = WRAPUP_REASONS_EDIT_JSP;
		// The full category list is fetched only to count it. At the cap no model is built and the
		// user is sent back to the list.
		if (wrapupService.listWrapupCategories().size() >= MAX_NO_CATEGORIES) {
			log("WrapupController.addNewWrapup() - request_type: addNew.do: Reached the maximum number of 25 categories that can be added.");
			redirectPage = REDIRECT_TO_LIST_CONTROLLER;
		} else {
			WrapupReasonsModel wrapupReasonsModel = new WrapupReasonsModel();
			// A userAction of "1" marks the add flow, and edit uses "2". On save, "1" selects the
			// cap re-check and validateModelOnAdd; any other value is validated as an update.
			wrapupReasonsModel.setUserAction("1");
			try {
				// On failure the model is still added, so the edit page renders with
				// LOAD_ERROR_KEY and whatever fields were filled.
				updateWrapupReasonsModel(wrapupReasonsModel);
			} catch (Exception exception) {
				log(exception);
				saveErrorKey(request, LOAD_ERROR_KEY);
			}
			model.addAttribute(WRAPUP_REASONS_MODEL, wrapupReasonsModel);
		}
		return redirectPage;
	}

	/**
	 * This method is responsible for the lifecycle of edit.do request.
	 * This method is responsible to filter out attributes from the request and delegate the work to service layer. 
	 * For any handling Exception It will add an error code into the request and redirect to List page.
	 * @param HttpServletRequest
	 * @param Model model
	 * @return String (next view name)
	 */
	@RequestMapping(value = "/wrapup/edit.do", method = RequestMethod.GET)
	public String editWrapup(HttpServletRequest request, Model model) {
		log("WrapupController.editWrapup() - request_type: edit.do");
		String redirectPage = WRAPUP_REASONS_EDIT_JSP;
		WrapupReasonsModel wrapupReasonsModel = new WrapupReasonsModel();
		wrapupReasonsModel.setUserAction("2");

		try {
			// A missing parameter makes parseInt(null) throw NumberFormatException, just as a
			// non-numeric one does. Both, like a NoResultException from the lookup, map to the
			// not-found key and a redirect to the list.
			int categoryID = Integer.parseInt(request.getParameter(CATEGORY_ID));

			WrapupCategoryBean wrapupCategoryBean = wrapupService.readByCategoryId(categoryID);

			// The two-argument overload first runs the one-argument refresh, then copies the
			// stored category's id, name, reasons, type and CSQs into the model.
			updateWrapupReasonsModel(wrapupReasonsModel, wrapupCategoryBean);

			model.addAttribute(WRAPUP_REASONS_MODEL, wrapupReasonsModel);
		} catch (NumberFormatException exception) {
			log(exception);
			saveErrorKey(request, CATEGORY_NOT_FOUND_ERROR_KEY);
			redirectPage = REDIRECT_TO_LIST_CONTROLLER;
		} catch (NoResultException exception) {
			log(exception);
			saveErrorKey(request, CATEGORY_NOT_FOUND_ERROR_KEY);
			redirectPage = REDIRECT_TO_LIST_CONTROLLER;
		} catch (Exception exception) {
			log(exception);
			saveErrorKey(request, LOAD_ERROR_KEY);
			redirectPage = REDIRECT_TO_LIST_CONTROLLER;
		}
		return redirectPage;
	}

	/**
	 * This method is responsible for the lifecycle of save.do request.
	 * This method is responsible for filter out attributes from WrapupReasonsModel and delegate the work to service layer.
	 * For any handling Exception or validation failure It will add an error code into the request and stay on the edit page.
	 * save.do is requested when User saves WrapupCategory details.
	 * 
	 * @param HttpServletRequest
	 * @param WrapupReasonsModel wrapupModel
	 * @return String (next view name)
	 */
	@RequestMapping(value = "/wrapup/save.do", method = RequestMethod.POST)
	public String saveWrapupReasons(HttpServletRequest request, @ModelAttribute("wrapupReasonsModel") WrapupReasonsModel wrapupModel,
			Model model, SessionStatus status) {
		log("WrapupController.saveWrapupReasons() - request_type: save.do : Model : " + wrapupModel.toString());

		String action = wrapupModel.getUserAction();
		// The cap is checked again on save, so a form opened while below the cap cannot add a 26th
		// category if the count has since reached 25. Updates skip this check.
		if ("1".equals(action)) {
			if (wrapupService.listWrapupCategories().size() >= MAX_NO_CATEGORIES) {
				log("WrapupController.saveWrapupReasons() - request_type: save.do: ERROR: Reached the maximum number of 25 categories that can be added.");
				return REDIRECT_TO_LIST_CONTROLLER;
			}
		}
		return saveWrapupReasons(request, wrapupModel, action);
	}

	private String saveWrapupReasons(HttpServletRequest request,
			WrapupReasonsModel wrapupModel, String action) {
		String redirectPage = WRAPUP_REASONS_EDIT_JSP;
		try {

			// This runs before validation. It strips blank reasons, clears the CSQ selection for a
			// global type, and reloads the available CSQ names and the global count that both
			// validators read.
			updateWrapupReasonsModel(wrapupModel);

			// A null reasons type throws here, and the generic catch maps it to SAVE_ERROR_KEY
			// with the user kept on the edit page.
			boolean isGlobalCategory =  wrapupModel.getWrapupReasonsType().equals(WrapupReasonType.GLOBAL.getReasonType());
			boolean isValid = "1".equals(action) ? validateModelOnAdd(request, wrapupModel, isGlobalCategory) :
													validateModelOnUpdate(request, wrapupModel, isGlobalCategory);

			log("WrapupController.saveWrapupReasons() - Validation Status : " + isValid);
			if (isValid) {
				// Only a valid model is persisted. An invalid one returns to the edit view with
				// its posted values and the error key set by the validator.
				persistWrapupReasons(wrapupModel, isGlobalCategory);
				redirectPage = REDIRECT_TO_LIST_CONTROLLER;
			}
		} catch (NumberFormatException exception) {
			log(exception);
			saveErrorKey(request, CATEGORY_NOT_FOUND_ERROR_KEY);
		} catch (NoResultException exception) {
			log(exception);
			saveErrorKey(request, CATEGORY_NOT_FOUND_ERROR_KEY);
		} catch (Exception exception) {
			log(exception);
			saveErrorKey(request, SAVE_ERROR_KEY);
		}
		return redirectPage;
	}

	private boolean validateModelOnAdd(HttpServletRequest request, WrapupReasonsModel wrapupReasonsModel,
			boolean isGlobalCategory) {
		boolean isValid = false;
		// Checks run in order and the first failure wins: a CSQ selection not among the available
		// names, then a duplicate name, then the global cap. For example, with 10 global
		// categories and Global chosen, the type is reset to Custom so the form reopens as a
		// custom category with the error.
		if (wrapupReasonsModel.getCsqSelectList() != null && !checkIfSeletedCSQIsValid(wrapupReasonsModel)) {
			saveErrorKey(request, INVALID_CSQ_ERROR_KEY);
		} else if (wrapupService.isCategoryExists(wrapupReasonsModel.getCategory())) {
			saveErrorKey(request, DUPLICATE_ERROR_KEY);
		} else if (isGlobalCategory && (wrapupReasonsModel.getGobalCategorySize() >= MAX_NO_GLOBALCATEGORIES)) {
			wrapupReasonsModel.setWrapupReasonsType(WrapupReasonType.CUSTOM.getReasonType());
			saveErrorKey(request, CATEGORY_MAX_GLOBAL_ERROR_KEY);
		} else {
			isValid = true;
		}
		return isValid;
	}

	private boolean validateModelOnUpdate(HttpServletRequest request,
			WrapupReasonsModel wrapupReasonsModel, boolean isGlobalCategory) throws NoResultException, SQLException {
		boolean isValid = false;
		// Loads the stored category to compare against. A bad id or a missing row propagates to
		// the caller's catches and becomes the not-found key.
		WrapupCategoryBean wrapupCategoryBean = wrapupService.readByCategoryId(Integer.parseInt(wrapupReasonsModel.getId()));

		if (wrapupReasonsModel.getCsqSelectList() != null && !checkIfSeletedCSQIsValid(wrapupReasonsModel)) {
			saveErrorKey(request, INVALID_CSQ_ERROR_KEY);
		} else if (!wrapupReasonsModel.getCategory().equals(wrapupCategoryBean.getName()) && wrapupService
				.isCategoryExists(wrapupReasonsModel.getCategory())) {
			saveErrorKey(request, DUPLICATE_ERROR_KEY);
		} else if (!wrapupCategoryBean.isGlobal() && isGlobalCategory
				&& (wrapupReasonsModel.getGobalCategorySize() >= MAX_NO_GLOBALCATEGORIES)) {
			wrapupReasonsModel.setWrapupReasonsType(WrapupReasonType.CUSTOM.getReasonType());
			saveErrorKey(request, CATEGORY_MAX_GLOBAL_ERROR_KEY);
		} else {
			isValid = true;
		}
		return isValid;
	}

	/**
	 * This method is responsible to confirm the user selected CSQ is valid.
	 * The selected CSQs must all be present in the currently available CSQs.
	 * @param WrapupReasonsModel
	 * @return boolean 
	 */
	private boolean checkIfSeletedCSQIsValid(WrapupReasonsModel wrapupReasonsModel) {
		// This changes the model as a side effect. On success the selected names are removed from
		// the available list, so the view shows each CSQ in only one list. On failure the
		// selection is cleared.
		if (wrapupReasonsModel.getCsqAvailList().containsAll(wrapupReasonsModel.getCsqSelectList())) {
			wrapupReasonsModel.getCsqAvailList().removeAll(wrapupReasonsModel.getCsqSelectList());
			return true;
		} else {
			wrapupReasonsModel.setCsqSelectList(null);
			return false;
		}
	}

    private void updateWrapupReasonsModel(WrapupReasonsModel wrapupReasonsModel, WrapupCategoryBean wrapupCategoryBean)
                throws ConfigNotFoundException, SQLException {
		// The shared refresh runs first, so the available list is loaded before the stored CSQs
		// are removed from it.
		updateWrapupReasonsModel(wrapupReasonsModel);

		wrapupReasonsModel.setId(Integer.toString(wrapupCategoryBean.getCategoryId()));
		wrapupReasonsModel.setCategory(wrapupCategoryBean.getName());
		List<WrapupReasonBean> reasonLists = wrapupCategoryBean.getReasonList();
		List<String> wrapupReasons = new ArrayList<String>(reasonLists.size());
		for (WrapupReasonBean wrapupReasonBean : reasonLists) {
			wrapupReasons.add(wrapupReasonBean.getReasonText());
		}
		wrapupReasonsModel.setWrapupReasons(wrapupReasons);
		wrapupReasonsModel.setWrapupReasonsType(wrapupCategoryBean.isGlobal() ? WrapupReasonType.GLOBAL.getReasonType() 
																				: WrapupReasonType.CUSTOM.getReasonType());
		if (!wrapupCategoryBean.isGlobal()) {
			// CSQ ids are resolved to names, skipping inactive ones as the list page does. The
			// resulting selection is then removed from the available names.
			Set<String> associatedCSQs = new HashSet<String>(wrapupCategoryBean.getCsqIds().size());
			for (Integer csqId : wrapupCategoryBean.getCsqIds()) {
				try {
			associatedCSQs.add(wrapupService.getCsqName(csqId));
		} catch (NoResultException e) {
					log("updateWrapupReasonModelWithWrapupCategoryBean: [csqId: " + csqId + " is inactive]");
				}
			}
			wrapupReasonsModel.setCsqSelectList(associatedCSQs);
			wrapupReasonsModel.getCsqAvailList().removeAll(wrapupReasonsModel.getCsqSelectList());
		}
	}

	private void updateWrapupReasonsModel(WrapupReasonsModel wrapupReasonsModel) throws ConfigNotFoundException, SQLException {
		// An empty id posted by the form means a new category; it is normalised to null, which
		// persistWrapupReasons passes on to the service.
		if ((wrapupReasonsModel.getId() != null) && (wrapupReasonsModel.getId().equals(""))) {
			wrapupReasonsModel.setId(null);
		}
		if (wrapupReasonsModel.getWrapupReasons() != null) {
			List<String> wrapupReasons = wrapupReasonsModel.getWrapupReasons();
			// removeAll drops every blank entry, not just the first: ["a", "", "b", ""] becomes
			// ["a", "b"].
			wrapupReasons.removeAll(Arrays.asList(""));
			wrapupReasonsModel.setWrapupReasons(wrapupReasons);
		}

		// A global category carries no CSQ selection, so any posted selection is discarded.
		if (wrapupReasonsModel.getWrapupReasonsType() != null && wrapupReasonsModel.getWrapupReasonsType().equals(WrapupReasonType.GLOBAL.getReasonType())) {
			wrapupReasonsModel.setCsqSelectList(null);
		}

		// The available names are the keys of the service's name-to-id map; persisting uses the
		// same map to turn the selected names back into ids.
		wrapupReasonsModel.setCsqAvailList(wrapupService.getCsqNameIdMap().keySet());
		wrapupReasonsModel.setGobalCategorySize(wrapupService.getGlobalWrapupCategorySize());
	}
	
	private void persistWrapupReasons(WrapupReasonsModel wrapupReasonsModel, boolean isGlobalCSQ) throws ConfigNotFoundException, SQLException {
		// A global category is persisted with an empty id set.
		Set<Integer> csqIds = new HashSet<Integer>();
		if (!isGlobalCSQ) {
			Map<String, Integer> csqNameIdMap = wrapupService.getCsqNameIdMap();
			for (String selectedCSQ : wrapupReasonsModel.getCsqSelectList()) {
				// Validation has already checked that every selected name is among this map's
				// keys.
				csqIds.add(csqNameIdMap.get(selectedCSQ));
			}
		}
		wrapupService.persistWrapupReasons(wrapupReasonsModel.getId(), wrapupReasonsModel.getCategory(),
				wrapupReasonsModel.getWrapupReasons(), isGlobalCSQ, csqIds);
	}
}
