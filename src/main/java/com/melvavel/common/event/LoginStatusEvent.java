/*
 * status is stored unchecked; subscribers compare it with "success" and "failure".
 */
package com.melvavel.common.event;

/**
 * Posted when the user signs in ("success") or out ("failure").
 */
public class LoginStatusEvent {
    public String status;

    public LoginStatusEvent(String status) {
        this.status = status;
    }

    public String getStatus() {
        return status;
    }
}
