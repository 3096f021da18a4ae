// Stand-in for LabyMod: names a settings file.
package net.labymod.api.configuration.loader.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface ConfigName {

    String value();
}
