/*
 * Defines a TomcatLogger catalog built from the strings MADM and LIB_JASPER.
 */
import com.cisco.log.TomcatLogger;

public class MADM_LIB_JASPER extends TomcatLogger.Catalog
{

   public MADM_LIB_JASPER ()
   {
      super ("MADM", "LIB_JASPER");
   }
}
