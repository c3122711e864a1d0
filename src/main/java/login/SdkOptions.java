package login;

/**
 * What a LoginVerifier takes to start its sign-in SDK; each SDK's options (QuickLoginConfig) extend it.
 */
public interface SdkOptions {
}
