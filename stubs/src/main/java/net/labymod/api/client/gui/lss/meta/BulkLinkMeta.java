// Stand-in for LabyMod: an addon's generated table of the stylesheets each activity links.
package net.labymod.api.client.gui.lss.meta;

import java.util.Map;

public interface BulkLinkMeta {

    /**
     * Activity class to its list of LinkMeta.
     */
    @SuppressWarnings("rawtypes")
    Map getLinks();
}
