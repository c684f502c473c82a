/*
 * Gson target for the auth_sign reply; expiresIn is kept as text rather than a number.
 */
package app.net.response;

public class AuthResponse {
    public String authToken;
    public String expiresIn;
}
