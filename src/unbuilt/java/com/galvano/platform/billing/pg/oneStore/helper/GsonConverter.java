/*
 * Implements Converter by passing requests and response JSON to one f instance. The constructor
 * creates that instance, and it is kept for the converter's lifetime.
 */
package com.galvano.platform.billing.pg.oneStore.helper;

import com.google.b.f;
import com.galvano.platform.billing.pg.oneStore.pdu.CommandRequest;
import com.galvano.platform.billing.pg.oneStore.pdu.Response;

/**
 * [ONE store 서버와의 통신을 위해 사용하는 JSON 처리 도구] <br/>
 */
public class GsonConverter implements Converter {
    private final f mGson;

    public GsonConverter() {
        mGson = new f();
    }

    @Override
    public String toJson(CommandRequest request) {
        return mGson.b(request);
    }

    @Override
    public Response fromJson(String srcJson) {
        // Response.class is passed so that the parsed value comes back typed as Response.
        Response parsed = mGson.a(srcJson, Response.class);
        return parsed;
    }
}
