/*
 * Plain holder for six string values: single_max, single_min, balance, group_max, group_num and
 * symbol. They are set and read through getters and setters with no validation or conversion.
 * Amounts and counts stay as text, so callers parse them and must handle null, which every field
 * holds until set.
 */
package org.telegram.messenger.redpacket;

import org.telegram.messenger.utils.IKeepMembers;

/**
 * GetRpmResultJsonData carries one instance of this class in its currencys field.
 */
public class Currencys implements IKeepMembers {
    private String single_max;
    private String single_min;
    private String balance;
    private String group_max;
    private String group_num;
    private String symbol;
    public String getSingle_max() {
        return single_max;
    }
    public void setSingle_max(String single_max) {
        this.single_max = single_max;
    }
    public String getSingle_min() {
        return single_min;
    }
    public void setSingle_min(String single_min) {
        this.single_min = single_min;
    }
    public String getBalance() {
        return balance;
    }
    public void setBalance(String balance) {
        this.balance = balance;
    }
    public String getGroup_max() {
        return group_max;
    }
    public void setGroup_max(String group_max) {
        this.group_max = group_max;
    }
    public String getGroup_num() {
        return group_num;
    }
    public void setGroup_num(String group_num) {
        this.group_num = group_num;
    }
    public String getSymbol() {
        return symbol;
    }
    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }
}
