// Stand-in for LabyMod: marks a setting edited by a numbertextfield field.
package net.labymod.api.client.gui.screen.widget.widgets.input;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface NumberTextFieldWidget {

    @Retention(RetentionPolicy.RUNTIME)
    @interface NumberTextFieldSetting {
    }
}
