/*
 * Serves the email channel provider configuration as JSON over HTTP. GET reads the first stored
 * provider of type email through ChannelProviderDAO and merges it with IMAP folder names fetched
 * through SmRestClient. POST adds a provider and PUT updates one by id; both first push changed
 * folder names through SmRestClient and then publish a change on NotifyChannelConfigurationTopic.
 * Remote failures travel as SmException, and its error code string decides the reply. A failed
 * read still answers 200 with a status flag in the JSON, while a failed save answers 417 or 503.
 */
package com.cisco.appadmin.channelprovider.ui;

import com.cisco.appadmin.util.AppAdminUtil;
import com.cisco.config.ConfigException;
import com.cisco.config.ConfigNotFoundException;
import com.cisco.crs.chat.ChatSocialMinerConfig;
import com.cisco.log.Log;
import com.cisco.log.LogLevels;
import com.cisco.persistence.Provider;
import com.cisco.persistence.dao.ChannelProviderDAO;
import com.cisco.persistence.entities.ChannelProviderEntity;
import com.cisco.servlet.ServletException;
import com.cisco.uccx.rest.client.SmRestClient;
import com.cisco.uccx.rest.sm.exception.SmException;
import com.cisco.wf.admin.iaq.util.jms.NotifyChannelConfigurationTopic;
import com.cisco.wf.admin.iaq.util.jms.event.NotificationType;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.http.entity.ContentType;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

/**
 * Apart from constants, the only field is the logger, so concurrent requests share no mutable
 * state through this servlet.
 */
public class ChannelProviderServlet extends HttpServlet {
    private static final long serialVersionUID = -4693762369744696629L;
    /**
     * Used both as the type passed to readByType when reading and as the channel type stamped on
     * every entity built from a request.
     */
    private static final String EMAIL = "email";
    private static final String CHANNELPROVIDER_DAO = "ChannelProviderDAO";
    private static final String IMAP = "IMAP";
    private static final String SMTP = "SMTP";
    /**
     * These three keys name fields inside the nested "send" and "receive" objects, both in GET
     * output and in parsed POST/PUT input.
     */
    private static final String FQDN = "fqdn";
    private static final String PORT = "port";
    private static final String PROTOCOL = "protocol";
    private static final String DESCRIPTION = "description";
    private static final String PROXY_TYPE = "proxyType";
    private static final String USE_HTTP_PROXY = "useHttpProxy";
    /**
     * The three folder keys appear in GET output and are read back from POST/PUT input. The input
     * also carries "hidden"-prefixed copies holding the names the client last saw.
     */
    private static final String DRAFTS_FOLDER = "draftsFolder";
    private static final String OUTBOX_FOLDER = "outboxFolder";
    private static final String SENTITEMS_FOLDER = "sentItemsFolder";
    /**
     * Holds the smStatus value: an empty string on success, "SMNotCompatible" when the remote
     * error code is "417", and "SMDown" for any other remote failure.
     */
    private static final String IMAPALERTMSG = "IMAPalertmessage";
    private static final String MAILSERVER_TYPE = "mailservertype";
    private static final String RECEIVE = "receive";
    private static final String SEND = "send";
    private static final String ID = "id";
    private static final String TYPE = "type";
    /**
     * Read-only after construction; the two log methods below override the servlet's own log
     * methods, so every message in this class goes to this logger at DEBUG level.
     */
    private transient Log log = Log.getLog("ADM_CFG");

    /**
     * Returns the stored email provider with its folder names. The entity is declared outside the
     * try so that the SmException handler can still report database fields when only the folder
     * fetch failed.
     */
    public void doGet(HttpServletRequest req, HttpServletResponse res) throws IOException, ServletException {
        log("ChannelProviderServlet: Retrieving ChannelProviderdata");
        String emailProvider = null;
        String draftsFolderName = "";
        String outboxFolderName = "";
        String sentItemsFolderName = "";
        String smStatus = "";
        ChannelProviderEntity entity = null;
        
        try {
            // The DAO is looked up by name on every request rather than cached in a field.
            ChannelProviderDAO channelProviderDAO = (ChannelProviderDAO) Provider.getDAO(CHANNELPROVIDER_DAO);
            
            List<ChannelProviderEntity> channelProviderEntities = channelProviderDAO.readByType(EMAIL);             
            
            if (null != channelProviderEntities && !channelProviderEntities.isEmpty()) {
                // Only the first entity returned is used; any further email providers are ignored.
                entity = channelProviderEntities.get(0);
                
                log("returning channel provider with Id " + entity.getId());
                
                // This call happens after the entity is read, so an SmException here reaches the
                // handler with a non-null entity.
                HashMap<String, String> imapFolderMap = getImapFolderNames();               
                
                // If the remote side returns an empty map, the three folder names stay "" in the
                // reply.
                if (!imapFolderMap.isEmpty()) {
                    
                    draftsFolderName = imapFolderMap.get("drafts");
                    outboxFolderName = imapFolderMap.get("outbox");
                    sentItemsFolderName = imapFolderMap.get("sent");
                }
                
                // smStatus is still "" here, so a successful read always carries an empty
                // IMAPalertmessage.
                emailProvider = createEmailProvider(entity, draftsFolderName, outboxFolderName, sentItemsFolderName, smStatus);
                log("ChannelProviderServlet: emailProvider is " + emailProvider);
                
            } else {
                // With no stored provider, the folder fetch still runs so that a remote failure
                // reaches the handler with a null entity and produces folder-and-status JSON; on
                // success the fetched names are discarded and the body is just "{}".
                log("ChannelProviderServlet: doGet: EMAIL channel provider is not present");
                
                // but go ahead and still hit the IMAP folder names API
                getImapFolderNames();
                
                emailProvider = "{}";
            }
           
            sendResponse(HttpServletResponse.SC_OK, emailProvider, ContentType.APPLICATION_JSON.getMimeType(), res);
           
        } catch (SmException smEx) {
            
            try {
                // Any IOException from the handler is not caught here and leaves doGet.
                handleSendResponseForSMErrorForRead(res, entity, smEx);
            } catch (JSONException e) {
                log("JSONException while creating a json");
                sendResponse(HttpServletResponse.SC_INTERNAL_SERVER_ERROR, "{}", ContentType.APPLICATION_JSON.getMimeType(), res);
           }
        } catch (JSONException e) {
            log("Exception while creating a json");
            sendResponse(HttpServletResponse.SC_INTERNAL_SERVER_ERROR, "{}", ContentType.APPLICATION_JSON.getMimeType(), res);
       }
    }
   
    /**
     * Builds a 200 reply that reports the remote failure through IMAPalertmessage rather than
     * through the HTTP status. Example: error code "417" with a stored mailservertype of
     * "Microsoft" gives folders Drafts, Outbox and Sent Items with status "SMNotCompatible". Error
     * code "503" gives empty folders with "SMDown".
     */
    private void handleSendResponseForSMErrorForRead(HttpServletResponse res, ChannelProviderEntity entity, SmException smEx) throws JSONException, IOException {
        String emailProvider = "";
        String smStatus = "";
        
        log("ChannelProviderServlet: SmException caught inside doGet");
        
        log("entity is " + entity);
        
        log("smEx errorcode is " + smEx.getErrorCode() + " error message is " + smEx.getErrorMessage());
        
        // Error codes are strings, so the status is compared as "417" against smEx.getErrorCode().
        if (String.valueOf(HttpServletResponse.SC_EXPECTATION_FAILED).equals(smEx.getErrorCode())) {
            
            smStatus = "SMNotCompatible";
             
             if (null != entity) {
                 // The comparison ignores case and is written with the literal first, so any
                 // casing of "microsoft" matches.
                 if ("microsoft".equalsIgnoreCase(entity.getMailservertype())) {
                     log("Setting default values for imapfolders as mail server is MS Excahnge server / Office365 ");
                     emailProvider = createEmailProvider(entity, "Drafts", "Outbox", "Sent Items", smStatus);
                     
                 } else if (entity.getMailservertype().equalsIgnoreCase("gmail")) {
                     log("Setting empty values for imapfolders as mail server is Gmail");
                     emailProvider = createEmailProvider(entity, "", "", "", smStatus);
                 }
             } else {
                 // The four-argument builder omits id, type, description and server data, so the
                 // client receives only folder names and the status flag.
                 log("ChannelProviderServlet: entity is null for SMNotCompatible ");
                 
                 // default to Microsoft Exchange / Office365 server
                 emailProvider = createEmailProvider("Drafts", "Outbox", "Sent Items", smStatus);
             }
             
             // The reply status is 200 even though the remote call failed.
             sendResponse(HttpServletResponse.SC_OK, emailProvider, ContentType.APPLICATION_JSON.getMimeType(), res);
       
         } else {
             log("Setting empty values for imapfolders as SM is down");
             // Covers every code other than "417", including the "503" that getImapFolderNames
             // attaches to configuration and I/O failures.
             smStatus = "SMDown";
             
             if (null != entity) {
                 emailProvider = createEmailProvider(entity, "", "", "", smStatus);
                 
             } else {
                 log("ChannelProviderServlet: entity is null for SM down ");
                 
                 emailProvider = createEmailProvider("", "", "", smStatus);
             }
             
             sendResponse(HttpServletResponse.SC_OK, emailProvider, ContentType.APPLICATION_JSON.getMimeType(), res);               
         }
    }
    
    /**
     * Serializes the stored entity together with the given folder names and status. Send and
     * receive details are first built as nested JSONObjects holding fqdn, port and protocol.
     */
    private String createEmailProvider(ChannelProviderEntity entity, String draftsFolderName, String outboxFolderName, String sentItemsFolderName, String smStatus) throws JSONException {
        
        JSONObject sendServer = new JSONObject();
        sendServer.put(FQDN,entity.getSendServerFQDN());
        sendServer.put(PORT,entity.getSendServerPort());
        sendServer.put(PROTOCOL,entity.getSendProtocol());
        
        JSONObject receiveServer = new JSONObject();
        receiveServer.put(FQDN,entity.getReceiveServerFQDN());
        receiveServer.put(PORT,entity.getReceiveServerPort());
        receiveServer.put(PROTOCOL,entity.getReceiveProtocol());
        
        String emailProvider = null;
        
        // JSONStringer writes keys in the order they are added, so the output lists id first and
        // IMAPalertmessage last.
        emailProvider = new JSONStringer().object()
                        .key(ID).value(entity.getId())
                        .key(TYPE).value(entity.getChannelType())
                        .key(DESCRIPTION).value(entity.getDescription())
                        .key(MAILSERVER_TYPE).value(entity.getMailservertype())                        
                        .key(PROXY_TYPE).value(entity.getProxyType())                    
                        .key(USE_HTTP_PROXY).value(entity.isUseHttpProxy())
                        .key(SEND).value(sendServer)
                        .key(RECEIVE).value(receiveServer)
                        .key(DRAFTS_FOLDER).value(draftsFolderName)
                        .key(OUTBOX_FOLDER).value(outboxFolderName)
                        .key(SENTITEMS_FOLDER).value(sentItemsFolderName)
                        .key(IMAPALERTMSG).value(smStatus)
                        .endObject().toString();  
        
        return emailProvider;
    }

    /**
     * Used only when no entity exists, so it emits just the three folder keys and
     * IMAPalertmessage.
     */
    private String createEmailProvider(String draftsFolderName, String outboxFolderName, String sentItemsFolderName, String smStatus) throws JSONException {
        
        String emailProvider = new JSONStringer().object()
                                                 .key(DRAFTS_FOLDER).value(draftsFolderName)
                                                 .key(OUTBOX_FOLDER).value(outboxFolderName)
                                                 .key(SENTITEMS_FOLDER).value(sentItemsFolderName)
                                                 .key(IMAPALERTMSG).value(smStatus)
                                                 .endObject().toString();  
        
        return emailProvider;
    }
    
    /**
     * Sending the response to the client.
     *
     * @param status
     * @param body
     * @param contentType
     * @param response
     * @throws IOException 
     */
   private void sendResponse(int status, String body, String contentType, HttpServletResponse response) throws IOException {       
        // The content type is set before getWriter is first called, so the writer uses the
        // encoding that comes with it.
        response.setContentType(contentType);               
        response.setStatus(status);
        response.getWriter().write(body);
        // Flushing commits the response, so no status or header can be changed after this call.
        response.getWriter().flush();
    }

   /**
    * Updating the email provider configurations
    *
    * @param req
    * @param res
    * @throws IOException
    * @throws ServletException
    */
   public void doPut(HttpServletRequest req, HttpServletResponse res) throws IOException, ServletException {
       
       // Updates the provider whose id comes from the request body. Validation and the folder push
       // happen before the database write, and any failure stops the request before txUpdate.
       try {
           log("Parsing channel provider configuration in doPut");
           JSONObject json = AppAdminUtil.parseJSON(req.getReader());
           log("Parsed channel provider configuration is :" + json.toString());

           // A missing "send" or "receive" object raises JSONException and falls to the generic
           // catch (500). A non-numeric port raises NumberFormatException, an
           // IllegalArgumentException, and yields 400.
           ChannelProviderEntity entity = createChannelProviderEntity(json);
           
           // Both hosts must pass AppAdminUtil.isValidFQDN; the thrown IllegalArgumentException is
           // turned into a 400 by the catch below.
           if (!AppAdminUtil.isValidFQDN(entity.getSendServerFQDN()) ||
                   !AppAdminUtil.isValidFQDN(entity.getReceiveServerFQDN())) {
               throw new IllegalArgumentException("invalid Host");
           }           
           
           ChannelProviderDAO channelProviderDAO = (ChannelProviderDAO) Provider.getDAO(CHANNELPROVIDER_DAO);
           
           // the id should be set from the UI    
           int idAsInt = -1; 
           
           try {
                // When "id" is missing or not an int, a 412 is sent and idAsInt stays -1, so the
                // block below is skipped and nothing is written or notified.
                idAsInt = json.getInt(ID);                
            } catch (JSONException jEx) {
                log("JSONException is caught inside doPut");
                sendResponse(HttpServletResponse.SC_PRECONDITION_FAILED, "{}", ContentType.APPLICATION_JSON.getMimeType(), res);
            }
           
           // Folder names are pushed before txUpdate, so an SmException from the push aborts the
           // request before the database changes.
           if (idAsInt != -1) {              
                putImapFolderNamesIfModified(json);
                
                // createChannelProviderEntity never sets an id, so the entity gets one here before
                // txUpdate.
                entity.setId(idAsInt);
                channelProviderDAO.txUpdate(entity);
                
                log("ChannelProviderServlet doPut() calling notifyChannelProviderChange() for ChannelProviderId: " + idAsInt);
                // Notification follows the database update, so subscribers that reread the
                // provider see the new values.
                NotifyChannelConfigurationTopic.notifyChannelProviderChange(NotificationType.UPDATE, idAsInt);
                
                String emptyRes = "{}";
                
                // A successful update answers 200 with "{}".
                sendResponse(HttpServletResponse.SC_OK, emptyRes, ContentType.APPLICATION_JSON.getMimeType(), res);
           }
           
       } catch (IllegalArgumentException e) {
           log("IllegalArgument exception thrown during the update of ChannelProvider", e);
           sendResponse(HttpServletResponse.SC_BAD_REQUEST, "{}", ContentType.APPLICATION_JSON.getMimeType(), res);
       } catch (SmException smEx) {
           handleSendResponseForSMErrorForSave(res, smEx);
       } catch (Exception e) {
           log("Exception while updating ChannelProvider in DB", e);
           sendResponse(HttpServletResponse.SC_INTERNAL_SERVER_ERROR, "{}", ContentType.APPLICATION_JSON.getMimeType(), res);
       }
   }

    /**
     * Reads the current folder names and the client's previous ("hidden") names from the request.
     * The new names are sent to the remote side only when at least one of them differs. optString
     * yields "" for any missing key.
     */
    private void putImapFolderNamesIfModified(JSONObject json) throws SmException {
        
        String draftsFolder = json.optString(DRAFTS_FOLDER);
        String outboxFolder = json.optString(OUTBOX_FOLDER);
        String sentItemsFolder = json.optString(SENTITEMS_FOLDER);
        
        String oldDraftsFolder = json.optString("hiddenDraftsFolder");
        String oldOutboxFolder = json.optString("hiddenOutboxFolder");
        String oldSentItemsFolder = json.optString("hiddenSentItemsFolder");
        
        log("ChannelProviderServlet: putImapFolderNamesIfModified(): draftsFolder: " + draftsFolder + " outboxFolder: " + outboxFolder + " sentItemsFolder: " + sentItemsFolder);
        
        log("ChannelProviderServlet: putImapFolderNamesIfModified(): hiddenDraftsFolder: " + oldDraftsFolder + " hiddenOutboxFolder: " + oldOutboxFolder + " hiddenSentItemsFolder: " + oldSentItemsFolder);
        
        // An SmException from the push propagates to doPut or doPost, which map it to 417 or 503.
        if (isImapFolderNamesModified(draftsFolder, outboxFolder, sentItemsFolder, oldDraftsFolder, oldOutboxFolder, oldSentItemsFolder)) {
            log("ChannelProviderServlet: putImapFolderNamesIfModified() ImapFolderNamesChanged");
            
            putImapFolderNames(draftsFolder, outboxFolder, sentItemsFolder);
        }    
    }
    
    /**
     * Compares each pair after trimming. Example: "Drafts " against "Drafts" is unchanged, while
     * "Drafts" against "Draft" is changed. When all six keys are absent, every value is "" and
     * nothing is pushed.
     */
    private boolean isImapFolderNamesModified(String draftsFolder, String outboxFolder, String sentItemsFolder, String oldDraftsFolder, String oldOutboxFolder, String oldSentItemsFolder) {
        boolean isImapFolderNamesChanged = false;
         
        if (!draftsFolder.trim().equals(oldDraftsFolder.trim()) || !outboxFolder.trim().equals(oldOutboxFolder.trim()) || !sentItemsFolder.trim().equals(oldSentItemsFolder.trim())) {
            isImapFolderNamesChanged = true;        
        }
        
        return isImapFolderNamesChanged;
    }

    /**
     * Unlike the read handler, the HTTP status carries the failure here: code "417" is answered
     * with 417, and every other code with 503.
     */
    private void handleSendResponseForSMErrorForSave(HttpServletResponse res, SmException smEx) throws IOException {
        
        log("ChannelProviderServlet: handleSendResponseForSMErrorForSave():  errorcode is " + smEx.getErrorCode() + " errormessage is " + smEx.getErrorMessage());
        
        if (String.valueOf(HttpServletResponse.SC_EXPECTATION_FAILED).equals(smEx.getErrorCode()))  {           
            log("SmException thrown during the update of ChannelProvider as SM with version 11.6 or above is not configured.", smEx);            
            sendResponse(HttpServletResponse.SC_EXPECTATION_FAILED, "{}", ContentType.APPLICATION_JSON.getMimeType(), res);
            
        } else {                   
            log("Social Miner Exception while updating ChannelProvider", smEx);            
            sendResponse(HttpServletResponse.SC_SERVICE_UNAVAILABLE, "{}", ContentType.APPLICATION_JSON.getMimeType(), res);
        }
    }

    /**
    * Saving the email provider configurations
    *
    * @param req
    * @param res
    * @throws IOException
    * @throws ServletException
    */
   public void doPost(HttpServletRequest req, HttpServletResponse res) throws IOException, ServletException {
       
       // Creates a new provider. The folder push comes first, so it runs before the entity is
       // built and before the hosts are checked.
       try {
           log("Parsing channel provider configuration in doPost");
           JSONObject json = AppAdminUtil.parseJSON(req.getReader());
           log("Parsed channel provider configuration is :" + json.toString());
           
           putImapFolderNamesIfModified(json);
           
           ChannelProviderEntity entity = createChannelProviderEntity(json);

           if (!AppAdminUtil.isValidFQDN(entity.getSendServerFQDN()) ||
                   !AppAdminUtil.isValidFQDN(entity.getReceiveServerFQDN())) {
               throw new IllegalArgumentException("invalid Host");
           }           
           
           ChannelProviderDAO channelProviderDAO = (ChannelProviderDAO) Provider.getDAO(CHANNELPROVIDER_DAO);
           // The id used in the log and in the ADD notification is read from the entity after
           // txAdd returns.
           channelProviderDAO.txAdd(entity);
           log("ChannelProviderServlet doPost() calling notifyChannelProviderChange() for ChannelProviderId: " + entity.getId());
           NotifyChannelConfigurationTopic.notifyChannelProviderChange(NotificationType.ADD, entity.getId());          
           // Success answers 200 with an empty body, unlike the "{}" body sent on every other
           // path.
           sendResponse(HttpServletResponse.SC_OK, "", ContentType.APPLICATION_JSON.getMimeType(), res);
           
       } catch (IllegalArgumentException e) {
           log("IllegalArgument exception thrown during the create of ChannelProvider", e);
           sendResponse(HttpServletResponse.SC_BAD_REQUEST, "{}", ContentType.APPLICATION_JSON.getMimeType(), res);
       } catch (SmException smEx) {
           handleSendResponseForSMErrorForSave(res, smEx);
       } catch (Exception e) {
           log("Exception while updating ChannelProvider  in DB: ", e);
           sendResponse(HttpServletResponse.SC_INTERNAL_SERVER_ERROR, "{}", ContentType.APPLICATION_JSON.getMimeType(), res);
       }
   }

    /**
     * Builds an entity from request JSON, without an id. description, mailservertype and proxyType
     * default to "" and useHttpProxy defaults to false when absent. The send and receive objects
     * and their fqdn and port are required.
     */
    private ChannelProviderEntity createChannelProviderEntity(JSONObject json) throws JSONException, IOException {
            
        ChannelProviderEntity entity = new ChannelProviderEntity();
        
        String description = json.optString(DESCRIPTION);
        String mailservertype = json.optString(MAILSERVER_TYPE);
        String proxyType = json.optString(PROXY_TYPE);
        boolean useHttpProxy = json.optBoolean(USE_HTTP_PROXY);
        
        // getJSONObject and getString throw JSONException when the key is missing, which the
        // callers report as 500.
        JSONObject sendServerObject = json.getJSONObject(SEND);
        String sendServerFQDN = sendServerObject.getString(FQDN);
        String sendServerPort = sendServerObject.getString(PORT);
        
        JSONObject receiveServerObject = json.getJSONObject(RECEIVE);
        String receiveServerFQDN = receiveServerObject.getString(FQDN);
        String receiveServerPort = receiveServerObject.getString(PORT);
        
        
        entity.setChannelType(EMAIL);
        entity.setDescription(description);
        entity.setMailservertype(mailservertype);
        entity.setProxyType(proxyType);
        entity.setUseHttpProxy(useHttpProxy);
        // Protocols are fixed to IMAP for receiving and SMTP for sending; any protocol sent by the
        // client is ignored.
        entity.setReceiveProtocol(IMAP);
        entity.setReceiveServerFQDN(receiveServerFQDN);
        // Integer.parseInt rejects values such as "25x" with NumberFormatException, which the
        // callers' IllegalArgumentException catch turns into 400.
        entity.setReceiveServerPort(Integer.parseInt(receiveServerPort));
        entity.setSendProtocol(SMTP);
        entity.setSendServerFQDN(sendServerFQDN);
        entity.setSendServerPort(Integer.parseInt(sendServerPort));
        entity.setChannelType(EMAIL);
        
        return entity;
    }
    
    /**
     * Overrides the servlet log method; messages are dropped unless DEBUG is enabled.
     */
    public void log(String message) {
        if (log.isEnabled(LogLevels.DEBUG)) {
            log.debug(message);
        }
    }

    /**
     * The message obeys the DEBUG check, but the throwable is always logged under "ADM_EXCEPTION"
     * whatever the level.
     */
    public void log(String message, Throwable throwable) {
        if (log.isEnabled(LogLevels.DEBUG)) {
            log.debug(message);
        }
        log.log("ADM_EXCEPTION", new Object[] { throwable });
    }
    
    /**
     * Fetches folder names through a new SmRestClient each call. The map keys read by doGet are
     * "drafts", "outbox" and "sent". The four checked failures listed below are each rewrapped as
     * an SmException with code "503".
     */
    private HashMap<String, String> getImapFolderNames() throws SmException {
        HashMap<String, String> imapFolderMap = null;
        
        try {  
            ChatSocialMinerConfig smConfig = ChatSocialMinerConfig.getChatSocialMinerConfig();                
            // The client is built from the address and credentials in ChatSocialMinerConfig, read
            // afresh on each call.
            SmRestClient smRestClient = new SmRestClient(smConfig.getIPAddress(), smConfig.getUsername(), smConfig.getPassword());
            
            imapFolderMap = smRestClient.getImapFolderNames();
            
        } catch (ConfigNotFoundException e) {
            log("ChannelProviderServlet: getImapFolderNames(): ConfigNotFoundException caught");
            // The cause is kept inside the SmException, while the "503" code makes the read path
            // report "SMDown".
            throw newSmException(String.valueOf(HttpServletResponse.SC_SERVICE_UNAVAILABLE), e);
            
        } catch (ConfigException e) {
            log("ChannelProviderServlet: getImapFolderNames(): ConfigException caught");
            throw newSmException(String.valueOf(HttpServletResponse.SC_SERVICE_UNAVAILABLE), e);
            
        } catch (ClassNotFoundException e) {
            log("ChannelProviderServlet: getImapFolderNames(): ClassNotFoundException caught");
            throw newSmException(String.valueOf(HttpServletResponse.SC_SERVICE_UNAVAILABLE), e);
            
        } catch (IOException e) {
            log("ChannelProviderServlet: getImapFolderNames(): IOException caught");
            throw newSmException(String.valueOf(HttpServletResponse.SC_SERVICE_UNAVAILABLE), e);
        }
        
        log("ChannelProviderServlet: getImapFolderNames(): imapFolderMap is " + imapFolderMap);
        
        return imapFolderMap;
    }
    
    /**
     * Sends the three display names through SmRestClient.notifyImapFoldersConfig. A false return
     * and each configuration or I/O failure all become an SmException with code "503", so the save
     * answers 503.
     */
    private void putImapFolderNames(String draftsDisplayName, String outboxDisplayName, String sentItemsDisplayName) throws SmException {
   
        try {
            ChatSocialMinerConfig smConfig = ChatSocialMinerConfig.getChatSocialMinerConfig();                
            SmRestClient smRestClient = new SmRestClient(smConfig.getIPAddress(), smConfig.getUsername(), smConfig.getPassword());
            
            log("ChannelProviderServlet: calling notifyImapFoldersConfig");
            
            // A false return has no underlying exception, so the SmException is built with a null
            // cause.
            if (!smRestClient.notifyImapFoldersConfig(draftsDisplayName, outboxDisplayName, sentItemsDisplayName)) {
                log("ChannelProviderServlet: ImapFolders save failed");
                throw newSmException(String.valueOf(HttpServletResponse.SC_SERVICE_UNAVAILABLE), null);               
            }           
        } catch (ConfigNotFoundException e) {
            log("ChannelProviderServlet: putImapFolderNames(): ConfigNotFoundException caught");
            throw newSmException(String.valueOf(HttpServletResponse.SC_SERVICE_UNAVAILABLE), e);

        } catch (ConfigException e) {
            log("ChannelProviderServlet: putImapFolderNames(): ConfigNotFoundException caught");
            throw newSmException(String.valueOf(HttpServletResponse.SC_SERVICE_UNAVAILABLE), e);

        } catch (ClassNotFoundException e) {
            log("ChannelProviderServlet: putImapFolderNames(): ConfigNotFoundException caught");
            throw newSmException(String.valueOf(HttpServletResponse.SC_SERVICE_UNAVAILABLE), e);

        } catch (IOException e) {
            log("ChannelProviderServlet: putImapFolderNames(): ConfigNotFoundException caught");
            throw newSmException(String.valueOf(HttpServletResponse.SC_SERVICE_UNAVAILABLE), e);
        }
    }
    
    /**
     * Wraps the cause when one is given and stores the status string as the error code, which the
     * two handlers compare against "417".
     */
    private SmException newSmException(String status, Exception originalException) {
        
        SmException smEx;

        if (null != originalException) {
            smEx = new SmException(originalException);
        } else {
            smEx = new SmException();
        }
        smEx.setErrorCode(status);
        return smEx;
    }
}
