package app.json;

import com.alibaba.fastjson.serializer.ObjectSerializer;
import com.alibaba.fastjson.serializer.JSONSerializer;

import java.lang.reflect.Type;

import springfox.documentation.spring.web.json.Json;

public class JsonEncoder implements ObjectSerializer {

    public static final JsonEncoder instance = new JsonEncoder();

    @Override
    public void write(JSONSerializer serializer, Object object, Object fieldName, Type fieldType, int features) {
        // object must be a Json or the cast throws. Its value is written as is, and fieldName,
        // fieldType and features are ignored.
        serializer.getWriter().write(((Json) object).value());
    }

}
