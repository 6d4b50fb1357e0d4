/*
 * Passes the module code MADM to the LogCatalog base-class constructor and adds nothing else.
 */
import com.cisco.appadmin.log.LogCatalog;

public class MADM_ADM_CFG extends LogCatalog{

    public MADM_ADM_CFG() {
        super("MADM");
    }

}
