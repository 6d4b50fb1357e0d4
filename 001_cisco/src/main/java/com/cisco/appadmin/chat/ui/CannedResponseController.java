/*
 * Lists, shows, creates, updates and deletes predefined chat and email responses kept on a remote
 * server, which it reaches through the SM REST client from ChatConfigUtil. Each response carries
 * group tags: either one fixed global tag for chat or email, or per-queue tags made of a prefix
 * plus a CSQ id. The controller turns those tags into CSQ names for the pages and turns names back
 * into tags on save, using id/name maps read from DBIAQConfiguration. Client and database errors
 * are logged and recorded as a message key through checkAndAddErrorKey, and the page is still
 * rendered.
 */
package com.cisco.appadmin.chat.ui;

import com.cisco.appadmin.bean.LocaleBean;
import com.cisco.appadmin.chat.beans.CannedResponseBean;
import com.cisco.appadmin.chat.util.ChatConfigUtil;
import com.cisco.appadmin.csq.util.CsqUtil;
import com.cisco.appadmin.framework.controller.BaseController;
import com.cisco.config.ConfigNotFoundException;
import com.cisco.uccx.rest.sm.exception.SmException;
import com.cisco.uccx.rest.sm.model.Groups;
import com.cisco.uccx.rest.sm.model.SmResponse;
import com.cisco.util.Collections;
import com.cisco.wf.admin.iaq.CsqType;
import com.cisco.wf.admin.iaq.DBIAQConfiguration;
import com.cisco.wf.admin.iaq.EventServiceDeskData;
import com.sun.jersey.api.client.UniformInterfaceException;

import java.io.IOException;
import java.io.Serializable;
import java.sql.SQLException;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.ws.rs.core.Response;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.web.bind.annotation.ModelAttribute;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.SessionAttributes;
import org.springframework.web.servlet.ModelAndView;

@Controller
@RequestMapping("/chat/*.do")
@SessionAttributes("cannedresponse")
public class CannedResponseController extends BaseController {
	
	
	/**
	 * Redirect target after a save or delete; callers append a direction such as "ascending",
	 * which populateRespBean reads back from the direction parameter to order the list.
	 */
	private static final String CANNED_RIDIRECT_URL = "/appadmin/chat/listcannedresponses.do?direction=";
	private static final String CANNED_CSQ_SELECT_JSP = "/chat/canned_cwCsqSelect";
	/**
	 * Email (non-chat) response text is wrapped between these two markers before it is sent, so
	 * the HTML body travels as a CDATA section.
	 */
	private static final String CDATA_KEYWORD_START_STR = "<![CDATA[";
	private static final String CDATA_KEYWORD_END_STR = "]]>";
	
	
    /**
     * Orders beans by media type when the column is "type" and by title for any other value,
     * including null, using the default-locale Collator so text compares by locale rules rather
     * than raw character codes.
     */
    private static final class CannedResponseComparator implements
            Comparator<CannedResponseBean>, Serializable {

        private static final long serialVersionUID = 2143194210265574825L;
        private final String columnToSort;

        private CannedResponseComparator(final String columnToSort) {
            super();
            this.columnToSort = columnToSort;
        }

        @Override
        public int compare(final CannedResponseBean m1,
                final CannedResponseBean m2) {
            // Constant-first equals, so a missing column parameter (null) falls through to title
            // sorting instead of throwing.
            if ("type".equals(columnToSort)) {
                return Collator.getInstance().compare(m1.getMediaType(),
                        m2.getMediaType());
            } else {
                return Collator.getInstance().compare(m1.getResponseTitle(),
                        m2.getResponseTitle());
            }
        }
    }
    
    /**
     * Holds the DAO from the most recent getCsqFromDB call; only that method assigns or uses it.
     */
    DBIAQConfiguration dao = null;
    
	/**
	 * Builds the list page. getCannedMessages handles client errors itself, so the exceptions
	 * caught here come mostly from the CSQ database lookups in populateRespBean; in that case
	 * cannedList stays null and the view is still rendered with a null list and the request's
	 * localebean attribute.
	 */
	@RequestMapping(value = { "/chat/listcannedresponses.do" })
    public ModelAndView getChatResponseList( final HttpServletRequest request, 
            final HttpServletResponse response) {

		List<CannedResponseBean> cannedList=null;
		try {		
			cannedList = getCannedMessages(request);
		
		} catch (SmException e) {
			handleSMException(request, e);				
		} catch (Exception e) {
			log(e);
	
			checkAndAddErrorKey(request,
					"css.canned.list.error");
		}

		return new ModelAndView("/chat/canned_cwListScreen", populateResultMap(cannedList, (LocaleBean) request.getAttribute("localebean")));
	}

	
    /**
     * Deletes the template whose id is in the "cid" parameter and then redirects to the list
     * whether the delete worked or not. A 404 in UniformInterfaceException adds the not-found key;
     * other statuses in that exception add no key; any other exception adds the delete-failed key.
     */
    @RequestMapping(value = { "/chat/deletecannedresponse.do" })
    public ModelAndView processDelete(final HttpServletRequest request,
            final HttpServletResponse response) throws IOException {
    	
    		try {
    			ChatConfigUtil.getSMRestClient().deleteResponseTemplate(request.getParameter("cid"));
    		} catch (UniformInterfaceException uie) {
    			if (uie.getResponse().getStatus()==Response.Status.NOT_FOUND.getStatusCode()) {
    				log("Unable to find the selected Predefined Response in SocialMiner server."+ uie.getMessage());
				checkAndAddErrorKey(request, "css.canned.generic.404msg");
    			}
    		}catch (Exception e) {
			checkAndAddErrorKey(request, "css.canned.delete.msg");
		}
		// The direction parameter is appended as given; redirect removes CR and LF from the
		// encoded URL before sending it.
		String url = CANNED_RIDIRECT_URL + request.getParameter("direction");
        return redirect(response, url);

    }
	
    /**
     * Renders the CSQ selection fragment for a media type. The type is everything after the first
     * "=" in the raw query string, e.g. "mediaType=email" gives "email"; with no "=" indexOf
     * returns -1 and the whole query string is used. The incoming session bean is only logged, and
     * a new bean replaces it.
     */
    @RequestMapping(value = { "/chat/getCsqList.do" }, method = RequestMethod.GET)
    public String getCsqList(final HttpServletRequest request,
            final HttpServletResponse response, 
            @ModelAttribute("cannedresponse") CannedResponseBean bean,
             Model model)  {
    	
		log(getClass().getName() + "processCreate cannerresponseBean = "
				+ bean.toString());
		
		// Starts from a blank bean rather than the session one, so the new bean's available list
		// is derived only from the CSQs of the requested type.
		CannedResponseBean newCannedResBean = new CannedResponseBean("","","",null);

		String queryString = request.getQueryString();
		String mediaType = queryString.substring(queryString.indexOf("=") + 1);
		log(getClass().getName() + "processCreate :: queryString= " 
				+queryString + " mediaType= " +mediaType);

		newCannedResBean.setMediaType(mediaType);
		
		try {
			// A media type other than chat or email yields an empty map, so the page shows no
			// available CSQs rather than an error.
			Map<Integer,String> csqNameIdMap = getCsqIdNameMap(mediaType);
			populateBeanWithAvailableCsqList(newCannedResBean,
			csqNameIdMap);
		} catch (SQLException ex) {
			log(ex.getMessage());
			checkAndAddErrorKey(request, "css.canned.generic.sqlexception");
		} catch (Exception e){
			log(e);
			checkAndAddErrorKey(request,
					"css.canned.generic.error");
		}

		// Because of @SessionAttributes, this also replaces the session copy that processCreate
		// will later bind to.
		model.addAttribute("cannedresponse", newCannedResBean);
		return CANNED_CSQ_SELECT_JSP;
		
    }
	
    /**
     * Saves the session bean. A non-empty id updates that template and a null or empty id creates
     * a new one. On success it redirects to the list in ascending order and returns null; on
     * failure one error key is added and the configure page is shown again with the submitted
     * bean, so the user's input is kept.
     */
    @RequestMapping(value = { "/chat/savecannedresponse.do" }, method = RequestMethod.POST)
    public ModelAndView processCreate(final HttpServletRequest request,
            final HttpServletResponse response, 
            @ModelAttribute("cannedresponse") CannedResponseBean bean) {

		log(getClass().getName() + "processCreate cannerresponseBean = "
				+ bean.toString());
		log(getClass().getName() + "processCreate Description length = "+ bean.getResponseDescription().length());

		try {
			
			SmResponse smRes = convertBeanToModel(bean);
                        
			// StringUtils.isNotEmpty treats both null and "" as empty, so either case goes to
			// create.
			if (StringUtils.isNotEmpty(smRes.getId())) {
				ChatConfigUtil.getSMRestClient()
				.updateResponseTemplate(smRes.getId(),smRes);
			}			
			else {
				ChatConfigUtil.getSMRestClient()
				.createResponseTemplate(smRes);
			}

			return redirect(response, CANNED_RIDIRECT_URL + "ascending");

		} catch (ConfigNotFoundException cnfe) {
			log(cnfe);
			checkAndAddErrorKey(request,
					"css.widget.listsocialminer.config.error");
		} catch (SmException e) {
			handleSMException(request, e);
		} catch (Exception e){
			log(e);
			checkAndAddErrorKey(request,
					"css.canned.generic.error");
		}

		
		// Reached only after an exception was caught, since the success path returns from inside
		// the try.
		Map<String, Object> resultMap = new HashMap<String, Object>();
		resultMap.put("cannedresponse", bean);
		return new ModelAndView("/chat/canned_cwConfigure", resultMap);
    }
    
    
	/**
	 * Opens the configure page. action=new builds a blank Global chat response with every chat CSQ
	 * available; any other action, including none, loads the template named by "cid" for editing.
	 */
	@RequestMapping(value = { "/chat/cannedresponse.do" })
    public ModelAndView processViewTemplate(final HttpServletRequest request,
            final HttpServletResponse response) {

		Map<String, Object> resultMap = new HashMap<String, Object>();
		
		CannedResponseBean newCannedResBean = new CannedResponseBean("","","",null);
	
		if(!"new".equals(request.getParameter("action"))){
			// The edit path returns a new bean built from server data, or the blank bean it was
			// given if loading failed.
			newCannedResBean = processEditReponseTemplate(request, newCannedResBean);
		} else {
			processNewReponseTemplate(request, newCannedResBean);
		}
		
		resultMap.put("cannedresponse", newCannedResBean);
		
		return new ModelAndView("/chat/canned_cwConfigure", resultMap);
	}

	/**
	 * Fetches one template by "cid" and converts it with convertModelToBean, which also fills the
	 * selected and available CSQ lists; on any failure the passed-in blank bean is returned and an
	 * error key is set.
	 */
	private CannedResponseBean processEditReponseTemplate(
			final HttpServletRequest request, CannedResponseBean newCannedResBean) {
		
		try {
			
			SmResponse smResp = ChatConfigUtil.getSMRestClient().
					getResponseTemplate(request.getParameter("cid"));
			
			log(getClass().getName()+ " :: processEditReponseTemplate : SmResponse : " + smResp.toString());
			newCannedResBean = convertModelToBean(smResp);
			log(getClass().getName() + " :: processEditReponseTemplate : Sm responseId= " + smResp.getId()+ " responseId from bean = " + newCannedResBean.getResponseId());
			
		} catch (ConfigNotFoundException cnfe) {
				log(cnfe);
				checkAndAddErrorKey(request, "css.widget.listsocialminer.config.error");
		}catch (SmException e) {
			handleSMException(request, e);				
		} catch (Exception e) {
			log(e);
			checkAndAddErrorKey(request, "css.canned.generic.error");
		}
		
		return newCannedResBean;
	}

	/**
	 * Defaults a new response to chat media and Global scope and offers every chat CSQ as
	 * available.
	 */
	private void processNewReponseTemplate(
			final HttpServletRequest request, CannedResponseBean newCannedResBean) {
		
		log(getClass().getName() + " processNewReponseTemplate");
		newCannedResBean.setMediaType(CsqType.CHAT.getName());
		newCannedResBean.setResponseType("Global");
		
		try {
			Map<Integer,String> csqNameIdMap = getCsqIdNameMap(CsqType.CHAT.getName());
			populateBeanWithAvailableCsqList(newCannedResBean, csqNameIdMap);
			
		}  catch (SQLException ex) {
				log(ex.getMessage());
				checkAndAddErrorKey(request, "css.canned.generic.sqlexception");
		} catch (Exception e){
			log(e);
			checkAndAddErrorKey(request, "css.canned.generic.error");
		}
	}
	
    /**
     * Sorts ascending by the chosen column, then reverses the list when order equals "descending"
     * ignoring case; any other order, including null, leaves it ascending.
     */
    private void sortCannedResponses(final String order,
            final String columnToSort, final List<CannedResponseBean> cannedList) {
        log("Sort on column : " + columnToSort + " Sort order: " + order);
        Collections.sort(cannedList, new CannedResponseComparator(columnToSort));
        if ("descending".equalsIgnoreCase(order)) {
            Collections.reverse(cannedList);
		}
	}

    /**
     * Model for the list view: the rows, null after a failure, and the locale bean.
     */
    private Map<String, Object> populateResultMap(
            final List<CannedResponseBean> cannedList, LocaleBean localeBean) {
        Map<String, Object> resultMap = new HashMap<String, Object>();
        resultMap.put("cannedList", cannedList);
        resultMap.put("localebean", localeBean);
        return resultMap;
    }

    /**
     * Fetches all templates. On a client error the key is recorded and the empty list is kept, so
     * the page shows no rows instead of failing; populateRespBean still runs and can throw
     * SQLException from its CSQ lookups.
     */
    private List<CannedResponseBean> getCannedMessages(
    		final HttpServletRequest request) throws SQLException {
    	
        List<SmResponse> smResp = new ArrayList<SmResponse>();
		
		try {
			 smResp = ChatConfigUtil.getSMRestClient()
					.getResponseTemplates();
            
		} catch (ConfigNotFoundException cnfe) {
				checkAndAddErrorKey(request, "css.widget.listsocialminer.config.error");
				log("Exception at getCannedMessages()"+ cnfe.getMessage());
		} catch (SmException e) {
			handleSMException(request, e);		
		} catch (Exception e) {
			log("Exception at getCannedMessages()"+e.getMessage());
			checkAndAddErrorKey(request, "css.canned.generic.500msg");
		}

		
		return populateRespBean(smResp, request);
		
	}

	/**
	 * Adds the key only while the request has no errors, so the first failure's message wins; e.g.
	 * if getCannedMessages records the 404 key, a later generic error on the same request adds
	 * nothing.
	 */
	private void checkAndAddErrorKey(final HttpServletRequest request, final String errorKey) {
			if (getErrors(request).size() == 0) {
				saveErrorKey(request, errorKey);
		}
	}

	/**
	 * Populate a list of response beans from a list of SM response objects.
	 */
	private List<CannedResponseBean> populateRespBean(List<SmResponse> smResps, final HttpServletRequest request) throws SQLException  {

		// Both CSQ maps are loaded once per listing and reused for every row.
		List<CannedResponseBean> cannedList = new ArrayList<CannedResponseBean>();
		Map<Integer, String> chatCsqIdNameMap = getCsqIdNameMap(CsqType.CHAT.getName());
		Map<Integer, String> emailCsqIdNameMap = getCsqIdNameMap(CsqType.EMAIL.getName());
 	
		for (SmResponse smResp : smResps) {
			cannedList.add(convertModelToBeanForListPage(smResp,chatCsqIdNameMap, emailCsqIdNameMap));
		}

		// Direction and column come from the "direction" and "coulmn" request parameters; the list
		// page must send these exact names for sorting to take effect.
		final String direction = request.getParameter("direction");
		final String columnToSort = request.getParameter("coulmn");
		sortCannedResponses(direction, columnToSort, cannedList);
		return cannedList;
	}
	
	/**
	 * Encodes the URL, so the container can add the session id if needed, strips CR and LF, and
	 * sends the redirect. Returning null tells Spring the response has already been handled.
	 */
	private ModelAndView redirect(final HttpServletResponse response,
			final String url) throws IOException {
		response.sendRedirect(response.encodeRedirectURL(url).replaceAll("[\\r\\n]", ""));
		return null;
	}

	/**
	 * Maps the client's error code string: "404" to the not-found key, "417" to
	 * css.incompatible.sm.version, and anything else, including null, to the generic 500 key.
	 */
	private void handleSMException(final HttpServletRequest request, SmException smExp){
		log(smExp);
		if("404".equals(smExp.getErrorCode())){
			checkAndAddErrorKey(request, "css.canned.generic.404msg");
		} else if("417".equals(smExp.getErrorCode())){
			checkAndAddErrorKey(request, "css.incompatible.sm.version");
		}else {
			checkAndAddErrorKey(request, "css.canned.generic.500msg");
		}
	}
	
	/**
	 * Builds the model for create or update: id, title and change stamp are copied as they are,
	 * groups come from getGroup, and for email the text is wrapped, e.g. "Hi" becomes
	 * "<![CDATA[Hi]]>".
	 */
	private SmResponse convertBeanToModel(CannedResponseBean cannedResBean) throws ConfigNotFoundException, SQLException{
		
		SmResponse smRes = new SmResponse();
		smRes.setId(cannedResBean.getResponseId());
		smRes.setTitle(cannedResBean.getResponseTitle());
                String cannedResponseDesc = cannedResBean.getResponseDescription();
                smRes.setChangeStamp(cannedResBean.getChangeStamp());
			
				log(getClass().getName() +" convertBeanToModel : Creating reponse tags");
				
				smRes.setGroups(getGroup(cannedResBean));
				
				log(getClass().getName() +" convertBeanToModel : tags creation done csqType = "+CsqType.CHAT.getName());
		
				// Chat responses are plain text; other responses are HTML wrapped in CDATA
				if(CsqType.CHAT.getName().equals(cannedResBean.getMediaType())){
					smRes.setContentType("text/plain");
					smRes.setText(cannedResponseDesc);
				} else {
					smRes.setContentType("text/html");
					smRes.setText(CDATA_KEYWORD_START_STR+cannedResponseDesc+CDATA_KEYWORD_END_STR);
				}
					
		log(getClass().getName() + " convertBeanToModel : SmResponseObject = "+ smRes.toString());
		
		return smRes;
		
	}

	/**
	 * Global responses get a single fixed tag for chat or email, or none if the media type is
	 * neither. Custom responses get one tag per selected CSQ, using a name-to-id map read fresh
	 * from the database; e.g. a selected chat CSQ with id 5 gives "chat_csq5".
	 */
	private Groups getGroup( CannedResponseBean cannedResBean) throws ConfigNotFoundException, SQLException {
	
		List<String> listOfGroup = new ArrayList<String>();
		Groups groups = new Groups(); 
		
			if("Global".equals(cannedResBean.getResponseType())){
				
				if(CsqType.CHAT.getName().equals(cannedResBean.getMediaType())){
					listOfGroup.add("UCCX-CANNED-RESPONSE");
				} else if(CsqType.EMAIL.getName().equals(cannedResBean.getMediaType())){
					listOfGroup.add("UCCX-EMAIL-GLOBAL-RESPONSE");
				}
			
			} else {
			
				Map<String,Integer> csqNameIdMap = getCsqNameIdMap(cannedResBean.getMediaType());
			
				List<String> customizedTags = getCustomizedTags(cannedResBean, csqNameIdMap);
				listOfGroup.addAll(customizedTags);
			}
					
		log(getClass().getName() + " getGroup: List of groups = "+listOfGroup.size());
		
		groups.setGroup(listOfGroup);
		return groups;
	}

	/**
	 * Chooses the tag prefix by media type; any other media type returns an empty list, so the
	 * response is saved with no groups.
	 */
	private List<String> getCustomizedTags(
			CannedResponseBean cannedResBean, Map<String, Integer> csqNameIdMap) {
		
		List<String> groupList = new ArrayList<String>();
		
		if(CsqType.CHAT.getName().equals(cannedResBean.getMediaType())){
			
			groupList = createCustomizedTagList(
					cannedResBean.getCsqSelectList(),csqNameIdMap, "chat_csq");
		
		} else if(CsqType.EMAIL.getName().equals(cannedResBean.getMediaType())){
			
			groupList = createCustomizedTagList(
					cannedResBean.getCsqSelectList(),csqNameIdMap,"email_csq");
		
		}
		return groupList;
	}

	/**
	 * Converts each selected CSQ name to its id, dropping names no longer in the map; e.g.
	 * ["Sales","Gone"] with map {Sales=3} gives ["chat_csq3"]. The selection list is iterated
	 * directly, so it must be non-null.
	 */
	private List<String> createCustomizedTagList(
			List<String> chatCsqSelectList,	Map<String, Integer> csqNameIdMap, String tagStr) {
		
		List<String> groupList =new ArrayList<String>();
		
		for(String csqName : chatCsqSelectList){
		
			Integer csqId  = csqNameIdMap.get(csqName);
	
			if(null !=csqId){
				groupList.add(tagStr+csqId);
			}
		}
		return groupList;
	}
	
	/**
	 * Builds one list row. The tag column shows "Global" for global responses, otherwise the
	 * comma-separated names of the CSQs in its groups; if the bean's type is neither Global, chat
	 * nor email, the column stays empty.
	 */
	private CannedResponseBean convertModelToBeanForListPage(SmResponse newsmres, 
			Map<Integer,String> chatCsqIdNameMap,Map<Integer,String> emailCsqIdNameMap) throws SQLException {

		CannedResponseBean cannedResBean = new CannedResponseBean(
				newsmres.getId(),newsmres.getTitle(),newsmres.getText(),newsmres.getChangeStamp());

		populateBeanWithMediaTypeAndResponseType(newsmres, cannedResBean);
		String tagsForUI="";
		
		String mediaType=cannedResBean.getMediaType();
		if("Global".equals(cannedResBean.getResponseType())){
			
			tagsForUI="Global";
		
		}else if(CsqType.CHAT.getName().equals(mediaType)) {
			
			tagsForUI = createCommaSeparatedCsqList(newsmres, chatCsqIdNameMap, "chat_csq");
		
		} else if(CsqType.EMAIL.getName().equals(mediaType)) {
			
			tagsForUI = createCommaSeparatedCsqList(newsmres, emailCsqIdNameMap, "email_csq");
				
		} 
		
		cannedResBean.setTagList(tagsForUI);
		return cannedResBean;	
	}

	/**
	 * Strips the prefix by length and parses the rest as an integer id, e.g. "chat_csq12" gives 12
	 * and then its name. Every group is expected to carry this prefix; any other form makes
	 * Integer.valueOf throw NumberFormatException. Ids with no name are skipped, and ", " goes
	 * before each name after the first, e.g. names A and B give "A, B".
	 */
	private String createCommaSeparatedCsqList(SmResponse newsmres,
			 Map<Integer, String> csqIdNameMap, String mediaTypeTag) {
		
		StringBuffer tagsForUI = new StringBuffer();
		String csqId;
		String csqName;
		
		Groups groups = newsmres.getGroups();
		
		for(String tag : groups.getGroup()){
			
			csqId = tag.substring(mediaTypeTag.length());
			csqName =  csqIdNameMap.get(Integer.valueOf(csqId));
			
			if(null !=csqName){
				if(tagsForUI.toString().isEmpty()){
					tagsForUI.append(csqName);
				} else {
					tagsForUI.append(", "+csqName);
				}		
			}
		}
		
		return tagsForUI.toString() ;
		
	}

	/**
	 * Order matters: the media type must be set first because it picks which CSQ map is read, and
	 * the selected list must be filled before the available list so selected names can be removed
	 * from the available ones.
	 */
	private CannedResponseBean convertModelToBean(SmResponse newsmres) throws SQLException {
		
		CannedResponseBean cannedResBean = new CannedResponseBean(
				newsmres.getId(),newsmres.getTitle(),newsmres.getText(),newsmres.getChangeStamp());
		
		populateBeanWithMediaTypeAndResponseType(newsmres, cannedResBean);
		Map<Integer,String> csqIdNameMap= getCsqIdNameMap(cannedResBean.getMediaType());
			
		populateBeanWithSelectedCsqListByTag(newsmres, cannedResBean, csqIdNameMap);
		populateBeanWithAvailableCsqList(cannedResBean, csqIdNameMap);
		
		return cannedResBean;
	}

	private void populateBeanWithMediaTypeAndResponseType(SmResponse newsmres,
			CannedResponseBean cannedResBean) {
	
		// Only the first group decides media type and response type. If there is no group, or
		// that tag matches none of the four cases, the bean keeps the values it was built with.
		List<String> predResTags = newsmres.getGroups().getGroup();
		if (predResTags.isEmpty()) {
			return;
		}
		String firstPredResTag = (String) predResTags.get(0);
		
			if("UCCX-CANNED-RESPONSE".equals(firstPredResTag)){ 	
			
				cannedResBean.setMediaType(CsqType.CHAT.getName());
				cannedResBean.setResponseType("Global");
			
			} else if ("UCCX-EMAIL-GLOBAL-RESPONSE".equals(firstPredResTag)) {
			
				cannedResBean.setMediaType(CsqType.EMAIL.getName());
				cannedResBean.setResponseType("Global");
			
			} else if(firstPredResTag.startsWith("chat_csq")){
				
				cannedResBean.setMediaType(CsqType.CHAT.getName());
				cannedResBean.setResponseType("Custom");
		
			} else if(firstPredResTag.startsWith("email_csq")){

				cannedResBean.setMediaType(CsqType.EMAIL.getName());
				cannedResBean.setResponseType("Custom");
			
			}
	}

	/**
	 * Unlike the list page, this checks every group with contains, so global tags are skipped.
	 * Each id is parsed with parseInt and mapped to a name, ids missing from the map are dropped,
	 * and the resulting names are sorted.
	 */
	private void populateBeanWithSelectedCsqListByTag(SmResponse newsmres,
			CannedResponseBean cannedResBean,	Map<Integer, String> csqIdNameMap) {
		
		List<String> csqSelectList = new ArrayList<String>();
		String csqTag;
		
		List<String> groupList = newsmres.getGroups().getGroup();
		
		for(String group : groupList ){
			
			csqTag = group;
			
			if(csqTag.contains("chat_csq")){
				
				String csqId = csqTag.substring("chat_csq".length());
				String csqName = csqIdNameMap.get(Integer.parseInt(csqId));
				
				if(csqName!=null){
					csqSelectList.add(csqName);
				}
				
			} else if(csqTag.contains("email_csq")) {
				
				String csqId = csqTag.substring("email_csq".length());
				String csqName = csqIdNameMap.get(Integer.parseInt(csqId));
				
				if(csqName!=null){
					csqSelectList.add(csqName);
				}	
			}	
		}
		
		if(csqSelectList.size()!=0){
			Collections.sort(csqSelectList);
		}
		
		cannedResBean.setCsqSelectList(csqSelectList);
		log(getClass().getName() + " :: populateBeanWithSelectedCsqList : Selected CSQ List = "+ cannedResBean.getCsqSelectList());
	
	}

	/**
	 * Available names are all CSQ names of the media type minus the selected ones; e.g. {A,B,C}
	 * with selection [B] leaves [A, C] after sorting. A null selection leaves every name
	 * available.
	 */
	private void populateBeanWithAvailableCsqList(
			CannedResponseBean cannedResBean, Map<Integer, String> csqIdNameMap) {
		
		List<String> csqNameList = new ArrayList<String>();
		csqNameList.addAll(csqIdNameMap.values());
		
		if(null!=cannedResBean.getCsqSelectList()){
			csqNameList.removeAll(cannedResBean.getCsqSelectList());
		}
		
		if(csqNameList.size()!=0){
			Collections.sort(csqNameList);
		}
		
		cannedResBean.setCsqAvailList(csqNameList);
		log(getClass().getName() + " :: populateBeanWithAvailableCsqList : Available CSQ List = "+ cannedResBean.getCsqAvailList());
	}

	/**
	 * Name-to-id map used on save. Chat reads CHAT CSQs with interactive routing, email reads
	 * EMAIL CSQs with non-interactive routing, and any other type gives an empty map. A missing
	 * configuration is only logged and also gives an empty map, while SQL errors propagate; if two
	 * CSQs share a name, the id read last is kept.
	 */
	private Map<String,Integer> getCsqNameIdMap(
			String mediaType) throws SQLException {
		
		Map<String, Integer> csqNameIdMap = new HashMap<String, Integer>();
		List<EventServiceDeskData> esdList = new ArrayList<EventServiceDeskData>();
		
		try {
			
			if(CsqType.CHAT.getName().equals(mediaType)) {
				
				esdList = getCsqFromDB(Arrays.asList(CsqType.CHAT.getType()), 
					Arrays.asList(CsqUtil.RoutingType.INTERACTIVE.getRoutingType()));
			
			} else if(CsqType.EMAIL.getName().equals(mediaType)) {
			
				esdList = getCsqFromDB(Arrays.asList(CsqType.EMAIL.getType()), 
					Arrays.asList(CsqUtil.RoutingType.NONINTERACTIVE.getRoutingType()));
			
			}
			
			for(EventServiceDeskData esdData : esdList){
				csqNameIdMap.put(esdData.getDescName(), esdData.getID());
			}
			
		} catch(ConfigNotFoundException ex){
			log(getClass().getName()+ex.getMessage());
		} 
		
		return csqNameIdMap;
	}
	
	/**
	 * Same queries as getCsqNameIdMap, keyed by id for turning group tags into names; an unknown
	 * type or missing configuration gives an empty map.
	 */
	private Map<Integer,String> getCsqIdNameMap(
			String mediaType) throws SQLException {
		
		Map<Integer,String> csqIdNameMap = new HashMap<Integer,String>();
		List<EventServiceDeskData> esdList = new ArrayList<EventServiceDeskData>();
	
		try {
			
			if(CsqType.CHAT.getName().equals(mediaType)) {
				
				esdList = getCsqFromDB(Arrays.asList(CsqType.CHAT.getType()), 
					Arrays.asList(CsqUtil.RoutingType.INTERACTIVE.getRoutingType()));
				
			} else if(CsqType.EMAIL.getName().equals(mediaType)) {
			
				esdList = getCsqFromDB(Arrays.asList(CsqType.EMAIL.getType()), 
					Arrays.asList(CsqUtil.RoutingType.NONINTERACTIVE.getRoutingType()));
					
			}
				
			for(EventServiceDeskData esdData : esdList){
				csqIdNameMap.put(esdData.getID(), esdData.getDescName());
			}
			
		} catch(ConfigNotFoundException ex){
			log(getClass().getName()+ex.getMessage());
		} 
		
		return csqIdNameMap;
	}

	/**
	 * Gets the DAO, reads all CSQs matching the given category and routing type lists, then closes
	 * its connections; closeConnections runs only when the query returns normally.
	 */
	private List<EventServiceDeskData> getCsqFromDB(final List<Integer> type, 
			final List<String> routingType) throws SQLException, ConfigNotFoundException {
		
		dao = DBIAQConfiguration.getInstance();
		List<EventServiceDeskData> esdList = dao.getAllCSQDataByCategory(type, routingType);
		dao.closeConnections();
		return esdList;
	}
	
	
   
}
