/*
 * A list of WritingSystem entries searched by code, with a flag for using the system language.
 */
package app.builder.lib.common.config.model;

import java.util.ArrayList;

import app.builder.lib.common.config.lang.WritingSystem;

/**
 * The app's languages; the interface languages come first, in the definition's order.
 */
public class WritingSystemList extends ArrayList<WritingSystem> {
    private boolean useSystemLanguage;

    /**
     * Scans in order and returns the first entry whose code equals the argument, or null; with
     * duplicate codes the earlier entry wins.
     */
    public WritingSystem findWritingSystem(String code) {
        for (WritingSystem writingSystem : this) {
            if (writingSystem.getCode().equals(code)) {
                return writingSystem;
            }
        }
        return null;
    }

    public void setUseSystemLanguage(boolean useSystemLanguage) {
        this.useSystemLanguage = useSystemLanguage;
    }
}
