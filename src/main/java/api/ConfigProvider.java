package api;

/**
 * What the reading engine asks of the app.
 */
public interface ConfigProvider {
    boolean checkNetConnect();
}
