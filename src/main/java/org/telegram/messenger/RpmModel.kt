/*
 * Holds the header strings that choose which server operation an rpm or chatRpm request performs,
 * plus a Gson helper for send data.
 */
package org.telegram.messenger

import com.google.gson.Gson

const val currentWalletVersion = "1"

const val HEADER_CHECKIN_CONF = "4" // 签到配置
const val HEADER_CHECKIN = "5" // 签到

const val HEADER_RPM_CONFIG = "6"
const val HEADER_RPM_CHECK = "7" // 检查红包
const val HEADER_SEND_RPM = "8" // 发送红包
const val HEADER_RPM_QUERY = "9" // 查询红包详情
const val HEADER_RPM_ROB = "10" // 抢红包
const val HEADER_APP_QUERY_RPM = "11" // 查询app配置的红包详情

const val HEADER_BIND_ADDRESS = "13" // 绑定用户收款信息

const val HEADER_WALLET_CONFIG = "1" // 获取钱包配置
const val HEADER_WALLET_WITHDRAW_APPLY = "2" // 提现接口
const val HEADER_WALLET_APPLY_RECORD = "3" // 提现结果

const val HEADER_SCORE_REC = "14" // 积分记录
const val HEADER_SCORE_EXCHANGE = "15" // 兑换

const val HEADER_BANK_CARD = "16" // 绑定提现地址

/**
 * Malformed JSON makes Gson throw rather than return a value.
 */
fun parseRpmSendData(data: String): RpmSendData {
    return Gson().fromJson(data, RpmSendData::class.java)
}
