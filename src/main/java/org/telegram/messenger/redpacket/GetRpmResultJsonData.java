/*
 * Mutable holder for a result made of a wallet state, a balance, single and group ints, a version,
 * a token, one Currencys object and a list of GrpmType entries. No method here interprets these
 * values. Each setter stores its argument as given and each getter returns the stored reference,
 * so the list and the Currencys object are shared with whoever set them.
 */
package org.telegram.messenger.redpacket;

import java.util.List;

import org.telegram.messenger.utils.IKeepMembers;

public class GetRpmResultJsonData implements IKeepMembers{
    /**
     * Int fields read 0 and object fields read null until set, so an absent value looks the same
     * as an explicit zero.
     */
    private int wallet_state;

    private String balance;
    private int single;
    private int group;
    private String version;
    private Currencys currencys;
    private List<GrpmType> grpm_type;
    private String token;

    public int getWallet_state() {
        return wallet_state;
    }

    public void setWallet_state(int wallet_state) {
        this.wallet_state = wallet_state;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }
    public int getSingle() {
        return single;
    }
    public void setSingle(int single) {
        this.single = single;
    }
    public int getGroup() {
        return group;
    }
    public void setGroup(int group) {
        this.group = group;
    }
    public String getVersion() {
        return version;
    }
    public void setVersion(String version) {
        this.version = version;
    }
    public Currencys getCurrencys() {
        return currencys;
    }
    public void setCurrencys(Currencys currencys) {
        this.currencys = currencys;
    }
    public String getToken() {
        return token;
    }
    public void setToken(String token) {
        this.token = token;
    }
    public List<GrpmType> getGrpm_type() {
        return grpm_type;
    }
    public void setGrpm_type(List<GrpmType> grpm_type) {
        this.grpm_type = grpm_type;
    }

}
