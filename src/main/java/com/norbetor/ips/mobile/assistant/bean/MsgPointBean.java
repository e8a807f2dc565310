/*
 * Carries one message: answer content and type for the conversation feature, the sender's avatar
 * path and nickname, and a free data string. All fields start null and are passed through
 * unchanged.
 */
package com.norbetor.ips.mobile.assistant.bean;

/**
 * 消息的实体类
 *
 */
public class MsgPointBean {
    /**会话功能
     * 回答内容*/
    private String answerContent;
    /**会话功能
     * 回答类型*/
    private String answerType;
    /**用户图片路径*/
    private String usrImgUrl;
    /**用户名称(昵称)*/
    private String usrName;
    /**
     * No format is applied here; whatever string is set is returned as-is by getData.
     */
    private String data;

    public String getUsrImgUrl() {
        return usrImgUrl;
    }

    public void setUsrImgUrl(String usrImgUrl) {
        this.usrImgUrl = usrImgUrl;
    }

    public String getUsrName() {
        return usrName;
    }

    public void setUsrName(String usrName) {
        this.usrName = usrName;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getAnswerContent() {
        return answerContent;
    }

    public void setAnswerContent(String answerContent) {
        this.answerContent = answerContent;
    }

    public String getAnswerType() {
        return answerType;
    }

    public void setAnswerType(String answerType) {
        this.answerType = answerType;
    }
}
