/*
 * Wraps one MRCP TTS server configuration for the admin layer: name, port, provider, locales and
 * genders are read from and written to the MRCPTTSServerConfig held in serverConfig. Static
 * factories load stored servers, or build a new server with defaults, and turn each into a bean.
 * Every constructor path that finishes ends in init(), which fills the derived state: a status
 * from the shared static admin client, the sorted configured provider names, the supported
 * locales, and the provider and port lists built by setPortsForProviders(). That last step filters
 * against allProviderNames, so it must run after they are loaded. Node-specific data (UCCX server
 * maps, associated nodes) is set afterwards through setters or the two-argument factory.
 */
package com.cisco.appadmin.mrcp.tts.bean;

import com.cisco.appadmin.mrcp.bean.MRCPDataBean;
import com.cisco.appadmin.mrcp.util.ComparableLocale;
import com.cisco.appadmin.mrcp.util.MRCPUtil;
import com.cisco.appadmin.util.AppAdminUtil;
import com.cisco.config.Config;
import com.cisco.config.ConfigNotFoundException;
import com.cisco.crs.cluster.config.ClusterSpecificConfig;
import com.cisco.crs.mrcp.tts.MRCPTTSProviderConfig;
import com.cisco.crs.mrcp.tts.MRCPTTSServerConfig;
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
import java.util.StringTokenizer;
import java.util.TreeSet;

/**
 * A JavaBean to encapsulate properties of a TTS Server
 * 
 */
public class TTSServerBean implements MRCPDataBean {

    /**
     * Shared by all beans. It stays null if the static block cannot connect, and init() then skips
     * the status query.
     */
    private static MRCPAdminClient adminClient;

    /**
     * Connects to the configuration layer.
     */
    static {
        // An MRCPException here is only logged, so the class still loads without a client.
        try {
            adminClient =
                new MRCPAdminClient("com.cisco.wf.mrcp.tts.config.rmi");
        } catch (MRCPException e) {
            AppAdminUtil.log("TTSServerBean.static: Unable to get AdminClient",
                e);
        }
    }

    /**
     * Convenience method for getting an instance of TTSTTServerBean from the
     * property key.
     *
     * @param name name of the TTS Server
     * @return a TTSServerBean or <code>null</code>
     */
    public static TTSServerBean getTTSServerBean(String name) {
        TTSServerBean bean = null;

        try {
            MRCPTTSServerConfig config =
                MRCPTTSServerConfig.getMRCPTTSServer(name);

            // A null config yields a fresh bean with defaults, marked new. An existing config goes
            // through the private constructor, which reloads the server by its own name and marks
            // the bean as not new.
            bean =
                (null == config) ? new TTSServerBean(name) : new TTSServerBean(
                    config);

            AppAdminUtil.log("TTSServerBean.getTTSServerBean(): Retrieved server "
                + bean);
        } catch (ConfigNotFoundException e) {
            // Returns null when the server is not found or any other error occurs, so callers must
            // check the result.
            AppAdminUtil.log("TTSServerBean.getTTSServerBean(): Server " + name
                + " not found");
        } catch (Exception e) {
            AppAdminUtil.log("TTSServerBean.getTTSServerBean(): Unable to get the server "
                + name, e);
        }

        return bean;
    }

    /**
     * Returns beans for all configured TTS Servers.
     *
     * @return a list of TTSServerBean, empty if none could be retrieved
     */
    public static List getAllTTSServerBeans() {
        List list = new ArrayList();

        try {
            Config[] configs = MRCPTTSServerConfig.getAllMRCPTTSServers();

            // If any lookup or construction throws, the loop stops and the returned list holds
            // only the beans built before the failure. If there are no servers, the list is empty.
            for (int i = 0; i < configs.length; i++) {

                TTSServerBean bean =
                    new TTSServerBean((MRCPTTSServerConfig) configs[i]);

                AppAdminUtil.log("TTSServerBean.getAllTTSServerBeans(): Retrieved server ["
                    + i + "] " + bean);

                list.add(bean);
            }
        } catch (ConfigNotFoundException e) {
            AppAdminUtil.log("TTSServerBean.getAllTTSServerBeans(): No servers found");

        } catch (Exception e) {
            AppAdminUtil.log("TTSServerBean.getAllTTSServerBeans(): Unable to get the servers list");
        }

        return list;
    }

    /**
     * Integer-keyed maps of String values. Inside this class only selectedUCCXServers is read, by
     * toString() when the bean is node-specific.
     */
    private HashMap<Integer, String> allUCCXServers = null;
    private HashMap<Integer, String> selectedUCCXServers = null;

    /**
     * Set by the node-aware factory. It decides whether toString() lists the selected UCCX
     * servers.
     */
    boolean isNodeSpecific = false;

    /**
     * Null until setAssociatedNodes() runs. That setter also copies the value into serverConfig.
     */
    public Set<Integer> associatedNodes = null;

    private MRCPTTSServerConfig serverConfig;

    /**
     * Computed once in init() and never refreshed afterwards.
     */
    private int status;

    /**
     * Decides in the seven-argument constructor whether the config is loaded from storage (false)
     * or created (true).
     */
    private boolean bIsNew;

    /**
     * Sorted, unique names of the configured TTS providers, filled by init().
     */
    private Set allProviderNames;

    /**
     * Starts empty in init() and grows only through addSelectedLocale().
     */
    private Set selectedLocales;

    private Set supportedLocales;

    /**
     * Built in setPortsForProviders(). The first ports.size() entries pair index by index with
     * ports, and any later entries are configured providers that have no port.
     */
    private List<String> availableProviders = null;

    private List<String> ports = null;

    /**
     * Not supported; always throws.
     */
    public TTSServerBean() {
        // Bean tooling that calls the no-argument constructor gets an IllegalStateException.
        throw new IllegalStateException("TTSServerBean.TTSServerBean(): Invalid constructor");
    }

    private TTSServerBean(MRCPTTSServerConfig config) {
        // Passing false makes the seven-argument constructor fetch the stored config by name,
        // instead of creating a new one.
        this(config.getServerName(), config, false);
    }

    public TTSServerBean(String name, MRCPTTSServerConfig config) {
        // Copies the given config's values into a brand-new config under the given name, and marks
        // the bean new.
        this(name, config, true);
    }

    private TTSServerBean(String name, MRCPTTSServerConfig config,
        boolean bIsNew) {
        this(name, config.getPort(), config.getProviderName(), config
            .getLocales(), config.getGenders(), config.getDefGenders(), bIsNew);
    }

    public TTSServerBean(String name) {

        // The name-only path builds defaults. An MRCPV1 cluster gets port 4900 and any other MRCP
        // setting gets 5060. If the cluster config cannot be read, the port keeps the new config's
        // initial value.
        serverConfig = new MRCPTTSServerConfig(name);
        ClusterSpecificConfig csc = null;
        try {
            csc = ClusterSpecificConfig.getClusterSpecificConfig();
            if ("MRCPV1".equalsIgnoreCase(csc.getMrcp())) {
                serverConfig.setPort(4900);
            } else {
                serverConfig.setPort(5060);
            }
        } catch (Exception ex) {
            AppAdminUtil.log("TTSServerBean:TTSServerBean() Exception while getting ClusterSpecificConfig config object ", ex);
        }
        String providerName = "";
        try {
            // Select the first ProviderName as default one.
            Config[] providers = MRCPTTSProviderConfig.getAllMRCPTTSProviders();
            // If no provider is configured, providers[0] throws. That is caught, and the provider
            // name stays "".
            providerName = ((MRCPTTSProviderConfig) providers[0]).getProviderName();
        } catch (Exception e) {
            AppAdminUtil.log(
                "TTSServerBean.TTSServerBean(): Unable to get first provider name",
                e);
        }
        serverConfig.setProviderName(providerName);
        // Locales, genders and default genders each get a one-element array holding null, so the
        // arrays are non-null but carry no value.
        serverConfig.setLocales(new String[] {
            null
        });
        serverConfig.setGenders(new String[] {
            null
        });
        serverConfig.setDefGenders(new String[] {
            null
        });

        // Set before init(), which reads serverConfig but not this flag.
        bIsNew = true;

        init();
    }

    /**
     * Constructor
     *
     * @param name name of the TTS Server - already provided as a part of the
     *      form
     * @param port port number of the TTS Server
     * @param providerName Name of the Provider this TTSServer uses
     * @param locales the set of locales it supports
     * @param genders the set of genders it supports
     * @param defGenders the default gender for each supported locale
     */
    public TTSServerBean(String name, int port, String providerName,
        String[] locales, String[] genders, String[] defGenders, boolean bIsNew) {
        try {
            // check if already having config object for name if yes
            // do modify of config object and create a bean from that config obj
            // other wise create new MRCPTTSServerConfig obj create a bean with it
            // and return bean object
            if (!bIsNew) {
                // For an existing server, the stored config is fetched and then overwritten with
                // the passed values. If the lookup or any setter throws, the error is only logged:
                // init() does not run, and status and the derived sets stay at their defaults.
                serverConfig = MRCPTTSServerConfig.getMRCPTTSServer(name);
                AppAdminUtil
                    .log("TTSServerBean() constructor - created successfully using getMRCPTTSServer() method for name:"
                        + name);
            } else {
                serverConfig = new MRCPTTSServerConfig(name);
                AppAdminUtil
                    .log("TTSServerBean() constructor - created successfully using new Operator for name:"
                        + name);
            }
            serverConfig.setPort(port);
            serverConfig.setProviderName(providerName);
            serverConfig.setLocales(locales);
            serverConfig.setGenders(genders);
            serverConfig.setDefGenders(defGenders);

            // Assigned only after the config is fully populated.
            this.bIsNew = bIsNew;
            init();
        } catch (Exception e) {
            AppAdminUtil.log(
                "TTSServerBean() constructor - Failed to create MRCPTTSServerConfig for "
                    + name + ", Error: " + e.getMessage());
        }
    }

    private void init() {
        AppLocale appLocale = new AppLocale();

        // 2 is the fallback status. It is kept when there is no admin client or the query throws
        // MRCPException.
        status = 2;
        AppAdminUtil.log("TTSServerBean.init(): Getting Server status of "
            + serverConfig.getServerName());

        try {
            if (adminClient != null) status =
                adminClient.getServerStatusFromEngineMaster(serverConfig
                    .getServerName(), serverConfig.getProviderName());

            AppAdminUtil.log("TTSServerBean.init(): Determined status to be "
                + status);
        } catch (MRCPException e) {
            AppAdminUtil.log(
                "TTSServerBean.init(): Unable to determine status; assuming "
                    + status + ", exception=" + e.getMessage());
        }

        // TreeSet keeps the provider names sorted and without duplicates. A failed lookup leaves
        // it empty, and setPortsForProviders() then skips every property entry.
        allProviderNames = new TreeSet();
        // Replaced again inside setPortsForProviders(), so only that method's result survives.
        availableProviders = new ArrayList<String>();

        try {
            Config[] providers = MRCPTTSProviderConfig.getAllMRCPTTSProviders();

            for (int i = 0; i < providers.length; i++) {
                String name =
                    ((MRCPTTSProviderConfig) providers[i]).getProviderName();
                allProviderNames.add(name);

                AppAdminUtil.log("TTSServerBean.init(): Found Provider name "
                    + name);
            }
        } catch (Exception e) {
            AppAdminUtil.log("TTSServerBean.init(): Unable to get all Providers",
                e);
        }

        selectedLocales = new TreeSet();

        supportedLocales = new TreeSet();

        // Each locale is wrapped in ComparableLocale so the TreeSet can order it. A null set from
        // AppLocale leaves supportedLocales empty.
        Set appSupportedLocales = appLocale.getSupportedLocales();
        if (null != appSupportedLocales) {
            Iterator it = appSupportedLocales.iterator();

            while (it.hasNext()) {
                supportedLocales.add(new ComparableLocale((Locale) it.next()));
            }
        }
        // Must come last, because it filters property entries against allProviderNames loaded
        // above.
        setPortsForProviders();
    }

    /* get the allowed ports for each provider and bind the port with provider */
    private void setPortsForProviders() {
        ports = new ArrayList<String>();
        availableProviders = new ArrayList<String>();
        String strProviders = "";
        String strProviderPorts = "";
        ClusterSpecificConfig csc = null;
        //set the supported ports as per the ClusterSpecificConfig configuration
        String TTSProviderPort = "TTSProviders.supported.ports.MRCPv2";
        try {
            csc = ClusterSpecificConfig.getClusterSpecificConfig();
            if (csc.getMrcp().equalsIgnoreCase("MRCPV1")) {
                TTSProviderPort = "TTSProviders.supported.ports.MRCPv1";
            }
        } catch (Exception ex) {
            AppAdminUtil.log("TTSServerBean:setPortsForProviders() Exception while getting ClusterSpecificConfig config object for selecting the appropriate port", ex);
        }

        try {
            AppAdminUtil.log("TTSServerBean.setPortsForProviders() - START");
            // Both properties are comma-separated lists in TTSProvider.properties. The i-th
            // provider token pairs with the i-th port entry.
            strProviders =
                AppAdminUtil.getProperty(
                "TTSProvider.properties",
                "TTSProviders.supported");

            AppAdminUtil
                .log("TTSServerBean.setPortsForProviders() - Supported Providers:"
                    + strProviders);

            strProviderPorts =
                AppAdminUtil.getProperty("TTSProvider.properties",
                TTSProviderPort);

            AppAdminUtil
                .log("TTSServerBean.setPortsForProviders() - Ports for Supported Providers:"
                    + strProviderPorts);

            StringTokenizer providerST =
                new StringTokenizer(strProviders, ",");
            StringTokenizer portST =
                new StringTokenizer(strProviderPorts, ",");

            String provider = null;
            String port = null;
            // Worked case: supported "P1,P2", ports "P1:4900,P2:554", configured providers P1 and
            // P3. The loop adds P1 and 4900 and skips P2. The loop below appends P3, giving
            // availableProviders [P1, P3] and ports [4900].
            while (providerST.hasMoreTokens() || portST.hasMoreTokens()) {
                provider = providerST.nextToken().trim();
                port = portST.nextToken().trim();
                AppAdminUtil
                    .log("TTSServerBean.setPortsForProviders() - from properties file:"
                        + port);

                // Each port entry is split on ':'. Its first part, not the provider token, goes
                // into availableProviders, and its second part into ports.
                StringTokenizer providerAndPortST =
                    new StringTokenizer(port, ":");
                // Entries whose provider is not configured are skipped whole, which keeps ports
                // aligned with the leading availableProviders entries.
                if (allProviderNames.contains(provider)) {
                    if (providerAndPortST.hasMoreTokens()) {
                        availableProviders
                            .add(providerAndPortST.nextToken().trim());
                        ports.add(providerAndPortST.nextToken().trim());
                        AppAdminUtil
                            .log("TTSServerBean.setPortsForProviders() - added port:"
                                + port + " for provider:" + provider);
                    }
                }
            }

            // Configured providers missing from the properties are appended after the paired ones,
            // with no port.
            Config[] providers = MRCPTTSProviderConfig.getAllMRCPTTSProviders();

            for (int x = 0; x < providers.length; x++) {
                String name =
                    ((MRCPTTSProviderConfig) providers[x]).getProviderName();

                // Names are trimmed before the check, so a provider already added from the
                // properties is not listed twice.
                if (!availableProviders.contains(name.trim())) {
                    availableProviders.add(name.trim());
                    AppAdminUtil
                        .log("TTSServerBean.setPortsForProviders(): Added custom provider:"
                            + name);
                }
            }
        } catch (Exception e) {
            // Any failure is only logged. The lists keep whatever was added before the exception.
            AppAdminUtil
                .log("TTSServerBean.setPortsForProviders() - Exception caught while setting Ports for Supported Providers: "
                    + e.getMessage());
        }
    }

    public Config getConfigObject() {
        // Returns the serverConfig field itself, so changes made through it and through this
        // bean's setters affect the same object.
        return serverConfig;
    }

    public String getDescription() {
        // Each getter reads serverConfig directly on every call, with no copy held in the bean.
        return serverConfig.getDescription();
    }

    public String[] getLocales() {
        return serverConfig.getLocales();
    }

    /**
     * @return Returns the providerName.
     */
    public String getProviderName() {
        return serverConfig.getProviderName();
    }

    /**
     * @return Returns the server name.
     */
    public String getServerName() {
        return serverConfig.getServerName();
    }

    /**
     * @return Returns the port.
     */
    public int getPort() {
        return serverConfig.getPort();
    }

    public String[] getGenders() {
        return serverConfig.getGenders();
    }

    public String[] getDefGenders() {
        return serverConfig.getDefGenders();
    }

    /**
     * @param description The description to set.
     */
    public void setDescription(String description) {
        // Each setter writes straight into serverConfig. getStatus() and the provider lists are
        // not recomputed afterwards.
        serverConfig.setDescription(description);
    }

    /**
     * @param locales The locale to set.
     */
    public void setLocales(String[] locales) {
        serverConfig.setLocales(locales);
    }

    /**
     * @param providerName The providerName to set.
     */
    public void setProviderName(String providerName) {
        serverConfig.setProviderName(providerName);
    }

    /**
     * @param port The port to set.
     */
    public void setPort(int port) {
        serverConfig.setPort(port);
    }

    /**
     * @param defGenders the list of default genders that is set for each locale
     */
    public void setDefGenders(String[] defGenders) {
        serverConfig.setDefGenders(defGenders);
    }

    /**
     * @return Returns the status.
     */
    public int getStatus() {
        // Reflects the value from construction time.
        return status;
    }

    /**
     * @return true it is a new TTS Server
     */
    public boolean isNew() {
        return bIsNew;
    }

    /**
     * @return Returns the allProviderNames.
     */
    public Set getAllProviderNames() {
        return allProviderNames;
    }

    /**
     * @param locale Locale to add to selected locales.
     */
    public void addSelectedLocale(String locale) {
        // The string is parsed by LocaleFormat and then wrapped so it sorts. An entry that
        // compares equal to one already present is not added again.
        selectedLocales.add(new ComparableLocale(LocaleFormat
            .parseLocale(locale)));
    }

    /**
     * @return Returns the selected locales.
     */
    public Set getSelectedLocales() {
        return selectedLocales;
    }

    /**
     * @return Returns the supported locales.
     */
    public Set getSupportedLocales() {
        return supportedLocales;
    }

    /**
     * return all supported ISO locales
     *
     * @return all ISO locales
     */
    public Set getAllISOLocales() {
        // Delegates on every call, and nothing is stored in the bean.
        return MRCPUtil.getAllISOLocales();
    }

    public String toString() {
        // ISO locales are left out on purpose, and the text says so.
        String toStringVal =
            serverConfig.toString() + ", status=" + getStatus() + ", bIsNew="
                + isNew() + ", allProviderNames="
                + MRCPUtil.collectionToString(getAllProviderNames())
                + ", selectedLocales="
                + MRCPUtil.collectionToString(getSelectedLocales())
                + ", supportedLocales="
                + MRCPUtil.collectionToString(getSupportedLocales())
                + ", allISOLocales are not listed";

        // Selected UCCX servers are appended only when the bean is node-specific and the map has
        // been set.
        if (isNodeSpecific() && (getSelectedUCCXServers() != null)) {
            Collection<String> nodeStr = getSelectedUCCXServers().values();
            if (nodeStr != null) {
                toStringVal += " SelectedUCCXServers=" +
                    MRCPUtil.collectionToString(nodeStr);
            }
        }
        return toStringVal;
    }

    /**
     * Convenience method for getting an instance of TTSTTServerBean from the
     * property key.
     *
     * @param name name of the TTS Server
     * @return a TTSServerBean or <code>null</code>
     */
    public static TTSServerBean getTTSServerBean(String name,
        boolean isNodeSpecificTrue) {
        // Same lookup as the one-argument factory, plus the node flag. Associated nodes are copied
        // only when a stored config exists and reports some. On failure it returns null and no
        // flags are set.
        TTSServerBean bean = null;

        try {
            MRCPTTSServerConfig config =
                MRCPTTSServerConfig.getMRCPTTSServer(name);

            bean =
                (null == config) ? new TTSServerBean(name) : new TTSServerBean(
                    config);

            AppAdminUtil.log("TTSServerBean.getTTSServerBean(): Retrieved server " + bean);

            // The bean is non-null here, since every constructor path it uses either returns an
            // object or throws into the catches below.
            bean.setNodeSpecific(isNodeSpecificTrue);
            if (null != config && config.hasAssociatedNodes()) {
                bean.setAssociatedNodes(config.getAssociatedNodes());
            }
        } catch (ConfigNotFoundException e) {
            AppAdminUtil.log("TTSServerBean.getTTSServerBean(): Server " + name + " not found");
        } catch (Exception e) {
            AppAdminUtil.log("TTSServerBean.getTTSServerBean(): Unable to get the server " + name, e);
        }

        return bean;
    }

    public HashMap<Integer, String> getAllUCCXServers() {
        return allUCCXServers;
    }

    public void setAllUCCXServers(HashMap<Integer, String> allUCCXServers) {
        this.allUCCXServers = allUCCXServers;
    }

    public HashMap<Integer, String> getSelectedUCCXServers() {
        return selectedUCCXServers;
    }

    public void setSelectedUCCXServers(HashMap<Integer, String> selectedUCCXServers) {
        this.selectedUCCXServers = selectedUCCXServers;
    }

    public boolean isNodeSpecific() {
        return isNodeSpecific;
    }

    public void setNodeSpecific(boolean isNodeSpecific) {
        this.isNodeSpecific = isNodeSpecific;
    }

    public Set<Integer> getAssociatedNodes() {
        return associatedNodes;
    }

    /**
     * Also pushes the set into serverConfig, so the object from getConfigObject() carries it. This
     * is skipped when serverConfig is null.
     */
    public void setAssociatedNodes(Set<Integer> associatedNodes) {
        this.associatedNodes = associatedNodes;
        if (serverConfig != null) {
            serverConfig.setAssociatedNodes(this.associatedNodes);
        }
    }

    /**
     * @return the availableProviders
     */
    public List<String> getAvailableProviders() {
        return availableProviders;
    }

    /**
     * @param availableProviders the availableProviders to set
     */
    public void setProviderPorts(List<String> availableProviders) {
        // Replaces the availableProviders list, not ports. Use it together with setPorts() if
        // index pairing with ports must hold.
        this.availableProviders = availableProviders;
    }

    /**
     * @return the ports of the supported providers
     */
    public List<String> getPorts() {
        return ports;
    }

    /**
     * Replaces ports. Entries should line up with the leading availableProviders entries, as
     * setPortsForProviders() arranges.
     */
    public void setPorts(List<String> ports) {
        this.ports = ports;
    }

}
