package telraria.galvano.com.gwplugin.process;

/**
 * One running process as /proc shows it: its pid and its name (the first word of its command
 * line; an app's extra processes are named "package:suffix").
 */
public class AndroidAppProcess {

    public final int pid;
    public final String name;

    public AndroidAppProcess(int pid, String name) {
        this.pid = pid;
        this.name = name;
    }

    public String getPackageName() {
        return name.split(":")[0];
    }
}
