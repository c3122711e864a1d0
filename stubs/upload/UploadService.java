// Stands in for the upload facade of the Alipay device-security static data RPC (not served by any
// registry). The reply is the server's JSON text.
package upload;

public interface UploadService {
    String upload();
}
