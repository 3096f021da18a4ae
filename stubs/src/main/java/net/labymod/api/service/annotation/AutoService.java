// Stand-in for LabyMod: registers a class as a service of the given type.
package net.labymod.api.service.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface AutoService {

    Class<?> value();
}
