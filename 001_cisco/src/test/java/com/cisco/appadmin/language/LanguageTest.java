/*
 * Checks the prompt language page: listing, changing the country choice, saving the installed
 * languages, and refusing a save with none chosen. Each test starts with the cluster's IVR
 * language setting cleared and puts the saved value back afterwards, so what a test saves is read
 * from a known empty state. The saved setting is read through ClusterSpecificConfig and checked
 * for the per-language entries.
 */
package com.cisco.appadmin.language;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cisco.appadmin.ConsoleTest;
import com.cisco.crs.cluster.config.ClusterSpecificConfig;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** SS-36, SS-37: the prompt languages installed on the cluster and their group defaults. */
class LanguageTest extends ConsoleTest {

    /**
     * The cluster's IVR language value before the test, put back by languagesAsBefore.
     */
    private String ivrLang;

    @BeforeEach
    void noLanguagesAndSignedIn() throws Exception {
        ClusterSpecificConfig config = ClusterSpecificConfig.getClusterSpecificConfig();
        ivrLang = config.getIVRLang();
        // Cleared so the page shows its defaults and a refused save can be seen to leave it null.
        config.setIVRLang(null);
        config.replace();
        signIn(ADMIN, PASSWORD);
    }

    @AfterEach
    void languagesAsBefore() throws Exception {
        ClusterSpecificConfig config = ClusterSpecificConfig.getClusterSpecificConfig();
        config.setIVRLang(ivrLang);
        config.replace();
    }

    @Test
    void languagesAreShownChosenAndSaved() throws Exception {
        String page = get("/LanguagePage?request_type=readlanuages").body();
        assertTrue(page.contains("<option selected>English</option>") && page.contains("<td>en_GB</td>"));
        // Changing the country to German must list de_DE on the page.
        assertTrue(post("/LanguagePage", "request_type=SelectionChange&setupValue=false&selectedcountry=German"
                + "&selectedValues=0,true;1,false&selectedIndex=0").body().contains("<td>de_DE</td>"));
        // Only entry 0 is sent as checked, and defaultLanguage is en_US.
        String saved = post("/LanguagePage", "request_type=LanguageUpdate&setupValue=false&selectedcountry=German"
                + "&selectedValues=0,true&selectedIndex=0&defaultLanguage=en_US").body();
        assertTrue(saved.contains("<input type=\"checkbox\" name=\"installed\" value=\"0\" checked>"));
        String lang = ClusterSpecificConfig.getClusterSpecificConfig().getIVRLang();
        // The saved value holds both a CS_ and a GD_ entry for each chosen language, and none for
        // en_GB.
        assertTrue(lang.contains("CS_en_US") && lang.contains("GD_en_US") && lang.contains("CS_de_DE") && lang.contains("GD_de_DE"), lang);
        assertTrue(!lang.contains("en_GB"), lang);
    }

    @Test
    void savingWithNoLanguageChosenIsRefused() throws Exception {
        get("/LanguagePage?request_type=readlanuages");
        // Every entry unchecked and selectedIndex -1 means no language is chosen.
        String page = post("/LanguagePage", "request_type=LanguageUpdate&setupValue=false&selectedcountry=English"
                + "&selectedValues=0,false;1,false&selectedIndex=-1&defaultLanguage=en_US").body();
        assertTrue(page.contains("You must pick a language before proceeding."));
        // The value was cleared before the test, so null shows that nothing was saved.
        assertTrue(ClusterSpecificConfig.getClusterSpecificConfig().getIVRLang() == null);
    }
}
