package com.cisco.standin;

import com.cisco.user.AdministratorCapability;
import com.cisco.user.Capability;
import com.cisco.user.SupervisorCapability;
import com.cisco.user.User;
import com.cisco.user.UserException;
import com.cisco.user.UserNotFoundException;

import java.security.Principal;
import java.util.ArrayList;
import java.util.List;

import org.apache.catalina.realm.GenericPrincipal;
import org.apache.catalina.realm.RealmBase;

/**
 * Stand-in for the platform's sign-in service (with {@link SignInAuthenticator}): a Tomcat realm that
 * checks a user id and password against the stand-in user directory ({@link User}). The user's roles
 * are its capabilities: ADMINISTRATOR, SUPERVISOR. A refusal keeps the reason the directory gave,
 * except for a wrong id or password, for {@link SignInAuthenticator}.
 */
public class UserDirectoryRealm extends RealmBase {

    private final ThreadLocal<String> refusal = new ThreadLocal<>();

    @Override
    public Principal authenticate(String username, String credentials) {
        refusal.remove();
        if (username == null || credentials == null) {
            return null;
        }
        try {
            User user = User.getUserById(username);
            user.authenticate(credentials, true);
            return principal(user);
        } catch (UserNotFoundException | SecurityException e) {
            // A wrong id or password gets no reason, so the page does not tell which was wrong.
            return null;
        } catch (UserException e) {
            refusal.set(e.getMessage());
            return null;
        }
    }

    /** The reason the directory gave for this thread's last refusal, or null; then forgets it. */
    public String takeRefusal() {
        String reason = refusal.get();
        refusal.remove();
        return reason;
    }

    @Override
    protected String getPassword(String username) {
        return null;
    }

    @Override
    protected Principal getPrincipal(String username) {
        try {
            return principal(User.getUserById(username));
        } catch (UserException e) {
            return null;
        }
    }

    private static Principal principal(User user) {
        List<String> roles = new ArrayList<>();
        if (has(user, AdministratorCapability.class)) {
            roles.add("ADMINISTRATOR");
        }
        if (has(user, SupervisorCapability.class)) {
            roles.add("SUPERVISOR");
        }
        return new GenericPrincipal(user.getId(), null, roles);
    }

    private static boolean has(User user, Class<? extends Capability> capability) {
        try {
            user.getCapability(capability);
            return true;
        } catch (UserException e) {
            return false;
        }
    }
}
