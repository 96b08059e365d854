// Stand-in for the RxHttp library (not served by any registry): a POST form request sent with
// OkHttp, its JSON body parsed with Gson, handed out as an RxJava 3 Observable on the io scheduler.
// Relative urls are resolved against the base url the app sets with setBaseUrl.
package rxhttp.wrapper.param;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;
import java.util.LinkedHashMap;
import java.util.Map;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import rxhttp.wrapper.parse.Parser;
import rxhttp.wrapper.parse.SimpleParser;

public class RxHttp {
    /**
     * There is one default client here, while RxHttp uses the client the app passes to
     * RxHttpPlugins.init.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static String baseUrl;

    private final String url;
    private final Map<String, String> params = new LinkedHashMap<>();

    private RxHttp(String url) {
        this.url = url;
    }

    public static void setBaseUrl(String url) {
        baseUrl = url;
    }

    public static RxHttp postForm(String url) {
        return new RxHttp(url);
    }

    /** A null value leaves the parameter out. */
    public RxHttp add(String key, Object value) {
        if (value != null) {
            params.put(key, String.valueOf(value));
        }
        return this;
    }

    public <T> Observable<T> asClass(Class<T> type) {
        return asParser(new SimpleParser<T>(type));
    }

    public <T> Observable<T> asParser(Parser<T> parser) {
        return Observable.fromCallable(() -> {
            FormBody.Builder body = new FormBody.Builder();
            for (Map.Entry<String, String> e : params.entrySet()) {
                body.add(e.getKey(), e.getValue());
            }
            Request request = new Request.Builder().url(resolve(url)).post(body.build()).build();
            try (Response response = CLIENT.newCall(request).execute()) {
                return parser.onParse(response);
            }
        }).subscribeOn(Schedulers.io());
    }

    private static String resolve(String url) {
        if (url.startsWith("http://") || url.startsWith("https://")) {
            return url;
        }
        if (baseUrl == null) {
            throw new IllegalStateException("RxHttp.setBaseUrl was not called");
        }
        return (baseUrl.endsWith("/") ? baseUrl : baseUrl + "/") + (url.startsWith("/") ? url.substring(1) : url);
    }
}
