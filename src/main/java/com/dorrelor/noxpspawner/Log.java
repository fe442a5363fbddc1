/*
 * Wraps one SLF4J logger named by MOD_ID and prefixes every message with a fixed mod tag.
 */
package com.dorrelor.noxpspawner;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class Log {
    private static final Logger LOGGER = LoggerFactory.getLogger(NoXpSpawner.MOD_ID);

    private Log() {
    }

    public static void info(String message) {
        LOGGER.info("[No Xp Spawner] {}", message);
    }

    public static void warn(String message) {
        LOGGER.warn("[No Xp Spawner] {}", message);
    }
}
