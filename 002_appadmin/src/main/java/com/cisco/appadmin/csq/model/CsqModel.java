/*
 * Holds one queue's settings as a serializable bean: routing and service-level values, mail
 * account and folder names, email authentication data and two skill lists. Both skill lists are
 * AddRemoveList instances that rewrite themselves whenever they are iterated, dropping entries
 * without an id, dropping repeated ids and splitting comma-joined entries, so reading them through
 * a loop or toString changes what they hold. equals and hashCode defer to BaseModel first and then
 * cover one shared set of fields, while compareTo looks only at the name. The setters that take a
 * skill list store a new AddRemoveList copy, never the caller's list.
 */
package com.cisco.appadmin.csq.model;

import com.cisco.appadmin.framework.model.BaseModel;
import com.cisco.persistence.util.EmailAuthenticationType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class CsqModel extends BaseModel  implements Comparable<CsqModel>{

	private static final long serialVersionUID = 1L;
	
	/**
	 * Every field from here through snapshotAge takes part in both equals and hashCode; the
	 * initial values are what a new model holds until a setter overrides them.
	 */
	private String type = null;
	
	private String queuingCriteria = "FIFO";
	private boolean autoWork = false;
	private int wrapupTime = 0;
	private String resPool = null;
	private int serviceLevel = 5;
	private int serviceLevelPcnt = 70;
	private String resSelectCriteria = null;
	private String accountUserId ;
	private String accountPassword;
	
	private String routingType = null;
	private String mailServer;
	private String mailServerType;
	private int reviewQueueId;
	private String queueTypeName;
	private int pollingInterval = 180;
	private String folderName = "Inbox";
	
	private String draftsFolderName;
	private String outboxFolderName;
	private String sentItemsFolderName;
	private String smStatus;
	
	private int snapshotAge = 120;
	
	/**
	 * channelProviderId is compared and hashed, but feedId appears in neither equals, hashCode nor
	 * toString, so two models that differ only in feedId are equal.
	 */
	private int channelProviderId;
	private String feedId;
	
	/**
	 * Initial capacity 5 only sizes the backing array; because the list is an AddRemoveList, its
	 * contents can change on the next iteration even with no add or remove call.
	 */
	private List<CsqSkill> skills = new AddRemoveList(5);
	private String deleteMessageString = null;
	
	/**
	 * Uses the same self-cleaning list type as skills, so iterating it also drops and splits
	 * entries.
	 */
	private List<CsqSkill> removedSkills = new AddRemoveList(5);
	
	/**
	 * invokingUser and userRole stay out of equals, hashCode and toString.
	 */
	private String invokingUser;
	
	private String userRole;
	
	/**
     *  Flag indicating whether the password has changed or not
     */
    private boolean accountPasswordChanged = false;


    public boolean isAccountPasswordChanged() {
        return accountPasswordChanged;
    }

    public void setAccountPasswordChanged(boolean accountPasswordChanged) {
        this.accountPasswordChanged = accountPasswordChanged;
    }

    /**
     * The Microsoft OAuth application of the mailbox (tenant, client id, client secret), as the form
     * shows it, and whether the secret was retyped.
     */
    private String emailoAuthMSTenantID;
    /**
     * None of these four fields enter equals, hashCode or toString, so two models that differ only
     * in tenant, client id, secret or the retyped flag compare equal.
     */
    private String emailoAuthMSClientID;
    private String emailoAuthMSClientSecret;
    private boolean emailoAuthMSClientSecretChanged = false;

    public String getEmailoAuthMSTenantID() {
        return emailoAuthMSTenantID;
    }

    public void setEmailoAuthMSTenantID(String emailoAuthMSTenantID) {
        this.emailoAuthMSTenantID = emailoAuthMSTenantID;
    }

    public String getEmailoAuthMSClientID() {
        return emailoAuthMSClientID;
    }

    public void setEmailoAuthMSClientID(String emailoAuthMSClientID) {
        this.emailoAuthMSClientID = emailoAuthMSClientID;
    }

    public String getEmailoAuthMSClientSecret() {
        return emailoAuthMSClientSecret;
    }

    public void setEmailoAuthMSClientSecret(String emailoAuthMSClientSecret) {
        this.emailoAuthMSClientSecret = emailoAuthMSClientSecret;
    }

    public boolean isEmailoAuthMSClientSecretChanged() {
        return emailoAuthMSClientSecretChanged;
    }

    public void setEmailoAuthMSClientSecretChanged(boolean emailoAuthMSClientSecretChanged) {
        this.emailoAuthMSClientSecretChanged = emailoAuthMSClientSecretChanged;
    }

    public String getInvokingUser() {
		return invokingUser;
	}

	public void setInvokingUser(String invokingUser) {
		this.invokingUser = invokingUser;
	}

	/**
	 * @return the userRole
	 */
	public String getUserRole() {
		return userRole;
	}

	/**
	 * @param userRole the userRole to set
	 */
	public void setUserRole(String userRole) {
		this.userRole = userRole;
	}

	/**
	 * @return the removedSkills
	 */
	public List<CsqSkill> getRemovedSkills() {
		// Returns the live list, not a copy; changes made through it, and the cleanup triggered by
		// iterating it, show up in this model.
		return removedSkills;
	}

	/**
	 * @param removedSkills the removedSkills to set
	 */
	public void setRemovedSkills(List<CsqSkill> removedSkills) {
		// Wraps a copy of the given skills in an AddRemoveList, so later edits to the caller's
		// list are not seen here and iteration cleans the copy; null stores null.
		this.removedSkills = removedSkills != null ? new AddRemoveList(removedSkills)
				: null;
	}

	/**
	 * @return the type
	 */
	public String getType() {
		return type;
	}

	/**
	 * @param type the type to set
	 */
	public void setType(String type) {
		this.type = type;
	}

	/**
	 * @return the resPool
	 */
	public String getResPool() {
		return resPool;
	}

	/**
	 * @param resPool the resPool to set
	 */
	public void setResPool(String resPool) {
		this.resPool = resPool;
	}

	/**
	 * @return the autoWork
	 */
	public boolean isAutoWork() {
		return autoWork;
	}

	/**
	 * @param autoWork the autoWork to set
	 */
	public void setAutoWork(boolean autoWork) {
		this.autoWork = autoWork;
	}

	/**
	 * @return the wrapupTime
	 */
	public int getWrapupTime() {
		return wrapupTime;
	}

	/**
	 * @param wrapupTime the wrapupTime to set
	 */
	public void setWrapupTime(int wrapupTime) {
		this.wrapupTime = wrapupTime;
	}

	/**
	 * @return the serviceLevel
	 */
	public int getServiceLevel() {
		return serviceLevel;
	}

	/**
	 * @return the mailServer
	 */
	public String getMailServer() {
		return mailServer;
	}

	/**
	 * @param mailServer the mailServer to set
	 */
	public void setMailServer(String mailServer) {
		this.mailServer = mailServer;
	}

	/**
	 * @param serviceLevel the serviceLevel to set
	 */
	public void setServiceLevel(int serviceLevel) {
		this.serviceLevel = serviceLevel;
	}

	/**
	 * @return the serviceLevelPcnt
	 */
	public int getServiceLevelPcnt() {
		return serviceLevelPcnt;
	}

	/**
	 * @param serviceLevelPcnt the serviceLevelPcnt to set
	 */
	public void setServiceLevelPcnt(int serviceLevelPcnt) {
		this.serviceLevelPcnt = serviceLevelPcnt;
	}

	/**
	 * @return the queuingCriteria
	 */
	public String getQueuingCriteria() {
		return queuingCriteria;
	}

	/**
	 * @param queuingCriteria the queuingCriteria to set
	 */
	public void setQueuingCriteria(String queuingCriteria) {
		this.queuingCriteria = queuingCriteria;
	}

	/**
	 * @return the resSelectCriteria
	 */
	public String getResSelectCriteria() {
		return resSelectCriteria;
	}

	/**
	 * @param resSelectCriteria the resSelectCriteria to set
	 */
	public void setResSelectCriteria(String resSelectCriteria) {
		this.resSelectCriteria = resSelectCriteria;
	}

	/**
	 * @return the routingType
	 */
	public String getRoutingType() {
		return routingType;
	}

	/**
	 * @param routingType the routingType to set
	 */
	public void setRoutingType(String routingType) {
		this.routingType = routingType;
	}

	/**
	 * @return the skills
	 */
	public  List<CsqSkill> getSkills() {
		return skills;
	}

	/**
	 * @param skills the skills to set
	 */
	public void setSkills(ArrayList<CsqSkill> skills) {
		// Accepts an ArrayList but stores a new AddRemoveList built from it; passing null stores
		// null, after which addSkills and removeSkills throw NullPointerException.
		this.skills = skills != null ? new AddRemoveList(skills) : null;
	}
	
	/**
	 * @param sk the skill to add
	 */
	public void addSkills(CsqSkill sk) {
		// Appends with no checks: a null entry, an id-less entry or a repeated id is accepted here
		// and only dropped the next time the list is iterated.
		getSkills().add(sk);	
	}
	
	/**
	 * @param index the position of the skill to remove
	 */
	public void removeSkills(int index) {
		// The index refers to the list's current order, which any iteration can shift by removing
		// entries or moving split entries to the end, so take the index after the last loop over
		// the list; an index out of range throws IndexOutOfBoundsException.
		getSkills().remove(index);
	}
	
	/**
	 * @return the deleteMessageString
	 */
	public String getDeleteMessageString() {
		return deleteMessageString;
	}

	/**
	 * @param deleteMessageString the deleteMessageString to set
	 */
	public void setDeleteMessageString(String deleteMessageString) {
		this.deleteMessageString = deleteMessageString;
	}

	/**
	 * @return the accountUserId
	 */
	public String getAccountUserId() {
		return accountUserId;
	}

	/**
	 * @param accountUserId the accountUserId to set
	 */
	public void setAccountUserId(String accountUserId) {
		this.accountUserId = accountUserId;
	}

	/**
	 * @return the accountPassword
	 */
	public String getAccountPassword() {
		return accountPassword;
	}

	/**
	 * @param accountPassword the accountPassword to set
	 */
	public void setAccountPassword(String accountPassword) {
		this.accountPassword = accountPassword;
	}

	/**
	 * @return the reviewQueueId
	 */
	public int getReviewQueueId() {
		return reviewQueueId;
	}

	/**
	 * @param reviewQueueId the reviewQueueId to set
	 */
	public void setReviewQueueId(int reviewQueueId) {
		this.reviewQueueId = reviewQueueId;
	}

	/**
	 * @return the queueTypeName
	 */
	public String getQueueTypeName() {
		return queueTypeName;
	}

	/**
	 * @param queueTypeName the queueTypeName to set
	 */
	public void setQueueTypeName(String queueTypeName) {
		this.queueTypeName = queueTypeName;
	}

	/**
	 * @return the pollingInterval
	 */
	public int getPollingInterval() {
		return pollingInterval;
	}

	/**
	 * @param pollingInterval the pollingInterval to set
	 */
	public void setPollingInterval(int pollingInterval) {
		this.pollingInterval = pollingInterval;
	}

	/**
	 * @return the folderName
	 */
	public String getFolderName() {
		return folderName;
	}

	/**
	 * @param folderName the folderName to set
	 */
	public void setFolderName(String folderName) {
		this.folderName = folderName;
	}

	public String getMailServerType() {
		return mailServerType;
	}

	public void setMailServerType(String mailServerType) {
		this.mailServerType = mailServerType;
	}

	public String getDraftsFolderName() {
		return draftsFolderName;
	}

	public void setDraftsFolderName(String draftsFolderName) {
		this.draftsFolderName = draftsFolderName;
	}

	public String getOutboxFolderName() {
		return outboxFolderName;
	}

	public void setOutboxFolderName(String outboxFolderName) {
		this.outboxFolderName = outboxFolderName;
	}

	public String getSentItemsFolderName() {
		return sentItemsFolderName;
	}

	public void setSentItemsFolderName(String sentItemsFolderName) {
		this.sentItemsFolderName = sentItemsFolderName;
	}

	public String getSmStatus() {
		return smStatus;
	}

	public void setSmStatus(String smStatus) {
		this.smStatus = smStatus;
	}

	public int getSnapshotAge() {
		return snapshotAge;
	}

	public void setSnapshotAge(int snapshotAge) {
		this.snapshotAge = snapshotAge;
	}

	public int getChannelProviderId() {
		return channelProviderId;
	}

	public void setChannelProviderId(int channelProviderId) {
		this.channelProviderId = channelProviderId;
	}

	public String getFeedId() {
		return feedId;
	}

	public void setFeedId(String feedId) {
		this.feedId = feedId;
	}
	
	/**
	 * Starts as the short code of EmailAuthenticationType.BASIC; the raw short is compared in
	 * equals and added into hashCode.
	 */
	private short emailAuthType = EmailAuthenticationType.BASIC.getType();
	
	private String emailOAuthDetails =null;
	
    /**
     * Like emailOAuthDetails above it, this flag is compared in equals, hashed and printed by
     * toString.
     */
    private boolean oAuthKeyFileUploaded = false;
	@Override
	public int hashCode() {
		final int prime = 31;
		// Seeding with the BaseModel hash keeps the inherited fields in the result, matching
		// equals, which calls super.equals first.
		int result = super.hashCode();
		result = prime * result
				+ (autoWork ? 1231 : 1237);
		result = prime * result
				+ (accountPasswordChanged ? 1231 : 1237);
		result = prime * result
				+ (oAuthKeyFileUploaded ? 1231 : 1237);
		result = prime
				* result
				+ (deleteMessageString == null ? 0 : deleteMessageString
						.hashCode());
		result = prime * result
				+ (queueTypeName == null ? 0 : queueTypeName.hashCode());
		result = prime
				* result
				+ (queuingCriteria == null ? 0 : queuingCriteria.hashCode());
		result = prime
				* result
				+ (removedSkills == null ? 0 : removedSkills.hashCode());
		result = prime * result
				+ (resPool == null ? 0 : resPool.hashCode());
		result = prime
				* result
				+ (resSelectCriteria == null ? 0 : resSelectCriteria.hashCode());
		result = prime * result
				+ (routingType == null ? 0 : routingType.hashCode());
		result = prime * result + serviceLevel;
		result = prime * result + serviceLevelPcnt;
		result = prime * result
				+ (skills == null ? 0 : skills.hashCode());
		result = prime * result
				+ (type == null ? 0 : type.hashCode());
		result = prime * result + wrapupTime;
		result = prime * result + emailAuthType;
		result = prime * result
				+ (emailOAuthDetails == null ? 0 : emailOAuthDetails.hashCode());
		// Passes the running value on so the mail and channel fields keep extending the same
		// chain; moving a field between the two methods changes the hash values but not their
		// agreement with equals.
		result = channelProviderHashCode(prime, result);
		return result;
	}

	/**
	 * Each step is prime * result + fieldHash, with null strings counted as 0 and ints added as
	 * they are; for example, starting from 10, a null accountPassword gives 310.
	 */
	private int channelProviderHashCode(final int prime, int result) {
		result = prime
				* result
				+ (accountPassword == null ? 0 : accountPassword.hashCode());
		result = prime * result
				+ (accountUserId == null ? 0 : accountUserId.hashCode());
		result = prime * result
				+ (folderName == null ? 0 : folderName.hashCode());
		result = prime
				* result
				+ (draftsFolderName == null ? 0 : draftsFolderName.hashCode());
		result = prime
				* result
				+ (outboxFolderName == null ? 0 : outboxFolderName.hashCode());
		result = prime
				* result
				+ (sentItemsFolderName == null ? 0 : sentItemsFolderName
						.hashCode());
		result = prime * result
				+ (smStatus == null ? 0 : smStatus.hashCode());
		result = prime * result
				+ (mailServer == null ? 0 : mailServer.hashCode());
		result = prime
				* result
				+ (mailServerType == null ? 0 : mailServerType.hashCode());
		result = prime * result + pollingInterval;
		result = prime * result + reviewQueueId;
		result = prime * result + snapshotAge;
		result = prime * result + channelProviderId;
		return result;
	}

	/**
	 * @return the emailAuthType
	 */
	public short getEmailAuthType() {
		return emailAuthType;
	}

	/**
	 * @param authType the emailAuthType to set
	 */
	public void setEmailAuthType(short authType) {
		this.emailAuthType = authType;
	}

	

	/**
	 * @return the oAuthKeyFileUploaded
	 */
	public boolean isOAuthKeyFileUploaded() {
		return oAuthKeyFileUploaded;
	}

	/**
	 * @param oAuthKeyFileUploaded the oAuthKeyFileUploaded to set
	 */
	public void setOAuthKeyFileUploaded(boolean oAuthKeyFileUploaded) {
		this.oAuthKeyFileUploaded = oAuthKeyFileUploaded;
	}

	/**
	 * @return the emailOAuthDetails
	 */
	public String getEmailOAuthDetails() {
		return emailOAuthDetails;
	}

	/**
	 * @param keyDetails the emailOAuthDetails to set
	 */
	public void setEmailOAuthDetails(String keyDetails) {
		this.emailOAuthDetails = keyDetails;
	}

	@Override
	public boolean equals(Object obj) {
		// Checks run cheapest first: identity, then the BaseModel fields, then the exact runtime
		// class, so an instance of a subclass never equals a plain CsqModel.
		if (this == obj)
			return true;
		if (!super.equals(obj))
			return false;
		if (getClass() != obj.getClass())
			return false;
		// The cast is reached only after the class check has passed.
		CsqModel other = (CsqModel) obj;
		// Each string field follows the same rule: two nulls match, null against a value fails,
		// otherwise String.equals decides, which is case-sensitive.
		if (accountPassword == null) {
			if (other.accountPassword != null)
				return false;
		} else if (!accountPassword.equals(other.accountPassword))
			return false;
		if (accountUserId == null) {
			if (other.accountUserId != null)
				return false;
		} else if (!accountUserId.equals(other.accountUserId))
			return false;
		if (autoWork != other.autoWork)
			return false;
		if (accountPasswordChanged != other.accountPasswordChanged)
			return false;
		if (deleteMessageString == null) {
			if (other.deleteMessageString != null)
				return false;
		} else if (!deleteMessageString.equals(other.deleteMessageString))
			return false;
		if (folderName == null) {
			if (other.folderName != null)
				return false;
		} else if (!folderName.equals(other.folderName))
			return false;
		if (draftsFolderName == null) {
			if (other.draftsFolderName != null)
				return false;
		} else if (!draftsFolderName.equals(other.draftsFolderName))
			return false;
		if (outboxFolderName == null) {
			if (other.outboxFolderName != null)
				return false;
		} else if (!outboxFolderName.equals(other.outboxFolderName))
			return false;
		if (sentItemsFolderName == null) {
			if (other.sentItemsFolderName != null)
				return false;
		} else if (!sentItemsFolderName.equals(other.sentItemsFolderName))
			return false;
		if (smStatus == null) {
			if (other.smStatus != null)
				return false;
		} else if (!smStatus.equals(other.smStatus))
			return false;
		if (mailServer == null) {
			if (other.mailServer != null)
				return false;
		} else if (!mailServer.equals(other.mailServer))
			return false;
		if (mailServerType == null) {
			if (other.mailServerType != null)
				return false;
		} else if (!mailServerType.equals(other.mailServerType))
			return false;
		if (pollingInterval != other.pollingInterval)
			return false;
		if (queueTypeName == null) {
			if (other.queueTypeName != null)
				return false;
		} else if (!queueTypeName.equals(other.queueTypeName))
			return false;
		if (queuingCriteria == null) {
			if (other.queuingCriteria != null)
				return false;
		} else if (!queuingCriteria.equals(other.queuingCriteria))
			return false;
		// removedSkills takes part, so two models with the same current skills but different
		// removal history are not equal.
		if (removedSkills == null) {
			if (other.removedSkills != null)
				return false;
		} else if (!removedSkills.equals(other.removedSkills))
			return false;
		if (resPool == null) {
			if (other.resPool != null)
				return false;
		} else if (!resPool.equals(other.resPool))
			return false;
		if (resSelectCriteria == null) {
			if (other.resSelectCriteria != null)
				return false;
		} else if (!resSelectCriteria.equals(other.resSelectCriteria))
			return false;
		if (reviewQueueId != other.reviewQueueId)
			return false;
		if (routingType == null) {
			if (other.routingType != null)
				return false;
		} else if (!routingType.equals(other.routingType))
			return false;
		if (serviceLevel != other.serviceLevel)
			return false;
		if (serviceLevelPcnt != other.serviceLevelPcnt)
			return false;
		// List equality is order-sensitive, so the same skills in another order make the models
		// unequal.
		if (skills == null) {
			if (other.skills != null)
				return false;
		} else if (!skills.equals(other.skills))
			return false;
		if (snapshotAge != other.snapshotAge)
			return false;
		if (channelProviderId != other.channelProviderId)
			return false;
		if (type == null) {
			if (other.type != null)
				return false;
		} else if (!type.equals(other.type))
			return false;
		if (wrapupTime != other.wrapupTime)
			return false;
		if (emailAuthType != other.emailAuthType)
			return false;
		if (emailOAuthDetails == null) {
			if(other.emailOAuthDetails != null)
			return false;
		} else if(!emailOAuthDetails.equals(other.emailOAuthDetails))
			return false;
		if (oAuthKeyFileUploaded != other.oAuthKeyFileUploaded) {
			return false;
		}
		return true;
	}

	@Override
	public String toString() {
		// Printing skills and removedSkills goes through their iterator, so calling toString
		// cleans and may reorder both lists as a side effect; accountPassword, the other folder
		// names, smStatus, mailServerType and emailOAuthDetails are not printed.
		return "CsqModel [type=" + type + ", queuingCriteria="
				+ queuingCriteria + ", autoWork=" + autoWork + ", wrapupTime="
				+ wrapupTime + ", resPool=" + resPool + ", serviceLevel="
				+ serviceLevel + ", serviceLevelPcnt=" + serviceLevelPcnt
				+ ", resSelectCriteria=" + resSelectCriteria
				+ ", accountUserId=" + accountUserId + ", routingType="
				+ routingType + ", mailServer=" + mailServer
				+ ", reviewQueueId=" + reviewQueueId + ", queueTypeName="
				+ queueTypeName + ", pollingInterval=" + pollingInterval
				+ ", folderName=" + folderName + ", snapshotAge=" + snapshotAge
				+ ", channelProviderId=" + channelProviderId + " , skills=" + skills
				+ ", deleteMessageString=" + deleteMessageString
				+ ", removedSkills=" + removedSkills + ", emailAuthType=" + emailAuthType + ", oAuthKeyFileUploaded=" + oAuthKeyFileUploaded
				+ "]";
	}

	@Override
	public int compareTo(CsqModel o) {
		// Orders by name alone, so two models with the same name compare as 0 even when equals is
		// false; a sorted set or map keyed on this order keeps only one of them.
		return getName().compareTo(o.getName());
	}

	/**
	 * ArrayList whose iterator first repairs the list in place, so any for-each loop, stream or
	 * toString over it sees only entries with an id, one entry per id, and comma-joined entries
	 * expanded into single skills.
	 */
	private static final class AddRemoveList extends ArrayList<CsqSkill> {

		private static final long serialVersionUID = -170268658980499337L;

		private AddRemoveList(int initialCapacity) {
			super(initialCapacity);
		}

		public AddRemoveList() {
			super();
		}

		/**
		 * Used by setSkills and setRemovedSkills; the ArrayList copy constructor copies the
		 * elements into this list's own array.
		 */
		public AddRemoveList(Collection<? extends CsqSkill> c) {
			super(c);
		}

		/**
		 * Cleans the list before iterating: drops entries without an id and
		 * duplicate ids, and splits comma-joined entries into single skills.
		 */
		@Override
		public Iterator<CsqSkill> iterator() {
			// Split results are collected here and only added after the first pass, because adding
			// to the list while super's iterator walks it would make that iterator fail.
			List<CsqSkill> newSkillsTobeAdded = new ArrayList<CsqSkill>();
			// Holds each id kept so far, so the first entry with an id wins; for ids [4, 4, 9] the
			// second 4 is removed and [4, 9] remains.
			Set<String> duplicateRemovar = new HashSet<String>(size());
			// Uses the inherited iterator, not this override, so the cleanup does not call itself
			// recursively.
			Iterator<CsqSkill> i = super.iterator();
			while (i.hasNext()) {
				CsqSkill skill = i.next();
				// A null entry or an entry with a null id is removed outright and its id is not
				// recorded.
				if (skill == null || skill.getId() == null) {
					i.remove();
				} else if (skill.getId().indexOf(',') > -1) {
					try {
						// The three strings are split in step by position, so their values must
						// line up; String.split drops trailing empty pieces, so "3,7," gives two
						// ids.
						String[] skillIds = skill.getId().split(",");
						String[] names = skill.getName().split(",");
						String[] minCompetencies = skill.getMinCompetence().split(",");
						for (int j = 0; j < skillIds.length; j++) {
							CsqSkill csqSkill = new CsqSkill();
							csqSkill.setId(skillIds[j]);
							csqSkill.setMinCompetence(minCompetencies[j]);
							csqSkill.setName(names[j]);
							newSkillsTobeAdded.add(csqSkill);
						}
						// The joined entry is removed only after all its parts are built; if a
						// split throws, the joined entry stays and its id is not recorded in the
						// set.
						i.remove();
					} catch (Exception e) {
						// entry cannot be split; keep it unchanged
					}

				} else if (duplicateRemovar.contains(skill.getId())) {
					// A repeat of an id already kept in this pass is removed; entries containing
					// commas never reach this check.
					i.remove();
				} else {
					duplicateRemovar.add(skill.getId());
				}
			}

			// Split skills are appended after every kept entry, so a joined entry's parts move to
			// the end of the list; a part whose id was already kept in the first pass is skipped.
			for (CsqSkill csqSkill : newSkillsTobeAdded) {
				if (!duplicateRemovar.contains(csqSkill.getId()))
					add(csqSkill);
			}
			// Returns a fresh inherited iterator over the cleaned list; removing through it uses
			// ArrayList's own removal and does not clean again.
			return super.iterator();
		}
	}

}
