/*
 * Reads an XML menu file into a DOM document and turns it into a tree of AppAdminMenuItemObject
 * entries. The constructors prefix the file name with AppAdminUtil.getPath() and call
 * loadConfiguration, which stores the parsed document in root. getAllMenus then walks each Menu
 * element and hands its MenuItem elements to getMenuItemList, which recurses into nested items.
 * Any exception during construction is caught there, leaving root null, so getAllMenus returns
 * null rather than an empty list.
 */
package com.cisco.appadmin.ui;

import com.cisco.appadmin.util.AppAdminUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;

import org.apache.xerces.parsers.DOMParser;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;
import org.xml.sax.InputSource;

/**
 * A central Class that allows applications to manage menus.
 */
public class AppAdminMenuProcessor {
	
	 private static String configFile = "AppAdminMenu.xml";
	 private static String APPADMINMENU = "AppAdminMenu";
	 private static String MENU = "Menu";
	 private static String MENUNAME = "Menu-Name";
	 private static String MENUITEM = "MenuItem";	 
	 private static String NAME = "Name";	 	 
	 private static String URL = "URL";
	 private static String LKEY = "Key";
	 private static String MENULKEY = "MenuKey";
	private static String MINROLE = "MinUserRole";
    private static String MENUMINROLE = "MenuMinUserRole";   
	 private Document root = null;


	 public AppAdminMenuProcessor() throws FileNotFoundException  {
	 	try {
            String path = AppAdminUtil.getPath();
            System.out.println("The path is :"+path);
            String loadfile = path+File.separator+configFile;
            System.out.println("loadFile is :"+loadfile);
            loadConfiguration(loadfile);
	 	}  catch(Exception e) {
	 	}
	 }
	 public AppAdminMenuProcessor(String fn) throws FileNotFoundException  {
		try {
            String path = AppAdminUtil.getPath();
            System.out.println("The path fn is :"+path);
            String loadfile = path+File.separator+fn;
            System.out.println("loadFile fn is :"+loadfile);
            loadConfiguration(loadfile);
		} catch(Exception e) {
		}
	 }
	 
     /**
      * Parses the given menu file; the default file is used when no name is given.
      * @param fileName
      * @throws FileNotFoundException
      */
	 public void loadConfiguration(String fileName) throws FileNotFoundException{

		// A null or empty name falls back to the bare default file name, without the directory
		// prefix the constructors add, so it is opened relative to the working directory.
		if (fileName == null || fileName.length() == 0) {
			fileName = configFile;
		}
		InputSource	in = new InputSource(new FileInputStream(fileName));
		DOMParser	parser = new DOMParser();
		try {
			// External general and parameter entities are switched off, so entity references in
			// the menu file are not resolved from outside it; parsing stops at the first fatal
			// error.
			parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
			parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			parser.setFeature("http://apache.org/xml/features/dom/defer-node-expansion", true);
			parser.setFeature("http://apache.org/xml/features/continue-after-fatal-error", false);
			parser.parse(in);
		}
		catch (Exception		e) {
            System.err.println("Parsing "+fileName+" threw: "+e.toString());
            e.printStackTrace();
            // Returning here keeps whatever document root already held, so a failed reload leaves
            // the earlier menus in place.
            return;
		}
		root = parser.getDocument();
	}
	
	
	 /**
	  * Builds the list of top level menus with their menu items.
	  * @return list of menus
	  */
	 
	 public ArrayList getAllMenus() {
		 ArrayList configTable = new ArrayList();
		 // Without a loaded document there are no menus; the merger then uses the other file's.
		 if (root == null) {
			 return null;
		 }
		 Element top = root.getDocumentElement(); 
		 NodeList nL =top.getElementsByTagName(MENU);
 		
		 // getElementsByTagName matches every Menu element below the root, at any depth, in
		 // document order.
		 for (int i = 0; i < nL.getLength(); i++) {
				// get each menu element
				Element parentTag = (Element) nL.item(i);
				// now get the name of the menu
				Element nameTag =  (Element)  parentTag.getElementsByTagName(MENUNAME).item(0);
				// A Menu without a Menu-Name is skipped; when present, its first child must be a
				// Text node, or the cast fails.
				if(nameTag != null) {
					String name = ((Text)nameTag.getFirstChild()).getData().trim();
					// getAttribute gives an empty string for an absent attribute, so key and role
					// are empty, not null.
					String keyAttr = parentTag.getAttribute(MENULKEY);
                    //get the menu min role if any defined
                    String roleAttr = parentTag.getAttribute(MENUMINROLE);
                    
                    AppAdminMenuItemObject menuObj = new AppAdminMenuItemObject(name,null,keyAttr,roleAttr);
					NodeList menuitemList = parentTag.getElementsByTagName(MENUITEM);
					if(menuitemList != null) { 	
						getMenuItemList(menuitemList, menuObj);
						configTable.add(menuObj);
					}
				}
				
	 	}
	 	return configTable;
	 }
	 
	 
	 public void getMenuItemList(NodeList ls, AppAdminMenuItemObject mobj) {
		NodeList itemList = ls;
		if(itemList != null) {
		for (int i = 0; i < itemList.getLength(); i++) {
			Element menuItemTag = (Element) itemList.item(i);
			// ls holds every MenuItem below the element, nested ones included, so only siblings of
			// the first item are kept here. Example: Menu holds A and B, A holds A1; ls is A, A1,
			// B, and A1 is skipped because its parent is A, then added while A is processed.
			if (menuItemTag.getParentNode() != itemList.item(0).getParentNode()) {
				continue;
			}
			Element nameTag =  (Element)  menuItemTag.getElementsByTagName(NAME).item(0);
			String keyAttr = menuItemTag.getAttribute(LKEY);
			String roleAttr = menuItemTag.getAttribute(MINROLE);
            //if this is not set then set it with the higher level menu role
            if(roleAttr == null || roleAttr.length() == 0) {
            	// Children are built after their parent, so an unset role carries down the chain;
            	// a menu with MenuMinUserRole admin gives admin to every nested item that sets
            	// none.
            	roleAttr = mobj.getMinRole();
                System.out.println("Min Role of parent object is :"+roleAttr);
            }
			if(nameTag != null) {
				String name = ((Text)nameTag.getFirstChild()).getData().trim();
				Element urlTag =  (Element)  menuItemTag.getElementsByTagName(URL).item(0);
				// Items lacking a Name or a URL element are dropped together with everything
				// nested under them.
				if(urlTag != null) {
					String nameurl = ((Text)urlTag.getFirstChild()).getData().trim();
                    AppAdminMenuItemObject menuitemObj = new AppAdminMenuItemObject(name,nameurl,keyAttr, roleAttr);
					NodeList menuitemList = menuItemTag.getElementsByTagName(MENUITEM);
					if(menuitemList != null) { 
						getMenuItemList(menuitemList, menuitemObj);
						mobj.addMenuItem(menuitemObj);
					}
				}
				
			}
		}
	    } 
	 	
	 }

	 Document getRoot(){
	    	return root;
	    }
	 
	 
	 private void dumpMenuItems(ArrayList mobj) {
	 	if(mobj != null) {
	 	for(int i=0; i<mobj.size(); i++) {
		 	AppAdminMenuItemObject miobj = (AppAdminMenuItemObject) mobj.get(i);
            System.out.println("Menu Item Name is:"+miobj.getItemName());
            System.out.println("Menu Item Role is:"+miobj.getMinRole());
		 	ArrayList temp = miobj.getAllMenuItems();
		 	if(temp != null) {
		 		dumpMenuItems(temp);
		 	}
	 	}
	 	}
	 	
	 }
	 
	 public static void main(String args[]) {
	 	try {
            System.out.println("Start MEnu list get...");
			AppAdminMenuProcessor app = new AppAdminMenuProcessor();
			// This reload reads AppAdminMenu.xml from the working directory; if it cannot be
			// opened, the exception reaches the catch below and no menus are printed.
			app.loadConfiguration("AppAdminMenu.xml");
			ArrayList menulist = app.getAllMenus();
			if(menulist != null) {
				for(int i=0; i<menulist.size(); i++) {
				AppAdminMenuItemObject mobj = (AppAdminMenuItemObject) menulist.get(i);
                System.out.println("Menu Item Name is:"+mobj.getItemName());
                System.out.println("Menu Item URL is:"+mobj.getMinRole());
				ArrayList list = mobj.getAllMenuItems();
				if(list != null) {
				app.dumpMenuItems(list);
				}
				}
			}
	 		
	 	} catch(Exception ex) { 
            ex.printStackTrace();
	 	}
	 }


}
