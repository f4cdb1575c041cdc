package telraria.galvano.com.gwplugin.process;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists the processes this app may see by reading /proc. Recent Android shows an app only its own
 * processes there.
 */
public class AndroidProcesses {

    public static List<AndroidAppProcess> getRunningAppProcesses() {
        List<AndroidAppProcess> processes = new ArrayList<>();
        File[] files = new File("/proc").listFiles();
        if (files == null) {
            return processes;
        }
        for (File file : files) {
            if (!file.getName().matches("\\d+")) {
                continue;
            }
            try {
                String cmdline = new String(Files.readAllBytes(new File(file, "cmdline").toPath()));
                int end = cmdline.indexOf('\0');
                String name = (end < 0 ? cmdline : cmdline.substring(0, end)).trim();
                if (!name.isEmpty()) {
                    processes.add(new AndroidAppProcess(Integer.parseInt(file.getName()), name));
                }
            } catch (IOException e) {
                // the process ended or is not ours to read
            }
        }
        return processes;
    }
}
