/*
 * Holds the signed-in agent, the OTP and lookup progress, the client being quoted and the last
 * quote's figures as static fields. Screens read and write them directly, so a value stays for the
 * life of the process until some code overwrites it.
 */
package app.account;

/**
 * Session state shared by the screens. Strings that callers compare without a null check start
 * empty; clientName and loginRequired start null, since callers test them against null.
 */
public class AppConstants {
    public static String userType = "";
    public static String loginType;
    public static String userRole = "";
    public static String agentNo = "";
    public static String agentName;
    public static String agentMobile;
    public static String agentTeam;
    public static String firstLogin;
    public static String clientName = null;
    public static String lastMessage;
    public static String loginRequired = null;
    public static String otpStatus = "";
    /**
     * Set to "starting" by ResetPasswordActivity.verifyCode. Its poll then waits until verifyOtp
     * writes "success" or "failed".
     */
    public static String verifyOtpStatus = "";
    public static String otpMessage;
    /**
     * Set to "starting" by ResetPasswordActivity.sendCode. Its poll ends only when a lookup
     * listener writes "success" or "failed".
     */
    public static String lookupStatus = "";
    public static String mobile;
    public static String sessionText;
    public static String sharedFileName;
    public static String productLabel = "";
    public static String shareAppName;
    public static String sharePackageName;
    public static String newClientContacts;
    public static String newClientFirstName;
    public static String newClientLastName;
    public static String newClientChildrenCount;
    public static String userId;
    public static String userToken;
    public static String userProfile;
    public static int otpCode;
    public static int retryCount;
    public static int curActionId;
    public static int currentLogId;
    public static double quoteSumAssured;
    public static double quotePayment;
    public static double quoteBenefit;
    public static boolean networkConnected;
}
