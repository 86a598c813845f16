/*
 * Holds shared account-module constants: page names, zero/one type and mode flags, a set of named
 * integer codes and the request timeout in milliseconds (10 * 1000 = 10000).
 */
package com.elbevik.app.sst.account.constants;

public class AccountConstants {
    public static final String SBDYZM_PAGE_URL = "http://assets.edu-platform.example/sbdyzm/sbdyzm.html";

    public static final String LOGIN_PAGE = "login";
    public static final String RESET_PWD_PAGE = "resetpwd";

    /**
     * TYPE_ONE is the value UserApi.addUserFamilyPhoto maps to category "1", and the account type
     * AccountListPresenter passes to getVerificationUserList.
     */
    public static final int TYPE_ZERO = 0;
    public static final int TYPE_ONE = 1;
    public static final int MODE_ZERO = 0;
    public static final int MODE_ONE = 1;


    public static final int CODE_257 = 257;
    public static final int CODE_258 = 258;
    public static final int CODE_273 = 273;
    public static final int CODE_262 = 262;
    public static final int CODE_273_ALT = 273;
    public static final int CODE_274 = 274;
    public static final int CODE_277 = 277;
    public static final int CODE_329 = 329;
    public static final int CODE_326 = 326;
    public static final int CODE_328 = 328;

    // api 超时时间
    public static final int DEFAULT_TIMEOUT = 10 * 1000;
}
