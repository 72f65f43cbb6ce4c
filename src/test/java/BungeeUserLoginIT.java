/*
 * Integration tests copy the built plugin jar into a temporary plugins folder, optionally write a
 * config first, then start a StandInProxy with the servers "login" and "lobby". Each test drives
 * the proxy with console lines (join, switch, message or a command) and compares the captured
 * output with the expected kicks, sends and command replies. run clears the buffer first, so each
 * assertion sees only the output of its own lines.
 */
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

import static org.junit.jupiter.api.Assertions.assertEquals;

class BungeeUserLoginIT {

    private static final String KICK = "bob kicked: §cYou must log in first.\n";

    @TempDir
    Path plugins;
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private StandInProxy proxy;

    private void start(String config) throws Exception {
        // The jar must already be built under target/, or the copy throws; it must be in place
        // before the proxy is constructed, because the constructor detects, loads and enables
        // plugins.
        Files.copy(Path.of("target/BungeeUserLogin.jar"), plugins.resolve("BungeeUserLogin.jar"));
        // A null config leaves the folder empty, so the plugin's first start has to create the
        // file itself.
        if (config != null) {
            Files.createDirectories(config().getParent());
            Files.writeString(config(), config);
        }
        // The autoflushing PrintStream sends every println straight into the buffer that run
        // reads.
        proxy = new StandInProxy(plugins.toFile(), new PrintStream(out, true), "login", "lobby");
    }

    private Path config() {
        return plugins.resolve("BungeeUserLogin/config.yml");
    }

    private String run(String... lines) {
        // Without the reset, output from start-up or from an earlier run call would leak into this
        // result.
        out.reset();
        for (String line : lines)
            proxy.run(line);
        return out.toString();
    }

    @Test
    void firstStartCopiesTheBundledConfig() throws Exception {
        start(null);
        // The file written on first start must match the bundled resource byte for byte.
        assertEquals(Files.readString(Path.of("src/main/resources/config.yml")), Files.readString(config()));
    }

    @Test
    void anExistingConfigIsKeptAndRead() throws Exception {
        String own = "loginServer: lobby\nmessages:\n  kick: Go away\n";
        start(own);
        assertEquals(own, Files.readString(config()));
        // Here lobby is the login server, so switching away from it to login kicks with the custom
        // message, which shows the existing file was read.
        assertEquals("bob kicked: Go away\n", run("join bob lobby", "switch bob login"));
    }

    @Test
    void leavingTheLoginServerBeforeLoggingInKicks() throws Exception {
        start(null);
        // Staying on the login server prints nothing.
        assertEquals("", run("join bob login"));
        assertEquals(KICK, run("switch bob lobby"));
    }

    @Test
    void withoutKickPlayerThePlayerIsSentToTheLoginServer() throws Exception {
        start("loginServer: login\nkickPlayer: false\n");
        assertEquals("bob sent to login\n", run("join bob login", "switch bob lobby"));
    }

    @ParameterizedTest
    @ValueSource(strings = {"enabled: false\nloginServer: login\n", "loginServer: ''\n"})
    void theGateIsOffWhenDisabledOrWithoutLoginServer(String config) throws Exception {
        start(config);
        assertEquals("", run("join bob login", "switch bob lobby"));
    }

    @Test
    void theLoginServerReportsLoginAndLogout() throws Exception {
        start(null);
        // The message line sends subchannel UserLogin and the value true under the default tag,
        // from bob's current server; after that, leaving the login server is allowed.
        assertEquals("", run("join bob login", "message bob UserLogin true", "switch bob lobby"));
        // A false value logs bob out again, so after he returns to login, leaving it kicks once
        // more.
        assertEquals(KICK, run("message bob UserLogin false", "switch bob login", "switch bob lobby"));
    }

    @Test
    void otherSubChannelsAndTagsChangeNothing() throws Exception {
        start(null);
        // Neither a foreign subchannel nor the right subchannel under a foreign tag logs bob in,
        // so he is still kicked.
        assertEquals(KICK, run("join bob login", "message bob Other true", "message bob UserLogin true Other",
                "switch bob lobby"));
    }

    @Test
    void reloadRereadsTheConfigAndAliases() throws Exception {
        start(null);
        // The file is changed on disk while the plugin runs; only bulreload makes it take effect.
        Files.writeString(config(), "loginServer: login\nkickPlayer: false\nreloadAliases: [again]\nmessages:\n  reload: Done\n");
        assertEquals("Done\n", run("bulreload"));
        assertEquals("bob sent to login\n", run("join bob login", "switch bob lobby"));
        assertEquals("Done\nUnknown command\n", run("again", "bulr"));
    }
}
