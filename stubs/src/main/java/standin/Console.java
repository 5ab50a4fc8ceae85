// Stand-in host: the console of the stand-in server (see README). Each line is followed by a wait
// until no one-shot task is pending; at the end of input the server stops.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;

public final class Console {

    private Console() {
    }

    public static void main(String[] args) throws Exception {
        StandInServer server = new StandInServer(new File("."), StandInServer.TICK_NANOS);
        for (String arg : args) {
            if (arg.equals("--luckperms")) {
                server.registerLuckPerms();
            } else {
                server.load(new URLClassLoader(new URL[] {new File(arg).toURI().toURL()}, Console.class.getClassLoader()));
            }
        }
        System.out.println("Ready: join <name> [permission...], quit <name>, cmd <name> <command>, click <name> <slot>, view <name>, stop");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line = in.readLine(); line != null && !line.trim().equals("stop"); line = in.readLine()) {
            String[] words = line.trim().split("\\s+", 3);
            try {
                switch (words[0]) {
                    case "" -> { }
                    case "join" -> server.join(words[1], words.length > 2 ? words[2].split("\\s+") : new String[0]);
                    case "quit" -> server.quit(words[1]);
                    case "cmd" -> server.dispatch(server.online(words[1]), words[2]);
                    case "click" -> server.click(words[1], Integer.parseInt(words[2]));
                    case "view" -> System.out.println(server.view(words[1]));
                    default -> server.dispatch(server.getConsole(), line);
                }
            } catch (RuntimeException e) {
                System.out.println("Cannot do that: " + e.getMessage());
            }
        }
        server.stop();
        System.exit(0);
    }
}
