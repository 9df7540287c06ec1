/*
 * Two public mutable fields; SingleSDK keeps one of these as userInfo for its subclasses.
 */
package prj.chameleon.channelapi;

/**
 * The user of the last successful login.
 */
public class UserInfo {
    public String uid;
    public String sessionID;
}
