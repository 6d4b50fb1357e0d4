package com.cisco.standin;

import com.cisco.user.User;
import com.cisco.user.UserException;

import java.io.IOException;
import java.security.Principal;

import javax.servlet.http.HttpServletResponse;

import org.apache.catalina.Session;
import org.apache.catalina.authenticator.Constants;
import org.apache.catalina.authenticator.FormAuthenticator;
import org.apache.catalina.connector.Request;
import org.apache.tomcat.util.descriptor.web.LoginConfig;

/**
 * Stand-in for the platform's sign-in service (with {@link UserDirectoryRealm}): Tomcat's FORM sign-in,
 * which also sets what the console reads after it. Once signed in, the session attribute
 * "appadmin.authenticatedUser" holds the directory's {@link User}; on a refusal for which the
 * directory gave a reason, the request attribute "appadmin.authenticatedErrorMsg" holds that reason. A
 * sign-in with no page saved to return to lands on the landing page (the launcher sets /main).
 */
public class SignInAuthenticator extends FormAuthenticator {

    /**
     * The console shows its login page itself too (/CRALogin/AppAdminLogin), not only when Tomcat
     * asks for a sign-in: a sign-in posted from such a session is taken as from Tomcat's login page.
     */
    @Override
    protected boolean doAuthenticate(Request request, HttpServletResponse response) throws IOException {
        Session session = request.getSessionInternal(false);
        if (session != null && request.getDecodedRequestURI().endsWith(Constants.FORM_ACTION)
                && session.getNote(Constants.SESSION_ID_NOTE) == null) {
            session.setNote(Constants.SESSION_ID_NOTE, session.getIdInternal());
        }
        return super.doAuthenticate(request, response);
    }

    @Override
    protected void register(Request request, HttpServletResponse response, Principal principal, String authType,
            String username, String password, boolean alwaysUseSession, boolean cache) {
        super.register(request, response, principal, authType, username, password, alwaysUseSession, cache);
        Session session = request.getSessionInternal(false);
        if (principal != null && session != null) {
            try {
                session.getSession().setAttribute("appadmin.authenticatedUser", User.getUserById(principal.getName()));
            } catch (UserException e) {
                session.getSession().removeAttribute("appadmin.authenticatedUser");
            }
        }
    }

    @Override
    protected void forwardToErrorPage(Request request, HttpServletResponse response, LoginConfig config)
            throws IOException {
        if (context.getRealm() instanceof UserDirectoryRealm) {
            String reason = ((UserDirectoryRealm) context.getRealm()).takeRefusal();
            if (reason != null && !reason.isEmpty()) {
                request.setAttribute("appadmin.authenticatedErrorMsg", reason);
            }
        }
        super.forwardToErrorPage(request, response, config);
    }
}
