/*
 * Holds the logged-in account, which AppManager sends with every request, and the name and address
 * taken from the login result.
 */
package app;

import model.Account;

public class SessionState {
    
    private String name;
    private String address;
    private Account account;
    
    public String getName() {
        return name;
    }
    
    public String getAddress() {
        return address;
    }
    
    /**
     * Reads the account field directly, so an account must be set first.
     */
    public String getAccountName() {
        return account.name;
    }
    
    public Account getAccount() {
        return account;
    }
    
    
    public void setCredentials(String name, String address) {
        this.name = name;
        this.address = address;
    }
    
    public void setAccount(Account account) {
        this.account = account;
    }
    
    public void createAccount(String name, String pwd) {
        account = new Account(name, pwd);
    }
}
