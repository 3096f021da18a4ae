// Stand-in for LabyMod: starts a section of settings at a field.
package net.labymod.api.configuration.settings.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface SettingSection {

    String value();
}
