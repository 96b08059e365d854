// Stand-in for the RxHttp library (not served by any registry): parses a JSON body with Gson into
// the given type, or into the type argument of a concrete subclass.
package rxhttp.wrapper.parse;

import com.google.gson.Gson;
import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import okhttp3.Response;

public class SimpleParser<T> implements Parser<T> {
    private static final Gson GSON = new Gson();
    private final Type type;

    protected SimpleParser() {
        type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
    }

    public SimpleParser(Type type) {
        this.type = type;
    }

    @Override
    public T onParse(Response response) throws IOException {
        if (!response.isSuccessful()) {
            throw new IOException("HTTP " + response.code() + " from " + response.request().url());
        }
        // Always one shared Gson here; RxHttp uses the request's configured converter, Gson by
        // default.
        return GSON.fromJson(response.body().string(), type);
    }
}
