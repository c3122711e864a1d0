package app.process;

/**
 * /proc/<pid>/stat split into its space-separated fields; fields[1] is the name in parentheses.
 */
public class ProcStat extends ProcFile {

    public final String[] fields;

    public ProcStat(String pathname) {
        super(pathname);
        this.fields = content.split(" ");
    }
}
