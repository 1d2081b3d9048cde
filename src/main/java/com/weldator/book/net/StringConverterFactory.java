/*
 * Converts request and response bodies as UTF-8 plain text, but only for the exact type String.
 */
package com.weldator.book.net;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Converts String bodies as plain text, both ways. Other types are left to the other factories.
 */
public class StringConverterFactory extends Converter.Factory {
    private static final MediaType MEDIA_TYPE = MediaType.parse("text/plain; charset=UTF-8");

    public static StringConverterFactory create() {
        return new StringConverterFactory();
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // Returning null makes Retrofit ask the next registered factory, so the order of
        // registration decides which factory handles String.
        if (type != String.class) {
            return null;
        }
        // string() reads the whole body into memory as text.
        return ResponseBody::string;
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        if (type != String.class) {
            return null;
        }
        // Each String parameter becomes a text/plain UTF-8 body.
        return (Converter<String, RequestBody>) value -> RequestBody.create(value, MEDIA_TYPE);
    }
}
