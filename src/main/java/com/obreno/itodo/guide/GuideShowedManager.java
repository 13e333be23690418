/*
 * Records through SharedPreferencesManager whether each step of the quadrant guide chain has been
 * shown. GuideManager reads these flags to gate its steps and sets them as overlays close.
 */
package com.obreno.itodo.guide;

import com.obreno.itodo.database.SharedPreferencesManager;

public final class GuideShowedManager {

    private static GuideShowedManager instance;

    private GuideShowedManager() {
    }

    /**
     * Shared instance created on first use. It holds no state of its own, and every call goes
     * straight to SharedPreferencesManager.
     */
    public static GuideShowedManager newInstance() {
        if (instance == null) {
            instance = new GuideShowedManager();
        }
        return instance;
    }

    /**
     * Clears all four flags, so the chain can run again from the menu step.
     */
    public void reset() {
        SharedPreferencesManager.setFQMenuShowed(false);
        SharedPreferencesManager.setFQChangeShowed(false);
        SharedPreferencesManager.setFQAddShowed(false);
        SharedPreferencesManager.setFQSortConfigShowed(false);
    }

    public boolean isFQMenuShowed() {
        return SharedPreferencesManager.getFQMenuShowed();
    }

    public void setFQMenuShowed() {
        SharedPreferencesManager.setFQMenuShowed(true);
    }

    public boolean isFQChangeShowed() {
        return SharedPreferencesManager.getFQChangeShowed();
    }

    public void setFQChangeShowed() {
        SharedPreferencesManager.setFQChangeShowed(true);
    }

    public boolean isFQAddShowed() {
        return SharedPreferencesManager.getFQAddShowed();
    }

    public void setFQAddShowed() {
        SharedPreferencesManager.setFQAddShowed(true);
    }

    /**
     * The sort-config flag has only a setter. GuideManager sets it, but no step shown here reads
     * it back.
     */
    public void setFQSortConfigShowed() {
        SharedPreferencesManager.setFQSortConfigShowed(true);
    }
}
