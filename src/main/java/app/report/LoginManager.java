/*
 * Handles phone-number login, session restore and a set of fire-and-forget reports to the app's
 * backend, keeping one process-wide user session in a singleton. A login posts to the phone-login
 * endpoint through HttpClient, saves the returned user to a local Realm database in the
 * background, keeps it in currentUser and caches the server's settings object for getSetting.
 * loadLastLoginUser reads the newest stored user and either reuses it or logs in again with it
 * through loginByStoredUser, so both paths end in a UserCallback. The Firebase messaging id and
 * token are held until both are set, then sent after a successful login or through
 * reportFcmTokenIfReady. Small flags used by the event reports live in the private app_report
 * SharedPreferences file.
 */
package app.report;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import app.model.TrackingEvent;
import app.model.UserRecord;
import app.util.ToastUtil;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import io.realm.Realm;
import io.realm.RealmChangeListener;
import io.realm.RealmConfiguration;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.Date;
import java.util.Map;

import org.json.JSONObject;

import tech.lorsania.okpeso.OKPesoApplication;

/**
 * Lazily created singleton, so the session, settings and FCM fields below are shared by every
 * caller of getInstance.
 */
public class LoginManager {
  private static LoginManager instance;
  private final static String TAG = "LoginManager";

  /**
   * Opened once in the constructor. Realm instances are bound to the thread that opened them, so
   * methods that touch realm (the logins, loadLastLoginUser, markAudit) must run on that thread,
   * which also needs a Looper for the async query and transactions.
   */
  private Realm realm;
  /**
   * Session user, null until a login succeeds, loadLastLoginUser reuses a fresh stored record, or
   * markAudit replaces it.
   */
  private UserRecord currentUser;
  private RealmResults<UserRecord> lastLoginResults;
  /**
   * Holds whichever object was stored last: the "settings" child of a login response, or the whole
   * "data" object of a status refresh. The keys getSetting can find therefore depend on which call
   * ran most recently.
   */
  private JSONObject settings;

  /**
   * Both FCM values must be non-empty before reportFcmToken runs; they are set only through the
   * setters below.
   */
  private String fcmToken;
  private String fcmId;

  private LoginManager() {
    // Schema version 1 with deleteRealmIfMigrationNeeded: a change to the UserRecord schema wipes
    // the file instead of migrating it, so loadLastLoginUser then finds no user and reports null.
    realm = Realm.getInstance(new RealmConfiguration.Builder()
        .name("user.db")
        .schemaVersion(1)
        .deleteRealmIfMigrationNeeded()
        .build());
  }

  /**
   * 单例模式
   */
  public static synchronized LoginManager getInstance() {
    // The method is synchronized so two threads cannot each build a LoginManager and open a second
    // Realm.
    if (instance == null) {
      instance = new LoginManager();
    }
    return instance;
  }

  /**
   * On failure both arguments are null; on success config is whatever StatusParser built from the
   * response's data object.
   */
  public interface StatusCallback {
    void onStatus(UserRecord record, Map config);
  }

  public UserRecord getCurrentUser() {
    return currentUser;
  }

  /**
   * Fetch user audit status
   * @return -1 if there is no current user
   */
  public int getAuditStatus() {
    // -1 is returned only when there is no session user, so it cannot clash with the 0 that
    // markAudit writes.
    if (currentUser == null) return -1;
    Log.i(TAG, "[auditStatus] " + currentUser.getAuditStatus());
    return currentUser.getAuditStatus();
  }

  /**
   * Posts a "resume" marker with the given key to the audit-mark endpoint. The response is only
   * logged and nothing reaches the caller.
   */
  public void reportPageResume(final Context context, String reference) {
    try {
      JSONObject params = new JSONObject();
      try {
        params.put("method", "resume");
        params.put("key", reference);
      } catch (Exception e) {
        Log.e(TAG, "[reportPageResume] report, set request params error " + e.getMessage());
        e.printStackTrace();
        // If building the body fails, nothing is sent.
        return;
      }
      // 请求成功的回调
      Response.Listener<JSONObject> successListener = new Response.Listener<JSONObject>() {
        @Override
        public void onResponse(JSONObject response) {
          handleResponse(response);
        }

        private void handleResponse(JSONObject response) {
          Log.e(TAG, "[reportPageResume] upload resp:" + response.toString());
        }
      };

      // 请求失败的回调
      Response.ErrorListener errorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
          Log.e(TAG, "[reportPageResume] upload fail, resp error " + error.getMessage());
        }
      };

      // The outer try also catches exceptions thrown while getting the client or queuing the
      // request, so this report never throws to the caller.
      HttpClient.get(context).request(Request.Method.POST,
          "https://api.loanapp.example/api/loan/audit/mark", params, successListener, errorListener, true);

    } catch (Exception e) {
      Log.e(TAG, "[reportSourceUpdate] Report Fail:" + e.getMessage());
      e.printStackTrace();
    }
  }

  /**
   * Fetches the user status. The callback gets (currentUser, parsed map) when ret is 0, and (null,
   * null) on a non-zero ret, a missing or non-numeric ret or data, a parse exception or a network
   * error, so callers must handle nulls.
   */
  public void refreshStatus(final Context context, final StatusCallback callback) {
    final long startTime = System.currentTimeMillis();
    // 请求成功的回调
    Response.Listener<JSONObject> successListener = new Response.Listener<JSONObject>() {
      @Override
      public void onResponse(JSONObject response) {
        handleResponse(response);
      }

      private void handleResponse(JSONObject response) {
        try {
          Log.d(TAG, "[refreshStatus] Request end use: " + (System.currentTimeMillis() - startTime) + "ms");
          int ret = response.getInt("ret");
          if (ret != 0) {
            Log.e(TAG, "resp fail:" + response.toString());
            callback.onStatus(null, null);
          } else {
            JSONObject data = response.getJSONObject("data");
            Map statusMap = StatusParser.getInstance().parse(data);
            // currentUser is passed as it stands and is still null here if no login has run yet.
            callback.onStatus(currentUser, statusMap);
            // settings is replaced only after the callback returns, so getSetting called inside
            // the callback still reads the earlier object. Here the whole data object is stored,
            // not a "settings" child as the logins store.
            settings = data;
          }
        } catch (Exception e) {
          Log.e(TAG, "resp:" + response.toString() + " exception:" + e.getMessage());
          e.printStackTrace();
          callback.onStatus(null, null);
        }
      }
    };

    // 请求失败的回调
    Response.ErrorListener errorListener = new Response.ErrorListener() {
      @Override
      public void onErrorResponse(VolleyError error) {
        Log.e(TAG, "[refreshStatus] login fail, resp error " + error.getMessage());
        callback.onStatus(null, null);
      }
    };

    HttpClient.get(context).request(Request.Method.GET,
        "https://api.loanapp.example/api/user/status", null, successListener, errorListener, true);

  }

  /**
   * Posts attribution values with a fixed data-source version string. The result is only logged.
   */
  public void reportSourceUpdate(final Context context, String source, String campaign, String campaignOriginData) {
    try {
      JSONObject params = new JSONObject();
      try {
        params.put("source", source);
        params.put("campaign", campaign);
        params.put("campaignOriginData", campaignOriginData);
        params.put("dataSourceVersion","5.2.0");
      } catch (Exception e) {
        Log.e(TAG, "[reportSourceUpdate] report, set request params error " + e.getMessage());
        e.printStackTrace();
        return;
      }
      // 请求成功的回调
      Response.Listener<JSONObject> successListener = new Response.Listener<JSONObject>() {
        @Override
        public void onResponse(JSONObject response) {
          handleResponse(response);
        }

        private void handleResponse(JSONObject response) {
          Log.e(TAG, "[reportSourceUpdate] upload resp:" + response.toString());
        }
      };

      // 请求失败的回调
      Response.ErrorListener errorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
          Log.e(TAG, "[reportSourceUpdate] upload fail, resp error " + error.getMessage());
        }
      };

      HttpClient.get(context).request(Request.Method.POST,
          "https://api.loanapp.example/api/user/source/update", params, successListener, errorListener, true);

    } catch (Exception e) {
      Log.e(TAG, "[reportSourceUpdate] Report Fail:" + e.getMessage());
      e.printStackTrace();
    }

  }

  /**
   * Logs in again with a record read from Realm. It sends the record's name as the phone, and a
   * code built from its last update time in place of an SMS code. The callback's newUser flag is
   * always false on this path.
   */
  public void loginByStoredUser(final Context context, final UserRecord userRecord, String appVersion, String androidVersion,
                                   final UserCallback callback) {
    JSONObject params = new JSONObject();
    try {
      params.put("appId", 1);
      params.put("channel", 0);
      params.put("phone", userRecord.getName());
      // The millisecond timestamp is written as a decimal string and its first four characters are
      // dropped, e.g. 1234567890123 becomes "567890123" and is sent as "PDL567890123". A null
      // update time, or a string shorter than four characters, throws here and ends in
      // onResult(null, false) through the catch.
      String code = (String.valueOf(userRecord.getUpdateTime().getTime())).substring(4);
      params.put("code", "PDL" + code);
      params.put("source", OKPesoApplication.getSource(false));
      params.put("campaign", OKPesoApplication.getCampaign());
      params.put("appVersion", appVersion);
      params.put("androidVersion", androidVersion);
      params.put("campaignOriginData", OKPesoApplication.getCampaignOriginData());
      params.put("dataSourceVersion","5.2.0");
      Log.d(TAG, "Request params: "+ params.toString());
    } catch (Exception e) {
      Log.e(TAG, "[login] fail, set request params error " + e.getMessage());
      e.printStackTrace();
      callback.onResult(null, false);
      return;
    }
    // The timer starts after the body is built, so the logged duration covers only the network
    // round trip up to response handling.
    final long startTime = System.currentTimeMillis();
    // 请求成功的回调
    Response.Listener<JSONObject> successListener = new Response.Listener<JSONObject>() {
      @Override
      public void onResponse(JSONObject response) {
        handleResponse(response);
      }

      private void handleResponse(JSONObject response) {
        try {
          Log.d(TAG, "[login] Request end use: "+(System.currentTimeMillis() - startTime)+ "ms");
          int ret = response.getInt("ret");
          if (ret != 0) {
            Log.e(TAG, "[login] resp fail:" + response.toString());
            callback.onResult(null, false);
          } else {
            JSONObject data = response.getJSONObject("data");
            long now = data.getLong("now");
            settings = data.getJSONObject("settings");
            // A new unmanaged record is filled instead of editing userRecord, which may be a
            // managed Realm object tied to its thread and writable only inside a transaction. The
            // unmanaged copy can be handed to the background transaction.
            final UserRecord record = new UserRecord();
            record.setId(userRecord.getId());
            record.setName(userRecord.getName());
            record.setEmail(userRecord.getEmail());
            record.setCreateTime(userRecord.getCreateTime());
            // The update time comes from the server's "now" value. It feeds both the next
            // stored-user code and the four-hour freshness check in loadLastLoginUser.
            record.setUpdateTime(new Date(now));
            record.setAuditStatus(data.getInt("auditStatus"));

            // copyToRealmOrUpdate replaces any row with the same primary key. The write finishes
            // later, and its success or failure is only logged.
            realm.executeTransactionAsync(new Realm.Transaction() {
              @Override
              public void execute(Realm realm) {
                realm.copyToRealmOrUpdate(record);
              }
            }, new Realm.Transaction.OnSuccess() {
              @Override
              public void onSuccess() {
                Log.i(TAG, "[login] Save User Success:" + String.valueOf(record));
              }
            }, new Realm.Transaction.OnError() {
              @Override
              public void onError(Throwable error) {
                Log.i(TAG, "[login] Save User Error:" + error.getMessage());
                error.printStackTrace();
              }
            });
            // These steps do not wait for the Realm write, so the callback already sees
            // currentUser set, even if the save later fails.
            HttpClient.get(context).saveSettings(data);
            currentUser = record;
            callback.onResult(record, false);
            // The FCM registration is sent only after a successful login; reportFcmTokenIfReady
            // covers values that arrive later.
            if (!TextUtils.isEmpty(fcmId) && !TextUtils.isEmpty(fcmToken)) {
              reportFcmToken(context);
            }
          }
        } catch (Exception e) {
          Log.e(TAG, "[login] resp:" + response.toString() + " exception:" + e.getMessage());
          e.printStackTrace();
          callback.onResult(null, false);
        }
      }
    };

    // 请求失败的回调
    Response.ErrorListener errorListener = new Response.ErrorListener() {
      @Override
      public void onErrorResponse(VolleyError error) {
        Log.e(TAG, "[login] login fail, resp error " + error.getMessage());
        callback.onResult(null, false);
      }
    };

    HttpClient.get(context).request(Request.Method.POST,
        "https://api.loanapp.example/api/user/login/phone", params, successListener, errorListener, false);
  }

  /**
   * Logs in with a phone number and an SMS code. Failures show a toast, using the server's msg or
   * a fixed text, before calling back with null.
   */
  public void loginByPhone(final Context context, final String phone, final String code, final String distributionCode,
                           String appVersion, String androidVersion, final UserCallback callback) {
    JSONObject params = new JSONObject();
    try {
      params.put("appId", 1);
      params.put("channel", 0);
      params.put("phone", phone);
      params.put("code", code);
      params.put("source", OKPesoApplication.getSource(true));
      params.put("campaign", OKPesoApplication.getCampaign());
      params.put("appVersion", appVersion);
      params.put("androidVersion", androidVersion);
      params.put("distributionCode", distributionCode);
      params.put("campaignOriginData", OKPesoApplication.getCampaignOriginData());
      params.put("dataSourceVersion","5.2.0");
    } catch (Exception e) {
      Log.e(TAG, "[loginByPhone] login fail, set request params error " + e.getMessage());
      e.printStackTrace();
      callback.onResult(null, false);
      return;
    }
    // 请求成功的回调
    Response.Listener<JSONObject> successListener = new Response.Listener<JSONObject>() {
      @Override
      public void onResponse(JSONObject response) {
        handleResponse(response);
      }

      private void handleResponse(JSONObject response) {
        try {
          int ret = response.getInt("ret");
          String msg = response.optString("msg");
          if (ret != 0) {
            Log.e(TAG, "[loginByPhone] resp fail:" + response.toString());
            // optString returns an empty string when msg is absent, so the fallback text covers
            // that case as well.
            if (TextUtils.isEmpty(msg)) {
              msg = "Error(1), Please try again";
            }
            ToastUtil.show(context, msg);
            callback.onResult(null, false);
          } else {
            JSONObject data = response.getJSONObject("data");
            long now = data.getLong("now");
            settings = data.getJSONObject("settings");
            JSONObject user = data.getJSONObject("user");
            final UserRecord record = new UserRecord();
            // The server's numeric id is stored as a string. The phone goes into name and the code
            // into email, which is what loginByStoredUser later copies and sends.
            record.setId(""+user.getInt("id"));
            record.setName(phone);
            record.setEmail(code);
            record.setCreateTime(new Date(user.getLong("createTime")));
            record.setUpdateTime(new Date(now));
            record.setAuditStatus(data.getInt("auditStatus"));

            realm.executeTransactionAsync(new Realm.Transaction() {
              @Override
              public void execute(Realm realm) {
                realm.copyToRealmOrUpdate(record);
              }
            }, new Realm.Transaction.OnSuccess() {
              @Override
              public void onSuccess() {
                Log.i(TAG, "[loginByPhone] Save User Success:" + String.valueOf(record));
              }
            }, new Realm.Transaction.OnError() {
              @Override
              public void onError(Throwable error) {
                Log.i(TAG, "[loginByPhone] Save User Error:" + error.getMessage());
                error.printStackTrace();
              }
            });
            HttpClient.get(context).saveSettings(data);
            currentUser = record;
            // newUser is true only when the user object carries a positive newUser; when it is
            // missing, the default 0 gives false.
            callback.onResult(record, user.optInt("newUser", 0) > 0);
            if (!TextUtils.isEmpty(fcmId) && !TextUtils.isEmpty(fcmToken)) {
              reportFcmToken(context);
            }
          }
        } catch (Exception e) {
          Log.e(TAG, "[loginByPhone] resp:" + response.toString() + " exception:" + e.getMessage());
          e.printStackTrace();
          callback.onResult(null, false);
        }
      }
    };

    // 请求失败的回调
    Response.ErrorListener errorListener = new Response.ErrorListener() {
      @Override
      public void onErrorResponse(VolleyError error) {
        Log.e(TAG, "[loginByPhone] login fail, resp error " + error.getMessage());
        // Network errors get a different fixed text from the ret-failure fallback, so the user
        // sees which of the two cases happened.
        ToastUtil.show(context, "Error(2), Please try again");
        callback.onResult(null, false);
      }
    };

    HttpClient.get(context).request(Request.Method.POST,
        "https://api.loanapp.example/api/user/login/phone", params, successListener, errorListener, false);
  }



  /**
   * Requests a login SMS code. resend and callVoice choose the endpoint, and the callback reports
   * success, a special flag and a voice flag.
   */
  public void sendSms(Context context, String phone, String appVersion, String androidVersion, SmsCallback callback,
                      boolean resend, boolean callVoice) {
    JSONObject params = new JSONObject();
    String url;
    try {
      params.put("appId", 1);
      params.put("phone", phone);
      params.put("source", OKPesoApplication.getSource(false));
      params.put("scene", "LOGIN");
      params.put("appVersion", appVersion);
      params.put("androidVersion", androidVersion);
      // Endpoint choice: resend with callVoice goes to the voice endpoint, resend alone goes to
      // the resend endpoint, and a first send (resend false) goes to the distribution endpoint
      // whatever callVoice is.
      if(resend) {
        if(callVoice) {
          url = "https://api.loanapp.example/api/user/login/voice/sms";
        } else {
          url = "https://api.loanapp.example/api/user/login/resend/sms";
        }
      }else {
        url = "https://api.loanapp.example/api/user/login/distribution/sms";
      }
    } catch (Exception e) {
      Log.e(TAG, "[sendSms] fail, set request params error " + e.getMessage());
      e.printStackTrace();
      // url is assigned only inside the try, and returning here keeps the unassigned variable from
      // reaching the request.
      callback.onSms(false, false, false);
      return;
    }
    Log.d(TAG, "[sendSms] req:"+params.toString() + " resend:"+resend + " voice:"+callVoice);
    // 请求成功的回调
    Response.Listener<JSONObject> successListener = new Response.Listener<JSONObject>() {
      @Override
      public void onResponse(JSONObject response) {
        handleResponse(response);
      }

      private void handleResponse(JSONObject response) {
        try {
          Log.d(TAG, "[sendSms] resp:" + response.toString());
          int ret = response.getInt("ret");
          if (ret != 0) {
            Log.e(TAG, "[sendSms] resp fail:" + response.toString());
            String msg = response.optString("msg", "Send Sms Code FAIL");
            ToastUtil.show(context, msg);
            callback.onSms(false, false, false);
          } else {
            ToastUtil.show(context, "Sms Code Has Sent");
            // "data" may be an object carrying isVoice, or a plain number. optJSONObject gives
            // null for a number, and voice then stays false.
            JSONObject data = response.optJSONObject("data");
            boolean voice = false;
            if(data !=null) {
              voice = data.optInt("isVoice", 0) == 1;
            }
            // optInt on the same key falls back to 0 when data is an object, so the special flag
            // is true only when data is a positive number. For example, data 1 gives (true, true,
            // false) and data {"isVoice":1} gives (true, false, true).
            callback.onSms(true, response.optInt("data", 0) > 0, voice);
          }
        } catch (Exception e) {
          Log.e(TAG, "[sendSms] resp:" + response.toString() + " exception:" + e.getMessage());
          e.printStackTrace();
          callback.onSms(false, false, false);
        }
      }
    };

    // 请求失败的回调
    Response.ErrorListener errorListener = new Response.ErrorListener() {
      @Override
      public void onErrorResponse(VolleyError error) {
        Log.e(TAG, "[sendSms] login fail, resp error " + error.getMessage());
        callback.onSms(false, false, false);
      }
    };

    HttpClient.get(context).request(Request.Method.POST,
        url, params, successListener, errorListener, false);
  }

  /**
   * Asks the server about a distribution code and passes back its integer "data". Every failure
   * path reports 0, so 0 covers both errors and a server-returned 0.
   */
  public void checkDistributionCode(final Context context, String code, final StatusCodeCallback callback) {
    JSONObject params = new JSONObject();
    try {
      params.put("code", code);
    } catch (Exception e) {
      Log.e(TAG, "[distributionCodeStatus] fail, set request params error " + e.getMessage());
      e.printStackTrace();
      callback.onStatusCode(0);
      return;
    }
    Log.d(TAG, "[distributionCodeStatus] req:"+params.toString());
    // 请求成功的回调
    Response.Listener<JSONObject> successListener = new Response.Listener<JSONObject>() {
      @Override
      public void onResponse(JSONObject response) {
        handleResponse(response);
      }

      private void handleResponse(JSONObject response) {
        try {
          Log.d(TAG, "[distributionCodeStatus] resp:" + response.toString());
          int ret = response.getInt("ret");
          if (ret != 0) {
            Log.e(TAG, "[distributionCodeStatus] resp fail:" + response.toString());
            // The fallback toast text is the same one sendSms uses.
            String msg = response.optString("msg", "Send Sms Code FAIL");
            ToastUtil.show(context, msg);
            callback.onStatusCode(0);
          } else {
            callback.onStatusCode(response.getInt("data"));
          }
        } catch (Exception e) {
          Log.e(TAG, "[distributionCodeStatus] resp:" + response.toString() + " exception:" + e.getMessage());
          e.printStackTrace();
          callback.onStatusCode(0);
        }
      }
    };

    // 请求失败的回调
    Response.ErrorListener errorListener = new Response.ErrorListener() {
      @Override
      public void onErrorResponse(VolleyError error) {
        Log.e(TAG, "[distributionCodeStatus] login fail, resp error " + error.getMessage());
        callback.onStatusCode(0);
      }
    };

    HttpClient.get(context).request(Request.Method.POST,
        "https://api.loanapp.example/api/distribution/code/check", params, successListener, errorListener, false);
  }

  /**
   * Reports a failed SMS attempt. Success means ret equals 0, and a missing ret falls back to -1,
   * which counts as failure. The other two flags are always false here.
   */
  public void reportSmsFail(final Context context, String phone, String msg, String times, final SmsCallback callback) {
    JSONObject params = new JSONObject();
    try {
      params.put("phone", phone);
      params.put("msg", msg);
      params.put("times", times);
    } catch (Exception e) {
      Log.e(TAG, "[reportSmsFail] fail, set request params error " + e.getMessage());
      e.printStackTrace();
      callback.onSms(false, false, false);
      return;
    }
    // 请求成功的回调
    Response.Listener<JSONObject> successListener = new Response.Listener<JSONObject>() {
      @Override
      public void onResponse(JSONObject response) {
        handleResponse(response);
      }

      private void handleResponse(JSONObject response) {
        Log.d(TAG, "[reportSmsFail] resp:" + response.toString());
        callback.onSms(response.optInt("ret", -1) == 0, false, false);
      }
    };

    // 请求失败的回调
    Response.ErrorListener errorListener = new Response.ErrorListener() {
      @Override
      public void onErrorResponse(VolleyError error) {
        Log.e(TAG, "[reportSmsFail] resp error " + error.getMessage());
        callback.onSms(false, false, false);
      }
    };

    HttpClient.get(context).request(Request.Method.POST,
        "https://api.loanapp.example/api/user/sms/fail/report", params, successListener, errorListener, false);
  }

  /**
   * Restores a session from the most recently updated stored user, and logs in again when that
   * user is stale or no access token is held.
   */
  public void loadLastLoginUser(final Context context, String appVersion, String androidVersion, final UserCallback callback) {
    // The async query is sorted by updateTime descending, so index 0 is the newest login.
    RealmResults<UserRecord> userRecords = realm.where(UserRecord.class).sort("updateTime", Sort.DESCENDING).findAllAsync();
    // Held until the query answers: Realm keeps async results, and so their listeners, only weakly.
    lastLoginResults = userRecords;
    Log.i(TAG, "[lastLoginUser] begin");
    userRecords.addChangeListener(new RealmChangeListener<RealmResults<UserRecord>>() {
      @Override
      public void onChange(RealmResults<UserRecord> userRecords) {
        handleResults(userRecords);
      }

      private void handleResults(RealmResults<UserRecord> userRecords) {
        Log.i(TAG, "[lastLoginUser] end, find:" + userRecords.size() + " hasToken:"
            + !TextUtils.isEmpty(HttpClient.get(context).getAuth().getToken()));
        if (userRecords.isEmpty()) {
          callback.onResult(null, false);
        } else {
          UserRecord user = userRecords.get(0);
          // The freshness window is 1000*60*60*4 = 14,400,000 ms. A record updated five hours ago
          // (18,000,000 ms) triggers loginByStoredUser; one updated an hour ago is reused unless
          // the access token is empty.
          if (System.currentTimeMillis() - user.getUpdateTime().getTime() >= 1000 * 60 * 60 * 4
          || TextUtils.isEmpty(HttpClient.get(context).getAuth().getAccessToken())) {
            loginByStoredUser(context, userRecords.get(0), appVersion, androidVersion, callback);
          } else {
            // The reused user is the managed Realm object itself, so it stays bound to this
            // thread.
            currentUser = user;
            callback.onResult(user, false);
          }
        }
        // The listener is removed after the first result because loginByStoredUser writes to the
        // same table. If it stayed attached, that write would fire this handler again and start
        // another login.
        userRecords.removeAllChangeListeners();
      }
    });
  }

  /**
   * newUser can be true only from loginByPhone, when the server marks the user as new.
   */
  public interface UserCallback {
    void onResult(UserRecord user, boolean newUser);
  }
  public interface StatusCodeCallback {
    void onStatusCode(int statusCode);
  }
  /**
   * The two extra flags matter only when success is true; every failure path passes false for
   * both.
   */
  public interface SmsCallback {
    void onSms(boolean success, boolean isSpecialDep, boolean isVoice);
  }

  /**
   * Writes audit status 0 for the session user. currentUser must be non-null, or the first getter
   * throws a NullPointerException. The callback may be null and is called only after the Realm
   * write succeeds.
   */
  public void markAudit(final UserCallback callback) {
    Log.i(TAG, "[markAudit] status: 0");
    final UserRecord record = new UserRecord();
    record.setId(currentUser.getId());
    record.setName(currentUser.getName());
    record.setEmail(currentUser.getEmail());
    record.setCreateTime(currentUser.getCreateTime());
    record.setUpdateTime(currentUser.getUpdateTime());
    record.setAuditStatus(0);

    realm.executeTransactionAsync(new Realm.Transaction() {
      @Override
      public void execute(Realm realm) {
        realm.copyToRealmOrUpdate(record);
      }
    }, new Realm.Transaction.OnSuccess() {
      @Override
      public void onSuccess() {
        Log.i(TAG, "[markAudit] Save User Success:" + String.valueOf(record));
        if (callback != null)
          callback.onResult(record, false);
      }
    }, new Realm.Transaction.OnError() {
      @Override
      public void onError(Throwable error) {
        Log.i(TAG, "[markAudit] Save User Error:" + error.getMessage());
        error.printStackTrace();
      }
    });
    // currentUser is swapped at once, before the async write completes, so getAuditStatus returns
    // 0 right away even if the save then fails.
    currentUser = record;
  }
  /**
   * Stored in the private "app_report" preferences file. apply writes to disk in the background,
   * but later reads in the same process already see the new value.
   */
  public void saveUuid(Context context, String uuid) {
    SharedPreferences sharedPreferences = context.getSharedPreferences("app_report", Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = sharedPreferences.edit();
    editor.putString("uuid", uuid);
    editor.apply();
  }
  /**
   * Returns "" when no uuid was ever saved; reportAppEventWithUserType sends whatever this
   * returns.
   */
  public String getUuid(Context context) {
    SharedPreferences sharedPreferences = context.getSharedPreferences("app_report", Context.MODE_PRIVATE);
    return sharedPreferences.getString("uuid", "");
  }
  /**
   * Once this is true, reportAppEventWithUserType sends nothing more.
   */
  public void saveHasReported(Context context, boolean reported) {
    SharedPreferences sharedPreferences = context.getSharedPreferences("app_report", Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = sharedPreferences.edit();
    editor.putBoolean("has_report", reported);
    editor.apply();
  }
  public boolean hasReported(Context context) {
    SharedPreferences sharedPreferences = context.getSharedPreferences("app_report", Context.MODE_PRIVATE);
    return sharedPreferences.getBoolean("has_report", false);
  }

  /**
   * Returns "" when no settings object is held yet, the key is absent, or the value cannot be
   * read. getString returns numbers and booleans as their text.
   */
  public String getSetting(String key) {
    if (settings == null) return "";
    try {
      return settings.getString(key);
    } catch (Exception e) {}
    return "";
  }

  /**
   * Sends an app-open event with the caller's reference to the www host rather than the api host.
   * The response is only logged.
   */
  public void reportOpenAppEvent(Context context, String reference, String app) {
    try {
      JSONObject params = new JSONObject();
      try {
        params.put("data", reference);
        params.put("appSource", app);
      } catch (Exception e) {
        Log.e(TAG, "[reportOpenAppEvent] report, set request params error " + e.getMessage());
        e.printStackTrace();
        return;
      }
      Log.i(TAG, "[reportOpenAppEvent] params:" + params);
      // 请求成功的回调
      Response.Listener<JSONObject> successListener = new Response.Listener<JSONObject>() {
        @Override
        public void onResponse(JSONObject response) {
          handleResponse(response);
        }

        private void handleResponse(JSONObject response) {
          Log.e(TAG, "[reportOpenAppEvent] upload resp:" + response.toString());
        }
      };

      // 请求失败的回调
      Response.ErrorListener errorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
          Log.e(TAG, "[reportOpenAppEvent] upload fail, resp error " + error.getMessage());
        }
      };

      HttpClient.get(context).request(Request.Method.POST,
          "https://www.loanapp.example/appReport", params, successListener, errorListener, true);

    } catch (Exception e) {
      Log.e(TAG, "[reportOpenAppEvent] Report Fail:" + e.getMessage());
      e.printStackTrace();
    }
  }
  /**
   * Same report without a userType, which also leaves the has_report flag unchanged.
   */
  public void reportAppEvent(Context context, TrackingEvent trackingEvent) {
    reportAppEventWithUserType(context, trackingEvent, null);
  }

  /**
   * Tracking-event report gated by the has_report flag. Once any call with a non-null newUser has
   * run, later calls return at the top, including those with a null newUser.
   */
  public void reportAppEventWithUserType(Context context, TrackingEvent trackingEvent, Boolean newUser) {
    Log.i(TAG, "[reportAppEvent] eventType:" + trackingEvent.getEventName());
    if(hasReported(context)) return;
    try {
      JSONObject params = new JSONObject();
      try {
        params.put("channel", 1);
        params.put("pageLocation", trackingEvent.getScreen());
        params.put("eventName", trackingEvent.getEventName());
        params.put("pageSource", trackingEvent.getCategory());
        params.put("uuid", getUuid(context));
        params.put("appSource", OKPesoApplication.getSource(true));
        if(newUser != null) {
          params.put("userType", newUser?"NewUser" : "OldUser");
        }
      } catch (Exception e) {
        Log.e(TAG, "[reportAppEvent] report, set request params error " + e.getMessage());
        e.printStackTrace();
        return;
      }
      // The flag is saved before the request is queued and is not cleared on error, so a failed
      // upload is never sent again.
      if(newUser != null) saveHasReported(context, true);
      Log.i(TAG, "[reportAppEvent] params:" + params);
      // 请求成功的回调
      Response.Listener<JSONObject> successListener = new Response.Listener<JSONObject>() {
        @Override
        public void onResponse(JSONObject response) {
          handleResponse(response);
        }

        private void handleResponse(JSONObject response) {
          Log.e(TAG, "[reportAppEvent] upload resp:" + response.toString());
        }
      };

      // 请求失败的回调
      Response.ErrorListener errorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
          Log.e(TAG, "[reportAppEvent] upload fail, resp error " + error.getMessage());
        }
      };

      HttpClient.get(context).request(Request.Method.POST,
          "https://www.loanapp.example/webReport", params, successListener, errorListener, true);

    } catch (Exception e) {
      Log.e(TAG, "[reportAppEvent] Report Fail:" + e.getMessage());
      e.printStackTrace();
    }

  }

  /**
   * Public entry for FCM values that arrive after a login. It does nothing until both id and token
   * are non-empty.
   */
  public void reportFcmTokenIfReady (Context context) {
    if(!TextUtils.isEmpty(fcmId) && !TextUtils.isEmpty(fcmToken)) {
      reportFcmToken(context);
    }
  }
  /**
   * Posts the current time in milliseconds as ts. The response is only logged.
   */
  public void reportOpen(Context context) {
    try {
      JSONObject params = new JSONObject();
      try {
        params.put("ts", System.currentTimeMillis());
      } catch (Exception e) {
        Log.e(TAG, "[reportOpen] report, set request params error " + e.getMessage());
        e.printStackTrace();
        return;
      }
      // 请求成功的回调
      Response.Listener<JSONObject> successListener = new Response.Listener<JSONObject>() {
        @Override
        public void onResponse(JSONObject response) {
          handleResponse(response);
        }

        private void handleResponse(JSONObject response) {
          Log.e(TAG, "[reportOpen] upload resp:" + response.toString());
        }
      };

      // 请求失败的回调
      Response.ErrorListener errorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
          Log.e(TAG, "[reportOpen] upload fail, resp error " + error.getMessage());
        }
      };

      HttpClient.get(context).request(Request.Method.POST,
          "https://api.loanapp.example/api/user/open", params, successListener, errorListener, true);

    } catch (Exception e) {
      Log.e(TAG, "[reportOpen] Report Fail:" + e.getMessage());
      e.printStackTrace();
    }

  }
  /**
   * Sends the held FCM id and token. Every caller shown checks first that both are non-empty. The
   * result is only logged.
   */
  private void reportFcmToken (final Context context) {
    Log.i(TAG, "[FCMReport token] " + fcmToken);
    Log.i(TAG, "[FCMReport id] " + fcmId);
    try {
      JSONObject params = new JSONObject();
      try {
        params.put("id", fcmId);
        params.put("token", fcmToken);
      } catch (Exception e) {
        Log.e(TAG, "[reportFCMToken] report, set request params error " + e.getMessage());
        e.printStackTrace();
        return;
      }
      // 请求成功的回调
      Response.Listener<JSONObject> successListener = new Response.Listener<JSONObject>() {
        @Override
        public void onResponse(JSONObject response) {
          handleResponse(response);
        }

        private void handleResponse(JSONObject response) {
          Log.e(TAG, "[reportFCMToken] upload resp:" + response.toString());
        }
      };

      // 请求失败的回调
      Response.ErrorListener errorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
          Log.e(TAG, "[reportFCMToken] upload fail, resp error " + error.getMessage());
        }
      };

      HttpClient.get(context).request(Request.Method.POST,
          "https://api.loanapp.example/api/identity/firebase/update", params, successListener, errorListener, true);

    } catch (Exception e) {
      Log.e(TAG, "[reportFCMToken] Report Fail:" + e.getMessage());
      e.printStackTrace();
    }
  }

  /**
   * Only stores the value; nothing is sent until reportFcmTokenIfReady runs or the next login
   * succeeds.
   */
  public void setFcmToken(String fcmToken) {
    this.fcmToken = fcmToken;
  }

  public void setFcmId(String fcmId) {
    this.fcmId = fcmId;
  }

  /**
   * The id is appended to the query string as m, after a fixed a=1, and sent as a GET with no
   * body. The response is only logged.
   */
  public void reportClickPush(Context context, int id) {
    String url = "https://api.loanapp.example/api/limit/test/page?a=1&m="+id;

    // 请求成功的回调
    Response.Listener<JSONObject> successListener = new Response.Listener<JSONObject>() {
      @Override
      public void onResponse(JSONObject response) {
        handleResponse(response);
      }

      private void handleResponse(JSONObject response) {
        Log.i(TAG, "[clickPush] return:" + response.toString());
      }
    };

    // 请求失败的回调
    Response.ErrorListener errorListener = new Response.ErrorListener() {
      @Override
      public void onErrorResponse(VolleyError error) {
        Log.e(TAG, "[clickPush] resp error " + error.getMessage());
      }
    };

    HttpClient.get(context).request(Request.Method.GET,
        url, null, successListener, errorListener, false);
  }
}
