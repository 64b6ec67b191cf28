package com.pritatec.launcher.activity;

/**
 * The checked values of the creator application form, as they are sent.
 */
class ApplyForm {
    final UserApplyActivity activity;
    String name;
    String photoHash;
    /** "0" ID card, "1" passport. */
    String photoType;
    String licenceNum;
    String phoneNum;
    String address;

    ApplyForm(UserApplyActivity activity) {
        this.activity = activity;
    }
}
