/*
 * Defines one list setting of entity IDs and mirrors it into an unmodifiable set for fast lookups.
 * refreshCaches runs at the end of the static initializer and again on each load or reload,
 * replacing the volatile reference in a single write so readers see either the whole old set or
 * the whole new one.
 */
package com.talvevio.safepets.config;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraftforge.common.ForgeConfigSpec;

public class SafePetsConfig {

    public static final ForgeConfigSpec CONFIG;

    public static final ForgeConfigSpec.ConfigValue<List<? extends String>> ALWAYS_PROTECTED_ENTITIES;

    /**
     * Never mutated in place, only replaced as a whole, and it is empty until the static block
     * calls refreshCaches.
     */
    private static volatile Set<String> ALWAYS_PROTECTED_ENTITY_SET =
            Collections.emptySet();

    static {
        ForgeConfigSpec.Builder builder = new ForgeConfigSpec.Builder();

        builder.comment("SafePets General Config");

        ALWAYS_PROTECTED_ENTITIES = builder.comment("Entity IDs that have pet-like protection logic (protected and cannot attack players)")
                .defineList(
                        "always_protected_entities",
                        List.of("tombstone:spectral_wolf", "soulsweapons:freyr_sword_entity"),
                        o -> o instanceof String
                );

        CONFIG = builder.build();
        refreshCaches();
    }

    public static void refreshCaches() {
        List<? extends String> rawList = ALWAYS_PROTECTED_ENTITIES.get();
        Set<String> newSet = new HashSet<>(Math.max(16, rawList.size() * 2));
        for (String id : rawList) {
            // Null and blank entries are dropped, so the list ["a", "  "] yields the set {a}.
            if (id != null && !id.isBlank()) {
                newSet.add(id);
            }
        }
        ALWAYS_PROTECTED_ENTITY_SET = Collections.unmodifiableSet(newSet);
    }

    public static boolean isAlwaysProtectedEntity(String entityId) {
        return ALWAYS_PROTECTED_ENTITY_SET.contains(entityId);
    }

    public static Set<String> getAlwaysProtectedEntitySet() {
        return ALWAYS_PROTECTED_ENTITY_SET;
    }
}
