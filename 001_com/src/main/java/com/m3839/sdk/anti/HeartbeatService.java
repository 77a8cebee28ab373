package com.m3839.sdk.anti;

/**
 * The presenter behind the periodic account check.
 */
public interface HeartbeatService {
}
