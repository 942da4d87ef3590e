/*
 * Starts network requests against three ApiService instances taken from HttpCenter and hands each
 * result to the subscriber that an HttpCallbackWrapper creates. Most methods build an RxJava
 * Observable, add a map step, then pass it through callbackTransformer so the work runs on the io
 * scheduler and the result arrives on the main thread. Most map steps return their input
 * unchanged. Some also store credentials or settings before the callback sees the result. Cached
 * loads build a string key and a DataSource and go through subscribeCached and CacheManager. The
 * token, secret and uid live in static fields that every instance shares; they are loaded lazily
 * from SPUtils preferences, written back by the setters, and replaced by fixed constants in test
 * mode.
 */
package com.valtetor.dm78.api;

import android.Manifest;
import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.valtetor.dm78.bean.AdverEntity;
import com.valtetor.dm78.bean.AssembleDetailEntity;
import com.valtetor.dm78.bean.AtUserModel;
import com.valtetor.dm78.bean.BindReplacePhoneNumBean;
import com.valtetor.dm78.bean.ClassifyInfoSelectBean;
import com.valtetor.dm78.bean.CollectBean;
import com.valtetor.dm78.bean.CommitCommentBean;
import com.valtetor.dm78.bean.CommunityModel;
import com.valtetor.dm78.bean.ExerciseEntity;
import com.valtetor.dm78.bean.ForumPostListModel;
import com.valtetor.dm78.bean.Heart;
import com.valtetor.dm78.bean.ImageTextLikeResponseBean;
import com.valtetor.dm78.bean.ImageTextMixBeanWrapper;
import com.valtetor.dm78.bean.ImageTextModel;
import com.valtetor.dm78.bean.InfoDetailEntity2;
import com.valtetor.dm78.bean.InfoEntityNew;
import com.valtetor.dm78.bean.LikeResponseBean;
import com.valtetor.dm78.bean.LoginAuthResponseBean;
import com.valtetor.dm78.bean.LoginModel;
import com.valtetor.dm78.bean.MessageFriendModel;
import com.valtetor.dm78.bean.MessageModel;
import com.valtetor.dm78.bean.NewsEntity2;
import com.valtetor.dm78.bean.NotProguard;
import com.valtetor.dm78.bean.NoteReviewEntity2;
import com.valtetor.dm78.bean.PageEntity;
import com.valtetor.dm78.bean.PhoneLoginBean;
import com.valtetor.dm78.bean.RecommendEntity3;
import com.valtetor.dm78.bean.RegisterOrBindMsgBean;
import com.valtetor.dm78.bean.ResultResponse;
import com.valtetor.dm78.bean.SearchAllResponseNewEntity;
import com.valtetor.dm78.bean.SearchCtEntity;
import com.valtetor.dm78.bean.SearchPostEntity;
import com.valtetor.dm78.bean.StoreUserInfoResponse;
import com.valtetor.dm78.bean.TypeInfo;
import com.valtetor.dm78.bean.UploadPic;
import com.valtetor.dm78.bean.UserGameEntity;
import com.valtetor.dm78.bean.UserHotCommentEntity;
import com.valtetor.dm78.bean.UserInfo;
import com.valtetor.dm78.bean.UserRelationModel;
import com.valtetor.dm78.bean.UserTopicListModel;
import com.valtetor.dm78.bean.VertifyCodeBean;
import com.valtetor.dm78.bean.base.BaseBeanList;
import com.valtetor.dm78.bean.domain.GachaStoreDomainState;
import com.valtetor.dm78.bean.settting.SettingModel;
import com.valtetor.dm78.bean.upload.UploadAvatarNewResponse;
import com.valtetor.dm78.data.SessionCache;
import com.valtetor.dm78.data.cache.CacheEntry;
import com.valtetor.dm78.data.cache.CacheManager;
import com.valtetor.dm78.data.cache.DataSource;
import com.valtetor.dm78.ui.base.BeanCacheHelper;
import com.valtetor.dm78.ui.community.ImageTextCacheHolder;
import com.valtetor.dm78.utils.Constants;
import com.valtetor.dm78.utils.DmSpUtils;
import com.valtetor.dm78.utils.JudgeUtils;
import com.valtetor.dm78.utils.PermissionCenter;
import com.valtetor.dm78.utils.PhoneUtils;
import com.valtetor.dm78.utils.SPUtils;
import com.valtetor.dm78.utils.TLog;
import com.valtetor.dm78.utils.ToastUtil;
import com.valtetor.dm78.utils.XGUtils;
import com.valtetor.dm78.utils.constant.PermissionCode;
import com.yanzhenjie.permission.PermissionListener;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

@NotProguard
public class ApiRepository {
  private String tag = this.getClass().getSimpleName();
  /**
   * Static, so every ApiRepository instance and the static getters share one value. While it is
   * empty, getToken reads the stored preference again on each call.
   */
  private static String token="";
  private static String secret="";
  /**
   * -1 means not yet loaded: getUid reads the stored UID whenever it sees -1. setUid(-1) takes the
   * logout branch.
   */
  private static int uid = -1;
  /**
   * Preferences store that keeps the credentials across launches. It is fetched once, when the
   * class loads. Of the setters, only setToken checks it for null before writing.
   */
  protected static SPUtils sp = DmSpUtils.getSp();

  public ApiRepository() {

  }

  /**
   * Fetched once when the class loads, so every instance and every call shares the same service
   * objects. The forum service and the secondary service serve different sets of endpoints in the
   * methods below.
   */
  private static ApiService forumApi = HttpCenter.getApi();
  private static ApiService acgApi = HttpCenter.getSecondaryApi();
  private static ApiService infoService = HttpCenter.getTertiaryApi();

  /**
   * Pass-through mappers.
   */
  private static AdverEntity identity(AdverEntity adverEntity) {
    return adverEntity;
  }

  private static AtUserModel identity(AtUserModel atUserModel) {
    return atUserModel;
  }

  private static CommitCommentBean identity(CommitCommentBean commitCommentBean) {
    return commitCommentBean;
  }

  private static ForumPostListModel identity(ForumPostListModel forumPostListModel) {
    return forumPostListModel;
  }

  private static Heart identity(Heart heart) {
    return heart;
  }

  private static LikeResponseBean identity(LikeResponseBean likeResponseBean) {
    return likeResponseBean;
  }

  private static MessageFriendModel identity(MessageFriendModel messageFriendModel) {
    return messageFriendModel;
  }

  private static MessageModel identity(MessageModel messageModel) {
    return messageModel;
  }

  private static ResultResponse identity(ResultResponse resultResponse) {
    return resultResponse;
  }

  private static SearchAllResponseNewEntity identity(SearchAllResponseNewEntity searchAllResponseNewEntity) {
    return searchAllResponseNewEntity;
  }

  private static SearchCtEntity identity(SearchCtEntity searchCtEntity) {
    return searchCtEntity;
  }

  private static SearchPostEntity identity(SearchPostEntity searchPostEntity) {
    return searchPostEntity;
  }

  private static StoreUserInfoResponse identity(StoreUserInfoResponse storeUserInfoResponse) {
    return storeUserInfoResponse;
  }

  private static UserRelationModel identity(UserRelationModel userRelationModel) {
    return userRelationModel;
  }

  private static VertifyCodeBean identity(VertifyCodeBean vertifyCodeBean) {
    return vertifyCodeBean;
  }

  private static UploadPic identity(UploadPic uploadPic) {
    return uploadPic;
  }

  /**
   * Wraps a plain string as a RequestBody with the multipart/form-data media type. loadLikeCounts
   * and uploadAvatar use these bodies as values in their part maps, keyed by field name.
   */
  public RequestBody toMultipartBody(String param) {
    return RequestBody.create(MediaType.parse("multipart/form-data"), param);
  }

  /**
   * Moves the work to the scheduler given by Schedulers.io(), delivers on the Android main thread,
   * and then applies the callback's own transformer.
   */
  public <T> Observable.Transformer<T, T> callbackTransformer(final HttpCallbackWrapper<T> callback) {
    return new Observable.Transformer<T, T>() {
      @Override public Observable<T> call(Observable<T> source) {
        // The callback's own transformer is composed after observeOn. Operators it adds therefore
        // run on the main thread, unless they switch schedulers themselves.
        return source.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(callback.getTransformer());
      }
    };
  }

  /**
   * Same scheduling as callbackTransformer, but without a callback transformer. The raw types mean
   * the compiler does not check T here.
   */
  public static<T> Observable.Transformer<T, T> ioToMainTransformer(){
    return new Observable.Transformer() {
      @Override
      public Object call(Object o) {
        return ((Observable)o).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
      }
    };
  }

  /**
   * Appends the current token and secret and the given values to the forum base URL as they are.
   * For example, uid 12 and type "ban" end the URL with "&uid=12&act=ban". The credentials are
   * read at call time, so a URL built before login carries empty or stale ones.
   */
  public String getUserAdminViewUrl(int uid, String type) {
    return ApiService.UrlConfig.getCurrentForumUrl() + "/index.php?r=user/useradminview" + "&accessToken=" + getToken() + "&accessSecret=" + getSecret() + "&uid=" + uid + "&act=" + type;
  }

  /**
   * Builds one part per image, all under the same part name, each named after the file at the path
   * held by getInfor and labelled image/jpeg whatever the real format. An empty list gives an
   * empty list. OkHttp reads the files only when the request body is written.
   */
  public List<MultipartBody.Part> buildImageParts(List<TypeInfo> images, String partName) {
    List<MultipartBody.Part> parts = new ArrayList<>();
    for (int i = 0; i < images.size(); i++) {
      TypeInfo t = images.get(i);
      // The path is not checked here. A missing file shows up only when the request is sent.
      File f = new File(t.getInfor());
      RequestBody rb = RequestBody.create(MediaType.parse("image/jpeg"), f);
      MultipartBody.Part body = MultipartBody.Part.createFormData(partName, f.getName(), rb);
      parts.add(body);
    }
    return parts;
  }

  /**
   * Single-image form of buildImageParts. It returns a one-element list because uploadAttachment
   * takes a list of parts.
   */
  private List<MultipartBody.Part> buildImagePart(TypeInfo image, String partName) {
    List<MultipartBody.Part> parts = new ArrayList<>();
    File f = new File(image.getInfor());
    RequestBody rb = RequestBody.create(MediaType.parse("image/jpeg"), f);
    MultipartBody.Part body = MultipartBody.Part.createFormData(partName, f.getName(), rb);
    parts.add(body);
    return parts;
  }

  /**
   * Unlike the other loads, returns the Subscription so the caller can unsubscribe. The map step
   * runs on the io thread, so the session cache and the phone-bind state are updated before the
   * callback gets the UserInfo.
   */
  public Subscription loadUserInfo(int userId, final HttpCallbackWrapper<UserInfo> callbackWrapper) {
    TLog.e("LoginActivity","getStoreUserInfo");
    return forumApi.getUserInfo(userId, getToken(), getSecret())
        .map(new Func1<UserInfo, UserInfo>() {
          @Override
          public UserInfo call(UserInfo userInfo) {
            // Caches the info only when rs equals TYPE_ONE. It is stored under HttpCenter's uid,
            // not under the userId that was requested, so loading another user's profile still
            // writes to that uid's slot.
            if(userInfo != null && userInfo.getRs() == ApiConstants.TYPE_ONE){
              SessionCache.getInstance().saveUserInfo(userInfo,HttpCenter.getInstance().getUid());
              // parseLong is reached only after judgePhoneNumber accepts the mobile string. Any
              // exception thrown inside map reaches the subscriber's onError instead of the normal
              // result.
              if(!TextUtils.isEmpty(userInfo.getMobile()) && PhoneUtils.judgePhoneNumber(userInfo.getMobile())) {
                JudgeUtils.setBindPhoneNumState(true,Long.parseLong(userInfo.getMobile()));
              }
            }
            return userInfo;
          }
        })
        .compose(callbackTransformer(callbackWrapper))
        .subscribe(callbackWrapper.createSubscriber());
  }

  /**
   * Static, so isLoggedIn and callers without an instance can read it.
   */
  public static String getToken() {
    if (ApiService.UrlConfig.isTestMode()) {
      // In test mode the constant is written into the static field on every call, replacing a
      // token set with setToken.
      token = Constants.TEST_DATA.TOKEN;
      return token;
    }
    // Lazy load. An empty stored value leaves the field empty, so the preference is read again on
    // the next call.
    if (TextUtils.isEmpty(token)) {
      token = sp.getString(Constants.TOKEN, "");
    }
    return token;
  }

  /**
   * Updates memory and preferences together. An empty string is how clearCredentials logs out,
   * which also makes isLoggedIn return false.
   */
  public void setToken(String t) {
    token = t;
    if (sp != null) {
      sp.putString(Constants.TOKEN, token);
    }
  }

  /**
   * Any id other than -1 is passed to XGLogin. -1 instead takes the XGLoginOut branch, which
   * receives the UID stored before this call.
   */
  public void setUid(int id) {
    if (id != -1) {
      XGUtils.Companion.XGLogin(new LoginAuthResponseBean(id));
    } else {
      // The stored UID must be read before the next lines overwrite it with -1. Moving this after
      // the write would pass -1 to XGLoginOut.
      XGUtils.Companion.XGLoginOut(new LoginAuthResponseBean(sp.getInt(Constants.UID)));
    }
    // The static field and the preference are updated together. Later getUid calls then return
    // this id without reading the preference.
    uid = id;
    sp.putInt(Constants.UID, uid);
  }

  /**
   * Sends the current token and secret with the ids and paging values in the order the service
   * method takes them. The isShowLoading parameter does not reach the request.
   */
  public void loadPostList(int topicId, int authorId, int boardId, int page, int pageSize, boolean isShowLoading, final HttpCallbackWrapper<ForumPostListModel> callbackWrapper) {
    Observable<ForumPostListModel> observable = forumApi.getPostList(getToken(), getSecret(),
        topicId,
        authorId,
        boardId,
        page,
        pageSize)
        .map(forumPostListModel -> identity(forumPostListModel))
        ;

    observable
        .compose(callbackTransformer(callbackWrapper))
        .subscribe(callbackWrapper.createSubscriber());
  }

  /**
   * Test mode returns the constant without touching the static field, unlike getToken. Otherwise
   * the stored UID is read only while the field is -1.
   */
  public int getUid() {
    if (ApiService.UrlConfig.isTestMode()) {
      return Constants.TEST_DATA.UID;
    }
    // If the stored value is itself -1, this branch runs again on every call.
    if (uid == -1) {
      uid = sp.getInt(Constants.UID);
    }
    return uid;
  }

  /**
   * Decided by the token alone. The secret and uid are not checked.
   */
  public static boolean isLoggedIn() {
    return !TextUtils.isEmpty(getToken());
  }

  /**
   * Clears the token and secret in memory and in preferences. The uid is left as it is.
   */
  public void clearCredentials() {
    setToken("");
    setSecret("");
  }

  /**
   * saveLogin runs in the map step on the io thread, so the credentials are already stored when
   * the callback receives the LoginModel.
   */
  public void login(String loginID, String password, int questionId, String answer, String type, final HttpCallbackWrapper<LoginModel> callbackWrapper) {
    Observable<LoginModel> observable = forumApi.login(loginID, password, questionId, answer, type).map(loginModel  -> saveLogin(loginModel));
       observable .compose(callbackTransformer(callbackWrapper))
        .subscribe(callbackWrapper.createSubscriber());
  }

  /**
   * Stores the token, secret and uid in that order from a login response that carries a token. It
   * runs inside the map step, so the credentials are saved before the callback sees the model.
   */
  private LoginModel saveLogin(LoginModel loginModel) {
    // A null model or an empty token skips all three writes. Once a token is present, the secret
    // and uid are stored as received, even if they are empty or -1. A uid of -1 sends setUid down
    // its logout branch.
    if (loginModel != null && !TextUtils.isEmpty(loginModel.getToken())) {
      setToken(loginModel.getToken());
      setSecret(loginModel.getSecret());
      setUid(loginModel.getUid());
    }
    // Runs for every response, including those that stored nothing. In that case it logs the uid
    // kept from before.
    TLog.e("FragmentFind", "uid : " + ApiRepository.this.getUid());
    return loginModel;
  }

  /**
   * Plain fetch. No credentials are sent and nothing is stored.
   */
  public void loadAdverts(final HttpCallbackWrapper<AdverEntity> callback) {
    acgApi.getAdverts()
        .map(adverEntity -> identity(adverEntity))
        .compose(callbackTransformer(callback))
        .subscribe(callback.createSubscriber());
  }

  /**
   * refresh is passed to subscribeCached as its useCache argument. Because cursor and count stay
   * out of the key, later pages are fetched but not saved, and they never replace the first page's
   * entry.
   */
  public void loadInfoDetail(final int type, final int id, final int cursor, final int count, boolean refresh, final HttpCallbackWrapper<InfoDetailEntity2> callback) {
    // The cache key leaves out cursor and count, so every page of one type and id shares a key.
    // Example: type 2, id 15 gives "INFO_DETAIL_2_15". Only the first page (cursor 0) is
    // saved to the cache.
    final String key = "INFO_DETAIL_" + type + "_" + id;
    boolean saveToCache;
    if (cursor == 0) {
      saveToCache = true;
    } else {
      saveToCache = false;
    }
    DataSource dataSource = new DataSource<InfoDetailEntity2>() {
      @Override
      public Observable<InfoDetailEntity2> fetch(String key) {
        // The key argument is ignored. The request is built from the final parameters captured by
        // this anonymous class.
        return acgApi.getSeriesList(type, id, cursor, count);
      }
    };
    // The same class object is later used by Gson to parse the cached or fetched JSON.
    subscribeCached(key, InfoDetailEntity2.class, refresh, saveToCache, dataSource, callback);
  }

  /**
   * isNote changes only the cache key. The same getPosts request is sent either way, with offset,
   * limit, boardId and type.
   */
  public void loadNoteReview(final int offset, final int limit, final int boardId, final int type, boolean refresh, final boolean isNote, final HttpCallbackWrapper<NoteReviewEntity2> callback) {
    // The note key depends only on type, so notes of different offset, limit or boardId share one
    // entry. Example: type 20 gives "NOTE_OR_REVIEW20". The other key includes boardId, for
    // example "NOTE_OR_REVIEW_40_20".
    final String key;
    if (isNote) {
      key = "NOTE_OR_REVIEW" + type;
    } else {
      key = "NOTE_OR_REVIEW_" + boardId + "_" + type;
    }
    DataSource dataSource = new DataSource<NoteReviewEntity2>() {
      @Override
      public Observable<NoteReviewEntity2> fetch(String key) {
        return acgApi.getPosts(offset, limit, boardId, type);
      }
    };
    boolean saveToCache;
    // Responses are saved to the cache only for offset 0, whichever key is used.
    if (offset == 0) {
      saveToCache = true;
    } else {
      saveToCache = false;
    }
    subscribeCached(key, NoteReviewEntity2.class, refresh, saveToCache, dataSource, callback);
  }

  /**
   * The map is a pass-through. The uid is the argument given, not the stored uid, and no
   * credentials are sent.
   */
  public void loadHotComments(int uid, final int offset, final int limit, HttpCallbackWrapper<UserHotCommentEntity> callback) {
    acgApi.getHotComments(uid, offset, limit)
        .map(new Func1<UserHotCommentEntity, UserHotCommentEntity>() {
          @Override
          public UserHotCommentEntity call(UserHotCommentEntity userHotCommentEntity) {
            return userHotCommentEntity;
          }
        })
        .compose(callbackTransformer(callback))
        .subscribe(callback.createSubscriber());
  }

  /**
   * refresh is passed as subscribeCached's useCache argument, as in the other cached loads.
   */
  public void loadExercise(final int offset, final int limit, boolean refresh, final HttpCallbackWrapper<ExerciseEntity> callback) {
    // A single fixed key is used for every offset and limit, and responses are saved to the cache
    // only for offset 0.
    String key = "CACHE_TAG_EXERCISE";
    boolean saveToCache;
    if (offset == 0) {
      saveToCache = true;
    } else {
      saveToCache = false;
    }
    DataSource dataSource = new DataSource<ExerciseEntity>() {
      @Override
      public Observable<ExerciseEntity> fetch(String key) {
        // Offset and limit are captured here. Because of the shared key, a later page's response
        // is delivered but never replaces the cached first page.
        return acgApi.getActiveRecommend(offset, limit);
      }
    };
    subscribeCached(key, ExerciseEntity.class, refresh, saveToCache, dataSource, callback);
  }

  /**
   * The map stores the new credentials on the io thread, before the callback gets the result. A
   * failed or empty response passes through untouched.
   */
  public void register(int step, long mobile, int verifyCode, String username, String password, HttpCallbackWrapper<RegisterOrBindMsgBean> callback) {
    acgApi.register(step, mobile, verifyCode, username, password)
        .map(new Func1<RegisterOrBindMsgBean, RegisterOrBindMsgBean>() {
          @Override
          public RegisterOrBindMsgBean call(RegisterOrBindMsgBean registerOrBindMsgBean) {
            // All three conditions must hold: a non-null bean, non-null data and a code equal to
            // STATUS_OK. Otherwise the stored credentials stay as they were.
            if (registerOrBindMsgBean != null && registerOrBindMsgBean.getData() != null && TextUtils.equals(ApiConstants.STATUS_OK,
                registerOrBindMsgBean.getCode())) {
              String accessSecret = registerOrBindMsgBean.getData().getAccessSecret();
              String accessToken = registerOrBindMsgBean.getData().getAccessToken();
              if (!TextUtils.isEmpty(accessToken)) {
                setToken(accessToken);
              }
              if (!TextUtils.isEmpty(accessSecret)) {
                setSecret(accessSecret);
              }
              // On success the uid is always set, even when the token was empty and was therefore
              // not stored. setUid then takes its login or logout branch depending on whether the
              // uid is -1.
              setUid(registerOrBindMsgBean.getData().getUid());
              TLog.e("FragmentFind", "uid : " + ApiRepository.this.getUid());
            }
            return registerOrBindMsgBean;
          }
        })
        .compose(callbackTransformer(callback))
        .subscribe(callback.createSubscriber());
  }

  /**
   * Same credential-saving rule as register, applied to the phone login response.
   */
  public void loginByPhone(long mobile, String password, HttpCallbackWrapper<PhoneLoginBean> callback) {
    acgApi.loginByPhone(mobile, password)
        .map(new Func1<PhoneLoginBean, PhoneLoginBean>() {
          @Override
          public PhoneLoginBean call(PhoneLoginBean phoneLoginBean) {
            // Each credential is stored only if it is non-empty, so an empty secret in the
            // response keeps the previous one.
            if (phoneLoginBean != null && phoneLoginBean.getData() != null && TextUtils.equals(ApiConstants.STATUS_OK,
                phoneLoginBean.getCode())) {
              String accessSecret = phoneLoginBean.getData().getAccessSecret();
              String accessToken = phoneLoginBean.getData().getAccessToken();
              if (!TextUtils.isEmpty(accessToken)) {
                setToken(accessToken);
              }
              if (!TextUtils.isEmpty(accessSecret)) {
                setSecret(accessSecret);
              }
              setUid(phoneLoginBean.getData().getUid());
              TLog.e("FragmentFind", "uid : " + ApiRepository.this.getUid());
            }
            return phoneLoginBean;
          }
        })
        .compose(callbackTransformer(callback))
        .subscribe(callback.createSubscriber());
  }

  /**
   * Sends the current credentials and delivers the response without a map step. Nothing is stored
   * locally, even when a phone number is bound.
   */
  public void bindPhone(int bindType, long mobile, int verifyCode, int cover, String extra, HttpCallbackWrapper<BindReplacePhoneNumBean> callback) {
    acgApi.bindPhone(getToken(), getSecret(), bindType, mobile, verifyCode, cover, extra)
        .compose(callbackTransformer(callback))
        .subscribe(callback.createSubscriber());
  }

  /**
   * Pass-through map. This request sends no token or secret.
   */
  public void loadUserTopics(int topUid, String type, int page, int pageSize, HttpCallbackWrapper<UserTopicListModel> callbackWrapper) {
    forumApi.getUserTopics(topUid, type, page, pageSize)
        .map(new Func1<UserTopicListModel, UserTopicListModel>() {
          @Override
          public UserTopicListModel call(UserTopicListModel userTopicListModel) {
            return userTopicListModel;
          }
        })
        .compose(callbackTransformer(callbackWrapper))
        .subscribe(callbackWrapper.createSubscriber());
  }

  /**
   * Uses a Retrofit Call with a raw ResponseBody instead of an Observable, so callbackTransformer
   * is not applied. On Android, Retrofit runs enqueue callbacks on the main thread. The id type is
   * fixed to "tid".
   */
  public void favorite(int topicId, String action, final HttpCallbackWrapper<CollectBean> callbackWrapper) {
    Call<ResponseBody> call = forumApi.favorite(getToken(), getSecret(), topicId, "tid", action);
    call.enqueue(new Callback<ResponseBody>() {
      @Override
      public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        try {
          // A null response or body is sent to onError. The body string can be read only once, and
          // an IOException while reading it is sent to onError.
          if (response != null && response.body() != null) {
            // The body string can be consumed only once. It is printed and then parsed from this
            // one copy.
            String string = response.body().string();
            System.out.println("string=" + string);
            // The subscriber is created only after the body has been read. A Gson failure goes to
            // this same subscriber's onError. On success, only onNext is called.
            Subscriber subscriber = callbackWrapper.createSubscriber();
            try {
              Gson gson = new Gson();
              CollectBean collectBean = gson.fromJson(string, CollectBean.class);
              subscriber.onNext(collectBean);
            } catch (Exception e) {
              e.printStackTrace();
              subscriber.onError(e);
            }
          } else {
            // A null response or a null body is reported as an IOException, so the callback always
            // gets either onNext or onError.
            callbackWrapper.createSubscriber().onError(new IOException("Empty response body"));
          }
        } catch (IOException e) {
          e.printStackTrace();
          callbackWrapper.createSubscriber().onError(e);
        }


      }

      @Override
      public void onFailure(Call<ResponseBody> call, Throwable t) {
        System.out.println("Throwable=" + t.getMessage());
        // Network and conversion failures reported by Retrofit go to a freshly created
        // subscriber's onError.
        callbackWrapper.createSubscriber().onError(t);
      }
    });
  }


  /**
   * The map keeps any new token or secret the server returns. Whichever one is absent or empty
   * stays as it was.
   */
  public void updateUserInfo(int gender, String avatar, String newPassword, String oldPassword, String type, HttpCallbackWrapper<ResultResponse> callback) {
    forumApi.updateUserInfo(gender, avatar, newPassword, oldPassword, type)
        .map(new Func1<ResultResponse, ResultResponse>() {
          @Override
          public ResultResponse call(ResultResponse resultResponse) {

            // The response is read without a null check, unlike the register and phone-login maps.
            String accessSecret = resultResponse.getSecret();
            String accessToken = resultResponse.getToken();
            if (!TextUtils.isEmpty(accessToken)) {
              setToken(accessToken);
            }
            if (!TextUtils.isEmpty(accessSecret)) {
              setSecret(accessSecret);
            }
            return resultResponse;
          }
        })
        .compose(callbackTransformer(callback))
        .subscribe(callback.createSubscriber());
  }

  /**
   * The category type is captured for the request. refresh is passed as subscribeCached's useCache
   * argument.
   */
  public void loadClassify(final int type, boolean refresh, final HttpCallbackWrapper<ClassifyInfoSelectBean> callback) {
    // Example: type 1 gives "INFO_CLASSIFY_1". Responses are always saved to the cache.
    String key = "INFO_CLASSIFY_" + type;
    DataSource<ClassifyInfoSelectBean> dataSource = new DataSource<ClassifyInfoSelectBean>() {
      @Override
      public Observable<ClassifyInfoSelectBean> fetch(String key) {
        return acgApi.getCategories(type);
      }
    };
    // saveToCache is fixed to true, so each category response replaces the entry for its type.
    subscribeCached(key, ClassifyInfoSelectBean.class, refresh, true, dataSource, callback);
  }

  /**
   * Unlike the other list loads, this goes through BeanCacheHelper and an extra
   * ImageTextCacheHolder step rather than subscribeCached.
   */
  public void loadImageTextMix(String sortBy, int isImageList, int topOrder, int boardId, int filterId, int page, boolean isSwipeUp, HttpCallbackWrapper<ImageTextMixBeanWrapper> callback) {
      // The list key is "index" plus the back key, and the extra key for like data is derived from
      // the same back key. page 1 alone allows database reads.
      String backKey = Constants.CACHE_KEY.getPostLikeBackCacheKey(boardId,filterId,sortBy);
      String key = "index" + backKey;
      String extraKey = Constants.CACHE_KEY.getPostLikeCacheKey(backKey);
      boolean allowDb;
      if (page == 1) {
        allowDb = true;
      } else {
        allowDb = false;
      }

    // BeanCacheHelper's companion object is taken directly and holds no per-call state.
    BeanCacheHelper.Companion cacheHelper = BeanCacheHelper.Companion;
    DataSource dataSource = new DataSource<ImageTextModel>() {
       @Override
       public Observable<ImageTextModel> fetch(String key) {
         // The page size is fixed at 20. The forum service is reached through the static field.
         return ApiRepository.forumApi.getImageTextList(sortBy,isImageList,topOrder,boardId,filterId,page,20);
       }
     };
     // isSwipeUp and allowDb are passed both to the cache lookup and to the extra transformer. The
     // extra transformer gets extraKey, so list data and like data are cached under related but
     // separate keys. HttpCenter's callbackTransformer is used here instead of this class's own.
     cacheHelper.getCachedObservable(key, ImageTextModel.class, isSwipeUp, allowDb, dataSource)
         .compose(ImageTextCacheHolder.CacheTransformerFactory.createTransformer(extraKey, isSwipeUp, allowDb))
         .compose(HttpCenter.getInstance().callbackTransformer(callback))
         .subscribe(callback.createSubscriber());
   }

  /**
   * Every field, including the credentials read at call time, is sent as a form-data part built
   * with toMultipartBody.
   */
  public void loadLikeCounts(String tid, final HttpCallbackWrapper<BaseBeanList<ImageTextLikeResponseBean>> callback) {
    HashMap<String, RequestBody> params = new HashMap<>();
    // The tid string is passed as it is. Any combining of several ids is up to the caller.
    params.put("tid", toMultipartBody(tid));
    params.put("accessToken", toMultipartBody(getToken()));
    params.put("accessSecret", toMultipartBody(getSecret()));
    acgApi.getLikeCounts(params)
        .compose(callbackTransformer(callback))
        .subscribe(callback.createSubscriber());
  }

  /**
   * Captures the type for the index request. refresh is passed as subscribeCached's useCache
   * argument.
   */
  public void loadInfo(final int type, boolean refresh, final HttpCallbackWrapper<InfoEntityNew> callback) {
    // Example: type 1 gives "INFO_1". Responses are always saved to the cache.
    String key = "INFO_" + type;
    DataSource<InfoEntityNew> dataSource = new DataSource<InfoEntityNew>() {
      @Override
      public Observable<InfoEntityNew> fetch(String key) {
        return acgApi.getAcgIndex(type);
      }
    };
    subscribeCached(key, InfoEntityNew.class, refresh, true, dataSource, callback);
  }

  // Loads the entry from the cache or the data source and parses its JSON into the given type
  private <E> void subscribeCached(String key, final Class<E> clazz, boolean useCache, boolean saveToCache, DataSource<E> dataSource, HttpCallbackWrapper<E> callback) {
    // Goes through callbackTransformer like the uncached loads. A new Gson is created for each
    // entry.
    CacheManager.getDefaultInstance().load(key, useCache, saveToCache, dataSource)
        .flatMap(new Func1<CacheEntry, Observable<E>>() {
          @Override
          public Observable<E> call(CacheEntry entry) {
            // Gson parses into clazz on the io thread. A JSON syntax error thrown here reaches the
            // callback's onError. Observable.just emits one parsed value per cache entry.
            return Observable.just(new Gson().fromJson(entry.getJson(), clazz));
          }
        })
        .compose(HttpCenter.getInstance().callbackTransformer(callback))
        .subscribe(callback.createSubscriber());
  }

  /**
   * Unlike the other cached loads, the cache is skipped entirely when refresh is false. Each call
   * then goes only to the data source.
   */
  public void loadAssembleDetail(final int innerId, final int seasonId, final int currentPage, final int itemCount, boolean refresh, final HttpCallbackWrapper<AssembleDetailEntity> callback) {
    // Example: innerId 5 and seasonId 2 give "ASSEMBLE_DATA_DETAIL_5_2" for every page.
    final String key = "ASSEMBLE_DATA_DETAIL_" + innerId + "_" + seasonId;
    DataSource dataSource = new DataSource<AssembleDetailEntity>() {
      @Override
      public Observable<AssembleDetailEntity> fetch(String key) {
        return acgApi.getAssembleDetail(innerId, seasonId, currentPage, itemCount);
      }
    };
    // refresh is passed as both useCache and saveToCache, so the cache is used and filled only on
    // refresh. The key leaves out currentPage and itemCount.
    subscribeCached(key, AssembleDetailEntity.class, refresh, refresh, dataSource, callback);
  }

  /**
   * One fixed key, so there is a single cached community list. refresh is passed as useCache and
   * the response is always saved.
   */
  public void loadCommunity(boolean refresh, HttpCallbackWrapper<CommunityModel> callback) {
    String key = "community";
    DataSource<CommunityModel> dataSource = new DataSource<CommunityModel>() {
      @Override
      public Observable<CommunityModel> fetch(String key) {
        // The argument is the fixed literal shown. It does not vary with any parameter.
        return forumApi.getForumList("x");
      }
    };
    subscribeCached(key, CommunityModel.class, refresh, true, dataSource, callback);
  }

  /**
   * Unlike commitComment, it takes no categoryId. With fen equal to 0, the fen value is not sent
   * at all.
   */
  public void commitCommentWithFen(String content, String idType, String images,
                                   String link, int fen, int objectId, int forumId, final HttpCallbackWrapper<CommitCommentBean> callbackWrapper) {
    Observable<CommitCommentBean> observable;
    // A non-zero fen value selects the endpoint that sends fen; the other one leaves it out.
    if (fen != 0) {
      observable = acgApi.addComment(getToken(), getSecret(), content, idType, images, link, fen, objectId,
          forumId).map(new Func1<CommitCommentBean, CommitCommentBean>() {
        @Override
        public CommitCommentBean call(CommitCommentBean commitCommentBean) {
          return identity(commitCommentBean);
        }
      });
    } else {
      observable = acgApi.addCommentWithoutFen(getToken(), getSecret(), content, idType, images, link, objectId,
          forumId).map(new Func1<CommitCommentBean, CommitCommentBean>() {
        @Override
        public CommitCommentBean call(CommitCommentBean commitCommentBean) {
          return identity(commitCommentBean);
        }
      });
    }
    // Both branches yield an Observable of the same type, so one transform and subscribe serves
    // either endpoint.
    observable
        .compose(callbackTransformer(callbackWrapper))
        .subscribe(callbackWrapper.createSubscriber());
  }

  //提交评论
  public void commitComment(String content, String idType, String images,
                            String link, int fen, int objectId, int forumId, int categoryId, final HttpCallbackWrapper<CommitCommentBean> callbackWrapper) {
    // A non-zero fen selects the overload that carries fen; both paths send the stored token
    // and secret.
    Observable<CommitCommentBean> observable;
    // Both endpoints get categoryId along with objectId and forumId.
    if (fen != 0) {
      observable = acgApi.addCommentWithFen(getToken(), getSecret(), content, idType, images,
          link, fen, objectId, forumId, categoryId).map(new Func1<CommitCommentBean, CommitCommentBean>() {
        @Override
        public CommitCommentBean call(CommitCommentBean commitCommentBean) {
          return identity(commitCommentBean);
        }
      });
    } else {
      // With fen equal to 0, the category endpoint is used and fen is not sent.
      observable = acgApi.addCommentWithCategory(getToken(), getSecret(), content, idType, images,
          link, objectId, forumId, categoryId).map(new Func1<CommitCommentBean, CommitCommentBean>() {
        @Override
        public CommitCommentBean call(CommitCommentBean commitCommentBean) {
          return identity(commitCommentBean);

        }
      });
    }
    observable
        .compose(callbackTransformer(callbackWrapper))
        .subscribe(callbackWrapper.createSubscriber());
  }


  /**
   * Bypasses callbackTransformer, like favorite. On Android the result arrives on the main thread
   * through Retrofit's callback.
   */
  public void postTopicAdmin(String json, String action, final HttpCallbackWrapper<ResultResponse> callbackWrapper) {
    // Same manual parsing as favorite. Note the argument order: action comes before json in the
    // service call.
    Call<ResponseBody> call = forumApi.postTopicAdmin(getToken(), getSecret(), action, json);
    call.enqueue(new Callback<ResponseBody>() {
      @Override
      public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        try {
          // A null response or a null body becomes an IOException passed to onError.
          if (response != null && response.body() != null) {
            String string = response.body().string();
            System.out.println("string=" + string);
            Subscriber subscriber = callbackWrapper.createSubscriber();
            try {
              Gson gson = new Gson();
              // The raw body is parsed into ResultResponse. A parse failure reaches the same
              // subscriber's onError.
              ResultResponse result = gson.fromJson(string, ResultResponse.class);
              subscriber.onNext(result);
            } catch (Exception e) {
              e.printStackTrace();
              subscriber.onError(e);
            }
          } else {
            callbackWrapper.createSubscriber().onError(new IOException("Empty response body"));
          }
        } catch (IOException e) {
          e.printStackTrace();
          callbackWrapper.createSubscriber().onError(e);
        }


      }

      @Override
      public void onFailure(Call<ResponseBody> call, Throwable t) {
        System.out.println("Throwable=" + t.getMessage());
        // Transport failures reported by Retrofit reach a newly created subscriber's onError.
        callbackWrapper.createSubscriber().onError(t);
      }
    });
  }

  /**
   * Plain fetch with a pass-through map. No credentials are passed here.
   */
  public void loadAtUsers(HttpCallbackWrapper<AtUserModel> callback) {
    forumApi.getAtUsers()
        .map(atUserModel -> identity(atUserModel))
        .compose(callbackTransformer(callback))
        .subscribe(callback.createSubscriber());
  }

  //获取新闻列表
  public void loadNews(final int categoryId, final int zoneId, final int offset, final int limit, boolean refresh, final boolean isHeader, final HttpCallbackWrapper<NewsEntity2> callback) {
    // The header request always uses one fixed key, whatever the categoryId and zoneId. Otherwise
    // the key holds categoryId and zoneId but not offset or limit. Example: categoryId 3, zoneId 40
    // gives "NEWS_LIST2_3_40".
    final String key;
    if (isHeader) {
      key = "NEWS_CATEGORY_LIST";
    } else {
      key = "NEWS_LIST2_" + categoryId + "_" + zoneId;
    }
    DataSource dataSource = new DataSource<NewsEntity2>() {
      @Override
      public Observable<NewsEntity2> fetch(String key) {
        return acgApi.getNews(categoryId, zoneId, offset, limit);
      }
    };
    // Unlike loadNoteReview, saveToCache is true for every offset. A later page is therefore
    // stored under the same key as the first and replaces it.
    subscribeCached(key, NewsEntity2.class, refresh, true, dataSource, callback);
  }


  /**
   * Sends the current credentials with the tid. The response is passed through unchanged.
   */
  public void addLike(int tid, HttpCallbackWrapper<LikeResponseBean> callback) {
    acgApi.addLike(getToken(), getSecret(), tid)
        .map(likeResponseBean -> identity(likeResponseBean))
        .compose(callbackTransformer(callback))
        .subscribe(callback.createSubscriber());
  }

  /**
   * The two numbers and the JSON body are fixed literals. Every call asks for the same settings.
   */
  public void loadSettings(final HttpCallbackWrapper<SettingModel> callback) {
    forumApi.getSetting(7000, 4000, "{\"body\":{\"postInfo\":{\"forumIds\":\"0\"}}}")
        .map(settingModel -> saveSettings(settingModel))
        .compose(callbackTransformer(callback))
        .subscribe(callback.createSubscriber());
  }

  /**
   * Runs in the map step on the io thread, so SessionCache already holds the settings when the
   * callback is called.
   */
  private static SettingModel saveSettings(SettingModel settingModel) {
    SessionCache.getInstance().saveSetting(settingModel);
    return settingModel;
  }

  /**
   * Keyword search with a pass-through map. No credentials are sent.
   */
  public void searchCt(String keyword, int itemType, int page, HttpCallbackWrapper<SearchCtEntity> callbackWrapper) {
    acgApi.searchCt(keyword, itemType, page)
        .map(searchCt -> identity(searchCt))
        .compose(callbackTransformer(callbackWrapper))
        .subscribe(callbackWrapper.createSubscriber());
  }

  public void searchPost(String keyword, int itemType, int page, HttpCallbackWrapper<SearchPostEntity> callbackWrapper) {
    acgApi.searchPost(keyword,itemType,page)
        .map(searchPost -> identity(searchPost))
        .compose(callbackTransformer(callbackWrapper))
        .subscribe(callbackWrapper.createSubscriber());
  }

  /**
   * Same pattern as searchCt and searchPost, against the combined search endpoint.
   */
  public void searchAll(String keyword, int itemType, int page, HttpCallbackWrapper<SearchAllResponseNewEntity> callbackWrapper) {
    acgApi.searchAll(keyword, itemType, page)
        .map(searchAllResponseNewEntity -> identity(searchAllResponseNewEntity))
        .compose(callbackTransformer(callbackWrapper))
        .subscribe(callbackWrapper.createSubscriber());
  }

  /**
   * Plain fetch with a pass-through map and no arguments.
   */
  public void loadHeart(HttpCallbackWrapper<Heart> callback) {
    forumApi.getHeart()
        .map(h -> identity(h))
        .compose(callbackTransformer(callback))
        .subscribe(callback.createSubscriber());
  }

  /**
   * The body is a fixed PageEntity built from 1 and 30, serialized to JSON with Gson. The caller
   * cannot choose the page.
   */
  public void loadMessages(HttpCallbackWrapper<MessageModel> callback) {
    // The constructor arguments are fixed, so every call sends an identical body.
    PageEntity entity = new PageEntity(1, 30);
    String body = new Gson().toJson(entity);
    forumApi.getPrivateMessages(getToken(), getSecret(), body)
        .map(messageModel -> identity(messageModel))
        .compose(callbackTransformer(callback))
        .subscribe(callback.createSubscriber());
  }

  /**
   * The service takes orderBy before pageSize, the reverse of this method's parameter order. The
   * uid is passed as a string.
   */
  public void loadUserList(String type, int page, int pageSize, String orderBy, String uid, HttpCallbackWrapper<UserRelationModel> callbackWrapper) {
    forumApi.getUserList(getToken(), getSecret(), type, page, orderBy, pageSize, uid)
        .map(userRelationModel -> identity(userRelationModel))
        .compose(callbackTransformer(callbackWrapper))
        .subscribe(callbackWrapper.createSubscriber());
  }

  //获取消息列表
  public void loadNotifications(String pagetype, int pagenum, int pageSize, HttpCallbackWrapper<MessageFriendModel> callbackWrapper) {
    // Sends the current credentials with the page type and paging values. The map is a
    // pass-through.
    forumApi.getNotifications(getToken(), getSecret(), pagetype, pagenum, pageSize)
        .map(friendModel -> identity(friendModel))
        .compose(callbackTransformer(callbackWrapper))
        .subscribe(callbackWrapper.createSubscriber());
  }

  public void loadRecommend(boolean refresh, final HttpCallbackWrapper<RecommendEntity3> callback) {
    // A fixed key, so there is a single cached home index. Responses are always saved to the cache.
    String key = "RECOMMEND";
    // The data source ignores its key and always requests the home index.
    DataSource<RecommendEntity3> dataSource = new DataSource<RecommendEntity3>() {
      @Override
      public Observable<RecommendEntity3> fetch(String key) {
        return acgApi.getHomeIndex();
      }
    };
    subscribeCached(key, RecommendEntity3.class, refresh, true, dataSource, callback);
  }

  /**
   * The store state is read when the method is called. STAGE and ONLINE use the regular endpoint.
   * Every other state uses the dev endpoint, with the same arguments.
   */
  public void loadStoreUserInfo(String appId, HttpCallbackWrapper<StoreUserInfoResponse> callbackWrapper) {

    Observable<StoreUserInfoResponse> observable;
      if (Constants.CUR_STORE_STATE == GachaStoreDomainState.STAGE || Constants.CUR_STORE_STATE == GachaStoreDomainState.ONLINE) {
        observable = acgApi.getStoreUserInfo(getToken(), getSecret(), appId)
            .map(new Func1<StoreUserInfoResponse, StoreUserInfoResponse>() {
              @Override
              public StoreUserInfoResponse call(StoreUserInfoResponse storeUserInfoResponse) {
                return identity(storeUserInfoResponse);
              }
            });
      } else {
        observable = acgApi.getStoreUserInfoDev(getToken(), getSecret(), appId)
            .map(new Func1<StoreUserInfoResponse, StoreUserInfoResponse>() {
              @Override
              public StoreUserInfoResponse call(StoreUserInfoResponse storeUserInfoResponse) {
                return identity(storeUserInfoResponse);
              }
            });
      }
      observable
          .compose(callbackTransformer(callbackWrapper))
          .subscribe(callbackWrapper.createSubscriber());

  }

  /**
   * true sends the flag to checkVerifyCode, which in this branch always receives true. false
   * requests a new code through sendVerifyCode, which takes only the phone number.
   */
  public void fetchVerifyCode(long phoneNumber, boolean isReceiveVerifyCode, HttpCallbackWrapper<VertifyCodeBean> callback) {
    Observable<VertifyCodeBean> observable;
    if (isReceiveVerifyCode) {
      observable = acgApi.checkVerifyCode(phoneNumber, isReceiveVerifyCode)
          .map(new Func1<VertifyCodeBean, VertifyCodeBean>() {
            @Override
            public VertifyCodeBean call(VertifyCodeBean vertifyCodeBean) {
              return identity(vertifyCodeBean);
            }
          });
    } else {
      observable = acgApi.sendVerifyCode(phoneNumber)
          .map(new Func1<VertifyCodeBean, VertifyCodeBean>() {
            @Override
            public VertifyCodeBean call(VertifyCodeBean vertifyCodeBean) {
              return identity(vertifyCodeBean);
            }
          });
    }
    observable.compose(callbackTransformer(callback))
        .subscribe(callback.createSubscriber());
  }

  /**
   * The request starts only inside onSucceed, after the permission is granted. On denial, only a
   * toast is shown and the callback is never invoked. The uid parameter hides the static field.
   */
  public void uploadPic(Context context, int uid, TypeInfo image, HttpCallbackWrapper<UploadPic> callbackWrapper) {
    PermissionListener permissionCallback = new PermissionListener() {
      @Override
      public void onSucceed(int requestCode, List<String> grantedPermissions) {//权限申请成功
        // The upload type is fixed to "image" and the single part is named "uploadFile[]". No
        // token or secret is sent with it.
        forumApi.uploadAttachment(uid, "image", buildImagePart(image, "uploadFile[]"))
            .map(uploadPic -> identity(uploadPic))
            .compose(callbackTransformer(callbackWrapper))
            .subscribe(callbackWrapper.createSubscriber());
      }

      @Override
      public void onFailed(int requestCodes, List<String> deniedPremissonList) {//权限申请失败
        // Shows a short upload-failed toast. The callback wrapper gets neither a result nor an
        // error.
        ToastUtil.showShortToast("上传失败,获取SD卡权限失败!");
      }
    };
    // The request code is shared with uploadAvatar.
    PermissionCenter.Companion.getManager().applyPermission(PermissionCode.WRITE_EXTERNAL_STORAGE, context, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
        permissionCallback);

  }

  //上传自定义头像并更换
  public void uploadAvatar(Context context, List<TypeInfo> images, HttpCallbackWrapper<UploadAvatarNewResponse> callbackWrapper) {
    // The token and secret are read inside onSucceed, so the values current when the permission is
    // granted are the ones sent.
    PermissionListener permissionCallback = new PermissionListener() {
      @Override
      public void onSucceed(int requestCode, List<String> grantedPermissions) {//权限申请成功
        Map<String, RequestBody> params = new HashMap<>();
        params.put("accessToken", toMultipartBody(getToken()));
        params.put("accessSecret", toMultipartBody(getSecret()));
        acgApi.uploadAvatar(params, buildImageParts(images, "file"))
            .map(new Func1<UploadAvatarNewResponse, UploadAvatarNewResponse>() {
              @Override
              public UploadAvatarNewResponse call(UploadAvatarNewResponse uploadAvatar) {
                return uploadAvatar;
              }
            })
            .compose(callbackTransformer(callbackWrapper))
            .subscribe(callbackWrapper.createSubscriber());
      }

      @Override
      public void onFailed(int requestCodes, List<String> deniedPremissonList) {//权限申请失败
        // A denial only shows the toast. The callback wrapper is never told.
        ToastUtil.showShortToast("上传失败,获取SD卡权限失败!");
      }
    };
    PermissionCenter.Companion.getManager().applyPermission(PermissionCode.WRITE_EXTERNAL_STORAGE, context, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
        permissionCallback);
  }

  /**
   * Reports by id type and id with a message. No credentials are sent and the response passes
   * through unchanged.
   */
  public void report(String idType, String message, int id, HttpCallbackWrapper<ResultResponse> callbackWrapper) {
    forumApi.report(idType, message, id)
        .map(resultResponse -> identity(resultResponse))
        .compose(callbackTransformer(callbackWrapper))
        .subscribe(callbackWrapper.createSubscriber());
  }

  /**
   * The second argument is fixed at 1. Only the offset varies between calls.
   */
  public void loadGames(int offset, HttpCallbackWrapper<UserGameEntity> callbackWrapper) {
    acgApi.getGames( offset, 1)
        .map(new Func1<UserGameEntity, UserGameEntity>() {
          @Override
          public UserGameEntity call(UserGameEntity userGameEntity) {
            return userGameEntity;
          }
        })
        .compose(callbackTransformer(callbackWrapper))
        .subscribe(callbackWrapper.createSubscriber());
  }

  /**
   * Mirrors getToken: a test-mode constant, otherwise a lazy read from the ACCESSS preference
   * while the field is empty.
   */
  public static String getSecret() {
    if (ApiService.UrlConfig.isTestMode()) {
      secret = Constants.TEST_DATA.SECRET;
      return secret;
    }
    if (TextUtils.isEmpty(secret)) {
      secret = sp.getString(Constants.ACCESSS, "");
    }
    return secret;
  }

  /**
   * The parameter hides the static field, so the field is named through the class. Unlike
   * setToken, this writes to sp without a null check.
   */
  public void setSecret(String secret) {
    ApiRepository.secret = secret;
    sp.putString(Constants.ACCESSS, ApiRepository.secret);
  }

}
