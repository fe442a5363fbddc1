/*
 * Registers the same reload subcommand under the roots nxs and noxpspawner, gated by
 * method_9259(2), and delegates it to NoXpSpawner.reloadConfig.
 */
package com.dorrelor.noxpspawner;

import com.mojang.brigadier.CommandDispatcher;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2561;

public final class NoXpSpawnerCommands {
    private NoXpSpawnerCommands() {
    }

    public static void register() {
        // The callback runs whenever a command dispatcher is built, so both roots are added each
        // time.
        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) -> {
            registerCommand(dispatcher, "nxs");
            registerCommand(dispatcher, "noxpspawner");
        });
    }

    private static void registerCommand(CommandDispatcher<class_2168> dispatcher, String rootCommand) {
        dispatcher.register(class_2170.method_9247(rootCommand)
                .requires(source -> source.method_9259(2))
                .then(class_2170.method_9247("reload")
                        .executes(context -> {
                            // The executes result follows Brigadier's convention: 1 after a
                            // successful reload, 0 when reloadConfig reports failure, each with
                            // its own message sent to the caller.
                            boolean success = NoXpSpawner.reloadConfig();
                            if (success) {
                                context.getSource().method_9226(() -> class_2561.method_43470("No Xp Spawner config reloaded."), false);
                                return 1;
                            }

                            context.getSource().method_9213(class_2561.method_43470("Failed to reload No Xp Spawner config."));
                            return 0;
                        })));
    }
}
