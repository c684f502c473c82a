/*
 * Gson target for the replies of both push_single variants, with every field read as a string.
 */
package app.net.response;

public class PushResponse {
    public String result;
    public String taskId;
    public String code;
    public String msg;
}
