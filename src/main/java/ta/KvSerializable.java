package ta;

import java.io.Serializable;

/**
 * One key-value change sent between processes in a broadcast ("KV_Serializable"): the key, its
 * value and the kind of the value.
 */
public class KvSerializable implements Serializable {
    public String key;
    public Object value;
    public int type;
}
