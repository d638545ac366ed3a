/*
 * Retrofit endpoints for the content version, the content zip and registration. The paths are
 * relative to the base URL given when the client is built.
 */
package priterex.com.urg.app;

import okhttp3.ResponseBody;
import priterex.com.urg.app.call.APP;
import priterex.com.urg.app.call.RegisterDTO;
import priterex.com.urg.app.call.RegisterResponseDTO;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Streaming;

/**
 * The app's server: content version, content zip and registration.
 */
public interface ServiceAPI {

    @GET("api/version")
    Call<APP> getVersion();

    /**
     * Streaming keeps Retrofit from reading the whole zip into memory; the caller reads the body
     * as a stream.
     */
    @Streaming
    @GET("api/export.zip")
    Call<ResponseBody> downloadFileWithFixedUrl();

    @POST("api/register")
    Call<RegisterResponseDTO> register(@Body RegisterDTO registerDTO);
}
