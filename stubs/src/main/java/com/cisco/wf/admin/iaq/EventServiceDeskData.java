package com.cisco.wf.admin.iaq;

/**
 * Stand-in for the platform's contact service queue (CSQ) record of the contact-center
 * configuration database. Its resource pool is an expression: "RG:" and a resource group id, or
 * "SK:" and skill items (see {@link SkillListItem}).
 */
public class EventServiceDeskData extends GenericIAQData {

    private static final long serialVersionUID = 1L;

    private String queueAlgorithm;
    private boolean autoWork;
    private int wrapUpTime;
    private String resourceSelectionCriteria;
    private int serviceLevel;
    private int serviceLevelPercentage;
    private String prompt;
    private int queueType;
    private String queueTypeName;
    private String routingType;
    private String resourcePool;
    private String agentOrder;
    private int channelProviderId;

    public EventServiceDeskData() {
    }

    public String getQueueAlgorithm() {
        return queueAlgorithm;
    }

    public void setQueueAlgorithm(String queueAlgorithm) {
        this.queueAlgorithm = queueAlgorithm;
    }

    public boolean getAutoWork() {
        return autoWork;
    }

    public void setAutoWork(boolean autoWork) {
        this.autoWork = autoWork;
    }

    public int getWrapUpTime() {
        return wrapUpTime;
    }

    public void setWrapUpTime(int wrapUpTime) {
        this.wrapUpTime = wrapUpTime;
    }

    public String getResourceSelectionCriteria() {
        return resourceSelectionCriteria;
    }

    public void setResourceSelectionCriteria(String resourceSelectionCriteria) {
        this.resourceSelectionCriteria = resourceSelectionCriteria;
    }

    public int getServiceLevel() {
        return serviceLevel;
    }

    public void setServiceLevel(int serviceLevel) {
        this.serviceLevel = serviceLevel;
    }

    public int getServiceLevelPercentage() {
        return serviceLevelPercentage;
    }

    public void setServiceLevelPercentage(int serviceLevelPercentage) {
        this.serviceLevelPercentage = serviceLevelPercentage;
    }

    public String getPrompt() {
        return prompt;
    }

    public void setPrompt(String prompt) {
        this.prompt = prompt;
    }

    public int getQueueType() {
        return queueType;
    }

    public void setQueueType(int queueType) {
        this.queueType = queueType;
    }

    public void setQueueTypeName(String queueTypeName) {
        this.queueTypeName = queueTypeName;
    }

    public String getRoutingType() {
        return routingType;
    }

    public void setRoutingType(String routingType) {
        this.routingType = routingType;
    }

    public String getResourcePool() {
        return resourcePool;
    }

    public void setResourcePool(String resourcePool) {
        this.resourcePool = resourcePool;
    }

    public void setAgentOrder(String agentOrder) {
        this.agentOrder = agentOrder;
    }

    /** The mail server (channel provider) an email CSQ reads from. */
    public int getChannelProviderId() {
        return channelProviderId;
    }

    public void setChannelProviderId(int channelProviderId) {
        this.channelProviderId = channelProviderId;
    }

    // The mailbox of an email CSQ: user, password, sign-in kind and OAuth details, review queue,
    // inbox folder, polling interval and snapshot age, and its SocialMiner feed.
    private String accountUserId;
    private String accountPassword;
    private short emailAuthType;
    private String emailOAuthDetails;
    private int reviewQueueId;
    private String folderName;
    private int pollingInterval;
    private int snapshotAge;
    private String feedId;

    public String getQueueTypeName() {
        return queueTypeName;
    }

    public String getAccountUserId() {
        return accountUserId;
    }

    public void setAccountUserId(String accountUserId) {
        this.accountUserId = accountUserId;
    }

    public String getAccountPassword() {
        return accountPassword;
    }

    public void setAccountPassword(String accountPassword) {
        this.accountPassword = accountPassword;
    }

    public short getEmailAuthType() {
        return emailAuthType;
    }

    public void setEmailAuthType(short emailAuthType) {
        this.emailAuthType = emailAuthType;
    }

    public String getEmailOAuthDetails() {
        return emailOAuthDetails;
    }

    public void setEmailOAuthDetails(String emailOAuthDetails) {
        this.emailOAuthDetails = emailOAuthDetails;
    }

    public int getReviewQueueId() {
        return reviewQueueId;
    }

    public void setReviewQueueId(int reviewQueueId) {
        this.reviewQueueId = reviewQueueId;
    }

    public String getFolderName() {
        return folderName;
    }

    public void setFolderName(String folderName) {
        this.folderName = folderName;
    }

    public int getPollingInterval() {
        return pollingInterval;
    }

    public void setPollingInterval(int pollingInterval) {
        this.pollingInterval = pollingInterval;
    }

    public int getSnapshotAge() {
        return snapshotAge;
    }

    public void setSnapshotAge(int snapshotAge) {
        this.snapshotAge = snapshotAge;
    }

    public String getFeedId() {
        return feedId;
    }

    public void setFeedId(String feedId) {
        this.feedId = feedId;
    }
}
