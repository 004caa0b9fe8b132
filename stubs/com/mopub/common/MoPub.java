package com.mopub.common;

import com.mopub.common.privacy.PersonalInfoManager;

/** Stand-in for MoPub's SDK entry point (an ad service, not available here): only the members this project calls. */
public class MoPub {
    private static final PersonalInfoManager personalInfoManager = new PersonalInfoManager();

    public static PersonalInfoManager getPersonalInformationManager() {
        return personalInfoManager;
    }
}
