package com.cisco.user;

import com.cisco.standin.Store;

/**
 * Stand-in for the platform's user capability (a role or right a user holds). A user's
 * capabilities are kept by class name in its directory record; {@link User#getCapability} makes
 * the capability object through the subclass's no-argument constructor.
 */
public abstract class Capability {

    static final String PROFILES = "userProfiles";

    private User user;
    private final java.util.Map<String, String> pending = new java.util.LinkedHashMap<>();

    protected Capability() {
    }

    void setUser(User user) {
        this.user = user;
    }

    User getUser() {
        return user;
    }

    /** A capability of the system of that type, to be added to a user with {@link User#addCapability}. */
    public static Capability createSystemCapability(Class<? extends Capability> type) throws UserException {
        try {
            return type.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new UserException("Cannot create " + type.getName() + ": " + e);
        }
    }

    /**
     * Whether a user holds this capability only once it is added to him (a role); false for the
     * parts of every user's profile (name, telephony, e-mail, ...), which every user has.
     */
    boolean granted() {
        return true;
    }

    /** Profile value {@code field} of the user: the one set since the last commit, else the stored one. */
    String value(String field) {
        if (pending.containsKey(field)) {
            return pending.get(field);
        }
        Object profile = user == null ? null : Store.kind(PROFILES).get(user.getId());
        return profile == null ? null : ((java.util.Map<?, ?>) profile).get(field) == null ? null
                : String.valueOf(((java.util.Map<?, ?>) profile).get(field));
    }

    void set(String field, String value) {
        pending.put(field, value);
    }

    /**
     * Stores the values set since the last commit in the user's profile
     * ({@code Store.kind("userProfiles")}, key the user id); UserNotFoundException when the user
     * has left the directory.
     */
    public void commit() throws UserException {
        if (user == null || !Store.kind("users").containsKey(user.getId())) {
            throw new UserNotFoundException("User " + (user == null ? null : user.getId()) + " not found.");
        }
        java.util.Map<Object, Object> profiles = Store.kind(PROFILES);
        synchronized (profiles) {
            java.util.Map<String, String> profile = new java.util.LinkedHashMap<>();
            Object old = profiles.get(user.getId());
            if (old != null) {
                for (java.util.Map.Entry<?, ?> e : ((java.util.Map<?, ?>) old).entrySet()) {
                    profile.put(String.valueOf(e.getKey()), (String) e.getValue());
                }
            }
            profile.putAll(pending);
            profiles.put(user.getId(), java.util.Collections.unmodifiableMap(profile));
        }
        pending.clear();
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[" + (user == null ? "" : user.getId()) + "]";
    }
}
