package app.json;

import com.alibaba.fastjson.serializer.ObjectSerializer;
import com.alibaba.fastjson.serializer.JSONSerializer;

import java.lang.reflect.Type;

import springfox.documentation.spring.web.json.Json;

public class JsonEncoder implements ObjectSerializer {

    public static final JsonEncoder instance = new JsonEncoder();

    @Override
    public void write(JSONSerializer serializerContext, Object k, Object v, Type type, int i) {
        // k must be a Json or the cast throws. Its value is written as is, and v, type and i are
        // ignored.
        serializerContext.getWriter().write(((Json) k).value());
    }

}
