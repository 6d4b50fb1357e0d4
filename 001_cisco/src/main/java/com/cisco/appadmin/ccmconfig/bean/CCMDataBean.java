/*
 * Carries the values and outcomes of a cluster configuration step as a DataBean, so the code that
 * does the work and the code that reads the results share one object. String fields hold the
 * cluster id, the callManager host, the AXL, JTAPI and RMCM user names, passwords and provider
 * lists, and the CCMVersion. Two list fields hold the cluster's call managers and its Node
 * objects. The remaining booleans are result flags read through is-methods. Most flag setters take
 * no argument and only raise their flag, so through this class's methods such a flag cannot be
 * lowered again on the same instance.
 */
package com.cisco.appadmin.ccmconfig.bean;

import com.cisco.appadmin.bean.DataBean;
import com.cisco.cluster.Node;

import java.util.ArrayList;

public class CCMDataBean implements DataBean {
	/**
	 * Every String field starts as the empty string, so its getter returns "" rather than null
	 * until a setter stores another value; a setter given null stores null as is.
	 */
	String clusterID = "";
	String callManager = "";
	String axlUserName = "";
	String axlPasswd = "";
	String jtapiProviders = "";
	String jtapiUserName = "";
	String jtapiPasswd = "";
	String rmcmProviders = "";
	String rmcmUserName = "";
	String rmcmPasswd = "";
	String recreateError = "";
	String ntpIPAddress = "";
	/**
	 * This is a raw list, so its element type is not checked here. It starts null, so callers of
	 * getCallManagersInCluster must handle null until setCallManagersInCluster has run.
	 */
	ArrayList cmList = null;
	/**
	 * All flags start false. Those with no-argument setters can only go from false to true through
	 * this class. Those whose setters take a boolean can also be cleared.
	 */
	boolean isICD = false;
	boolean isAdminuser = false;
	boolean axlError = false;
	boolean noCRSNodesError = false;
	boolean isAxlAuthenticationFailed = false;
	boolean isUpdateConfigError = false;
	boolean isUpdateGroupError = false;
	boolean createUserError = false;
	boolean updateUserError = false;
	boolean usersNotUpdatedError = false;
	boolean jtapiUpdateError = false;
	boolean jtapiUpdateSuccess = false;
	boolean jtapiCallManagerHostChanged = false;
	boolean jtapiMismatchError = false;
	boolean rmcmCreateUserError = false;
	boolean rmcmUserExistsError = false;
	boolean rmcmUpdateUserError = false;
	boolean rmcmUsersNotUpdatedError = false;
	boolean rmcmUpdateError = false;
	boolean rmcmUpdateSuccess = false;
	boolean rmcmUserExistsSuccess = false;
	/**
	 * These two are private, unlike the package-visible fields around them, so other code in the
	 * package must use their setters. Those setters take a value, so they can clear the flag as
	 * well as raise it.
	 */
	private boolean rmcmUserSuperAdminError = false;
	private boolean rmcmCreateUserInternalError = false;	
	boolean rmcmUpdateUserPhoneAssociateError = false;
	boolean rmcmMismatchError = false;
	boolean rmcmCallManagerHostChanged = false;
	boolean isFromChangeCluster = false;
	boolean clusterChanged = false;
	boolean resyncJtapi = false;
	boolean notADiffCluster = false;
	boolean enableAAICDError = false;
	String CCMVersion = "";
	/**
	 * getSelectedNodeId returns -1 until setSelectedNodeId stores another id. The setter accepts
	 * any int, including -1 itself.
	 */
	int selectedNodeId = -1;

	boolean isNodeSpecific = false;
	boolean cucmAuthFailure = false;
	boolean sslHandshakeFailure = false;
	boolean secureJTAPIError = false;
	/**
	 * This error code and the secureJTAPIError flag are written by separate calls, so a code can
	 * be stored while the flag is still false, and the flag can be true while the code is still
	 * "".
	 */
	String secureJTAPIErrorCode = "";


	public String getSecureJTAPIErrorCode() {
		return secureJTAPIErrorCode;
	}

	public void setSecureJTAPIErrorCode(String secureJTAPIErrorCode) {
		this.secureJTAPIErrorCode = secureJTAPIErrorCode;
	}

	public boolean isSecureJTAPIError() {
		return secureJTAPIError;
	}

	/**
	 * This only raises the flag, and nothing in this class lowers it. The matching code must be
	 * stored separately with setSecureJTAPIErrorCode.
	 */
	public void setSecureJTAPIError() {
		this.secureJTAPIError = true;
	}


	/**
	 * This list is null until setClusterNodes runs. The setter keeps the caller's own list, not a
	 * copy, so later changes the caller makes to that list show through getClusterNodes.
	 */
	private ArrayList<Node> clusterNodes = null;
	public String getClusterID() {
		return clusterID;
	}

	public void setClusterID(String clusterID) {
		this.clusterID = clusterID;
	}
	
	public String getCallManager() {
		return callManager;
	}

	public void setCallManager(String callManager) {
		this.callManager = callManager;
	}
	
	public String getAXLUserName() {
		return axlUserName;
	}

	public void setAXLUserName(String axlUserName) {
		this.axlUserName = axlUserName;
	}
	
	public String getAXLPasswd() {
		return axlPasswd;
	}

	public void setAXLPasswd(String axlPasswd) {
		this.axlPasswd = axlPasswd;
	}

	public String getJtapiProviders() {
		return jtapiProviders;
	}

	public void setJtapiProviders(String jtapiProviders) {
		this.jtapiProviders = jtapiProviders;
	}

	public String getJtapiUserName() {
		return jtapiUserName;
	}

	public void setJtapiUserName(String jtapiUserName) {
		this.jtapiUserName = jtapiUserName;
	}

	public String getJtapiPasswd() {
		return jtapiPasswd;
	}

	public void setJtapiPasswd(String jtapiPasswd) {
		this.jtapiPasswd = jtapiPasswd;
	}
	public String getRmcmProviders() {
		return rmcmProviders;
	}

	public void setRmcmProviders(String rmcmProviders) {
		this.rmcmProviders = rmcmProviders;
	}

	public String getRmcmUserName() {
		return rmcmUserName;
	}

	public void setRmcmUserName(String rmcmUserName) {
		this.rmcmUserName = rmcmUserName;
	}

	public String getRmcmPasswd() {
		return rmcmPasswd;
	}

	public void setRmcmPasswd(String rmcmPasswd) {
		this.rmcmPasswd = rmcmPasswd;
	}
	
	public ArrayList getCallManagersInCluster(){
		return cmList;
	}
	
	/**
	 * This stores the reference, so the bean and the caller share one list object.
	 */
	public void setCallManagersInCluster(ArrayList cmList){
		this.cmList = cmList;
	}
	
	public boolean isAxlError() {
		return axlError;
	}

	/**
	 * This raises the AXL error flag, and no method here lowers it, so once set it reads true for
	 * the rest of this instance's use.
	 */
	public void setAxlError() {
		this.axlError = true;
	}

	public boolean isNoCRSNodesError() {
		return noCRSNodesError;
	}

	public void setNoCRSNodesError() {
		this.noCRSNodesError = true;
	}

	public boolean isCreateUserError() {
		return createUserError;
	}

	public void setCreateUserError() {
		this.createUserError = true;
	}

	public boolean isUpdateUserError() {
		return updateUserError;
	}

	public void setUpdateUserError() {
		this.updateUserError = true;
	}

	public boolean isUsersNotUpdatedError() {
		return usersNotUpdatedError;
	}

	public void setUsersNotUpdatedError() {
		this.usersNotUpdatedError = true;
	}
	
	
	public boolean isJTAPIUpdateError() {
		return jtapiUpdateError;
	}

	public void setJTAPIUpdateError() {
		this.jtapiUpdateError = true;
	}
	
	public boolean isJTAPIUpdateSuccess() {
		return jtapiUpdateSuccess;
	}

	/**
	 * The success and error flags are independent fields. Setting jtapiUpdateSuccess does not
	 * clear jtapiUpdateError, so both can read true at once.
	 */
	public void setJTAPIUpdateSuccess() {
		this.jtapiUpdateSuccess = true;
	}
	
	public boolean isJtapiCallManagerHostChanged() {
		return jtapiCallManagerHostChanged;
	}

	public void setJtapiCallManagerHostChanged() {
		this.jtapiCallManagerHostChanged = true;
	}
	

	public boolean isJtapiMismatchError() {
		return jtapiMismatchError;
	}

	public void setJtapiMismatchError() {
		this.jtapiMismatchError = true;
	}

	/**
	 * This returns the stored error text, which is "" until setRecreateError stores another value.
	 * Callers compare it as a String, not as a boolean.
	 */
	public String isRecreateError() {
		return recreateError;
	}

	public void setRecreateError(String recreateError) {
		this.recreateError = recreateError;
	}

	// RMCM methods
	public boolean isRmcmCreateUserInternalError() {
		return rmcmCreateUserInternalError;
	}

	/**
	 * Unlike most flag setters here, this one assigns its argument, so passing false clears a true
	 * stored earlier.
	 */
	public void setRmcmCreateUserInternalError(boolean rmcmCreateUserInternalError) {
		this.rmcmCreateUserInternalError = rmcmCreateUserInternalError;
	}
	
	public boolean isRmcmUserSuperAdminError() {
		return rmcmUserSuperAdminError;
	}

	public void setRmcmUserSuperAdminError(boolean rmcmUserSuperAdminError) {
		this.rmcmUserSuperAdminError = rmcmUserSuperAdminError;
	}
	
	public boolean isRmcmCreateUserError() {
		return rmcmCreateUserError;
	}

	public void setRmcmCreateUserError() {
		this.rmcmCreateUserError = true;
	}

	public boolean isRmcmUserExistsError() {
		return rmcmUserExistsError;
	}

	public void setRmcmUserExistsError() {
		this.rmcmUserExistsError = true;
	}

	public boolean isRmcmUpdateUserError() {
		return rmcmUpdateUserError;
	}

	public void setRmcmUpdateUserError() {
		this.rmcmUpdateUserError = true;
	}

	public boolean isRmcmUsersNotUpdatedError() {
		return rmcmUsersNotUpdatedError;
	}

	public void setRmcmUsersNotUpdatedError() {
		this.rmcmUsersNotUpdatedError = true;
	}
	
	public boolean isRmcmUpdateError() {
		return rmcmUpdateError;
	}

	public void setRmcmUpdateError() {
		this.rmcmUpdateError = true;
	}
	
	public boolean isRmcmUpdateSuccess() {
		return rmcmUpdateSuccess;
	}

	/**
	 * As with JTAPI, rmcmUpdateSuccess and rmcmUpdateError are separate fields, and raising one
	 * leaves the other untouched.
	 */
	public void setRmcmUpdateSuccess() {
		this.rmcmUpdateSuccess = true;
	}
	
	public boolean isrmcmUserExistsSuccess() {
		return rmcmUserExistsSuccess;
	}

	public void setrmcmUserExistsSuccess() {
		this.rmcmUserExistsSuccess = true;
	}
	
	public boolean isRmcmMismatchError() {
		return rmcmMismatchError;
	}

	public void setRmcmMismatchError() {
		this.rmcmMismatchError = true;
	}

	public boolean isRmcmCallManagerHostChanged() {
		return rmcmCallManagerHostChanged;
	}

	public void setRmcmCallManagerHostChanged() {
		this.rmcmCallManagerHostChanged = true;
	}
	
	public boolean isAxlAuthenticationFailed(){
		return isAxlAuthenticationFailed;
	}
	/**
	 * This takes no argument and only sets isAxlAuthenticationFailed to true. It is a different
	 * field from axlError, so each must be checked on its own.
	 */
	public void setAxlAuthenticationFailed(){
		this.isAxlAuthenticationFailed = true;
	}
	
	public boolean isUpdateConfigError(){
		return isUpdateConfigError;
	}
	public void setUpdateConfigError(){
		this.isUpdateConfigError = true;
	}
	
	public boolean isFromChangeCluster() {
		return isFromChangeCluster;
	}

	public void setFromChangeCluster() {
		this.isFromChangeCluster = true;
	}
	
	public boolean isClusterChanged() {
		return clusterChanged;
	}

	public void setClusterChanged() {
		this.clusterChanged = true;
	}
	
	
	public boolean isResyncJtapi() {
		return resyncJtapi;
	}

	public void setResyncJtapi() {
		this.resyncJtapi = true;
	}
	
	public boolean isNotADiffCluster() {
		return notADiffCluster;
	}

	public void setNotADiffCluster() {
		this.notADiffCluster = true;
	}
	
	public boolean isUpdateGroupError(){
		return isUpdateGroupError;
	}
	public void setUpdateGroupError(){
		this.isUpdateGroupError = true;
	}
	public boolean isICD(){
		return isICD;
	}
	/**
	 * isICD is assigned from the argument, so it can be switched back off. setAdminUser, by
	 * contrast, only ever turns isAdminuser on.
	 */
	public void setICD(boolean isICD){
		 this.isICD = isICD;
	}
	
	public boolean isAdminUser(){
		return isAdminuser;
	}
	public void setAdminUser(){
		this.isAdminuser = true;
	}
	
	public ArrayList<Node> getClusterNodes(){
		return clusterNodes;
	}
	
	public void setClusterNodes(ArrayList<Node> clusterNodes){
		this.clusterNodes = clusterNodes;
	}
	
	public int getSelectedNodeId(){
		return selectedNodeId;
	}
	
	public void setSelectedNodeId(int selectedNodeId){
		this.selectedNodeId = selectedNodeId;
	}
	
	public boolean isNodeSpecific(){
		return this.isNodeSpecific;
	}
	
	/**
	 * This assigns its argument, so node-specific mode can be switched on and off. selectedNodeId
	 * is kept separately and is not reset when this is turned off.
	 */
	public void setNodeSpecific(boolean isNodeSpecific){
		this.isNodeSpecific = isNodeSpecific;
	}

	public boolean isRmcmUpdateUserPhoneAssociateError() {
		return rmcmUpdateUserPhoneAssociateError;
	}

	public void setRmcmUpdateUserPhoneAssociateError(
			boolean rmcmUpdateUserPhoneAssociateError) {
		this.rmcmUpdateUserPhoneAssociateError = rmcmUpdateUserPhoneAssociateError;
	}
	
	public boolean isEnableAAICDError() {
		return enableAAICDError;
	}

	public void setEnableAAICDError(boolean enableAAICDError) {
		this.enableAAICDError = enableAAICDError;
	}
	
	public String getCCMVersion()
	{
		return CCMVersion;
	}
	public void setCCMVersion(String pCCMVersion)
	{
		CCMVersion = pCCMVersion;
	}

	public boolean isCucmAuthFailure() {
		return cucmAuthFailure;
	}

	/**
	 * This flag and sslHandshakeFailure take their value from the argument, so a caller can clear
	 * a failure recorded earlier on the same instance.
	 */
	public void setCucmAuthFailure(boolean cucmAuthFailure) {
		this.cucmAuthFailure = cucmAuthFailure;
	}

	public boolean isSslHandshakeFailure() {
		return sslHandshakeFailure;
	}

	public void setSslHandshakeFailure(boolean sslHandshakeFailure) {
		this.sslHandshakeFailure = sslHandshakeFailure;
	}
}
