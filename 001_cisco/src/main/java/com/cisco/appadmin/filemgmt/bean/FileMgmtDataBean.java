/*
 * Holds the state that one file-management page needs: the language directories, the files to
 * show, the current sub-folder and language, upload details, free space, and flags for which
 * action is under way. Each setter just stores its argument and each getter returns it, with no
 * checks. The arrays and the Vector are therefore shared by reference with whoever set them.
 */
package com.cisco.appadmin.filemgmt.bean;

import com.cisco.appadmin.bean.DataBean;
import com.cisco.file.File;

import java.util.Vector;

public class FileMgmtDataBean implements DataBean {

	private File languageDirectory[];
	private File displayList[];
	private String subFolderPath;
	private String userSelectedLanguage;
	/**
	 * Starts as an empty Vector, so getLocaleLangList returns a non-null list until a caller
	 * stores something else, which may be null.
	 */
	private Vector localeLangList = new Vector();
	/**
	 * The five action flags all start false and change only through their own setters; setting one
	 * never clears the others.
	 */
	private boolean createFolderflag = false;
	private boolean uploadFlag = false;
	private String uploadFilePath;
	/**
	 * Has no initializer, so it reads as zero until setUploadFileSize is called.
	 */
	private long uploadFileSize;
	private File fileList[];
	private boolean renameFlag = false;
	private boolean deleteFlag = false;
	private boolean promptExistsFlag = false;
	/**
	 * Zero until setFreeSpaceinfo is called; both accessors spell the property with a lowercase i,
	 * unlike the field.
	 */
	private long freeSpaceInfo = 0;
	
	/*
		SETTER METHODS
	*/
	public void setLanguageDirectory(File languageDirectory[]) {
		// Stores the caller's array itself, not a copy, so later changes to that array show
		// through getLanguageDirectory; the other array setters work the same way.
		this.languageDirectory = languageDirectory; 
	}
	public void setSubFolderPath(String subFolderPath) {
		this.subFolderPath = subFolderPath; 
	}
	public void setDisplayList(File displayList[]) {
		this.displayList = displayList; 
	}
	public void setUserSelectedLanguage(String userSelectedLanguage) {
		this.userSelectedLanguage = userSelectedLanguage; 
	}
	public void setLocaleLangList(Vector createLangList) {
		this.localeLangList = createLangList; 
	}
	public void setCreateFolderflag(boolean createFolderflag) {
		this.createFolderflag = createFolderflag; 
	}
	public void setUploadFlag(boolean uploadFlag) {
		this.uploadFlag = uploadFlag; 
	}
	public void setUploadFilePath(String uploadFilePath) {
		this.uploadFilePath = uploadFilePath; 
	}
	public void setUploadFileSize(long uploadFileSize) {
		this.uploadFileSize = uploadFileSize; 
	}
	public void setFileList(File fileList[]) {
		this.fileList = fileList; 
	}
	public void setRenameFlag(boolean renameFlag) {
		this.renameFlag = renameFlag; 
	}
	public void setDeleteFlag(boolean deleteFlag) {
		this.deleteFlag = deleteFlag; 
	}
	
	public void setPromptExistsFlag(boolean promptExistsFlag) {
		this.promptExistsFlag = promptExistsFlag; 
	}
	
	public void setFreeSpaceinfo(long freespace){
		this.freeSpaceInfo = freespace; 
	}
	
	/*
		GETTER METHODS
	*/
	public File[] getLanguageDirectory() {
		return languageDirectory;
	}
	public String getSubFolderPath() {
		return subFolderPath;
	}
	public File[] getDisplayList() {
		return displayList;
	}
	public String getUserSelectedLanguage() {
		return userSelectedLanguage;
	}
	public Vector getLocaleLangList() {
		return localeLangList;
	}
	public boolean getCreateFolderflag() {
		return createFolderflag;
	}
	public boolean getUploadFlag() {
		return uploadFlag;
	}
	public String getUploadFilePath() {
		return uploadFilePath;
	}
	public long getUploadFileSize() {
		return uploadFileSize;
	}
	public File[] getFileList() {
		return fileList;
	}
	public boolean getRenameFlag() {
		return renameFlag;
	}
	public boolean getDeleteFlag() {
		return deleteFlag;
	}
	
	public boolean getPromptExistsFlag() {
		return promptExistsFlag;
	}
	
	public long getFreeSpaceinfo() {
		return freeSpaceInfo;
	}
  
}
