/*
 * Mutable holder for wallet settings. It holds a state int, a service user id, recharge and
 * withdraw ints with a nested WithdrawData range, a balance, two rates, a score and its exchange
 * limit, and text values such as a bill url, a bound address, a tutorial, the token name and
 * symbol, and an access hash. Each accessor only stores or returns its field, and nothing here
 * checks or converts values. Amounts and rates are kept as strings, so callers parse them and must
 * handle null until a value is set.
 */
package org.telegram.messenger.redpacket;

import org.telegram.messenger.utils.IKeepMembers;

public class WalletConfigData implements IKeepMembers {
    private int wallet_state;

    /**
     * service_uid is a long, so user ids beyond the int range fit.
     */
    private long service_uid;
    private int recharge;
    private int withdraw;
    private WithdrawData withdraw_data;
    /**
     * balance, cnyrate, usdtrate and score are strings that keep the text exactly as given.
     * Parsing them to numbers is left to callers.
     */
    private String balance;
    private String bill_url;
    private String bind_address;
    private String cnyrate;
    private String usdtrate;
    private String score;
    private String tutorial;
    private String token_name;
    private String token_symbol;
    private String access_hash;

    /**
     * These accessors come before the field they use. Java lets a method refer to a field declared
     * later in the class, so the order has no effect.
     */
    public String getScore_exchange_limit() {
        return score_exchange_limit;
    }

    public void setScore_exchange_limit(String score_exchange_limit) {
        this.score_exchange_limit = score_exchange_limit;
    }

    private String score_exchange_limit;

    public String getAccess_hash() {
        return access_hash;
    }

    public void setAccess_hash(String access_hash) {
        this.access_hash = access_hash;
    }

    public int getWallet_state() {
        return wallet_state;
    }

    public void setWallet_state(int wallet_state) {
        this.wallet_state = wallet_state;
    }

    public long getService_uid() {
        return service_uid;
    }

    public void setService_uid(long service_uid) {
        this.service_uid = service_uid;
    }

    public int getRecharge() {
        return recharge;
    }

    public void setRecharge(int recharge) {
        this.recharge = recharge;
    }

    public int getWithdraw() {
        return withdraw;
    }

    public void setWithdraw(int withdraw) {
        this.withdraw = withdraw;
    }

    public WithdrawData getWithdraw_data() {
        return withdraw_data;
    }

    public void setWithdraw_data(WithdrawData withdraw_data) {
        this.withdraw_data = withdraw_data;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getBill_url() {
        return bill_url;
    }

    public void setBill_url(String bill_url) {
        this.bill_url = bill_url;
    }

    public String getBind_address() {
        return bind_address;
    }

    public void setBind_address(String bind_address) {
        this.bind_address = bind_address;
    }

    public String getCnyrate() {
        return cnyrate;
    }

    public void setCnyrate(String cnyrate) {
        this.cnyrate = cnyrate;
    }

    public String getUsdtrate() {
        return usdtrate;
    }

    public void setUsdtrate(String usdtrate) {
        this.usdtrate = usdtrate;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getTutorial() {
        return tutorial;
    }

    public void setTutorial(String tutorial) {
        this.tutorial = tutorial;
    }

    public String getToken_name() {
        return token_name;
    }

    public void setToken_name(String token_name) {
        this.token_name = token_name;
    }

    public String getToken_symbol() {
        return token_symbol;
    }

    public void setToken_symbol(String token_symbol) {
        this.token_symbol = token_symbol;
    }

    /**
     * A non-static inner class, so creating one with new needs an enclosing WalletConfigData
     * instance, for example config.new WithdrawData().
     */
    public class WithdrawData implements IKeepMembers {
        /**
         * Both bounds are ints that default to 0, so a range that was never set reads as 0 to 0.
         * Nothing here keeps the minimum at or below the maximum.
         */
        private int withdraw_min;
        private int withdraw_max;

        public int getWithdraw_max() {
            return withdraw_max;
        }

        public void setWithdraw_max(int withdraw_max) {
            this.withdraw_max = withdraw_max;
        }

        public int getWithdraw_min() {
            return withdraw_min;
        }

        public void setWithdraw_min(int withdraw_min) {
            this.withdraw_min = withdraw_min;
        }
    }
}
