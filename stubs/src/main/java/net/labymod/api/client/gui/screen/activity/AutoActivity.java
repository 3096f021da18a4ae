// Stand-in for LabyMod: marks an activity.
package net.labymod.api.client.gui.screen.activity;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface AutoActivity {
}
