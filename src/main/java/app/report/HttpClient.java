package app.report;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * The app's one HTTP client. Requests go out through Volley, and their answers or errors come back
 * on the main thread. It keeps the auth that a login answer carries and sends it with the requests
 * that ask for it.
 */
public class HttpClient {
  private static final String API_HOST = "https://api.loanapp.example";
  private static final String WEB_HOST = "https://www.loanapp.example";
  private static HttpClient instance;

  private final Context context;
  private final RequestQueue queue;
  private final SharedPreferences authStore;

  private HttpClient(Context context) {
    this.context = context;
    this.queue = Volley.newRequestQueue(context);
    this.authStore = context.getSharedPreferences("http_auth", Context.MODE_PRIVATE);
  }

  /**
   * One client per app.
   */
  public static synchronized HttpClient get(Context context) {
    Context app = context.getApplicationContext();
    if (instance == null || instance.context != app) {
      if (instance != null) instance.queue.stop();
      instance = new HttpClient(app);
    }
    return instance;
  }

  /**
   * The address the app opens for url. With the system property "server.url" set (for example
   * http://127.0.0.1:8089), both of the app's hosts are served from that base instead.
   */
  public static String mapUrl(String url) {
    String base = System.getProperty("server.url");
    if (!TextUtils.isEmpty(base)) {
      for (String host : new String[]{API_HOST, WEB_HOST}) {
        if (url.startsWith(host)) return base + url.substring(host.length());
      }
    }
    return url;
  }

  /**
   * Sends params as a JSON body (Request.Method.POST) or none (Request.Method.GET). withAuth sends
   * the saved auth along.
   */
  public void request(int method, String url, JSONObject params, Response.Listener<JSONObject> ok,
                      Response.ErrorListener fail, final boolean withAuth) {
    JsonObjectRequest request = new JsonObjectRequest(method, mapUrl(url), params, ok, fail) {
      @Override
      public Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<>();
        Auth auth = getAuth();
        if (withAuth && !TextUtils.isEmpty(auth.getToken())) {
          headers.put("token", auth.getToken());
          headers.put("accessToken", auth.getAccessToken());
        }
        return headers;
      }
    };
    request.setShouldCache(false);
    queue.add(request);
  }

  /**
   * Keeps the auth of a login answer's data, so that a later start still has it.
   */
  public void saveSettings(JSONObject loginData) {
    JSONObject auth = loginData.optJSONObject("auth");
    if (auth == null) return;
    authStore.edit()
        .putString("token", auth.optString("token"))
        .putString("accessToken", auth.optString("accessToken"))
        .apply();
  }

  public Auth getAuth() {
    return new Auth(authStore.getString("token", ""), authStore.getString("accessToken", ""));
  }

  public static class Auth {
    private final String token;
    private final String accessToken;

    Auth(String token, String accessToken) {
      this.token = token;
      this.accessToken = accessToken;
    }

    public String getToken() {
      return token;
    }

    public String getAccessToken() {
      return accessToken;
    }
  }
}
