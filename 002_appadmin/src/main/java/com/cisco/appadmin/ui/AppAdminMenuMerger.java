package com.cisco.appadmin.ui;

import java.io.FileNotFoundException;
import java.util.ArrayList;

import javax.servlet.ServletContext;

/**
 * Provides a merge service for an Standard set of menus and a Custom Set of Menus
 */
public class AppAdminMenuMerger  {

	private final static String CUSTOM_FILE="CustomMenu.xml";
	private ServletContext servletContext = null;

	String stdfilename;
	String customfilename;
	ArrayList completeMenuList = new ArrayList();
	private ArrayList stdMenuList;
	private ArrayList customMenuList;
	private AppAdminMenuProcessor stdProc;
	private AppAdminMenuProcessor custProc;

	/**
	 * Uses CustomMenu.xml for the custom menus and the processor's default file for the standard
	 * ones.
	 */
	public AppAdminMenuMerger() {
		this(CUSTOM_FILE);	
	}
	public AppAdminMenuMerger(String cfile) {
		this(null,cfile);
	
	}
	/**
	 * Creates the processors for the standard and the custom menu files.
	 * @param sfile standard menu file, or null for the default
	 * @param cfile custom menu file, or null for the default
	 */
	public AppAdminMenuMerger(String sfile, String cfile) {
		// The processor constructors catch their own exceptions, so a missing file here leaves
		// that processor without a parsed document.
		try {
			if(sfile != null) {
				stdProc = new AppAdminMenuProcessor(sfile);
			} else {
				stdProc = new AppAdminMenuProcessor();
			}
			if(cfile != null) {
				custProc = new AppAdminMenuProcessor(cfile);
			} else {
				custProc = new AppAdminMenuProcessor(CUSTOM_FILE);
			}
		} catch(FileNotFoundException ex) {
			ex.printStackTrace();
		}
	}
	
	/**
	 * Returns the license of the cluster.
	 */
	public com.cisco.cluster.License getLicenseObject() {
		com.cisco.cluster.License licObj =  com.cisco.cluster.Cluster.getCluster().getLicense();
		return licObj;
		
	}
	
	/**
	 * Merges the custom menus into the standard menus.
	 * @return the merged menu list
	 */
	public ArrayList getCompleteMenuList() {
		// Top-level names are matched with compareTo, so case matters. A custom menu whose name
		// matches a standard one has its items appended to that menu. An unmatched custom menu is
		// inserted before the last standard menu. For example, standard [A, B, Help] plus custom
		// [B, X] gives [A, B, X, Help], with custom B's items added under B. At least one standard
		// menu is needed, because an empty list gives index -1 and add throws.
		boolean menuExist = false;
		stdMenuList = stdProc.getAllMenus();
		customMenuList = custProc.getAllMenus();
		dumpMenuItems(stdMenuList);
		dumpMenuItems(customMenuList);	
		//common case first both sets contain data
		if(stdMenuList != null && customMenuList != null) {
		
		//for each element on the custom list see if there is a corresponding match on the
		//standard list
		for(int i=0; i<customMenuList.size(); i++) 
		{	
			menuExist = false;
			AppAdminMenuItemObject customTop = (AppAdminMenuItemObject) customMenuList.get(i);
			
			for(int j=0; j<stdMenuList.size(); j++) {
			
				AppAdminMenuItemObject stdTop = (AppAdminMenuItemObject) stdMenuList.get(j);
				if(stdTop.getItemName().compareTo(customTop.getItemName()) == 0) {
					menuExist = true;
					//now compare submenu elements
					ArrayList custEnum = customTop.getAllMenuItems();
					dumpMenuItems(custEnum);
					ArrayList stdEnum = stdTop.getAllMenuItems();
					dumpMenuItems(stdEnum);
					if(custEnum != null) {
					for(int k=0; k<custEnum.size(); k++) {
										AppAdminMenuItemObject nextEl = (AppAdminMenuItemObject)custEnum.get(k);
										// No check for duplicates is made, so an item present in
										// both files appears twice.
										stdEnum.add(nextEl);
						 			}
				} 
					
				}
			}
			if(menuExist == false) {
				//add the top level menu to the std obj
				stdMenuList.add((stdMenuList.size()-1),customTop);
			}
		}
		// The merged result is the standard list itself, modified in place.
		completeMenuList = stdMenuList;
		return stdMenuList;
		} else if(stdMenuList != null && customMenuList == null) {
			return stdMenuList;
		} else if(stdMenuList == null && customMenuList != null) {
			return customMenuList;
		} 
		
		return null;
	}
	
	private void dumpMenuItems(ArrayList mobj) {
		
		if(mobj != null) {
		
		for(int i=0; i<mobj.size(); i++) {
		
		 AppAdminMenuItemObject miobj = (AppAdminMenuItemObject) mobj.get(i);
		
		 ArrayList temp = miobj.getAllMenuItems();
		 if(temp != null) {
		 		dumpMenuItems(temp);
		 }
		}
		}
	}
	
	
	public String getMenuHTMLString(AppAdminMenuItemObject mitemObj) {
		StringBuffer mtable = new StringBuffer();
	
		return mtable.toString();
	}
	
	 public static void main(String args[]) {
	 try {
	 	
	 	AppAdminMenuMerger app = new AppAdminMenuMerger(CUSTOM_FILE);
	 	ArrayList menulist = app.getCompleteMenuList();
		 if(menulist != null) {
			 for(int i=0; i<menulist.size(); i++) {
					AppAdminMenuItemObject mobj = (AppAdminMenuItemObject) menulist.get(i);
					ArrayList list = mobj.getAllMenuItems();
					if(list != null) {
							app.dumpMenuItems(list);
					}
			}
		}
	
	
	 	} catch(Exception ex) { ex.printStackTrace(); }
	 }

public ServletContext getServletContext() {
    return servletContext;
}

public void setServletContext(ServletContext sc) {
	servletContext = sc;
}
}
