/* Stand-in for the game SDK framework that loads the channel plug-in (the maker's, not served): a small working replacement. */
package com.dcproxy.framework.bean;

/** A game role as the game reports it. */
public class DcRoleParam {
    private String roleId;
    private String roleName;
    private String serverId;
    private String serverName;
    private String roleCreateTime;
    private int roleLevel;

    public String getRoleId() { return roleId; }
    public void setRoleId(String roleId) { this.roleId = roleId; }
    public String getRoleName() { return roleName; }
    public void setRoleName(String roleName) { this.roleName = roleName; }
    public String getServerId() { return serverId; }
    public void setServerId(String serverId) { this.serverId = serverId; }
    public String getServerName() { return serverName; }
    public void setServerName(String serverName) { this.serverName = serverName; }
    public String getRoleCreateTime() { return roleCreateTime; }
    public void setRoleCreateTime(String roleCreateTime) { this.roleCreateTime = roleCreateTime; }
    public int getRoleLevel() { return roleLevel; }
    public void setRoleLevel(int roleLevel) { this.roleLevel = roleLevel; }
}
