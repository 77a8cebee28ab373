package com.m3839.sdk.login;

/**
 * Answer of the init call. A non-empty maintenanceContent means the service is under maintenance.
 */
public final class LoginResponse {
    public String maintenanceContent;
}
