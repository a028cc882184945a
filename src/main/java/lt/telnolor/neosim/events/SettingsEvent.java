/*
 * Wraps one Settings object that can be read, or replaced after construction.
 */
package lt.telnolor.neosim.events;

import lt.telnolor.neosim.Models.Settings;

public class SettingsEvent {

    private Settings mSettings;

    public SettingsEvent(Settings settings) {
        mSettings = settings;
    }

    public Settings getSettings() {
        return mSettings;
    }

    public void setSettings(Settings settings) {
        mSettings = settings;
    }
}
