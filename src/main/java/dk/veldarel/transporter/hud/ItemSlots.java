package dk.veldarel.transporter.hud;

import dk.veldarel.transporter.config.TrackedItemEntry;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** Slot management for tracked items: every showcased item owns a unique slot 1..10. */
public final class ItemSlots {

    public static final int SLOT_COUNT = 10;

    private ItemSlots() {
    }

    /**
     * Assigns every tracked item an in-range slot, resolving duplicates and moving
     * items without a slot (slot 0) into the lowest free slot. Returns true if anything was changed.
     */
    public static boolean assign(List<TrackedItemEntry> trackedItems) {
        // First pass keeps the first entry to claim each slot in 1..SLOT_COUNT. Later duplicates
        // and out-of-range slots are reset to 0, so slots [3, 3, 12] become [3, 0, 0].
        boolean changed = false;
        Set<Integer> used = new HashSet<>();
        for (TrackedItemEntry entry : trackedItems) {
            int slot = entry.slot().get();
            if (slot >= 1 && slot <= SLOT_COUNT && used.add(slot)) {
                continue;
            }
            if (slot == 0) {
                continue;
            }
            entry.slot().set(0);
            changed = true;
        }
        // Second pass gives each 0 the lowest free slot: [3, 0, 0] becomes [3, 1, 2]. Beyond
        // SLOT_COUNT items, the extras stay at 0.
        for (TrackedItemEntry entry : trackedItems) {
            if (entry.slot().get() != 0) {
                continue;
            }
            for (int candidate = 1; candidate <= SLOT_COUNT; candidate++) {
                if (used.add(candidate)) {
                    entry.slot().set(candidate);
                    changed = true;
                    break;
                }
            }
        }
        return changed;
    }

    /** The tracked item occupying the given slot, or null. */
    public static TrackedItemEntry find(List<TrackedItemEntry> trackedItems, int slot) {
        // Returns the first entry in list order. A slot of 0 matches unassigned entries.
        for (TrackedItemEntry entry : trackedItems) {
            if (entry.slot().get() == slot) {
                return entry;
            }
        }
        return null;
    }
}
