/*
 * Groups shared constants for file management. Most are string request keys: pgd listing, folder,
 * language and file create, rename, delete, upload, play and refresh actions, plus script refresh
 * keys and a remote node status key. The rest are the locale properties file name and precompiled
 * case-insensitive patterns for screening text and file names. As interface fields they are
 * implicitly public, static and final, and each Pattern is compiled once and can be shared across
 * threads.
 */
package com.cisco.appadmin.filemgmt.util;

import java.util.regex.Pattern;

/**
 * Constants
 */
public interface FileConstants {
    
    public static final String PGD_REQ = "pgd.list";
    public static final String PGD_ROOT_REQ = "pgd.root";

    public static final String PGD_CREATE = "create.pgd";
    public static final String PGD_REQ_UPLOAD = "pgd.upload";
    public static final String PGD_REQ_CREATE_FOLDER = "create.folder";
    /**
     * Several actions come as a pair of separate keys, a plain one such as create.folder and a
     * do.-prefixed one such as do.create.folder.
     */
    public static final String PGD_REQ_CREATE_DO = "do.create.folder";
    public static final String PGD_REQ_RENAME = "rename.folder";
    public static final String PGD_REQ_RENAME_DO = "do.rename.folder";
    public static final String PGD_REQ_RENAME_FILE_DO = "do.rename.file";
    public static final String PGD_REQ_RENAME_LANGUAGE = "rename.languagefolder";
    public static final String PGD_REQ_RENAME_LANGUAGE_DO = "do.rename.languagefolder";


    public static final String PGD_REQ_DELETE = "delete.folder";
    public static final String PGD_REQ_DELETE_DO = "do.delete.folder";
    public static final String PGD_REQ_DELETE_MAIN_FOLDER_DO = "do.delete.folder.main";
    public static final String PGD_REQ_DELETE_ROOT_FOLDER_DO = "do.delete.folder.root";
    public static final String PGD_REQ_DELETE_LANGUAGE_DO = "do.delete.language";
    public static final String PGD_REQ_DELETE_FILE_DO = "do.delete.file";
    public static final String PGD_REQ_DELETE_LANGUAGE = "delete.languagefolder";
    public static final String PGD_REQ_PLAY = "pgd.play";

    public static final String PGD_REQ_REFRESH = "pgd.refresh";
    public static final String PGD_REQ_ROOT_REFRESH = "pgd.root.refresh";
    public static final String PGD_REQ_RENAME_FILE = "pgd.rename.file";
    public static final String PGD_REQ_CREATE_LANG = "pgd.create.language";
    public static final String PGD_REQ_UPLOAD_PGD = "upload.pgd";
    
    public static final String SCRIPT_PROMPT_REFRESH = "script.prompt.refresh";
    public static final String SCRIPT_REFRESH_BOTH = "script.refresh.both";
    public static final String SCRIPT_REFRESH = "script.refresh";
    
    public static final String REFRESH_ALL_SCRIPTS_APPS = "script.refreshallscriptsandapps";
    public static final String REFRESH_ALLSCRIPTS = "script.refreshallscripts";
    public static final String SCRIPT_PROMPT_REFRESH_ALLSCRIPTS = "script.prompt.refreshallscripts";
    public static final String REMOTE_NODE_STATUS = "remote.node.status.check";
    
    
	public static final String PROPERTY_FILENAME = "locale.properties";
    /**
	 * 
	 * Malicious exectution pattern detection Patterns
	 */

	public static final Pattern MALICIOUS_DISALLOWED_PATTERN = Pattern
	    .compile(
	        "\\b(/bin|/bash|/nc|exec|/netcat|/sed|.sh|perl|python|ruby|php|curl|ifconfig|wget|ssh|sudo|tcpdump|chmod|chown|awk|zsh|ksh|tcsh|csh|wireshark|nmap|netstat)\\b",Pattern.CASE_INSENSITIVE);
	
	// Define the regular expression pattern for detecting JSP elements
	// Start tags: <%, <%@, <%=, <%!, <jsp:
	// End tags: %>, <%--
	
	public static final Pattern JSP_PATTERN = Pattern.compile("<%[@!=]?|<jsp:|<%--|%>|<%\\s*%>",Pattern.CASE_INSENSITIVE);
	/**
	 * Matches whole JSP elements rather than single delimiters: a scriptlet with no percent sign
	 * inside, a directive, a jsp: tag, or an expression spanning lines up to the first closing
	 * delimiter. For example "<%= a %>" matches, while "<% a%b %>" matches none of the four
	 * alternatives because [^%]* stops at the inner percent sign, though JSP_PATTERN still finds
	 * its opening "<%".
	 */
	public static final Pattern JSP_PATTERN_2 =Pattern.compile("<%[^%]*%>|<%@[^%]*%>|<jsp:[^>]+>|<%=[\\s\\S]*?%>",Pattern.CASE_INSENSITIVE);

	/**
	 * The leading .* and the $ anchor tie the test to the end of the name, so "page.JSP" matches
	 * but "page.jsp.bak" does not.
	 */
	public static final Pattern JSP_EXTENSION_PATTERN = Pattern.compile(".*\\.(jsp|jspx|jspf)$",Pattern.CASE_INSENSITIVE);

}
