/*
 * Immutable holder for the role and server ids and names that the game passes to
 * ZtConnectSDK.submitExtraData; values are stored exactly as given with no checks, so empty or
 * null strings pass through.
 */
package com.belnemex.game.sdk;

/**
 * 游戏角色信息.
 */
public class ZTUserExtraData {

	private final String roleID;
	private final String roleName;
	private final String serverID;
	private final String serverName;

	public ZTUserExtraData(String roleID, String roleName, String serverID, String serverName) {
		this.roleID = roleID;
		this.roleName = roleName;
		this.serverID = serverID;
		this.serverName = serverName;
	}

	public String getRoleID() {
		return roleID;
	}

	public String getRoleName() {
		return roleName;
	}

	public String getServerID() {
		return serverID;
	}

	public String getServerName() {
		return serverName;
	}
}
