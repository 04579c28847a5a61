package vn.tormerex.game.sdk.adapter;

/**
 * A saved account, or with isMoreAccount the row that opens all of them.
 */
public class UserAdapterItem {
    public String DBRowId;
    public String userEmail;
    public String userAccessToken;
    public boolean isMoreAccount;

    public UserAdapterItem(String DBRowId, String userEmail, String userAccessToken, boolean isMoreAccount) {
        this.DBRowId = DBRowId;
        this.userEmail = userEmail;
        this.userAccessToken = userAccessToken;
        this.isMoreAccount = isMoreAccount;
    }
}
