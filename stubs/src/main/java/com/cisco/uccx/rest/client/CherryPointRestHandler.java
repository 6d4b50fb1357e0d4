package com.cisco.uccx.rest.client;

import com.cisco.standin.Store;
import com.cisco.uccx.rest.cherrypoint.model.StatusResponse;
import com.cisco.uccx.rest.cherrypoint.model.WXMDispatchTemplate;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the platform's client of the customer-experience survey service. There is no remote
 * service here: its state is the in-memory store. Kind "cherrypoint" holds the service status under
 * key "status" (none: the service is not configured); kind "cherrypoint.surveys" maps each survey's
 * key (what an application keeps as its survey name) to the name shown; kind
 * "wxm.dispatchTemplates" holds the dispatch templates. Only a service in service answers for its
 * surveys and templates.
 */
public final class CherryPointRestHandler {

    private static final CherryPointRestHandler INSTANCE = new CherryPointRestHandler();

    private CherryPointRestHandler() {
    }

    public static CherryPointRestHandler getInstance() {
        return INSTANCE;
    }

    /** The status of the service; null when it is not configured. */
    public StatusResponse.Status getCherryPointStatus() throws RestClientException {
        return (StatusResponse.Status) Store.kind("cherrypoint").get("status");
    }

    /** Survey key to the name shown for it. */
    public Map<String, String> getAllSurveys() throws RestClientException {
        checkInService();
        Map<Object, Object> surveys = Store.kind("cherrypoint.surveys");
        Map<String, String> copy = new LinkedHashMap<>();
        synchronized (surveys) {
            for (Map.Entry<Object, Object> survey : surveys.entrySet()) {
                copy.put((String) survey.getKey(), (String) survey.getValue());
            }
        }
        return copy;
    }

    public List<WXMDispatchTemplate> getAllDispatchTemplatesInfo() throws RestClientException {
        checkInService();
        Map<Object, Object> templates = Store.kind("wxm.dispatchTemplates");
        synchronized (templates) {
            List<WXMDispatchTemplate> list = new ArrayList<>();
            for (Object template : templates.values()) {
                list.add((WXMDispatchTemplate) template);
            }
            return list;
        }
    }

    private void checkInService() throws RestClientException {
        if (getCherryPointStatus() != StatusResponse.Status.IN_SERVICE) {
            throw new RestClientException("The survey service is not in service");
        }
    }
}
