/*
 * Event carrying the RoleInfo passed in, which bus subscribers read back via roleInfo().
 */
package com.syverio.client.inner.event.type.player;

import com.syverio.client.api.entity.RoleInfo;

public class XGPlayerEnterGameEvent {
    private RoleInfo roleInfo;

    public XGPlayerEnterGameEvent(RoleInfo roleInfo) {
        this.roleInfo = roleInfo;
    }

    public RoleInfo roleInfo() {
        return roleInfo;
    }
}
