// Stand-in for the BungeeCord proxy, which no registry serves: the API's real PluginManager loads, enables and
// runs the plug-in jars in its plugins folder; console lines become the player events that the proxy would fire.
import com.google.common.io.ByteArrayDataOutput;
import com.google.common.io.ByteStreams;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.logging.Logger;
import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.ProxyConfig;
import net.md_5.bungee.api.ProxyServer;
import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.config.ServerInfo;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.connection.Server;
import net.md_5.bungee.api.event.PluginMessageEvent;
import net.md_5.bungee.api.event.PostLoginEvent;
import net.md_5.bungee.api.event.ServerSwitchEvent;
import net.md_5.bungee.api.plugin.PluginManager;
import org.mockito.invocation.InvocationOnMock;

import static org.mockito.Mockito.*;

public class StandInProxy {

    private final ProxyServer proxy = mock(ProxyServer.class);
    private final Map<String, Server> servers = new HashMap<>();
    private final Map<String, ProxiedPlayer> players = new HashMap<>();
    private final Map<String, Server> playerServers = new HashMap<>();
    private final CommandSender console = mock(CommandSender.class, call -> answer("CONSOLE", call));
    private final PluginManager pluginManager;
    private final PrintStream out;

    public StandInProxy(File pluginsFolder, PrintStream out, String... serverNames) {
        this.out = out;
        when(proxy.getLogger()).thenReturn(Logger.getLogger("StandInProxy"));
        when(proxy.getPluginsFolder()).thenReturn(pluginsFolder);
        when(proxy.getConfig()).thenReturn(mock(ProxyConfig.class));
        for (String name : serverNames) {
            ServerInfo info = mock(ServerInfo.class);
            when(info.getName()).thenReturn(name);
            when(proxy.getServerInfo(name)).thenReturn(info);
            Server server = mock(Server.class);
            when(server.getInfo()).thenReturn(info);
            servers.put(name, server);
        }
        pluginManager = new PluginManager(proxy);
        when(proxy.getPluginManager()).thenReturn(pluginManager);
        if (ProxyServer.getInstance() == null)
            ProxyServer.setInstance(proxy);
        pluginManager.detectPlugins(pluginsFolder);
        pluginManager.loadPlugins();
        pluginManager.enablePlugins();
    }

    public static void main(String[] args) throws Exception {
        StandInProxy proxy = new StandInProxy(new File("run/plugins"), System.out, args);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; )
            proxy.run(line);
    }

    public void run(String line) {
        String[] words = line.trim().split(" +");
        if (words.length == 3 && words[0].equals("join")) {
            pluginManager.callEvent(new PostLoginEvent(player(words[1]), proxy.getServerInfo(words[2]), (e, t) -> { }));
            switchServer(words[1], words[2]);
        } else if (words.length == 3 && words[0].equals("switch")) {
            switchServer(words[1], words[2]);
        } else if (words.length >= 4 && words[0].equals("message")) {
            ByteArrayDataOutput data = ByteStreams.newDataOutput();
            data.writeUTF(words[2]);
            data.writeUTF(words[3]);
            pluginManager.callEvent(new PluginMessageEvent(playerServers.get(words[1]), player(words[1]), words.length > 4 ? words[4] : "BungeeCord", data.toByteArray()));
        } else if (!pluginManager.dispatchCommand(console, line.trim())) {
            out.println("Unknown command");
        }
    }

    private void switchServer(String name, String server) {
        if (!servers.containsKey(server)) {
            out.println("Unknown server");
            return;
        }
        Server from = playerServers.put(name, servers.get(server));
        pluginManager.callEvent(new ServerSwitchEvent(player(name), from == null ? null : from.getInfo()));
    }

    private ProxiedPlayer player(String name) {
        return players.computeIfAbsent(name, n -> mock(ProxiedPlayer.class, call -> answer(n, call)));
    }

    private Object answer(String name, InvocationOnMock call) throws Throwable {
        switch (call.getMethod().getName()) {
            case "getName": return name;
            case "getUniqueId": return UUID.nameUUIDFromBytes(name.getBytes());
            case "getServer": return playerServers.get(name);
            // This stub grants every permission, whereas the real proxy answers from the
            // permissions given to the player.
            case "hasPermission": return true;
            // connect only prints the target name here; unlike the real proxy, it neither moves
            // the player nor fires a switch event.
            case "connect": out.println(name + " sent to " + ((ServerInfo) call.getArgument(0)).getName()); return null;
            // disconnect only prints the reason; the real proxy closes the player's connection.
            case "disconnect": out.println(name + " kicked: " + text(call.getArguments())); return null;
            case "sendMessage": out.println(text(call.getArguments())); return null;
            default: return RETURNS_DEFAULTS.answer(call);
        }
    }

    private static String text(Object[] parts) {
        StringBuilder text = new StringBuilder();
        for (Object part : parts)
            text.append(part instanceof BaseComponent ? ((BaseComponent) part).toPlainText() : part);
        return text.toString();
    }
}
