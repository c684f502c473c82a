/*
 * Public fields are filled directly and any left unset stay null; target carries the device's cid.
 */
package app.push.module.net.model;

/**
 * Body of a single push (push_single): the device it goes to and the notification text.
 */
public class PushRequestV1 {

    public Target target;
    public String title;
    public String body;

    /**
     * The receiving device, by its push client id.
     */
    public static class Target {
        public String cid;
    }
}
