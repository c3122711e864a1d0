// Stands in for the result object of the Alipay device-security static data RPC (its SDK is not
// served by any registry).
package model;

/** Outcome of one static data fetch. */
public class LoadControl2 {
    public boolean success;
    public String message;
}
