/*
 * Mutable bean of role and guild details about the player; each accessor reads or writes its field
 * directly, with no validation or derived values, so whatever the caller sets is what is later
 * read.
 */
package com.teldetro.game.sdk;

public class NofUserExtraData {

    /**
     * Any int is accepted; no value is checked or mapped here.
     */
    private int dataType;
    private String serverID;
    private String serverName;
    private String roleName;
    /**
     * Kept as a String, while NofPayParams holds roleLevel as an int, so callers must convert
     * between them.
     */
    private String roleLevel;
    private String roleID;
    /**
     * Also a String, so amounts travel as text with no numeric parsing here.
     */
    private String moneyNum;
    /**
     * A long that reads 0 until set; no unit is fixed by this class.
     */
    private long roleCreateTime;
    private String guildId;
    private String guildName;
    private String guildLevel;
    private String guildLeader;
    /**
     * The int fields power, professionid, professionroleid, vip and guildroleid all read 0 until
     * set, so an unset value cannot be told apart from a real 0.
     */
    private int power;
    private int professionid;
    private String profession;
    /**
     * Free text; no set of allowed values is enforced.
     */
    private String gender;
    private int professionroleid;
    private String professionrolename;
    /**
     * An int here but a String in NofPayParams.
     */
    private int vip;
    private int guildroleid;
    private String guildrolename;

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public String getServerID() {
        return serverID;
    }

    public void setServerID(String serverID) {
        this.serverID = serverID;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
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

    public String getRoleID() {
        return roleID;
    }

    public void setRoleID(String roleID) {
        this.roleID = roleID;
    }

    public String getMoneyNum() {
        return moneyNum;
    }

    public void setMoneyNum(String moneyNum) {
        this.moneyNum = moneyNum;
    }

    public long getRoleCreateTime() {
        return roleCreateTime;
    }

    public void setRoleCreateTime(long roleCreateTime) {
        this.roleCreateTime = roleCreateTime;
    }

    public String getGuildId() {
        return guildId;
    }

    public void setGuildId(String guildId) {
        this.guildId = guildId;
    }

    public String getGuildName() {
        return guildName;
    }

    public void setGuildName(String guildName) {
        this.guildName = guildName;
    }

    public String getGuildLevel() {
        return guildLevel;
    }

    public void setGuildLevel(String guildLevel) {
        this.guildLevel = guildLevel;
    }

    public String getGuildLeader() {
        return guildLeader;
    }

    public void setGuildLeader(String guildLeader) {
        this.guildLeader = guildLeader;
    }

    public int getPower() {
        return power;
    }

    public void setPower(int power) {
        this.power = power;
    }

    public int getProfessionid() {
        return professionid;
    }

    public void setProfessionid(int professionid) {
        this.professionid = professionid;
    }

    public String getProfession() {
        return profession;
    }

    public void setProfession(String profession) {
        this.profession = profession;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public int getProfessionroleid() {
        return professionroleid;
    }

    public void setProfessionroleid(int professionroleid) {
        this.professionroleid = professionroleid;
    }

    public String getProfessionrolename() {
        return professionrolename;
    }

    public void setProfessionrolename(String professionrolename) {
        this.professionrolename = professionrolename;
    }

    public int getVip() {
        return vip;
    }

    public void setVip(int vip) {
        this.vip = vip;
    }

    public int getGuildroleid() {
        return guildroleid;
    }

    public void setGuildroleid(int guildroleid) {
        this.guildroleid = guildroleid;
    }

    public String getGuildrolename() {
        return guildrolename;
    }

    public void setGuildrolename(String guildrolename) {
        this.guildrolename = guildrolename;
    }

}
