/*
 * Service contract that extends LoadControl2 with reading a string by key and removing an entry by
 * key.
 */
package app.service;

public interface ServiceHolder extends LoadControl2 {

    String getString(String key);

    void remove(String key);
}
