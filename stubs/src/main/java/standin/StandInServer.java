// Stand-in for a Minecraft server: does a server's part for one plug-in and no more. It registers the
// iConomy stand-in, loads the plug-in from its jar (or class folder) and plugin.yml, enables it, hands
// each typed line "<sender> <command> [args...]" to the plug-in's onCommand, prints what is sent, and
// disables the plug-in at the end of input.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.iConomy.iConomy;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class StandInServer implements Server {
    /** Every line printed for a sender or a broadcast, in order. */
    public final List<String> out = Collections.synchronizedList(new ArrayList<>());
    private final PluginManager pluginManager = new PluginManager();
    private final Map<String, Player> players = new HashMap<>();
    private final PluginDescriptionFile description;
    private final JavaPlugin plugin;

    public StandInServer(File pluginFile) throws Exception {
        Bukkit.setServer(this);
        pluginManager.enablePlugin("iConomy", new iConomy());
        // The plug-in's own classes are loaded afresh for each server, as a server does for each load.
        URLClassLoader loader = new URLClassLoader(new URL[] {pluginFile.toURI().toURL()}, getClass().getClassLoader()) {
            @Override
            protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
                synchronized (getClassLoadingLock(name)) {
                    Class<?> loaded = findLoadedClass(name);
                    try {
                        return loaded != null ? loaded : findClass(name);
                    } catch (ClassNotFoundException e) {
                        return super.loadClass(name, resolve);
                    }
                }
            }
        };
        description = new PluginDescriptionFile(loader.findResource("plugin.yml").openStream());
        plugin = (JavaPlugin) loader.loadClass(description.getMain()).getDeclaredConstructor().newInstance();
        plugin.initialize(this, description);
        pluginManager.enablePlugin(description.getName(), plugin);
    }

    /** Hands one typed line, "<sender> <command> [args...]", to the plug-in. */
    public void command(String line) {
        String[] words = line.trim().split("\\s+");
        if (words.length < 2) {
            return;
        }
        Sender sender = new Sender(words[0]);
        if (!words[0].equalsIgnoreCase("console")) {
            players.put(words[0].toLowerCase(), sender);
        }
        String name = words[1].toLowerCase();
        Map<String, Object> declared = description.getCommands().get(name);
        if (declared == null) {
            sender.sendMessage("Unknown command: " + words[1]);
            return;
        }
        try {
            if (!plugin.onCommand(sender, new Command(name), words[1], Arrays.copyOfRange(words, 2, words.length))) {
                sender.sendMessage(String.valueOf(declared.get("usage")));
            }
        } catch (Exception e) {
            e.printStackTrace();
            sender.sendMessage("An internal error occurred while performing this command: " + e);
        }
    }

    public void stop() {
        plugin.setEnabled(false);
    }

    @Override
    public void broadcastMessage(String message) {
        print("[broadcast] " + message);
    }

    @Override
    public PluginManager getPluginManager() {
        return pluginManager;
    }

    @Override
    public Player getPlayer(String name) {
        return players.get(name.toLowerCase());
    }

    @Override
    public OfflinePlayer getOfflinePlayer(String name) {
        return () -> name;
    }

    private void print(String line) {
        out.add(line);
        System.out.println(line);
    }

    private class Sender implements Player {
        private final String name;

        Sender(String name) {
            this.name = name;
        }

        @Override
        public String getName() {
            return name;
        }

        @Override
        public void sendMessage(String message) {
            print("[to " + name + "] " + message);
        }
    }

    /** java -jar lottery-stubs-1.0.jar <plug-in jar>, then one command line at a time on standard input. */
    public static void main(String[] args) throws Exception {
        System.setOut(new PrintStream(new FileOutputStream(FileDescriptor.out), true, "UTF-8"));
        System.setProperty("java.util.logging.SimpleFormatter.format", "%4$s: %5$s%n");
        StandInServer server = new StandInServer(new File(args[0]));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            server.command(line);
        }
        server.stop();
    }
}
