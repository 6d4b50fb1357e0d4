import com.cisco.appadmin.log.LogCatalog;

public class MCVD_ADM_CFG extends LogCatalog {

    /**
     * Create the module identity
     */
    public MCVD_ADM_CFG() {
        // "MCVD" is the module code this catalog is registered under.
        super("MCVD");
    }

}
