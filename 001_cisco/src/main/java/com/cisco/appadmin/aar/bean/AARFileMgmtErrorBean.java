/*
 * Gives AAR file management its own ErrorBean type and adds no members.
 */
package com.cisco.appadmin.aar.bean;

import com.cisco.appadmin.bean.ErrorBean;

public class AARFileMgmtErrorBean extends ErrorBean
{

}
