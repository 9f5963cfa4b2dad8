/*
 * Keeps, per contact name, whether a multiple-number prompt applies, as a string set in the
 * "MultiNumber_info" preference file. GetPromptFlag tests that set for an entry of the form name
 * plus "|1".
 */
package com.chinamobile.contacts.im.config;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

/**
 * 多号码提示设置
 */
public class MultiNumberSP {

    public static SharedPreferences getSP(Context context) {
        return CloudSharedPreferences.getSharedPreferences(context, "MultiNumber_info");
    }

    public static void clearSPCache() {
        CloudSharedPreferences.cleareSPCache("MultiNumber_info");
    }

    public static int GetPromptFlag(String contactsName, Context context) {
        Set vutualPhones = MultiNumberSP.getVirualPromptFlag(context);

        // For the contact name "Office", the entry "Office|1" yields 1; a missing entry yields 0.
        if (vutualPhones.contains(contactsName + "|1")) {
            return 1;
        }
        return 0;
    }

    @SuppressLint("NewApi")
    public static Set getVirualPromptFlag(Context context) {
        Set<String> set = new HashSet<String>();
        return getSP(context).getStringSet("VIRUAL_PROMPT_FlAG", set);
    }

    @SuppressLint("NewApi")
    public static void saveVirualPromptFlag(Context context, Set set) {
        CloudSharedPreferences.preferencesCommit(
                getSP(context).edit().putStringSet("VIRUAL_PROMPT_FlAG", set)
        );
    }

}
