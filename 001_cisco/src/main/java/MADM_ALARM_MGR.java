/*
 * Defines a log catalog that hands the component name MADM to its LogCatalog superclass.
 */
import com.cisco.appadmin.log.LogCatalog;

public class MADM_ALARM_MGR extends LogCatalog
{
   public MADM_ALARM_MGR ()
   {
      super ("MADM");
   }
}
