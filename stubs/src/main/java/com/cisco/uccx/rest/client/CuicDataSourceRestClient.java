package com.cisco.uccx.rest.client;

import com.cisco.ccbu.cuic.rest.beans.datasource.DataSource;
import com.cisco.cluster.Node;
import com.cisco.standin.Store;
import com.cisco.uccx.rest.util.common.CommonRestUtil;
import com.sun.jersey.api.client.ClientHandlerException;
import com.sun.jersey.api.client.ClientResponse;
import com.sun.jersey.api.client.UniformInterfaceException;
import com.sun.jersey.core.header.InBoundHeaders;

import java.io.ByteArrayInputStream;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the platform's REST client of a reporting server's (CUIC) datasources. The reporting
 * server on a host keeps its datasources (name to password of the database user they sign in as) in
 * {@code Store.kind("cuic.datasources")}, key the host name in lower case. A reporting server first
 * reached holds the datasource "Historical" (this node's historical data); the one on this machine
 * also "LiveData". It signs in its administrator: "CUIC\" and the platform administrator's user id,
 * with that password. A host that does not resolve is not reached.
 */
public class CuicDataSourceRestClient {

    static final String HISTORICAL = "Historical";
    static final String LIVE_DATA = "LiveData";

    private final String host;
    private final String user;
    private final String password;

    /** A client of this machine's reporting server, signed in as its administrator. */
    public CuicDataSourceRestClient() throws RestClientException {
        String[] admin = CommonRestUtil.getPlatformAdminCredentials();
        this.host = Store.hostName();
        this.user = "CUIC\\" + admin[0];
        this.password = admin[1];
    }

    public CuicDataSourceRestClient(String host, String user, String password) throws RestClientException {
        if (host == null || host.trim().isEmpty()) {
            throw new RestClientException("No reporting server to call");
        }
        this.host = host.trim();
        this.user = user;
        this.password = password;
    }

    /** The reporting server's datasources. */
    public List<DataSource> getDatasources() throws RestClientException {
        List<DataSource> list = new ArrayList<>();
        Map<String, String> datasources = signIn();
        synchronized (datasources) {
            for (String name : datasources.keySet()) {
                list.add(new DataSource(name));
            }
        }
        return list;
    }

    /** Sets the password of this machine's historical datasource for that node. */
    public boolean updatePasswordForCoresCuicDataSource(String newPassword, Node node) throws RestClientException {
        return update(HISTORICAL, newPassword);
    }

    /** Sets the password of this machine's live data datasource. */
    public boolean updateLDPasswordForCuicDataSource(String newPassword) throws RestClientException {
        return update(LIVE_DATA, newPassword);
    }

    /** Sets the password of that datasource of the stand-alone reporting server. */
    public boolean updatePasswordForStandaloneCuicDataSource(String name, String newPassword, Node node)
            throws RestClientException {
        return update(name, newPassword);
    }

    private boolean update(String name, String newPassword) throws RestClientException {
        Map<String, String> datasources = signIn();
        synchronized (datasources) {
            for (String existing : datasources.keySet()) {
                if (existing.equalsIgnoreCase(name)) {
                    datasources.put(existing, newPassword);
                    return true;
                }
            }
        }
        return false;
    }

    /** The reporting server's datasources, once the host is reached and the administrator signed in. */
    @SuppressWarnings("unchecked")
    private Map<String, String> signIn() throws RestClientException {
        try {
            InetAddress.getByName(host);
        } catch (UnknownHostException e) {
            throw new ClientHandlerException(e);
        }
        String[] admin = CommonRestUtil.getPlatformAdminCredentials();
        if (!("CUIC\\" + admin[0]).equalsIgnoreCase(user) || !admin[1].equals(password)) {
            throw new UniformInterfaceException(new ClientResponse(401, new InBoundHeaders(),
                    new ByteArrayInputStream(new byte[0]), null));
        }
        return (Map<String, String>) Store.kind("cuic.datasources").computeIfAbsent(host.toLowerCase(), h -> {
            Map<String, String> datasources = Collections.synchronizedMap(new LinkedHashMap<>());
            datasources.put(HISTORICAL, "");
            if (host.equalsIgnoreCase(Store.hostName())) {
                datasources.put(LIVE_DATA, "");
            }
            return datasources;
        });
    }
}
