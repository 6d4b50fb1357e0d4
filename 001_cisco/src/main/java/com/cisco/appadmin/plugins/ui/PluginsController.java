/*
 * Serves the plugins area of the admin web app. execute routes a request type to one of two JSP
 * pages or streams a file download, constructAvailablePlugins builds the HTML table of
 * downloadable tools, and getOSVersion classifies the browser's Windows version from the
 * User-Agent header. Downloads are served only for files whose canonical path lies under the web
 * applications directory, and the response headers are set before that check runs.
 */
package com.cisco.appadmin.plugins.ui;

import com.cisco.appadmin.ui.AppAdminController;
import com.cisco.appadmin.util.AppAdminUtil;

import java.io.BufferedInputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class PluginsController extends AppAdminController 
{
    private static final String HTTP_USER_AGENT = "User-Agent"; 
    public static final int UNKNOWN_OS = -1;
    public static final int WINDOWS_NT = 1;
    public static final int WINDOWS_98 = 2;
    public static final int WINDOWS_95 = 3;
    public static final int WINDOWS_XP = 4;
    
    public static final String WEBAPPS_LOCATION = "/usr/local/thirdparty/jakarta-tomcat/webapps/";
    public static final String PLUGIN_LOCATION = "/usr/local/thirdparty/jakarta-tomcat/webapps/plugins/";  
    public static final String REQ_DOWNLOAD = "download";
    
    private static final String SHOW_EXE_DOWNLOAD_LINK_EDITOR   = "editor_showExeDownloadLink";      
       
    public PluginsController()
    {
        super();
    }
    
    public PluginsController(HttpServletRequest req, HttpServletResponse res)
    {
        super(req,res);
    }
    
    /**
     * A missing request type falls back to the plugins page; an unrecognised type sets no next
     * page at all, and a download sets none because the file is written straight into the
     * response.
     */
    public void execute()
    {
        String requestType = getRequestType();
        if ((requestType == null) || "plugins".equals(requestType))
        {
            setNextPage("plugins.jsp");
        }
        else if("plugins.editor".equals(requestType))
        {
            setNextPage("plugins_editor.jsp");
        }
        else if(REQ_DOWNLOAD.equals(requestType))
        {
            doDownload();
        }
            
    }

    /**
     * performs actions to facilitate download
     */
    protected void doDownload() {
        String file = getParameter("filename");
        String filepath = getParameter("filepath") + file;
        // The file read from disk is filepath plus filename exactly as given; spaces are stripped
        // only from the name placed in the Content-disposition header, so filename "my tool.exe"
        // is sent as "mytool.exe".
        file=file.replaceAll(" ", "");
        log("within request for download - file name is " + filepath);
        res.setContentType("application/octet-stream");
        res.setHeader("Content-disposition", "attachment;filename=" + file);
        
        InputStream stream = null;
        FileInputStream fis = null;
        try {
            // Both paths are made canonical so ".." segments and symbolic links are resolved
            // before the prefix test; appending the separator to the base lets a path under
            // webapps/plugins pass but refuses a sibling such as a webappsX directory or the base
            // directory itself.
            File requested = new File(filepath).getCanonicalFile();
            File base = new File(WEBAPPS_LOCATION).getCanonicalFile();
            if (!requested.getPath().startsWith(base.getPath() + File.separator)) {
                log("download refused - file is outside " + WEBAPPS_LOCATION + ": " + filepath);
                // A refused request is only logged; the client receives the octet-stream headers
                // already set and an empty body.
                return;
            }
            fis = new FileInputStream(requested);
            stream = new BufferedInputStream(fis);
            // copy closes the response output stream itself when it finishes.
            copy(stream, res.getOutputStream());
            log("before coying the stream - " + res.getOutputStream().toString());
            res.getOutputStream().flush();
        }  catch (Exception ex) {
            // Any failure, including a missing file, is only logged; the client keeps whatever
            // bytes were written before it.
            log("download failed", ex);
        } finally {
            // Both wrappers are closed; closeStream skips null and logs rather than throws a close
            // failure, so one failed close does not stop the other.
            closeStream(stream);
            closeStream(fis);
        }
        
    }
    
    private void closeStream(Closeable stream) {
        if(stream != null) {
            try {
                stream.close();
            } catch(IOException e) {
                log("failed to close the downloaded stream", e);
            }
        }
    }

    /**
     * copy the downloaded file
     * @param input
     * @param output
     * @return
     * @throws IOException
     */
    private int copy(InputStream input, OutputStream output) throws IOException{
         // Reads in 1000-byte chunks until read returns -1 and returns the total byte count, which
         // doDownload does not use.
         byte[] buffer = new byte[1000 ];
        int n, count=0;
        while((n = input.read(buffer)) != -1) {
        output.write(buffer, 0, n);
        count += n;
        }

        closeStream(output);
       return count;
   }
    
    /**
     * Returns an HTML table whose rows depend on the session role, the licenses and
     * appadmin.properties; a user without the administrator role gets a table with no rows.
     */
    public String constructAvailablePlugins(HttpServletRequest request)
    {
        StringBuffer sb = new StringBuffer("");

        //checking out licenses
        com.cisco.cluster.License lic =
                com.cisco.cluster.Cluster.getCluster().getLicense();
        // The results of these three checkouts are discarded; only the EDITOR and CRS_SDK results
        // below decide which rows appear.
        lic.checkout("ICM");
        lic.checkout("IVR");
        lic.checkout("AA");
        
        boolean enableEDITOR = lic.checkout ( "EDITOR" );
        boolean enableSDK = lic.checkout("CRS_SDK");
        String showSDK = null;
        try
        {
            com.cisco.util.Properties prop = com.cisco.config.Config.getProperties("appadmin.properties");
            if(prop != null)
            {
                showSDK = prop.getProperty("showSDK");
            }
            log("PluginsController.constructAvailablePlugins()-showSDK: " + showSDK);
        }
        catch (Exception e)
        {
            // ignored exception
            log("PluginsController.constructAvailablePlugins()- ERROR " + e.getMessage(), e);
        }
        
        sb.append("<table border=\"0\" cellspacing=\"5\" width=\"100%\">");

        // Every row in the table is built only inside this branch.
        if(AppAdminUtil.ADMINISTRATOR_ROLE.equals(AppAdminUtil.getSessionUserRole(request)))
        {
            if (enableEDITOR)
            {
                boolean showEditorExeDownloadLink = false;
                try
                {
                    com.cisco.util.Properties prop = com.cisco.config.Config.getProperties("appadmin.properties");
                    // A missing or non-boolean showEditorExeDownloadLink value gives false through
                    // Boolean.parseBoolean, which hides the executable link while the launch link
                    // below still appears whenever the EDITOR license is held.
                    showEditorExeDownloadLink = Boolean.parseBoolean(prop.getProperty(SHOW_EXE_DOWNLOAD_LINK_EDITOR));
                    log("PluginsController.constructAvailablePlugins()-showEditorExeDownloadLink: " + showEditorExeDownloadLink);
                }
                catch (com.cisco.config.ConfigNotFoundException e)
                {
                    // ignored exception
                    log("PluginsController.constructAvailablePlugins()- ERROR " , e);
                }
               
               if(showEditorExeDownloadLink)
               {
                sb.append("<tr>");
                sb.append("<td width=\"40%\" class=\"label\">");
                sb.append( "<a href=\"/uccxinstalls/" + (String)getInitParameters().get("downloadfilename.editor") + "\">");
                sb.append(getResourceBundle().getString("plugins.editor.label"));
                sb.append( "</a>");
                sb.append( "</td>" );
                sb.append( "<td width=\"60%\">" );
                sb.append( getResourceBundle().getString("plugins.editor.description") );
                sb.append( "</td>" );
                sb.append( "</tr>" );
               }
               
               sb.append("<tr>");
               sb.append("<td width=\"40%\" class=\"label\">");
               sb.append( "<a href=\"/appadmin/editor/CCX_Script_Editor?request_type=editor\">");
               sb.append(getResourceBundle().getString("plugins.editor.jnlp.label"));
               sb.append( "</a>");
               sb.append( "</td>" );
               sb.append( "<td width=\"60%\">" );
               sb.append( getResourceBundle().getString("plugins.editor.jnlp.description") );
               sb.append( "</td>" );
               sb.append( "</tr>" );
                  
            }

            // The SDK row appears when showSDK is "true" in any letter case or the CRS_SDK license
            // is held; a failed properties read leaves showSDK null, so only the license then
            // counts.
            if("true".equalsIgnoreCase(showSDK) || enableSDK)
            {
              sb.append("<tr>");
              sb.append("<td width=\"40%\" class=\"label\">");
              sb.append( "<a href=\"/installs/" + (String)getInitParameters().get("downloadfilename.wfsdk") + "\">");
              sb.append(getResourceBundle().getString("plugins.sdk.label"));
              sb.append( "</a>");
              sb.append( "</td>" );
              sb.append( "<td width=\"60%\">" );
              sb.append( getResourceBundle().getString("plugins.sdk.description") );
              sb.append( "</td>" );
              sb.append( "</tr>" );   
                
            }
            
            // The RTMT download row is added for every administrator regardless of license, with
            // its file name taken from the downloadfilename.RTMTwindows init parameter.
            sb.append("<tr>");
            sb.append("<td width=\"40%\" class=\"label\">");
            sb.append( "<a href=\"/plugins/" + (String)getInitParameters().get("downloadfilename.RTMTwindows") + "\">");
            sb.append(getResourceBundle().getString("plugins.RTMT.windows.label"));
            sb.append( "</a>");
            sb.append( "</td>" );
            sb.append( "<td width=\"60%\">" );
            sb.append( getResourceBundle().getString("plugins.RTMT.windows.description") );
            sb.append( "</td>" );
            sb.append( "</tr>" );
            
            //RTR provides standard report for UCCX
            //only for administrator role
            if(AppAdminUtil.ADMINISTRATOR_ROLE.equals(AppAdminUtil.getSessionUserRole(request))){
               sb.append("<tr>");
               sb.append("<td width=\"40%\" class=\"label\">");
               sb.append( "<a href=\"/appadmin/reporting/rtr?request_type=reporting\">");
               sb.append(getResourceBundle().getString("plugins.RTR.label"));
               sb.append( "</a>");
               sb.append( "</td>" );
               sb.append( "<td width=\"60%\">" );
               sb.append( getResourceBundle().getString("plugins.RTR.description") );
               sb.append( "</td>" );
               sb.append( "</tr>" );
            }
        }
                  
        sb.append("</table>");
        
        return sb.toString();
    }
    
    /**
     * Returns one of the OS constants, or -1 (UNKNOWN_OS) when the header is absent or matches
     * none of the tests.
     */
    public int getOSVersion()
    {
    	int version = -1;
    	String userAgent = req.getHeader(HTTP_USER_AGENT);
    	log("PluginsController.getOSVersion() - UserAgent:" + userAgent);
    	
    	if(userAgent != null) {
    		
    		userAgent = userAgent.trim();
    		                                                                               
    		// The tests are independent ifs, so the last one that matches wins; "Mozilla/4.0
    		// (compatible; MSIE 6.0; Windows NT 5.1)" matches only "Windows NT 5.1" and gives
    		// WINDOWS_XP, while "Windows NT 6.1" matches nothing and gives -1.
    		if(userAgent.indexOf("Windows 95", 0) >= 0) {
    			version = WINDOWS_95;
    		}
    		if(userAgent.indexOf("Win95", 0) >= 0) {  
    			version = WINDOWS_95;                                      
    		}
    		if(userAgent.indexOf("Windows 98", 0) >= 0) {
    			version = WINDOWS_98;
    		}
    		if(userAgent.indexOf("Win98", 0) >= 0) {  
    			version = WINDOWS_98;                                      
    		}
    		if(userAgent.indexOf("Windows NT 5.1", 0) >= 0) {
    			version = WINDOWS_XP;
    		}
    		if(userAgent.indexOf("Windows NT 5.0", 0) >= 0) {
    			version = WINDOWS_NT;
    		}
    		if(userAgent.indexOf("Windows NT 4", 0) >= 0) {
    			version = WINDOWS_NT;
    		}
    		
    	}
    	
    	log("PluginsController.getOSVersion() - version:" + version);
    	
    	return version;
    }

}
