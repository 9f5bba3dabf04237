/*
 * Event wrapping the RoleInfo given at construction; subscribers read it back through roleInfo().
 */
package com.syverio.client.inner.event.type.player;

import com.syverio.client.api.entity.RoleInfo;

public class XGPlayerCreateEvent {
    private RoleInfo roleInfo;

    public XGPlayerCreateEvent(RoleInfo roleInfo) {
        this.roleInfo = roleInfo;
    }

    public RoleInfo roleInfo() {
        return roleInfo;
    }
}
