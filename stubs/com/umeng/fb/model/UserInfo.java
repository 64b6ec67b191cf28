// Stand-in for Umeng feedback's user info (com.umeng.fb.model.UserInfo): only the members the app calls.
package com.umeng.fb.model;

import java.util.Map;

/** Contact and remark entries the user gives with the feedback. */
public class UserInfo {
    private Map<String, String> contact;
    private Map<String, String> remark;

    public Map<String, String> getContact() {
        return contact;
    }

    public void setContact(Map<String, String> contact) {
        this.contact = contact;
    }

    public Map<String, String> getRemark() {
        return remark;
    }

    public void setRemark(Map<String, String> remark) {
        this.remark = remark;
    }
}
