/*
 * Defines a TomcatLogger catalog built from the strings MADM and LIB_TC.
 */
import com.cisco.log.TomcatLogger;

public class MADM_LIB_TC extends TomcatLogger.Catalog
{

   public MADM_LIB_TC ()
   {
      super ("MADM", "LIB_TC");
   }
}
