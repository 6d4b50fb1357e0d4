/*
 * Carries one canned response record: id, title, description and change stamp from the
 * constructor, plus media type, response type, tag text and two lists of CSQ names set afterwards.
 * Instances sort by title through compareTo, while equals and hashCode use only the id.
 */
package com.cisco.appadmin.chat.beans;

import java.util.ArrayList;
import java.util.List;

public class CannedResponseBean  implements Comparable<CannedResponseBean>{
	private String responseId = "";
	private String responseTitle = "";
	private String responseDescription = "";
	private String changeStamp;
	/**
	 * mediaType, responseType and tagList have no initializer and the constructor leaves them
	 * alone, so they read null until set.
	 */
	private String mediaType;
	private String responseType;
	/**
	 * Both lists start empty. Getters return the stored list itself and setters replace the
	 * reference, so edits made through a getter change this bean.
	 */
	private List<String> csqAvailList = new ArrayList<String>();
	private List<String> csqSelectList = new ArrayList<String>();
	private String tagList;
	
	
	public CannedResponseBean(String responseId, String responseTitle,
			String responseDescription, String changeStamp) {
		super();
		this.responseId = responseId;
		this.responseTitle = responseTitle;
		this.responseDescription = responseDescription;
		this.changeStamp = changeStamp;
	}
	public String getResponseId() {
		return responseId;
	}
	public void setResponseId(String responseId) {
		this.responseId = responseId;
	}
	public String getResponseTitle() {
		return responseTitle;
	}
	public void setResponseTitle(String responseTitle) {
		this.responseTitle = responseTitle;
	}
	public String getResponseDescription() {
		return responseDescription;
	}
	public void setResponseDescription(String responseDescription) {
		this.responseDescription = responseDescription;
	}
	public String getChangeStamp() {
		return changeStamp;
	}
	public void setChangeStamp(String changeStamp) {
		this.changeStamp = changeStamp;
	}
	public String getMediaType() {
		return mediaType;
	}
	public void setMediaType(String mediaType) {
		this.mediaType = mediaType;
	}
	public String getResponseType() {
		return responseType;
	}
	public void setResponseType(String responseType) {
		this.responseType = responseType;
	}
	public List<String> getCsqAvailList() {
		return csqAvailList;
	}
	public void setCsqAvailList(List<String> csqAvailList) {
		this.csqAvailList = csqAvailList;
	}
	public List<String> getCsqSelectList() {
		return csqSelectList;
	}
	public void setCsqSelectList(List<String> csqSelectList) {
		this.csqSelectList = csqSelectList;
	}
	public String getTagList() {
		return tagList;
	}
	public void setTagList(String tagList) {
		this.tagList = tagList;
	}
	@Override
	public String toString() {
		return "CannedResponseBean [responseId=" + responseId
				+ ", responseTitle=" + responseTitle
				+ ", responseDescription=" + responseDescription
				+ ", changeStamp=" + changeStamp + ", mediaType=" + mediaType
				+ ", responseType=" + responseType + ", csqAvailList="
				+ csqAvailList + ", csqSelectList=" + csqSelectList
				+ ", tagList=" + tagList + "]";
	}
	
	@Override
	public int compareTo(CannedResponseBean obj){
		// Orders by title with String.compareTo, which is case-sensitive; a null title on either
		// bean throws NullPointerException.
		return this.getResponseTitle().compareTo(obj.getResponseTitle());
	}
	
	@Override
	public int hashCode() {
        final int prime = 31;
        int result = 1;
        // With the seed 1 the result is 31 plus the id's hash: id "A" gives 31 + 65 = 96, and a
        // null id gives 31.
        result = prime * result + ((responseId == null) ? 0 : responseId.hashCode());
        return result;
    }

	@Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Exact class comparison means an instance of a subclass never equals a plain
        // CannedResponseBean, even with the same id.
        if (getClass() != obj.getClass())
            return false;
        CannedResponseBean other = (CannedResponseBean) obj;
        // Two null ids count as equal, matching hashCode, which maps null to one fixed value.
        if (responseId == null) {
            if (other.responseId != null)
                return false;
        } else if (!responseId.equals(other.responseId))
            return false;
        return true;
    }
	
}
