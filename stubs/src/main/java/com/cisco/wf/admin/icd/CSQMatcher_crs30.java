package com.cisco.wf.admin.icd;

import com.cisco.config.ConfigNotFoundException;
import com.cisco.wf.admin.iaq.AgentData;
import com.cisco.wf.admin.iaq.CsqType;
import com.cisco.wf.admin.iaq.DBIAQConfiguration;
import com.cisco.wf.admin.iaq.EventServiceDeskData;
import com.cisco.wf.admin.iaq.GenericIAQData;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Stand-in for the platform's matcher of agents to CSQs: the CSQs whose resource pool holds the
 * agent (by the pool's resource group or skills, as the configuration database evaluates it).
 */
public final class CSQMatcher_crs30 {

    private CSQMatcher_crs30() {
    }

    public static ArrayList matchResToAllCSQ(AgentData agent, GenericIAQData[] csqs) throws SQLException {
        return match(agent, csqs, false);
    }

    public static ArrayList matchResToAllCSQVoice(AgentData agent, GenericIAQData[] csqs) throws SQLException {
        return match(agent, csqs, true);
    }

    private static ArrayList match(AgentData agent, GenericIAQData[] csqs, boolean voiceOnly) throws SQLException {
        ArrayList matched = new ArrayList();
        if (agent == null || csqs == null) {
            return matched;
        }
        for (GenericIAQData row : csqs) {
            EventServiceDeskData csq = (EventServiceDeskData) row;
            if (voiceOnly && csq.getQueueType() != CsqType.VOICE.getType()) {
                continue;
            }
            AgentData[] members;
            try {
                members = DBIAQConfiguration.getInstance().evaluateExpression(csq.getResourcePool());
            } catch (ConfigNotFoundException e) {
                throw new SQLException(e);
            }
            if (Arrays.stream(members).anyMatch(member -> member.getUserID().equals(agent.getUserID()))) {
                matched.add(csq);
            }
        }
        return matched;
    }
}
