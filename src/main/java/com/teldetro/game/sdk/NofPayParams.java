/*
 * Mutable bean carrying one purchase request's fields; each getter and setter reads or writes its
 * field directly with no checks, and toString prints every field in declaration order.
 */
package com.teldetro.game.sdk;

public class NofPayParams {

    /**
     * Nothing initializes these fields, so unset ints read 0 and unset strings read null.
     */
    private int buyNum;
    private int coinNum;
    /**
     * Free-form string passed along as set.
     */
    private String extension;
    /**
     * Any int is accepted, including 0 or negative values; no unit is fixed by this class.
     */
    private int price;
    private String productId;
    private String productName;
    private String productDesc;
    private String roleId;
    private int roleLevel;
    private String roleName;
    private String serverId;
    private String serverName;
    /**
     * A String here, while NofUserExtraData keeps vip as an int.
     */
    private String vip;
    private String orderID;

    public int getBuyNum() {
        return buyNum;
    }

    public void setBuyNum(int buyNum) {
        this.buyNum = buyNum;
    }

    public int getCoinNum() {
        return coinNum;
    }

    public void setCoinNum(int coinNum) {
        this.coinNum = coinNum;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public int getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(int roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getVip() {
        return vip;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    public String getOrderID() {
        return orderID;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }

    /**
     * Built by concatenation with string fields wrapped in single quotes, so a null string prints
     * as 'null'; with buyNum 1 and productId p1 the text starts NofPayParams{buyNum=1 and contains
     * productId='p1'.
     */
    @Override
    public String toString() {
        return "NofPayParams{" +
                "buyNum=" + buyNum +
                ", coinNum=" + coinNum +
                ", extension='" + extension + '\'' +
                ", price=" + price +
                ", productId='" + productId + '\'' +
                ", productName='" + productName + '\'' +
                ", productDesc='" + productDesc + '\'' +
                ", roleId='" + roleId + '\'' +
                ", roleLevel=" + roleLevel +
                ", roleName='" + roleName + '\'' +
                ", serverId='" + serverId + '\'' +
                ", serverName='" + serverName + '\'' +
                ", vip='" + vip + '\'' +
                ", orderID='" + orderID + '\'' +
                '}';
    }
}
