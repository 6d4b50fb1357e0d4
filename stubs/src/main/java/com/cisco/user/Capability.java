package com.cisco.user;

/**
 * Stand-in for the platform's user capability (a role or right a user holds). A user's
 * capabilities are kept by class name in its directory record; {@link User#getCapability} makes
 * the capability object through the subclass's no-argument constructor.
 */
public abstract class Capability {

    private User user;

    protected Capability() {
    }

    void setUser(User user) {
        this.user = user;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[" + (user == null ? "" : user.getId()) + "]";
    }
}
