package com.cisco.appadmin.outbound.ui;

import com.cisco.appadmin.bean.LocaleBean;
import com.cisco.appadmin.outbound.bean.AreaCodeConfigErrorBean;
import com.cisco.appadmin.outbound.util.CampDisplayInfo;
import com.cisco.appadmin.outbound.util.OutboundSubsystemConsts;
import com.cisco.appadmin.outbound.util.OutboundUtil;
import com.cisco.appadmin.ui.AppAdminBaseServlet;
import com.cisco.config.Config;
import com.cisco.config.ConfigException;
import com.cisco.crs.outbound.CampaignConfig;
import com.cisco.util.ResourceBundle;
import java.io.File;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import javax.servlet.http.HttpServletRequest;

public class OutboundSubsystemServlet extends AppAdminBaseServlet implements OutboundSubsystemConsts {

	/**
	 * Reverse sort on enabled/inactive flag
	 * 
	 * @param campgnList
	 *            Campaign list
	 * @param localeBean
	 *            localeBean
	 */
	private void reverseEnabled(ArrayList campgnList, LocaleBean localeBean) {
		final ResourceBundle rb = localeBean.getResourceBundle();

		// Orders campaigns by the translated yes/no label, not by the boolean, so which group
		// comes first depends on the user's language.
		Collections.sort(campgnList, new Comparator() {
			@Override
			public int compare(Object o1, Object o2) {
				CampDisplayInfo a1 = (CampDisplayInfo) o1;
				CampDisplayInfo a2 = (CampDisplayInfo) o2;

				String e1 = (a1.getEnabled()) ? rb.getString("obss.label.yes") : rb
						.getString("obss.label.no");
				String e2 = (a2.getEnabled()) ? rb.getString("obss.label.yes") : rb
						.getString("obss.label.no");

				// Collator.getInstance() uses the JVM default locale, not the locale of
				// localeBean, for every comparison.
				return Collator.getInstance().compare(e1, e2);

			}
		});

		// Collections.sort is stable, but reversing also flips the order of campaigns with equal
		// labels. A descending sort is therefore not just ascending with the groups swapped.
		Collections.reverse(campgnList);
	}

	/**
	 * Sort using campaign type
	 * 
	 * @param campgnList
	 *            Campaign list
	 * @param localeBean
	 *            localeBean
	 */
	private void sortCampType(ArrayList campgnList, LocaleBean localeBean) {
		final ResourceBundle rb = localeBean.getResourceBundle();

		Collections.sort(campgnList, new Comparator() 
		{
			public int compare(Object o1, Object o2) 
			{
				CampDisplayInfo a1 = (CampDisplayInfo) o1;
				CampDisplayInfo a2 = (CampDisplayInfo) o2;

				// replace the raw values with the localized version
				String e1 = OutboundUtil.getCampaignTypeValue(rb, a1.getCampType());
				String e2 = OutboundUtil.getCampaignTypeValue(rb, a2.getCampType());

				return Collator.getInstance().compare(e1, e2);
			}
		});
	}
	
	/**
	 * Reverse sort using campaign type
	 * 
	 * @param campgnList
	 *            Campaign list
	 * @param localeBean
	 *            localeBean
	 */
	private void reverseCampType(ArrayList campgnList, LocaleBean localeBean) {
		final ResourceBundle rb = localeBean.getResourceBundle();

		// Same ordering as sortCampType, reversed afterwards, including the order of equal
		// entries.
		Collections.sort(campgnList, new Comparator() 
		{
			public int compare(Object o1, Object o2) 
			{
				CampDisplayInfo a1 = (CampDisplayInfo) o1;
				CampDisplayInfo a2 = (CampDisplayInfo) o2;

				// replace the raw values with the localized version
				String e1 = OutboundUtil.getCampaignTypeValue(rb, a1.getCampType());
				String e2 = OutboundUtil.getCampaignTypeValue(rb, a2.getCampType());

				return Collator.getInstance().compare(e1, e2);
			}
		});

		Collections.reverse(campgnList);
	}

	/**
	 * Sort using dialer type
	 * 
	 * @param campgnList
	 *            Campaign list
	 * @param localeBean
	 *            localeBean
	 */
	private void sortDialerType(ArrayList campgnList, LocaleBean localeBean) {
		final ResourceBundle rb = localeBean.getResourceBundle();

		Collections.sort(campgnList, new Comparator() 
		{
			public int compare(Object o1, Object o2) 
			{
				CampDisplayInfo a1 = (CampDisplayInfo) o1;
				CampDisplayInfo a2 = (CampDisplayInfo) o2;

				// replace the raw values with the localized version
				String e1 = OutboundUtil.getDialerTypeValue(rb, a1.getDialerType());
				String e2 = OutboundUtil.getDialerTypeValue(rb, a2.getDialerType());
				return Collator.getInstance().compare(e1, e2);
			}
		});
	}

	/**
	 * Reverse sort using dialer type
	 * 
	 * @param campgnList
	 *            Campaign list
	 * @param localeBean
	 *            localeBean
	 */
	private void reverseDialerType(ArrayList campgnList, LocaleBean localeBean) {
		final ResourceBundle rb = localeBean.getResourceBundle();

		// Same ordering as sortDialerType, reversed afterwards, including the order of equal
		// entries.
		Collections.sort(campgnList, new Comparator() 
		{
			public int compare(Object o1, Object o2) 
			{
				CampDisplayInfo a1 = (CampDisplayInfo) o1;
				CampDisplayInfo a2 = (CampDisplayInfo) o2;

				// replace the raw values with the localized version
				String e1 = OutboundUtil.getDialerTypeValue(rb, a1.getDialerType());
				String e2 = OutboundUtil.getDialerTypeValue(rb, a2.getDialerType());
				return Collator.getInstance().compare(e1, e2);
			}
		});

		Collections.reverse(campgnList);
	}
	
	/**
	 * Sort using auto import status
	 * 
	 * @param campgnList Campaign list
	 * @param descending
	 *            descending
	 */
	private void sortAutoImportStatus(ArrayList<CampDisplayInfo> campgnList, boolean descending) 
	{
		Collections.sort(campgnList, new Comparator<CampDisplayInfo>() 
		{
			public int compare(CampDisplayInfo o1, CampDisplayInfo o2) 
			{
				CampDisplayInfo a1 = (CampDisplayInfo) o1;
				CampDisplayInfo a2 = (CampDisplayInfo) o2;

				return Collator.getInstance().compare(a1.getAutoImportStatus(), a2.getAutoImportStatus());
			}
		});
		
		// Reversing after a stable ascending sort also reverses the order of entries with equal
		// status.
		if (descending)
		{
			Collections.reverse(campgnList);
		}
	}
	
	/**
	 * Check that no campaign with this name exists yet
	 * 
	 * @param campName
	 * 
	 * @return boolean
	 */
	private boolean isValidCampaignName (String campName) {
		// A name matching an existing campaign in any letter case is rejected. A ConfigException
		// leaves the result true, so the name is accepted. Any other exception returns false.
		boolean isValidCampaignName = true;
		try {
			Config[] campArray = CampaignConfig.getAllCampaigns();

			// With no campaigns configured, the loop is skipped and every name, even null, is
			// reported valid.
			if (campArray != null && campArray.length > 0)
				for (int i = 0; i < campArray.length; i++) {
					CampaignConfig camp = (CampaignConfig) campArray[i];
					if (campName.equalsIgnoreCase(camp.getCampaignName())) {
						log("Campaign already exists.." + campName);
						isValidCampaignName = false;
						break;
					}
				}
		} catch (ConfigException cfe) {
			log("OutboundSubsystemServlet.isValidCampaignName() - Config Error Occured " + cfe.getMessage(),cfe);
		} catch (Exception ioe) {
			log("OutboundSubsystemServlet.isValidCampaignName() - Exception occured  " + ioe.getMessage(),ioe);
			isValidCampaignName = false;
		}
		return isValidCampaignName;
		
	}

	/**
	 * utility method to save a success message in request
	 * 
	 * @param request
	 * @param key
	 * @param localeBean
	 */
	private void saveSuccessMsg(HttpServletRequest request, String key, LocaleBean localeBean) {
		// The key is looked up in the requesting user's bundle, so the stored text is already
		// translated.
		final String svrMsg = localeBean.getResourceBundle().getString(key);
		request.setAttribute("successMessage", svrMsg);

	}

	/**
	 * Deletes the given temp contacts file
	 * 
	 * @param sourceFile
	 *            file.
	 * 
	 */
	private void deleteTempContactsFile(File sourceFile) {

		boolean deleteFileStatus = false;
		// Never throws. A failed delete, or a null file, is only logged, and the method carries
		// on.
		try {
			log("Going to delete temp file" + sourceFile.getName());
			deleteFileStatus = sourceFile.delete();
		} catch (Exception e) {
			deleteFileStatus = false;
			log("Exception occured during file delete in temp directory" + e);
		}
		log("Is temp file deleted" + deleteFileStatus);
	}

	/**
	 * Always flags the general area code error and sets its message from the user's bundle. The
	 * more specific error message is set only when the exception text contains one of the two
	 * fixed strings below. If the message is null, only the general error is set.
	 */
	private void handleException(AreaCodeConfigErrorBean errbean, Exception ex, LocaleBean lb) {
		log("OutboundSubsystemServlet.handleException: Exception occurred " + ex.getMessage());

		String subNA = "The SUBSCRIBER node of the HA is not available";
		String pubNA = "The PUBLISHER node of the HA is not available";
		// flags an area code configuration error for display
		errbean.setAreaCodeConfigErrorOccurred(true);
		errbean.setAreaCodeConfigErrorMessage(lb.getResourceBundle().getString("obss.error.area.general"));

		if (ex.getMessage() != null) {
			// The publisher text is checked first, so a message that names both nodes reports the
			// publisher as down.
			if (ex.getMessage().contains(pubNA))
				errbean.setErrorMessage(lb.getResourceBundle().getString("publisherDB.down.error"));
			else if (ex.getMessage().contains(subNA))
				errbean.setErrorMessage(lb.getResourceBundle().getString("subscriberDB.down.error"));
		}

	}
}
