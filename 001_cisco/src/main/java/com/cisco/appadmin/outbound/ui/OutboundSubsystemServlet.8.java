package com.cisco.appadmin.outbound.ui;

import com.cisco.appadmin.bean.LocaleBean;
import com.cisco.appadmin.outbound.bean.AreaCodeConfigDataBean;
import com.cisco.appadmin.outbound.bean.AreaCodeConfigErrorBean;
import com.cisco.appadmin.outbound.bean.CampaignConfigErrorBean;
import com.cisco.appadmin.outbound.bean.ImportContactsDataBean;
import com.cisco.appadmin.outbound.bean.ImportContactsErrorBean;
import com.cisco.appadmin.outbound.util.OutboundSubsystemConsts;
import com.cisco.appadmin.ui.AppAdminBaseServlet;
import com.cisco.appadmin.ui.ExecuteResult;
import com.cisco.appadmin.util.AppAdminUtil;
import com.cisco.config.Config;
import com.cisco.config.ConfigException;
import com.cisco.config.ConfigNotFoundException;
import com.cisco.crs.outbound.AreaCodeConfig;
import com.cisco.crs.outbound.CampaignConfig;
import com.cisco.persistence.Provider;
import com.cisco.persistence.dao.DialingListDAO;
import com.cisco.wf.admin.model.ImportContactsErrorInfo;
import com.cisco.wf.admin.util.ConcurrentContactImportException;
import com.cisco.wf.admin.util.DialingListStore;
import com.oreilly.servlet.MultipartRequest;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.StringTokenizer;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public class OutboundSubsystemServlet extends AppAdminBaseServlet implements OutboundSubsystemConsts{

	/**
	 * Reads an uploaded contacts file, either from a multipart upload or by name from the upload
	 * directory, and imports it into the campaign's dialing list. The outcome text is written
	 * straight to the response, and the temporary file is deleted before returning. Returns null
	 * when a multipart request carries no file part.
	 */
	private ExecuteResult importContacts(HttpServletRequest req,
			HttpServletResponse res, LocaleBean localeBean) throws Exception {
		ExecuteResult result = new ExecuteResult();

		ImportContactsErrorBean impContErrBean = new ImportContactsErrorBean();
		ImportContactsDataBean impContDataBean = new ImportContactsDataBean();
		int campID = 1;
		String fileName = null;
		String fileType = null;
		String fields = null;
		ArrayList fieldList = new ArrayList(2);
		String subStr = null;
		MultipartRequest mRequest = null;
		boolean isMultipartRequest=false;
		File sourceFile = null;
		File destFile = null;   
		boolean allowDuplicateContacts = false;
		int maxUpload = com.cisco.appadmin.util.AppAdminUtil.maxUploadSize();   //MaxPostSize in mb
	    log("OutboundsubsystemServlet.importContacts() - uploading the contacts file from client m/c to server.");

		try {			
			String promptUploadDirectory = getServletContext().getRealPath("upload");
			log("OutboundsubsystemServlet.importContacts() - promptUploadDirectory:"+promptUploadDirectory);
			// maxUpload is in megabytes. For example, 10 becomes 10,485,760 bytes. Any failure
			// here sends the request down the non-multipart path below.
			mRequest = new MultipartRequest(req, promptUploadDirectory, maxUpload * 1024 * 1024); //Convert 'max' from megabytes to bytes. 
			isMultipartRequest=true;
		}
		catch (Exception e) {
			log("OutboundsubsystemServlet.importContacts(),isMultipartRequest - Exception occured:"+e.getMessage());
			isMultipartRequest=false;
			e.printStackTrace();
		}		
		log("OutboundsubsystemServlet.importContacts() - isMultipartRequest " + isMultipartRequest); 
		// upload done
		try {

			// read file name
			if (isMultipartRequest) {

				// Once the file has been uploaded, perform the batch import of data
				Enumeration files = mRequest.getFileNames();
				while( files.hasMoreElements() ) {
					String name = (String) files.nextElement();
					mRequest.getFilesystemName(name);
					mRequest.getFile(name);
				}
				Enumeration _enum = mRequest.getFileNames();

				if (! _enum.hasMoreElements())
					return null;

				fileName = (String) _enum.nextElement();
				sourceFile = mRequest.getFile(fileName);

				String campIDStr = mRequest.getParameter("campid"); 
				log("OutboundSubsystemServlet.saveImportContacts() - campIDStr:"+campIDStr);
				try {
					campID = Integer.parseInt(campIDStr);
				} catch (Exception e) {
					log("OutboundSubsystemServlet.saveImportContacts() - ERROR - reading campid"+e.getMessage(),e);
					// An unparsable campid becomes 0, not the initial 1.
					campID = 0;
				}

				fileType = mRequest.getParameter("impFileType");
				log("OutboundSubsystemServlet.saveImportContacts() - fileTypeStr="+fileType);

				fields = mRequest.getParameter("fieldNames");
				log("OutboundSubsystemServlet.saveImportContacts() - fieldNames=" + fields);
				// A missing parameter gives false. The non-multipart path never sets this flag, so
				// duplicates stay disallowed there.
				allowDuplicateContacts = Boolean.valueOf(mRequest.getParameter("allowDuplicateContacts"));

			} 
			else {
				log("OutboundSubsystemServlet.saveImportContacts() - NOT MULTIPART");
				fileName = req.getParameter("importfile");
				log("OutboundSubsystemServlet.saveImportContacts() - fileName " + fileName);
				// Confines a client-supplied name to the upload directory, throwing IOException
				// for anything outside it.
				sourceFile = resolveUploadFile(getServletContext().getRealPath("upload"), fileName);   

				String campIdStr = req.getParameter("campid");
				try {
					campID = Integer.parseInt(campIdStr);
				} catch (Exception e) {
					log("OutboundSubsystemServlet.saveImportContacts() - ERROR - reading campid"+e.getMessage(),e);
					campID = 0;
				}
				log("OutboundSubsystemServlet.saveImportContacts() - campID="+campID);
				fileType = req.getParameter("impFileType");
				log("OutboundSubsystemServlet.saveImportContacts() - fileTypeStr="+fileType);

				fields = req.getParameter("fieldNames");
				log("OutboundSubsystemServlet.saveImportContacts() - fieldNames=" + fields);              	
			} 


		}
		catch (Exception e) {
			log("OutboundsubsystemServlet.importContacts() - Error:"+e.getMessage(),e);
			throw e;
		}  

		int length = 7;
		// One slot per token position, holding that header's ordinal. An unrecognised token leaves
		// its slot at 0 but k still advances, so positions stay aligned with fieldList.
		int[] fieldsValue = new int[length];
		int k = 0;
		StringTokenizer st = new StringTokenizer(fields, ";");
		while (st.hasMoreTokens()) {
			subStr = st.nextToken();
			log("OutboundSubsystemServlet.importContacts() - adding to fieldList:"+subStr);
			fieldList.add(subStr);
			CampaignConfig.ContactHeader header = CampaignConfig.ContactHeader.getFromValue(subStr);
			if (null != header) {
				fieldsValue[k] = header.ordinal();
			}
			k++;
		} 

		boolean uploadStatus = true;
		int numRecords = 0;  
		DialingListStore dlStore = null;
    	InputStream inputStream = null;
    	BufferedReader bufferedReader = null;
		try {
			ImportContactsErrorInfo importErrorInfo = new ImportContactsErrorInfo();
			dlStore = new DialingListStore(campID, fileType, allowDuplicateContacts , fieldList, importErrorInfo);
	    	inputStream = new java.io.FileInputStream(sourceFile);
	    	bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
			dlStore.performManualImport(bufferedReader);
			impContErrBean = transformToErrorBean(importErrorInfo);
			numRecords = dlStore.getNumRecsInserted();
			log("OutboundsubsystemServlet.importContacts() - No.of Contacts Imported : "+ dlStore.getNumRecsInserted());
			// Only a multipart request can update the campaign's stored contact header. It does so
			// only when at least one record was inserted and the client reports the fields
			// changed.
			if (null != mRequest) {
				boolean isContactFieldChanged = Boolean.parseBoolean(mRequest.getParameter("isContactFieldChanged"));
				if (numRecords > 0 && isContactFieldChanged) {
					CampaignConfig campConfig = CampaignConfig.getCampaign(campID);
					campConfig.setManualImportContactFields(fieldsValue);
					campConfig.replace();
					log("OutboundsubsystemServlet.importContacts() - contact header is imported : " +
								Arrays.toString(fieldsValue));
				}
			}
			if (impContErrBean.hasImportContactsErrorOccurred()) {
				log("OutboundsubsystemServlet.importContacts() - No.of Contacts Not Imported : "+ dlStore.getNumRecsFailedInsert());
				impContErrBean.setNumRecords(dlStore
						.getNumRecsFailedInsert());
				impContErrBean
						.setImportContactsErrorMessage(localeBean.getResourceBundle().getString("obss.import.errorinvalidcontact"));
			}
		} catch (ConcurrentContactImportException ce) {
			// uploadStatus stays true here. The client sees the concurrent-import message rather
			// than a failed upload.
			log("importContacts() ConcurrentContactImportException caught", ce);
			impContErrBean.setConcurrentImport(true);
			impContErrBean.setImportContactsErrorMessage(localeBean.getResourceBundle()
							.getString("obss.import.concurrent.automatic.error"));
		} catch (Exception e) {          
			uploadStatus = false; 
			// A non-null store means the failure came during reading or inserting, so the
			// failed-record count is reported. Otherwise setup failed and a generic import error
			// is shown.
			if (null != dlStore) {
				log("OutboundsubsystemServlet.importContacts() - No.of Contacts Not Imported : "+ dlStore.getNumRecsFailedInsert());
				impContErrBean.setNumRecords(dlStore.getNumRecsFailedInsert());
				impContErrBean.setImportContactsErrorMessage(localeBean.getResourceBundle().getString("obss.import.errorinvalidcontact"));
			}
			else {
				impContErrBean.setImportContactsErrorMessage(localeBean.getResourceBundle().getString("obss.error.import"));
			}
			log("OutboundsubsystemServlet.importContacts() - Exception occured ",e);
		} finally {
    		try{
    			// Closing the reader also closes the wrapped stream. The raw stream is closed
    			// directly only when the reader was never built.
    			if (null != bufferedReader) { 
    				bufferedReader.close();
    			}
    			else if (null != inputStream) {
    				inputStream.close();
    			}
    		}catch(IOException e){
    			log("OutboundsubsystemServlet.importContacts() -  error closing stream:", e);
    		}
		}

		impContDataBean.setUploadFileSize(sourceFile.length());
		impContDataBean.setUploadFilePath(sourceFile.getName());
		impContDataBean.setNumRecords(numRecords);
		impContDataBean.setUploadFlag(uploadStatus);
        HttpSession session = req.getSession();
        // Any error flag sends the localized message as the whole response body. Only full success
        // marks the session with importresult=DONE.
        if (impContErrBean.hasImportContactsErrorOccurred() || impContErrBean.isMaxContactLimitExceeded() ||
				impContErrBean.isConcurrentImport()) {
			res.getWriter().write(impContErrBean.getImportContactsErrorMessage());
            log("OutBoundSubsystemServlet.execute - " + impContErrBean.getImportContactsErrorMessage() + " returning response to JSP, End of 1st Dojo call.");
        }
        else{
            if (session != null)
                session.setAttribute("importresult", "DONE");
    		// The success text is wrapped in a textarea, the form the Dojo iframe upload call
    		// reads its response from.
    		String success = "<textarea>Imported all Contacts Successfully.</textarea>";
            log("OutBoundSubsystemServlet.execute - " + success + " returning response to JSP, End of 1st Dojo call.");
    		res.getWriter().write(success);
        }
		result.setAjaxFlag(true);
		result.setDataBean(impContDataBean);
		result.setErrorBean(impContErrBean);
		// Reached only at the end of the method. The early null return and rethrown exceptions
		// leave the file in place.
		deleteTempContactsFile(sourceFile); 
		return result;
	}
	
	/**
	 * Resolves fileName against the canonical upload directory. Absolute names are accepted only
	 * if they still fall inside it. Canonical form removes ".." and symlinks, so "../x.csv" lands
	 * outside and throws IOException. Path.startsWith compares whole name elements, so
	 * "/srv/upload2" does not count as inside "/srv/upload".
	 */
	private File resolveUploadFile(String uploadDirectory, String fileName) throws IOException {
		File baseDir = new File(uploadDirectory).getCanonicalFile();
		File file = new File(fileName);
		if (!file.isAbsolute()) {
			file = new File(baseDir, fileName);
		}
		File canonicalFile = file.getCanonicalFile();
		if (!canonicalFile.toPath().startsWith(baseDir.toPath())) {
			throw new IOException("File is outside the upload directory: " + fileName);
		}
		return canonicalFile;
	}

	/**
	 * Copies every flag, message and count from the store's error info into a fresh bean, so
	 * earlier bean state is discarded.
	 */
	private ImportContactsErrorBean transformToErrorBean(
			ImportContactsErrorInfo importErrorInfo) {
		ImportContactsErrorBean impContErrBean = new ImportContactsErrorBean();
		impContErrBean.setDuplicateContactsExists(importErrorInfo.isDuplicateContactsExists());
		impContErrBean.setErrorOccurred(importErrorInfo.hasErrorOccurred());
		impContErrBean.setImportContactsErrorOccurred(importErrorInfo.hasImportContactsErrorOccurred());
		impContErrBean.setMaxContactLimitExceeded(importErrorInfo.isMaxContactLimitExceeded());
		impContErrBean.setErrorMessage(importErrorInfo.getErrorMessage());
		impContErrBean.setImportContactsErrorMessage(importErrorInfo.getImportContactsErrorMessage());
		impContErrBean.setNumRecords(importErrorInfo.getNumRecords());
		return impContErrBean;
	}

	/**
	 * Deletes the contacts for the given campaign from the dialing list table.
	 * Shows an error if the campaign is active
	 * @param req
	 * @param localeBean
	 * @return
	 * @throws ConfigNotFoundException
	 * @throws ConfigException
	 * @throws IOException
	 * @throws ClassNotFoundException
	 */
	private ExecuteResult deleteContacts(HttpServletRequest req, LocaleBean localeBean)
	throws ConfigNotFoundException, ConfigException, IOException, ClassNotFoundException {

		String campIDStr = req.getParameter("campid");
		int campID = -1;
		boolean errorOccurred = false;
		String errorMsg = "obss.error.deletecontacts";
		try {
			campID = Integer.parseInt(campIDStr);
		} catch (NumberFormatException nfe) {
			log("OutboundSubsystemServlet.deleteContacts() - ERROR reading campid, campIDStr="+campIDStr, nfe);
			errorOccurred = true;
		}
		// A negative id that parses cleanly is skipped with no error message. Only an unparsable
		// id sets errorOccurred.
		if (errorOccurred || campID <= -1) {
			// do nothing
		}
		else {
			log("OutboundSubsystemServlet.deleteContacts() - about to delete contacts for campaignID: " + campID);

			CampaignConfig camp = null;
			try {
				camp = CampaignConfig.getCampaign(campID);
				if (camp != null && camp.isEnabled() == true) {
					// Campaign is enabled, so temporarily disable it to prevent the campaign from
					// starting while we delete the contacts.
					// But first make sure that the campaign is not really running! 
					//startTime and endTime are in gmt
					long gmtTime = System.currentTimeMillis();
					// Minutes since midnight GMT. A day is 1440*60*1000 = 86,400,000 ms, so 01:30
					// GMT gives 90.
					long curTimeInGmtMins = (gmtTime % (1440*60*1000))/60000;
					long startTime = camp.getStartTime();
					long endTime = camp.getEndTime();
					// campaign runs past midnight and the current time is after midnight
					if(startTime>curTimeInGmtMins && endTime>1440){
						curTimeInGmtMins += 1440;
					}
					log("outboundsubsystemservlet.deletecontacts() - CampaingId= " + campID + 
							", startTime=" + startTime + ", endTime=" + endTime + 
							", currentTimeInGMT=" + curTimeInGmtMins);
					// The window is half-open: a campaign is active from startTime inclusive up to
					// endTime exclusive.
					if (startTime <= curTimeInGmtMins && endTime > curTimeInGmtMins) {
						log("outboundsubsystemservlet.deletecontacts() - campaign is active, cannot remove contacts. id="+campID);
						errorOccurred = true;
						errorMsg = "obss.error.deletecontacts.campaignactive";
					}
					// The campaign is left disabled after the delete; nothing here turns it back
					// on.
					if(!errorOccurred){
						// to prevent the campaign from running while we delete contacts.
						camp.setEnabled(false); 
						camp.replace();
					}
				} 
				// Also reached when the campaign is missing or already disabled, and then contacts
				// are deleted without any time check.
				if(!errorOccurred){
					DialingListDAO dao = (DialingListDAO) Provider
							.getDAO("DialingListDAO");
					dao.txDeleteByCampaignID(campID);
					log("OutboundSubsystemServlet.deleteContacts() - deleted contacts for campaignID:"+campID);
				}
			} catch (Exception e) {
				errorOccurred = true;
				log("OutboundSubsystemServlet.deleteContacts() - exception: "+e);
			}
		}

		// The campaign list is reloaded whether or not the delete succeeded, so the list page
		// always has data.
		ExecuteResult result = readCampaigns(localeBean);
		if (errorOccurred) {			
			CampaignConfigErrorBean campConfigErrorBean = new CampaignConfigErrorBean();
			campConfigErrorBean.setCampaignNameErrorMessage(localeBean.getResourceBundle().getString(errorMsg));
			campConfigErrorBean.setCampaignNameErrorOccurred(true);
			result.setErrorBean(campConfigErrorBean);			
		}
		result.setNextPage("outbound_campaign_list.jsp");
		return result;
	}

    private ExecuteResult saveNewAreaCode(HttpServletRequest req,
            LocaleBean localeBean) throws SQLException,
            ConfigNotFoundException {
        ExecuteResult result = new ExecuteResult();

        AreaCodeConfigErrorBean acConfigErrBean = new AreaCodeConfigErrorBean();
        AreaCodeConfigDataBean acConfigBean = new AreaCodeConfigDataBean();

        AreaCodeConfig acConfig = null;
        String areaCode = null;
        String regionCode = null;
        // 140 is the fallback time zone whenever region is not an integer. regionCode itself is
        // still stored as the raw string.
        int timeZone = 140;
        String isDstStr = "Y";
        boolean isSaved = false;

        areaCode = getParameter(req, "areacode");
        log("OutboundSubsystemServlet.saveNewAreaCode() - areaCode:"
                + areaCode);
        regionCode = getParameter(req, "region");
        log("OutboundSubsystemServlet.saveNewAreaCode() - regionCode:"
                + regionCode);
        try {
            timeZone = Integer.parseInt(regionCode);
            log("OutboundSubsystemServlet.saveNewAreaCode() - timeZone:"
                    + timeZone);
            }catch (Exception e) {
                    timeZone = 140;
                }

        isDstStr = getParameter(req, "dso");
        log("OutboundSubsystemServlet.saveNewAreaCode() - isDstStr:" + isDstStr);
        // Only create the area code configuration if a configuration does
        // not already exist with that area code
        try {
            // A failed lookup is passed to handleException but leaves acConfig null, so creation
            // is still attempted below.
            Config[] config = AreaCodeConfig.getAreaCode(areaCode);
            acConfig = (AreaCodeConfig) (Object) config[0];
        } catch (Exception ex) {
            handleException(acConfigErrBean, ex, localeBean);
        }
        if (acConfig == null) {
            try {
                acConfig = new AreaCodeConfig(areaCode, regionCode, isDstStr,
                        timeZone);
                acConfig.create();
                acConfigBean.setAreaCode(areaCode);
                acConfigBean.setRegion(regionCode);
                acConfigBean.setTimeZone(timeZone);
                acConfigBean.setIsDst(isDstStr);
                result.setDataBean(acConfigBean);
                acConfigErrBean.setAreaCodeConfigErrorOccurred(false);
            } catch (Exception ex) {
                handleException(acConfigErrBean, ex, localeBean);
            }
        }
        else {
            // An existing area code is reported with this fixed text rather than a resource bundle
            // message.
            acConfigErrBean.setAreaCodeConfigErrorMessage("Area Code already exists");
            acConfigErrBean.setAreaCodeConfigErrorOccurred(true);
        }
        result.setErrorBean(acConfigErrBean);
        return result;
    }
    
    private ExecuteResult saveAreaCode(HttpServletRequest req,
            LocaleBean localeBean) throws SQLException,
            ConfigNotFoundException {
        ExecuteResult result = new ExecuteResult();

        AreaCodeConfigErrorBean acConfigErrBean = new AreaCodeConfigErrorBean();
        AreaCodeConfigDataBean acConfigBean = new AreaCodeConfigDataBean();

        AreaCodeConfig acConfig = null;
        String areaCode = null;
        String regionCode = "140";
        String isDstStr = "Y";
        boolean isSaved = false;
        int timeZone = 0;

        areaCode = getParameter(req, "areacode");
        log("OutboundSubsystemServlet.saveAreaCode() - areaCode:" + areaCode);
        regionCode = getParameter(req, "region");
        log("OutboundSubsystemServlet.saveAreaCode() - regionCode:"+ regionCode);
        try {
            timeZone = Integer.parseInt(regionCode);
            log("OutboundSubsystemServlet.saveAreaCode() - timeZone:" + timeZone);
            } catch (Exception e) {
                    // regionCode is saved as given even when it is not numeric; only the time zone
                    // falls back to 140.
                    timeZone = 140;
            }
        isDstStr = getParameter(req, "dso");
        log("OutboundSubsystemServlet.saveNewAreaCode() - isDstStr:"+ isDstStr);
        // update the modified area code configuration
        try {
            // The area code must already exist. An empty or failed lookup goes to handleException
            // and nothing is saved.
            Config[] config = AreaCodeConfig.getAreaCode(areaCode);
            acConfig = (AreaCodeConfig) (Object) config[0];
            acConfig.setRegionCode(regionCode);
            acConfig.setDSTenabled(isDstStr);
            acConfig.setGMTzone(timeZone);
            acConfig.replace();
            isSaved = true;
            acConfigBean.setAreaCode(areaCode);
            acConfigBean.setRegion(regionCode);
            acConfigBean.setTimeZone(timeZone);
            acConfigBean.setIsDst(isDstStr);
        } catch (Exception ex) {
            handleException(acConfigErrBean, ex, localeBean);
        }
        // The data bean is attached only after replace succeeds, so callers see field values only
        // for a stored change.
        if (isSaved) {
            result.setDataBean(acConfigBean);
            acConfigErrBean.setAreaCodeConfigErrorOccurred(false);
        }
        result.setErrorBean(acConfigErrBean);
        return result;
    }
}
