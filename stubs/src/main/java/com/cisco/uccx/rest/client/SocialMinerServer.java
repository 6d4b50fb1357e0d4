package com.cisco.uccx.rest.client;

import com.cisco.standin.Store;
import com.cisco.uccx.rest.sm.exception.SmException;
import com.cisco.uccx.rest.sm.model.ChatGatewayConfig;
import com.cisco.uccx.rest.sm.model.SmCampaign;
import com.cisco.uccx.rest.sm.model.SmFeed;
import com.cisco.uccx.rest.sm.model.SmNotification;
import com.cisco.uccx.rest.sm.model.SmResponse;
import com.cisco.uccx.rest.sm.model.SmWebHook;

import java.net.ConnectException;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/**
 * Stand-in for a SocialMiner server, held in-process in {@code Store.kind("socialminer")} under the
 * host name it is reached by (which is also the name it reports as its FQDN): its feeds, campaigns,
 * notifications, web hooks, response templates, chat gateway configuration and the Facebook pages it
 * knows. Only a SocialMiner on this machine can be reached: the names {@code localhost},
 * {@code 127.0.0.1}, this machine's host name, and those the setting {@code socialminer.hosts}
 * (comma-separated) gives for it; any other name is refused as a connection refused. Its
 * administrator is the one its first client signs in as (as at its installation); other credentials
 * are refused with 401. Its version is the setting {@code socialminer.version} (default 1251).
 */
public final class SocialMinerServer {

    final String fqdn;
    final String user;
    final String password;
    String version = System.getProperty("socialminer.version", "1251");
    int nextId = 100000;
    final Map<String, SmFeed> feeds = new LinkedHashMap<>();
    final Map<String, SmCampaign> campaigns = new LinkedHashMap<>();
    final Map<String, SmNotification> notifications = new LinkedHashMap<>();
    final Map<String, SmWebHook> webHooks = new LinkedHashMap<>();
    final Map<String, SmResponse> responses = new LinkedHashMap<>();
    ChatGatewayConfig chatGateway = new ChatGatewayConfig();
    final Set<String> facebookPageTokens = new TreeSet<>();
    boolean emailContactsQueued;

    private SocialMinerServer(String fqdn, String user, String password) {
        this.fqdn = fqdn;
        this.user = user;
        this.password = password;
    }

    /**
     * The SocialMiner at that host for a client signed in with those credentials, installed on
     * first contact; SmException with a ConnectException cause when the host is not this machine,
     * SmException 401 for other credentials.
     */
    public static SocialMinerServer connect(String host, String user, String password) {
        if (!isThisMachine(host)) {
            throw new SmException(new ConnectException("Connection refused: " + host));
        }
        if (user == null || user.isEmpty() || password == null || password.isEmpty()) {
            throw new SmException("401", "Unauthorized");
        }
        String name = host.trim().toLowerCase(Locale.ENGLISH);
        Map<Object, Object> servers = Store.kind("socialminer");
        SocialMinerServer server;
        synchronized (servers) {
            server = (SocialMinerServer) servers.get(name);
            if (server == null) {
                server = new SocialMinerServer(name, user, password);
                servers.put(name, server);
            }
        }
        if (!server.user.equals(user) || !server.password.equals(password)) {
            throw new SmException("401", "Unauthorized");
        }
        return server;
    }

    /** Makes the page access token one Facebook accepts. */
    public synchronized void addFacebookPage(String pageAccessToken) {
        facebookPageTokens.add(pageAccessToken);
    }

    /** Sets the version this SocialMiner reports. */
    public synchronized void setVersion(String version) {
        this.version = version;
    }

    /** Whether the email contacts were queued again for download. */
    public synchronized boolean isEmailContactsQueued() {
        return emailContactsQueued;
    }

    /** Stores a new feed (its tags in lower case) under a new id; answers its URL. */
    public synchronized String createFeed(SmFeed feed) {
        SmFeed stored = feed.copy();
        String id = newId();
        stored.setRefURL(url("feed", id));
        stored.setTags(tags(feed.getTags().toArray(new String[0])));
        stored.setChangeStamp("0");
        feeds.put(id, stored);
        return stored.getRefURL();
    }

    /** Replaces the name, description and tags of a feed; 404 when it is gone. */
    public synchronized void updateFeed(String id, SmFeed feed) {
        SmFeed stored = feeds.get(id);
        if (stored == null) {
            throw notFound("Feed", id);
        }
        stored.setName(feed.getName());
        stored.setDescription(feed.getDescription());
        stored.setTags(tags(feed.getTags().toArray(new String[0])));
        stored.setChangeStamp(String.valueOf(Long.parseLong(stored.getChangeStamp()) + 1));
    }

    private static boolean isThisMachine(String host) {
        if (host == null) {
            return false;
        }
        String name = host.trim().toLowerCase(Locale.ENGLISH);
        if (name.equals("localhost") || name.equals("127.0.0.1") || name.equals(Store.hostName().toLowerCase(Locale.ENGLISH))) {
            return true;
        }
        for (String alias : System.getProperty("socialminer.hosts", "").split(",")) {
            if (alias.trim().equalsIgnoreCase(name)) {
                return true;
            }
        }
        return false;
    }

    String newId() {
        return String.valueOf(nextId++);
    }

    String url(String resource, String id) {
        return "https://" + fqdn + "/ccp-webapp/ccp/" + resource + "/" + id;
    }

    static SmException notFound(String what, String id) {
        return new SmException("404", what + " " + id + " not found");
    }

    static String idOf(String path) {
        return path == null ? null : path.substring(path.lastIndexOf('/') + 1);
    }

    static String lower(String tag) {
        return tag == null ? null : tag.toLowerCase(Locale.ENGLISH);
    }

    static java.util.List<String> tags(String... tags) {
        java.util.List<String> list = new java.util.ArrayList<>();
        for (String tag : Arrays.asList(tags)) {
            if (tag != null) {
                list.add(lower(tag));
            }
        }
        return list;
    }
}
