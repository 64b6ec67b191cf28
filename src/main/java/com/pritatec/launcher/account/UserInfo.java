package com.pritatec.launcher.account;

import java.io.Serializable;

/**
 * A user of the account service: id, nickname, avatar and background pictures, profile text and
 * whether the user is a certified creator (certificate 1).
 */
public class UserInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    public long uid;
    public String nickname;
    public String avatar_url;
    public String bgpic_url;
    public String synopsis;
    public int certificate;

    /** Takes over every field of another user record. */
    public void copyField(UserInfo other) {
        uid = other.uid;
        nickname = other.nickname;
        avatar_url = other.avatar_url;
        bgpic_url = other.bgpic_url;
        synopsis = other.synopsis;
        certificate = other.certificate;
    }
}
