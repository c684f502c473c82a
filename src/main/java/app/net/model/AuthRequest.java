/*
 * Body of the auth_sign request. Gson serializes the private fields by name, so timestamp,
 * deviceId and sign become the JSON keys, and fields left null are omitted by Gson's default
 * settings.
 */
package app.net.model;

public class AuthRequest {
    private String timestamp;
    private String deviceId;
    private String sign;

    public String getTimestamp() {
        return timestamp;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getSign() {
        return sign;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
