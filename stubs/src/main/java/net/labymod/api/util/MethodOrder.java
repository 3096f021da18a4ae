// Stand-in for LabyMod: places a settings button after the named setting.
package net.labymod.api.util;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface MethodOrder {

    String after();
}
