// Stand-in for LabyMod: a settings file that could not be written.
package net.labymod.api.configuration.exception;

public class ConfigurationSaveException extends Exception {

    public ConfigurationSaveException(String message, Throwable cause) {
        super(message, cause);
    }
}
