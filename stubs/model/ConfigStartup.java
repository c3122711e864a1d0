// Stands in for the request object of the Alipay device-security static data RPC (its SDK is not
// served by any registry). app.rpc passes it through unchanged.
package model;

/** Request of one static data fetch. */
public class ConfigStartup {
}
