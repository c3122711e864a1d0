/*
 * Gives each of four push platforms a consecutive numeric code from 100 to 103.
 */
package push;

public enum PushPlatform {
    TYPE_HUAWEI(100),
    TYPE_XIAOMI(101),
    TYPE_OPPO(102),
    TYPE_VIVO(103);

    public final int code;

    PushPlatform(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
