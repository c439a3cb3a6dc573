/*
 * The account a channel returns on login: the channel name, the user's id and name, and an extra
 * info string.
 */
package com.zeus.user.impl.ifc.entity;

public class ChannelUserInfo {

    private String channelName;
    private String channelUserId;
    private String channelUserName;
    private String channelExtraInfo;

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public String getChannelUserId() {
        return channelUserId;
    }

    public void setChannelUserId(String channelUserId) {
        this.channelUserId = channelUserId;
    }

    public String getChannelUserName() {
        return channelUserName;
    }

    public void setChannelUserName(String channelUserName) {
        this.channelUserName = channelUserName;
    }

    /**
     * CallbackRecorder uses this as the message of onLoginSuccess.
     */
    public String getChannelExtraInfo() {
        return channelExtraInfo;
    }

    public void setChannelExtraInfo(String channelExtraInfo) {
        this.channelExtraInfo = channelExtraInfo;
    }
}
