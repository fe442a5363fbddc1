package net.minecraft.server;

import com.mojang.brigadier.CommandDispatcher;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.loader.impl.StandInLoader;
import net.minecraft.class_1266;
import net.minecraft.class_1282;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1308;
import net.minecraft.class_1309;
import net.minecraft.class_2168;
import net.minecraft.class_2338;
import net.minecraft.class_3218;
import net.minecraft.class_3730;
import net.minecraft.class_8963;

/**
 * Stand-in for the Minecraft dedicated server, run with the stand-in loader as its Java agent. It
 * initializes the mods, fires CommandRegistrationCallback.EVENT with its dispatcher, then runs
 * console lines from standard input until they end or "stop":
 * /command, player /command, spawn spawner|trial_spawner|natural|spawn_egg, trial, kill uuid|all.
 */
public final class StandInServer {
    private static final Map<String, class_3730> SPAWN_REASONS = Map.of(
            "spawner", class_3730.field_16469, "trial_spawner", class_3730.field_47245,
            "natural", class_3730.field_16459, "spawn_egg", class_3730.field_16465);

    private final class_3218 world = new class_3218();
    private final CommandDispatcher<class_2168> dispatcher = new CommandDispatcher<>();

    public StandInServer() throws ReflectiveOperationException {
        StandInLoader.runEntrypoints();
        CommandRegistrationCallback.EVENT.invoker().register(dispatcher, null, null);
    }

    public static void main(String[] args) throws Exception {
        StandInServer server = new StandInServer();
        BufferedReader console = new BufferedReader(new InputStreamReader(System.in));
        // Only a bare stop line ends the loop, and nothing is saved; the dedicated server's stop
        // command saves the world before shutting down.
        for (String line; (line = console.readLine()) != null && !line.trim().equals("stop"); ) {
            System.out.print(server.run(line.trim()));
        }
    }

    /**
     * Runs one console line and returns what it printed.
     */
    public String run(String line) {
        String[] words = line.split(" +");
        // Only lines starting with a slash are commands here; Minecraft's console also accepts
        // commands without it.
        if (line.startsWith("/")) return command(line, 4);
        if (words[0].equals("player") && words.length > 1 && words[1].startsWith("/")) return command(line.substring(line.indexOf('/')), 0);
        if (words[0].equals("spawn") && words.length > 1 && SPAWN_REASONS.containsKey(words[1])) {
            class_1308 mob = new class_1308(class_1299.field_6051);
            mob.initialize(world, new class_1266(), SPAWN_REASONS.get(words[1]), null);
            world.method_8649(mob);
            return "Spawned " + mob.method_5845() + "\n";
        }
        if (words[0].equals("trial")) {
            return "Trial spawner spawned " + new class_8963().trySpawnMob(world, new class_2338()).map(UUID::toString).orElse("nothing") + "\n";
        }
        if (words[0].equals("kill") && words.length > 1) {
            StringBuilder out = new StringBuilder();
            for (class_1297 entity : new ArrayList<>(world.entities.values())) {
                if (entity instanceof class_1309 living && (words[1].equals("all") || words[1].equals(entity.method_5845()))) {
                    living.onDeath(new class_1282());
                    world.entities.remove(entity.method_5667());
                    out.append(entity.method_5845()).append(" dropped ").append(living.droppedLoot)
                            .append(" and ").append(living.droppedXp).append(" XP\n");
                }
            }
            return out.length() > 0 ? out.toString() : "No such mob\n";
        }
        return "Unknown line: " + line + "\n";
    }

    private String command(String command, int level) {
        StringBuilder out = new StringBuilder();
        try {
            dispatcher.execute(command.substring(1), new class_2168(level, message -> out.append(message).append('\n')));
        } catch (IllegalArgumentException e) {
            out.append(e.getMessage()).append('\n');
        }
        return out.toString();
    }
}
