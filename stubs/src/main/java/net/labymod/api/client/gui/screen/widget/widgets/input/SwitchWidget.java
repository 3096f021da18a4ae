// Stand-in for LabyMod: marks a setting edited by a switch field.
package net.labymod.api.client.gui.screen.widget.widgets.input;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface SwitchWidget {

    @Retention(RetentionPolicy.RUNTIME)
    @interface SwitchSetting {
    }
}
