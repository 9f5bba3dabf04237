/*
 * Event wrapping the constructor's RoleInfo, handed to subscribers through roleInfo().
 */
package com.syverio.client.inner.event.type.player;

import com.syverio.client.api.entity.RoleInfo;

public class XGPlayerLevelUpEvent {
    private RoleInfo roleInfo;

    public XGPlayerLevelUpEvent(RoleInfo roleInfo) {
        this.roleInfo = roleInfo;
    }

    public RoleInfo roleInfo() {
        return roleInfo;
    }
}
