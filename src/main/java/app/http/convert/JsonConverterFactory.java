package app.http.convert;

import com.alibaba.fastjson.parser.Feature;

import j.h_2;
import j.s;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import okio.BufferedSource;
import okio.Okio;

public class JsonConverterFactory extends h_2.a {

    public static h_2.a create() {
        return new JsonConverterFactory();
    }

    @Override
    public h_2<?, RequestBody> c(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, s retrofit) {
        return new JsonRequestConverter<>();
    }

    @Override
    public h_2<ResponseBody, ?> d(Type type, Annotation[] annotations, s retrofit) {
        return new JsonResponseConverter<>(type);
    }

    public class JsonResponseConverter<T> implements h_2<ResponseBody, T> {

        public final Type javaType;

        public JsonResponseConverter(Type javaType) {
            this.javaType = javaType;
        }

        @Override
        public T a(ResponseBody value) throws IOException {
            BufferedSource bufferedSource = Okio.buffer(value.source());
            String response = bufferedSource.readUtf8();
            bufferedSource.close();
            String bodyMsg = "body     =  : " + response;
            return g.a.a.a.parseObject(response, javaType, new Feature[0]);
        }
    }

    public class JsonRequestConverter<T> implements h_2<T, RequestBody> {

        public final MediaType mediaType = MediaType.parse("application/json; charset=UTF-8");

        @Override
        public RequestBody a(T value) {
            String jsonString = g.a.a.a.toJSONString(value);
            return RequestBody.create(mediaType, jsonString);
        }
    }

}
