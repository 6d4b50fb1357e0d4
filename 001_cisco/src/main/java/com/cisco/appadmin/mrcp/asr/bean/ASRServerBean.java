package com.cisco.appadmin.mrcp.asr.bean;

import com.cisco.appadmin.mrcp.bean.MRCPDataBean;
import com.cisco.appadmin.mrcp.util.ComparableLocale;
import com.cisco.appadmin.mrcp.util.MRCPUtil;
import com.cisco.appadmin.util.AppAdminUtil;
import com.cisco.config.Config;
import com.cisco.config.ConfigNotFoundException;
import com.cisco.crs.cluster.config.ClusterSpecificConfig;
import com.cisco.crs.mrcp.asr.MRCPASRDialogGroupConfig;
import com.cisco.crs.mrcp.asr.MRCPASRProviderConfig;
import com.cisco.crs.mrcp.asr.MRCPASRServerConfig;
import com.cisco.locale.AppLocale;
import com.cisco.text.LocaleFormat;
import com.cisco.wf.mrcp.MRCPException;
import com.cisco.wf.mrcp.config.MRCPAdminClient;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TreeSet;

/**
 * The server bean is used to keep the current status of a MRCP ASR server.
 * 
 */
public class ASRServerBean implements MRCPDataBean {

    private static MRCPAdminClient adminClient = null;
    static {
        try {
            // If the client cannot be created, adminClient stays null and the failure is only
            // logged.
            adminClient = new MRCPAdminClient("com.cisco.wf.mrcp.asr.config.rmi");
        }
        catch (MRCPException e) {
            AppAdminUtil.log("ASRServerBean.static: Unable to get AdminClient", e);
        }
    }

    //
    // Private variables
    //
    private MRCPASRServerConfig serverConfig;

    /** The status of selected MRCP ASR server. */
    private int status;

    /** Used to indicate if a server config/ data bean.will be a new server. */
    private boolean bIsNew;

    /** The provider names list retrieved from the configuration. */
    private Set allProviderNames;

    /** The selected locale list. */
    private Set selectedLocales;

    /** The locale list for all languages supported by the application. */
    private Set supportedLocales;

    /** The locale list used by the ASR groups of the server's provider. */
    private Set localesInUse;

    private HashMap<Integer, String> allUCCXServers = null;

    private HashMap<Integer, String> selectedUCCXServers = null;

    boolean isNodeSpecific = false;

    /**
     * Public field. Assigning it directly skips the serverConfig update that setAssociatedNodes
     * makes.
     */
    public Set<Integer> associatedNodes = null;

    /**
     * Builds the server bean data by reading the server configuration.
     * 
     * @param serverName
     *            the name of a server
     *
     */
    public static ASRServerBean getASRServerBean(String serverName) {
        ASRServerBean result = null;
        try {
            MRCPASRServerConfig serverConfig = MRCPASRServerConfig.getMRCPASRServer(serverName);
            // A null config yields a minimal bean marked new, and an existing one yields a bean
            // marked not new. Null is returned only when the lookup or the construction throws.
            result = (null == serverConfig ? new ASRServerBean(serverName) : new ASRServerBean(serverConfig));
            AppAdminUtil.log("ASRServerBean.getASRServerBean(): Retrieved server " + result);
        }
        catch (ConfigNotFoundException cnfe) {
            AppAdminUtil.log("ASRServerBean.getASRServerBean(): Server " + serverName + " not found");
        }
        catch (Exception e) {
            AppAdminUtil.log("ASRServerBean.getASRServerBean(): Unable to get the server " + serverName, e);
        }
        return result;
    }

    /**
     * Builds the servers list by reading the configurations.
     * 
     * @return the server beans list (could be empty, but not null)
     *
     */
    public static List getAllASRServerBeans() {
        List list = new ArrayList();
        try {
            Config[] serverConfigs = MRCPASRServerConfig.getAllMRCPASRServers();
            // A failure partway through keeps the beans already added, and the exception itself is
            // not logged.
            for (int i = 0; i < serverConfigs.length; i++) {
                ASRServerBean server = new ASRServerBean((MRCPASRServerConfig)serverConfigs[i]);
                AppAdminUtil.log("ASRServerBean.getAllASRServerBeans(): Retrieved server [" + i + "] " + server);
                list.add(server);
            }
        }
        catch (ConfigNotFoundException cnfe) {
            AppAdminUtil.log("ASRServerBean.getAllASRServerBeans(): No servers found");
        }
        catch (Exception e) {
            AppAdminUtil.log("ASRServerBean.getAllASRServerBeans(): Unable to get the servers list");
        }
        return list;
    }

    /**
     * The default constructor is not supported and always throws.
     * 
     */
    public ASRServerBean() {
        throw new IllegalStateException("Invalid constructor");
    }

    /**
     * Constructor used to retrieve an existing server bean.
     * 
     * @param serverConfig
     *            the existing server configuration.
     *
     */
    private ASRServerBean(MRCPASRServerConfig serverConfig) {
        // Keeps the stored name and marks the bean as existing, so isNew() is false.
        this(serverConfig.getServerName(), serverConfig, false);
        this.serverConfig = serverConfig;
    }

    /**
     * Constructor used to create a new server bean object, determine the server status, and retrieve the Set
     * members.
     * 
     * @param newName
     *            the name of a new MRCP server
     * @param serverConfig
     *            the MRCP server configuration
     *
     */
    public ASRServerBean(String newName, MRCPASRServerConfig serverConfig) {
        this(newName, serverConfig, true);
    }

    /**
     * Constructor used to create a new server bean object, determine the server status, and retrieve the Set
     * members.
     * 
     * @param newName
     *            the name of a new MRCP server
     * @param serverConfig
     *            the MRCP server configuration
     * @param bIsNewServer
     *            indicates if a new server config is being added.
     *
     */
    private ASRServerBean(String newName, MRCPASRServerConfig serverConfig, boolean bIsNewServer) {
        // A fresh config is built from the given one's port, provider and locales under newName.
        // Other fields such as the description are not carried over, and the given object is not
        // kept.
        this(newName, serverConfig.getPort(), serverConfig.getProviderName(), serverConfig.getLocales(), bIsNewServer);
        // Runs after the delegated constructor has created serverConfig, so setAssociatedNodes
        // also writes the nodes into the new config.
        if (serverConfig.hasAssociatedNodes()) {
            setAssociatedNodes(serverConfig.getAssociatedNodes());
        }
    }

    /**
     * Constructor used to create a new (minimal) server bean object. All attributes are minimally created.
     * 
     * @param newName
     *            the name of a new MRCP server
     *
     */
    public ASRServerBean(String newName) {
        ClusterSpecificConfig csc = null;
        this.serverConfig = new MRCPASRServerConfig(newName);
        try {
            csc = ClusterSpecificConfig.getClusterSpecificConfig();
            // Port 4900 is used only when the cluster's MRCP setting is MRCPV1, ignoring case, and
            // any other value gives 5060. If the cluster config cannot be read, the port keeps
            // whatever the new config object started with.
            if (csc.getMrcp().equalsIgnoreCase("MRCPV1")) {
                serverConfig.setPort(4900);
            } else {
                serverConfig.setPort(5060);
            }
        }
        catch (Exception ex) {
            AppAdminUtil.log("ASRServerBean:ASRServerBean() Exception while getting ClusterSpecificConfig config object ", ex);
        }

        String providerName = "";
        try {
            Config[] providerConfigs = MRCPASRProviderConfig.getAllMRCPASRProviders();
            // Takes the first configured provider. With no providers the index access fails, the
            // exception is logged, and the provider name stays the empty string.
            providerName = ((MRCPASRProviderConfig)providerConfigs[0]).getProviderName();
        }
        catch (Exception e) {
            AppAdminUtil.log("ASRServerBean.ASRServerBean(): Unable to get first provider name", e);
        }
        serverConfig.setProviderName(providerName);
        // The locale list is a one-element array holding null, not an empty array, so getLocales()
        // on a minimal bean returns that single null entry.
        serverConfig.setLocales(new String[] { null });
        bIsNew = true;
        init();
    }

    /**
     * Constructor used to create a new server bean object, retrieve the server status, and retrieve the Set
     * members.
     * 
     * @param serverName
     *            the name of a new MRCP server
     * @param port
     *            the port number of the new server
     * @param providerName
     *            the name of the provider
     * @param locales
     *            a string array represents all the locales for this server
     * @param bIsNewServer
     *            indicates if a new server config is being added.
     *
     */
    public ASRServerBean(final String serverName, final int port, final String providerName, final String[] locales,
            final boolean bIsNewServer) {
        // Every config field must be set before init(), which reads the server and provider names
        // to look up the status and the locales in use.
        this.serverConfig = new MRCPASRServerConfig(serverName);
        this.serverConfig.setPort(port);
        this.serverConfig.setProviderName(providerName);
        this.serverConfig.setLocales(locales);
        this.bIsNew = bIsNewServer;
        init();
    }

    private void init() {
        AppLocale appLocale = new AppLocale();

        // Get the server status; 2 is assumed when it cannot be determined.
        status = 2;
        AppAdminUtil.log("ASRServerBean.init(): Getting Server status of " + serverConfig.getServerName());
        try {
            // Only MRCPException is caught here, so any other exception leaves the constructor.
            if (adminClient != null) status = adminClient.getServerStatusFromEngineMaster(serverConfig.getServerName(),
                    serverConfig.getProviderName());
            AppAdminUtil.log("ASRServerBean.init(): Determined status to be " + status);
        }
        catch (MRCPException me) {
            AppAdminUtil.log("ASRServerBean.init(): Unable to determine status; assuming " + status + ", exception="
                    + me.getMessage());
        }

        // Get all provider configurations.
        allProviderNames = new TreeSet();
        try {
            Config[] providerConfigs = MRCPASRProviderConfig.getAllMRCPASRProviders();
            for (int i = 0; i < providerConfigs.length; i++) {
                // Provider names come out sorted and without duplicates. If the lookup fails
                // partway, the names already added remain.
                String providerName = ((MRCPASRProviderConfig)providerConfigs[i]).getProviderName();
                allProviderNames.add(providerName);
                AppAdminUtil.log("ASRServerBean.init(): Found Provider name " + providerName);
            }
        }
        catch (Exception e) {
            AppAdminUtil.log("ASRServerBean.init(): Unable to get all Providers", e);
        }

        // Initialize the Selected Locales (which will be empty)
        selectedLocales = new TreeSet();

        // Prepare the supported locale list.
        supportedLocales = new TreeSet();
        Set appSupportedLocales = appLocale.getSupportedLocales();
        if (null != appSupportedLocales) {
            for (Iterator it = appSupportedLocales.iterator(); it.hasNext();) {
                // Locale is not Comparable, so each one is wrapped before going into the TreeSet.
                // A null set from AppLocale leaves the list empty.
                supportedLocales.add(new ComparableLocale((Locale)it.next()));
            }
        }

        // Prepare the locales in use list.
        localesInUse = new TreeSet();
        String providerName = serverConfig.getProviderName();
        AppAdminUtil.log("ASRServerBean.init(): Getting locales in use for " + providerName);
        List groups = ASRGroupBean.getAllASRGroupBeans();
        for (Iterator it = groups.iterator(); it.hasNext();) {
            ASRGroupBean groupBean = (ASRGroupBean)it.next();
            // Only groups whose provider name equals this server's provider exactly, case
            // included, add their locales.
            if (((MRCPASRDialogGroupConfig)groupBean.getConfigObject()).getProviderName().equals(providerName)) {
                Set locales = MRCPUtil.getLocaleSetFromStringArray(((MRCPASRDialogGroupConfig)groupBean
                        .getConfigObject()).getLocales());
                for (Iterator it2 = locales.iterator(); it2.hasNext();) {
                    ComparableLocale comparableLocale = (ComparableLocale)it2.next();
                    // The TreeSet already drops duplicates, so this check only makes each distinct
                    // locale get logged once.
                    if (!localesInUse.contains(comparableLocale)) {
                        AppAdminUtil.log("ASRServerBean.init(): Locale " + comparableLocale + " in use");
                        localesInUse.add(comparableLocale);
                    }
                }
            }
        }
    }

    //
    // MRCPDataBean interface implementation
    //
    public Config getConfigObject() {
        return serverConfig;
    }

    public String getDescription() {
        return serverConfig.getDescription();
    }

    public String[] getLocales() {
        return serverConfig.getLocales();
    }

    public String getProviderName() {
        return serverConfig.getProviderName();
    }

    public String getServerName() {
        return serverConfig.getServerName();
    }

    public int getPort() {
        return serverConfig.getPort();
    }

    public void setDescription(String description) {
        serverConfig.setDescription(description);
    }

    public void setLocales(String[] selectedLocales) {
        serverConfig.setLocales(selectedLocales);
    }

    public void setProviderName(String providerName) {
        serverConfig.setProviderName(providerName);
    }

    public void setPort(int port) {
        serverConfig.setPort(port);
    }

    public int getStatus() {
        return status;
    }

    public boolean isNew() {
        return bIsNew;
    }

    /**
     * Returns the internal set itself, so changes made by callers alter this bean. The same holds
     * for the other set getters below.
     */
    public Set getAllProviderNames() {
        return allProviderNames;
    }

    public Set getSupportedLocales() {
        return supportedLocales;
    }

    public void addSelectedLocale(String locale) {
        // Selected locales live only in this bean and are not written to serverConfig; only
        // setLocales updates the config's locales.
        selectedLocales.add(new ComparableLocale(LocaleFormat.parseLocale(locale)));
    }

    public Set getSelectedLocales() {
        return selectedLocales;
    }

    public Set getLocalesInUse() {
        return localesInUse;
    }

    public Set getAllISOLocales() {
        return MRCPUtil.getAllISOLocales();
    }

    public String toString() {
        String toStringVal = serverConfig.toString() + ", status=" + getStatus() + ", bIsNew=" + isNew()
                + ", allProviderNames=" + MRCPUtil.collectionToString(getAllProviderNames()) + ", selectedLocales="
                + MRCPUtil.collectionToString(getSelectedLocales()) + ", supportedLocales="
                + MRCPUtil.collectionToString(getSupportedLocales()) + ", localesInUse="
                + MRCPUtil.collectionToString(getLocalesInUse()) + ", allISOLocales are not listed";
        // Selected UCCX servers are listed only for node-specific beans that have a selection.
        if (isNodeSpecific() && getSelectedUCCXServers() != null) {
            Collection<String> nodeStr = getSelectedUCCXServers().values();
            if (nodeStr != null) toStringVal += " SelectedUCCXServers="
                    + MRCPUtil.collectionToString(nodeStr);
        }
        return toStringVal;

    }

    public HashMap<Integer, String> getAllUCCXServers() {
        return allUCCXServers;
    }

    public void setAllUCCXServers(HashMap<Integer, String> allUCCXServers) {
        this.allUCCXServers = allUCCXServers;
        if (allUCCXServers != null)
            AppAdminUtil.log("ASRServerBean. setAllUCCXServers() : list of Servers is : "
                    + this.allUCCXServers.toString());

    }

    public HashMap<Integer, String> getSelectedUCCXServers() {
        return selectedUCCXServers;
    }

    public void setSelectedUCCXServers(HashMap<Integer, String> selectedUCCXServers) {
        this.selectedUCCXServers = selectedUCCXServers;
        if (selectedUCCXServers != null)
            AppAdminUtil.log("ASRServerBean. setAllUCCXServers() : list of Servers is : "
                    + this.selectedUCCXServers.toString());
    }

    public boolean isNodeSpecific() {
        return isNodeSpecific;
    }

    public void setNodeSpecific(boolean isNodeSpecific) {
        this.isNodeSpecific = isNodeSpecific;
    }

    /**
     * Builds the server bean data by reading the server configuration.
     * 
     * @param serverName
     *            the name of a server
     * @param isNodeSpecificTrue
     *            indicates if the server is node specific
     *
     */
    public static ASRServerBean getASRServerBean(String serverName, boolean isNodeSpecificTrue) {
        ASRServerBean result = null;
        try {
            MRCPASRServerConfig serverConfig = MRCPASRServerConfig.getMRCPASRServer(serverName);
            result = (null == serverConfig ? new ASRServerBean(serverName) : new ASRServerBean(serverConfig));
            AppAdminUtil.log("ASRServerBean.getASRServerBean(): Retrieved server " + result);
            // Set after the log line above, so the logged text never includes the selected UCCX
            // servers.
            result.setNodeSpecific(isNodeSpecificTrue);

            if (serverConfig != null && serverConfig.hasAssociatedNodes()) {
                result.setAssociatedNodes(serverConfig.getAssociatedNodes());
            }
        }
        catch (ConfigNotFoundException cnfe) {
            AppAdminUtil.log("ASRServerBean.getASRServerBean(): Server " + serverName + " not found");
        }
        catch (Exception e) {
            AppAdminUtil.log("ASRServerBean.getASRServerBean(): Unable to get the server " + serverName, e);
        }
        return result;
    }

    public Set<Integer> getAssociatedNodes() {
        return associatedNodes;
    }

    public void setAssociatedNodes(Set<Integer> associatedNodes) {
        this.associatedNodes = associatedNodes;
        // Keeps the bean field and the config's associated nodes in step.
        if (serverConfig != null) {
            serverConfig.setAssociatedNodes(this.associatedNodes);
        }
    }
}
