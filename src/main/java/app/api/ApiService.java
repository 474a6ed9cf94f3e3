/*
 * Declares the two form-encoded POST endpoints the repository calls through Retrofit: an ad-event
 * report and a guest login. Each answers with a DataResult wrapper.
 */
package app.api;

import b.v.t.com.bean.Report;
import b.v.t.com.bean.UserInfo;
import b.v.t.https.bean.DataResult;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ApiService {

    @FormUrlEncoded
    @POST("content/report_data")
    Observable<DataResult<Report>> reportData(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("user/guest_login")
    Observable<DataResult<UserInfo>> guestLogin(@Field("emulator") String emulator);
}
