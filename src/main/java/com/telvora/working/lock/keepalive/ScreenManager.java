package com.telvora.working.lock.keepalive;

/**
 * Keep-alive helper for while the screen is off. MainActivity only keeps a field of this type and
 * calls nothing on it, so it has no members.
 */
public class ScreenManager {
}
