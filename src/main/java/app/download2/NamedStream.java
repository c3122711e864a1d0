/*
 * Pairs an InputStream with a name and an alias; nothing here opens or closes the stream.
 */
package app.download2;

import java.io.InputStream;

public class NamedStream {
    public String name;
    public String alias;
    public InputStream stream;

    public NamedStream(String name, String alias, InputStream stream) {
        this.name = name;
        this.alias = alias;
        this.stream = stream;
    }

    public String getAlias() {
        return alias;
    }

    public InputStream getStream() {
        return stream;
    }

    public String getName() {
        return name;
    }
}
