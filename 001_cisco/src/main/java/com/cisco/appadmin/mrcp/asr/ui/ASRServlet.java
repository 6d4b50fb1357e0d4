/*
 * Supplies the ASR configuration pages with sorted list data and with checks that tell whether a
 * provider or server is still referenced. getListBean builds an ASRListBean for provider, server
 * or group records, fills in a default sort column and direction, and then calls one of the
 * private sort helpers. Each helper sorts the list in place with an ascending comparator; the up
 * variants then reverse the result. isProviderInUse and isServerInUse scan the full group and
 * server lists through static bean lookups and return true on the first reference they find. The
 * class declares no fields, so its methods share no state beyond what the beans themselves return.
 */
package com.cisco.appadmin.mrcp.asr.ui;

import com.cisco.appadmin.mrcp.asr.bean.ASRGroupBean;
import com.cisco.appadmin.mrcp.asr.bean.ASRListBean;
import com.cisco.appadmin.mrcp.asr.bean.ASRProviderBean;
import com.cisco.appadmin.mrcp.asr.bean.ASRServerBean;
import com.cisco.appadmin.mrcp.ui.MRCPServlet;
import com.cisco.appadmin.mrcp.util.MRCPAdminConstants;
import com.cisco.config.ConfigException;

import java.io.IOException;
import java.text.Collator;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/**
 * Base servlet for the ASR configuration pages; builds sorted list beans
 * and checks whether providers and servers are in use.
 */
public abstract class ASRServlet extends MRCPServlet implements MRCPAdminConstants {

    /**
     * Constructor
     * @param associatedJSP The JSP associated with this servlet
     */

    public ASRServlet(String associatedJSP) {
        super(associatedJSP);
    }

    /**
     * Names the resource bundle class that supplies the localized text for the ASR pages;
     * subclasses get this bundle rather than the one from MRCPServlet unless they override it
     * again.
     */
    @Override
    public String getResourceBundleClassName() {
        return "com.cisco.appadmin.text.resources.MrcpASRRB";
    }

    /**
     * This method returns the list bean (used to populate the list.jsp page) for a specified type (group, server, provider).
     * @param configType Type of config to get list of
     * @return A list bean to display in list.jsp
     * @throws ConfigException
     * @throws IOException
     * @throws ClassNotFoundException
     */

    public ASRListBean getListBean(String configType) throws ConfigException, IOException, ClassNotFoundException {
        // Passing null for both sort arguments makes the three-argument form fall back to column 1
        // sorted down, which gives ascending order on the first column.
        return getListBean(configType, null, null);
    }

    /** sortBy is left blank which will set column to sort by default (first column)
     * and sortDir is left blank which will sort the column in default direction (down)
     */
    public ASRListBean getListBean(String configType, String sortBy, String sortDir) throws ConfigException, IOException, ClassNotFoundException {
        log("ASRServlet.getListBean(): Generating list bean for " + configType + ", sortBy=" + sortBy + ", sortDir=" + sortDir);
        // The bean is created before any list is read, because each branch below fetches its list
        // from this bean; the same bean is returned whatever sorting happens.
        ASRListBean bean = new ASRListBean(configType);

        // Null and empty values are treated alike. For example, sortBy "" with sortDir "up"
        // becomes column 1 up, which is a reversed sort of the first column.
        if (null == sortBy || "".equals(sortBy)) {
            sortBy = "1";
        }
        if (null == sortDir || "".equals(sortDir)) {
            sortDir = "down";
        }
        // Any configType other than provider or server falls through to the group branch. Within a
        // branch, a sortBy and sortDir pair that matches none of the cases leaves the list in the
        // order the getter returned it. This happens for server column 3 and for any direction
        // other than up or down.
        List list = null;
        if (configType.equals("provider")) {
            // Provider columns: 1 is the name, 2 is the license count and 3 is the status.
            list = bean.getAllASRProviderBeans();
            if (sortBy.equals("1") && sortDir.equals("down")) {
                sortProviderByProviderName(list);
            } else if (sortBy.equals("1") && sortDir.equals("up")) {
                reverseProviderByProviderName(list);
            } else if (sortBy.equals("2") && sortDir.equals("down")) {
                sortProviderByNumLicenses(list);
            } else if (sortBy.equals("2") && sortDir.equals("up")) {
                reverseProviderByNumLicenses(list);
            } else if (sortBy.equals("3") && sortDir.equals("down")) {
                sortProviderByStatusDescription(list);
            } else if (sortBy.equals("3") && sortDir.equals("up")) {
                reverseProviderByStatusDescription(list);
            }
        } else if (configType.equals("server")) {
            // Server columns that have a sort: 1 is the name, 2 is the port and 4 is the status.
            list = bean.getAllASRServerBeans();
            if (sortBy.equals("1") && sortDir.equals("down")) {
                sortServerByServerName(list);
            } else if (sortBy.equals("1") && sortDir.equals("up")) {
                reverseServerByServerName(list);
            } else if (sortBy.equals("2") && sortDir.equals("down")) {
                sortServerByPort(list);
            } else if (sortBy.equals("2") && sortDir.equals("up")) {
                reverseServerByPort(list);
            } else if (sortBy.equals("4") && sortDir.equals("down")) {
                sortServerByStatusDescription(list);
            } else if (sortBy.equals("4") && sortDir.equals("up")) {
                reverseServerByStatusDescription(list);
            }
        } else {
            // Group columns: 1 is the id, 2 is the description, 3 is the provider name and 4 is
            // the count from getNumChannels.
            list = bean.getAllASRGroupBeans();
            if (sortBy.equals("1") && sortDir.equals("down")) {
                sortGroupByGroupId(list);
            } else if (sortBy.equals("1") && sortDir.equals("up")) {
                reverseGroupByGroupId(list);
            } else if (sortBy.equals("2") && sortDir.equals("down")) {
                sortGroupByDescription(list);
            } else if (sortBy.equals("2") && sortDir.equals("up")) {
                reverseGroupByDescription(list);
            } else if (sortBy.equals("3") && sortDir.equals("down")) {
                sortGroupByProviderName(list);
            } else if (sortBy.equals("3") && sortDir.equals("up")) {
                reverseGroupByProviderName(list);
            } else if (sortBy.equals("4") && sortDir.equals("down")) {
                sortGroupByNumSessions(list);
            } else if (sortBy.equals("4") && sortDir.equals("up")) {
                reverseGroupByNumSessions(list);
            }
        }
        // Only the bean is returned. The local list was sorted in place and is not passed back on
        // its own.
        return bean;
    }


    /** Checks ASR groups and servers whether provider is in use.
     */
    public boolean isProviderInUse(String providerName) {
        // Groups are checked before servers, and the method returns at the first match, so a
        // provider used by both is logged as in use by a group. A null providerName never matches,
        // because equals with a null argument is false, so the result is then false.
        log("ASRServlet.isProviderInUse(): Checking if Provider " + providerName + " + is in use");

        // First step. Iterate through groups, and if providerName is referenced, it is in use.
        List groups = ASRGroupBean.getAllASRGroupBeans();
        Iterator it = groups.iterator();
        while (it.hasNext()) {
            ASRGroupBean group = (ASRGroupBean)it.next();
            // Only an exact equals match counts. The collator used for sorting plays no part here.
            if (group.getProviderName().equals(providerName)) {
                log("ASRServlet.isProviderInUse(): Provider in use by group " + group);
                return true;
            }
        }

        // Second step. If it is still not in use, check to see if it being used by a server.
        List servers = ASRServerBean.getAllASRServerBeans();
        Iterator it1 = servers.iterator();
        while (it1.hasNext()) {
            ASRServerBean server = (ASRServerBean)it1.next();
            if (server.getProviderName().equals(providerName)) {
                log("ASRServlet.isProviderInUse(): Provider in use by server " + server);
                return true;
            }
        }

        log("ASRServlet.isProviderInUse(): Provider was not in use");
        return false;
    }

    public boolean isServerInUse(String serverName) {
        // A server counts as in use only through its provider: the result is true when some group
        // names the same provider that the server has. Group references to the server name itself
        // are not checked. Example: server S has provider P and one group has provider P, so the
        // result is true and the server is reported as in use.
        log("ASRServlet.isServerInUse(): Checking if Server " + serverName + " + is in use");

        // Starts empty so the group scan below still runs when the lookup returns null; in that
        // case each group's provider name is compared against this initial value.
        String aCorrespondingProvider="";
        ASRServerBean server = null;


        server = ASRServerBean.getASRServerBean(serverName);
        // A null result means no server with this name was found. The provider keeps its initial
        // value and no error is raised.
        if(server != null){
            aCorrespondingProvider = server.getProviderName();
            log("The corresponding provider for the server selected to delete is "+aCorrespondingProvider);
        }

        // Check to see if it being used by a group.
        List groups = ASRGroupBean.getAllASRGroupBeans();
        Iterator it = groups.iterator();
        while (it.hasNext()) {
            ASRGroupBean group = (ASRGroupBean)it.next();
            // Returns at the first group that shares the provider. If no group shares it, all
            // groups are visited before the method falls through to false.
            if (group.getProviderName().equals(aCorrespondingProvider)) {
                log("ASRServlet.isServerInUse(): Provider in use by group and hence the corresponding sever is indirectly in use and we cannot delete the server");
                return true;
            }
        }

        log("ASRServlet.isServerInUse(): serverName was not in use by any grp");
        return false;
    }


    /** ProviderBean sorting methods
     */
    private void sortProviderByProviderName(List list) {
        log("ASRServlet.sortProviderByProviderName(): Sorting....");
        // Collator.getInstance compares by the default locale's collation rules rather than by raw
        // character codes. For example, in many locales "apple" and "Apple" end up next to each
        // other instead of every capitalized name sorting first.
        Collections.sort(list, new Comparator() {
            public int compare(Object o1, Object o2) {
                ASRProviderBean d1 = (ASRProviderBean)o1;
                ASRProviderBean d2 = (ASRProviderBean)o2;
                return Collator.getInstance().compare(d1.getProviderName(), d2.getProviderName());
            }
        });
    }

    private void reverseProviderByProviderName(List list) {
        log("ASRServlet.reverseProviderByProviderName(): Sorting....");
        // The up direction sorts ascending with the same comparator and then reverses the list.
        // Names B, A, C first become A, B, C and then C, B, A.
        Collections.sort(list, new Comparator() {
            public int compare(Object o1, Object o2) {
                ASRProviderBean d1 = (ASRProviderBean)o1;
                ASRProviderBean d2 = (ASRProviderBean)o2;
                return Collator.getInstance().compare(d1.getProviderName(), d2.getProviderName());
            }
        });
        // Collections.sort is stable, so equal keys keep their input order during the ascending
        // pass; this reversal then flips the order of those equal keys as well.
        Collections.reverse(list);
    }

    private void sortProviderByNumLicenses(List list) {
        log("ASRServlet.sortProviderByNumLicenses(): Sorting....");
        Collections.sort(list, new Comparator() {
            public int compare(Object o1, Object o2) {
                ASRProviderBean d1 = (ASRProviderBean)o1;
                ASRProviderBean d2 = (ASRProviderBean)o2;
                // Returns -1, 0 or 1 from direct comparisons instead of subtracting, so no
                // overflow can flip the sign of the result. Example: 5 against 2 gives 1, so 2 is
                // placed before 5.
                return (d1.getNumLicenses() < d2.getNumLicenses() ? -1 : (d1.getNumLicenses() == d2.getNumLicenses() ? 0 : 1));
            }
        });
    }

    private void reverseProviderByNumLicenses(List list) {
        log("ASRServlet.reverseProviderByNumLicenses(): Sorting....");
        Collections.sort(list, new Comparator() {
            public int compare(Object o1, Object o2) {
                ASRProviderBean d1 = (ASRProviderBean)o1;
                ASRProviderBean d2 = (ASRProviderBean)o2;
                return (d1.getNumLicenses() < d2.getNumLicenses() ? -1 : (d1.getNumLicenses() == d2.getNumLicenses() ? 0 : 1));
            }
        });
        // Reversing the ascending result puts the largest count first: 2, 5, 9 becomes 9, 5, 2.
        Collections.reverse(list);
    }

    private void sortProviderByStatusDescription(List list) {
        log("ASRServlet.sortProviderByStatusDescription(): Sorting....");
        Collections.sort(list, new Comparator() {
            public int compare(Object o1, Object o2) {
                ASRProviderBean d1 = (ASRProviderBean)o1;
                ASRProviderBean d2 = (ASRProviderBean)o2;
                // Orders by the numeric value of getStatus, not by any description text, so the
                // order follows the status codes themselves.
                return (d1.getStatus() < d2.getStatus() ? -1 : (d1.getStatus() == d2.getStatus() ? 0 : 1));
            }
        });
    }

    private void reverseProviderByStatusDescription(List list) {
        log("ASRServlet.reverseProviderByStatusDescription(): Sorting....");
        Collections.sort(list, new Comparator() {
            public int compare(Object o1, Object o2) {
                ASRProviderBean d1 = (ASRProviderBean)o1;
                ASRProviderBean d2 = (ASRProviderBean)o2;
                return (d1.getStatus() < d2.getStatus() ? -1 : (d1.getStatus() == d2.getStatus() ? 0 : 1));
            }
        });
        // Highest status value first after the reversal.
        Collections.reverse(list);
    }



    /** ServerBean sorting methods
     */
    private void sortServerByServerName(List list) {
        log("ASRServlet.sortServerByServerName(): Sorting....");
        Collections.sort(list, new Comparator() {
            public int compare(Object o1, Object o2) {
                ASRServerBean d1 = (ASRServerBean)o1;
                ASRServerBean d2 = (ASRServerBean)o2;
                // Server names use the same locale collation as provider names, so both lists
                // order names by the same rules.
                return Collator.getInstance().compare(d1.getServerName(), d2.getServerName());
            }
        });
    }

    private void reverseServerByServerName(List list) {
        log("ASRServlet.reverseServerByServerName(): Sorting....");
        Collections.sort(list, new Comparator() {
            public int compare(Object o1, Object o2) {
                ASRServerBean d1 = (ASRServerBean)o1;
                ASRServerBean d2 = (ASRServerBean)o2;
                return Collator.getInstance().compare(d1.getServerName(), d2.getServerName());
            }
        });
        Collections.reverse(list);
    }

    private void sortServerByPort(List list) {
        log("ASRServlet.sortServerByPort(): Sorting....");
        Collections.sort(list, new Comparator() {
            public int compare(Object o1, Object o2) {
                ASRServerBean d1 = (ASRServerBean)o1;
                ASRServerBean d2 = (ASRServerBean)o2;
                // Ports 8080, 554, 554 sort to 554, 554, 8080, and the two equal ports keep the
                // order they had in the input.
                return (d1.getPort() < d2.getPort() ? -1 : (d1.getPort() == d2.getPort() ? 0 : 1));
            }
        });
    }

    private void reverseServerByPort(List list) {
        log("ASRServlet.reverseServerByPort(): Sorting....");
        Collections.sort(list, new Comparator() {
            public int compare(Object o1, Object o2) {
                ASRServerBean d1 = (ASRServerBean)o1;
                ASRServerBean d2 = (ASRServerBean)o2;
                return (d1.getPort() < d2.getPort() ? -1 : (d1.getPort() == d2.getPort() ? 0 : 1));
            }
        });
        // Reversal gives the highest port first, and equal ports come out in the opposite of their
        // input order.
        Collections.reverse(list);
    }

    private void sortServerByStatusDescription(List list) {
        log("ASRServlet.sortServerByStatusDescription(): Sorting....");
        Collections.sort(list, new Comparator() {
            public int compare(Object o1, Object o2) {
                ASRServerBean d1 = (ASRServerBean)o1;
                ASRServerBean d2 = (ASRServerBean)o2;
                // The key is the numeric status value, compared the same way as for providers.
                return (d1.getStatus() < d2.getStatus() ? -1 : (d1.getStatus() == d2.getStatus() ? 0 : 1));
            }
        });
    }

    private void reverseServerByStatusDescription(List list) {
        log("ASRServlet.reverseServerByStatusDescription(): Sorting....");
        Collections.sort(list, new Comparator() {
            public int compare(Object o1, Object o2) {
                ASRServerBean d1 = (ASRServerBean)o1;
                ASRServerBean d2 = (ASRServerBean)o2;
                return (d1.getStatus() < d2.getStatus() ? -1 : (d1.getStatus() == d2.getStatus() ? 0 : 1));
            }
        });
        Collections.reverse(list);
    }



    /** GroupBean sorting methods
     */
    private void sortGroupByGroupId(List list) {
        log("ASRServlet.sortGroupByGroupId(): Sorting....");
        Collections.sort(list, new Comparator() {
            public int compare(Object o1, Object o2) {
                ASRGroupBean d1 = (ASRGroupBean)o1;
                ASRGroupBean d2 = (ASRGroupBean)o2;
                // Group ids are compared as numbers, so id 10 sorts after id 9. A string
                // comparison would put "10" before "9".
                return (d1.getId() < d2.getId() ? -1 : (d1.getId() == d2.getId() ? 0 : 1));
            }
        });
    }

    private void reverseGroupByGroupId(List list) {
        log("ASRServlet.reverseGroupByGroupId(): Sorting....");
        Collections.sort(list, new Comparator() {
            public int compare(Object o1, Object o2) {
                ASRGroupBean d1 = (ASRGroupBean)o1;
                ASRGroupBean d2 = (ASRGroupBean)o2;
                return (d1.getId() < d2.getId() ? -1 : (d1.getId() == d2.getId() ? 0 : 1));
            }
        });
        // Largest id first after the reversal.
        Collections.reverse(list);
    }

    private void sortGroupByDescription(List list) {
        log("ASRServlet.sortGroupByDescription(): Sorting....");
        Collections.sort(list, new Comparator() {
            public int compare(Object o1, Object o2) {
                ASRGroupBean d1 = (ASRGroupBean)o1;
                ASRGroupBean d2 = (ASRGroupBean)o2;
                // Descriptions are compared with the locale collator, the same way as names.
                return Collator.getInstance().compare(d1.getDescription(), d2.getDescription());
            }
        });
    }

    private void reverseGroupByDescription(List list) {
        log("ASRServlet.reverseGroupByDescription(): Sorting....");
        Collections.sort(list, new Comparator() {
            public int compare(Object o1, Object o2) {
                ASRGroupBean d1 = (ASRGroupBean)o1;
                ASRGroupBean d2 = (ASRGroupBean)o2;
                return Collator.getInstance().compare(d1.getDescription(), d2.getDescription());
            }
        });
        // Reverses the collated description order.
        Collections.reverse(list);
    }

    private void sortGroupByProviderName(List list) {
        log("ASRServlet.sortGroupByProviderName(): Sorting....");
        Collections.sort(list, new Comparator() {
            public int compare(Object o1, Object o2) {
                ASRGroupBean d1 = (ASRGroupBean)o1;
                ASRGroupBean d2 = (ASRGroupBean)o2;
                // Group provider names use the same collation as the provider list, so a provider
                // appears in matching relative order on both pages.
                return Collator.getInstance().compare(d1.getProviderName(), d2.getProviderName());
            }
        });
    }

    private void reverseGroupByProviderName(List list) {
        log("ASRServlet.reverseGroupByProviderName(): Sorting....");
        Collections.sort(list, new Comparator() {
            public int compare(Object o1, Object o2) {
                ASRGroupBean d1 = (ASRGroupBean)o1;
                ASRGroupBean d2 = (ASRGroupBean)o2;
                return Collator.getInstance().compare(d1.getProviderName(), d2.getProviderName());
            }
        });
        // Reverses the collated provider-name order.
        Collections.reverse(list);
    }

    private void sortGroupByNumSessions(List list) {
        log("ASRServlet.sortGroupByNumSessions(): Sorting....");
        Collections.sort(list, new Comparator() {
            public int compare(Object o1, Object o2) {
                ASRGroupBean d1 = (ASRGroupBean)o1;
                ASRGroupBean d2 = (ASRGroupBean)o2;
                // The key is the count from getNumChannels, compared without subtraction: 4
                // against 4 gives 0, so those two groups keep their input order.
                return (d1.getNumChannels() < d2.getNumChannels() ? -1 : (d1.getNumChannels() == d2.getNumChannels() ? 0 : 1));
            }
        });
    }

    private void reverseGroupByNumSessions(List list) {
        log("ASRServlet.reverseGroupByNumSessions(): Sorting....");
        Collections.sort(list, new Comparator() {
            public int compare(Object o1, Object o2) {
                ASRGroupBean d1 = (ASRGroupBean)o1;
                ASRGroupBean d2 = (ASRGroupBean)o2;
                return (d1.getNumChannels() < d2.getNumChannels() ? -1 : (d1.getNumChannels() == d2.getNumChannels() ? 0 : 1));
            }
        });
        // Largest channel count first after the reversal, and groups with equal counts come out in
        // the opposite of their input order.
        Collections.reverse(list);
    }
}
