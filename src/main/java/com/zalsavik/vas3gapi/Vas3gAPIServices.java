/*
 * Wraps a set of remote API actions as static blocking and asynchronous calls for an Android app.
 * Every method first reads a "token" string from the app's manifest meta-data. Most then build a
 * JSON envelope of an action name and a string map, encrypt it in createJsonData, and pass token
 * and ciphertext to the shared Retrofit proxy vas3gAPI; activateByHeader and activateByOTP pass
 * their arguments to the proxy directly. Blocking variants call execute() and return the parsed
 * body, or a locally built object with code -2 after an IOException, while the Async variants
 * enqueue the call and leave every outcome to the supplied callback. The client, Gson, Retrofit
 * instance and proxy are static, built once when the class loads, and shared by every call.
 */
package com.zalsavik.vas3gapi;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.zalsavik.vas3gapi.callback.ApplicationForceUpdateCallback;
import com.zalsavik.vas3gapi.callback.CheckInviteCallback;
import com.zalsavik.vas3gapi.callback.ParticipantActivationCallback;
import com.zalsavik.vas3gapi.callback.ResultCallback;
import com.zalsavik.vas3gapi.callback.RewardListCallback;
import com.zalsavik.vas3gapi.callback.Vas3gServiceCallback;
import com.zalsavik.vas3gapi.entity.ApplicationForceUpdate;
import com.zalsavik.vas3gapi.entity.CheckInvite;
import com.zalsavik.vas3gapi.entity.ParticipantActivation;
import com.zalsavik.vas3gapi.entity.Result;
import com.zalsavik.vas3gapi.entity.Reward;
import com.zalsavik.vas3gapi.entity.RewardList;
import com.zalsavik.vas3gapi.entity.Vas3gService;
import com.zalsavik.vas3gapi.exception.TokenNotFoundException;
import com.zalsavik.vas3gapi.util.A;
import com.zalsavik.vas3gapi.util.CryptoUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * All members are static, so callers use the class without creating an instance and every call
 * shares the same HTTP stack.
 */
public class Vas3gAPIServices {

    /**
     * Log tag used by isForceUpdate and getPhone when they log the encrypted payload.
     */
    private static final String TAG = "Vas3gAPIServices";

    /**
     * Base address for every request; Retrofit resolves the relative paths declared on Vas3gAPI
     * against it.
     */
    static final String  vas3GAPIUrl = "http://api.example:8080";
    /**
     * One client shared by all calls, so its connection pool and dispatcher are reused. Connect,
     * read and write may each take up to 60 seconds; a timeout raises an IOException, which ends a
     * blocking call with code -2 or sends an async call to the callback's failure path.
     */
    static OkHttpClient okHttpClient = new OkHttpClient().newBuilder()
            .connectTimeout(60, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .writeTimeout(60, TimeUnit.SECONDS)
            .build();
    /**
     * Default Gson settings; the converter uses it to turn response bodies into entity objects
     * such as Result and RewardList.
     */
    static Gson gson = new GsonBuilder()
            .create();
    /**
     * Static fields initialise in textual order, so this builder must stay below vas3GAPIUrl, gson
     * and okHttpClient, which it reads; moving it above them would pass nulls to the builder.
     */
    static Retrofit retrofit = new Retrofit.Builder()
            .baseUrl(vas3GAPIUrl)
            .addConverterFactory(GsonConverterFactory.create(gson))
            .client(okHttpClient).build();
    /**
     * Proxy created once from the Vas3gAPI interface; each method below asks it for a fresh Call
     * and uses that Call exactly once, through either execute or enqueue.
     */
    static Vas3gAPI vas3gAPI = retrofit.create(Vas3gAPI.class);




    /**
     * Blocking request with action "isForceUpdate" and data {"platform": platform}. It returns the
     * parsed body, null when Retrofit has no body, or an object with code -2 after a network
     * failure. It throws TokenNotFoundException when the manifest lookup fails.
     */
    public static ApplicationForceUpdate isForceUpdate(Context context, String platform) throws TokenNotFoundException {

        try {
            // GET_META_DATA is required here; without that flag ApplicationInfo.metaData stays
            // null and the next line throws NullPointerException. A null context also throws at
            // this line, and is reported the same way.
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // metaData is null when the manifest declares no meta-data, which ends in
            // TokenNotFoundException. A bundle that lacks a "token" entry returns null from
            // getString instead, and that null token is sent on without a check.
            String token = ai.metaData.getString("token");

            HashMap<String, String> params = new HashMap<>();
            params.put("platform", platform);
            // With platform "android" the text encrypted is {"action":"isForceUpdate",
            // "data":{"platform":"android"}}.
            String data = createJsonData("isForceUpdate", params);

            // Only the encrypted string is logged, not the plain JSON.
            Log.e(TAG, "isForceUpdate: data<" + data + ">");
            Call<ApplicationForceUpdate> call = vas3gAPI.isForceUpdate(token, data);
            ApplicationForceUpdate applicationForceUpdate;
            try {
                // execute blocks the calling thread until a reply or a timeout. On Android a
                // blocking network call on the main thread throws NetworkOnMainThreadException,
                // which is not an IOException and is not caught here, so blocking variants belong
                // on a worker thread.
                Response<ApplicationForceUpdate> repose = call.execute();
                // Retrofit's body() is null for a non-2xx status or an empty reply. Callers
                // therefore need to check for null as well as for code -2.
                applicationForceUpdate = repose.body();
            } catch (IOException e) {
                // Locally built result for transport failures: code -2 with a fixed message. This
                // lets callers see failure through the same type as a server reply.
                applicationForceUpdate = new ApplicationForceUpdate();
                applicationForceUpdate.setCode(-2);
                applicationForceUpdate.setMessage("IO exception occurred");
            }

            return applicationForceUpdate;

        }catch (NullPointerException | PackageManager.NameNotFoundException e){
            // Only the message is passed on; the NameNotFoundException or NullPointerException
            // that caused it is not attached as a cause.
            throw new TokenNotFoundException("Token not found.");
        }
    }

    /**
     * Builds the same request as isForceUpdate but returns as soon as the call is queued. Because
     * the manifest is read before enqueue, TokenNotFoundException is still thrown on the caller's
     * thread. Network errors reach the callback's failure method, and any HTTP reply reaches its
     * response method.
     */
    public static void isForceUpdateAsync(Context context, String platform, ApplicationForceUpdateCallback applicationForceUpdateCallback) throws TokenNotFoundException {

        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            String token = ai.metaData.getString("token");

            HashMap<String, String> params = new HashMap<>();
            params.put("platform", platform);
            String data = createJsonData("isForceUpdate", params);

            Call<ApplicationForceUpdate> call = vas3gAPI.isForceUpdate(token, data);
            // The call runs on OkHttp's dispatcher threads; on Android, Retrofit delivers the
            // callback on the main thread by default.
            call.enqueue(applicationForceUpdateCallback);

        }catch (NullPointerException | PackageManager.NameNotFoundException e){
            throw new TokenNotFoundException("Token not found.");
        }
    }

    /**
     * Blocking request with action "authenticate" and data {"deviceId": deviceId}, returning a
     * Vas3gService. The outcomes are null for no body, code -2 for an IOException, or
     * TokenNotFoundException for a failed manifest lookup.
     */
    public static Vas3gService authenticate(Context context, String deviceId) throws TokenNotFoundException{

        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            String token = ai.metaData.getString("token");

            HashMap<String, String> params = new HashMap<>();
            params.put("deviceId", deviceId);
            // With deviceId "abc" the text encrypted is {"action":"authenticate",
            // "data":{"deviceId":"abc"}}.
            String data = createJsonData("authenticate", params);

            Call<Vas3gService> call = vas3gAPI.authenticate(token, data);
            Vas3gService vas3gService;
            try {
                Response<Vas3gService> repose = call.execute();
                vas3gService = repose.body();
            } catch (IOException e) {
                vas3gService = new Vas3gService();
                vas3gService.setCode(-2);
                vas3gService.setMessage("IO exception occurred");
            }

            return vas3gService;
        }catch (NullPointerException | PackageManager.NameNotFoundException e){
            throw new TokenNotFoundException("Token not found.");
        }

    }

    /**
     * Queued form of authenticate; only the manifest lookup can throw here, and every network
     * outcome goes to vas3gServiceCallback.
     */
    public static void authenticateAsync(Context context, String deviceId, Vas3gServiceCallback vas3gServiceCallback) throws TokenNotFoundException{

        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            String token = ai.metaData.getString("token");

            HashMap<String, String> params = new HashMap<>();
            params.put("deviceId", deviceId);
            String data = createJsonData("authenticate", params);

            Call<Vas3gService> call = vas3gAPI.authenticate(token, data);
            call.enqueue(vas3gServiceCallback);
        }catch (NullPointerException | PackageManager.NameNotFoundException e){
            throw new TokenNotFoundException("Token not found.");
        }

    }

    /**
     * Blocking request whose envelope matches authenticate except for the action name "signOut".
     * It goes through vas3gAPI.signOut and has the same null and -2 outcomes.
     */
    public static Vas3gService signOut(Context context, String deviceId) throws TokenNotFoundException{

        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            String token = ai.metaData.getString("token");

            HashMap<String, String> params = new HashMap<>();
            params.put("deviceId", deviceId);
            String data = createJsonData("signOut", params);

            Call<Vas3gService> call = vas3gAPI.signOut(token, data);
            Vas3gService vas3gService;
            try {
                Response<Vas3gService> repose = call.execute();
                vas3gService = repose.body();
            } catch (IOException e) {
                vas3gService = new Vas3gService();
                vas3gService.setCode(-2);
                vas3gService.setMessage("IO exception occurred");
            }

            return vas3gService;
        }catch (NullPointerException | PackageManager.NameNotFoundException e){
            throw new TokenNotFoundException("Token not found.");
        }

    }

    /**
     * Queued form of signOut, with the same payload. TokenNotFoundException is raised before
     * anything is queued.
     */
    public static void signOutAsync(Context context, String deviceId, Vas3gServiceCallback vas3gServiceCallback) throws TokenNotFoundException{

        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            String token = ai.metaData.getString("token");

            HashMap<String, String> params = new HashMap<>();
            params.put("deviceId", deviceId);
            String data = createJsonData("signOut", params);

            Call<Vas3gService> call = vas3gAPI.signOut(token, data);
            call.enqueue(vas3gServiceCallback);
        }catch (NullPointerException | PackageManager.NameNotFoundException e){
            throw new TokenNotFoundException("Token not found.");
        }

    }

    /**
     * Blocking request with action "activate" carrying deviceId and a numeric code. It goes
     * through vas3gAPI.activateByPhone and returns a ParticipantActivation.
     */
    public static ParticipantActivation activate(Context context, Integer code, String deviceId) throws TokenNotFoundException{

        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            String token = ai.metaData.getString("token");

            HashMap<String, String> params = new HashMap<>();
            params.put("deviceId", deviceId);
            // String.valueOf(Object) is chosen for the Integer, so 1234 becomes "1234", and a null
            // code becomes the four-letter text "null" instead of throwing.
            params.put("code", String.valueOf(code));
            String data = createJsonData("activate", params);

            Call<ParticipantActivation> call = vas3gAPI.activateByPhone(token, data);
            ParticipantActivation participantActivation;
            try {
                Response<ParticipantActivation> repose = call.execute();
                participantActivation = repose.body();
            } catch (IOException e) {
                participantActivation = new ParticipantActivation();
                participantActivation.setCode(-2);
                participantActivation.setMessage("IO exception occurred");
            }

            return participantActivation;
        }catch (NullPointerException | PackageManager.NameNotFoundException e){
            throw new TokenNotFoundException("Token not found.");
        }

    }

    /**
     * Queued form of activate, with the same two keys and the same proxy method; the outcome goes
     * to participantActivationCallback.
     */
    public static void activateAsync(Context context, Integer code, String deviceId, ParticipantActivationCallback participantActivationCallback) throws TokenNotFoundException{

        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            String token = ai.metaData.getString("token");

            HashMap<String, String> params = new HashMap<>();
            params.put("deviceId", deviceId);
            params.put("code", String.valueOf(code));
            String data = createJsonData("activate", params);

            Call<ParticipantActivation> call = vas3gAPI.activateByPhone(token, data);
            call.enqueue(participantActivationCallback);
        }catch (NullPointerException | PackageManager.NameNotFoundException e){
            throw new TokenNotFoundException("Token not found.");
        }

    }

    /**
     * Blocking request with action "activateByPhone". The third argument is sent under the
     * "deviceId" key and the second under "phoneNumber".
     */
    public static ParticipantActivation activateByPhone(Context context, String phoneNumber, String purchaseId) throws TokenNotFoundException{

        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            String token = ai.metaData.getString("token");

            HashMap<String, String> params = new HashMap<>();
            params.put("deviceId", purchaseId);
            params.put("phoneNumber", phoneNumber);
            // With two keys the order inside "data" follows HashMap iteration and is not fixed.
            // For example, {"deviceId":"d","phoneNumber":"p"} may also appear with the keys
            // reversed.
            String data = createJsonData("activateByPhone", params);

            Call<ParticipantActivation> call = vas3gAPI.activateByPhone(token, data);
            ParticipantActivation participantActivation;
            try {
                Response<ParticipantActivation> repose = call.execute();
                participantActivation = repose.body();
            } catch (IOException e) {
                participantActivation = new ParticipantActivation();
                participantActivation.setCode(-2);
                participantActivation.setMessage("IO exception occurred");
            }

            return participantActivation;
        }catch (NullPointerException | PackageManager.NameNotFoundException e){
            throw new TokenNotFoundException("Token not found.");
        }

    }

    /**
     * Queued form of activateByPhone; here the third argument is named deviceId and is sent under
     * the same "deviceId" key.
     */
    public static void activateByPhoneAsync(Context context, String phoneNumber, String deviceId, ParticipantActivationCallback participantActivationCallback) throws TokenNotFoundException{

        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            String token = ai.metaData.getString("token");

            HashMap<String, String> params = new HashMap<>();
            params.put("deviceId", deviceId);
            params.put("phoneNumber", phoneNumber);
            String data = createJsonData("activateByPhone", params);

            Call<ParticipantActivation> call = vas3gAPI.activateByPhone(token, data);
            call.enqueue(participantActivationCallback);
        }catch (NullPointerException | PackageManager.NameNotFoundException e){
            throw new TokenNotFoundException("Token not found.");
        }

    }

    /**
     * Blocking request with action "getMessage" and data {"messageCode": messageCode}, returning a
     * Result.
     */
    public static Result getMessage(Context context, String messageCode) throws TokenNotFoundException{

        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            String token = ai.metaData.getString("token");

            HashMap<String, String> params = new HashMap<>();
            params.put("messageCode", messageCode);
            String data = createJsonData("getMessage", params);

            Call<Result> call = vas3gAPI.getMessage(token, data);
            Result result;
            try {
                Response<Result> repose = call.execute();
                result = repose.body();
            } catch (IOException e) {
                result = new Result();
                result.setCode(-2);
                result.setMessage("IO exception occurred");
            }

            return result;
        }catch (NullPointerException | PackageManager.NameNotFoundException e){
            throw new TokenNotFoundException("Token not found.");
        }

    }

    /**
     * Queued form of getMessage; resultCallback receives the parsed Result or the failure.
     */
    public static void getMessageAsync(Context context, String messageCode, ResultCallback resultCallback) throws TokenNotFoundException{

        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            String token = ai.metaData.getString("token");

            HashMap<String, String> params = new HashMap<>();
            params.put("messageCode", messageCode);
            String data = createJsonData("getMessage", params);

            Call<Result> call = vas3gAPI.getMessage(token, data);
            call.enqueue(resultCallback);
        }catch (NullPointerException | PackageManager.NameNotFoundException e){
            throw new TokenNotFoundException("Token not found.");
        }

    }

    /**
     * Blocking request with action "getBanner". The method takes no input, so the data object
     * carries the fixed pair {"params":"params"}.
     */
    public static Result getBanner(Context context) throws TokenNotFoundException{
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            String token = ai.metaData.getString("token");

            HashMap<String, String> params = new HashMap<>();
            params.put("params", "params");
            String data = createJsonData("getBanner", params);

            Call<Result> call = vas3gAPI.getBanner(token, data);
            Result result;
            try {
                Response<Result> repose = call.execute();
                result = repose.body();
            } catch (IOException e) {
                result = new Result();
                result.setCode(-2);
                result.setMessage("IO exception occurred");
            }

            return result;
        }catch (NullPointerException | PackageManager.NameNotFoundException e){
            throw new TokenNotFoundException("Token not found.");
        }

    }

    /**
     * Queued form of getBanner, sending the same fixed placeholder pair.
     */
    public static void getBannerAsync(Context context, ResultCallback resultCallback) throws TokenNotFoundException{

        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            String token = ai.metaData.getString("token");

            HashMap<String, String> params = new HashMap<>();
            params.put("params", "params");
            String data = createJsonData("getBanner", params);

            Call<Result> call = vas3gAPI.getBanner(token, data);
            call.enqueue(resultCallback);
        }catch (NullPointerException | PackageManager.NameNotFoundException e){
            throw new TokenNotFoundException("Token not found.");
        }

    }

    /**
     * Blocking request with action "unSubscribe". The number goes under the key "phone", not the
     * "phoneNumber" key used by checkInvite, claimReward and the invitation and OTP methods.
     */
    public static Vas3gService unSubscribe(Context context, String phone) throws TokenNotFoundException{

        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            String token = ai.metaData.getString("token");

            HashMap<String, String> params = new HashMap<>();
            params.put("phone", phone);
            String data = createJsonData("unSubscribe", params);

            Call<Vas3gService> call = vas3gAPI.unSubscribe(token, data);
            Vas3gService vas3gService;
            try {
                Response<Vas3gService> repose = call.execute();
                vas3gService = repose.body();
            } catch (IOException e) {
                vas3gService = new Vas3gService();
                vas3gService.setCode(-2);
                vas3gService.setMessage("IO exception occurred");
            }

            return vas3gService;
        }catch (NullPointerException | PackageManager.NameNotFoundException e){
            throw new TokenNotFoundException("Token not found.");
        }

    }

    /**
     * Queued form of unSubscribe, with the same "phone" key.
     */
    public static void unSubscribeAsync(Context context, String phone, Vas3gServiceCallback vas3gServiceCallback) throws TokenNotFoundException{

        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            String token = ai.metaData.getString("token");

            HashMap<String, String> params = new HashMap<>();
            params.put("phone", phone);
            String data = createJsonData("unSubscribe", params);

            Call<Vas3gService> call = vas3gAPI.unSubscribe(token, data);
            call.enqueue(vas3gServiceCallback);
        }catch (NullPointerException | PackageManager.NameNotFoundException e){
            throw new TokenNotFoundException("Token not found.");
        }

    }

    /**
     * Blocking request with action "checkInvite" and data {"phoneNumber": phoneNumber}, returning
     * a CheckInvite with the usual null and -2 outcomes.
     */
    public static CheckInvite checkInvite(Context context, String phoneNumber) throws TokenNotFoundException{

        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            String token = ai.metaData.getString("token");

            HashMap<String, String> params = new HashMap<>();
            params.put("phoneNumber", phoneNumber);
            String data = createJsonData("checkInvite", params);

            Call<CheckInvite> call = vas3gAPI.checkInvite(token, data);
            CheckInvite checkInvite;
            try {
                Response<CheckInvite> repose = call.execute();
                checkInvite = repose.body();
            } catch (IOException e) {
                checkInvite = new CheckInvite();
                checkInvite.setCode(-2);
                checkInvite.setMessage("IO exception occurred");
            }

            return checkInvite;
        }catch (NullPointerException | PackageManager.NameNotFoundException e){
            throw new TokenNotFoundException("Token not found.");
        }

    }

    /**
     * Queued form of checkInvite; checkInviteCallback receives every network outcome.
     */
    public static void checkInviteAsync(Context context, String phoneNumber, CheckInviteCallback checkInviteCallback) throws TokenNotFoundException{

        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            String token = ai.metaData.getString("token");

            HashMap<String, String> params = new HashMap<>();
            params.put("phoneNumber", phoneNumber);
            String data = createJsonData("checkInvite", params);

            Call<CheckInvite> call = vas3gAPI.checkInvite(token, data);
            call.enqueue(checkInviteCallback);
        }catch (NullPointerException | PackageManager.NameNotFoundException e){
            throw new TokenNotFoundException("Token not found.");
        }

    }

    /**
     * Blocking fetch with action "getRewardList" and the placeholder pair {"params":"params"}.
     * After parsing, it edits the returned list in place, taking out one entry whose text is
     * "EXTRA". A null body returns null at once, and an IOException yields a RewardList with code
     * -2 and no filtering.
     */
    public static RewardList getRewardList(Context context) throws TokenNotFoundException{

        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            String token = ai.metaData.getString("token");

            HashMap<String, String> params = new HashMap<>();
            params.put("params", "params");
            String data = createJsonData("getRewardList", params);

            Call<RewardList> call = vas3gAPI.getRewardList(token, data);
            RewardList rewardList;
            try {
                Response<RewardList> repose = call.execute();
                rewardList = repose.body();
                // A null body has no list to filter, so it is returned as null immediately instead
                // of reaching getRewardDTOList.
                if (rewardList == null)
                    return null;

                // -1 means no match was found. After the loop it holds the index found for the
                // last entry whose text matched.
                int extraItemIndex = -1;

                rewardList.getRewardDTOList();
                List<Reward> rewardDTOList = rewardList.getRewardDTOList();
                // Remove the reward whose text is "EXTRA" from the returned list
                if (rewardDTOList != null){
                    // The removal waits until after this loop, because removing from the list
                    // during a for-each would throw ConcurrentModificationException. A Reward with
                    // null text throws NullPointerException at the equals call, and the outer
                    // catch reports that as TokenNotFoundException.
                    for (Reward rewardDTO : rewardDTOList){
                        if (rewardDTO.getText().equals("EXTRA")){
                            // indexOf searches from the start using equals, and each match
                            // overwrites the stored index, so only one index survives. For
                            // example, texts [A, EXTRA, B, EXTRA] still hold one EXTRA after the
                            // removal.
                            extraItemIndex = rewardDTOList.indexOf(rewardDTO);
                        }
                    }
                    if (extraItemIndex != -1){
                        // extraItemIndex is an int, so the remove(int index) overload runs and
                        // deletes by position rather than by object equality.
                        rewardDTOList.remove(extraItemIndex);
                    }
                }

            } catch (IOException e) {
                rewardList = new RewardList();
                rewardList.setCode(-2);
                rewardList.setMessage("IO exception occurred");
            }

            return rewardList;
        }catch (NullPointerException | PackageManager.NameNotFoundException e){
            throw new TokenNotFoundException("Token not found.");
        }

    }

    /**
     * Queued form of getRewardList. The callback receives the body exactly as parsed, and no
     * entries are removed on this path.
     */
    public static void getRewardListAsync(Context context, RewardListCallback rewardListCallback) throws TokenNotFoundException{

        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            String token = ai.metaData.getString("token");

            HashMap<String, String> params = new HashMap<>();
            params.put("params", "params");
            String data = createJsonData("getRewardList", params);

            Call<RewardList> call = vas3gAPI.getRewardList(token, data);
            call.enqueue(rewardListCallback);
        }catch (NullPointerException | PackageManager.NameNotFoundException e){
            throw new TokenNotFoundException("Token not found.");
        }

    }

    /**
     * Blocking request with action "claimReward" and two keys, phoneNumber and rewardCode,
     * returning a Result.
     */
    public static Result claimReward(Context context, String phoneNumber, String rewardCode) throws TokenNotFoundException {

        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            String token = ai.metaData.getString("token");

            HashMap<String, String> params = new HashMap<>();
            params.put("phoneNumber", phoneNumber);
            params.put("rewardCode", rewardCode);
            String data = createJsonData("claimReward", params);

            Call<Result> call = vas3gAPI.claimReward(token, data);
            Result result;
            try {
                Response<Result> repose = call.execute();
                result = repose.body();
            } catch (IOException e) {
                // The substitute is a RewardList, which compiles because RewardList is a Result
                // subtype. Callers reach it through the Result type with code -2.
                result = new RewardList();
                result.setCode(-2);
                result.setMessage("IO exception occurred");
            }

            return result;
        }catch (NullPointerException | PackageManager.NameNotFoundException e){
            throw new TokenNotFoundException("Token not found.");
        }

    }

    /**
     * Queued form of claimReward, with the same two keys.
     */
    public static void claimRewardAsync(Context context, String phoneNumber, String rewardCode, ResultCallback resultCallback) throws TokenNotFoundException{

        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            String token = ai.metaData.getString("token");

            HashMap<String, String> params = new HashMap<>();
            params.put("phoneNumber", phoneNumber);
            params.put("rewardCode", rewardCode);
            String data = createJsonData("claimReward", params);

            Call<Result> call = vas3gAPI.claimReward(token, data);
            call.enqueue(resultCallback);
        }catch (NullPointerException | PackageManager.NameNotFoundException e){
            throw new TokenNotFoundException("Token not found.");
        }

    }

    /**
     * Blocking request with action "get-invitation-code" carrying phoneNumber, deviceId and
     * invitationCode. Hyphenated action names are placed into the envelope verbatim, just like the
     * camel-case ones.
     */
    public static Result getInvitationCode(Context context, String phoneNumber, String deviceId, String invitationCode) throws TokenNotFoundException{

        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            String token = ai.metaData.getString("token");

            HashMap<String, String> params = new HashMap<>();
            params.put("phoneNumber", phoneNumber);
            params.put("deviceId", deviceId);
            params.put("invitationCode", invitationCode);
            String data = createJsonData("get-invitation-code", params);

            Call<Result> call = vas3gAPI.getInvitationCode(token, data);
            Result result;
            try {
                Response<Result> repose = call.execute();
                result = repose.body();
            } catch (IOException e) {
                // The IOException substitute is again a RewardList used as a Result, with code -2.
                result = new RewardList();
                result.setCode(-2);
                result.setMessage("IO exception occurred");
            }

            return result;
        }catch (NullPointerException | PackageManager.NameNotFoundException e){
            throw new TokenNotFoundException("Token not found.");
        }

    }

    /**
     * Queued form of getInvitationCode, with the same three keys; resultCallback receives the
     * outcome.
     */
    public static void getInvitationCodeAsync(Context context, String phoneNumber, String deviceId, String invitationCode, ResultCallback resultCallback) throws TokenNotFoundException{

        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            String token = ai.metaData.getString("token");

            HashMap<String, String> params = new HashMap<>();
            params.put("phoneNumber", phoneNumber);
            params.put("deviceId", deviceId);
            params.put("invitationCode", invitationCode);
            String data = createJsonData("get-invitation-code", params);

            Call<Result> call = vas3gAPI.getInvitationCode(token, data);
            call.enqueue(resultCallback);
        }catch (NullPointerException | PackageManager.NameNotFoundException e){
            throw new TokenNotFoundException("Token not found.");
        }

    }

    /**
     * Blocking request with action "get-invitation-link" and only a phoneNumber key. It is sent
     * through the same proxy method, vas3gAPI.getInvitationCode, as getInvitationCode.
     */
    public static Result getInvitationLink(Context context, String phoneNumber) throws TokenNotFoundException{

        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            String token = ai.metaData.getString("token");

            HashMap<String, String> params = new HashMap<>();
            params.put("phoneNumber", phoneNumber);
            String data = createJsonData("get-invitation-link", params);

            Call<Result> call = vas3gAPI.getInvitationCode(token, data);
            Result result;
            try {
                Response<Result> repose = call.execute();
                result = repose.body();
            } catch (IOException e) {
                result = new RewardList();
                result.setCode(-2);
                result.setMessage("IO exception occurred");
            }

            return result;
        }catch (NullPointerException | PackageManager.NameNotFoundException e){
            throw new TokenNotFoundException("Token not found.");
        }


    }

    /**
     * Queued form of getInvitationLink, using the same action and the same proxy method.
     */
    public static void getInvitationLinkAsync(Context context, String phoneNumber, ResultCallback resultCallback) throws TokenNotFoundException{

        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            String token = ai.metaData.getString("token");

            HashMap<String, String> params = new HashMap<>();
            params.put("phoneNumber", phoneNumber);
            String data = createJsonData("get-invitation-link", params);

            Call<Result> call = vas3gAPI.getInvitationCode(token, data);
            call.enqueue(resultCallback);
        }catch (NullPointerException | PackageManager.NameNotFoundException e){
            throw new TokenNotFoundException("Token not found.");
        }

    }

    /**
     * Blocking request with action "get-otp-code" carrying phoneNumber, deviceId and oneSignalId,
     * returning a Result.
     */
    public static Result getOTPCode(Context context, String phoneNumber, String deviceId, String oneSignalId) throws TokenNotFoundException{

        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            String token = ai.metaData.getString("token");

            HashMap<String, String> params = new HashMap<>();
            params.put("phoneNumber", phoneNumber);
            params.put("deviceId", deviceId);
            params.put("oneSignalId", oneSignalId);
            String data = createJsonData("get-otp-code", params);

            Call<Result> call = vas3gAPI.getOTPCode(token, data);
            Result result;
            try {
                Response<Result> repose = call.execute();
                result = repose.body();
            } catch (IOException e) {
                // The IOException substitute is a RewardList used as a Result, with code -2, as in
                // the other invitation and OTP methods.
                result = new RewardList();
                result.setCode(-2);
                result.setMessage("IO exception occurred");
            }

            return result;
        }catch (NullPointerException | PackageManager.NameNotFoundException e){
            throw new TokenNotFoundException("Token not found.");
        }

    }

    /**
     * Queued form of getOTPCode, with the same three keys.
     */
    public static void getOTPCodeAsync(Context context, String phoneNumber, String deviceId, String oneSignalId, ResultCallback resultCallback) throws TokenNotFoundException{

        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            String token = ai.metaData.getString("token");

            HashMap<String, String> params = new HashMap<>();
            params.put("phoneNumber", phoneNumber);
            params.put("deviceId", deviceId);
            params.put("oneSignalId", oneSignalId);
            String data = createJsonData("get-otp-code", params);

            Call<Result> call = vas3gAPI.getOTPCode(token, data);
            call.enqueue(resultCallback);
        }catch (NullPointerException | PackageManager.NameNotFoundException e){
            throw new TokenNotFoundException("Token not found.");
        }

    }

    /**
     * Blocking request with action "confirm-otp" carrying five keys: phoneIdentifier, deviceId,
     * otp, requestId and event. All of them travel inside the encrypted envelope.
     */
    public static Result confirmOTP(Context context, String phoneIdentifier, String deviceId, String otp, String requestId, String event) throws TokenNotFoundException{

        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            String token = ai.metaData.getString("token");

            HashMap<String, String> params = new HashMap<>();
            params.put("phoneIdentifier", phoneIdentifier);
            params.put("deviceId", deviceId);
            params.put("otp", otp);
            params.put("requestId", requestId);
            params.put("event", event);
            // With five entries the key order inside "data" again follows HashMap iteration and
            // can differ from the order of the put calls.
            String data = createJsonData("confirm-otp", params);

            Call<Result> call = vas3gAPI.confirmOTP(token, data);
            Result result;
            try {
                Response<Result> repose = call.execute();
                result = repose.body();
            } catch (IOException e) {
                result = new RewardList();
                result.setCode(-2);
                result.setMessage("IO exception occurred");
            }

            return result;
        }catch (NullPointerException | PackageManager.NameNotFoundException e){
            throw new TokenNotFoundException("Token not found.");
        }

    }

    /**
     * Queued form of confirmOTP, with the same five keys.
     */
    public static void confirmOTPAsync(Context context, String phoneIdentifier, String deviceId, String otp, String requestId, String event, ResultCallback resultCallback) throws TokenNotFoundException{

        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            String token = ai.metaData.getString("token");

            HashMap<String, String> params = new HashMap<>();
            params.put("phoneIdentifier", phoneIdentifier);
            params.put("deviceId", deviceId);
            params.put("otp", otp);
            params.put("requestId", requestId);
            params.put("event", event);
            String data = createJsonData("confirm-otp", params);

            Call<Result> call = vas3gAPI.confirmOTP(token, data);
            call.enqueue(resultCallback);
        }catch (NullPointerException | PackageManager.NameNotFoundException e){
            throw new TokenNotFoundException("Token not found.");
        }

    }

    /**
     * Blocking request with action "getPhone". Its data object is the fixed pair {"d1":"d1"}, and
     * it prints stack traces for both the IOException and the manifest failure before handling
     * them.
     */
    public static Result getPhone(Context context) throws TokenNotFoundException{
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            String token = ai.metaData.getString("token");

            HashMap<String, String> params = new HashMap<>();
            params.put("d1", "d1");
            String data = createJsonData("getPhone", params);

            // Only the encrypted payload is logged, at error level.
            Log.e(TAG, "getPhone: data<" + data + ">");
            Call<Result> call = vas3gAPI.getPhone(token, data);
            Result result;
            try {
                Response<Result> repose = call.execute();
                result = repose.body();
            } catch (IOException e) {
                e.printStackTrace();
                result = new Result();
                result.setCode(-2);
                result.setMessage("IO exception occurred");
            }

            return result;
        }catch (NullPointerException | PackageManager.NameNotFoundException e){
            e.printStackTrace();
            throw new TokenNotFoundException("Token not found.");
        }

    }

    /**
     * Queued form of getPhone. An empty map is sent here, so the text encrypted is
     * {"action":"getPhone", "data":{}}.
     */
    public static void getPhoneAsync(Context context, ResultCallback resultCallback) throws TokenNotFoundException{

        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            String token = ai.metaData.getString("token");
            token = ai.metaData.getString("token");

            HashMap<String, String> params = new HashMap<>();
            String data = createJsonData("getPhone", params);

            Call<Result> call = vas3gAPI.getPhone(token, data);
            call.enqueue(resultCallback);
        }catch (NullPointerException | PackageManager.NameNotFoundException e){
            throw new TokenNotFoundException("Token not found.");
        }

    }

    /**
     * Blocking activation that passes phoneNumber and deviceId straight to
     * vas3gAPI.activateByHeader alongside the token. It skips createJsonData, so these values are
     * not wrapped in the encrypted envelope, and the return and -2 handling match the other
     * methods.
     */
    public static ParticipantActivation activateByHeader(Context context, String phoneNumber, String deviceId) throws TokenNotFoundException{

        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            String token = ai.metaData.getString("token");

            Call<ParticipantActivation> call = vas3gAPI.activateByHeader(token, phoneNumber, deviceId);
            ParticipantActivation result;
            try {
                Response<ParticipantActivation> repose = call.execute();
                result = repose.body();
            } catch (IOException e) {
                result = new ParticipantActivation();
                result.setCode(-2);
                result.setMessage("IO exception occurred");
            }

            return result;
        }catch (NullPointerException | PackageManager.NameNotFoundException e){
            throw new TokenNotFoundException("Token not found.");
        }

    }

    /**
     * Queued form of activateByHeader, passing the same raw arguments; the outcome goes to the
     * ParticipantActivationCallback.
     */
    public static void activateByHeaderAsync(Context context, String phoneNumber, String deviceId, ParticipantActivationCallback resultCallback) throws TokenNotFoundException{

        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            String token = ai.metaData.getString("token");

            Call<ParticipantActivation> call = vas3gAPI.activateByHeader(token, phoneNumber, deviceId);
            call.enqueue(resultCallback);
        }catch (NullPointerException | PackageManager.NameNotFoundException e){
            throw new TokenNotFoundException("Token not found.");
        }

    }

    /**
     * Blocking activation that passes code and deviceId directly to vas3gAPI.activateByOTP with no
     * envelope. Here code is a String, unlike the Integer code taken by activate.
     */
    public static ParticipantActivation activateByOTP(Context context,String code, String deviceId) throws TokenNotFoundException{

        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            String token = ai.metaData.getString("token");

            Call<ParticipantActivation> call = vas3gAPI.activateByOTP(token, code, deviceId);
            ParticipantActivation result;
            try {
                Response<ParticipantActivation> repose = call.execute();
                result = repose.body();
            } catch (IOException e) {
                result = new ParticipantActivation();
                result.setCode(-2);
                result.setMessage("IO exception occurred");
            }

            return result;
        }catch (NullPointerException | PackageManager.NameNotFoundException e){
            throw new TokenNotFoundException("Token not found.");
        }

    }

    /**
     * Queued form of activateByOTP, with the same direct arguments and no encryption step.
     */
    public static void activateByOTPAsync(Context context,String code, String deviceId, ParticipantActivationCallback resultCallback) throws TokenNotFoundException{

        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            String token = ai.metaData.getString("token");

            Call<ParticipantActivation> call = vas3gAPI.activateByOTP(token, code, deviceId);
            call.enqueue(resultCallback);
        }catch (NullPointerException | PackageManager.NameNotFoundException e){
            throw new TokenNotFoundException("Token not found.");
        }

    }

    // Builds {"action": ..., "data": ...} and encrypts it; returns null if encryption fails
    private static String createJsonData (String action, HashMap<String, String> params) {

        // Starts as null, so any failure before the assignment below leaves the method returning
        // null.
        String encryptedData = null;
        try {

            // A fresh default Gson for each payload; its settings match the shared static gson
            // field.
            Gson gson = new Gson();
            // The action string is concatenated without escaping, while Gson escapes the map
            // values. This works because every caller passes a literal action with no quotes or
            // backslashes. For example, "checkInvite" with {phoneNumber:"x1"} gives
            // {"action":"checkInvite", "data":{"phoneNumber":"x1"}}.
            String data = "{\"action\":\"" + action + "\", \"data\":" + gson.toJson(params) + "}";

            // A new CryptoUtil is constructed for each payload from the value returned by
            // A.xbsz2().
            CryptoUtil cryptoUtil = new CryptoUtil(A.xbsz2());


            // Any exception from serialization or encryption is swallowed by the empty catch. The
            // callers then hand the resulting null to vas3gAPI without a check.
            encryptedData = cryptoUtil.encrypt(data);

        } catch (Exception e) {
        }

        return encryptedData;
    }

}
