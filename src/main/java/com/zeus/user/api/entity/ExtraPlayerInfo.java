/*
 * Role details the game submits to a channel's user service; every field is a string, level and
 * vip included, and fields left unset stay null.
 */
package com.zeus.user.api.entity;

public class ExtraPlayerInfo {

    private String roleId;
    private String roleName;
    /**
     * Text such as "10", not a number.
     */
    private String roleLevel;
    private String vip;
    /**
     * Left unset, and so null, in the example submit.
     */
    private String partyName;
    private String serverName;

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getVip() {
        return vip;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    public String getPartyName() {
        return partyName;
    }

    public void setPartyName(String partyName) {
        this.partyName = partyName;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }
}
