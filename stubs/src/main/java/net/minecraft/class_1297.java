package net.minecraft;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

/**
 * Stand-in for Minecraft's Entity: its type, its UUID and its command tags.
 */
public class class_1297 {
    private final class_1299 type;
    private final UUID uuid = UUID.randomUUID();
    private final Set<String> commandTags = new HashSet<>();

    public class_1297(class_1299 type) {
        this.type = type;
    }

    // addCommandTag
    public boolean method_5780(String tag) {
        return commandTags.add(tag);
    }

    // getCommandTags
    public Set<String> method_5752() {
        return commandTags;
    }

    // getType
    public class_1299 method_5864() {
        return type;
    }

    // getUuid
    public UUID method_5667() {
        return uuid;
    }

    // getUuidAsString
    public String method_5845() {
        return uuid.toString();
    }
}
