/*
 * Decides whether a directory number is dropped from a listing. A pattern is matched either
 * against the number itself or against the device value the supplied table holds for it. filterOut
 * maps the search field and match kind to one of eight method names, invokes that method by
 * reflection and negates its answer, so true means the entry does not match.
 */
package com.cisco.appadmin.util;

import com.cisco.util.MultiLevelHashMap;

import java.io.PrintWriter;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Hashtable;

public class Filter {
    
    public final static String DEVICE  ="device";
    public final static String DIRECTORY ="directory";
    
    public final static String BEGINS ="begins";
    public final static String CONTAINS ="contains";
    public final static String ENDS ="ends";
    public final static String EXACT ="exact";
    
    // Maps (findBy, match) to the name of the matching method below
    static class FilterFunc extends MultiLevelHashMap {
	/**
	 * Single shared table, built once on class initialization and only read afterward through
	 * getMethodName.
	 */
	private static FilterFunc instance = new FilterFunc();
	private FilterFunc() {
	    super(10);
	    put(DEVICE, BEGINS, "DeviceBegins");
	    put(DEVICE, CONTAINS, "DeviceContains");
	    put(DEVICE, ENDS, "DeviceEnds");
	    put(DEVICE, EXACT, "DeviceExact");
	    
	    put(DIRECTORY, BEGINS, "DirectoryBegins");
	    put(DIRECTORY, CONTAINS, "DirectoryContains");
	    put(DIRECTORY, ENDS, "DirectoryEnds");
	    put(DIRECTORY, EXACT, "DirectoryExact");    
	}
	public static String getMethodName(String findBy, String match) {
	    return (String)instance.get(findBy, match);
	}
    }
    
    boolean DeviceBegins(String dn, String pattern) {
	// The device value is the table's entry for dn. A number absent from the table makes this
	// throw; filterOut catches that and returns false, so the entry is kept.
	return ((String) table.get(dn)).startsWith(pattern);
    }
    
    boolean DeviceContains(String dn, String pattern) {
	return ((String) table.get(dn)).indexOf(pattern) != -1;
    }
    
    boolean DeviceEnds(String dn, String pattern) {
	return ((String) table.get(dn)).endsWith(pattern);
    }
    
    boolean DeviceExact(String dn, String pattern) {
	return ((String) table.get(dn)).equals(pattern);
    }
    
    boolean DirectoryBegins(String dn, String pattern) {
	return dn.startsWith(pattern);
    }
    
    boolean DirectoryContains(String dn, String pattern) {
	return dn.indexOf(pattern) != -1;
    }
    
    boolean DirectoryEnds(String dn, String pattern) {
	return dn.endsWith(pattern);
    }
    
    boolean DirectoryExact(String dn, String pattern) {
	return dn.equals(pattern);
    }
    
    private Hashtable table;
    
    private Filter() {
    };
    
    public Filter(Hashtable table) {
	this.table = table;
    }

    @SuppressWarnings("unchecked")
    public boolean filterOut(String dn, String findBy, 
		String match, String pattern) {
	boolean result = false;
	
	String methodName = FilterFunc.getMethodName(findBy, match);
	
	try {
	    // Invoke the matching method by name; filtered out when it does not match
	    Method method = 
		Filter.class.getDeclaredMethod(methodName, PARAMS);
	    Object[] args = new String[] {dn, pattern};
	    Boolean b = (Boolean)method.invoke(this, args);
	    // For example, findBy device, match begins and pattern 40, with a table mapping 1001 to
	    // 4001, gives true from DeviceBegins and false here, so 1001 stays.
	    result = !(b.booleanValue());
	} catch (NoSuchMethodException e) {
	    e.printStackTrace(new PrintWriter(System.err));
	} catch (IllegalAccessException e) {
	    e.printStackTrace(new PrintWriter(System.err));
	} catch (InvocationTargetException e) {
	    e.printStackTrace(new PrintWriter(System.err));
	}
	return result;
    }

    /**
     * Two String parameters match the signature of every matching method; as a static field it is
     * set at class initialization, before filterOut can run.
     */
    private final static Class[] PARAMS = new Class[] {String.class, String.class};
}
