/*
 * Declares no members; it only supplies a DataBean type for server setup.
 */
package com.cisco.appadmin.serversetup.bean;

import com.cisco.appadmin.bean.DataBean;

public class ServerSetupDataBean  implements DataBean
{
}
