package com.cisco.persistence.dao;

import com.cisco.persistence.entities.ResourceEntity;
import com.cisco.persistence.entities.SupervisorEntity;
import com.cisco.wf.admin.iaq.AgentData;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.EntityNotFoundException;
import javax.persistence.NoResultException;
import javax.persistence.PersistenceException;

/** Stand-in for the platform's resource DAO: the agents and supervisors of the contact-center configuration (see {@link Rows}). */
public class ResourceDAO {

    /** The resource with that login id; NoResultException when there is none. */
    public ResourceEntity readByResourceLoginId(String loginId) {
        ResourceEntity resource = Rows.resource(loginId);
        if (resource == null) {
            throw new NoResultException("No resource " + loginId);
        }
        return resource;
    }

    /** The CSQs of the teams the supervisor supervises, each once. */
    public List<String> getCSQAssignedForSupervisor(String supervisorId) {
        List<String> csqs = new ArrayList<>();
        for (SupervisorEntity supervisor : Rows.supervisors()) {
            if (supervisor.getResourceloginid().equals(supervisorId)) {
                for (String csq : AdvancedSupervisorDAO.csqsOf(supervisor.getManagedteamid())) {
                    if (!csqs.contains(csq)) {
                        csqs.add(csq);
                    }
                }
            }
        }
        return csqs;
    }

    /** Writes back the capabilities of a resource read before; EntityNotFoundException when it is gone. */
    public void txUpdateResourceEntity(ResourceEntity resource) {
        AgentData agent = Rows.agent(resource.getResourceloginid());
        if (agent == null) {
            throw new EntityNotFoundException("No resource " + resource.getResourceloginid());
        }
        agent.setCapabilities(resource.getCapabilities());
        try {
            if (!Rows.iaq().saveAgentData(agent, false)) {
                throw new EntityNotFoundException("No resource " + resource.getResourceloginid());
            }
        } catch (SQLException e) {
            throw new PersistenceException(e);
        }
    }

    /** The login ids of the supervisors holding any advanced supervisor capability, each once. */
    public List<String> getSupervisorsWithAdvancedSupervisorCapability() {
        List<String> ids = new ArrayList<>();
        for (SupervisorEntity supervisor : Rows.supervisors()) {
            String id = supervisor.getResourceloginid();
            ResourceEntity resource = Rows.resource(id);
            if (resource != null && resource.getCapabilities() != 0 && !ids.contains(id)) {
                ids.add(id);
            }
        }
        return ids;
    }

    /** The profile of this cluster: there is one, profile 1. */
    public int getProfileID() {
        return 1;
    }
}
