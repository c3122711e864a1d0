package app.process;

/**
 * /proc/<pid>/stat split into its space-separated fields; fields[1] is the name in parentheses.
 */
public class ProcStat extends ProcFile {

    public final String[] fields;

    public ProcStat(String pathname) {
        super(pathname);
        int start = content.indexOf('(');
        int end = content.lastIndexOf(')');
        String[] rest = content.substring(end + 2).split(" ");
        String[] all = new String[rest.length + 2];
        all[0] = content.substring(0, start).trim();
        all[1] = content.substring(start, end + 1);
        System.arraycopy(rest, 0, all, 2, rest.length);
        this.fields = all;
    }
}
