/*
 * Tests the name grammar page: saving the schedule fields, building a grammar on demand, and
 * refusing a non-numeric field while keeping the earlier saved value.
 */
package com.cisco.appadmin.namegrammar;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cisco.appadmin.ConsoleTest;
import com.cisco.crs.user.UserGrammarConfig;
import com.cisco.standin.Store;

import org.junit.jupiter.api.Test;

/** AP-26, AP-27: the name grammar schedule and a build now (/NameGrammarConfig). */
class NameGrammarConfigTest extends ConsoleTest {

    @Test
    void theScheduleIsSavedAndTheGrammarBuiltNow() throws Exception {
        signIn(ADMIN, PASSWORD);
        assertTrue(get("/NameGrammarConfig?request_type=ngc.display").body().contains("Name Grammar Generation"));
        // Every field is posted as a number. The asserts read each back from UserGrammarConfig,
        // not from the page.
        post("/NameGrammarConfig", "request_type=ngc.update&Frequency=2&TimeOfDay=3&DayOfWeek=0&GrammarVariant=7");
        UserGrammarConfig config = UserGrammarConfig.getUserGrammarConfig();
        assertEquals(2, config.getFrequency());
        assertEquals(3, config.getScheduledTimeofDay());
        assertEquals(2, config.getScheduledDayOfWeek());
        assertEquals(7, config.getMRCPGrammarVariant());

        // A run-now with variant 7 reports COMPLETED_SUCCESSFULLY and leaves a grammar in the
        // nameGrammars kind under that variant number.
        assertTrue(post("/NameGrammarConfig", "request_type=ngc.runtasknow&GrammarVariant=7").body().contains("COMPLETED_SUCCESSFULLY"));
        assertNotNull(Store.kind("nameGrammars").get(7));
    }

    @Test
    void aNumberThatIsNotOneIsNotSaved() throws Exception {
        signIn(ADMIN, PASSWORD);
        // Saving 4 first gives the refused save below a known value to leave untouched.
        post("/NameGrammarConfig", "request_type=ngc.update&Frequency=4");
        assertTrue(post("/NameGrammarConfig", "request_type=ngc.update&Frequency=x").body()
                .contains("The name grammar schedule could not be saved."));
        // A refused save leaves the earlier saved frequency in place.
        assertEquals(4, UserGrammarConfig.getUserGrammarConfig().getFrequency());
    }
}
