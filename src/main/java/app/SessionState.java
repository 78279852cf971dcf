package app;

import model.Account;

public class SessionState {
    
    private String name;
    private String token;
    private Account account;
    
    public String getName() {
        return name;
    }
    
    public String getToken() {
        return token;
    }
    
    public String getAccountName() {
        return account.name;
    }
    
    public Account getAccount() {
        return account;
    }
    
    
    public void setCredentials(String name, String token) {
        this.name = name;
        this.token = token;
    }
    
    public void setAccount(Account account) {
        this.account = account;
    }
    
    public void createAccount(String name, String pwd) {
        account = new Account(name, pwd);
    }
}
