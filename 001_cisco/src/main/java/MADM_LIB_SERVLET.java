/*
 * Defines a TomcatLogger catalog built from the strings MADM and LIB_SERVLET.
 */
import com.cisco.log.TomcatLogger;

public class MADM_LIB_SERVLET extends TomcatLogger.Catalog
{

   public MADM_LIB_SERVLET ()
   {
      super ("MADM", "LIB_SERVLET");
   }
}
