/*
 * All three calls post a single form field "data" to the same "api" path. Only the payload tells
 * them apart, and each reply is parsed into its own response class.
 */
package network;

import com.talveria.myapplication.e.e.GameListResponse;
import com.talveria.myapplication.e.e.UserDetailsResponse;
import com.talveria.myapplication.e.e.UserStatusResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/** Every request posts the encoded, signed payload; its "method" claim names the call. */
public interface ApiService {

    @FormUrlEncoded
    @POST("api")
    Call<UserStatusResponse> getUserStatus(@Field("data") String data);

    @FormUrlEncoded
    @POST("api")
    Call<GameListResponse> getGameList(@Field("data") String data);

    @FormUrlEncoded
    @POST("api")
    Call<UserDetailsResponse> getUserDetails(@Field("data") String data);
}
