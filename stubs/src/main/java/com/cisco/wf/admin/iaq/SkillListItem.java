package com.cisco.wf.admin.iaq;

/**
 * Stand-in for the platform's skill item: a skill as it stands in a skill expression ("SK:" and
 * items separated by ";") of a CSQ's resource pool or of an agent's skill list. An item is encoded
 * as {@code Name(level)-id*weight+order}, e.g. {@code Sales(5)-3*1+2}; parsing also takes the short
 * form {@code Name(level)-id}. The name is read from the skill table when the id is there, so a
 * renamed skill shows its current name.
 */
public class SkillListItem extends SkillData {

    private static final long serialVersionUID = 1L;

    private int level = 1;
    private int weight = 1;
    private int order = 1;

    public SkillListItem(int id, String name) {
        super(id, name);
    }

    /** Parses an encoded item; IllegalArgumentException when it is not one. */
    public SkillListItem(String item) {
        super(-1, null);
        String text = item.trim();
        int open = text.lastIndexOf('(');
        int close = text.indexOf(')', open + 1);
        if (open < 1 || close < 0) {
            throw new IllegalArgumentException("Not a skill item: " + item);
        }
        setDescName(text.substring(0, open));
        level = Integer.parseInt(text.substring(open + 1, close).trim());
        String rest = text.substring(close + 1);
        if (rest.startsWith("-")) {
            String[] parts = rest.substring(1).split("[*+]");
            setID(Integer.parseInt(parts[0].trim()));
            if (parts.length > 1) {
                weight = Integer.parseInt(parts[1].trim());
            }
            if (parts.length > 2) {
                order = Integer.parseInt(parts[2].trim());
            }
            String current = DBIAQConfiguration.skillName(getID());
            if (current != null) {
                setDescName(current);
            }
        }
    }

    /** The item in its encoded form. */
    public String encode() {
        return getDescName() + "(" + level + ")-" + getID() + "*" + weight + "+" + order;
    }

    public String getSkillName() {
        return getDescName();
    }

    public int getLevel() {
        return level;
    }

    public int getWeight() {
        return weight;
    }

    public int getOrder() {
        return order;
    }

    @Override
    public String toString() {
        return encode();
    }
}
