/*
 * Sets a preference flag when the domain of an email address equals one fixed domain.
 */
package com.pelmelin.entumano.ui.landing;

import com.pelmelin.entumano.data.local.PreferencesStore;

import java.util.StringTokenizer;

public class HelperUnalUser {

    /**
     * The comparison is exact and case-sensitive. An address with no @ makes the second nextToken
     * throw NoSuchElementException. For "a@b@c" the domain token is just "b".
     */
    public static void markIfUnalUser(String email) {

        StringTokenizer tokens = new StringTokenizer(email, "@");

        tokens.nextToken();                         // skip the local part
        String second = tokens.nextToken();         // this will contain the domain

        if (second.equals("unal.edu.co")) {
            PreferencesStore.getInstance().setIsUnalUser();
        }

    }
}
