package com.cisco.user;

/**
 * Stand-in for the platform's authentication capability: a user's password and PIN (every user
 * has one). The new password is kept in the user directory by {@link #commit()}, the PIN in the
 * user's profile; a password or PIN shorter than 5 characters is refused.
 */
public class AuthenticationCapability extends Capability {

    private String password;

    public AuthenticationCapability() {
    }

    @Override
    boolean granted() {
        return false;
    }

    /** Sets the new password, as that user does it. */
    public void setPassword(String password, User by) {
        User.checkSecret(password);
        this.password = password;
    }

    /** Sets the new PIN, as that user does it. */
    public void setPIN(String pin, User by) {
        User.checkSecret(pin);
        set("pinHash", Integer.toHexString(pin.hashCode()));
    }

    /** Sets the new password, as the user himself does it. */
    public void setPassword(String password) {
        setPassword(password, getUser());
    }

    /** Sets the new PIN, as the user himself does it. */
    public void setPIN(String pin) {
        setPIN(pin, getUser());
    }

    /** Whether that is the user's PIN (false while he has none). */
    boolean checkPIN(String pin) {
        return value("pinHash") != null && value("pinHash").equals(Integer.toHexString(pin.hashCode()));
    }

    @Override
    public void commit() throws UserException {
        super.commit();
        if (password != null) {
            getUser().changePassword(password);
            password = null;
        }
    }
}
