/*
 * Registers an empty ReferenceStorageAccessor implementation as a service through the AutoService
 * annotation.
 */
package dk.veldarel.transporter.core.generated;

import net.labymod.api.reference.ReferenceStorageAccessor;
import net.labymod.api.service.annotation.AutoService;

@AutoService(ReferenceStorageAccessor.class)
public class DefaultReferenceStorage implements ReferenceStorageAccessor {

}
