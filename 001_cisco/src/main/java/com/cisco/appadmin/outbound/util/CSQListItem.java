/*
 * Represents one CSQ entry with a name, numeric ID and percentage, and converts it to and from the
 * text form name(percentage)-ID so a single string can carry all three. decode parses that text
 * into the fields and encode rebuilds it, while descName holds the name(percentage) part for
 * display.
 */
package com.cisco.appadmin.outbound.util;

import com.cisco.appadmin.util.AppAdminUtil;

/*
******************************************************************************************************
**
** CSQListItem Bean
** ---------------
**
******************************************************************************************************
*/
public class CSQListItem {
    private String csqName = null;
    private String descName = null;	// name to be displayed on UI
    /**
     * ID and perct stay -1 until a constructor or setter assigns them.
     */
    private int ID = -1;
    private int perct = -1;

    // Getter methods
    public String getCSQName(){
        return csqName;
    }
    
    public String getDescName(){
        return descName;
    }
    
    public int getID(){
        return ID;
    }
    
    public int getPerct(){
        return perct;
    }
    
    private String getDescNameWithCSQ() {
    	return csqName + "(" + perct + ")";
    }    

    // Setter methods
    public void setCSQName(String csqName){
        this.csqName = csqName;
    }

    public void setPerct(int perct){
        this.perct = perct;
    }

    // Constructor
    public CSQListItem() {    	
    }

    // Constructor
    public CSQListItem(String csqName, int ID, int perct) {
        this.csqName = csqName;
        this.ID = ID;
        this.perct = perct;
        
        //generate descName here
        descName = getDescNameWithCSQ();
    }

    // Constructor
    public CSQListItem(int ID, String csqName) {
        // This form leaves perct at -1 and descName null.
        this.ID = ID;
        this.csqName = csqName;
    }

    // Constructor
    public CSQListItem(String value) {
        decode(value);
    }

    // decode
    public void decode(String value) {
        /*
			value: <csqName>(<perct>)-<ID>
			eg: py-911-(10)-10009
		 */
				
		// first check value    	 		
		int i1 = value.lastIndexOf("(");
		// lastIndexOf is used so names may themselves contain parentheses or hyphens: for
		// py-911-(10)-10009, i1 is 7, i2 is 10 and i3 is 11.
		int i2 = value.lastIndexOf(")");
		int i3 = value.lastIndexOf("-");
		
		AppAdminUtil.log("CSQListItem-decode(): i1=" + i1 + ";i2=" + i2 + ";i3=" + i3);
		
		if (i1 < 0 || i2 < 0 || i3 < 0) {
			throw new IllegalArgumentException(value);
		}
		
		// Requires the parts in the order opening bracket, closing bracket, hyphen; A-1(2) fails
		// because its last hyphen comes before the closing bracket.
		if (i3 < i2 || i2 < i1) {
			throw new IllegalArgumentException(value);
		}
    		
		// For the example, csqName becomes py-911-, descName py-911-(10), sPerct 10 and sID 10009.
		csqName = value.substring(0, i1);
		descName = value.substring(0, i2+1);	// desc = <csqName>(<perct>)
    	
		String sPerct = value.substring(i1+1, i2);
		String sID = value.substring(i3+1, value.length());
		AppAdminUtil.log("CSQListItem-decode(): csqName=" + csqName + ";descName=" + descName + ";sPerct=" + sPerct + ";sID=" + sID);
		
		// parse numerical value
		perct = Integer.parseInt(sPerct);
		// A non-numeric part throws NumberFormatException after csqName, descName and possibly
		// perct were already replaced, which leaves the item partly updated.
		ID = Integer.parseInt(sID);
    }
    
    // encode
    public String encode() {
        /*
			value: <csqName>(<perct>)-<ID>
			eg: py-911-(10)-10009
		 */
    	// "Sales(9)-1112" decodes and encodes back to the same text. Because perct is re-rendered
    	// as an integer, "Sales(09)-1" comes back as "Sales(9)-1".
    	return csqName + "(" + perct + ")-" + ID;

    }

    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("csqName=" + csqName);
        sb.append(", ID=" + ID);
        sb.append(", perct=" + perct);
        // descName is null for items built by the no-argument or ID-and-name constructors unless
        // decode has run.
        sb.append(", descNameWithCSQ=" + getDescName());
        
        return sb.toString();
    }
    
    public static void main(String[] argv) throws Exception {
    	// Without an argument it prints usage and exits with status -1; otherwise it decodes the
    	// argument, prints the fields and re-encodes them.
    	if (argv.length == 0) {
    		System.out.println("Usage: java classname encodedString");
    		System.out.println("  eg: java classname Sales(9)-1112");
    		System.exit(-1);
    	}
    	
        CSQListItem item = new CSQListItem(argv[0]);
        System.out.println("item: " + item);
        
        System.out.println("encode: " + item.encode());
    }
}
