/*
 * Handles the admin web requests for media channel groups: execute reads the request type, then
 * lists, sorts, opens, creates, updates, copies, deletes or reloads groups through the base-class
 * helpers and picks the JSP to show next. Create, update and delete first check the archive
 * request value, then take a cluster mutex and check it again. The finally block hands the mutex
 * bean, still null for the read-only types, to releaseClusterMutex whenever the try is left. Most
 * failures are not thrown to the page but recorded in the error flag and message, which the page
 * reads through the getters along with the copy flag.
 */
package com.cisco.appadmin.dialog.ui;

import com.cisco.appadmin.bean.ClusterMutexBean;
import com.cisco.appadmin.bean.ErrorBean;
import com.cisco.appadmin.ui.GenericGroupController;
import com.cisco.appadmin.util.AppAdminUtil;
import com.cisco.channel.GroupConfig;
import com.cisco.config.ConfigException;
import com.cisco.config.ConfigNotFoundException;
import com.cisco.crs.cmt.CMTDialogChannel;
import com.cisco.crs.cmt.CMTDialogGroupConfig;
import com.cisco.crs.jtapi.JTAPICallControlGroupConfig;

import java.io.IOException;
import java.text.Collator;
import java.util.Collections;
import java.util.Comparator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class CMTDialogController extends GenericGroupController
{
	// Group Type
	public static final String	GROUP_TYPE		= "Cisco Media Channel";
	/**
	 * Class name passed with GROUP_TYPE to every base-class read, write, delete and reload call,
	 * so all of them act on the same kind of group.
	 */
	public static final String CHANNEL_CLASS = CMTDialogChannel.ChannelClass.getName();
	/**
	 * Set to true only by the copy request and never reset here; CMTDialogServlet builds a new
	 * controller for each request, so it does not carry over to the next request.
	 */
	private boolean copy = false ;
	/**
	 * Set by the catch blocks in execute and by the validation failures in writeCMTGroup; the
	 * message stays null until one of them stores a resource-bundle text.
	 */
	private boolean cmtDialogErrorOccurred = false;
	private String cmtDialogErrorMessage=null;
    /**
     * execute sets this just before each writeCMTGroup call; writeCMTGroup uses it to decide
     * whether an existing id is an error and passes it on to writeGroup.
     */
    private int upd_status =1 ;
    //create 0, modify 1

	/**
	 * constructor
	 */
	public CMTDialogController()
	{

	}

	/**
	 * Used by CMTDialogServlet.getController for each request; the base class keeps the request,
	 * and execute later reads it through the req field.
	 */
	public CMTDialogController(HttpServletRequest req, HttpServletResponse res)
	{
		super(req, res);
	}

	/**
	 * 
	 * @see com.cisco.appadmin.ui.AppAdminController#execute()
	 */
	 public void execute() throws Exception
	 {
	     ErrorBean errBean=null;
	     // Read once before the dispatch; for any write request a non-empty value becomes the
	     // error message and sends the user to error.jsp instead of writing.
	     String archiveReqVal = AppAdminUtil.getArchiveRequestValue();
	     // Stays null unless a create, update or delete branch calls attemptClusterMutex; the
	     // finally block receives it either way.
	     ClusterMutexBean clusterMutexBean = null;

	     // A null type is treated like list, so a bare request shows the group list.
	     String requestType = getRequestType();
	        try
	        {
	    		// The null test must come before the equals calls, or a missing type would throw
	    		// NullPointerException.
	    		if ((requestType == null) || (requestType.equals("list")) || (requestType.equals("cancel")))
	    		{
	    			AppAdminUtil.log("Inside request type as null/list/cancel");
	    			readGroupList(CHANNEL_CLASS, GROUP_TYPE);
	    			setNextPage("cmtdialog_list.jsp");
	    		}
	    		else if (requestType.equals("sort"))
	    		{
	    			readGroupList(CHANNEL_CLASS, GROUP_TYPE);
	    			// The sort works in place on the list that readGroupList has just loaded, so
	    			// it must come after that call.
	    			sort();
	    			setNextPage("cmtdialog_list.jsp");
	    		}
	    		else if (requestType.equals("new_cmtdialog"))
	    		{
	    			setNextPage("cmtdialog_configure.jsp");
	    		}
	    		else if (requestType.equals("configure"))
	    		{
	    			if (getParameter("groupid") != null)
	    			{
	    				// A non-numeric groupid throws NumberFormatException, which the generic
	    				// catch records and rethrows; a missing groupid leaves no next page set.
	    				final int groupid = new Integer(getParameter("groupid")).intValue();
	    				readGroup(CHANNEL_CLASS, groupid);
	    				setNextPage("cmtdialog_configure.jsp");
	    			}
	    		}

	    		else if (requestType.equals("update_new"))
	    		{

	    		    // Checked before taking the mutex, so a pending archive value stops the create
	    		    // without locking the cluster.
	    		    if (archiveReqVal.length() > 0)
	    		    {

	    		        log("Inside archive Request NOT EMPTY Block");
	    		        log("Performing '"+archiveReqVal+"'Operation");
	    		        errBean=new ErrorBean();
	    		        errBean.setErrorMessage(archiveReqVal);
	    		        req.setAttribute("errbean",errBean);
	    		        setNextPage("error.jsp");
	    		        return;
	    		    }

	    		    else
	    		    {
	    		        log("Inside archive Request EMPTY Block");
	    		        req.setAttribute("MutexUsage","Cluster Mutex acquired by CMT Add.");
	    		        // The MutexUsage attribute is set on the request just before, because
	    		        // attemptClusterMutex receives the request.
	    		        clusterMutexBean = attemptClusterMutex(req);
	    		        // Re-read after the mutex call, so a value that appeared in the meantime
	    		        // still blocks the write.
	    		        archiveReqVal = AppAdminUtil.getArchiveRequestValue();
	    		        if (archiveReqVal.length() > 0)
	    		        {
	    		            log("Inside archive Request NOT EMPTY Block");
	    		            log("Performing '"+archiveReqVal+"'Operation");
	    		            errBean=new ErrorBean();
	    		            errBean.setErrorMessage(archiveReqVal);
	    		            req.setAttribute("errbean",errBean);
	    		            setNextPage("error.jsp");
	    		            releaseClusterMutex(clusterMutexBean);
	    		            return;
	    		        }
	    		        else
	    		        {
	    		            // 0 marks a create, so writeCMTGroup rejects a group id that already
	    		            // exists.
	    		            upd_status=0;
	    		            // On false the error fields already hold the message, and the
	    		            // configure page is shown again rather than the list.
	    		            if(writeCMTGroup(upd_status))
	    		            {
	    		                readGroupList(CHANNEL_CLASS, GROUP_TYPE);
	    		                setNextPage("cmtdialog_list.jsp");
	    		            }
	    		            else
	    		            {
	    		                setNextPage("cmtdialog_configure.jsp");
	    		            }

	    		        }
	    		    }
	    		}
	    		else if (requestType.equals("update"))
	    		{

	    		    if (archiveReqVal.length() > 0)
	    		    {
	    		        log("Inside archive Request NOT EMPTY Block");
	    		        log("Performing '"+archiveReqVal+"'Operation");
	    		        errBean=new ErrorBean();
	    		        errBean.setErrorMessage(archiveReqVal);
	    		        req.setAttribute("errbean",errBean);
	    		        setNextPage("error.jsp");
	    		        return;
	    		    }
	    		    else
	    		    {
	    		        log("Inside archive Request EMPTY Block");
	    		        req.setAttribute("MutexUsage","Cluster Mutex acquired by CMT update.");
	    		        clusterMutexBean = attemptClusterMutex(req);
	    		        archiveReqVal = AppAdminUtil.getArchiveRequestValue();
	    		        if (archiveReqVal.length() > 0)
	    		        {
	    		            log("Inside archive Request NOT EMPTY Block");
	    		            log("Performing '"+archiveReqVal+"'Operation");
	    		            errBean=new ErrorBean();
	    		            errBean.setErrorMessage(archiveReqVal);
	    		            req.setAttribute("errbean",errBean);
	    		            setNextPage("error.jsp");
	    		            releaseClusterMutex(clusterMutexBean);
	    		            return;
	    		        }
	    		        else
	    		        {
	    		            // 1 marks a modify, so an existing group id is accepted and
	    		            // overwritten by writeGroup.
	    		            upd_status=1;
	    		            if(writeCMTGroup(upd_status))
	    		            {
	    		                readGroupList(CHANNEL_CLASS, GROUP_TYPE);
	    		                setNextPage("cmtdialog_list.jsp");
	    		            }
	    		            else
	    		            {
	    		                setNextPage("cmtdialog_configure.jsp");
	    		            }

	    		        }



	    		    }
	    		}
	    		else if (requestType.equals("delete"))
	    		{
	    		    if (archiveReqVal.length() > 0)
	    		    {
	    		        log("Inside archive Request NOT EMPTY Block");
	    		        log("Performing '"+archiveReqVal+"'Operation");
	    		        errBean=new ErrorBean();
	    		        errBean.setErrorMessage(archiveReqVal);
	    		        req.setAttribute("errbean",errBean);
	    		        setNextPage("error.jsp");
	    		        return;
	    		    }
	    		    else
	    		    {
	    		        log("Inside archive Request EMPTY Block");
	    		        req.setAttribute("MutexUsage","Cluster Mutex acquired by CMT Delete.");
	    		        clusterMutexBean = attemptClusterMutex(req);
	    		        archiveReqVal = AppAdminUtil.getArchiveRequestValue();
	    		        // The test is the reverse of the other branches: an empty value here means
	    		        // the delete may go ahead.
	    		        if (archiveReqVal.length() <= 0)
	    		        {
	    		            log("CMTDialogController.execute() - groupid to be deleted is :"+getParameter("groupid"));
	    		            String desc = "";
	    		            String sub = "";
	    		            // Without a groupid nothing is deleted and no next page is set.
	    		            if (getParameter("groupid") != null)
	    		            {
	    		                final int groupid = new Integer(getParameter("groupid")).intValue();
	    		                CMTDialogGroupConfig cmtdg = null ;
	    		                JTAPICallControlGroupConfig jccg = null ;
	    		                cmtdg = (CMTDialogGroupConfig)CMTDialogGroupConfig.getCMTDialogGroup(groupid);
	    		                desc = cmtdg.getDescription();
	    		                log("desc is "+desc);

	    		                // Matches descriptions of the form "CMT Auto#<number>". For "CMT
	    		                // Auto#12", lastIndexOf gives 8, the substring from 9 is "12", and
	    		                // call control group 12 is looked up. The length test of 9 equals
	    		                // the length of the prefix itself.
	    		                if ((desc.length() >= 9)&&(desc.startsWith("CMT Auto#"))) {
	    		                    int pos = desc.lastIndexOf("#");
	    		                    log("position is: "+pos);
	    		                    String newstr = desc.substring(pos+1, desc.length());
	    		                    log("substring is"+newstr);
	    		                    int jtapiGrpId = 0 ;

	    		                    if (newstr != null) {
	    		                        try {
	    		                            // For a bare "CMT Auto#" the substring is empty,
	    		                            // parseInt throws, jccg stays null, and the delete is
	    		                            // allowed.
	    		                            jtapiGrpId = Integer.parseInt(newstr);
	    		                            log("jtapiGrpId int is "+jtapiGrpId);
	    		                            jccg = JTAPICallControlGroupConfig.getJTAPICallControlGroup(jtapiGrpId);
	    		                        } catch(NumberFormatException nfe) {
	    		                            log("CMTDialogController - delete CMT, jtapi groupid is null"+nfe);
	    		                            jccg = null ;
	    		                        }
	    		                    }
	    		                    // While the linked call control group still exists, the media
	    		                    // group is kept and the list page is told through the
	    		                    // unableDelete attribute.
	    		                    if (jccg != null) {
	    		                        // cannot delete this cmt
	    		                        log("Cannot delete this CMT");
	    		                        req.setAttribute("unableDelete", "true");
	    		                    } else {
	    		                        //okay to delete this cmt
	    		                        try
	    		                        {
	    		                            // Trigger entries are removed only after the group
	    		                            // delete succeeds. If deleteGroup throws, the trigger
	    		                            // cleanup is skipped, the error is recorded, and the
	    		                            // list is still shown.
	    		                            deleteGroup(CHANNEL_CLASS, groupid);
	    		                            log("CMTDialogController.execute() Deleted CMT1");
	    		                            deleteFromContactApplicationTriggerConfig(groupid);
	    		                        }
	    		                        catch (Exception ex)
	    		                        {
	    		                            log("CMTDialogController.execute()-", ex);
	    		                            this.cmtDialogErrorOccurred = true;
	    		                            this.cmtDialogErrorMessage = this.getResourceBundle().getString("cmtdialog.error.genericwrite");
	    		                        }
	    		                    }
	    		                } else {
	    		                    //okay to delete this cmt
	    		                    try
	    		                    {
	    		                        deleteGroup(CHANNEL_CLASS, groupid);
	    		                        log("CMTDialogController.execute() Deleted CMT2");
	    		                        deleteFromContactApplicationTriggerConfig(groupid);
	    		                    }
	    		                    catch (Exception ex)
	    		                    {
	    		                        log("CMTDialogController.execute()-", ex);
	    		                        this.cmtDialogErrorOccurred = true;
	    		                        this.cmtDialogErrorMessage = this.getResourceBundle().getString("cmtdialog.error.genericwrite");
	    		                    }
	    		                }

	    		                // Runs whether the group was deleted, refused or failed, so the
	    		                // list always reflects the current state.
	    		                readGroupList(CHANNEL_CLASS, GROUP_TYPE);
	    		                setNextPage("cmtdialog_list.jsp");

	    		            }

	    		        }
	    		        else
	    		        {
	    		            log("Inside archive Request NOT EMPTY Block");
	    		            log("Performing '"+archiveReqVal+"'Operation");
	    		            errBean=new ErrorBean();
	    		            errBean.setErrorMessage(archiveReqVal);
	    		            req.setAttribute("errbean",errBean);
	    		            setNextPage("error.jsp");
	    		            // The mutex is released here without a return; nothing else in the
	    		            // branch follows, and the finally block runs next.
	    		            releaseClusterMutex(clusterMutexBean);
	    		        }
	    		    }
	    		}


	    		else if (requestType.equals("copy"))
	    		{
	    			// readGroup loads the source group into the configure page, and isCopy lets
	    			// that page see that it is filling a copy rather than editing.
	    			this.copy = true;
	    			String idString = getParameter("groupid");
	    			if (idString != null)
	    			{
	    				int groupId = Integer.parseInt(idString);
	    				readGroup(CHANNEL_CLASS, groupId);
	    				setNextPage("cmtdialog_configure.jsp");
	    			}
	    		}

	    		else if (requestType.equals("reload"))
	    		{
	    			String idString = getParameter("groupid");
	    			if (idString != null)
	    			{
	    				int groupId = Integer.parseInt(idString);
	    				try
	    				{
	    					// A failed reload is only logged; the list is still reloaded and
	    					// shown.
	    					reloadGroup(CHANNEL_CLASS, groupId);
	    				}
	    				catch (Exception ex)
	    				{
	    					log("CMTDialogController.execute()-", ex);
	    				}
	    				readGroupList(CHANNEL_CLASS, GROUP_TYPE);
	    				setNextPage("cmtdialog_list.jsp");
	    			}
	    		}
	    		else if (requestType.equals("reloadall"))
	    		{
	    			try
	    			{
	    				// As with a single reload, a failure is only logged and the list page is
	    				// still shown.
	    				reloadAllGroups(CHANNEL_CLASS, GROUP_TYPE);
	    			}
	    			catch (Exception ex)
	    			{
	    				log("CMTDialogController.execute()-", ex);
	    			}
	    			readGroupList(CHANNEL_CLASS, GROUP_TYPE);
	    			setNextPage("cmtdialog_list.jsp");
	    		}

	        }// end of try block
	        catch(ConfigNotFoundException cnfe)
	        {
	            // A ConfigNotFoundException from any branch lands here and creates a new group
	            // from the request's groupid, description and noofsessions. If those parameters
	            // are missing or non-numeric, the NumberFormatException leaves execute uncaught,
	            // though the finally block still runs.
	            int groupId = new Integer(getParameter("groupid")).intValue();
	            String groupDesc = getParameter("description");
	            int no_of_sessions = new Integer(getParameter("noofsessions")).intValue();
	            try
	            {
	                CMTDialogGroupConfig cmtdgf = new CMTDialogGroupConfig(groupId, no_of_sessions, groupDesc);
	                // Only IOException and ConfigException from the creation are caught; they are
	                // stored in the error fields with the same keys as the outer catches.
	                cmtdgf.create();
	            }
	            catch(IOException ioe)
	            {
	                this.cmtDialogErrorOccurred = true;
	                this.cmtDialogErrorMessage = this.getResourceBundle().getString("cmtdialog.error.IOE");
	                this.log("CMTDialogController.execute()-IO Error occured:"+ioe.getMessage(),ioe);
	                ioe.printStackTrace();
	            }
	            catch(ConfigException ce)
	            {
	                this.cmtDialogErrorOccurred = true;
	                this.cmtDialogErrorMessage = this.getResourceBundle().getString("cmtdialog.error.CE");
	                this.log("CMTDialogController.execute()-ConfigException occured:"+ce.getMessage(),ce);
	                ce.printStackTrace();
	            }

	        }
	        catch(ClassNotFoundException clznfe)
	        {
	            // Each checked exception maps to its own resource-bundle key, so the page can show
	            // a specific message.
	            this.cmtDialogErrorOccurred = true;
	            this.cmtDialogErrorMessage = this.getResourceBundle().getString("cmtdialog.error.classNFE");
	            this.log("CMTDialogController.execute()-ClassNotFoundException occured:"+clznfe.getMessage(),clznfe);
	            clznfe.printStackTrace();
	        }
	        catch(IOException ioe)
	        {
	            this.cmtDialogErrorOccurred = true;
	            this.cmtDialogErrorMessage = this.getResourceBundle().getString("cmtdialog.error.IOE");
	            this.log("CMTDialogController.execute()-IO Error occured:"+ioe.getMessage(),ioe);
	            ioe.printStackTrace();
	        }
	        catch(ConfigException ce)
	        {
	            this.cmtDialogErrorOccurred = true;
	            this.cmtDialogErrorMessage = this.getResourceBundle().getString("cmtdialog.error.CE");
	            this.log("CMTDialogController.execute()-ConfigException occured:"+ce.getMessage(),ce);
	            ce.printStackTrace();
	        }
	        catch(Exception e)
	        {
	            this.cmtDialogErrorOccurred = true;
	            this.cmtDialogErrorMessage = this.getResourceBundle().getString("cmtdialog.error.GEx");
	            this.log("CMTDialogController.execute() - Exception Error:"+e.getMessage(),e);
	            e.printStackTrace();
	            // Only the generic case is rethrown after recording. The other catches swallow the
	            // exception, so whatever next page was set before the failure, if any, is used.
	            throw e;
	        }finally{
	            // Runs on every exit from the try, including the early returns in the archive
	            // checks.
	            releaseClusterMutex(clusterMutexBean);
	        }

	    }

	    public boolean isCopy() {	return copy;	 }
	    /**
	     * Read by the page after execute; the message is null unless an error was recorded.
	     */
	    public boolean hasCMTDialogErrorOccurred()    {    return this.cmtDialogErrorOccurred ;    }
	    public String getCMTDialogErrorMessage()    {    return this.cmtDialogErrorMessage ;    }

	    /**
	     * Get GroupId greater than last group id
	     */
	    public int getNextAvailGroupId() {  return getNextAvailGroupId(CHANNEL_CLASS); }
	    /**
	     * sort method
	     */
	    private void sort()
	    {

	        // Both sort_by and sort_dir must be present, or equals throws NullPointerException.
	        String sortBy = null;
	        String sortDir = null;

	        sortBy = getParameter("sort_by");
	        sortDir = getParameter("sort_dir");

	        // sort_by 1 is group id, 2 is description and 3 is number of sessions. "down" gives
	        // ascending order and "up" gives descending. Any other pair leaves the list as loaded.
	        if ((sortBy.equals("1")) && (sortDir.equals("up")))
	        {
	            reverseGroupId();
	        }
	        else if ((sortBy.equals("1")) && (sortDir.equals("down")))
	        {
	            sortGroupId();
	        }
	        else if ((sortBy.equals("3")) && (sortDir.equals("up")))
	        {
	            reverseNoofSessions();
	        }
	        else if ((sortBy.equals("3")) && (sortDir.equals("down")))
	        {
	            sortNoofSessions();
	        }
	        else if ((sortBy.equals("2")) && (sortDir.equals("up")))
	        {
	            reverseDescription();
	        }
	        else if ((sortBy.equals("2")) && (sortDir.equals("down")))
	        {
	            sortDescription();
	        }
	    }

	    /**
	     * method for sorting group id
	     */
	    private void sortGroupId()
	    {
	        Collections.sort(getGroupList(), new Comparator()
	        {

	            public int compare(Object o1, Object o2)
	            {
	                GroupConfig d1 = (GroupConfig) o1;
	                GroupConfig d2 = (GroupConfig) o2;
	                // Compares with < and == instead of subtracting, so ids of opposite sign
	                // cannot overflow. For example, comparing 2 with 5 gives -1.
	                return d1.getId() < d2.getId() ? -1 : d1.getId() == d2.getId() ? 0 : 1;
	            }

	        });
	    }

	    private void reverseGroupId()
	    {
	        Collections.sort(getGroupList(), new Comparator()
	        {

	            public int compare(Object o1, Object o2)
	            {
	                GroupConfig d1 = (GroupConfig) o1;
	                GroupConfig d2 = (GroupConfig) o2;
	                return d1.getId() < d2.getId() ? -1 : d1.getId() == d2.getId() ? 0 : 1;
	            }

	        });
	        // Sorting ascending and then reversing gives descending order. Items with equal ids,
	        // kept in order by the stable sort, end up in reverse order.
	        Collections.reverse(getGroupList());
	    }

	    /**
	     * method for sorting description 
	     */
	    private void sortDescription()
	    {
	        Collections.sort(getGroupList(), new Comparator()
	        {

	            public int compare(Object o1, Object o2)
	            {
	                GroupConfig d1 = (GroupConfig) o1;
	                GroupConfig d2 = (GroupConfig) o2;
	                // Collator.getInstance uses the default locale, so descriptions are ordered by
	                // locale rules rather than by raw character codes.
	                return Collator.getInstance().compare(d1.getDescription(), d2.getDescription());
	            }
	        });

	    }

	    private void reverseDescription()
	    {
	        Collections.sort(getGroupList(), new Comparator()
	        {

	            public int compare(Object o1, Object o2)
	            {
	                GroupConfig d1 = (GroupConfig) o1;
	                GroupConfig d2 = (GroupConfig) o2;
	                return Collator.getInstance().compare(d1.getDescription(), d2.getDescription());
	            }
	        });
	        Collections.reverse(getGroupList());
	    }

	    /**
	     * method for sorting no of sessions
	     */
	    private void sortNoofSessions()
	    {

	        Collections.sort(getGroupList(), new Comparator()
	        {

	            public int compare(Object o1, Object o2)
	            {
	                GroupConfig d1 = (GroupConfig) o1;
	                GroupConfig d2 = (GroupConfig) o2;
	                // Orders by the group's channel count, which is the value writeCMTGroup passes
	                // to writeGroup as no_of_sessions.
	                return d1.getNumChannels() < d2.getNumChannels() ? -1 : d1.getNumChannels() == d2
	                        .getNumChannels() ? 0 : 1;
	            }

	        });
	    }

	    private void reverseNoofSessions()
	    {
	        Collections.sort(getGroupList(), new Comparator()
	        {

	            public int compare(Object o1, Object o2)
	            {
	                GroupConfig d1 = (GroupConfig) o1;
	                GroupConfig d2 = (GroupConfig) o2;
	                return d1.getNumChannels() < d2.getNumChannels() ? -1 : d1.getNumChannels() == d2
	                        .getNumChannels() ? 0 : 1;
	            }

	        });
	        // As with the other reverse helpers, this sorts ascending and then flips the list into
	        // descending order.
	        Collections.reverse(getGroupList());
	    }

	    /**
	     * Checks whether the configured string having special characters
	     * 
	     * @return true - if special characters are found otherwise false
	     */
	    private boolean isSpecialCharString(String inputString){

	        // The lookahead at the start of the input checks whether any of & ( ) \ { } : " ' , ?
	        // / * + < > | % occurs after it. "Sales/Support" matches; "Sales Support" does not.
	        String regExp = "^(?=.*[&()\\\\{}:\"',?/*+<>|%])";
	        Pattern pattern = Pattern.compile(regExp);
	        Matcher matcher = pattern.matcher(inputString);
	        if (matcher.find()) return true;
	        else return false;

	    }

	    /**
	     * Validates the request parameters and writes the group;
	     * returns true if the group was written
	     */
	    private boolean writeCMTGroup(int upds) throws ConfigNotFoundException,
	    ClassNotFoundException, IOException, ConfigException
	    {
	        int groupId = 0;
	        String groupDesc = "";
	        int no_of_sessions = 0;
	        this.log("CMTDialogController.writeCMTGroup() - Starting........................");
	        // Non-numeric groupid or noofsessions throw NumberFormatException before any check,
	        // and execute's generic catch records and rethrows it.
	        groupId = new Integer(getParameter("groupid")).intValue();
	        groupDesc = getParameter("description");
	        no_of_sessions = new Integer(getParameter("noofsessions")).intValue();
	        // The description is checked before the id, so a bad description is reported even when
	        // the id is also taken.
	        if(isSpecialCharString(groupDesc)){
	            this.cmtDialogErrorOccurred = true;
	            this.log("CMTDialogController.writeCMTGroup() - DSError:"+this.cmtDialogErrorMessage);
	            this.cmtDialogErrorMessage = this.getResourceBundle().getString("cmtdialog.error.invaliddescription");
	            return false;
	        }
	        this.log("CMTDialogController.writeCMTGroup() - group id:"+groupId+",group Desc:"+groupDesc+",no of sessions:"+no_of_sessions);
	        // Only a create (upds 0) rejects an existing id, and only for ids of 0 or more. For
	        // example, a create with id 3 when group 3 exists returns false with the groupid
	        // error.
	        if (groupId >= 0 && upds == 0 && checkGroupExists(CHANNEL_CLASS, groupId))
	        {
	            this.cmtDialogErrorOccurred = true;
	            this.cmtDialogErrorMessage = this.getResourceBundle().getString("cmtdialog.error.groupid");
	            this.log("CMTDialogController.writeCMTGroup() - DSError:"+this.cmtDialogErrorMessage);
	            return false;
	        }
	        else if (writeGroup(CHANNEL_CLASS, GROUP_TYPE, groupId, groupDesc, no_of_sessions,
	                null, upds ))
	            return true;
	        else
	        {
	            this.cmtDialogErrorOccurred = true;
	            this.cmtDialogErrorMessage = this.getResourceBundle().getString("cmtdialog.error.genericwrite");
	            this.log("CMTDialogController.writeCMTGroup() - DSError:"+this.cmtDialogErrorMessage);
	            return false;
	        }
	    }
	}
