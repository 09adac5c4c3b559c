// Stand-in for a Bukkit server: loads the plug-in named in plugin.yml, then reads console lines.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerLoginEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class StandInServer implements Server, PluginManager {

	public final Map<String, PluginCommand> commands = new HashMap<>();
	final Map<String, Player> online = new LinkedHashMap<>();
	private final Set<String> ops = new HashSet<>();
	private final List<Listener> listeners = new ArrayList<>();

	@Override
	public PluginManager getPluginManager() {
		return this;
	}

	@Override
	public void registerEvents(Listener listener, Plugin plugin) {
		listeners.add(listener);
	}

	// Hands the event to each registered @EventHandler method that takes it.
	private void callEvent(Object event) throws ReflectiveOperationException {
		for (Listener listener : listeners) {
			for (Method method : listener.getClass().getMethods()) {
				// Unlike Bukkit, which orders handlers by priority and can skip cancelled events,
				// every matching handler runs here in listener registration order.
				if (method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes()[0].isInstance(event)) {
					method.invoke(listener, event);
				}
			}
		}
	}

	// A player has permissions only once opped.
	private class StandInPlayer implements Player {

		private final String name;

		StandInPlayer(String name) {
			this.name = name;
		}

		public String getName() {
			return name;
		}

		public boolean hasPermission(String permission) {
			// The permission name is ignored: an opped player has every permission and any other
			// has none, while Bukkit checks each node and its default.
			return ops.contains(name);
		}

		public void sendMessage(String message) {
			System.out.println("[to " + name + "] " + message);
		}

		public void kickPlayer(String message) {
			System.out.println("[kick " + name + "] " + message);
			online.remove(name);
		}

	}

	private void dispatch(CommandSender sender, String line) {
		String[] words = line.trim().split(" +");
		PluginCommand command = commands.get(words[0].toLowerCase());
		if (command == null) {
			sender.sendMessage("Unknown command.");
		} else {
			command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
		}
	}

	private void join(String name) throws ReflectiveOperationException {
		Player player = new StandInPlayer(name);
		PlayerLoginEvent event = new PlayerLoginEvent(player);
		callEvent(event);
		if (event.getResult() == PlayerLoginEvent.Result.ALLOWED) {
			online.put(name, player);
			System.out.println(name + " joined the game.");
		} else {
			player.kickPlayer(event.getKickMessage());
		}
	}

	// A text that starts with "/" is run as the player's command.
	private void chat(Player player, String text) throws ReflectiveOperationException {
		if (text.startsWith("/")) {
			dispatch(player, text.substring(1));
			return;
		}
		// Bukkit raises this event off the main thread for player chat; here it runs synchronously
		// before the line is printed.
		AsyncPlayerChatEvent event = new AsyncPlayerChatEvent(player);
		callEvent(event);
		if (!event.isCancelled()) {
			System.out.println("<" + player.getName() + "> " + text);
		}
	}

	@SuppressWarnings("unchecked")
	public static void main(String[] args) throws Exception {
		System.setOut(new PrintStream(new FileOutputStream(FileDescriptor.out), true, StandardCharsets.UTF_8));
		System.setProperty("java.util.logging.SimpleFormatter.format", "%5$s%n");
		StandInServer server = Bukkit.server = new StandInServer();
		new File("plugins").mkdir();

		Map<String, Object> description = new Yaml().load(StandInServer.class.getResourceAsStream("/plugin.yml"));
		((Map<String, Map<String, String>>) description.get("commands"))
				.forEach((name, command) -> server.commands.put(name, new PluginCommand(name, command.get("usage"))));
		JavaPlugin plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
		plugin.onEnable();

		ConsoleCommandSender console = new ConsoleCommandSender() {
			public String getName() {
				return "CONSOLE";
			}

			public boolean hasPermission(String permission) {
				return true;
			}

			public void sendMessage(String message) {
				System.out.println(message);
			}
		};

		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		for (String line; (line = in.readLine()) != null && !line.equals("stop");) {
			String[] words = line.split(" ", 3);
			if (words.length == 2 && words[0].equals("join")) {
				server.join(words[1]);
			} else if (words.length == 2 && words[0].equals("op")) {
				server.ops.add(words[1]);
			} else if (words.length == 3 && words[0].equals("chat")) {
				Player player = server.online.get(words[1]);
				if (player == null) {
					System.out.println(words[1] + " is not online.");
				} else {
					server.chat(player, words[2]);
				}
			} else {
				server.dispatch(console, line);
			}
		}
		plugin.onDisable();
	}

}
