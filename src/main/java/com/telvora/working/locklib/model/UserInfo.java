/*
 * A plain field holder for a user; nothing in it validates or converts values.
 */
package com.telvora.working.locklib.model;

public class UserInfo {
    public String communityId;
    public String mobile;
    public String role;
    public String headPortrait;
    public String nickname;
    public boolean isManager;
}
