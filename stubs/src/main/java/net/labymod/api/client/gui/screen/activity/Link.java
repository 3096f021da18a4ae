// Stand-in for LabyMod: names a stylesheet an activity links.
package net.labymod.api.client.gui.screen.activity;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface Link {

    String value();
}
