package app.json;

import serializer.Encoder;
import serializer.SerializerContext;

import java.lang.reflect.Type;

import springfox.documentation.spring.web.json.Json;

public class JsonEncoder implements Encoder {

    public static final JsonEncoder instance = new JsonEncoder();

    @Override
    public void encode(SerializerContext serializerContext, Object k, Object v, Type type, int i) {
        // k must be a Json or the cast throws. Its value is written as is, and v, type and i are
        // ignored.
        serializerContext.writer().write(((Json) k).value());
    }

}
