package app.sdk.core.shared.common.model.settings;

import java.util.ArrayList;

import core.model.settings.Setting;

public class SettingList extends ArrayList<Setting> {
    public Setting findSetting(String key) {
        for (Setting setting : this) {
            if (setting.getKey().equals(key)) {
                return setting;
            }
        }
        return null;
    }
}
