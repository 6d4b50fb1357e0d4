package com.cisco.ccbu.common.ids.client.factory;

import com.cisco.ccbu.common.ids.client.IdSClientException;
import com.cisco.ccbu.common.ids.client.models.ApiError;
import com.cisco.ccbu.common.ids.client.models.ClientWithResource;
import com.cisco.ccbu.common.ids.client.util.Utils;
import com.cisco.standin.Store;
import com.cisco.uccx.rest.client.RestClientException;
import com.cisco.uccx.rest.util.common.CommonRestUtil;

import java.net.HttpURLConnection;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the identity service client factory. The clients registered with the identity
 * service are the records of {@code Store.kind("ids.clients")} (key the client's name); registering
 * asks for the platform administrator's credentials.
 */
public final class IdSClientFactory {

    private static final IdSClient CLIENT = new IdSClient();

    private IdSClientFactory() {
    }

    public static IdSClient getIdSClient() {
        return CLIENT;
    }

    /** The identity service's client administration. */
    public static class IdSClient {

        /** Registers a client under that name; refused when the name is taken or the credentials are wrong. */
        public ClientWithResource register(String name, List<String> redirectUrls, String idsUrl, String user,
                String password) throws IdSClientException {
            String[] admin;
            try {
                admin = CommonRestUtil.getPlatformAdminCredentials();
            } catch (RestClientException e) {
                throw new IdSClientException(HttpURLConnection.HTTP_INTERNAL_ERROR,
                        new ApiError(Utils.Error.SERVER_ERROR.toString(), e.getMessage()));
            }
            if (!admin[0].equals(user) || !admin[1].equals(password)) {
                throw new IdSClientException(HttpURLConnection.HTTP_UNAUTHORIZED,
                        new ApiError(Utils.Error.CLIENT_ERROR.toString(), "Failed to authenticate the provided user credentials"));
            }
            Map<Object, Object> clients = Store.kind("ids.clients");
            synchronized (clients) {
                if (clients.containsKey(name)) {
                    throw new IdSClientException(HttpURLConnection.HTTP_CONFLICT,
                            new ApiError(Utils.Error.CLIENT_ERROR.toString(), "Client " + name + " is already registered"));
                }
                ClientWithResource client = new ClientWithResource(UUID.randomUUID().toString(), UUID.randomUUID().toString(),
                        name + "_resource", UUID.randomUUID().toString());
                clients.put(name, client);
                return client;
            }
        }
    }
}
