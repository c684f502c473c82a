package app.net;

import app.net.model.AuthRequest;
import app.net.model.PushRequest;
import app.push.module.net.model.PushRequestV1;
import app.net.response.AuthResponse;
import app.net.response.PushResponse;

import i.a.b0;

import s.b0.i_2;
import s.b0.o_2;
import s.b0.s_2;

/**
 * All calls are scoped by app id in the path. The push calls also need the token from requestAuth
 * in the authtoken header.
 */
public interface AuthApi {

    @o_2("v1/{appid}/auth_sign")
    b0<AuthResponse> requestAuth(@s_2("appid") String appId, @s.b0.a AuthRequest authRequest);

    @o_2("v1/{appid}/push_single")
    b0<PushResponse> pushSingle(@i_2("authtoken") String authToken, @s_2("appid") String appId, @s.b0.a PushRequestV1 pushRequestModel);

    /**
     * This shares an endpoint with pushSingle and differs only in the body model.
     */
    @o_2("v1/{appid}/push_single")
    b0<PushResponse> pushSingleV2(@i_2("authtoken") String authToken, @s_2("appid") String appId, @s.b0.a PushRequest pushRequestModel);
}
