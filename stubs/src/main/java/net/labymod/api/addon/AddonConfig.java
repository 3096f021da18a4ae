// Stand-in for LabyMod: the base of an addon's settings.
package net.labymod.api.addon;

import net.labymod.api.configuration.loader.Config;
import net.labymod.api.configuration.loader.property.ConfigProperty;

public abstract class AddonConfig extends Config {

    public abstract ConfigProperty<Boolean> enabled();
}
