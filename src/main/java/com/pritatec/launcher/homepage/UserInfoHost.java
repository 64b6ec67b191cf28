package com.pritatec.launcher.homepage;

import com.pritatec.launcher.account.UserInfo;

/**
 * A screen showing a user: its pages read the user from it, and new data from the server goes
 * to it.
 */
public interface UserInfoHost {
    UserInfo getUserInfo();

    void updateUserInfo(UserInfo userInfo);
}
