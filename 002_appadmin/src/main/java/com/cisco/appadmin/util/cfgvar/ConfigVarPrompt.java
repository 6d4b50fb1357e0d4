/*
 * Renders, converts and validates voice-prompt config variables. getControl reads every prompt
 * from PromptList, wraps each name as "P[name]" and sorts the names case-insensitively. It sizes a
 * text field to the longest entry, then appends a show-prompts button, a play link and the hidden
 * fields from the inherited helpers. getValue extracts the bracketed part of such a string and is
 * shared by getControl and the getOptions override. create wraps raw input in a UserPrompt, while
 * validate parses it as an expression against Playable.
 */
package com.cisco.appadmin.util.cfgvar;

import com.cisco.appadmin.app.ui.AppController;
import com.cisco.appadmin.util.AppAdminUtil;
import com.cisco.expression.Expression;
import com.cisco.expression.ExpressionException;
import com.cisco.expression.Node;
import com.cisco.expression.SimpleExpressionContext;
import com.cisco.expression.TextExpression;
import com.cisco.prompt.NamePrompt;
import com.cisco.prompt.Playable;
import com.cisco.prompt.UserPrompt;
import com.cisco.services.Services;
import com.cisco.wf.admin.PromptList;
import com.cisco.wfapi.util.WFNameValuePair;

import java.io.File;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

public class ConfigVarPrompt extends ConfigVarListEdit {
    public static final String type = Playable.class.getName();

    public ConfigVarPrompt(WFNameValuePair wfnvp) {
        super();
        // When the pair's value is not a UserPrompt, the inherited populate flag is cleared.
        if (!(wfnvp.getValue() instanceof UserPrompt))
            populate = false;
    }

    public String getType() {
        return type;
    }    
    
    // Returns the text between the first '[' and the last ']', or "" if absent
    private static String getValue( String promptStr) {
    	 // Takes the text between the first '[' and the last ']'. For example, "P[hello.wav]"
    	 // gives "hello.wav" and "P[a[1]]" gives "a[1]". If either bracket is missing, it returns
    	 // "".
    	 int first = promptStr.indexOf('[');
         int last = promptStr.lastIndexOf(']');
         String flag = "";

         if( first != -1  && last != -1 )
         {
        	 flag = promptStr.substring(first + 1, last);
         }
         
         return flag;			
    }

    /**
     * Escapes the five HTML-special characters one at a time, so an existing entity has its
     * ampersand escaped again, and null returns null.
     */
    private static String escapeHtml(String s) {
        if (s == null)
            return null;
        StringBuffer sb = new StringBuffer(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&#39;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }
    
    public String getControl(String name, String value, String formName, AppController controller, boolean enableEdit, String nodeValue) {

    	PromptList list = null; 
		// Any failure while building the PromptList is printed to stderr, and the method returns
		// null instead of HTML.
		try {
			 list = new PromptList();
		} catch (Exception e) {
			e.printStackTrace(new PrintWriter(System.err));
			return null;
		} 
        
		// Backslashes become forward slashes before the value is compared with the prompt list and
		// written into attributes.
		if ( value.indexOf("\\") != -1 ) {
			value=value.replace("\\", "/");
		}
		
		
		AppAdminUtil.log("The value is  : " + value);
		
       
        String promptMsg = controller.getResourceBundle().getString("app.enter.name");
        String noSelection = controller.getResourceBundle().getString("app.no.selection");
        String errorMsg =  controller.getResourceBundle().getString("app.enter.prompt.invalidprompt");
        StringBuffer htmlCode = new StringBuffer();
        controller.getLocale();
        Vector v = list.getAllPrompts();
        Vector v1 = new Vector();
      
      // Each name is wrapped into the same form that getValue unwraps, for example "hello.wav"
      // becomes "P[hello.wav]".
      for ( int ve = 0; ve < v.size(); ve ++ ) {
    	   String str = "P["+(String)v.elementAt(ve)+ "]";
    		   v1.addElement(str);
       }
       v = v1;
       
       Collections.sort(v , String.CASE_INSENSITIVE_ORDER);
       List <String> aAphabetSorted = new ArrayList <String> (v);


      v = new Vector();
      // The starting value of 10 is the minimum field size. If the longest entry is
      // "P[welcome.wav]", 14 characters, then size becomes 14.
      int maxLength = 10;
      
      for ( String str : aAphabetSorted ) {
    	  AppAdminUtil.log("The elements are : " + str);
    	  if ( str.length() >  maxLength  ) {
    		  maxLength = str.length();
    	  }
    	  v.add(str);
      }
      AppAdminUtil.log("Max length is " + maxLength);
      
  
        htmlCode = new StringBuffer();	  

       String val="" ;
        // val is nodeValue, or "" when nodeValue is null or empty. It feeds the read-only
        // rendering and the hidden value.
        if ( nodeValue == null || nodeValue.length() == 0 ) {
        	val = "";
        } else {
        	val = nodeValue;
        }
	    htmlCode.append("<INPUT type=\"text\" name=\"").append(name)
	    .append("\" id=\"")
	    .append(name)
	    .append("\" size=\"")
	    .append(maxLength+"\"");
	   
	        // When editing, an empty value writes an empty value attribute whose actualprompt is
	        // the no-selection text. A value found among the wrapped names shows its bracketed
	        // part as the value and the full string as actualprompt. Any other non-empty value
	        // gets no value attribute. When not editing, val is shown instead.
	        if ( enableEdit ) {
	        AppAdminUtil.log("Value is : " + value);
	        
	        if ( value.length() == 0 )	{
	        	htmlCode.append(" value=\"")
		        .append("")
		        .append("\" actualprompt=\"" + noSelection +"\"");
	        }
	        if ( ! v.contains(value) ) {
	        } else {
	        	 htmlCode.append(" value=\"")
	 	        .append(escapeHtml(getValue(value)))
	 	        .append("\" actualprompt=\"" + escapeHtml(value) + "\"");
	        }
	        
	        } else {
	        	 htmlCode.append(" value=\"")
			        .append(escapeHtml(getValue(val)))
			        .append("\" actualprompt=\"" + escapeHtml(val) + "\"");
	        }
	         htmlCode.append(">");      
	           // The button is named "<name>_eb", which is the element that disable and the
	           // checkbox toggles act on. Its onclick passes the name, the type, the prompt
	           // message, ".wav" and the error text.
	           htmlCode.append("<input type=\"button\" value=\"")
	  		   .append(controller.getResourceBundle().getString("app.show.prompts"))
	  		   .append("\" name=\"")
	  		   .append(name)
	  		   .append("_eb")
	  		   .append("\" onclick=\"javascript:doEditPromptDocGramm('")
	  		   .append(name)
	  		   .append("','")
	  		   .append(getType())
	  		   .append("','")
	  		   .append(promptMsg)
	  		   .append("','")
	  		   .append(".wav")
	  		   .append("','")
	  		   .append(errorMsg)
	  		   .append("')\">");   
	          
	    // The prompt folders are Prompts/user and Prompts/system under the services root. Each
	    // separator is doubled through AppAdminUtil.replace, so that on Windows a backslash
	    // survives inside the single-quoted JavaScript argument.
	    String promptDir = Services.getServices().getRoot().getAbsolutePath() + File.separator + "Prompts" + File.separator + "user";
	    String sysPromptDir = Services.getServices().getRoot().getAbsolutePath() + File.separator + "Prompts" + File.separator + "system";	        
	  htmlCode.append("<a href=\"javascript:doPlayPrompt('")
	  		 .append(AppAdminUtil.replace(promptDir,File.separator,File.separator+File.separator))
	  		 .append("','")
	  		 .append(AppAdminUtil.replace(sysPromptDir,File.separator,File.separator+File.separator))
	  		 .append("','")
	  		 .append(name)
	          .append("')\">")
	          .append("<img src=\"/appadmin/images/play.gif\" border=\"0\">")
	          .append("</a>");
	       
	  
	    
	    // Disabling comes after the input, the button and the play link have been appended, so the
	    // inline script finds both elements.
	    if (!enableEdit)
        	htmlCode = super.disable(htmlCode, name, formName);
	    
	    htmlCode = super.addVar(htmlCode, name, type);
	    
	    // The hidden value has the form "bracket:full;noSelection". For example, "P[hi.wav]" with
	    // "None" gives "hi.wav:P[hi.wav];None", and an empty nodeValue gives ":;None".
	    String hiddenValue = getValue(val) + ":" + val + ";"+ noSelection;
	        super.addHiddenVar(htmlCode, name, hiddenValue);
        super.addPopulate(htmlCode, name);

        if (controller.hasErrorOccurred(name))
        	htmlCode.append(AppAdminUtil.formatErrorMessage(controller.getErrorMessage(name)));  
        
        
        return htmlCode.toString();  
    }
    
    public Object create(String input) {
        // We are describe the Configuration Variable to Prompt type, so 
        // user have to use Voice Prompt for input
        if (input == null) 
            throw new IllegalArgumentException("Argument 'input' can't be null");

        // Unlike the other types, no expression parsing happens here: the raw text becomes the
        // UserPrompt.
        return new UserPrompt(input);
    }

    // Return the prompt name instead of prompt representation
    public String toString(Object obj) {
        // NamePrompt is tested before Playable so that it yields its name rather than its
        // toString. Anything else, including null, yields "".
        if (obj instanceof NamePrompt) {
            return ((NamePrompt)obj).getName();
        } else if (obj instanceof Playable) {
            return obj.toString();
        } else {
        	return "";
        }
    }
    
	/**
	 * Uses Expression.stringOf rather than toString above, so for a NamePrompt the default string
	 * and the displayed string can differ.
	 */
	public String getDefaultString(Object value) {
		return Expression.stringOf(value);
	}
	
    public String validate(String input) {
        return validateAsTextExpression(input);
    }
    
    //
    // validateAsTextExpression allows Constant String OR DynamicExpression OR NamePrompt OR UserPrompt
    //
    private String validateAsTextExpression(String input) {
        String msg = null;
        try {
          AppAdminUtil.log("ConfigVarPrompt.validate() - value:" + input);
          TextExpression expr = new TextExpression(input);
          SimpleExpressionContext ctx = new SimpleExpressionContext();
          // The parse checks the input against Playable, and a failure reports
          // app.error.promptexpression.
          Object obj = expr.parse(ctx, Playable.class, false, false);
          AppAdminUtil.log("ConfigVarPrompt.validate() - validated successfully:" + obj.toString());
          // These branches only log the kind of result. Validity depends solely on whether parse
          // throws.
          if (obj instanceof String) {
            AppAdminUtil.log("ConfigVarPrompt.validate() - instance of String.");
          } else if (obj instanceof Node) {
            AppAdminUtil.log("ConfigVarPrompt.validate() - instance of Node.");
          } else {
            AppAdminUtil.log("ConfigVarPrompt.validate() - NOT instance of String or Node.");
          }
        } catch(ExpressionException e) {
          AppAdminUtil.log("ConfigVarPrompt.validate() - ERROR - " + e.getMessage(), e);
          msg = "app.error.promptexpression";
        }
        
        return msg;
    }
   
	/**
	 * Each option puts the bracketed part first and the full string second. For example, prepend
	 * "none" and ["P[hi.wav]"] give "none,hi.wav:P[hi.wav]". An element without brackets yields
	 * ":" followed by that element.
	 */
	@Override
	protected String getOptions(Vector v, String prepend) {
		StringBuffer ret = new StringBuffer(prepend);
		  
		if (v.size() > 0) {
		  for (int ii=0; ii<v.size(); ii++) {
		    String prompt = (String)v.get(ii);
			ret.append(",").append(getValue(prompt))
			   .append(":").append(prompt);
		  }
	    }
      
		return ret.toString();		 
	}
	
}
