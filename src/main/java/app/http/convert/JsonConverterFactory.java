/*
 * Retrofit converter factory that serializes every request body to JSON and parses every response
 * body from JSON with fastjson. It accepts any type and ignores annotations, so it handles all
 * bodies for any Retrofit it is added to.
 */
package app.http.convert;

import com.alibaba.fastjson.JSON;

import retrofit2.Converter;
import retrofit2.Retrofit;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import okio.BufferedSource;
import okio.Okio;

public class JsonConverterFactory extends Converter.Factory {

    public static Converter.Factory create() {
        return new JsonConverterFactory();
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        // There is no type check: any body parameter type is turned into JSON text.
        return new JsonRequestConverter<>();
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        return new JsonResponseConverter<>(type);
    }

    public class JsonResponseConverter<T> implements Converter<ResponseBody, T> {

        public final Type javaType;

        public JsonResponseConverter(Type javaType) {
            this.javaType = javaType;
        }

        @Override
        public T convert(ResponseBody value) throws IOException {
            // The whole body is read into a string before parsing, and the finally block closes
            // the source even when the read throws.
            BufferedSource bufferedSource = Okio.buffer(value.source());
            String response;
            try {
                response = bufferedSource.readUtf8();
            } finally {
                bufferedSource.close();
            }
            // Parses into the exact type Retrofit asked for, including generic types such as a
            // list of beans.
            return JSON.parseObject(response, javaType);
        }
    }

    public class JsonRequestConverter<T> implements Converter<T, RequestBody> {

        public final MediaType mediaType = MediaType.parse("application/json; charset=UTF-8");

        @Override
        public RequestBody convert(T value) {
            String jsonString = JSON.toJSONString(value);
            return RequestBody.create(mediaType, jsonString);
        }
    }

}
