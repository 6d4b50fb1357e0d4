/*
 * Serves the admin page and its Ajax calls for restoring historical report files on every cluster
 * node. execute dispatches on the request type: a plain view or a cancel builds the page bean
 * through initFileRestore, which asks each node's remote restore handle whether a restore is
 * possible. A restore request starts the restore on each node and writes a plain-text status, and
 * a fetch_results call reports progress. The two Ajax paths share state through the HTTP session
 * keys "result", "NodeObject", "NodeID" and "NodeCount". The restore request writes those keys, so
 * progress can only be reported after a restore request has run in the same session.
 */
package com.cisco.appadmin.hr.ui;

import com.cisco.appadmin.bean.ErrorBean;
import com.cisco.appadmin.bean.LocaleBean;
import com.cisco.appadmin.hr.bean.HrFileRestoreDataBean;
import com.cisco.appadmin.hr.util.HrFileRestoreConstants;
import com.cisco.appadmin.ui.AppAdminBaseServlet;
import com.cisco.appadmin.ui.ExecuteResult;
import com.cisco.appadmin.util.AppAdminUtil;
import com.cisco.cluster.Cluster;
import com.cisco.cluster.ClusterContext;
import com.cisco.cluster.Node;
import com.cisco.cluster.Service;
import com.cisco.wfframework.engine.core.RMIRemoteDatabaseRestore;

import java.util.Iterator;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * This class supplies only the bundle name and the execute dispatch, and relies on the base
 * servlet for getRequestType and log.
 */
public class HrFileRestoreServlet extends AppAdminBaseServlet
											implements  HrFileRestoreConstants
{
    /** Returns the name of the ResourceBundle class.
    *
    * @return ResourceBundle class name.
    */
    @Override
	public String getResourceBundleClassName()
    {
        // The base servlet loads this page's localized text from this bundle class name.
        return "com.cisco.appadmin.text.resources.HrFileRestoreRB";
    }


    /**
     * This method executes the HR File Restore operation and returns the bean
     * to the HR File Restore page and enables the required functionality on
     * the page
	 *
     * @param req The HttpServletRequest object.
     * @param res The HttpServletResponse object.
     * @param localeBean A reference to the LocaleBean, needed for internationalization.
     * @exception Exception if problems occur during the execute.
     * @return ExecuteResult object which contains a reference to the next page to display and
     *         the Data Bean which contains the beans to display on the next page.
     */
	@Override
	public ExecuteResult execute(HttpServletRequest req, HttpServletResponse res,
		LocaleBean localeBean) throws Exception
	{
        // Get the action.
        String requestType = getRequestType(req);
        // Stays null when a non-view request type matches no branch, and execute then returns
        // null.
        ExecuteResult result = null;

        // Exceptions that the inner handlers do not catch are logged and rethrown by the outer
        // catch.
        try
		{
            // These diagnostics read the action parameter several times but do not affect which
            // branch runs.
            log("HrFileRestoreServlet.execute() - printing action and request values");
            log("HrFileRestoreServlet.execute() - action" + req.getParameter("action"));
            log("HrFileRestoreServlet.execute() - requestType" + requestType);
            log("HrFileRestoreServlet.execute() - comparison" + (req.getParameter("action") == null));
            log("HrFileRestoreServlet.execute() - condition" + ( req.getParameter("action") != null && req.getParameter("action").equals("fetch_results")));

            // Handle every request other than viewing the HR File Restore page.
            if (requestType != null && !requestType.equals("hr.filerestore"))
			{
                // Init Restore operation files and return results.
	        	if (requestType.equals("hr.filerestore.restore") && req.getParameter("action") == null)
				{

	        		// This branch is taken only when no action parameter is sent, so a poll
	        		// carrying action=fetch_results falls through to the next branch.
	        		log("HrFileRestoreServlet.execute() - Restore request");

	 			result = new ExecuteResult();

				// getSession() creates a session when none exists, so the progress keys always
				// have a session to live in.
				HttpSession session = req.getSession();

	        	if(session != null)
	    		{
	    			// Every write to the "result" key synchronizes on the session, which orders it
	    			// against the other such writes from the same session.
	    			synchronized (session)
	    			{
	    				log("HrFileRestoreServletServlet.execute() - setting result attr to new arraylist");

	    				// "INITIAL" marks a restore as running, and the poll treats every value
	    				// except "DONE" as a request for progress.
	    				session.setAttribute("result", "INITIAL");
	    			}
	    		}


	        	try
				{
	        		// A non-empty archive request value means another operation is active, so its
	        		// text is sent back as the Ajax reply and no node is restored.
	        		String archiveReqVal=AppAdminUtil.getArchiveRequestValue();

		            if( archiveReqVal.length()>0)
		            {
		            		 log("Inside archive Request NOT EMPTY Block");
		        		     log("Performing '"+archiveReqVal +"'Operation");
		        		     String status = archiveReqVal;
                             res.getWriter().write(status);
		        		     // Marks the result as an Ajax reply whose body is already written,
		        		     // and no next page is set.
		        		     result.setAjaxFlag(true);
		        		     return result;
		            }
		            else
		            {
		        		     res.setContentType("text/xml");

		        		     ClusterContext context=null;
		        		     Service localService=null;

		        		     Cluster cluster = Cluster.getCluster();
		        		     // The node count is kept in the session so the poll can choose
		        		     // between the single-node and per-node progress messages.
		        		     int nodes_in_cluster = cluster.getNodeCount();
		        		     session.setAttribute("NodeCount",nodes_in_cluster);
		        		     // For each node, the restore handle is fetched from the engine
		        		     // service's context, using the restore class's fully qualified name
		        		     // as the key.
		        		     Iterator  nodes = cluster.getNodes();
		        		     while(nodes.hasNext())
		        		     {
		        		             Node id = (Node)nodes.next();
		        		             log("HA Iterator: " + id);

		        		            localService=(Service) id.getService("Cisco Unified CCX Engine");
		        		             context=(ClusterContext)localService.getContext();

		        		             RMIRemoteDatabaseRestore restore_obj=(RMIRemoteDatabaseRestore)context.get("com.cisco.wfframework.engine.core.RMIRemoteDatabaseRestore");
		        		             log("RMI RemoteDatabaseRestore reference is: " + restore_obj );
		        		             // These keys are overwritten on each pass, so after the loop
		        		             // they hold the handle and id of the last node the iterator
		        		             // returned, and polls report only that node.
		        		             session.setAttribute("NodeObject",restore_obj);

		        		             int nodeid = id.getId();
		        		             session.setAttribute("NodeID",nodeid);

		        		            // Restores are triggered one node at a time in iterator order;
		        		            // a failure on any node jumps to the catch, and later nodes
		        		            // are not restored.
		        		            restore_obj.restore();

		        		     }

		            }
				}
					catch (Exception ex)
					{
					            log(" Exception in HrFileRestore Execute:"+ ex.getMessage());
								if(session != null)
								{
									synchronized (session)
									{
										// "DONE" lets the next poll clear the key and stop asking
										// for progress.
										session.setAttribute("result", "DONE");
									}
								}
								// The client receives the literal "Exception" as the reply to the
								// restore call.
								String status = "Exception";

					            log("HrFileRestoreServlet.execute() - Restore Result: " + status);


					            res.getWriter().write(status);
				        		result.setAjaxFlag(true);

					            log("HrFileRestoreServlet.execute() - Exception in restore redirecting to Jsp");

					            return result;

	        		}

	        	// Achieved completion status
        		String status = "Completed";

        		log("HrFileRestoreServlet.execute() - Restore Result: " + status);


        		res.getWriter().write(status);
        		result.setAjaxFlag(true);

        		log("HrFileRestoreServlet.execute() - Restore is completed redirecting to Jsp");

        		return result;
	        	} // End restore request

	        	// Response for an Ajax call to fetch intermediate restore progress
	        	else if ( req.getParameter("action") != null && req.getParameter("action").equals("fetch_results") )
	        	{


	        		// Ajax polling branch: it reads the shared session keys and writes a one-line
	        		// progress message.
	        		log("HrFileRestoreServlet.execute() - Sending response for an Ajax call to fetch intermediate restore progress ");


	        		result = new ExecuteResult();

					HttpSession session = req.getSession();
						    if (session != null)
						    {

                               // A null value means no restore has started in this session or a
                               // finished one was already cleared, and the client is sent the
                               // initial progress text.
                               String restore_result =  (String)session.getAttribute("result");
                               log("HrFileRestoreServlet.execute() - result " + restore_result );

						       if( restore_result != null)
						       {
						           log("HrFileRestoreServlet.execute() - Sending response for an Ajax call - restore_result " + restore_result);

							       if( restore_result.equals("DONE") )
							       {
						                log("HrFileRestoreServlet.execute() - Process Done");
						    			// After removal, later polls fall into the null branch and
						    			// receive the initial progress message.
						    			session.removeAttribute("result"); // no need to maintain status

						    			String status = "";

						    			if( result != null )
						    			{
						    				status = "An expection occured while trying to restore HR files";
						    			}
						    			res.getWriter().write(status);

						    			log("HrFileRestoreServlet.execute returning the string " + restore_result);
						    		    }
						    		    else
						    		    {

						    			log("HrFileRestoreServlet.execute() - fetch_results " + restore_result);

						    			// Get percentage complete and send back to browser
						    		        try
								        {
								    	 	    // All three keys must be present; if any is missing,
								    	 	    // nothing is written and the reply body stays empty.
								    	 	    if( (session.getAttribute("NodeObject")!= null)&& (session.getAttribute("NodeID")!= null) && (session.getAttribute("NodeCount")!= null))
								    	 	    {

									    	             log("HrFileRestoreServlet.execute() - inside not null ");

									    	             RMIRemoteDatabaseRestore nodeObject  = (RMIRemoteDatabaseRestore)session.getAttribute("NodeObject");
									    	             log("HrFileRestoreServlet.execute() - node Object" + nodeObject);
									    	             // The node id and count were stored as autoboxed
									    	             // Integer values, so these casts unbox them back to
									    	             // int.
									    	             int nodeID =(Integer) session.getAttribute("NodeID");
									    	             log("HrFileRestoreServlet.execute() - nodeID" + nodeID );


									    	             int nodes_in_cluster =(Integer)session.getAttribute("NodeCount");
									    	             log("HrFileRestoreServlet.execute() - nodeCount" + nodes_in_cluster);


									    	             // The progress value is read from the remote handle
									    	             // of the last node started and shown as a
									    	             // percentage.
									    	             int progress=nodeObject.getProgress();
									    	             log("HrFileRestoreServlet.execute() - progress" + progress);



									    	             // Send response to update the progress bar in the browser
									    	             if( nodes_in_cluster == 1 )
									    	             {
										    	          log("HrFileRestoreServlet.execute() - node in cluster is 1");
										    	          res.getWriter().write("File Restore in progress...."+ progress +"% Completed");
									    	             }
									    	             else
									    	             {
										    	         	  // With two nodes, a progress of 40 and a node id of
										    	         	  // 3, the reply is "File Restore in progress....40%
										    	         	  // Completed for Node 3".
										    	         	  if( nodes_in_cluster == 2 )
										    	         	  {

											    	         log("HrFileRestoreServlet.execute() - node in cluster is 2");
											    		     res.getWriter().write("File Restore in progress...."+ progress +"% Completed" +" for Node "+nodeID);
										    	         	  }
										    	         	  else
										    	         	  {
											    	           	 // Any other node count
											    	         	 log("HrFileRestoreServlet.execute() - node in cluster is neither 1 nor 2");

											    	         	 // Any count other than 1 or 2 gets the same text as
											    	         	 // the single-node case.
											    	         	 res.getWriter().write("File Restore in progress...."+ progress +"% Completed");
										    	         	  }
									    	            }

								    	 	    }
								    		    }
								    		    catch( Exception e)
								    		    {
													// A failure while reading progress sets "DONE", so
													// the following poll clears the key and ends the
													// cycle.
													if(session != null)
													{
														synchronized (session)
														{
															session.setAttribute("result", "DONE");
														}
													}
								        		    log(" Exception in HrFileRestore Execute:"+ e.getMessage());
								        		    // Send response to update the progress bar in the browser
							        		        log("HrFileRestoreServlet.execute() - Process Done");
								                    res.getWriter().write("Exception while retrieving Restore progress");
								        		    log("HrFileRestoreServlet returning the string " + result);
								    		    }
						    		    }
						        }
						       else
						       {
						           	   //Send response to initalize the progress bar in the browser
						    	      res.getWriter().write("File Restore in progress....");
						       }
					    }
        		// result is non-null here because it was created at the start of this branch.
        		result.setAjaxFlag(true);

        		return result;
	        	}

	        	else if ( requestType.equals("hr.filerestore.cancel") )
	        	{
	        		log("HrFileRestoreServlet.execute() - Cancel");

		            // Cancel rebuilds the page exactly like a fresh view; nothing in this method
		            // stops a restore.
		            result = initFileRestore();
		            result.setNextPage("hr_filerestore.jsp");

		            return result;
	        	} // End Cancel Restore
	        	else
	        	{
	        		// An unrecognized request type only logs, and the method returns null.
	        		log("HrFileRestoreServlet.execute() - request is coming in else action");
	        	}
        		return result;

        	} //end if request Type

            // By default display the HR File Restore page.
            log("HrFileRestoreServlet.execute() - View request");

            // Reached for a null request type or "hr.filerestore", and shows the page with the
            // per-node restore check.
            result = initFileRestore();
            result.setNextPage("hr_filerestore.jsp");

        	}
        catch (Exception ex)
        {
            log("HrFileRestoreServlet.execute() - ERROR - " + ex.getMessage(), ex);

            throw ex;
        }
		return result;
	}




    /**
     * Builds the page bean by asking every node's restore handle whether restore files exist, and
     * records an ErrorBean if the lookup or the check fails.
     */
    private ExecuteResult initFileRestore() throws Exception
    {
        ExecuteResult result = new ExecuteResult();
        HrFileRestoreDataBean hrFileRestoreDataBean = new HrFileRestoreDataBean();
        // status starts false and ORs in each node's filecheck result, so it is true if any node
        // can restore; for example, nodes answering false then true give true.
        boolean status = false;
        // The page always starts with a percentage of 0.
        int percentage = 0;

        try
		{
            log("HrFileRestoreServlet.initHrFileRestore() - Starts");

            ClusterContext context=null;
            Service localService=null;

            Cluster cluster = Cluster.getCluster();

            Iterator  nodes = cluster.getNodes();
            while(nodes.hasNext())
            {
                Node id = (Node)nodes.next();
                log("HA Iterator: " + id);
                // Same service-context lookup as the restore branch, here used only to call
                // filecheck.
                localService=(Service) id.getService("Cisco Unified CCX Engine");
                context=(ClusterContext)localService.getContext();
     	        RMIRemoteDatabaseRestore restore_obj=(RMIRemoteDatabaseRestore)context.get("com.cisco.wfframework.engine.core.RMIRemoteDatabaseRestore");
     	        log("RMIRemoteDatabaseRestore reference is: " + restore_obj );


     	        boolean isRestorePossible = restore_obj.filecheck();
     	        log("isRestorePossible: "+isRestorePossible);
                status = status || isRestorePossible;
     	        log("status is (loop) : " + status);
            }

 	        log("status is (after loop) : " + status);

            // Init Restore operation with the necessary info.
	        hrFileRestoreDataBean = new HrFileRestoreDataBean(status, percentage);

            log("HrFileRestoreServlet.initHrFileRestore() - finish");
		}
        catch (Exception ex)
        {
            log("HrFileRestoreServlet.initHrFileRestore() - exception");
            log(ex.getMessage());

            // The page is flagged as failed, but the bean keeps the status gathered before the
            // exception; if the first node answered true and the second threw, status is true.
            ErrorBean ebean = new ErrorBean();
            ebean.setErrorOccurred(true);

            result.setErrorBean(ebean);

            hrFileRestoreDataBean = new HrFileRestoreDataBean(status,percentage);
        }
        // The data bean is always attached, so the page has a bean to render even after an error.
        result.setDataBean(hrFileRestoreDataBean);
        return result;
    }
}
