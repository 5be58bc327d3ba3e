/* Stand-in for the game SDK framework that loads the channel plug-in (the maker's, not served): a small working replacement. */
package com.dcproxy.framework;

import com.dcproxy.framework.bean.DcRoleParam;

/** The framework's shared state: the game's ids, the login, the last payment result and the roles. */
public class PrileLorConfig {
    private static final PrileLorConfig INSTANCE = new PrileLorConfig();

    public static String JYSL_GAMEID = "";
    public static String JYSL_PARTNERID = "";
    public static String JYSL_CHANNEL_ID = "";

    public static String sUid;
    public static String sAccount;
    public static String sToken;
    public static int isPaySuccess;

    public static DcRoleParam onCreateRoleInfo;
    public static DcRoleParam onEnterRoleInfo;
    public static DcRoleParam onLevelUpRoleInfo;

    private boolean init;
    private boolean login;

    public static PrileLorConfig getInstance() {
        return INSTANCE;
    }

    public void setIsInit(boolean init) { this.init = init; }
    public boolean isInit() { return init; }
    public void setIsLogin(boolean login) { this.login = login; }
    public boolean isLogin() { return login; }
}
