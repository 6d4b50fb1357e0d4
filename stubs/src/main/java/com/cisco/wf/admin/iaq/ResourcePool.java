package com.cisco.wf.admin.iaq;

import java.util.ArrayList;
import java.util.List;

/**
 * Part of the stand-in for the contact-center configuration database: reads the resource pool
 * expressions of CSQs ("RG:" and a resource group id, or "SK:" and skill items separated by ";")
 * and matches agents against them.
 */
final class ResourcePool {

    private ResourcePool() {
    }

    /** The skill items of a skill expression (empty for any other expression). */
    static List<SkillListItem> skills(String expression) {
        List<SkillListItem> items = new ArrayList<>();
        if (expression != null && expression.startsWith("SK:")) {
            for (String item : expression.substring(3).split(";")) {
                if (!item.trim().isEmpty()) {
                    items.add(new SkillListItem(item));
                }
            }
        }
        return items;
    }

    /** The resource group id of a resource group expression, else -1. */
    static int group(String expression) {
        if (expression != null && expression.startsWith("RG:")) {
            try {
                return Integer.parseInt(expression.substring(3).trim());
            } catch (NumberFormatException e) {
                return -1;
            }
        }
        return -1;
    }

    /**
     * Whether the agent belongs to the pool: a member of its resource group, or holding every skill
     * of it at no less than the level asked. An empty pool holds no agent.
     */
    static boolean matches(AgentData agent, String expression) {
        int group = group(expression);
        if (group >= 0) {
            return agent.getResourceGroupID() == group;
        }
        List<SkillListItem> wanted = skills(expression);
        if (wanted.isEmpty()) {
            return false;
        }
        for (SkillListItem skill : wanted) {
            if (agent.skillLevel(skill.getID()) < skill.getLevel()) {
                return false;
            }
        }
        return true;
    }

    /** The agent's competence summed over the pool's skills, each times its weight when asked. */
    static int competence(AgentData agent, String expression, boolean weighted) {
        int sum = 0;
        for (SkillListItem skill : skills(expression)) {
            sum += agent.skillLevel(skill.getID()) * (weighted ? skill.getWeight() : 1);
        }
        return sum;
    }
}
