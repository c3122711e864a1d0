// Stands in for the fetch facade of the Alipay device-security static data RPC (not served by any
// registry).
package fetch;

import model.LoadControl2;

public interface FetchService {
    LoadControl2 fetch();
}
