/*
 * Tests AppAdminUtil and the input-validation rule without a running server. JSP lookup is checked
 * against a temporary folder, menu access is decided from the user in a mock session, and
 * RetainNullStringValidationRule is checked on empty, plain and markup input.
 */
package com.cisco.appadmin.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cisco.appadmin.esapi.RetainNullStringValidationRule;
import com.cisco.user.SupervisorCapability;
import com.cisco.user.User;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Locale;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.owasp.esapi.ESAPI;
import org.owasp.esapi.errors.ValidationException;
import org.springframework.mock.web.MockHttpServletRequest;

/** The rules the pipelines rest on: which JSP a locale gets, who may open a menu item, input checks. */
class AppAdminUtilTest {

    @Test
    void aPageIsLookedUpForTheLocaleThenItsLanguageThenPlain(@TempDir Path jsp) throws Exception {
        Files.createFile(jsp.resolve("page.jsp"));
        Files.createFile(jsp.resolve("page_fr.jsp"));
        assertEquals("/jsp/page_fr.jsp", AppAdminUtil.findJSP("page.jsp", Locale.CANADA_FRENCH, jsp.toString()));
        assertEquals("/jsp/page.jsp?x=1", AppAdminUtil.findJSP("page.jsp?x=1", Locale.US, jsp.toString()));
        assertNull(AppAdminUtil.findJSP("other.jsp", Locale.US, jsp.toString()));
        assertEquals("/main", AppAdminUtil.findJSP("/main", Locale.US, jsp.toString()));
    }

    @Test
    void theMenuDecidesWhoOpensAnItem() throws Exception {
        // A user created without a capability is refused the trigger item but may open main.
        MockHttpServletRequest user = request("/appadmin/Trigger", User.createUser("rules.user", "Rules-Secret-1"));
        assertFalse(AppAdminUtil.hasAccess(user));
        // an /appuser/ address is checked as the same /appadmin/ item
        assertFalse(AppAdminUtil.hasAccess(request("/appuser/Trigger", (User) user.getSession().getAttribute("appadmin.authenticatedUser"))));
        assertTrue(AppAdminUtil.hasAccess(request("/appadmin/main", (User) user.getSession().getAttribute("appadmin.authenticatedUser"))));

        // A supervisor is still refused the administrator trigger item.
        User supervisor = User.createUser("rules.super", "Rules-Secret-2", SupervisorCapability.class);
        assertFalse(AppAdminUtil.hasAccess(request("/appadmin/Trigger", supervisor)));
        // contact-center pages need the ICD licence, which this node does not have
        assertFalse(AppAdminUtil.hasAccess(request("/appadmin/ICD", supervisor)));
    }

    /**
     * hasAccess reads the user from the session attribute appadmin.authenticatedUser, so the
     * helper stores it under that name.
     */
    private static MockHttpServletRequest request(String uri, User user) {
        MockHttpServletRequest request = new MockHttpServletRequest("GET", uri);
        request.getSession().setAttribute("appadmin.authenticatedUser", user);
        return request;
    }

    @Test
    void anEmptyInputIsKeptAsItIsAndMarkupIsRefused() throws Exception {
        RetainNullStringValidationRule rule = new RetainNullStringValidationRule("HTTPParameterValue", ESAPI.encoder());
        rule.addWhitelistPattern(Pattern.compile(".*"));
        // (?is) makes the match ignore case and lets dot cross line breaks, so a "<" followed by a
        // letter, "/", "!" or "?" is refused anywhere in the value.
        rule.addBlacklistPattern(Pattern.compile("(?is).*<[a-z/!?].*"));
        rule.setMaximumLength(100);
        rule.setAllowNull(true);
        assertEquals("", rule.getValid("name", ""));
        assertEquals("Sales", rule.getValid("name", "Sales"));
        assertThrows(ValidationException.class, () -> rule.getValid("name", "<script>x</script>"));
        rule.setAllowNull(false);
        assertThrows(ValidationException.class, () -> rule.getValid("name", ""));
    }
}
