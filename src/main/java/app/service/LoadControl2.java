package app.service;

/**
 * Base type of the services ServiceManager makes and caches by name: each takes in string values.
 */
public interface LoadControl2 {

    void accept(String value);
}
