package com.cisco.persistence.dao;

import com.cisco.persistence.entities.ResourceEntity;
import com.cisco.persistence.entities.SupervisorEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.persistence.EntityNotFoundException;
import javax.persistence.NoResultException;

/** Stand-in for the platform's resource DAO: the agents and supervisors of the database (store kind "db.resources", keyed by login id). */
public class ResourceDAO {

    /** The resource with that login id; NoResultException when there is none. */
    public ResourceEntity readByResourceLoginId(String loginId) {
        ResourceEntity resource = (ResourceEntity) Rows.table(Rows.RESOURCES).get(loginId);
        if (resource == null) {
            throw new NoResultException("No resource " + loginId);
        }
        return Rows.copy(resource);
    }

    /** The CSQs of the teams the supervisor supervises, each once. */
    public List<String> getCSQAssignedForSupervisor(String supervisorId) {
        List<String> csqs = new ArrayList<>();
        for (Object row : Rows.all(Rows.SUPERVISORS)) {
            SupervisorEntity supervisor = (SupervisorEntity) row;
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

    /** Writes back a resource read before; EntityNotFoundException when it is gone. */
    public void txUpdateResourceEntity(ResourceEntity resource) {
        Map<Object, Object> table = Rows.table(Rows.RESOURCES);
        synchronized (table) {
            if (!table.containsKey(resource.getResourceloginid())) {
                throw new EntityNotFoundException("No resource " + resource.getResourceloginid());
            }
            table.put(resource.getResourceloginid(), Rows.copy(resource));
        }
    }

    /** The login ids of the supervisors holding any advanced supervisor capability, each once. */
    public List<String> getSupervisorsWithAdvancedSupervisorCapability() {
        List<String> ids = new ArrayList<>();
        for (Object row : Rows.all(Rows.SUPERVISORS)) {
            String id = ((SupervisorEntity) row).getResourceloginid();
            ResourceEntity resource = (ResourceEntity) Rows.table(Rows.RESOURCES).get(id);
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
