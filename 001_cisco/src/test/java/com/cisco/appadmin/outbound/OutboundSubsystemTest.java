/*
 * Tests the outbound console jobs by calling OutboundSubsystemServlet's handler methods directly
 * through reflection, and checks what they store through the config classes and the dialing-list
 * DAO. call finds a declared handler by name and argument count on the container's own servlet
 * instance. request builds mock requests from name/value pairs. lb supplies the outbound resource
 * bundle that holds the expected message text. render runs the application's JSP servlet with a
 * result's beans as request attributes, so a page can be checked against what a handler read.
 * Campaigns and area codes use an H12 prefix, and each test deletes what it made.
 */
package com.cisco.appadmin.outbound;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cisco.appadmin.ConsoleTest;
import com.cisco.appadmin.bean.LocaleBean;
import com.cisco.appadmin.outbound.bean.AreaCodeConfigDataBean;
import com.cisco.appadmin.outbound.bean.AreaCodeConfigErrorBean;
import com.cisco.appadmin.outbound.bean.CampaignConfigDataBean;
import com.cisco.appadmin.outbound.bean.CampaignConfigErrorBean;
import com.cisco.appadmin.outbound.bean.CampaignListDataBean;
import com.cisco.appadmin.outbound.bean.ImportContactsErrorBean;
import com.cisco.appadmin.outbound.bean.OutboundSubsystemConfigDataBean;
import com.cisco.appadmin.outbound.bean.SIPGatewayConfigDataBean;
import com.cisco.appadmin.outbound.util.CampDisplayInfo;
import com.cisco.appadmin.ui.ExecuteResult;
import com.cisco.config.Config;
import com.cisco.crs.outbound.AreaCodeConfig;
import com.cisco.crs.outbound.CampaignConfig;
import com.cisco.crs.outbound.OutboundSIPGatewayConfig;
import com.cisco.crs.outbound.OutboundSubsystemConfig;
import com.cisco.persistence.dao.DialingListDAO;
import com.cisco.util.ResourceBundle;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.file.Files;

import javax.servlet.Servlet;
import javax.servlet.http.HttpServletRequest;

import org.apache.catalina.Context;
import org.apache.catalina.Wrapper;
import org.json.JSONObject;
import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

/**
 * CC-25 to CC-34, the outbound subsystem. Every request of OutboundSubsystemServlet asks the licence
 * for "Outbound Subsystem", which the stand-in refuses: over HTTP the console answers with the
 * refusal, and the jobs are tried from behind that check, on the servlet as web.xml created it.
 */
class OutboundSubsystemTest extends ConsoleTest {

    /**
     * The call statuses that contacts are counted under. The same array is used before and after
     * deleting contacts, so both counts cover the same statuses.
     */
    private static final int[] PENDING = {4, 1, 6, 8};

    @Test
    void everyRequestIsRefusedWithoutTheOutboundLicence() throws Exception {
        signIn(ADMIN, PASSWORD);
        String page = get("/OutboundSubsystem?request_type=campaign.list").body();
        // Over HTTP, even a campaign list is answered with the licence refusal.
        assertTrue(page.contains("Outbound Subsystem License not found"), page);
    }

    @Test
    void generalSettingsAreSavedAndReadBack() throws Exception {
        // Every setting travels as a string parameter. A successful save has an error bean that
        // reports no error.
        ExecuteResult saved = call("saveOutboundConfig", request("autoanswer", "TRUE", "calltimeout", "20", "dprefix", "9",
                "ldprefix", "1", "ldcbx", "TRUE", "inprefix", "011", "lac", "415", "laccbx", "FALSE",
                "minutesStartTime", "540", "minutesEndTime", "1020", "csqPerct", ""), lb());
        assertFalse(saved.getErrorBean().hasErrorOccurred());
        OutboundSubsystemConfig stored = OutboundSubsystemConfig.getOutboundSubsystemConfig();
        assertEquals("011", stored.getInternationalPrefix());
        // The posted ldcbx=TRUE is what turns on including the long-distance prefix.
        assertTrue(stored.isIncludeLongDistancePrefix());
        OutboundSubsystemConfigDataBean read = (OutboundSubsystemConfigDataBean) call("readOutboundConfig", lb()).getDataBean();
        // minutesStartTime 540 is read back as the customer dialing start time, as an int.
        assertEquals(540, read.getCustDialingStartTime());
        assertEquals("415", read.getLocalAreaCode());
        assertTrue(read.isAutoAnswer());
    }

    @Test
    void theGatewayIsSavedOnItsPortAndRefusedOnAPortInUse() throws Exception {
        ExecuteResult saved = call("saveOutboundSIPGatewayConfig", gateway("gw-h12.example", "5065"), lb());
        assertFalse(saved.getErrorBean().hasErrorOccurred());
        assertEquals("gw-h12.example", OutboundSIPGatewayConfig.getOutboundSIPGatewayConfig().getRemoteHost());
        // The second save is refused, and the message echoes the posted local port.
        ExecuteResult refused = call("saveOutboundSIPGatewayConfig", gateway("gw2-h12.example", "5099"), lb());
        assertEquals("Port 5099 is in use. Choose another local port.", refused.getErrorBean().getErrorMessage());
        SIPGatewayConfigDataBean read = (SIPGatewayConfigDataBean) call("readOutboundSIPGatewayConfig", lb()).getDataBean();
        // The refused save left the first gateway stored, host and port.
        assertEquals("gw-h12.example", read.getRemoteHost());
        assertEquals(5065, read.getLocalPort());
    }

    @Test
    void campaignsAreAddedListedEditedAndDeleted() throws Exception {
        // The campaign helper with isNew "true" creates a campaign. Both saves must report no
        // error.
        assertFalse(call("saveCampaign", campaign("H12 Renewals", true, "true"), lb()).getErrorBean().hasErrorOccurred());
        assertFalse(call("saveCampaign", campaign("H12 Winback", false, "true"), lb()).getErrorBean().hasErrorOccurred());
        CampaignConfig renewals = campaignNamed("H12 Renewals");
        assertTrue(renewals.isEnabled());
        // The helper's camptype 1 is stored as campaign type 1.
        assertEquals(1, renewals.getCampaignType());

        CampaignListDataBean list = (CampaignListDataBean) call("readCampaigns", lb()).getDataBean();
        // Only H12-prefixed campaigns are counted, so campaigns from other tests or seed data do
        // not change the expected 2.
        long ours = list.getCampaignList().stream().filter(c -> ((CampDisplayInfo) c).getCampName().startsWith("H12 ")).count();
        assertEquals(2, ours);

        MockHttpServletRequest edit = campaign("H12 Renewals", true, "false");
        // With isnewrecord "false" and the stored campid, the save modifies that campaign instead
        // of creating a new one.
        edit.setParameter("campid", String.valueOf(renewals.getCampaignID()));
        edit.setParameter("desc", "second pass");
        assertFalse(call("saveCampaign", edit, lb()).getErrorBean().hasErrorOccurred());
        assertEquals("second pass", CampaignConfig.getCampaign(renewals.getCampaignID()).getDesc());
        // readCampaign is called with three arguments, so call picks the overload taking the
        // request, the locale bean and a boolean.
        CampaignConfigDataBean shown = (CampaignConfigDataBean) call("readCampaign", request("campid",
                String.valueOf(renewals.getCampaignID()), "campname", "H12 Renewals", "camptype", "1", "dialertype", "0"), lb(), false)
                .getDataBean();
        assertEquals("second pass", shown.getDescription());

        call("deleteCampaign", request("campid", String.valueOf(renewals.getCampaignID())), lb());
        // After the delete, the name lookup finds nothing and campaignNamed returns null.
        assertNull(campaignNamed("H12 Renewals"));
        call("deleteCampaign", request("campid", String.valueOf(campaignNamed("H12 Winback").getCampaignID())), lb());
    }

    @Test
    void aCampaignNameInUseIsRefused() throws Exception {
        call("saveCampaign", campaign("H12 Dup", false, "true"), lb());
        // A name that differs only in letter case is refused as well.
        ExecuteResult refused = call("saveCampaign", campaign("h12 dup", false, "true"), lb());
        CampaignConfigErrorBean error = (CampaignConfigErrorBean) refused.getErrorBean();
        assertEquals("A campaign of that name exists already. Enter another name.", error.getCampaignNameErrorMessage());
        call("deleteCampaign", request("campid", String.valueOf(campaignNamed("H12 Dup").getCampaignID())), lb());
    }

    @Test
    void dedicatedIvrPortsAreRefusedWithoutTheirLicence() throws Exception {
        MockHttpServletRequest ivr = campaign("H12 Ivr", true, "true");
        // camptype 0 with dialertype 2 asks for dedicated ports, which need licensed outbound IVR
        // ports.
        ivr.setParameter("camptype", "0");
        ivr.setParameter("dialertype", "2");
        ivr.setParameter("dedicatedPorts", "2");
        ivr.setParameter("linesperport", "1");
        ExecuteResult refused = call("saveCampaign", ivr, lb());
        // The message ends with the licensed count, 0 here, so any dedicated port count is refused
        // and nothing is stored.
        assertEquals("The dedicated ports exceed the licensed outbound IVR ports:0",
                ((CampaignConfigErrorBean) refused.getErrorBean()).getCampaignNameErrorMessage());
        assertNull(campaignNamed("H12 Ivr"));
    }

    @Test
    void aContactFileIsImportedItsBadLinesCountedAndTheContactsDeleted() throws Exception {
        call("saveCampaign", campaign("H12 Import", false, "true"), lb());
        int id = campaignNamed("H12 Import").getCampaignID();
        File upload = new File(servletContext().getRealPath("upload"));
        // The handler reads the file by name from the upload directory, so the directory is
        // created first.
        upload.mkdirs();
        Files.writeString(new File(upload, "h12-contacts.csv").toPath(),
                "AccountNumber,FirstName,Phone1\nA1,Ann,4085550101\nA2,Bob,4085550102\nA3,Cy,not-a-number\nA4,Dee,4085550101\n");
        MockHttpServletResponse response = new MockHttpServletResponse();
        // The four-argument call reaches the overload taking a request, a response and a locale
        // bean. fieldNames lists the columns separated by semicolons, in the order of the file.
        ExecuteResult result = call("importContacts", request("importfile", "h12-contacts.csv", "campid", String.valueOf(id),
                "impFileType", "commadelim", "fieldNames", "AccountNumber;FirstName;Phone1"), response, lb());
        ImportContactsErrorBean errors = (ImportContactsErrorBean) result.getErrorBean();
        assertTrue(errors.hasImportContactsErrorOccurred());
        // Of the four rows, the error bean counts one record and flags duplicates, and only A1 and
        // A2 end up counted under PENDING.
        assertEquals(1, errors.getNumRecords());
        assertTrue(errors.isDuplicateContactsExists());
        assertEquals(2, new DialingListDAO().getNumContactsByCallStatus(id, PENDING));
        // The imported file is removed from the upload directory once it has been read.
        assertFalse(new File(upload, "h12-contacts.csv").exists());

        call("deleteContacts", request("campid", String.valueOf(id)), lb());
        // deleteContacts brings the count for the campaign back to 0 before the campaign itself is
        // deleted.
        assertEquals(0, new DialingListDAO().getNumContactsByCallStatus(id, PENDING));
        call("deleteCampaign", request("campid", String.valueOf(id)), lb());
    }

    @Test
    void anUploadWithoutAFileIsAnsweredWithTheImportError() throws Exception {
        MockHttpServletRequest upload = request();
        upload.setMethod("POST");
        upload.setContentType("multipart/form-data; boundary=H12");
        // The multipart body has only a campid part and no file part.
        upload.setContent(("--H12\r\nContent-Disposition: form-data; name=\"campid\"\r\n\r\n1\r\n--H12--\r\n").getBytes());
        ExecuteResult result = call("importContacts", upload, new MockHttpServletResponse(), lb());
        ImportContactsErrorBean error = (ImportContactsErrorBean) result.getErrorBean();
        assertTrue(error.hasImportContactsErrorOccurred());
        // A missing file gives the general import message, not a per-line count.
        assertEquals("The contacts could not be imported.", error.getImportContactsErrorMessage());
    }

    @Test
    void theAutomaticImportScheduleIsKeptOnTheCampaign() throws Exception {
        call("saveCampaign", campaign("H12 Auto", false, "true"), lb());
        CampaignConfig config = campaignNamed("H12 Auto");
        // populateImportContactData only fills the config object from the request, so replace()
        // below is what stores it.
        call("populateImportContactData", config, request("protocol", "0", "sftphost", "sftp-h12.example",
                "sftpusername", "feeder", "sftppassword", "pw", "sftppath", "/in/contacts.csv", "sftpallowduplicate", "true",
                "fieldNames", "AccountNumber;Phone1", "scheduledDate", "05-Jan-2027", "scheduledHour", "9",
                "scheduledMinute", "30", "scheduledAMPM", "PM", "allowRepeat", "true", "repeatInterval", "24",
                "scheduleEnable", "true"));
        config.replace();
        CampaignConfig stored = CampaignConfig.getCampaign(config.getCampaignID());
        assertEquals("sftp-h12.example", stored.getIpAddress());
        assertTrue(stored.isAutomaticScheduleEnabled());
        assertEquals(24, stored.getRepeatInterval());
        // The schedule time is built from the date, hour, minute and AM/PM fields. The test only
        // checks that it was set.
        assertTrue(stored.getScheduleTime() > 0);
        call("deleteCampaign", request("campid", String.valueOf(config.getCampaignID())), lb());
    }

    @Test
    void theSftpConnectionTestTellsAHostThatCannotBeReached() throws Exception {
        // testSftpConnection returns a JSONObject rather than an ExecuteResult, so it is looked up
        // with its exact parameter types instead of through call.
        Method test = servlet().getClass().getDeclaredMethod("testSftpConnection", HttpServletRequest.class, LocaleBean.class);
        test.setAccessible(true);
        JSONObject answer = (JSONObject) test.invoke(servlet(), request("sftphost", "sftp-h12.invalid", "sftpusername", "feeder",
                "sftppassword", "pw"), lb());
        // An unreachable host is reported in the answer's status and reason fields rather than
        // thrown.
        assertEquals("error", answer.getString("status"));
        assertEquals("The SFTP server details are not correct.", answer.getString("reason"));
    }

    @Test
    void areaCodesAreAddedChangedAndDeletedAndADuplicateIsRefused() throws Exception {
        assertFalse(call("saveNewAreaCode", request("areacode", "H12-408", "region", "7", "dso", "Y"), lb())
                .getErrorBean().hasErrorOccurred());
        assertFalse(call("saveNewAreaCode", request("areacode", "H12-212", "region", "5", "dso", "N"), lb())
                .getErrorBean().hasErrorOccurred());
        // saveNewAreaCode refuses a code that already exists, even with a different region and
        // flag.
        AreaCodeConfigErrorBean duplicate = (AreaCodeConfigErrorBean) call("saveNewAreaCode",
                request("areacode", "H12-408", "region", "9", "dso", "N"), lb()).getErrorBean();
        assertEquals("Area Code already exists", duplicate.getAreaCodeConfigErrorMessage());

        // saveAreaCode changes the existing entry; region 8 and dso N are read back as the strings
        // "8" and "N".
        call("saveAreaCode", request("areacode", "H12-408", "region", "8", "dso", "N"), lb());
        AreaCodeConfigDataBean read = (AreaCodeConfigDataBean) call("readAreaCode", request("areacode", "H12-408"), lb())
                .getDataBean();
        assertEquals("8", read.getRegion());
        assertEquals("N", read.getIsDst());

        call("deleteAreaCode", request("areacode", "H12-408"), lb());
        // getAreaCode returns an array, so a deleted code gives length 0 rather than null.
        assertEquals(0, AreaCodeConfig.getAreaCode("H12-408").length);
        call("deleteAreaCode", request("areacode", "H12-212"), lb());
    }

    @Test
    void thePagesShowWhatTheHandlersRead() throws Exception {
        call("saveOutboundConfig", request("autoanswer", "FALSE", "calltimeout", "25", "dprefix", "8", "ldprefix", "1",
                "inprefix", "00", "lac", "650", "minutesStartTime", "600", "minutesEndTime", "900", "csqPerct", ""), lb());
        // The read result's beans feed the page, so the saved local area code appears as a field
        // value.
        String general = render("outbound_general_configure.jsp", call("readOutboundConfig", lb()));
        assertTrue(general.contains("value=\"650\""), general);
        assertTrue(render("outbound_sipgateway_configure.jsp", call("readOutboundSIPGatewayConfig", lb()))
                .contains("name=\"gwhostname\""));
        call("saveCampaign", campaign("H12 Page", false, "true"), lb());
        assertTrue(render("outbound_campaign_list.jsp", call("readCampaigns", lb())).contains("H12 Page"));
        assertTrue(render("outbound_campaign_configure.jsp", call("readCampaign", request("camptype", "1", "dialertype", "0"),
                lb(), false)).contains("name=\"isnewrecord\" value=\"true\""));
        call("saveNewAreaCode", request("areacode", "H12-650", "region", "7", "dso", "Y"), lb());
        // With an empty result the display page still lists the new code, so that list does not
        // come from the result's beans.
        assertTrue(render("outbound_areacode_display.jsp", new ExecuteResult()).contains("H12-650"));
        assertTrue(render("outbound_areacode_configure.jsp", call("readAreaCode", request("areacode", "H12-650"), lb()))
                .contains("value=\"H12-650\""));
        for (String page : new String[] {"outbound_campaign_type.jsp", "outbound_areacode_add.jsp", "outbound_import.jsp",
                "outbound_import_results.jsp", "outbound_campaign_report.jsp"}) {
            // These pages are only checked to render through to the closing html tag.
            assertTrue(render(page, new ExecuteResult()).contains("</html>"), page);
        }
        call("deleteAreaCode", request("areacode", "H12-650"), lb());
        call("deleteCampaign", request("campid", String.valueOf(campaignNamed("H12 Page").getCampaignID())), lb());
    }

    /** The page the servlet forwards to, rendered by the web application's JSP servlet with the result's beans. */
    private static String render(String page, ExecuteResult result) throws Exception {
        MockHttpServletRequest request = request();
        request.setMethod("GET");
        request.setContextPath("/appadmin");
        // The context path and servlet path are what the JSP servlet uses to find the page under
        // /jsp.
        request.setServletPath("/jsp/" + page);
        request.setAttribute("localebean", lb());
        request.setAttribute("databean", result.getDataBean());
        // localebean, databean and errbean are the attribute names the pages read.
        request.setAttribute("errbean", result.getErrorBean());
        MockHttpServletResponse response = new MockHttpServletResponse();
        ((Wrapper) context().findChild("jsp")).allocate().service(request, response);
        return response.getContentAsString();
    }

    // ---- behind the licence check: the servlet as web.xml created it, its handlers called ----

    private static Context context() throws Exception {
        // Reaches the container's Context through two private fields, both named context: first
        // the servlet context facade's, then the inner application context's. This depends on the
        // container's internal layout.
        return (Context) field(field(servletContext(), "context"), "context");
    }

    private static Servlet servlet() throws Exception {
        // Allocating from the wrapper returns the instance the container created and initialised
        // from web.xml, not a fresh, uninitialised object.
        return ((Wrapper) context().findChild("OutboundSubsystemServlet")).allocate();
    }

    private static Object field(Object owner, String name) throws Exception {
        // getDeclaredField searches only the runtime class itself, not its superclasses.
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    private static ExecuteResult call(String name, Object... args) throws Exception {
        // The first declared method with a matching name and argument count wins. Parameter types
        // are not compared, and inherited methods are never found.
        for (Method method : servlet().getClass().getDeclaredMethods()) {
            if (method.getName().equals(name) && method.getParameterCount() == args.length) {
                method.setAccessible(true);
                try {
                    return (ExecuteResult) method.invoke(servlet(), args);
                } catch (InvocationTargetException e) {
                    // Unwrapping gives the handler's own exception to the test rather than the
                    // reflection wrapper.
                    throw (Exception) e.getCause();
                }
            }
        }
        throw new NoSuchMethodException(name);
    }

    private static LocaleBean lb() {
        LocaleBean localeBean = new LocaleBean();
        // The expected messages in the asserts come from this bundle.
        localeBean.setResourceBundle(ResourceBundle.getBundle("com.cisco.appadmin.text.resources.OutboundRB"));
        return localeBean;
    }

    private static MockHttpServletRequest request(String... params) {
        MockHttpServletRequest request = new MockHttpServletRequest(servletContext());
        // Arguments come in name/value pairs; an odd count ends with an
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < params.length; i += 2) {
            request.setParameter(params[i], params[i + 1]);
        }
        return request;
    }

    private static MockHttpServletRequest gateway(String host, String localPort) {
        // Only the host and local port vary between calls; every other gateway field is fixed.
        return request("gwhostname", host, "remotePort", "5060", "localPort", localPort, "localUserAgent", "ua",
                "transport", "UDP", "rnaTimeout", "15", "cpaMinSilencePeriod", "608", "cpaAnalysisPeriod", "2500",
                "cpaMaxTimeAnalysis", "3000", "cpaMinValidSpeechTime", "112", "cpaMaxTermToneAnalysis", "15000");
    }

    /** An agent-based direct-preview campaign (campaign type 1, dialer type 0) without CSQs. */
    private static MockHttpServletRequest campaign(String name, boolean enabled, String isNew) {
        // campid -1 stands for no campaign yet. The time window 0 to 1 and the empty CSQ lists
        // keep the campaign minimal.
        return request("campid", "-1", "campname", name, "isnewrecord", isNew, "camptype", "1", "dialertype", "0",
                "enabled", enabled ? "TRUE" : "FALSE", "desc", "first pass", "minutesStartTime", "0",
                "minutesEndTime", "1", "timezone", "GMT", "concache", "20", "amr", "FALSE", "ctl", "15",
                "maxAttHid", "3", "missedCbkHid", "1", "asscsq", "", "availcsq", "");
    }

    private static CampaignConfig campaignNamed(String name) throws Exception {
        Config[] found = CampaignConfig.getCampaign(name);
        // Name lookup returns an array. The first match is used, and an empty result gives null.
        return found.length == 0 ? null : (CampaignConfig) found[0];
    }

}
