/* Stand-in for the game SDK framework that loads the channel plug-in (the maker's, not served): a small working replacement. */
package com.dcproxy.framework.bean;

/** One payment as the game asks for it, with the order id and pay type that the payment gets. */
public class DcPayParam {
    private String orderID;
    private String cpBill;
    private String productId;
    private String productName;
    private float price;
    private String extension;
    private String serverId;
    private String roleId;
    private String roleName;
    private String payType;
    private long creteTime;

    public String getOrderID() { return orderID; }
    public void setOrderID(String orderID) { this.orderID = orderID; }
    public String getCpBill() { return cpBill; }
    public void setCpBill(String cpBill) { this.cpBill = cpBill; }
    public String getProductId() { return productId; }
    public void setProductId(String productId) { this.productId = productId; }
    public String getProductName() { return productName; }
    public void setProductName(String productName) { this.productName = productName; }
    public float getPrice() { return price; }
    public void setPrice(float price) { this.price = price; }
    public String getExtension() { return extension; }
    public void setExtension(String extension) { this.extension = extension; }
    public String getServerId() { return serverId; }
    public void setServerId(String serverId) { this.serverId = serverId; }
    public String getRoleId() { return roleId; }
    public void setRoleId(String roleId) { this.roleId = roleId; }
    public String getRoleName() { return roleName; }
    public void setRoleName(String roleName) { this.roleName = roleName; }
    public String getPayType() { return payType; }
    public void setPayType(String payType) { this.payType = payType; }
    public long getCreteTime() { return creteTime; }
    public void setCreteTime(long creteTime) { this.creteTime = creteTime; }
}
