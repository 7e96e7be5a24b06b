/*
 * Holds the app-wide Retrofit client for the backend. A lazily created singleton's initHttpService
 * builds one shared HttpService proxy. The proxy is configured with the base URL, a Gson date
 * format, a per-request token header, and an error handler that unwraps the underlying cause.
 * Callers must run getInstance().initHttpService() before getHttpService(), which otherwise
 * returns null. HttpService declares every endpoint as a blocking POST whose return type Gson
 * fills from the JSON reply.
 */
package com.briritix.apiservice;

import android.content.SharedPreferences;

import com.google.gson.GsonBuilder;
import com.briritix.bean.AcceptQuestionVo;
import com.briritix.bean.DieticanAnswerVo;
import com.briritix.bean.DieticanAuthVo;
import com.briritix.bean.DieticanBankCardVo;
import com.briritix.bean.DieticanEvaluateVo;
import com.briritix.bean.DieticanFinishQuestionVo;
import com.briritix.bean.DieticanIncomeDetailVo;
import com.briritix.bean.DieticanIncomeListVo;
import com.briritix.bean.DieticanIncomeSumVo;
import com.briritix.bean.DieticanLoginVo;
import com.briritix.bean.DieticanWithdrawDetailVo;
import com.briritix.bean.DieticanWithdrawListVo;
import com.briritix.bean.QuestionDetailVo;
import com.briritix.bean.QuestionHistoryListVo;
import com.briritix.bean.RequestHistoryVo;
import com.briritix.bean.RequestQuestionVo;
import com.briritix.bean.RequestQusetionTitleVo;
import com.briritix.bean.ReturnResultVo;
import com.briritix.bean.SmsVo;
import com.briritix.bean.SystemMessageVo;
import com.briritix.bean.TagType;
import com.briritix.bean.TemplateVo;
import com.briritix.bean.UserKeyInfoVo;
import com.briritix.bean.VersionUpDate;
import com.briritix.bean.WinAppCommonResultVo;
import com.briritix.bean.WorkUnitVo;
import com.briritix.util.User;

import java.util.List;
import java.util.Map;

import retrofit.ErrorHandler;
import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.converter.GsonConverter;
import retrofit.http.Body;
import retrofit.http.Multipart;
import retrofit.http.POST;
import retrofit.http.Part;
import retrofit.http.PartMap;
import retrofit.http.Query;
import retrofit.mime.TypedFile;

public class ApiService {

    private SharedPreferences usersp;

    /**
     * Read once at class load: a dieticanApp.serverUrl system property overrides the built-in
     * default, so the property must be set before ApiService is first touched.
     */
    public static String serverUrl = System.getProperty("dieticanApp.serverUrl", "http://app.example:3081/dieticanApp/");

    /**
     * Computed from serverUrl at class load, so assigning serverUrl later does not change this
     * value.
     */
    public static String readmineUrl = serverUrl + "terms/serviceTermDoc.html";

    /**
     * Written by initHttpService and shared by every caller. Volatile, so a thread that sees it
     * non-null also sees the fully built proxy.
     */
    private static volatile HttpService httpService;

    /**
     * Volatile makes the double-checked locking in getInstance publish a fully constructed object.
     */
    private static volatile ApiService instance = null;

    public static ApiService getInstance() {
        // The unlocked check keeps the common path free of locking. The second check inside the
        // lock stops two threads that both saw null from each creating an instance.
        if (instance == null) {
            synchronized (ApiService.class) {
                if (instance == null) {
                    instance = new ApiService();
                }
            }
        }
        return instance;
    }

    /**
     * Must run before getHttpService is used. Once httpService is set, further calls do nothing.
     */
    public void initHttpService() {
        if (httpService == null) {
            synchronized (ApiService.class) {
                // Logging is off, and Gson parses date fields using the yyyy-MM-dd pattern.
                RestAdapter rAdapter = new RestAdapter.Builder()
                        .setEndpoint(serverUrl).setLogLevel(RestAdapter.LogLevel.NONE)
                        .setConverter(new GsonConverter(new GsonBuilder()
                                .setDateFormat("yyyy-MM-dd").create()))
                        .setRequestInterceptor(new RequestInterceptor() {
                            @Override
                            public void intercept(RequestFacade request) {
                                // Runs for every request, so the token is read when each call is
                                // sent, and a newly stored token applies to the next call without
                                // rebuilding the client.
                                request.addHeader("token", User.readTocken());
                            }
                        }).setErrorHandler(new ErrorHandler() {
                            @Override
                            public Throwable handleError(RetrofitError cause) {
                                // When a RetrofitError wraps an underlying exception, callers get
                                // that exception instead. Otherwise the RetrofitError itself is
                                // thrown.
                                return cause.getCause() != null ? cause.getCause() : cause;
                            }
                        }).build();
                // The returned proxy turns each HttpService method call into an HTTP request on
                // the calling thread.
                httpService = rAdapter.create(HttpService.class);
                // This is a JVM-wide system property, so keep-alive is turned off for the whole
                // process, not just this client.
                System.setProperty("http.keepAlive", "false");
            }
        }
    }

    /**
     * Returns null until initHttpService has run.
     */
    public static HttpService getHttpService() {
        return httpService;
    }

    /**
     * Protected, so outside this package only subclasses can construct it; everyone else goes
     * through getInstance.
     */
    protected ApiService() {
    }

    public interface HttpService {

        /**
         * The request and the reply share DieticanLoginVo, so one class carries both the
         * credentials and the login result.
         */
        @POST("/api/dietican/login")
        DieticanLoginVo login(@Body DieticanLoginVo dieticanLoginVo);

        @POST("/api/dietican/logout")
        SmsVo logout();

        /**
         * Same path, body type and reply type as login. It differs from login only in which
         * DieticanLoginVo fields the caller fills in.
         */
        @POST("/api/dietican/login")
        DieticanLoginVo upclientid(@Body DieticanLoginVo dieticanLoginVo);

        @POST("/api/dietican/register")
        SmsVo register(@Body UserKeyInfoVo userKeyInfoVo);

        /**
         * mobile goes in the query string, and the POST body stays empty.
         */
        @POST("/api/dietican/getDietiacanValidateCode")
        SmsVo getcode(@Query("mobile") String mobile);

        @POST("/api/dietican/validateDieticanCode")
        SmsVo validateCode(@Query("mobile") String mobile,
                @Query("code") String code);

        // 认证第一步保存
        @POST("/api/dietican/saveAuthInfo")
        SmsVo upAuthentication(@Body DieticanAuthVo dieticanAuthVo);

        // 修改认证时保存
        @POST("/api/dietican/updateAuth")
        SmsVo saveupAuthentication(@Body DieticanAuthVo dieticanAuthVo);

        // 修改认证文件
        @POST("/api/dietican/updateBaseInfo")
        SmsVo upBaseInfo(@Body DieticanAuthVo dieticanAuthVo);

        // 认证修改第一次查询
        @POST("/api/dietican/getBaseInfo")
        DieticanAuthVo getBaseInfo();

        // 认证文件二次修改
        @POST("/api/dietican/getUpdateAuthInfo")
        DieticanAuthVo getUpdate();

        @POST("/api/dietican/checkVersion")
        VersionUpDate updata(@Body VersionUpDate versionUpDate);

        @POST("/api/dietican/dieticanQuestion")
        QuestionHistoryListVo asklistnow(
                @Body RequestQusetionTitleVo requestQusetionTitleVo);

        /**
         * Takes the same request type and returns the same list type as asklistnow; only the path
         * differs.
         */
        @POST("/api/dietican/getDieticanChatQuestionList")
        QuestionHistoryListVo asklisthis(
                @Body RequestQusetionTitleVo requestQusetionTitleVo);

        /**
         * The body is RequestHistoryVo, not the RequestQusetionTitleVo used by the two list calls.
         */
        @POST("/api/dietican/getChatDetailList")
        QuestionDetailVo askdetail(@Body RequestHistoryVo requestHistoryVo);

        // 发送问题图片
        @Multipart
        @POST("/api/dietican/userSendImage")
        ReturnResultVo sendImg(@Part("file") TypedFile file,
                @Query("questionId") String questionId);

        // 发送语音
        @Multipart
        @POST("/api/dietican/dieticanSendFile")
        SmsVo sendvoicemsg(@Part("file") TypedFile file,
                @Query("questionId") String questionId,
                @Query("duration") String duration);

        // 带图片保存基本信息
        @Multipart
        @POST("/api/dietican/saveAuthImg")
        SmsVo uploadFiles(@PartMap Map<String, TypedFile> files,
                @Query("folder") int i);

        // 完成咨询
        @POST("/api/dietican/dieticanEndChat")
        WinAppCommonResultVo finishask(@Body DieticanFinishQuestionVo request);

        // 专业搜索栏
        @POST("/api/dietican/getGoodAtField")
        List<TagType> getGoodAtField();

        // 获得工作单位信息
        @POST("/api/dietican/getCompany")
        List<String> getCompany(@Body WorkUnitVo WorkUnitVo);

        // 应答问题
        @POST("/api/dietican/response")
        String response(@Query("messageId") String messageId);

        // 接受推送问题
        @POST("/api/dietican/dieticanAcceptQuestion")
        AcceptQuestionVo accquestion(
                @Body AcceptQuestionVo acceptQuestionVo);

        // 获取推送问题
        @POST("/api/dietican/getPushQuestionListByDieticanId")
        List<RequestQuestionVo> getPushAskList();

        // 回复问题
        @POST("/api/dietican/dieticanAnswerQuestion")
        ReturnResultVo answer(@Body DieticanAnswerVo answerVo);

        // 系统消息
        @POST("/index/getSystemMessage")
        List<SystemMessageVo> getSystemMessage();
        
        //返回评价信息
        @POST("/index/getDieticanEvaluateById")
        DieticanEvaluateVo  getDieticanEvaluateById();
        
        /**
         * getFindPasswrodCode, validateFindPasswordCode and updateFindPassword all send mobile as
         * a query parameter rather than in a body.
         */
        @POST("/index/getFindPasswrodCode")
        SmsVo  getFindPasswrodCode( @Query("mobile") String mobile);
        
        @POST("/index/validateFindPasswordCode")
        SmsVo  validateFindPasswordCode( @Query("mobile") String mobile,@Query("code") String code);
        
        /**
         * The parameters run newPassword then mobile, the opposite order to the calls above, so
         * callers must not swap them.
         */
        @POST("/index/updateFindPassword")
        SmsVo  updateFindPassword( @Query("newPassword") String newPassword,@Query("mobile") String mobile);
        
        //修改密碼
        @POST("/index/updatePassword")
        SmsVo  updatePassword( @Query("oldPassword") String oldPassword,@Query("newPassword") String newPassword);
        
        //获取标签集合
        @POST("/index/findTemplates")
        List<TemplateVo> findTemplates();
        
        //根据ID删除标签
        @POST("/index/deleteTemplate")
        SmsVo deleteTemplate(@Query("templateId") String templateId);
        
        //新增标签
        @POST("/index/addTemplate")
        SmsVo addTemplate(@Body TemplateVo addTemplate);
        
        //更新
        @POST("/index/updateTemplate")
        SmsVo updateTemplate(@Body TemplateVo updateTemplate);
        
        //上传头像
        @Multipart
        @POST("/index/uploadPhoto")
        SmsVo uploadPhoto(@Part("file")TypedFile photo);
        
        //判断钱包是否设置过密码
        @POST("/api/wallet/hasDieticanWalletPasswd")
        SmsVo getwalletPsw();
        
        //判断钱包是否存在身份证
        @POST("/api/wallet/hasDieticanIdentityCard")
        SmsVo hasIdentityCard();
        
        //设置钱包密码  
        @POST("/api/wallet/setDieticanWalletPasswd")
        SmsVo setwalletPsw(@Query("walletPassword")String walletPassword);
        
        //第一次发送  修改密码
        @POST("/api/wallet/findDieticanWalletPasswd")
        SmsVo findwalletPsw();
        
        //校验钱包验证码
        @POST("/api/wallet/validateCode")
        SmsVo yeswalletPsw(@Query("code")String code);
        
        //第二次发送  完成修改
        @POST("/api/wallet/setForgetDieticanWalletPasswd")
        SmsVo setforgetwalletPsw(@Query("walletPassword")String walletPassword);
        
        //修改钱包登录密码
        @POST("/api/wallet/modifyDieticanPasswd")
        SmsVo changewalletPsw(@Query("oldPassword")String oldPassword,@Query("newPassword")String newPassword);
        
        //新增银行卡信息
        @POST("/api/wallet/addDieticanBankcard")
        SmsVo addBankCard(@Body DieticanBankCardVo dieticanBankCardVo);
        
        //获取银行卡集合
        @POST("/api/wallet/getDieticanBankcardList")
        List<DieticanBankCardVo> getBankCard();
        
        //删除银行卡
        @POST("/api/wallet/delDieticanBankcard")
        SmsVo deleteBankCard(@Query("bankCardId")Integer bankCardId,@Query("walletPassword")String walletPassword);
        
        //验证登录密码是否正确
        @POST("/api/wallet/checkWalletPasswd")
        SmsVo  isrightPsw(@Query("walletPassword")String walletPassword);
        
        //获取自我介绍    selfIntroduction
        @POST("/api/dietican/getIntroduce")
        SmsVo getIntroduce();
        
        //修改自我介绍
        @POST("/api/dietican/updateIntroduce")
        SmsVo  setIntroduce(@Query("introduce")String introduce);
        
        //获取收入列表
        @POST("/api/wallet/getDieticanIncomeList")
        DieticanIncomeListVo getIncomeList();
        
        //获取提现列表对象
        @POST("/api/wallet/getDieticanWithdrawList")
        DieticanWithdrawListVo getWithDrawList();
        
        //获取收入统计
        @POST("/api/wallet/getDieticanIncomeSum")
        DieticanIncomeSumVo getIncomeSum();
        //获取收入信息
        @POST("/api/wallet/getDieticanIncomeDetail")
        DieticanIncomeDetailVo getIncomeDetail(@Query("incomeId")String incomeId,@Query("incomeType")String incomeType);
        //获取提现详细信息
        @POST("/api/wallet/getDieticanWithdrawDetail")
        DieticanWithdrawDetailVo getWithdrawDetail(@Query("dieticanWithdrawId")String dieticanWithdrawId);
        
        //新增提现
        @POST("/api/wallet/addDieticanWithdraw")
        SmsVo addWithdraw(@Body DieticanWithdrawDetailVo dieticanWithdrawDetailVo);
    }

}
