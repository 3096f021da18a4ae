// Stand-in for LabyMod: a settings button that opens the activity its method returns.
package net.labymod.api.client.gui.screen.widget.widgets.activity.settings;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface ActivitySettingWidget {

    @Retention(RetentionPolicy.RUNTIME)
    @interface ActivitySetting {
    }
}
