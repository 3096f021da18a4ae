// Stand-in for LabyMod: one setting's value.
package net.labymod.api.configuration.loader.property;

public class ConfigProperty<T> {

    private T value;

    public ConfigProperty(T defaultValue) {
        this.value = defaultValue;
    }

    public T get() {
        return this.value;
    }

    /**
     * This stub only stores the new value; LabyMod's ConfigProperty also calls the change
     * listeners added to the property when its value is set.
     */
    public void set(T value) {
        this.value = value;
    }
}
