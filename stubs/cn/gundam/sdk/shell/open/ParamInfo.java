/* Stand-in for the UC game SDK (sign-in and billing service, not rebuilt): plain value. */
package cn.gundam.sdk.shell.open;

public class ParamInfo {
    private int gameId;
    private UCOrientation orientation;
    private boolean enablePayHistory;
    private boolean enableUserChange;

    public int getGameId() { return gameId; }
    public void setGameId(int gameId) { this.gameId = gameId; }
    public UCOrientation getOrientation() { return orientation; }
    public void setOrientation(UCOrientation orientation) { this.orientation = orientation; }
    public void setEnablePayHistory(boolean enablePayHistory) { this.enablePayHistory = enablePayHistory; }
    public void setEnableUserChange(boolean enableUserChange) { this.enableUserChange = enableUserChange; }
}
