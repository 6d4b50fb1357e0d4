/*
 * Computes the step numbers shown by the ICD wizard, shifting later steps down when the license
 * deployment type or a full skill count drops a step. All counters are static, so every instance
 * shares one set of numbers and the last caller's changes are what any getter returns. Call
 * update() first to rebuild the baseline, then call maxSkillsStatus() or resetSkillsStatus() to
 * apply or undo the skill shift.
 */
package com.cisco.appadmin.wizard.bean;

import com.cisco.appadmin.bean.DataBean;
import com.cisco.cluster.Cluster;
import com.cisco.cluster.License;

public class WizardICDDataBean implements DataBean {
    private static int numSteps;
    private static int description;
    private static int skill;
    private static int resource_group;
    private static int add_resource;
    private static int add_supervisor;
    private static int modify_resource;
    private static int csq;
    private static int team;
    private static int application;
    private static boolean maxSkills;

    public void update() {
        License license = Cluster.getCluster().getLicense();
        int typeOfLicense = license.getDeploymentType();

        numSteps = 9;
        description = 1;
        skill = 2;
        resource_group = 3;
        add_resource = 4;
        add_supervisor = 5;
        modify_resource = 6;
        csq = 7;
        team = 8;
        application = 9;

        maxSkills = false;

        // Deployment type 2 gives numSteps 8, with modify_resource, csq, team and application at
        // 5, 6, 7 and 8; steps before modify_resource keep their numbers.
        if (typeOfLicense == 2) {
            // one step fewer for this deployment type
            numSteps--;
            // -1 is required from modify resource on
            modify_resource--;
            csq--;
            team--;
            application--;
        }
    }

    /**
     * The maxSkills flag makes repeated calls shift only once. After update() with license type 2,
     * numSteps goes from 8 to 7 and application from 8 to 7. The skill number itself is not
     * changed.
     */
    public void maxSkillsStatus() {
        if (!maxSkills) {
            maxSkills = true;
            // -1 is required from resource group to application
            numSteps--;
            resource_group--;
            add_resource--;
            add_supervisor--;
            modify_resource--;
            csq--;
            team--;
            application--;
        }
    }

    /**
     * Undoes exactly one earlier maxSkillsStatus() shift, and only when that shift is in effect,
     * so the numbers never rise above the update() baseline.
     */
    public void resetSkillsStatus() {
        if (maxSkills) {
            maxSkills = false;
            numSteps++;
            resource_group++;
            add_resource++;
            add_supervisor++;
            modify_resource++;
            csq++;
            team++;
            application++;
        }
    }

    public int getNumSteps() {
        return numSteps;
    }

    public int getDescriptionNum() {
        return description;
    }

    public int getSkillNum() {
        return skill;
    }

    public int getResourceGroupNum() {
        return resource_group;
    }

    public int getAddResourceNum() {
        return add_resource;
    }

    public int getAddSupervisorNum() {
        return add_supervisor;
    }

    public int getModifyResourceNum() {
        return modify_resource;
    }

    public int getCsqNum() {
        return csq;
    }

    public int getTeamNum() {
        return team;
    }

    public int getApplicationNum() {
        return application;
    }
}
