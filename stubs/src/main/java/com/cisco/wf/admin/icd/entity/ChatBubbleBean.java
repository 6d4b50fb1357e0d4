package com.cisco.wf.admin.icd.entity;

/** Stand-in for the platform's bubble chat widget look (colours with their leading '#'). */
public class ChatBubbleBean {

    private String titleText;
    private String titleTextColor;
    private String buttonText;
    private String buttonTextColor;
    private String buttonBackgroundColor;
    private String agentMessageTextColor;
    private String agentMessageBackgroundColor;
    private String fontType;
    private String afterResumeNewChatMsg;
    private String problemStmtCaption;
    private boolean ratingEnabled;

    public String getTitleText() { return titleText; }
    public void setTitleText(String titleText) { this.titleText = titleText; }
    public String getTitleTextColor() { return titleTextColor; }
    public void setTitleTextColor(String titleTextColor) { this.titleTextColor = titleTextColor; }
    public String getButtonText() { return buttonText; }
    public void setButtonText(String buttonText) { this.buttonText = buttonText; }
    public String getButtonTextColor() { return buttonTextColor; }
    public void setButtonTextColor(String buttonTextColor) { this.buttonTextColor = buttonTextColor; }
    public String getButtonBackgroundColor() { return buttonBackgroundColor; }
    public void setButtonBackgroundColor(String buttonBackgroundColor) { this.buttonBackgroundColor = buttonBackgroundColor; }
    public String getAgentMessageTextColor() { return agentMessageTextColor; }
    public void setAgentMessageTextColor(String agentMessageTextColor) { this.agentMessageTextColor = agentMessageTextColor; }
    public String getAgentMessageBackgroundColor() { return agentMessageBackgroundColor; }
    public void setAgentMessageBackgroundColor(String color) { this.agentMessageBackgroundColor = color; }
    public String getFontType() { return fontType; }
    public void setFontType(String fontType) { this.fontType = fontType; }
    public String getAfterResumeNewChatMsg() { return afterResumeNewChatMsg; }
    public void setAfterResumeNewChatMsg(String afterResumeNewChatMsg) { this.afterResumeNewChatMsg = afterResumeNewChatMsg; }
    public String getProblemStmtCaption() { return problemStmtCaption; }
    public void setProblemStmtCaption(String problemStmtCaption) { this.problemStmtCaption = problemStmtCaption; }
    public boolean isRatingEnabled() { return ratingEnabled; }
    public void setRatingEnabled(boolean ratingEnabled) { this.ratingEnabled = ratingEnabled; }
}
