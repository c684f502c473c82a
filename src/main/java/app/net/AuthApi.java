/*
 * Retrofit declaration of three POST calls under v1/{appid}: sign-in for a token, and two
 * push_single variants that share one path, differ only in body type and send the token in an
 * authtoken header.
 */
package app.net;

import app.net.model.AuthRequest;
import app.net.model.PushRequest;
import app.push.module.net.model.PushRequestV1;
import app.net.response.AuthResponse;
import app.net.response.PushResponse;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface AuthApi {

    @POST("v1/{appid}/auth_sign")
    Observable<AuthResponse> requestAuth(@Path("appid") String appId, @Body AuthRequest authRequest);

    @POST("v1/{appid}/push_single")
    Observable<PushResponse> pushSingle(@Header("authtoken") String authToken, @Path("appid") String appId, @Body PushRequestV1 pushRequestModel);

    @POST("v1/{appid}/push_single")
    Observable<PushResponse> pushSingleV2(@Header("authtoken") String authToken, @Path("appid") String appId, @Body PushRequest pushRequestModel);
}
