/*
 * Covers the wrap-up category screens through their .do actions: add, edit, duplicate and
 * unknown-queue refusals, and delete. Results are checked both in the pages, with redirects
 * followed by follow, and in storage through WrapupCategoryDAO and the db.wrapupCategories kind.
 * named looks up a saved category by its display name, since ids are assigned on save.
 */
package com.cisco.appadmin.wrapup;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cisco.appadmin.ConsoleTest;
import com.cisco.persistence.dao.WrapupCategoryDAO;
import com.cisco.persistence.entitywrapper.WrapupCategoryBean;
import com.cisco.standin.Store;

import java.net.URI;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.List;

import org.junit.jupiter.api.Test;

/** CC-45 to CC-48: wrap-up categories listed, added, edited, refused and deleted. */
class WrapupReasonsTest extends ConsoleTest {

    /**
     * An empty id with userAction=1 adds a category, and the id with userAction=2 edits it. The
     * blank third wrapupReasons is dropped, so two reasons are kept, and the list shows them as
     * "Invoice, Refund".
     */
    @Test
    void aCategoryIsAddedEditedAndDeleted() throws Exception {
        setupState("DONE");
        signIn(ADMIN, PASSWORD);
        String form = get("/wrapup/addNew.do").body();
        assertTrue(form.contains("name=\"category\""), form);
        String list = follow(post("/wrapup/save.do", "id=&userAction=1&category=H12+Billing&wrapupReasons=Refund"
                + "&wrapupReasons=Invoice&wrapupReasons=&wrapupReasonsType=Global"));
        assertTrue(list.contains("H12 Billing") && list.contains("Invoice, Refund"), list);
        WrapupCategoryBean saved = named("H12 Billing");
        assertTrue(saved.isGlobal());
        assertEquals(2, saved.getReasonList().size());

        // the list links edit.do with categoryId, the parameter the edit reads
        String edit = get("/wrapup/edit.do?categoryId=" + saved.getCategoryId()).body();
        assertTrue(edit.contains("value=\"H12 Billing\""), edit);
        // The edit sends a single reason, so the renamed category must end with one.
        post("/wrapup/save.do", "id=" + saved.getCategoryId() + "&userAction=2&category=H12+Billing+desk"
                + "&wrapupReasons=Refund&wrapupReasonsType=Global");
        assertEquals(1, named("H12 Billing desk").getReasonList().size());

        // Delete answers with a redirect, which follow loads to get the list page without the
        // category.
        String afterDelete = follow(get("/wrapup/delete.do?categoryId=" + saved.getCategoryId()));
        assertFalse(afterDelete.contains("H12 Billing"), afterDelete);
        assertFalse(Store.kind("db.wrapupCategories").containsKey(saved.getCategoryId()));
    }

    @Test
    void aCategoryNameInUseIsRefused() throws Exception {
        setupState("DONE");
        signIn(ADMIN, PASSWORD);
        // The first save succeeds; the second, with the same name, is refused and must not replace
        // reason "One" with "Two".
        post("/wrapup/save.do", "id=&userAction=1&category=H12+Dup&wrapupReasons=One&wrapupReasonsType=Global");
        String refused = post("/wrapup/save.do", "id=&userAction=1&category=H12+Dup&wrapupReasons=Two"
                + "&wrapupReasonsType=Global").body();
        assertTrue(refused.contains("A wrap-up category of that name exists already."), refused);
        assertEquals("One", named("H12 Dup").getReasonList().get(0).getReasonText());
        // The category is removed through the DAO so the name is free for later runs.
        new WrapupCategoryDAO().txDelete(named("H12 Dup").getCategoryId());
    }

    @Test
    void aCategoryThatIsGoneIsReportedAndACsqNotOfferedIsRefused() throws Exception {
        setupState("DONE");
        signIn(ADMIN, PASSWORD);
        // An id that no category has leads, after the redirect, to a "not found" message.
        String gone = follow(get("/wrapup/edit.do?categoryId=99012"));
        assertTrue(gone.contains("The wrap-up category was not found."), gone);
        // A Custom category naming a queue that is not offered is refused, and the DAO check
        // confirms nothing was saved.
        String refused = post("/wrapup/save.do", "id=&userAction=1&category=H12+Custom&wrapupReasons=One"
                + "&wrapupReasonsType=Custom&csqSelectList=NoSuchCsqH12").body();
        assertTrue(refused.contains("A contact service queue chosen is not available."), refused);
        assertFalse(new WrapupCategoryDAO().isCategoryExists("H12 Custom"));
    }

    /** The page a redirect leads to, followed as a browser does; any other answer as it is. */
    private String follow(HttpResponse<String> answer) throws Exception {
        // Only a 3xx answer with a Location is followed, and only once. The Location is resolved
        // against base so relative targets work, and the request carries a Referer pointing at the
        // main page.
        String location = answer.headers().firstValue("Location").orElse(null);
        if (answer.statusCode() / 100 != 3 || location == null) {
            return answer.body();
        }
        return send(HttpRequest.newBuilder(URI.create(base).resolve(location)).header("Referer", base + "/main")).body();
    }

    /**
     * Reads every category and returns the first whose name matches exactly, or null when none
     * does.
     */
    private static WrapupCategoryBean named(String name) {
        List<WrapupCategoryBean> all = new WrapupCategoryDAO().readAll();
        return all.stream().filter(c -> c.getName().equals(name)).findFirst().orElse(null);
    }
}
