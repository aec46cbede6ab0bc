/*
 * Stand-in for the host program's UI utilities: written from how this program calls them.
 */
package com.ti.education.utils.gui;

import java.util.Arrays;
import java.util.Locale;

public class GenericUIUtils {

    /** Languages whose menus are not given mnemonic letters. */
    private static final String[] NO_MNEMONIC_LANGUAGES = { "ja", "ko", "zh" };

    /**
     * @return false where the default locale's language is one that gets no mnemonics
     */
    public static boolean isMnemonicEnabledByLocale() {
        return !Arrays.asList(NO_MNEMONIC_LANGUAGES).contains(Locale.getDefault().getLanguage());
    }
}
