/*
 * Maps each of the two activity classes to an ordered list of stylesheet links: first the shared
 * style.lss, bound to the base Activity class, then the activity's own stylesheet with a second
 * argument of 0. Each call to getLinks builds a new HashMap and new lists, so callers share no
 * state between calls.
 */
package dk.veldarel.transporter.core.generated.links;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.labymod.api.client.gui.lss.meta.BulkLinkMeta;
import net.labymod.api.client.gui.lss.meta.LinkMeta;

public final class DefaultBulkLinkMeta implements BulkLinkMeta {

  public Map getLinks() {
    Map map = new java.util.HashMap(); List mList0 = new ArrayList<LinkMeta>(); 
    map.put(dk.veldarel.transporter.gui.ServerMenuActivity.class, mList0);
    mList0.add(new LinkMeta("lss/style.lss", -10127, net.labymod.api.client.gui.screen.activity.Activity.class));
    mList0.add(new LinkMeta("lss/server-menu.lss", 0, dk.veldarel.transporter.gui.ServerMenuActivity.class));
    List mList1 = new ArrayList<LinkMeta>(); 
    map.put(dk.veldarel.transporter.gui.ItemPickerActivity.class, mList1);
    mList1.add(new LinkMeta("lss/style.lss", -10127, net.labymod.api.client.gui.screen.activity.Activity.class));
    mList1.add(new LinkMeta("lss/item-picker.lss", 0, dk.veldarel.transporter.gui.ItemPickerActivity.class));
    return map;

  }
}
