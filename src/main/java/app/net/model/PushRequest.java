/*
 * Body for pushSingleV2. It reuses the target type nested in PushRequestV1 and adds its own
 * options, title and body, which Gson maps by field name.
 */
package app.net.model;

import app.push.module.net.model.PushRequestV1;

public class PushRequest {

    public PushRequestV1.Target target;
    public PushOptions options;
    public String title;
    public String body;

    public static class PushOptions {
        public boolean silent;
        public String sound;
        public String channelId;
        public String category;
    }
}
