import com.cisco.appadmin.log.LogCatalog;

/**
 * A class to hold catalog for MARCADM module.
 */
public class MARC_ADM_CFG extends LogCatalog {

    /**
     * Registers this catalog with the base LogCatalog under the module code "MARC".
     */
    public MARC_ADM_CFG() {
        super("MARC");
    }

}
