/*
 * Chooses the editor page from the request type: a missing type or "editordownload" selects
 * scriptEditorJNLP.jsp, "editor" selects scriptEditor.jsp, and any other type leaves the next page
 * unset.
 */
package com.cisco.appadmin.editor.ui;

import com.cisco.appadmin.ui.AppAdminController;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * This is the starting point for the Editor Selection pages.
 */
public class EditorController extends AppAdminController
{

    public EditorController()
    {
        super();
    }

    public EditorController(HttpServletRequest req, HttpServletResponse res)
    {
        super(req, res);
    }


    public void execute()
    {
        String requestType = getRequestType();
        if (requestType == null ||
            "editordownload".equals(requestType))
        {
            this.setNextPage("scriptEditorJNLP.jsp");
        }
        else if ("editor".equals(requestType))
        {
            this.setNextPage("scriptEditor.jsp");
        }
    }

}
